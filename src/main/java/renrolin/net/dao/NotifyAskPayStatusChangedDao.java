/*
 * Serializable pair of an order code and a SetType string, set only by the constructor, with no
 * accessors.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class NotifyAskPayStatusChangedDao implements Serializable {

	private String OrderCode, SetType;

	public NotifyAskPayStatusChangedDao(String OrderCode, String SetType) {
		this.OrderCode = OrderCode;
		this.SetType = SetType;

	}
}
