/*
 * Holds everything one post detail view needs in a single Serializable object: post flags and
 * counters, the author and target users, image, file and video lists, comments, the owning
 * community, red-packet and goods-sale fields, and permission data. Six further int fields track
 * two voice clips side by side (status, current position, total length) as plain mutable state.
 * Every member is a bare field with a getter and setter, with no validation and no derived values.
 * A field therefore holds exactly what its last setter stored, and any object or list field reads
 * null until it is set.
 */
package renrolin.net.bean;

import java.io.Serializable;
import java.util.List;

import renrolin.net.dao.CommunityContentDao;
import renrolin.net.dao.FileAuthoryDao;

/**社群数据*/
public class CirclePostDetailsBean implements Serializable{

	/**
	 * ViewCount is a long initialised to 0, so a bean whose count was never set reads 0, while the
	 * String counters below read null in the same case.
	 */
	public long getViewCount() {
		return ViewCount;
	}

	public void setViewCount(long viewCount) {
		ViewCount = viewCount;
	}

	/**
	 * Returns the CommunityContentDao held in the Community field declared at the bottom of the
	 * class; it is null until setCommunity runs.
	 */
	public CommunityContentDao getCommunity() {
		return Community;
	}

	public void setCommunity(CommunityContentDao community) {
		Community = community;
	}

	/**id*/
	private String Id;
	/**标题*/
	private String Title;
	/**置顶*/
	private String IsTop;
	/**精华*/
	private String IsEssence;
	/**类型*/
	private String Type;
	/**形式*/
	private String Category;
	/**分类*/
	private String Classify;
	/**允许评论*/
	private String IsComment;
	/**提问公开*/
	private String AskIsOpen;
	/**提问匿名*/
	private String AskIsAnonymous;
	/**评论数*/
	private String ReplyCount;
	/**收藏数*/
	private String CollectionCount;
	/**点赞数*/
	private String PraiseCount;
	/**打赏数*/
	private String RewardCount;
	/**创建时间*/
	private String CreateTime;
	/**用户信息*/
	private UserBean User;
	/**ToUser*/
	private UserBean ToUser;
	/**配图*/
	private List<FileBean> ImageList;
	/**文件*/
	private List<FileBean> FileList;
	/**视频*/
	private List<FileBean>VideoList;
	/**是否赞*/
	private boolean IsPraise;
	/**是否收藏*/
	private boolean IsCollection;
	/**是否分享*/
	private String IsAllowShare;
	/**是否有权限*/
	private boolean IsHaveFileAuthory;
	/**评论*/
	private List<CommentBean> CommentList;
	/**社群ID*/
	private String CommunityId;
	/**社群名称*/
	private String CommunityTitle;
	/**回复人文本图片*/
	private PostReplyBean PostReply;
	/**本地缓存ID*/
	private String cacheId;
	/**
	 * isEdit is a String, not a boolean, so any test of it has to compare text, and it reads null
	 * when unset.
	 */
	private String isEdit;
	/**社群状态*/
	private String postStatus;
	/**红包金额*/
	private double UserRedPacketAmount;
	/**
	 * As a primitive int, an unset state reads 0, which among the codes listed here is the
	 * claimable value, so a bean whose state was never set cannot be told apart from a claimable
	 * one.
	 */
	private int RedPacketState;//红包状态-1无效0可领取1已领取2已领完
	private String RedPacketNotice;
	/**
	 * Primitive flag that stays false until setExpire is called; its accessors are isExpire and
	 * setExpire, so the bean property is named expire, not IsExpire.
	 */
	private boolean IsExpire;
	/**红包金额*/
	private String RemainAmount;
	/**红包个数*/
	private String RemainCount;
	/**商品售价*/
	private String Price;
	/**商品市场价*/
	private String MarketPrice;
	/**库存数*/
	private int StockNumber;
	/**邮费*/
	private String Fare;
	/**是否包邮，0不包邮1包邮*/
	private int IsFreeShip;
	/**商品现状：1预售、0现货、-1缺货*/
	private int CurrentState;
	/**销量*/
    private int SaleCount;
	/**单位名称*/
	private String UnitName;
	
	/**
	 * 社群详情警告类型
	 * 11:社群被关闭正在审核 12：社群审核拒绝 13:社群过期 14:有数据无音频 15:信息自己查看 16 信息别人查看
	 * */
	private String CurrentUserType;
	/**微信支付返回的订单信息*/
	private PrepayOrderBean PrepayOrder;
	/**
	 * 已上传文件权限
	 * */
	private List<FileAuthoryDao> FileAuthory;
	/**
	 * 评论的语音文件的播放状态
	 */
	private int answerVoiceStatus = 11;
	/**
	 * 邀您回答的语音文件的播放状态
	 */
	private int publishVoiceStatus = 11;
	
	/**
	 * 当前播放邀您回答的语音的位置
	 */
	private int currentPublishVoicePoint = 0;
	/**
	 * 当前播放评论语音的位置
	 */
	private int currentAnswerVoicePoint = 0;
	/**
	 * 邀您回答语音的总时长
	 */
	private int publishVoiceTotalTime = 0;
	/**
	 * 评论语音的总时长
	 */
	private int answerVoiceTotalTime = 0;
	/**浏览量*/
	private long ViewCount = 0;
	
	/**获取播放状态*/
	public int getAnswerVoiceStatus() {
		// Starts at 11 rather than the int default 0, the same start value as publishVoiceStatus,
		// so both clips report 11 on a fresh bean until a setter changes them.
		return answerVoiceStatus;
	}
	/**
	 * Overwrites the answer clip status with any int; nothing here checks the value or touches the
	 * matching position or total-time fields.
	 */
	public void setAnswerVoiceStatus(int answerVoiceStatus) {
		this.answerVoiceStatus = answerVoiceStatus;
	}
	/**
	 * Total length of the publish clip, 0 until set, so a position-over-total ratio computed with
	 * int division on a fresh bean throws ArithmeticException.
	 */
	public int getPublishVoiceTotalTime() {
		return publishVoiceTotalTime;
	}
	public void setPublishVoiceTotalTime(int publishVoiceTotalTime) {
		this.publishVoiceTotalTime = publishVoiceTotalTime;
	}
	public int getAnswerVoiceTotalTime() {
		return answerVoiceTotalTime;
	}
	public void setAnswerVoiceTotalTime(int answerVoiceTotalTime) {
		this.answerVoiceTotalTime = answerVoiceTotalTime;
	}
	/**
	 * Position and status for the answer clip are independent fields: setting one never resets the
	 * other, so code that switches clips has to reset both itself.
	 */
	public int getCurrentAnswerVoicePoint() {
		return currentAnswerVoicePoint;
	}
	public void setCurrentAnswerVoicePoint(int currentAnswerVoicePoint) {
		this.currentAnswerVoicePoint = currentAnswerVoicePoint;
	}
	
	public int getPublishVoiceStatus() {
		return publishVoiceStatus;
	}
	public void setPublishVoiceStatus(int publishVoiceStatus) {
		this.publishVoiceStatus = publishVoiceStatus;
	}
	public int getCurrentPublishVoicePoint() {
		return currentPublishVoicePoint;
	}
	public void setCurrentPublishVoicePoint(int currentPublishVoicePoint) {
		this.currentPublishVoicePoint = currentPublishVoicePoint;
	}
	/**
	 * Returns the stored PostReplyBean reference itself, so changes made through it are seen by
	 * everything holding this bean.
	 */
	public PostReplyBean getPostReply() {
		return PostReply;
	}
	public void setPostReply(PostReplyBean postReply) {
		PostReply = postReply;
	}
	public String getIsAllowShare() {
		return IsAllowShare;
	}
	public void setIsAllowShare(String isAllowShare) {
		IsAllowShare = isAllowShare;
	}
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getIsTop() {
		return IsTop;
	}
	public void setIsTop(String isTop) {
		IsTop = isTop;
	}
	public String getIsEssence() {
		return IsEssence;
	}
	public void setIsEssence(String isEssence) {
		IsEssence = isEssence;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getCategory() {
		return Category;
	}
	public void setCategory(String category) {
		Category = category;
	}
	public String getClassify() {
		return Classify;
	}
	public void setClassify(String classify) {
		Classify = classify;
	}
	public String getIsComment() {
		return IsComment;
	}
	public void setIsComment(String isComment) {
		IsComment = isComment;
	}
	public String getAskIsOpen() {
		return AskIsOpen;
	}
	public void setAskIsOpen(String askIsOpen) {
		AskIsOpen = askIsOpen;
	}
	public String getAskIsAnonymous() {
		return AskIsAnonymous;
	}
	public void setAskIsAnonymous(String askIsAnonymous) {
		AskIsAnonymous = askIsAnonymous;
	}
	/**
	 * Counters like this are kept as text, so arithmetic on them needs parsing, and
	 * Integer.parseInt throws on null or non-numeric values.
	 */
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
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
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
	/**
	 * Returns the list object held, not a copy; adding to the returned list changes this bean's
	 * contents directly.
	 */
	public List<FileBean> getImageList() {
		return ImageList;
	}
	public void setImageList(List<FileBean> imageList) {
		ImageList = imageList;
	}
	public List<FileBean> getFileList() {
		return FileList;
	}
	public void setFileList(List<FileBean> fileList) {
		FileList = fileList;
	}
	public List<FileBean> getVideoList() {
		return VideoList;
	}
	public void setVideoList(List<FileBean> videoList) {
		VideoList = videoList;
	}
	/**
	 * The accessor pair is isPraise and setPraise, so the bean property is praise while the field
	 * itself is IsPraise.
	 */
	public boolean isPraise() {
		return IsPraise;
	}
	public void setPraise(boolean praise) {
		IsPraise = praise;
	}
	public boolean isCollection() {
		return IsCollection;
	}
	public void setCollection(boolean collection) {
		IsCollection = collection;
	}
	/**
	 * Same naming pattern: property haveFileAuthory, field IsHaveFileAuthory; this flag is
	 * separate from the FileAuthory list, and nothing here keeps the two in agreement.
	 */
	public boolean isHaveFileAuthory() {
		return IsHaveFileAuthory;
	}
	public void setHaveFileAuthory(boolean isHaveFileAuthory) {
		IsHaveFileAuthory = isHaveFileAuthory;
	}
	public List<CommentBean> getCommentList() {
		return CommentList;
	}
	public void setCommentList(List<CommentBean> commentList) {
		CommentList = commentList;
	}
	public String getCommunityId() {
		return CommunityId;
	}
	public void setCommunityId(String communityId) {
		CommunityId = communityId;
	}
	
	public void setCommunityTitle(String communityTitle) {
		CommunityTitle = communityTitle;
	}
	public String getCommunityTitle() {
		return CommunityTitle;
	}
	
	public String getCacheId() {
		return cacheId;
	}
	public void setCacheId(String cacheId) {
		this.cacheId = cacheId;
	}
	public String getIsEdit() {
		return isEdit;
	}
	public void setIsEdit(String isEdit) {
		this.isEdit = isEdit;
	}
	public String getPostStatus() {
		return postStatus;
	}
	public void setPostStatus(String postStatus) {
		this.postStatus = postStatus;
	}

	/**
	 * Holds one of the codes listed on the field, but as a String, so comparisons must be against
	 * text such as "11", not ints.
	 */
	public String getCurrentUserType() {
		return CurrentUserType;
	}
	public void setCurrentUserType(String currentUserType) {
		CurrentUserType = currentUserType;
	}
	public PrepayOrderBean getPrepayOrder() {
		return PrepayOrder;
	}
	public void setPrepayOrder(PrepayOrderBean prepayOrder) {
		PrepayOrder = prepayOrder;
	}
	/**
	 * The FileAuthoryDao list is kept exactly as passed in and is null until set.
	 */
	public List<FileAuthoryDao> getFileAuthory() {
		return FileAuthory;
	}
	public void setFileAuthory(List<FileAuthoryDao> fileAuthory) {
		FileAuthory = fileAuthory;
	}

	public boolean isExpire() {
		return IsExpire;
	}

	public void setExpire(boolean isExpire) {
		IsExpire = isExpire;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getMarketPrice() {
		return MarketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		MarketPrice = marketPrice;
	}

	public int getStockNumber() {
		return StockNumber;
	}

	public void setStockNumber(int stockNumber) {
		StockNumber = stockNumber;
	}

	public String getFare() {
		return Fare;
	}

	public void setFare(String fare) {
		Fare = fare;
	}

	/**
	 * An int where 1 means free shipping per the field note; Fare is stored independently and is
	 * not cleared when this is 1.
	 */
	public int getIsFreeShip() {
		return IsFreeShip;
	}

	public void setIsFreeShip(int isFreeShip) {
		IsFreeShip = isFreeShip;
	}

	/**
	 * An unset value is 0, which the field note lists as in stock, so a bean that was never given
	 * a state reads as in stock.
	 */
	public int getCurrentState() {
		return CurrentState;
	}

	public void setCurrentState(int currentState) {
		CurrentState = currentState;
	}

	public int getSaleCount() {
		return SaleCount;
	}

	public void setSaleCount(int saleCount) {
		SaleCount = saleCount;
	}

	public String getUnitName() {
		return UnitName;
	}

	public void setUnitName(String unitName) {
		UnitName = unitName;
	}

	/**
	 * RemainAmount and RemainCount are Strings while UserRedPacketAmount is a double, so the
	 * amounts need converting before they are compared.
	 */
	public void setRedPacketState(int redPacketState) {
		RedPacketState = redPacketState;
	}

	public void setRemainAmount(String remainAmount) {
		RemainAmount = remainAmount;
	}

	public void setRemainCount(String remainCount) {
		RemainCount = remainCount;
	}

	public int getRedPacketState() {
		return RedPacketState;
	}

	public String getRemainAmount() {
		return RemainAmount;
	}

	public String getRemainCount() {
		return RemainCount;
	}

	public String getRedPacketNotice() {
		return RedPacketNotice;
	}

	public void setRedPacketNotice(String redPacketNotice) {
		RedPacketNotice = redPacketNotice;
	}
	/**
	 * Primitive double that reads 0.0 until this setter runs.
	 */
	public void setUserRedPacketAmount(double userRedPacketAmount) {
		UserRedPacketAmount = userRedPacketAmount;
	}
	public double getUserRedPacketAmount() {
		return UserRedPacketAmount;
	}
	/**
	 * Declared last but behaves like any other field: null until setCommunity runs, and
	 * serialising this bean also serialises this object, which must itself be serializable for
	 * writeObject to succeed.
	 */
	private CommunityContentDao Community;
	
}
