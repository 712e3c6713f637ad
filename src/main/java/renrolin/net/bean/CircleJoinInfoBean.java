/*
 * Describes a user's standing toward a circle: the circle, the user, who invited them and how,
 * whether they have joined or already applied, and a list of post details. Nested beans and the
 * list stay null until set, and the list is stored and returned by reference.
 */
package renrolin.net.bean;

import java.io.Serializable;
import java.util.List;

public class CircleJoinInfoBean implements Serializable {

    private CircleBean Community;
    private UserBean User;
    private String InviteJoinType;
    /**
     * A second UserBean, separate from User, so the inviter and the invited user are held
     * independently.
     */
    private UserBean InviteUser;
    /**
     * Both flags default to false and are set independently, so joined and applied can both be
     * true at once.
     */
    private boolean IsJoin;

    private boolean IsApplyRequest;//已经申请过

    public void setApplyRequest(boolean applyRequest) {
        IsApplyRequest = applyRequest;
    }

    public boolean isApplyRequest() {
        return IsApplyRequest;
    }

    public CircleBean getCommunity() {
        return Community;
    }

    public void setCommunity(CircleBean community) {
        Community = community;
    }

    public UserBean getUser() {
        return User;
    }

    public void setUser(UserBean user) {
        User = user;
    }

    public String getInviteJoinType() {
        return InviteJoinType;
    }

    public void setInviteJoinType(String inviteJoinType) {
        InviteJoinType = inviteJoinType;
    }

    public UserBean getInviteUser() {
        return InviteUser;
    }

    public void setInviteUser(UserBean inviteUser) {
        InviteUser = inviteUser;
    }

    public boolean isJoin() {
        return IsJoin;
    }

    public void setJoin(boolean join) {
        IsJoin = join;
    }

    private List<CirclePostDetailsBean> list;

    public List<CirclePostDetailsBean> getList() {
        return list;
    }

    public void setList(List<CirclePostDetailsBean> list) {
        this.list = list;
    }
}
