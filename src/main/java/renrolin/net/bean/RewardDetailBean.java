/*
 * Serializable pair of one UserBean and a list of UserBeans, with plain accessors; both read null
 * until set.
 */
package renrolin.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 打赏详情：被打赏的用户和打赏过的用户列表
 */
public class RewardDetailBean implements Serializable {

    private UserBean User;
    private List<UserBean> Data;

    public UserBean getUser() {
        return User;
    }

    public void setUser(UserBean user) {
        User = user;
    }

    public List<UserBean> getData() {
        return Data;
    }

    public void setData(List<UserBean> data) {
        Data = data;
    }
}
