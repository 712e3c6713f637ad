/*
 * Bundles three views of a user in a community (the UserBean, the user's UserConfigBean and a
 * CircleConfigBean) into one Serializable object with get/set pairs. For Java serialization of the
 * whole object to succeed, each non-null nested object must itself be Serializable.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class UserDetailsInfoBean implements Serializable{
    public CircleConfigBean getCommunityConfig() {
        return communityConfig;
    }

    public void setCommunityConfig(CircleConfigBean communityConfig) {
        this.communityConfig = communityConfig;
    }

    private CircleConfigBean communityConfig;
    private UserBean user;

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

    private UserConfigBean userConfig;


}
