/*
 * Serializable holder of a community id, a user id, a name and a page size, all kept as strings.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class LabelSearchDao implements Serializable {
	private String CommunityId;
	private String UserId;// 传秘钥-登录用户id
	private String Name;// 名字
	/**
	 * This is a String, so any text is accepted; no numeric check happens here.
	 */
	private String Size;// 每页多少条

	public LabelSearchDao() {

	}

	/**
	 * Fills only the two ids; Name and Size stay null until their setters run.
	 */
	public LabelSearchDao(String CommunityId, String UserId) {
		this.CommunityId = CommunityId;
		this.UserId = UserId;

	}

	public String getCommunityId() {
		return CommunityId;
	}

	public void setCommunityId(String communityId) {
		CommunityId = communityId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getSize() {
		return Size;
	}

	public void setSize(String Size) {
		this.Size = Size;
	}

}
