/*
 * Describes one invited user: the invitation id, the nested user object, a community count and a
 * creation time, each exposed through a getter and setter.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class InvitedUserBean implements Serializable {

    private String Id;
    /**
     * Serializing an instance with a non-null User requires UserBean to be serializable as well;
     * otherwise a NotSerializableException is thrown.
     */
    private UserBean User;
    private String CommunityCount;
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

    public String getCommunityCount() {
        return CommunityCount;
    }

    public void setCommunityCount(String communityCount) {
        CommunityCount = communityCount;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }


}
