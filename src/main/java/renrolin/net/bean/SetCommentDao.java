/*
 * Collects the identifiers for a comment action (community, post, comment and user ids) together
 * with a title and category, all as Strings with get/set pairs. Nothing links the ids or checks
 * them here. A caller must fill each field it needs, and unset ones stay null.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class SetCommentDao implements Serializable{
private String CommunityId;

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

	private String PostId;
	private String CommentId;
	private String Title;
	private String UserId;
	private String Category;
}
