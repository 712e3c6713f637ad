/*
 * Summarises a user's own page: the UserBean, the Wallet, and the collection and post counts. The
 * counts are Strings, so arithmetic on them needs parsing. The nested UserBean and Wallet are both
 * Serializable, which lets the whole object go through Java serialization.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class UserMes implements Serializable{
	/*"User": "用户信息 UserBean"
	 "Wallet": "钱包信息 Wallet"
	 "CollectionCount": "收藏数量",
	 "MinePostCount": "我的发帖数量"*/

	private UserBean User;
	private Wallet Wallet;
	private String CollectionCount;
	private String MinePostCount;
	public UserBean getUser() {
		return User;
	}
	public void setUser(UserBean user) {
		User = user;
	}
	public Wallet getWallet() {
		return Wallet;
	}
	public void setWallet(Wallet wallet) {
		Wallet = wallet;
	}
	public String getCollectionCount() {
		return CollectionCount;
	}
	public void setCollectionCount(String collectionCount) {
		CollectionCount = collectionCount;
	}
	public String getMinePostCount() {
		return MinePostCount;
	}
	public void setMinePostCount(String minePostCount) {
		MinePostCount = minePostCount;
	}

}
