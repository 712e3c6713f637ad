/*
 * Holds everything shown about one circle: identity, owner, type, pricing, counts, images, latest
 * post, and the current user's join, expiry and group state. Nearly every value is kept as a
 * String, including counts and day totals, so callers parse numbers themselves. The three flags
 * are booleans that stay false until set. Fields and accessors are interleaved in the class body,
 * but each field has exactly one getter and one setter.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class CircleBean implements Serializable {

    private String Id;
    private String Code;
    private String Title;
    private String Subtitle;
    private String LogoUrl;
    private String CreateTime;
    private String UserId;
    private String UserName;
    private String TypeId;
    private String TypeName;
    private String IsFree;
    private String PayType;
    private String PayTypeName;
    private String PayTypeFeeName;
    /**
     * Article, user and new counts are strings, and an empty or non-numeric value reaches callers
     * unchanged, so parse them defensively.
     */
    private String ArticleCount;
    private String UserCount;
    private String NewCount;
    private String Introl;
    private String PayTypeTime;
    private String PayTypeTimeName;

    /**
     * Remaining days as text, kept apart from ExpireDate. Neither setter updates the other, so the
     * two can disagree if only one is set.
     */
    private String SurplusDay;

    private String ExpireDate;
    /**
     * Admin and guest counts are separate from UserCount, and nothing here keeps them in line with
     * it.
     */
    private String AdminUserCount;
    private String GuestUserCount;

    public String getUserCountName() {
        return UserCountName;
    }

    public void setUserCountName(String userCountName) {
        UserCountName = userCountName;
    }

    /**
     * A text companion to UserCount, declared after its accessors; neither setter keeps the two in
     * step.
     */
    private String UserCountName;

    private String ImgUrl;//头图

    private String PostTitle;//任意类型的最新帖子的标题
    private String PostCreateTime;//任意类型的最新帖子的时间

    private String BigImgUrl;//新的大图

    private String UserSignName;//轮播图创建人

    /**
     * Primitive flags default to false, so an instance built with either constructor reports no
     * group, not joined and not expired until the setters run.
     */
    private boolean IsHaveGroup;

    private boolean IsJoin;

    public void setCategory(String category) {
        Category = category;
    }

    private boolean IsExpire;
    private String Category;

    public String getCategory() {
        return Category;
    }

    public String getSurplusDay() {
        return SurplusDay;
    }

    public void setSurplusDay(String surplusDay) {
        SurplusDay = surplusDay;
    }

    public String getExpireDate() {
        return ExpireDate;
    }

    public void setExpireDate(String expireDate) {
        ExpireDate = expireDate;
    }

    /**
     * Boolean accessors drop the Is prefix (isJoin, setJoin), unlike the string field IsFree,
     * whose accessors keep it.
     */
    public void setJoin(boolean join) {
        IsJoin = join;
    }

    public boolean isJoin() {
        return IsJoin;
    }

    public boolean isExpire() {
        return IsExpire;
    }

    public void setExpire(boolean expire) {
        IsExpire = expire;
    }

    public void setHaveGroup(boolean haveGroup) {
        IsHaveGroup = haveGroup;
    }

    public boolean isHaveGroup() {
        return IsHaveGroup;
    }

    public void setSubtitle(String subtitle) {
        this.Subtitle = subtitle;
    }

    public String getSubtitle() {
        return Subtitle;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getPayTypeName() {
        return PayTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        PayTypeName = payTypeName;
    }

    /**
     * Leaves every field at its default: strings null and flags false.
     */
    public CircleBean() {

    }

    /**
     * Stores the first argument in Id and the second in Title, leaving all other fields null and
     * the flags false. For example, new CircleBean("3", "12") has getId() 3 and getTitle() 12.
     */
    public CircleBean(String type, String num) {
        Id = type;
        Title = num;

    }

    public String getUserCount() {
        return UserCount;
    }

    public void setUserCount(String userCount) {
        UserCount = userCount;
    }

    public String getArticleCount() {
        return ArticleCount;
    }

    public void setArticleCount(String articleCount) {
        ArticleCount = articleCount;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String typeId) {
        TypeId = typeId;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getIntrol() {
        return Introl;
    }

    public void setIntrol(String intrl) {
        this.Introl = intrl;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getUserSignName() {
        return UserSignName;
    }

    public void setUserSignName(String userSignName) {
        UserSignName = userSignName;
    }

    public String getPostTitle() {
        return PostTitle;
    }

    public void setPostTitle(String postTitle) {
        PostTitle = postTitle;
    }

    public String getPostCreateTime() {
        return PostCreateTime;
    }

    public void setPostCreateTime(String postCreateTime) {
        PostCreateTime = postCreateTime;
    }

    public String getPayTypeFeeName() {
        return PayTypeFeeName;
    }

    public void setPayTypeFeeName(String payTypeFeeName) {
        PayTypeFeeName = payTypeFeeName;
    }

    /**
     * PayFree is a separate field from IsFree and PayTypeFeeName, and setting one never changes
     * the others.
     */
    public String getPayFree() {
        return PayFree;
    }

    public void setPayFree(String payFree) {
        PayFree = payFree;
    }

    private String PayFree;

    /**
     * PayTypeTime and PayTypeTimeName are independent strings; nothing ties the name to the value.
     */
    public String getPayTypeTime() {
        return PayTypeTime;
    }

    public void setPayTypeTime(String payTypeTime) {
        PayTypeTime = payTypeTime;
    }

    public String getPayTypeTimeName() {
        return PayTypeTimeName;
    }

    public void setPayTypeTimeName(String payTypeTimeName) {
        PayTypeTimeName = payTypeTimeName;
    }

    public String getId() {
        return Id;
    }

    /**
     * Id may also have been filled by the two-argument constructor, and this setter overwrites it.
     */
    public void setId(String id) {
        Id = id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    /**
     * Returns the free marker as text, not as a boolean, so callers compare its string value.
     */
    public String getIsFree() {
        return IsFree;
    }

    public void setIsFree(String isFree) {
        IsFree = isFree;
    }

    public String getNewCount() {
        return NewCount;
    }

    public void setNewCount(String newCount) {
        NewCount = newCount;
    }

    public String getAdminUserCount() {
        return AdminUserCount;
    }

    public void setAdminUserCount(String adminUserCount) {
        AdminUserCount = adminUserCount;
    }

    public String getGuestUserCount() {
        return GuestUserCount;
    }

    public void setGuestUserCount(String guestUserCount) {
        GuestUserCount = guestUserCount;
    }

    public String getBigImgUrl() {
        return BigImgUrl;
    }

    public void setBigImgUrl(String bigImgUrl) {
        BigImgUrl = bigImgUrl;
    }
}
