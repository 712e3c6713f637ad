/*
 * Describes a product listing: category, owner, image, unit, sale count, a state code with its
 * name, market and sale price, fare, free-shipping value, reply count, community link and creation
 * time. It only stores values through getters and setters, and no method derives one field from
 * another.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class ProductBean implements Serializable {

    private String Category;
    /**
     * Serializing an instance with a non-null User needs UserBean to be serializable; otherwise a
     * NotSerializableException is thrown.
     */
    private UserBean User;
    private String IsFreeShip;
    private String ImageUrl;
    private String UnitName;
    private String SaleCount;
    /**
     * CurrentState and ReplyCount are the only ints and default to 0; SaleCount, the prices, the
     * fare and IsFreeShip are Strings that stay null until set.
     */
    private int CurrentState;
    private String MarketPrice;
    private String Fare;
    private String CreateTime;
    private String CurrentStateName;
    private int ReplyCount;
    private String CommunityTitle;
    private String CommunityId;
    /**
     * Price and MarketPrice are separate text values; the class never compares them or computes a
     * discount.
     */
    private String Price;
    private String Id;
    private String Title;

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public void setUser(UserBean user) {
        User = user;
    }

    public UserBean getUser() {
        return User;
    }

    public String getCommunityTitle() {
        return CommunityTitle;
    }

    public void setCommunityTitle(String communityTitle) {
        CommunityTitle = communityTitle;
    }

    public int getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(int replyCount) {
        ReplyCount = replyCount;
    }

    public String getCurrentStateName() {
        return CurrentStateName;
    }

    public void setCurrentStateName(String currentStateName) {
        CurrentStateName = currentStateName;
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

    /**
     * From here on the setters name their parameter like the field, so this. is needed; dropping
     * it would leave the field unchanged.
     */
    public void setId(String Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public void setCommunityId(String CommunityId) {
        this.CommunityId = CommunityId;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getMarketPrice() {
        return MarketPrice;
    }

    public void setMarketPrice(String MarketPrice) {
        this.MarketPrice = MarketPrice;
    }

    public String getFare() {
        return Fare;
    }

    public void setFare(String Fare) {
        this.Fare = Fare;
    }

    public String getIsFreeShip() {
        return IsFreeShip;
    }

    /**
     * IsFreeShip is text, so its getter returns the stored String rather than a boolean.
     */
    public void setIsFreeShip(String IsFreeShip) {
        this.IsFreeShip = IsFreeShip;
    }

    public int getCurrentState() {
        return CurrentState;
    }

    /**
     * Nothing keeps CurrentState and CurrentStateName in step; each one is set on its own.
     */
    public void setCurrentState(int CurrentState) {
        this.CurrentState = CurrentState;
    }

    public String getSaleCount() {
        return SaleCount;
    }

    public void setSaleCount(String saleCount) {
        SaleCount = saleCount;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }
}
