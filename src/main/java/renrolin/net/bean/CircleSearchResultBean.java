/*
 * One search hit from a community list: identifiers, display texts, a logo address, the owner's id
 * and name, a free-or-paid marker and a joined flag. Plain fields with accessors; nothing is
 * computed.
 */
package renrolin.net.bean;

import java.io.Serializable;

/**社群列表搜索结果*/
public class CircleSearchResultBean implements Serializable {

	
	/**ID*/		
	private String Id;
	/**名称*/		
	private String Code;
	/**描述*/		
	private String Title;
	/**社群Logo*/		
	private String LogoUrl;
	/**用户ID*/		
	private String UserId;
	/**用户名*/		
	private String UserName;
	/**是否支付*/		
	private String IsFree;
	/**是否加入社群*/		
	private boolean IsJoin;
	/**创建日期*/		
	private String CreateTime;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getLogoUrl() {
		return LogoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	/**
	 * IsFree is text, not a boolean, so tests must compare strings; it is null when the result
	 * carries no value.
	 */
	public String getIsFree() {
		return IsFree;
	}
	public void setIsFree(String isFree) {
		IsFree = isFree;
	}
	/**
	 * The pair isJoin and setJoin gives the bean property join while the field is IsJoin; it
	 * defaults to false, so an unset hit reads as not joined.
	 */
	public boolean isJoin() {
		return IsJoin;
	}
	public void setJoin(boolean isJoin) {
		IsJoin = isJoin;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	
	
	
}
