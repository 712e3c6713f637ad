/*
 * Declares the Retrofit endpoints for accounts and communities: sign-in and registration, profile
 * and privacy settings, phone binding, notification settings, wallet help text, share content, and
 * community and course lists. Every method carries random, timestamp and sign headers, which the
 * caller must fill in; most also send the session token as a form field. Many calls pack their
 * arguments into one data field, so its layout is set by the caller, not here. Replies come
 * wrapped in BaseData, ListBaseData, or BaseData around BaseTotalData. Each Flowable sends its
 * request only when subscribed.
 */
package renrolin.net.service;

import io.reactivex.rxjava3.core.Flowable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import renrolin.net.base.BaseData;
import renrolin.net.base.BaseTotalData;
import renrolin.net.base.ListBaseData;
import renrolin.net.bean.BannerBean;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.GroupBean;
import renrolin.net.bean.InComeData;
import renrolin.net.bean.InvitedUserBean;
import renrolin.net.bean.LoginBean;
import renrolin.net.bean.LoginConfigBean;
import renrolin.net.bean.MessageBean;
import renrolin.net.bean.NotifyMessage;
import renrolin.net.bean.PrivacyBean;
import renrolin.net.bean.ShareContentBean;
import renrolin.net.bean.SystemStatusBean;
import renrolin.net.bean.UserMes;
import renrolin.net.dao.WalletHelpVo;

public interface UserService {
    //获取用户基本信息
    @FormUrlEncoded
    @POST("User/Login")
    Flowable<BaseData<LoginBean>> getUserData(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("openid") String openid,
            @Field("deviceToken") String deviceToken,
            @Field("avatar") String avatar,
            @Field("name") String name,
            @Field("platform") String platform
    );

    /**
     * The Java parameter named code is sent as the pwd form field, so callers pass the password
     * there.
     */
    @FormUrlEncoded//账号注册
    @POST("User/Register")
    Flowable<BaseData<LoginBean>> accountRegister(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("mobile") String mobile,
            @Field("pwd") String code,
            @Field("platform") String platform,
            @Field("deviceToken") String deviceToken
    );

    /**
     * Takes the same form fields as accountRegister, with code again sent as pwd, but posts to the
     * login path. Both return a LoginBean.
     */
    @FormUrlEncoded//账号登录
    @POST("User/UserLogin")
    Flowable<BaseData<LoginBean>> accountLogin(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("mobile") String mobile,
            @Field("pwd") String code,
            @Field("platform") String platform,
            @Field("deviceToken") String deviceToken
    );

    /**
     * Exchanges an authorization code for a LoginBean. Unlike the mobile logins, it sends no
     * mobile or password, only code, deviceToken and platform.
     */
    @FormUrlEncoded
    @POST("User/Check")//第一次登陆,从授权出走出来以后
    Flowable<BaseData<LoginBean>> firstLogin(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("code") String code,
            @Field("deviceToken") String deviceToken,
            @Field("platform") String platform
    );
    /**
     * Sends a test field alongside data. Both values are prepared by the caller and passed through
     * unchanged as form fields.
     */
    @FormUrlEncoded
    @POST("User/LoginFromBraraTiaGroup")
    Flowable<BaseData<LoginBean>> LoginFromBraraTiaGroup(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("test") String test,
            @Field("data") String data
    );


    /**
     * GET with headers only. The agreement comes back as a plain string inside BaseData.
     */
    @GET("User/GetUserAgreement")
    Flowable<BaseData<String>> getUserAgreement(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign
    );

    /**
     * Sends no token, so it can be called without a signed-in user. It returns the login screen
     * settings as a LoginConfigBean.
     */
    @GET("User/GetDefaultInfo")//获取登陆界面配置信息
    Flowable<BaseData<LoginConfigBean>> getLoginConfig(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign
    );


    /**
     * Sends only the token and returns the course types as a flat list of GroupBean, with no
     * paging field.
     */
    @FormUrlEncoded//获取课程类型
    @POST("Index/GetCommunityCourseTypeList")
    Flowable<ListBaseData<GroupBean>> getCourseType(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token
    );

    /**
     * The type and any other criteria travel inside data. The reply nests a BaseTotalData inside
     * BaseData rather than a plain list.
     */
    @FormUrlEncoded//按类型获取课程列表
    @POST("Index/GetCommunityCourseListByType")
    Flowable<BaseData<BaseTotalData<CircleBean>>> getCourseList(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token,
            @Field("data") String data
    );


    /**
     * Posts to the same single-file path as FileService.uploadVoiceFile but parses the reply as
     * UserMes. The Java name file is the token text part, and image is the file part.
     */
    @Multipart
    @POST("UploadFile/UploadSingleFile")
    Flowable<BaseData<UserMes>> upLoadFile(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Part("token") RequestBody file,
            @Part MultipartBody.Part image);

    /**
     * GET with headers only. This help text arrives as a string, whereas getWalletBlanceHelpRemark
     * returns a WalletHelpVo.
     */
    @GET("User/GetBlanceHelp")
    Flowable<BaseData<String>> getBlanceHelp(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign
    );

    //获取论文圈子列表
    @FormUrlEncoded
    @POST("Index/GetBraraTiaCommunityList")
    Flowable<BaseData<BaseTotalData<CircleBean>>> getBraraTiaRecommend(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token,
            @Field("groupId") String groupId
    );

    //获取我的信息
    @FormUrlEncoded
    @POST("User/LoadMineInfo")
    Flowable<BaseData<UserMes>> getMineInfo(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token
    );

    /**
     * Returns a BaseTotalData-wrapped list. getHotRecommend posts to a different path and returns
     * a flat ListBaseData.
     */
    @FormUrlEncoded
    @POST("Index/GetAllHotCommunityList")
    Flowable<BaseData<BaseTotalData<CircleBean>>> getAllRecommend(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token,
            @Field("data") String data
    );

    /**
     * The Java parameter named string is sent as the data field.
     */
    @FormUrlEncoded
    @POST("Index/GetHotCommunityList")
    Flowable<ListBaseData<CircleBean>> getHotRecommend(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token,
            @Field("data") String string
    );

    /**
     * Posts to the same path as getHotRecommend. The only difference in the request is the extra
     * type field.
     */
    @FormUrlEncoded
    @POST("Index/GetHotCommunityList")
    Flowable<ListBaseData<CircleBean>> getMasterRecommend(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token,
            @Field("data") String string,
            @Field("type") String type
    );

    //校验码验证
    @FormUrlEncoded
    @POST("User/CheckUnBindValidateCode")
    Flowable<BaseData<String>> checkUnbindCode(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token,
            @Field("code") String verificationCode
    );


    //解绑获取信息校验码

    @FormUrlEncoded
    @POST("User/GetUnBindValidateCode")
    Flowable<BaseData<String>> getUnbindCode(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token
    );

    //获取推荐社圈列表
    @FormUrlEncoded
    @POST("Index/GetCommunityRecommendList")
    Flowable<ListBaseData<CircleBean>> getRecommend(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token
    );

    /**
     * Sends only the token; the reply is a flat list of InvitedUserBean.
     */
    @FormUrlEncoded
    @POST("User/GetUserInviteUserList")
    Flowable<ListBaseData<InvitedUserBean>> getInvitedList(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token
    );


    //设置登陆密码
    @FormUrlEncoded
    @POST("User/SetUserPwd")
    Flowable<BaseData<String>> setPassword(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token,
            @Field("pwd") String pwd
    );

    //获取博客url
    @FormUrlEncoded
    @POST("User/GetBlogUrl")
    Flowable<BaseData<String>> getBlog(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token,
            @Field("version") String platform
    );

    /**
     * GET with headers only. It parses the reply as a WalletHelpVo object instead of a plain
     * string.
     */
    @GET("User/GetWalletBlanceHelpRemark")
    Flowable<BaseData<WalletHelpVo>> getWalletBlanceHelpRemark(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign
    );

    //邀请大牛分享信息
    @FormUrlEncoded
    @POST("User/GetEnterAPPShare")
    Flowable<BaseData<ShareContentBean>> inviteBigMan(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token
    );

    //获取消息通知设置
    @FormUrlEncoded
    @POST("User/GetUserNotifyMessageInfo")
    Flowable<BaseData<NotifyMessage>> getNotifyMessage(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token
    );

    //获取系统消息通知
    @FormUrlEncoded
    @POST("Index/GetSystemMessage")
    Flowable<ListBaseData<MessageBean>> getSystemNotice(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token,
            @Field("data") String data
    );


    //保存消息通知设置
    @FormUrlEncoded
    @POST("User/SetUserNotifyMessageInfo")
    Flowable<BaseData<BannerBean>> saveNotifyMessage(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token,
            @Field("data") String data
    );


    /**
     * Sends showType next to the token. The reply is a flat list of CircleBean, with no paging
     * field.
     */
    @FormUrlEncoded
    @POST("Index/GetUserCommunityList")
    Flowable<ListBaseData<CircleBean>> getMyCircle(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token,
            @Field("showType") String showType
    );


    /**
     * Fetches banner ads for the token's owner as a list of BannerBean.
     */
    @FormUrlEncoded//推荐广告
    @POST("Index/GetAdvertiseList")
    Flowable<ListBaseData<BannerBean>> getRecommendBanner(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token
    );

    //收益明细
    @FormUrlEncoded
    @POST("UserWallet/GetUserBillList")
    Flowable<BaseData<InComeData>> getIncomeDatails(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token,
            @Field("data") String data
    );


    /**
     * The new community order is encoded in data by the caller, and the reply is only a string.
     */
    @FormUrlEncoded
    @POST("Index/SetUserCommunitySortNumber")
    Flowable<BaseData<String>> setCirclePosition(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token,
            @Field("data") String data);

    //获取隐私信息
    @FormUrlEncoded
    @POST("User/GetUserShowPost")
    Flowable<BaseData<PrivacyBean>> getSubjectPrivacy(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token
    );


    /**
     * Write side of getSubjectPrivacy. The read returns a PrivacyBean, while this call sends the
     * settings in data and gets back a string.
     */
    @FormUrlEncoded
    @POST("User/SetUserShowPost")
    Flowable<BaseData<String>> setSubjectPrivacy(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token,
            @Field("data") String data
    );

    /**
     * Returns the same ShareContentBean type as inviteBigMan, but from a different path.
     */
    @FormUrlEncoded
    @POST("User/GetAPPShare")
    Flowable<BaseData<ShareContentBean>> appShare(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token
    );

    /**
     * Multipart upload: the token goes as a text part named token, and the image as an unnamed
     * part that must carry its own form-data name.
     */
    @Multipart
    @POST("User/SetUserLogo")
    Flowable<BaseData<String>> saveUserLogo(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Part("token") RequestBody token,
            @Part MultipartBody.Part file
    );

    /**
     * Profile fields are sent together in the single data field. The reply is a plain string.
     */
    @FormUrlEncoded
    @POST("User/SetUserInfo")
    Flowable<BaseData<String>> saveUserInfo(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token,
            @Field("data") String data
    );

    /**
     * Phone binding details travel inside data, unlike getBindVerificationCode, which sends mobile
     * as its own field.
     */
    @FormUrlEncoded
    @POST("User/BindUserMobile")
    Flowable<BaseData<String>> bindPhone(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token,
            @Field("data") String data);

    /**
     * Requests a code for the given mobile. Unlike getUnbindCode, the number is sent explicitly
     * beside the token.
     */
    @FormUrlEncoded
    @POST("User/GetBindValidateCode")
    Flowable<BaseData<String>> getBindVerificationCode(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token,
            @Field("mobile") String mobile

    );

    /**
     * Returns the new-item count as a string inside BaseData, so callers parse the number
     * themselves.
     */
    @FormUrlEncoded
    @POST("Index/GetCommunityNewCount")
    Flowable<BaseData<String>> getCommunityNewCount(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token
    );


    //社圈操作
    @FormUrlEncoded
    @POST("Index/SetUserCommunityOperation")
    Flowable<BaseData<String>> circleAction(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token,
            @Field("data") String data);


    //查询系统是否开放
    @FormUrlEncoded
    @POST("User/CheckSystemIsOpen")
    Flowable<BaseData<SystemStatusBean>> checkSystemIsOpen(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token);

}
