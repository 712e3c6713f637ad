/*
 * Flat counterpart of CircleJoinInfoBean that holds plain ids instead of nested beans: whether the
 * user joined, the inviting user's id, the circle id and a user type string. IsJoin defaults to
 * false and the strings to null.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class CircleJoinInfoBean2 implements Serializable {

    private boolean IsJoin;
    private String InviteUserId;
    private String CommunityId;
    private String UserType;

    public boolean isJoin() {
        return IsJoin;
    }

    public void setJoin(boolean join) {
        IsJoin = join;
    }

    public String getInviteUserId() {
        return InviteUserId;
    }

    public void setInviteUserId(String inviteUserId) {
        InviteUserId = inviteUserId;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }
}
