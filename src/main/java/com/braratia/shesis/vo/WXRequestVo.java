/*
 * Collects login parameters as private string fields, each with a plain getter and setter except
 * Platform. Nothing is validated or derived: a value read back is exactly what was last set, or
 * null if it was never set. The doc comments give example values and say which fields come from
 * earlier responses and which the client fills in itself.
 */
package com.braratia.shesis.vo;

/**
 * 登录参数
 *
 */

public class WXRequestVo {

    /**
     * Starts as "0" and has no accessor in this class, so none of the methods shown change it.
     */
    private String Platform="0";

    /**
     * UserProfile :
     * 1 历史数据为 Zipai 2 当登录成功后,为用户的真实头像
     */
    private String Avatar;

    /**
     * 填请求中返回的,历史Web数据为空
     */
    private String OpenId;

    /**
     * UserId : 1152
     * 填请求中返回的,历史Web数据为空
     */
    private String UserId;

    /**
     * DeviceToken : sdfsdfsdf
     * 自行获取
     */
    private String DeviceToken;

    /**
     * LoginId : sdfsdf
     * 登录时不变ID,一般为用戶账号,手机号 & 手机 & 学号
     */
    private String LoginId;

    /**
     * Name : name
     */
    private String Name;

    /**
     * Has no doc comment; like the other fields, it is a free-form string with no format check.
     */
    private String TeacherId;

    /**
     * Type : TeacherClassify
     */
    private String Type;

    private String Cellphone;

    /**
     * Sex : 1
     */
    private String Sex;

    /**
     * 登录成功后,持久存储用户唯一ID(微信,QQ等)为空为没用,老帐号,历史登录为以下字段,登录注册微信,QQ后为新的UnionId
     */
    private String UnionId;

    /**
     * Setters store the argument as given, so an empty string or null is kept unchanged.
     */
    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String Avatar) {
        this.Avatar = Avatar;
    }

    public String getOpenId() {
        return OpenId;
    }

    public void setOpenId(String OpenId) {
        this.OpenId = OpenId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getDeviceToken() {
        return DeviceToken;
    }

    public void setDeviceToken(String DeviceToken) {
        this.DeviceToken = DeviceToken;
    }

    public String getLoginId() {
        return LoginId;
    }

    public void setLoginId(String LoginId) {
        this.LoginId = LoginId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getTeacherId() {
        return TeacherId;
    }

    public void setTeacherId(String TeacherId) {
        this.TeacherId = TeacherId;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getCellphone() {
        return Cellphone;
    }

    public void setCellphone(String Cellphone) {
        this.Cellphone = Cellphone;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getUnionId() {
        return UnionId;
    }

    public void setUnionId(String UnionId) {
        this.UnionId = UnionId;
    }
}
