/*
 * Serializable holder of a community id, an inviting user id, a user type and a pay type string.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class JoinCircleDao implements Serializable {
	private String UserType;
	private String InviteUserId;
	private String UsePayType;
	private String CommunityId;

	/**
	 * Both constructors set UsePayType to "6", and no setter or getter exposes it, so every
	 * instance carries that value.
	 */
	public JoinCircleDao() {
		this.UsePayType = "6";
	}

	/**
	 * The order is community, inviter, user type, all Strings, so swapped arguments compile
	 * unnoticed.
	 */
	public JoinCircleDao(String CommunityId, String InviteUserId, String UserType) {
		this.CommunityId = CommunityId;
		this.InviteUserId = InviteUserId;
		this.UserType = UserType;
		this.UsePayType = "6";

	}

	public String getCommunityId() {
		return CommunityId;
	}

	public void setCommunityId(String communityId) {
		CommunityId = communityId;
	}

	public String getInviteUserId() {
		return InviteUserId;
	}

	public void setInviteUserId(String inviteUserId) {
		InviteUserId = inviteUserId;
	}

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}

}
