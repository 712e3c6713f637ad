/*
 * Serializable holder of one comment's context: community, post and comment ids, title, user id,
 * category and two string flags for privacy and anonymity. The single constructor takes all eight
 * values, so there is no empty-object path. Setters can then replace any of them.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class CommentDao implements Serializable{


	private String CommunityId;
	private String PostId;
	private String CommentId;
	private String Title;
	private String UserId;
	private String Category;
	/**
	 * These flags are Strings, not booleans; whatever text the caller supplies is kept as is.
	 */
	private String IsPrivate;
	private String IsAnonymous;

    /**
     * Argument order matters because all eight parameters are Strings. Swapping PostId and
     * CommentId, for example, compiles without error and stores each in the wrong field.
     */
    public CommentDao(String CommunityId, String PostId, String CommentId, String Title, String UserId, String Category,String IsPrivate,String IsAnonymous
    ) {
        this.CommunityId = CommunityId;
        this.PostId = PostId;
        this.CommentId = CommentId;
        this.Title = Title;
        this.UserId = UserId;
        this.Category = Category;
        this.IsPrivate=IsPrivate;
		this.IsAnonymous=IsAnonymous;
    }

	public void setIsAnonymous(String IsAnonymous) {
		this.IsAnonymous = IsAnonymous;
	}

	public String getIsAnonymous() {
		return IsAnonymous;
	}

	public void setIsPrivate(String IsPrivate) {
		this.IsPrivate = IsPrivate;
	}

	public String getIsPrivate() {
		return IsPrivate;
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

	public String getCommentId() {
		return CommentId;
	}

	public void setCommentId(String commentId) {
		CommentId = commentId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getCategory() {
		return Category;
	}

	public void setCategory(String category) {
		Category = category;
	}


}
