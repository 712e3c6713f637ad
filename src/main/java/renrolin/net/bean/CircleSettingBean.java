/*
 * Groups the objects a community settings view works from: the community, its config, one user,
 * that user's config and a list of users. Each getter returns the stored reference itself, so
 * edits made through it change what this bean holds.
 */
package renrolin.net.bean;

import java.io.Serializable;
import java.util.List;

/**社群资料设置*/
public class CircleSettingBean implements Serializable{

	private CircleBean community;
	private CircleConfigBean communityConfig;
	private UserBean user;
	private UserConfigBean userConfig;
	/**
	 * Null until setUserList runs; the list is kept as passed, not copied.
	 */
	private List<UserBean> userList;
	public CircleBean getCommunity() {
		return community;
	}
	public void setCommunity(CircleBean community) {
		this.community = community;
	}
	public CircleConfigBean getCommunityConfig() {
		return communityConfig;
	}
	public void setCommunityConfig(CircleConfigBean communityConfig) {
		this.communityConfig = communityConfig;
	}
	public UserBean getUser() {
		return user;
	}
	public void setUser(UserBean user) {
		this.user = user;
	}
	public UserConfigBean getUserConfig() {
		return userConfig;
	}
	public void setUserConfig(UserConfigBean userConfig) {
		this.userConfig = userConfig;
	}
	public List<UserBean> getUserList() {
		return userList;
	}
	public void setUserList(List<UserBean> userList) {
		this.userList = userList;
	}
	
	
}
