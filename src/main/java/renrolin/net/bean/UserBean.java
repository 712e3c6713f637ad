/*
 * Describes a user: ids, names, type, avatar URLs, sex, district, openid, sign, honor, phone, ask
 * pricing, invite flag and join time, each a String with a get/set pair.
 * RedPacketsReceiveDetailsBean, RewardBean, UserDetailsInfoBean and UserMes embed it, and because
 * it is Serializable they can be serialized whole. Apart from what the two-argument constructor
 * sets, every field starts null and is filled only by its setter.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class UserBean implements Serializable{
    /**
     * UserId and Id are separate fields with separate accessors. The two-argument constructor
     * fills only Id, so such a bean returns null from getUserId until setUserId is called.
     */
    private String UserId;
    private String Id;
    private String CommunityId;
    /**
     * UserNickname, Name and UserName are three independent fields; setting one does not fill the
     * others.
     */
    private String UserNickname;
    private String UserType;
    private String UserTypeName;
    private String Name;
    private String Logo;
    private String LogoLarge;
    private String Sex;
    private String DistrictId;
    private String DistrictName;
    private String Openid;
    private String Sign;
    private String UserName;
    private String UserHonor;

    /**
     * Ask pay type and fee are stored as text and never parsed into numbers here. UserConfigBean
     * has its own fields of the same names, and nothing keeps the two in step.
     */
    private String AskPaytype;
    private String AskPayfee;
    private String Phone;

    /**
     * Leaves every field null.
     */
    public UserBean() {
    }

    /**
     * Fills only the nickname and Id. For example, new UserBean(nick, id) still returns null from
     * getUserId() and getLogo().
     */
    public UserBean(String userNickname, String id) {
        UserNickname = userNickname;
        Id = id;
    }

    public String getBraraTiaUserId() {
        return BraraTiaUserId;
    }

    public void setBraraTiaUserId(String braraTiaUserId) {
        BraraTiaUserId = braraTiaUserId;
    }

    private String IsHaveInvite;
    public void setIsHaveInvite(String IsHaveInvite){
        this.IsHaveInvite=IsHaveInvite;
    }
    public String getIsHaveInvite(){
        return this.IsHaveInvite;
    }

    private String BraraTiaUserId;
    public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	/**
	 * Kept as a raw string; no date parsing happens in this class.
	 */
	private String JoinDateTime;

	public void setJoinDateTime(String JoinDateTime){
        this.JoinDateTime=JoinDateTime;
    }

    public String getJoinDateTime(){
        return this.JoinDateTime;
    }
    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public void setUserName(String UserName){
        this.UserName=UserName;
    }

    public String getUserName(){
        return this.UserName;
    }

    public void setUserHonor(String UserHonor){
        this.UserHonor=UserHonor;
    }

    public String getUserHonor(){
        return this.UserHonor;
    }


    public String getAskPaytype() {
        return AskPaytype;
    }

    public void setAskPaytype(String askPaytype) {
        AskPaytype = askPaytype;
    }

    public String getAskPayfee() {
        return AskPayfee;
    }

    public void setAskPayfee(String askPayfee) {
        AskPayfee = askPayfee;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public String getUserNickname() {
		return UserNickname;
	}

	public void setUserNickname(String userNickname) {
		UserNickname = userNickname;
	}

	public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getUserTypeName() {
        return UserTypeName;
    }

    public void setUserTypeName(String userTypeName) {
        UserTypeName = userTypeName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getLogoLarge() {
        return LogoLarge;
    }

    public void setLogoLarge(String logoLarge) {
        LogoLarge = logoLarge;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getDistrictId() {
        return DistrictId;
    }

    public void setDistrictId(String districtId) {
        DistrictId = districtId;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

    public String getOpenid() {
        return Openid;
    }

    public void setOpenid(String openid) {
        Openid = openid;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
