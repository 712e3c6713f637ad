/*
 * Carries the identifiers for one operation on a post inside a community: the community, the
 * acting user, the post and an operation-type code. The object is filled either field by field
 * after the no-argument constructor, or through the three-argument constructor, which still leaves
 * the operation type to be set separately.
 */
package renrolin.net.dao;

import java.io.Serializable;

/**
 * 说明：对圈子操作
 */
public class OperatorCirclePostDao implements Serializable {
    //圈子的主体ID
    private String CommunityId;
    //操作用户的id
    private String UserId;
    //操作类型
    private String SetType;
    //帖子的ID
    private String PostId;

    /**
     * Leaves every field null; callers fill them through the setters.
     */
    public OperatorCirclePostDao() {

    }

    /**
     * Sets the three ids only; SetType stays null until setSetType is called.
     */
    public OperatorCirclePostDao(String CommunityId, String UserId, String PostId) {
        this.CommunityId = CommunityId;
        this.UserId = UserId;
        this.PostId = PostId;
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
