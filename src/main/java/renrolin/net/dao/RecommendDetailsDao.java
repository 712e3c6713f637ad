/*
 * Holds a community id, an inviting user's id and a user type, all as strings, set either at
 * construction or through setters.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class RecommendDetailsDao implements Serializable {

    private String CommunityId;
    private String InviteUserId;
    private String UserType;

    public RecommendDetailsDao() {
    }

    /**
     * Arguments run community id, inviting user id, user type; all are strings, so swapped
     * arguments still compile.
     */
    public RecommendDetailsDao(String communityId, String inviteUserId, String userType) {
        CommunityId = communityId;
        InviteUserId = inviteUserId;
        UserType = userType;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public String getInviteUserId() {
        return InviteUserId;
    }

    public void setInviteUserId(String inviteUserId) {
        InviteUserId = inviteUserId;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }
}
