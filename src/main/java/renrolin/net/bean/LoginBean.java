/*
 * Serializable pair of the token string and the UserBean given at login, with plain accessors.
 */
package renrolin.net.bean;

import java.io.Serializable;

/**
 * 登录结果：令牌和用户信息
 */
public class LoginBean implements Serializable {

    private String Token;
    private UserBean User;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public UserBean getUser() {
        return User;
    }

    public void setUser(UserBean user) {
        User = user;
    }
}
