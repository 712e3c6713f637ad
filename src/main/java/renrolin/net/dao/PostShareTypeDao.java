/*
 * Carries the community, user and post ids for a share action on a post, with the operation-type
 * code preset by the only constructor. Setters can replace any field afterward.
 */
package renrolin.net.dao;

import java.io.Serializable;

/**
 * 说明：对帖子分享操作
 */
public class PostShareTypeDao implements Serializable {
    //圈子的主体ID
    private String CommunityId;
    //操作用户的id
    private String UserId;
    //操作类型
    private String SetType;
    //帖子的ID
    private String PostId;

    /**
     * The only constructor, so all three ids must be supplied up front.
     */
    public PostShareTypeDao(String CommunityId, String UserId, String PostId) {
        this.CommunityId = CommunityId;
        this.UserId = UserId;
        this.PostId = PostId;
        // Fixes the operation type to "5" for every instance built here; setSetType can still
        // change it later.
        this.SetType="5";
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getSetType() {
        return SetType;
    }

    public void setSetType(String setType) {
        SetType = setType;
    }

    public String getPostId() {
        return PostId;
    }

    public void setPostId(String postId) {
        PostId = postId;
    }
}
