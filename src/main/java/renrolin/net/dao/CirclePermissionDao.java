/*
 * Serializable holder of circle permission settings, keyed by a community id and an int SetType,
 * with a string view selector and three int values.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class CirclePermissionDao implements Serializable{
	private int SetType;//提问类型
	private String SelectType;//查看类型(0土豪级VIP 1高级VIP 2所有人) 
	private int SetValue;//（获取传唯一参数）
	private int SetValue1;//1允许 0禁止；
	private int SetValue2;
	private String CommunityId;


	public CirclePermissionDao() {

	}

	/**
	 * Sets only the community id and the type; SetValue, SetValue1 and SetValue2 start at 0 and
	 * SelectType at null. The community id comes first here, the reverse of the field order above.
	 */
	public CirclePermissionDao(String CommunityId, int SetType) {

		this.SetType = SetType;
		this.CommunityId = CommunityId;
	}

	/**
	 * SetValue1 and SetValue2 have setters but no getters, so code outside this class cannot read
	 * them back.
	 */
	public void setSetValue1(int SetValue1) {
		this.SetValue1 = SetValue1;
	}

	public void setSetValue2(int SetValue2) {
		this.SetValue2 = SetValue2;
	}

	public String getCommunityId() {
		return CommunityId;
	}

	public void setCommunityId(String CommunityId) {
		this.CommunityId = CommunityId;
	}

	public int getSetType() {
		return SetType;
	}

	public void setSetType(int SetType) {
		this.SetType = SetType;
	}

	public String getSelectType() {
		return SelectType;
	}

	public void setSelectType(String SelectType) {
		this.SelectType = SelectType;
	}

	public int getSetValue() {
		return SetValue;
	}

	public void setSetValue(int SetValue) {
		this.SetValue = SetValue;
	}


}
