/*
 * Serializable holder of a user id and a community id, both fixed at construction. Its SetType
 * string is assigned only by its setter and stays null until that is called.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class CircleActionDao implements Serializable {
	private String UserId;
	private String SetType;
	private String CommunityId;

	public CircleActionDao(String UserId, String CommunityId) {
		this.UserId = UserId;
		this.CommunityId = CommunityId;
	}

	public void setSetType(String SetType) {
		this.SetType = SetType;
	}
}
