/*
 * Bundles a circle, a user and that circle's configuration into one Serializable object. Each part
 * is a separate bean that stays null until its setter is called, and nothing checks that the three
 * refer to the same circle.
 */
package renrolin.net.bean;

import java.io.Serializable;

/**
 * 圈子首页个人信息
 */
public class CircleIndexBean implements Serializable {
    private CircleBean community;
    private UserBean user;
    private CircleConfigBean communityConfig;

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
}
