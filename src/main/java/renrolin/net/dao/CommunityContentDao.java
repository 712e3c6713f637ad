/*
 * Serializable description of a topic: title, target community, type, addressed user, category,
 * classification and several string flags for comments and questions. It also holds an origin
 * flag, guide text, goods fields (prices, stock, fare, shipping, state, unit) and a red-packet
 * type. The two constructors that take arguments chain: the nine-argument form passes null for
 * GuidFlag to the ten-argument form, which sets IsOrigin to 0. Goods fields, RedPacketType and Id
 * are reached only through setters after construction.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class CommunityContentDao implements Serializable {
	/**
	 * No constructor sets Id; it stays null until setId, so a freshly built object has no id.
	 */
	private String Id;// 话题社群Id (获取传唯一参数)

	private String Title;

	private String CommunityId;

	private String Type;

	private String ToUserId;

	private String Category;

	private String Classify;

	private String IsComment;

	private String AskIsOpen;

	private String AskIsAnonymous;
	/**
	 * Both constructors that take arguments set this to 0 explicitly. The no-argument constructor
	 * leaves it at the int default, also 0, so every new instance starts at 0 until setIsOrigin
	 * runs.
	 */
	private int IsOrigin;// 是否是正本 1：原创 0：转本
	private String GuidFlag;// 话题引导词
	/**
	 * All goods values are Strings, so no numeric parsing or range check happens here; for
	 * example, a Price of "12.50" is stored as that text.
	 */
	private String Price, MarketPrice, StockNumber, Fare, IsFreeShip, CurrentState, UnitName;
	/**
	 * No constructor sets this, so it starts at the int default 0, which the adjacent note lists
	 * as the ordinary topic case. setRedPacketType accepts any int without checking it against the
	 * listed values.
	 */
	private int RedPacketType;// 是否是现金红包类型 0：正常话题 1：现金抢红包 默认为0
									// 0：正常话题 1：现金抢红包 2：认知豆抢红包
									// 默认为0

	public CommunityContentDao() {

	}

	public CommunityContentDao(String Title, String CommunityId, String Type, String ToUserId, String Category,
			String Classify, String IsComment, String AskIsOpen, String AskIsAnonymous) {
		// Delegates with GuidFlag null, so topics built this way carry no guide text unless
		// setGuidFlag runs later.
		this(Title, CommunityId, Type, ToUserId, Category, Classify, IsComment, AskIsOpen, AskIsAnonymous, null);
	}

	/**
	 * All ten parameters are Strings, so a swapped argument compiles silently; keep call sites in
	 * this exact order.
	 */
	public CommunityContentDao(String Title, String CommunityId, String Type, String ToUserId, String Category,
			String Classify, String IsComment, String AskIsOpen, String AskIsAnonymous, String GuidFlag) {
		this.Title = Title;
		this.CommunityId = CommunityId;
		this.Type = Type;
		this.ToUserId = ToUserId;
		this.Category = Category;
		this.Classify = Classify;
		this.IsComment = IsComment;
		this.AskIsOpen = AskIsOpen;
		this.AskIsAnonymous = AskIsAnonymous;
		this.IsOrigin = 0;
		this.GuidFlag = GuidFlag;
	}

	public void setRedPacketType(int redPacketType) {
		RedPacketType = redPacketType;
	}

	public int getRedPacketType() {
		return RedPacketType;
	}

	public int getIsOrigin() {
		return IsOrigin;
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

	public String getStockNumber() {
		return StockNumber;
	}

	public void setStockNumber(String StockNumber) {
		this.StockNumber = StockNumber;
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

	public void setIsFreeShip(String IsFreeShip) {
		this.IsFreeShip = IsFreeShip;
	}

	public String getCurrentState() {
		return CurrentState;
	}

	public void setCurrentState(String CurrentState) {
		this.CurrentState = CurrentState;
	}

	public String getUnitName() {
		return UnitName;
	}

	public void setUnitName(String UnitName) {
		this.UnitName = UnitName;
	}

	public String getGuidFlag() {
		return GuidFlag;
	}

	public void setGuidFlag(String GuidFlag) {
		this.GuidFlag = GuidFlag;
	}

	public void setIsOrigin(int IsOrigin) {
		this.IsOrigin = IsOrigin;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getId() {
		return Id;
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

	public String getType() {
		return Type;
	}

	public void setType(String Type) {
		this.Type = Type;
	}

	public String getToUserId() {
		return ToUserId;
	}

	public void setToUserId(String ToUserId) {
		this.ToUserId = ToUserId;
	}

	public String getCategory() {
		return Category;
	}

	public void setCategory(String Category) {
		this.Category = Category;
	}

	public String getClassify() {
		return Classify;
	}

	public void setClassify(String Classify) {
		this.Classify = Classify;
	}

	public String getIsComment() {
		return IsComment;
	}

	public void setIsComment(String IsComment) {
		this.IsComment = IsComment;
	}

	public String getAskIsOpen() {
		return AskIsOpen;
	}

	public void setAskIsOpen(String AskIsOpen) {
		this.AskIsOpen = AskIsOpen;
	}

	public String getAskIsAnonymous() {
		return AskIsAnonymous;
	}

	public void setAskIsAnonymous(String AskIsAnonymous) {
		this.AskIsAnonymous = AskIsAnonymous;
	}

}
