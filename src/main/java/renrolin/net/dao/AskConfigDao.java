/*
 * Serializable holder for a community id, a user id, an int SetType and two values, one int and
 * one String. Callers build it whole through a constructor or fill it later, since every field has
 * a getter and setter pair.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class AskConfigDao implements Serializable {
	private String CommunityId, UserId, SetValue2;
	private int SetType, SetValue1;

	public AskConfigDao() {
	}

	public AskConfigDao(String CommunityId, String UserId, int SetType, int SetValue1) {
		// Delegates to the five-argument constructor with SetValue2 as null, so objects built this
		// way carry no string value. For example, new AskConfigDao(c, u, 2, 1) yields SetType 2,
		// SetValue1 1 and SetValue2 null.
		this(CommunityId, UserId, SetType, SetValue1, null);
	}

	public AskConfigDao(String CommunityId, String UserId, int SetType, int SetValue1, String SetValue2) {
		this.CommunityId = CommunityId;
		this.UserId = UserId;
		this.SetType = SetType;
		this.SetValue1 = SetValue1;
		this.SetValue2 = SetValue2;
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

	public int getSetType() {
		return SetType;
	}

	public void setSetType(int setType) {
		SetType = setType;
	}

	public int getSetValue1() {
		return SetValue1;
	}

	public void setSetValue1(int setValue1) {
		SetValue1 = setValue1;
	}

	public String getSetValue2() {
		return SetValue2;
	}

	public void setSetValue2(String setValue2) {
		SetValue2 = setValue2;
	}

}
