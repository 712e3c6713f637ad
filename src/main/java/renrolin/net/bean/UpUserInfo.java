/*
 * Carries a profile edit: the user id, a SetType naming what to change, and up to two values,
 * SetValue1 and SetValue2. How many values a given SetType uses is not decided here, and an unused
 * value simply stays null.
 */
package renrolin.net.bean;

/**
 * 修改个人信息
 */
public class UpUserInfo {
	private String UserId;
	private String SetValue1;
	private String SetValue2;
	private String SetType;
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getSetValue1() {
		return SetValue1;
	}
	public void setSetValue1(String setValue1) {
		SetValue1 = setValue1;
	}
	public String getSetValue2() {
		return SetValue2;
	}
	public void setSetValue2(String setValue2) {
		SetValue2 = setValue2;
	}
	public String getSetType() {
		return SetType;
	}
	public void setSetType(String setType) {
		SetType = setType;
	}
	 
}
