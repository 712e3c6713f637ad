package renrolin.net.dao;

import java.io.Serializable;

/**
 * Both values are fixed at construction. There are no getters or setters.
 */
public class GroupLinkDao implements Serializable{

	/*SetType: 写入：0  读取?：1
		Id: Key*/
	private String Id,  SetType;

	public GroupLinkDao(String Id, String SetType) {
		this.Id = Id;
		this.SetType = SetType;
	}
}
