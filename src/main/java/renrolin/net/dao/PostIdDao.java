/*
 * Collects the identifiers that surround a post: community, post, user and comment ids, plus a
 * type, a user type and a further id, all kept as strings. Instances start empty or with just a
 * post id, and the rest is filled through setters.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class PostIdDao implements Serializable {
    //圈子的主体ID
    private String CommunityId;
    //帖子的ID
    private String PostId;
    //用户的ID
    private String UserId;
    //评论的ID
    private String CommentId;
    /**
     * A type code kept as text; nothing here checks its value.
     */
    private String Type;
    //用户类型
    private String UserType;
    /**
     * Separate from PostId and CommentId; the class never links these ids to each other.
     */
    private String Id;

    public String getCommentId() {
        return CommentId;
    }
    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String UserType) {
        this.UserType = UserType;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setCommentId(String CommentId) {
        this.CommentId = CommentId;
    }

    /**
     * Leaves every field null.
     */
    public PostIdDao() {

    }

    /**
     * Sets only PostId; every other field is null until its setter runs.
     */
    public PostIdDao(String PostId) {
        this.PostId = PostId;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public String getPostId() {
        return PostId;
    }

    public void setPostId(String postId) {
        PostId = postId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getUserId() {
        return UserId;
    }
}
