/*
 * Carries a community id and a user id for a refund check. The constructor sets both, and the
 * setters can replace them later.
 */
package renrolin.net.bean;

public class CheckCanRefundBeen {
    private String CommunityId;
    /**
     * Read and written through the CommunityUserId accessors, whose name differs from this
     * field's.
     */
    private String UserId;


    public CheckCanRefundBeen(String communityId, String communityUserId) {
        CommunityId = communityId;
        UserId = communityUserId;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public String getCommunityUserId() {
        return UserId;
    }

    public void setCommunityUserId(String communityUserId) {
        UserId = communityUserId;
    }
}
