/*
 * Holds a community id, a user id and two int flags in one serializable object. The two-argument
 * constructor fills only the ids, so both flags stay at the int default of 0 until their setters
 * run.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class AcceptSubjectDao implements Serializable{
	private String CommunityId, UserId;
	/**
	 * These are ints rather than booleans, and no range is checked, so any int value is stored as
	 * given.
	 */
	private int IsAcceptDynamic, IsAcceptMessage;

	public AcceptSubjectDao() {

	}

	public AcceptSubjectDao(String communityId, String userId) {
		this.CommunityId = communityId;
		this.UserId = userId;

	}

	public int getIsAcceptMessage() {
		return IsAcceptMessage;
	}

	public void setIsAcceptMessage(int isAcceptMessage) {
		IsAcceptMessage = isAcceptMessage;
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

	public int getIsAcceptDynamic() {
		return IsAcceptDynamic;
	}

	public void setIsAcceptDynamic(int isAcceptDynamic) {
		IsAcceptDynamic = isAcceptDynamic;
	}

}
