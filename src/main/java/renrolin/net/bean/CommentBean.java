/*
 * One comment in a thread: who wrote it, who it answers, its text, counters, privacy and anonymity
 * markers and an image reply, plus folding state recording whether it is collapsed and how far its
 * fold dialog has got. Values are stored exactly as set. Nothing here checks the markers or keeps
 * the counters in step with the IsPraise and IsCollection flags.
 */
package renrolin.net.bean;

import java.io.Serializable;

/**评论*/
public class CommentBean implements Serializable {

	/**id*/
	private String Id;
	/**评论的内容id，为0时是引用某人的评论，不为0时是引用文章或其它对象*/
	private String FatherId;
	/**评论内容*/
	private String Title;
	/**
	 * Category has no doc comment; it is a String like the other codes and null until set.
	 */
	private String Category;
	/**评论数*/
	private String ReplyCount;
	/**收藏数*/
	private String CollectionCount;
	/**赞数*/
	private String PraiseCount;
	/**打赏数*/
	private String RewardCount;
	/**评论时间*/
	private String CreateTime;
	/**是否允许评论*/
	private String IsComment;
	/**评论用户*/
	private UserBean User;
	/**被评论人*/
	private UserBean ToUser;
	/**是否赞*/
	private boolean IsPraise = false;
	/**是否收藏*/
	private boolean IsCollection;	
	/**评论有几层时折叠数据*/
	private boolean isCollapsed = true;
	/**折叠dialog显示状态,0为未创建dialog,1为已创建dialog,2为dialog已显示*/
	private int collapsedStatus = 0;

	/**是否匿名*/
	private String IsAnonymous;
	/**被回复人是否匿名*/
	private String IsToUserAnonymous;
	/**是否私密回复*/
	private String IsPrivate;
	/**图片回复信息*/
	private String ReplyImage;

	/**
	 * The anonymity markers are Strings, so reading them means comparing text; one covers the
	 * author and the other the person replied to, and each is set independently.
	 */
	public void setIsAnonymous(String isAnonymous) {
		IsAnonymous = isAnonymous;
	}
	public void setIsToUserAnonymous(String isToUserAnonymous) {
		IsToUserAnonymous = isToUserAnonymous;
	}
	public String getIsAnonymous() {
		return IsAnonymous;
	}
	public String getIsToUserAnonymous() {
		return IsToUserAnonymous;
	}
	public void setIsPrivate(String isPrivate) {
		IsPrivate = isPrivate;
	}
	public String getIsPrivate() {
		return IsPrivate;
	}
	public void setReplyImage(String replyImage) {
		ReplyImage = replyImage;
	}
	public String getReplyImage() {
		return ReplyImage;
	}

	/**
	 * The field starts true, so a new comment counts as collapsed until setCollapsed(false) is
	 * called; the bean property name is collapsed.
	 */
	public boolean isCollapsed() {
		return isCollapsed;
	}
	
	public void setCollapsed(boolean isCollapsed) {
		this.isCollapsed = isCollapsed;
	}
	public UserBean getUser() {
		return User;
	}
	public void setUser(UserBean user) {
		User = user;
	}
	public UserBean getToUser() {
		return ToUser;
	}
	public void setToUser(UserBean toUser) {
		ToUser = toUser;
	}
	public boolean isCollection() {
		return IsCollection;
	}
	public void setCollection(boolean isCollection) {
		IsCollection = isCollection;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	/**
	 * FatherId is text, so the special case in its note has to be checked against the string "0",
	 * not the number.
	 */
	public String getFatherId() {
		return FatherId;
	}
	public void setFatherId(String fatherId) {
		FatherId = fatherId;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getCategory() {
		return Category;
	}
	public void setCategory(String category) {
		Category = category;
	}
	public String getReplyCount() {
		return ReplyCount;
	}
	public void setReplyCount(String replyCount) {
		ReplyCount = replyCount;
	}
	public String getCollectionCount() {
		return CollectionCount;
	}
	public void setCollectionCount(String collectionCount) {
		CollectionCount = collectionCount;
	}
	/**
	 * IsPraise starts false explicitly, the same as the boolean default; setPraise changes only
	 * the flag, never PraiseCount.
	 */
	public boolean isPraise() {
		return IsPraise;
	}
	public void setPraise(boolean isPraise) {
		IsPraise = isPraise;
	}
	public String getPraiseCount() {
		return PraiseCount;
	}
	public void setPraiseCount(String praiseCount) {
		PraiseCount = praiseCount;
	}
	public String getRewardCount() {
		return RewardCount;
	}
	public void setRewardCount(String rewardCount) {
		RewardCount = rewardCount;
	}
	public String getIsComment() {
		return IsComment;
	}
	public void setIsComment(String isComment) {
		IsComment = isComment;
	}
	/**
	 * Uses the 0, 1, 2 steps from the field note but accepts any int, so moving between steps is
	 * left to callers; a new comment starts at 0.
	 */
	public int getCollapsedStatus() {
		return collapsedStatus;
	}
	public void setCollapsedStatus(int collapsedStatus) {
		this.collapsedStatus = collapsedStatus;
	}
	
	
}
