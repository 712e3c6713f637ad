/*
 * Records one reward entry: an id, the associated user as a nested UserBean, the amount as text
 * and the creation time as text. UserBean is also Serializable, so the whole entry can go through
 * Java serialization.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class RewardBean implements Serializable{
    private String Id;
    private UserBean User;
    private String Amount;
    private String CreateTime;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public UserBean getUser() {
		return User;
	}
	public void setUser(UserBean user) {
		User = user;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
}
