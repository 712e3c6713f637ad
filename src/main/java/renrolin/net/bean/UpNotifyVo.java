/*
 * Carries a notification-setting change: the user id, which setting to change and its new value.
 * All three are strings that this class never checks.
 */
package renrolin.net.bean;

public class UpNotifyVo {
	private String UserId;
	private String SetType;
	private String SetValue;
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getSetType() {
		return SetType;
	}
	public void setSetType(String setType) {
		SetType = setType;
	}
	public String getSetValue() {
		return SetValue;
	}
	public void setSetValue(String setValue) {
		SetValue = setValue;
	}

}
