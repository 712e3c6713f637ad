/*
 * Static entry points for server calls, grouped into nested classes that each lazily hold one or
 * two Retrofit service interfaces built by RetrofitManager. Most methods follow one path: put the
 * token and sometimes a few other arguments into a map, pair it with a fresh timestamp and UUID
 * nonce, let CommonUtils.createSign derive a signature from those three, and pass nonce,
 * timestamp, signature and the raw arguments to the service. The resulting Flowable runs its
 * request on an io thread, delivers on the Android main thread, is bound to the caller's
 * LifecycleTransformer and is handed to a BaseSubscriber. The community post upload is the
 * exception: it reports through sticky EventBus events and records in-flight post ids in
 * PostingIdCache. Chat calls mostly skip signing, and a few calls deliver on other threads or have
 * no lifecycle binding.
 */
package renrolin.net.modules;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.trello.rxlifecycle4.LifecycleTransformer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

import renrolin.Constants.PostFailEvent;
import renrolin.Constants.PostingIdCache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.BaseTotalData;
import renrolin.net.base.ListBaseData;
import renrolin.net.bean.ActionData;
import renrolin.net.bean.AddressBean;
import renrolin.net.bean.AskMeConfigBean;
import renrolin.net.bean.BannerBean;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CircleConfigBean;
import renrolin.net.bean.CircleIndexBean;
import renrolin.net.bean.CircleJoinInfoBean;
import renrolin.net.bean.CircleJoinInfoBean2;
import renrolin.net.bean.CircleMemberBean;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.CircleSearchResultBean;
import renrolin.net.bean.CircleSettingBean;
import renrolin.net.bean.CircleTypeBean;
import renrolin.net.bean.CodeBean;
import renrolin.net.bean.CommentBean;
import renrolin.net.bean.FileBean;
import renrolin.net.bean.FileSearchResultBean;
import renrolin.net.bean.GroupBean;
import renrolin.net.bean.InComeData;
import renrolin.net.bean.InvitedUserBean;
import renrolin.net.bean.JoinResultBean;
import renrolin.net.bean.LabelBean;
import renrolin.net.bean.LabelMapBean;
import renrolin.net.bean.LinkBean;
import renrolin.net.bean.LoginBean;
import renrolin.net.bean.LoginConfigBean;
import renrolin.net.bean.MessageBean;
import renrolin.net.bean.MultipleSearchResultBean;
import renrolin.net.bean.NewsMessage;
import renrolin.net.bean.NotifyMessage;
import renrolin.net.bean.PayTypeBean;
import renrolin.net.bean.PostCommentBean;
import renrolin.net.bean.PostReplyBean;
import renrolin.net.bean.PrepayOrderBean;
import renrolin.net.bean.PrivacyBean;
import renrolin.net.bean.ProductBean;
import renrolin.net.bean.ProductOrderBean;
import renrolin.net.bean.RedPacketsReceiveDetailsBean;
import renrolin.net.bean.RedPacketsStatusBean;
import renrolin.net.bean.RenewPayBean;
import renrolin.net.bean.RewardBean;
import renrolin.net.bean.RewardDetailBean;
import renrolin.net.bean.ShareContentBean;
import renrolin.net.bean.SubjectSearchResultBean;
import renrolin.net.bean.SystemStatusBean;
import renrolin.net.bean.UpLoadVoice;
import renrolin.net.bean.UserBean;
import renrolin.net.bean.UserDetailsInfoBean;
import renrolin.net.bean.UserMes;
import renrolin.net.bean.VersionBean;
import renrolin.net.dao.IdDao;
import renrolin.net.dao.MessageNetVo;
import renrolin.net.dao.SystemNoticeDao;
import renrolin.net.dao.UpLoadImage;
import renrolin.net.dao.WalletHelpVo;
import renrolin.net.service.ChatService;
import renrolin.net.service.CircleService;
import renrolin.net.service.DownloadService;
import renrolin.net.service.FileService;
import renrolin.net.service.UserService;
import renrolin.utils.CommonUtils;
import renrolin.utils.FileUtils;
import renrolin.utils.WebpUtils;
import renrolin.utils.dbutils.dao.impl.PostCacheImpl;
import renrolin.utils.dbutils.modle.PostCache;
import renrolin.utils.file.FileUtil;

/**
 * Has only static members; each nested class owns one or two lazily created services and exposes
 * static wrappers around them, so a call site passes plain strings and a subscriber and never
 * builds a signature itself.
 */
public class RetrofitRequest {

    /**
     * One shared transformer for every request: subscribeOn(io) runs the HTTP call on the io pool,
     * and observeOn(mainThread) moves onNext, onError and onComplete to the Android main thread,
     * so subscriber callbacks may touch views. It is declared raw so that a single instance can
     * serve every element type.
     */
    private static final FlowableTransformer networkSchedulersTransformer =
            upstream -> upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

    /**
     * The unchecked cast holds because the transformer only switches threads and never reads or
     * changes the items, so it works the same whatever T is.
     */
    @SuppressWarnings("unchecked")
    public static <T> FlowableTransformer<T, T> networkSchedulers() {
        // Returns the same instance on every call, so no transformer is allocated per request.
        return (FlowableTransformer<T, T>) networkSchedulersTransformer;
    }

    /**
     * 用户接口
     */
    public static class User {
        /**
         * Null until the first User call; getUserService then creates it once and every later User
         * method reuses it.
         */
        private static UserService userService;

        /**
         * Double-checked lazy creation: the outer null test skips the lock once the service
         * exists, and the inner test inside the lock stops two threads that both saw null from
         * each building a service.
         */
        private static UserService getUserService() {
            if (userService == null) {
                synchronized (User.class) {
                    if (userService == null)
                        userService = RetrofitManager.createUserApi(UserService.class);
                }
            }
            return userService;
        }

        /**
         * Signs only the token and asks whether the system is open. The lifecycle transformer is
         * composed after the scheduler switch, so the caller's lifecycle can end the stream, and a
         * BaseData<SystemStatusBean> arrives on the main thread while it is still bound.
         */
        public static void checkSystemIsOpen(LifecycleTransformer transformer, String token, BaseSubscriber<BaseData<SystemStatusBean>> subscriber) {
            // Only keys placed in this map go into createSign; an argument that is passed to the
            // service but not put here travels unsigned.
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            // Timestamp and nonce are read once into locals because the very values that feed the
            // signature are the ones sent; a fresh UUID per call gives two identical requests
            // different signatures.
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .checkSystemIsOpen(nonce, timestamp, sign, token)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Takes no LifecycleTransformer, so nothing ties this request to a screen: its result
         * still reaches the subscriber on the main thread after the caller has gone. Only the
         * token is signed; groupId is sent as an extra unsigned argument.
         */
        public static void getBraraTiaRecommend(String token, String groupId, BaseSubscriber<BaseData<BaseTotalData<CircleBean>>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .getBraraTiaRecommend(nonce, timestamp, sign, token, groupId)
                    .compose(networkSchedulers())
                    .safeSubscribe(subscriber);
        }

        /**
         * Fetches a count wrapped in BaseData<String>; the token is the only argument and the only
         * signed key.
         */
        public static void getCommunityNewCount(LifecycleTransformer transformer, String token, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .getCommunityNewCount(nonce, timestamp, sign, token)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Both token and mobile enter the signature map, so the number the code is sent to is
         * covered by the signature as well as passed to the service.
         */
        public static void getBindVerificationCode(LifecycleTransformer transformer, String token, String mobile, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("mobile", mobile);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .getBindVerificationCode(nonce, timestamp, sign, token, mobile)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Only the token is signed; the verification code goes to the service as a plain argument
         * outside the signature map.
         */
        public static void bindPhone(LifecycleTransformer transformer, String token, String code, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .bindPhone(nonce, timestamp, sign, token, code)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * The password enters the signature map under the key pwd, the same key accountLogin and
         * accountRegister use, and is also passed as a separate service argument.
         */
        public static void setPassword(LifecycleTransformer transformer, String token, String password, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("pwd", password);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .setPassword(nonce, timestamp, sign, token, password)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);

        }

        /**
         * Requests an unbind code; the token is the only argument sent and the only one signed.
         */
        public static void getUnbindCode(LifecycleTransformer transformer, String token, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .getUnbindCode(nonce, timestamp, sign, token)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Signs token and code together, so the code typed by the user is covered by the
         * signature, which bindPhone does not do for its code.
         */
        public static void checkUnbindCode(LifecycleTransformer transformer, String token, String code, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("code", code);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .checkUnbindCode(nonce, timestamp, sign, token, code)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Runs before a token exists, so the signature covers code, deviceToken and a platform
         * value instead. The literal "0" stored under platform is also passed as the last service
         * argument; keep the two literals equal when changing either.
         */
        public static void firstLogin(LifecycleTransformer transformer, String code, String deviceToken, BaseSubscriber<BaseData<LoginBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("code", code);
            params.put("deviceToken", deviceToken);
            params.put("platform", "0");
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .firstLogin(nonce, timestamp, sign, code, deviceToken, "0")
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * name, openid, deviceToken and platform "0" are always signed, while avatar joins the map
         * only when logo is non-empty; logo itself is handed to the service in every case,
         * including when empty or null.
         */
        public static void getUserData(LifecycleTransformer transformer, String openId, String deviceToken, String logo, String nickName, BaseSubscriber<BaseData<LoginBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("openid", openId);
            params.put("deviceToken", deviceToken);
            if (!TextUtils.isEmpty(logo))
                params.put("avatar", logo);
            params.put("name", nickName);
            params.put("platform", "0");
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .getUserData(nonce, timestamp, sign, openId, deviceToken, logo, nickName, "0")
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Returns banners as ListBaseData<BannerBean>; only the token is sent and signed.
         */
        public static void getRecommendBanner(LifecycleTransformer transformer, String token, BaseSubscriber<ListBaseData<BannerBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .getRecommendBanner(nonce, timestamp, sign, token)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Returns a plain list of CircleBean with a token-only signature, delivered on the main
         * thread while the caller's lifecycle allows.
         */
        public static void getRecommend(LifecycleTransformer transformer, String token, BaseSubscriber<ListBaseData<CircleBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .getRecommend(nonce, timestamp, sign, token)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * courseId is forwarded to the service but left out of the signature map.
         */
        public static void getHotRecommend(LifecycleTransformer transformer, String token, String courseId, BaseSubscriber<ListBaseData<CircleBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .getHotRecommend(nonce, timestamp, sign, token, courseId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * A type value of "2" is both signed and passed as the last service argument, while
         * subjectId is sent unsigned; as in firstLogin, the two literals need to stay identical.
         */
        public static void getMasterRecommend(LifecycleTransformer transformer, String token, String subjectId, BaseSubscriber<ListBaseData<CircleBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("type", "2");
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .getMasterRecommend(nonce, timestamp, sign, token, subjectId, "2")
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Same inputs as getMasterRecommend minus the type value, and the result is paged as
         * BaseTotalData instead of a flat list.
         */
        public static void getAllRecommend(LifecycleTransformer transformer, String token, String subjectId, BaseSubscriber<BaseData<BaseTotalData<CircleBean>>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .getAllRecommend(nonce, timestamp, sign, token, subjectId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Returns GroupBean entries in a flat list; the token is the only argument.
         */
        public static void getCourseType(LifecycleTransformer transformer, String token, BaseSubscriber<ListBaseData<GroupBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);

            getUserService()
                    .getCourseType(nonce, timestamp, sign, token)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * showType is both signed and forwarded, so the value in the map and the value passed to
         * the service are the same string.
         */
        public static void getMyCircle(LifecycleTransformer transformer, String token, String showType, BaseSubscriber<ListBaseData<CircleBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("showType", showType);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .getMyCircle(nonce, timestamp, sign, token, showType)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * typeId is sent unsigned; the result is a paged BaseTotalData of circles.
         */
        public static void getCourseList(LifecycleTransformer transformer, String token, String typeId, BaseSubscriber<BaseData<BaseTotalData<CircleBean>>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .getCourseList(nonce, timestamp, sign, token, typeId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Sends one id with a token-only signature and gets back a bare string in BaseData.
         */
        public static void setCirclePosition(LifecycleTransformer transformer, String token, String id, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .setCirclePosition(nonce, timestamp, sign, token, id)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * The page index is not sent as a field of its own: it is wrapped in a SystemNoticeDao and
         * serialised by Gson into a JSON string, which becomes the last argument. Only the token
         * is signed.
         */
        public static void getSystemNotice(LifecycleTransformer transformer, String token, int index, BaseSubscriber<ListBaseData<MessageBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            SystemNoticeDao dao = new SystemNoticeDao(index);
            // A new Gson is created per call; the string it produces depends only on the fields of
            // the SystemNoticeDao built from index.
            String jsonString = new Gson().toJson(dao);
            getUserService()
                    .getSystemNotice(nonce, timestamp, sign, token, jsonString)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Fetches the current user's profile as UserMes with a token-only signature.
         */
        public static void getMineInfo(LifecycleTransformer transformer, String token, BaseSubscriber<BaseData<UserMes>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .getMineInfo(nonce, timestamp, sign, token)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * jsonObject is a JSON string prepared by the caller and forwarded untouched and unsigned.
         */
        public static void saveUserInfo(LifecycleTransformer transformer, String token, String jsonObject, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .saveUserInfo(nonce, timestamp, sign, token, jsonObject)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Uploads the avatar as a multipart request. With an empty path imagePart stays null and
         * the request is still made, handing null to the service for the image part.
         */
        public static void saveUserLogo(LifecycleTransformer transformer, String token, String imageUrl, BaseSubscriber<BaseData<String>> subscriber) {
            MultipartBody.Part imagePart = null;
            if (!TextUtils.isEmpty(imageUrl)) {
                // The extension and MIME type both come from FileUtils; the form field is image
                // and the uploaded filename is image.<extension>, so b.jpg, whose extension
                // FileUtils reports as jpg, goes up as image.jpg whatever its real name.
                File iconFile = new File(imageUrl);
                String suffix1 = FileUtils.getExtension(iconFile);
                String type1 = FileUtils.getMimeType(iconFile);
                RequestBody iconBody = RequestBody.create(MediaType.parse(type1), iconFile);
                imagePart = MultipartBody.Part.createFormData("image", "image." + suffix1, iconBody);
            }

            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            // In this multipart call the token is sent as its own RequestBody part with a null
            // media type rather than as a plain String, and only the token is signed.
            getUserService()
                    .saveUserLogo(nonce,
                            timestamp,
                            sign,
                            RequestBody.create(null, token),
                            imagePart)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Reads notification settings; the token is the only argument.
         */
        public static void getNotifyMessage(LifecycleTransformer transformer, String token, BaseSubscriber<BaseData<NotifyMessage>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .getNotifyMessage(nonce, timestamp, sign, token)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Saves notification settings passed in as a JSON string and returns the updated UserMes;
         * only the token is signed.
         */
        public static void saveNotifyMessage(LifecycleTransformer transformer, String token, String jsonObject, BaseSubscriber<BaseData<UserMes>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .saveNotifyMessage(nonce, timestamp, sign, token, jsonObject)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Forwards to the service method getIncomeDatails; json carries the query unsigned and the
         * result is InComeData.
         */
        public static void getIncomeDetails(LifecycleTransformer transformer, String token, String json, BaseSubscriber<BaseData<InComeData>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .getIncomeDatails(nonce, timestamp, sign, token, json)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * The id argument enters the signature map under the key version and is passed as the last
         * service argument, so the map key and the parameter name differ.
         */
        public static void getBlog(LifecycleTransformer transformer, String token, String id, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("version", id);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .getBlog(nonce,
                            timestamp,
                            sign,
                            token,
                            id)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Reads privacy settings as PrivacyBean with a token-only signature.
         */
        public static void getSubjectPrivacy(LifecycleTransformer transformer, String token, BaseSubscriber<BaseData<PrivacyBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .getSubjectPrivacy(nonce,
                            timestamp,
                            sign,
                            token)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Uses neither networkSchedulers nor a lifecycle: the call runs on io and callbacks arrive
         * on a thread from Schedulers.newThread(), not the main thread, so the subscriber cannot
         * update views directly and the request outlives any screen.
         */
        public static void setSubjectPrivacy(String token, String privacy, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .setSubjectPrivacy(nonce,
                            timestamp,
                            sign,
                            token,
                            privacy)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.newThread())
                    .safeSubscribe(subscriber);
        }

        /**
         * Fetches content for sharing the app as ShareContentBean; token is the only argument.
         */
        public static void appShare(LifecycleTransformer transformer, String token, BaseSubscriber<BaseData<ShareContentBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .appShare(nonce,
                            timestamp,
                            sign,
                            token)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Returns ShareContentBean like appShare but from the service method inviteBigMan.
         */
        public static void inviteBigMan(LifecycleTransformer transformer, String token, BaseSubscriber<BaseData<ShareContentBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .inviteBigMan(nonce,
                            timestamp,
                            sign,
                            token)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Lists invited users; the token is the only argument and the only signed key.
         */
        public static void getInvitedList(LifecycleTransformer transformer, String token, BaseSubscriber<ListBaseData<InvitedUserBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .getInvitedList(nonce,
                            timestamp,
                            sign,
                            token)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);

        }

        /**
         * communityId is forwarded to the service but not signed; the reply is a bare string.
         */
        public static void circleAction(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getUserService()
                    .circleAction(nonce,
                            timestamp,
                            sign,
                            token,
                            communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Takes no token or parameters: createSign gets an empty map, so the signature depends
         * only on the timestamp and nonce.
         */
        public static void getLoginConfig(LifecycleTransformer transformer, BaseSubscriber<BaseData<LoginConfigBean>> subscriber) {
            HashMap<String, String> map = new HashMap<>();
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(map, timestamp, nonce);
            getUserService()
                    .getLoginConfig(nonce, timestamp, sign)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * nickname and avatar are sent to the service, but the signature map stays empty, so
         * neither is covered by the sign.
         */
        public static void LoginFromBraraTiaGroup(LifecycleTransformer transformer, String nickname, String avatar, BaseSubscriber<BaseData<LoginBean>> subscriber) {
            HashMap<String, String> map = new HashMap<>();
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(map, timestamp, nonce);
            getUserService()
                    .LoginFromBraraTiaGroup(nonce, timestamp, sign, nickname, avatar)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Same empty-map signing as getLoginConfig; the result is a WalletHelpVo.
         */
        public static void getWalletBlanceHelpRemark(LifecycleTransformer transformer, BaseSubscriber<BaseData<WalletHelpVo>> subscriber) {
            HashMap<String, String> map = new HashMap<>();
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(map, timestamp, nonce);
            getUserService()
                    .getWalletBlanceHelpRemark(nonce, timestamp, sign)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Empty-map signing; the agreement arrives as a string in BaseData.
         */
        public static void getUserAgreement(LifecycleTransformer transformer, BaseSubscriber<BaseData<String>> subscriber) {
            HashMap<String, String> map = new HashMap<>();
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(map, timestamp, nonce);
            getUserService()
                    .getUserAgreement(nonce, timestamp, sign)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Empty-map signing, like getUserAgreement, against the service method getBlanceHelp.
         */
        public static void getBlanceHelp(LifecycleTransformer transformer, BaseSubscriber<BaseData<String>> subscriber) {
            HashMap<String, String> map = new HashMap<>();
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(map, timestamp, nonce);
            getUserService()
                    .getBlanceHelp(nonce, timestamp, sign)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Signs mobile, pwd, platform and deviceToken. The service argument order is account, pwd,
         * platform, deviceToken, which differs from firstLogin, where platform comes last.
         */
        public static void accountLogin(LifecycleTransformer transformer, String account, String pwd, String deviceToken, BaseSubscriber<BaseData<LoginBean>> subscriber) {
            Map<String, String> map = new HashMap<>();
            map.put("mobile", account);
            map.put("pwd", pwd);
            map.put("platform", "0");
            map.put("deviceToken", deviceToken);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(map, timestamp, nonce);
            getUserService()
                    .accountLogin(nonce, timestamp, sign, account, pwd, "0", deviceToken)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Same four signed keys as accountLogin, with phone stored under mobile; the result is a
         * LoginBean.
         */
        public static void accountRegister(LifecycleTransformer transformer, String phone, String pwd, String deviceToken, BaseSubscriber<BaseData<LoginBean>> subscriber) {
            Map<String, String> map = new HashMap<>();
            map.put("mobile", phone);
            map.put("pwd", pwd);
            map.put("platform", "0");
            map.put("deviceToken", deviceToken);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(map, timestamp, nonce);
            getUserService()
                    .accountRegister(nonce, timestamp, sign, phone, pwd, "0", deviceToken)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }
    }

    /**
     * 文件上传接口
     */
    public static class FileFactory {
        /**
         * Null until the first FileFactory call; getFileService then builds it through
         * RetrofitManager.createFileApi.
         */
        private static FileService fileService;

        /**
         * Same double-checked creation as getUserService, but locked on FileFactory.class, so file
         * and user services never wait on each other.
         */
        private static FileService getFileService() {
            if (fileService == null) {
                synchronized (FileFactory.class) {
                    if (fileService == null)
                        fileService = RetrofitManager.createFileApi(FileService.class);
                }
            }
            return fileService;
        }

        /**
         * Sends the recording under the form field voice with the filename voice.<extension>. An
         * empty voiceUrl still produces a request, with filePart left null.
         */
        public static void uploadVoiceFile(LifecycleTransformer composeTransformer, String token, String voiceUrl, BaseSubscriber<BaseData<UpLoadVoice>> subscriber) {
            MultipartBody.Part filePart = null;
            if (!TextUtils.isEmpty(voiceUrl)) {
                File file = new File(voiceUrl);
                String suffix = FileUtils.getExtension(file);
                String type = FileUtils.getMimeType(file);
                // The file is streamed from disk when OkHttp writes the request, so the path has
                // to stay readable until the upload finishes.
                RequestBody fileBody = RequestBody.create(MediaType.parse(type), file);
                filePart = MultipartBody.Part.createFormData("voice", "voice." + suffix, fileBody);
            }
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);

            getFileService()
                    .uploadVoiceFile(
                            nonce,
                            timestamp,
                            sign,
                            RequestBody.create(null, token),
                            filePart
                    )
                    .compose(networkSchedulers())
                    .compose(composeTransformer)
                    .safeSubscribe(subscriber);

        }

        /**
         * Neither signed nor lifecycle-bound, and delivered on the main thread. The filename is
         * the current millisecond count plus the extension, for example 123456.txt for a file with
         * extension txt.
         */
        public static void uploadLogFile(String path, BaseSubscriber<BaseData<String>> subscriber) {
            MultipartBody.Part filePart = null;
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                String suffix = FileUtils.getExtension(file);
                String type = FileUtils.getMimeType(file);
                RequestBody fileBody = RequestBody.create(MediaType.parse(type), file);
                filePart = MultipartBody.Part.createFormData("log", System.currentTimeMillis() + "." + suffix, fileBody);
            }

            // With an empty path no request is made and the subscriber receives no callback at
            // all, whereas uploadVoiceFile still sends a request without a file.
            if (filePart != null)
                getFileService()
                        .uploadLogFile(
                                filePart
                        )
                        .compose(networkSchedulers())
                        .safeSubscribe(subscriber);

        }

        /**
         * The caller builds the whole body; the token is signed here but not added to imgs, which
         * is sent exactly as given.
         */
        public static void uploadMultiFile(LifecycleTransformer transformer, String token, RequestBody imgs, BaseSubscriber<ListBaseData<UpLoadImage>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getFileService()
                    .uploadMultiFile(
                            nonce,
                            timestamp,
                            sign,
                            imgs)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }
    }

    /**
     * Downloads use a separate service from RetrofitManager.createDownloadApi, with its own lock
     * and lazy field.
     */
    public static class FileDownload {
        private static DownloadService downloadService;

        private static DownloadService getDownloadService() {
            if (downloadService == null) {
                synchronized (FileDownload.class) {
                    if (downloadService == null)
                        downloadService = RetrofitManager.createDownloadApi(DownloadService.class);
                }
            }
            return downloadService;
        }

        /**
         * Unsigned: the URL is passed as is. It subscribes with plain subscribe rather than
         * safeSubscribe and delivers the ResponseBody on a new thread, so reading the stream in
         * onNext does not block the main thread; no lifecycle ends it.
         */
        public static void downloadFile(String url, BaseSubscriber<ResponseBody> subscriber) {
            getDownloadService()
                    .downloadFile(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.newThread())
                    .subscribe(subscriber);
        }
    }

    /**
     * 聊天接口
     */
    public static class Chat {
        /**
         * Two instances of the same ChatService interface built by different RetrofitManager
         * factories; refusedQuest and aggreReuqest use chatMessage, and every other chat call uses
         * chatService.
         */
        private static ChatService chatService;
        private static ChatService chatMessage;

        /**
         * Creates chatService on first use; it shares the Chat.class lock with getChatMessage, so
         * creating one briefly blocks creating the other.
         */
        private static ChatService getChatService() {
            if (chatService == null) {
                synchronized (Chat.class) {
                    if (chatService == null)
                        chatService = RetrofitManager.createChatApi(ChatService.class);
                }
            }
            return chatService;
        }

        /**
         * Same double-checked pattern as getChatService, but built by createChatMesApi.
         */
        private static ChatService getChatMessage() {
            if (chatMessage == null) {
                synchronized (Chat.class) {
                    if (chatMessage == null)
                        chatMessage = RetrofitManager.createChatMesApi(ChatService.class);
                }
            }
            return chatMessage;
        }

        /**
         * Chat calls like this pass the token straight through with no nonce, timestamp or
         * signature.
         */
        public static void logout(LifecycleTransformer transformer, String token, BaseSubscriber<BaseData<String>> subscriber) {
            getChatService().logout(token)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Forwards to the service method CheckToken with the login type; unsigned.
         */
        public static void checkToken(LifecycleTransformer transformer, String token, String loginType, BaseSubscriber<BaseData<String>> subscriber) {
            getChatService().CheckToken(token, loginType)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Passes two type strings alongside the token to removeChatInAll; unsigned.
         */
        public static void removechat_InAll(LifecycleTransformer transformer, String token, String types1, String types2, BaseSubscriber<BaseData<String>> subscriber) {
            getChatService().removeChatInAll(token, types1, types2)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Removes one message by id, passing a type and a second type string; unsigned.
         */
        public static void removechatbyid_InAll(LifecycleTransformer transformer, String token, String messageId, String type, String types2, BaseSubscriber<BaseData<String>> subscriber) {
            getChatService().removeChatByIdInAll(token, messageId, type, types2)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Not lifecycle-bound, so the result reaches the subscriber on the main thread even after
         * the caller is gone.
         */
        public static void getAppMsg(String token, String loginType, String did, BaseSubscriber<BaseData<NewsMessage>> subscriber) {
            getChatService().getAppMsg(token, loginType, did)
                    .compose(networkSchedulers())
                    .safeSubscribe(subscriber);
        }

        /**
         * Lists ActionData for a type and login type; unsigned and bound to the caller's
         * lifecycle.
         */
        public static void getAppMessagesV2(LifecycleTransformer transformer, String token, String type, String loginType, BaseSubscriber<ListBaseData<ActionData>> subscriber) {
            getChatService().getAppMessagesV2(token, type, loginType)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Lists MessageNetVo entries for one type; unsigned.
         */
        public static void getListMessages(LifecycleTransformer transformer, String token, String type, BaseSubscriber<ListBaseData<MessageNetVo>> subscriber) {
            getChatService().getListMessages(token, type)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Deletes list messages by id; unsigned, lifecycle-bound.
         */
        public static void deleteListMessages(LifecycleTransformer transformer, String token, String messageId, BaseSubscriber<BaseData<String>> subscriber) {
            getChatService().deleteListMessages(token, messageId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Fetches one conversation's ActionData by messageId and did; unsigned.
         */
        public static void getChatMessageList(LifecycleTransformer transformer, String token, String messageId, String did, BaseSubscriber<ListBaseData<ActionData>> subscriber) {
            getChatService().getChatMessageList(token, messageId, did)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Not lifecycle-bound and unsigned; the reply type is BaseData<NewsMessage>.
         */
        public static void exchangeXingeToken(String token, String xinge_token, BaseSubscriber<BaseData<NewsMessage>> subscriber) {
            getChatService().exchangeXingeToken(token, xinge_token)
                    .compose(networkSchedulers())
                    .safeSubscribe(subscriber);
        }

        /**
         * One of the two signed chat calls, both going through chatMessage; requestId is forwarded
         * unsigned and the result is AskMeConfigBean.
         */
        public static void refusedQuest(LifecycleTransformer transformer, String token, String requestId, BaseSubscriber<BaseData<AskMeConfigBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getChatMessage().refusedRequest(nonce, timestamp, sign, token, requestId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Mirror of refusedQuest calling aggreRequest, with the same signing and result type.
         */
        public static void aggreReuqest(LifecycleTransformer transformer, String token, String requestId, BaseSubscriber<BaseData<AskMeConfigBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getChatMessage().aggreRequest(nonce, timestamp, sign, token, requestId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Unsigned and not lifecycle-bound; results still arrive on the main thread.
         */
        public static void removeAboutMe(String token, String messageId, BaseSubscriber<BaseData<NewsMessage>> subscriber) {
            getChatService().removeAboutMe(token, messageId)
                    .compose(networkSchedulers())
                    .safeSubscribe(subscriber);
        }

        /**
         * Takes only the token; unsigned and not lifecycle-bound.
         */
        public static void setReadById(String token, BaseSubscriber<BaseData<NewsMessage>> subscriber) {
            getChatService().setReadById(token)
                    .compose(networkSchedulers())
                    .safeSubscribe(subscriber);
        }

        /**
         * Forwards to the service method removeSyetem; unsigned, no lifecycle binding.
         */
        public static void removeSystem(String token, String messageId, BaseSubscriber<BaseData<NewsMessage>> subscriber) {
            getChatService().removeSyetem(token, messageId)
                    .compose(networkSchedulers())
                    .safeSubscribe(subscriber);
        }

        /**
         * Removes a chat by suId; unsigned, bound to the caller's lifecycle.
         */
        public static void removeChat(LifecycleTransformer transformer, String token, String suId, BaseSubscriber<BaseData<NewsMessage>> subscriber) {
            getChatService().removeChat(token, suId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Sends the device token with the user token; unsigned.
         */
        public static void sendClient(LifecycleTransformer transformer, String token, String deviceToken, BaseSubscriber<BaseData<NewsMessage>> subscriber) {
            getChatService().sendClient(token, deviceToken)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }
    }

    /**
     * 圈子及下属所有模块接口
     */
    public static class Circle {
        /**
         * Null until the first Circle call; every Circle method, including the background post
         * upload, shares this one instance.
         */
        private static CircleService circleService;

        /**
         * Same double-checked creation, locked on Circle.class and built by createCircleApi.
         */
        private static CircleService getCircleService() {
            if (circleService == null) {
                synchronized (Circle.class) {
                    if (circleService == null)
                        circleService = RetrofitManager.createCircleApi(CircleService.class);
                }
            }
            return circleService;
        }

        /**
         * Lists payment types; only the token is sent and signed.
         */
        public static void getPayType(LifecycleTransformer transformer, String token, BaseSubscriber<ListBaseData<PayTypeBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getPayType(nonce, timestamp, sign, token)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);

        }

        /**
         * postId is forwarded unsigned; the reply is a bare string.
         */
        public static void setCommunityPostStatus(LifecycleTransformer transformer, String token, String postId, BaseSubscriber<BaseData<String>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);

            getCircleService()
                    .setCommunityPostStatus(nonce, timestamp, sign, token, postId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Sends a like for postId; only the token is signed.
         */
        public static void setLikes(LifecycleTransformer transformer, String token, String postId, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .setLikes(nonce, timestamp, sign, token, postId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * With an image, it compresses it first and then calls sendComment; without one it calls
         * sendComment straight away on the caller's thread.
         */
        public static void setComment(LifecycleTransformer transformer, Context context, String token, String data, String imageUri, BaseSubscriber<BaseData<CommentBean>> subscriber) {
            if (!TextUtils.isEmpty(imageUri)) {
                List<String> list = new ArrayList<>();
                list.add(imageUri);
                // Luban compresses the single image on an io thread, then observeOn(newThread)
                // runs sendComment off the main thread. If compression throws, the error consumer
                // sends the original imageUri, so the comment still goes out. The Disposable is
                // not kept, so the lifecycle can cancel only the request built inside sendComment,
                // not this step.
                Flowable.just(list)
                        .observeOn(Schedulers.io())
                        .map(list1 -> Luban.with(context).load(list1).get())
                        .observeOn(Schedulers.newThread())
                        .subscribe(files -> sendComment(transformer, token, data, files.get(0).getAbsolutePath(), subscriber), throwable -> sendComment(transformer, token, data, imageUri, subscriber));
            } else
                sendComment(transformer, token, data, imageUri, subscriber);
        }


        /**
         * Builds the multipart form itself: token and data as text parts, then an optional image
         * part. The signature still covers only the token, even though the token is also inside
         * the body.
         */
        public static void sendComment(LifecycleTransformer transformer, String token, String data, String imageUri, BaseSubscriber<BaseData<CommentBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            // FORM type makes this a multipart/form-data body, so each addFormDataPart becomes one
            // named field.
            MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("token", token)
                    .addFormDataPart("data", data);
            //添加图片
            if (!TextUtils.isEmpty(imageUri)) {
                // The image goes under the field image with the filename image.<extension>, the
                // extension and MIME type both read by FileUtils.
                File icon = new File(imageUri);
                String type3 = FileUtils.getMimeType(icon);
                String suffix3 = FileUtils.getExtension(icon);
                RequestBody fileBody = RequestBody.create(MediaType.parse(type3), icon);
                multipartBody.addFormDataPart("image", "image." + suffix3, fileBody);
            }

            // The builder is consumed here; any part added after build() would not be sent.
            MultipartBody finalBody = multipartBody.build();
            getCircleService()
                    .setComment(nonce, timestamp, sign, finalBody)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);

        }


        /**
         * Signs all three inputs (token, communityId, userId) and forwards the same three.
         */
        public static void getUserDetailsInfo(LifecycleTransformer transformer, String token, String communityId, String userId, BaseSubscriber<BaseData<UserDetailsInfoBean>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("communityId", communityId);
            params.put("userId", userId);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);

            getCircleService()
                    .getUserDetailsInfo(nonce, timestamp, sign, token, communityId, userId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);

        }

        /**
         * Signs token and postId; no lifecycle is attached, so the count update completes even if
         * the screen closes.
         */
        public static void updateShareNumber(String token, String postId, BaseSubscriber<BaseData<String>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("postId", postId);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);

            getCircleService()
                    .updateShareNumber(nonce, timestamp, sign, token, postId)
                    .compose(networkSchedulers())
                    .safeSubscribe(subscriber);

        }

        /**
         * communityId is forwarded unsigned; the result is a CircleIndexBean.
         */
        public static void getCommunityIndex(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<BaseData<CircleIndexBean>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);

            getCircleService()
                    .getCommunityIndex(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Lists circle types with a token-only signature.
         */
        public static void getCircleType(LifecycleTransformer transformer, String token, BaseSubscriber<ListBaseData<CircleTypeBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getCircleType(nonce, timestamp, sign, token)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * A literal "2.0" is passed as the first service argument ahead of the nonce, the same as
         * in getNewestPost, getPostIndex and getUserPost; communityId is unsigned.
         */
        public static void getCommunityPostList(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<BaseData<BaseTotalData<CirclePostDetailsBean>>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);

            getCircleService()
                    .getCommunityPostList("2.0", nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);

        }

        /**
         * Sends token and nickname as text parts and, when a usable file is found, an image part;
         * a missing or unusable path still sends the request without the image.
         */
        public static void setUserAvatar(LifecycleTransformer transformer, String token, String nickname, String filePath, BaseSubscriber<BaseData<String>> subscriber) {

            MultipartBody.Part filePart = null;

            if (!TextUtils.isEmpty(filePath)) {
                File file = null;
                // Paths beginning with content: go through URI parsing and File(URI); if either
                // throws, the error is only printed, file stays null and no image part is
                // attached.
                if (filePath.startsWith("content:")) {
                    try {
                        file = new File(new URI(filePath));
                    } catch (URISyntaxException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other non-empty path is taken as a filesystem path as is.
                    file = new File(filePath);
                }
                // The part is built only for a non-null file; the name sent is image.<extension>
                // whatever the original filename was.
                if (file != null) {
                    String suffix = FileUtils.getExtension(file);
                    String type = FileUtils.getMimeType(file);
                    RequestBody fileBody = RequestBody.create(MediaType.parse(type), file);
                    filePart = MultipartBody.Part.createFormData("image", "image." + suffix, fileBody);
                }
            }

            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);

            getCircleService()
                    .setUserAvatar(nonce, timestamp, sign,
                            RequestBody.create(null, token),
                            RequestBody.create(null, nickname),
                            filePart)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);

        }

        /**
         * Same file handling as setUserAvatar; name goes as a text part and the created CircleBean
         * comes back.
         */
        public static void addCircle(LifecycleTransformer transformer, String token, String name, String filePath, BaseSubscriber<BaseData<CircleBean>> subscriber) {

            MultipartBody.Part filePart = null;

            if (!TextUtils.isEmpty(filePath)) {
                File file = null;
                // Identical content: branch to setUserAvatar; a URI that cannot become a File
                // leaves the new circle without an image.
                if (filePath.startsWith("content:")) {
                    try {
                        file = new File(new URI(filePath));
                    } catch (URISyntaxException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else {
                    file = new File(filePath);
                }
                if (file != null) {
                    String suffix = FileUtils.getExtension(file);
                    String type = FileUtils.getMimeType(file);
                    RequestBody fileBody = RequestBody.create(MediaType.parse(type), file);
                    filePart = MultipartBody.Part.createFormData("image", "image." + suffix, fileBody);
                }
            }

            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);

            getCircleService()
                    .addCircle(nonce, timestamp, sign,
                            RequestBody.create(null, token),
                            RequestBody.create(null, name),
                            filePart)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);

        }

        /**
         * Fetches a statement text with a token-only signature.
         */
        public static void getStatement(LifecycleTransformer transformer, String token, BaseSubscriber<BaseData<String>> subscriber) {

            Map<String, String> map = new HashMap<>();
            map.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(map, timestamp, nonce);
            getCircleService()
                    .getStatement(nonce, timestamp, sign, token)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Signs communityId as well as the token.
         */
        public static void getCircleSetting(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<BaseData<CircleSettingBean>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("communityId", communityId);
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getCircleSetting(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * The nickname is forwarded unsigned.
         */
        public static void setUserCircleNickname(LifecycleTransformer transformer, String token, String nickname, BaseSubscriber<BaseData<String>> subscriber) {


            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .setUserCircleNickname(nonce, timestamp, sign, token, nickname)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Only the token is signed; communityId travels unsigned.
         */
        public static void applyCommunityRefuse(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<BaseData<String>> subscriber) {


            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .applyCommunityRefuse(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * communityId is signed under the key id, not communityId, while being passed to the
         * service as its own argument.
         */
        public static void checkCurrentCanRefund(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<BaseData<String>> subscriber) {


            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("id", communityId);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .checkCurrentCanRefund(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Starts a refund for communityId; only the token is signed.
         */
        public static void communityRefund(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<BaseData<String>> subscriber) {


            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .communityRefund(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Removes a refund by refundId; token-only signature.
         */
        public static void removeUserRefund(LifecycleTransformer transformer, String token, String refundId, BaseSubscriber<BaseData<String>> subscriber) {


            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .removeUserRefund(nonce, timestamp, sign, token, refundId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Forwards circleAutograph unsigned.
         */
        public static void setUserSign(LifecycleTransformer transformer, String token, String circleAutograph, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .setUserSign(nonce, timestamp, sign, token, circleAutograph)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Lists circle members; communityId is unsigned, unlike getAtMember, which signs it.
         */
        public static void getCircleMember(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<ListBaseData<CircleMemberBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getCircleMember(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Signs communityId with the token; returns members in the same CircleMemberBean shape as
         * getCircleMember.
         */
        public static void getAtMember(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<ListBaseData<CircleMemberBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("communityId", communityId);
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getAtMember(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Sends one id with a token-only signature.
         */
        public static void setMemberStatus(LifecycleTransformer transformer, String token, String id, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .setMemberStatus(nonce, timestamp, sign, token, id)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Only the token is signed here, whereas checkCurrentCanRefund also signs the community id
         * under id.
         */
        public static void checkCanRefund(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .checkCanRefund(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Signs both token and communityId and returns one CircleBean.
         */
        public static void getCircleInfo(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<BaseData<CircleBean>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("communityId", communityId);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getCircleInfo(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Sends token and name as text parts plus an optional image part. Unlike setUserAvatar
         * there is no content: handling: icon is always opened with new File(icon).
         */
        public static void editCircleInfo(LifecycleTransformer transformer, String token, String name, String icon, BaseSubscriber<BaseData<String>> subscriber) {

            MultipartBody.Part imagePart = null;

            if (!TextUtils.isEmpty(icon)) {
                File iconFile = new File(icon);
                String suffix1 = FileUtils.getExtension(iconFile);
                String type1 = FileUtils.getMimeType(iconFile);
                RequestBody iconBody = RequestBody.create(MediaType.parse(type1), iconFile);
                imagePart = MultipartBody.Part.createFormData("image", "image." + suffix1, iconBody);
            }

            // The signature covers only the token, even though name also goes in the body.
            Map<String, String> params = new HashMap<>();
            params.put("token", token);


            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .editCircleInfo(nonce,
                            timestamp,
                            sign,
                            RequestBody.create(null, token)
                            , RequestBody.create(null, name)
                            , imagePart)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);

        }

        /**
         * communityId is forwarded unsigned.
         */
        public static void setCircleJoinType(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<BaseData<String>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .setCircleJoinType(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Returns a CircleConfigBean; communityId unsigned.
         */
        public static void setCircleConfig(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<BaseData<CircleConfigBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .setCircleConfig(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Signs communityId as well as the token.
         */
        public static void quitCircle(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<BaseData<String>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("communityId", communityId);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .quitCircle(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Signs both token and communityId; returns the current ask-me configuration.
         */
        public static void getAskMeConfig(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<BaseData<AskMeConfigBean>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("communityId", communityId);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getAskMeConfig(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);

        }

        /**
         * data carries the new settings as a string and is not signed.
         */
        public static void setAskMeConfig(LifecycleTransformer transformer, String token, String data, BaseSubscriber<BaseData<AskMeConfigBean>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .setAskMeConfig(nonce, timestamp, sign, token, data)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);

        }

        /**
         * Same shape as setAskMeConfig against the service method setIsAcceptSubject.
         */
        public static void setIsAcceptSubject(LifecycleTransformer transformer, String token, String data, BaseSubscriber<BaseData<AskMeConfigBean>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .setIsAcceptSubject(nonce, timestamp, sign, token, data)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);

        }

        /**
         * Same shape again, against setIsAcceptMessageSubject.
         */
        public static void setIsAcceptMessageSubject(LifecycleTransformer transformer, String token, String data, BaseSubscriber<BaseData<AskMeConfigBean>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .setIsAcceptMessageSubject(nonce, timestamp, sign, token, data)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);

        }

        /**
         * Returns share content for a circle; communityId unsigned.
         */
        public static void getShareContent(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<BaseData<ShareContentBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getShareContent(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Signs communityId; the labels come back as a LabelMapBean.
         */
        public static void getLabel(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<BaseData<LabelMapBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("communityId", communityId);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getLabel(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Searches labels by text; only the token is signed.
         */
        public static void searchLabel(LifecycleTransformer transformer, String token, String search, BaseSubscriber<ListBaseData<LabelBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            // debounce(500 ms) comes after the lifecycle transformer: it releases an item once 500
            // ms pass with no newer item, or straight away when the source completes. Each call
            // builds its own chain, so it only ever holds back items of this single request.
            getCircleService()
                    .searchLabel(nonce, timestamp, sign, token, search)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Prepares the chosen images and then hands them to asyncPostCommunity. Each image is
         * first probed for its type; WebP files are converted to PNG, and files are split by size.
         * When isForcePublic is false and at least one file is over the threshold, the large files
         * are compressed off the calling thread before posting. Otherwise all files go uncompressed
         * straight to asyncPostCommunity on the caller's thread. A null images list still results
         * in a post, with no image parts.
         */
        public static void asyncCompressImage(Context context, String circleId, String id, String token, boolean isForcePublic, List<FileBean> images, boolean isEdit, MultipartBody.Builder builder) {
            // Paths of files over the size threshold; if compression runs, this list is cleared
            // and refilled with compressed paths followed by the small files, and it is the list
            // finally posted.
            List<String> listBig = new ArrayList<>();
            // Paths at or under the threshold; these are never handed to Luban.
            List<String> listAll = new ArrayList<>();

            // A null list skips the loop, so both lists stay empty and the post goes out with no
            // image parts added here.
            if (images != null) {
                for (FileBean f : images) {

                    //webp 图片先转为 png
                    BitmapFactory.Options op = new BitmapFactory.Options();
                    // inJustDecodeBounds makes decodeFile read only the header, filling
                    // outMimeType without allocating pixels.
                    op.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(f.getFileUrl(), op);
                    // The WebP check uses the decoded MIME type, not the extension. The PNG path
                    // is written back into the caller's FileBean, so the caller also sees the
                    // converted path afterwards.
                    if ("image/webp".equals(op.outMimeType)) {
                        f.setFileUrl(WebpUtils.bitmapTopng(f.getFileUrl()));
                    }

                    try {
                        // The size test runs on the possibly converted path. For files A, B and C
                        // whose reported sizes are 300000, 100000 and 250000, A and C exceed
                        // 204800 and go to listBig, while B goes to listAll.
                        if (FileUtil.getFileSize(new File(f.getFileUrl())) > 204800L) {
                            listBig.add(f.getFileUrl());
                            continue;
                        }
                        listAll.add(f.getFileUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Compression runs only when isForcePublic is false and something is large; with
            // isForcePublic true, large files are posted uncompressed.
            if (!isForcePublic && !listBig.isEmpty()) {
                // The map step runs Luban synchronously on an io thread; observeOn(newThread) then
                // moves posting off that thread. The Disposable is dropped, so nothing cancels
                // this chain.
                Flowable.just(listBig)
                        .observeOn(Schedulers.io())
                        .map(list -> Luban.with(context).load(list).get())
                        .observeOn(Schedulers.newThread())
                        .subscribe(files -> {
                            // Replacing the originals with the compressed outputs and then
                            // appending the small files makes the example above post A', C', B
                            // rather than the picking order A, B, C.
                            listBig.clear();
                            for (File file : files) {
                                listBig.add(file.getAbsolutePath());
                            }
                            if (listAll.size() != 0)
                                listBig.addAll(listAll);
                            asyncPostCommunity(context, circleId, id, token, listBig, isEdit, builder);
                        }, throwable -> {
                            // On a compression error the post still goes out, built from listBig
                            // as it stands at that moment.
                            asyncPostCommunity(context, circleId, id, token, listBig, isEdit, builder);
                        });
            } else {
                // This branch posts the large files uncompressed, followed by the small ones.
                listBig.addAll(listAll);
                asyncPostCommunity(context, circleId, id, token, listBig, isEdit, builder);
            }
        }

        /**
         * Appends one image part per usable path to the builder the caller passed in, so any parts
         * the caller added first are sent too. Then it signs the token, records id as in flight
         * and sends a new post or an edit. The outcome is reported only through sticky EventBus
         * events.
         */
        private static void asyncPostCommunity(Context context, String circleId, String id, String token, List<String> images, boolean isEdit, MultipartBody.Builder builder) {
            if (images != null && images.size() != 0) {
                for (String url : images) {
                    // Null or empty entries are skipped rather than failing the whole post.
                    if (url == null || "".equals(url))
                        continue;
                    File file = new File(url);
                    String suffix2 = FileUtils.getExtension(file);
                    String type2 = FileUtils.getMimeType(file);

                    // When FileUtils yields no MIME type, the image header is decoded to read one;
                    // a file that still has no type is skipped instead of being sent with an
                    // unknown type.
                    if (type2 == null || "".equals(type2)) {
                        BitmapFactory.Options op = new BitmapFactory.Options();
                        op.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(url, op);
                        type2 = op.outMimeType;
                    }

                    if (type2 != null && !"".equals(type2)) {
                        RequestBody fileBody = RequestBody.create(MediaType.parse(type2), file);
                        // Every file uses the same field name, image, so the server receives them
                        // as repeated fields in list order; each filename is the current
                        // millisecond count plus the extension.
                        builder.addFormDataPart("image", System.currentTimeMillis() + "." + suffix2, fileBody);
                    }
                }
            }

            // build() fixes the body here, so the image parts must all be appended before this
            // point.
            MultipartBody finalBody = builder.build();
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);

            // The id is recorded before sending and removed only in the success branches; after a
            // server refusal or a network error it stays recorded and a PostFailEvent is posted
            // instead.
            PostingIdCache.put(id);

            if (!isEdit) {
                // New posts hold back the response by 1000 ms before it is handled. The call runs
                // on io, callbacks run on a new thread rather than the main thread, and no
                // lifecycle is attached, so the upload finishes even if the screen closes.
                getCircleService()
                        .postCommunity(nonce, timestamp, sign, finalBody)
                        .delay(1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.newThread())
                        .safeSubscribe(new BaseSubscriber<BaseData<CirclePostDetailsBean>>() {
                            // Left empty: this subscriber drives no progress view, and its results
                            // travel only through EventBus.
                            @Override
                            public void onStopProgress() {
                            }

                            @Override
                            public void onFinish(BaseData<CirclePostDetailsBean> t) {
                                // Success depends on the server's own flag in BaseData, not just
                                // on an HTTP reply arriving.
                                if (t.isSuccess()) {
                                    PostingIdCache.delete(id);
                                    PostCacheImpl dbUtils = new PostCacheImpl(context);
                                    // Reads at most one post_cache row whose id equals the posting
                                    // id; its id becomes cacheId and the row is deleted by its
                                    // num, so the cached copy goes away once the server accepts
                                    // the post.
                                    List<PostCache> caches = dbUtils.rawQuery("select * from post_cache where id=? limit ?", new String[]{String.valueOf(id), "1"});
                                    String cacheId = null;
                                    if (caches != null && !caches.isEmpty()) {
                                        cacheId = caches.get(0).getId();
                                        dbUtils.delete(caches.get(0).getNum());
                                    }
                                    // Null data skips the event, so listeners are not told about a
                                    // successful post that returned no body.
                                    if (t.getData() != null) {
                                        t.getData().setCacheId(cacheId);
                                        // In this branch isEdit is false, so the flag is set to
                                        // null here.
                                        t.getData().setIsEdit(isEdit ? "isEdit" : null);
                                        // postSticky keeps the latest event of this type, so a
                                        // subscriber that registers later still receives it.
                                        EventBus.getDefault().postSticky(t.getData());
                                    }
                                } else {
                                    // A server-side refusal passes false as the first
                                    // PostFailEvent argument, while a network error, below, passes
                                    // true.
                                    EventBus.getDefault().postSticky(new PostFailEvent(false, id, circleId));
                                }
                            }

                            @Override
                            public void onNetworkError(Throwable throwable) {
                                // Network failures leave the cached row and the PostingIdCache
                                // entry in place.
                                EventBus.getDefault().postSticky(new PostFailEvent(true, id, circleId));
                            }
                        });
            } else {
                // Edits go through editCirclePost without the 1000 ms delay; the success path
                // matches the new-post branch except that the flag is set to isEdit.
                getCircleService()
                        .editCirclePost(nonce, timestamp, sign, finalBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.newThread())
                        .safeSubscribe(new BaseSubscriber<BaseData<CirclePostDetailsBean>>() {
                            // Empty for the same reason as the new-post subscriber: the outcome is
                            // reported through EventBus.
                            @Override
                            public void onStopProgress() {
                            }

                            @Override
                            public void onFinish(BaseData<CirclePostDetailsBean> t) {
                                // Same cleanup as for a new post: clear the in-flight id, then
                                // remove the cached row and carry its id on the event.
                                if (t.isSuccess()) {
                                    PostingIdCache.delete(id);
                                    PostCacheImpl dbUtils = new PostCacheImpl(context);
                                    String cacheId = null;
                                    List<PostCache> caches = dbUtils.rawQuery("select * from post_cache where id=? limit ?", new String[]{String.valueOf(id), "1"});
                                    if (caches != null && !caches.isEmpty()) {
                                        cacheId = caches.get(0).getId();
                                        dbUtils.delete(caches.get(0).getNum());
                                    }
                                    if (t.getData() != null) {
                                        t.getData().setCacheId(cacheId);
                                        // Edited posts always carry the isEdit flag, so listeners
                                        // can tell them apart from new posts.
                                        t.getData().setIsEdit("isEdit");
                                        EventBus.getDefault().postSticky(t.getData());
                                    }
                                } else {
                                    // Unlike the new-post branch, a server refusal here passes
                                    // true, the same value a network error passes.
                                    EventBus.getDefault().postSticky(new PostFailEvent(true, id, circleId));
                                }
                            }

                            @Override
                            public void onNetworkError(Throwable throwable) {
                                // A network failure on an edit reports the same way as a server
                                // refusal on an edit.
                                EventBus.getDefault().postSticky(new PostFailEvent(true, id, circleId));
                            }
                        });
            }
        }

        /**
         * Lifecycle-bound post of a prebuilt body with the caller's own subscriber; unlike
         * asyncPostCommunity it touches neither PostingIdCache, the post_cache table nor EventBus.
         */
        public static void postCommunity(LifecycleTransformer transformer, String token, RequestBody body, BaseSubscriber<BaseData<CirclePostDetailsBean>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .postCommunity(nonce, timestamp, sign, body)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Signs communityId with the token, like getAtMember.
         */
        public static void getSelectMember(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<ListBaseData<CircleMemberBean>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("communityId", communityId);
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getSelectMember(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Checks whether the user may post in communityId; only the token is signed.
         */
        public static void checkPostAuthority(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<BaseData<String>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .checkPostAuthority(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Passes the "2.0" literal first, as getCommunityPostList does; labelId goes unsigned.
         */
        public static void getNewestPost(LifecycleTransformer transformer, String token, String labelId, BaseSubscriber<BaseData<BaseTotalData<CirclePostDetailsBean>>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getNewestPost("2.0", nonce, timestamp, sign, token, labelId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * The circleId argument is signed under communityPostId and forwarded after the "2.0"
         * literal.
         */
        public static void getPostIndex(LifecycleTransformer transformer, String token, String circleId, BaseSubscriber<BaseData<CirclePostDetailsBean>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("communityPostId", circleId);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getPostIndex("2.0", nonce, timestamp, sign, token, circleId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);

        }

        /**
         * Returns paged comments for a post; the post id is unsigned.
         */
        public static void getPostCommentList(LifecycleTransformer transformer, String token, String circleId, BaseSubscriber<BaseData<BaseTotalData<PostCommentBean>>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getPostCommentList(nonce, timestamp, sign, token, circleId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);

        }

        /**
         * Returns the files attached to a post as a flat FileBean list.
         */
        public static void getCommunityPostFileList(LifecycleTransformer transformer, String token, String circleId, BaseSubscriber<ListBaseData<FileBean>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getCommunityPostFileList(nonce, timestamp, sign, token, circleId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);

        }

        /**
         * Returns CircleJoinInfoBean for communityId; token-only signature.
         */
        public static void getJoinInfo(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<BaseData<CircleJoinInfoBean>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getJoinInfo(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);

        }

        /**
         * Same result type as getJoinInfo, but from the service method getRecommendDetails.
         */
        public static void getRecommendDetails(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<BaseData<CircleJoinInfoBean>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getRecommendDetails(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);

        }

        /**
         * Returns the CircleJoinInfoBean2 variant of the join information.
         */
        public static void getJoinInfo2(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<BaseData<CircleJoinInfoBean2>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getJoinInfo2(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);

        }

        /**
         * Joins communityId and returns a JoinResultBean; only the token is signed.
         */
        public static void joinCircle(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<BaseData<JoinResultBean>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .joinCircle(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);

        }

        /**
         * Signs the comment id under communityCommentId.
         */
        public static void deleteComment(LifecycleTransformer transformer, String token, String commentId, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("communityCommentId", commentId);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .deleteComment(nonce, timestamp, sign, token, commentId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);

        }

        /**
         * Same signing as deleteComment, but the reply is the updated post as
         * CirclePostDetailsBean.
         */
        public static void deleteCommentInCircle(LifecycleTransformer transformer, String token, String commentId, BaseSubscriber<BaseData<CirclePostDetailsBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("communityCommentId", commentId);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .deleteCommentInCircle(nonce, timestamp, sign, token, commentId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);

        }

        /**
         * Searches circles; uses the same per-request debounce as searchLabel, and the search text
         * is unsigned.
         */
        public static void circleSearch(LifecycleTransformer transformer, String token, String search, BaseSubscriber<BaseData<BaseTotalData<CircleSearchResultBean>>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .circleSearch(nonce, timestamp, sign, token, search)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);

        }

        /**
         * Searches subjects; token-only signature with debounce.
         */
        public static void subjectSearch(LifecycleTransformer transformer, String token, String search, BaseSubscriber<BaseData<BaseTotalData<SubjectSearchResultBean>>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .subjectSearch(nonce, timestamp, sign, token, search)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);

        }

        /**
         * Circle-scoped subject search with the same result type as subjectSearch.
         */
        public static void circleSubjectSearch(LifecycleTransformer transformer, String token, String search, BaseSubscriber<BaseData<BaseTotalData<SubjectSearchResultBean>>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .circleSubjectSearch(nonce, timestamp, sign, token, search)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);

        }

        /**
         * File search returning paged FileSearchResultBean.
         */
        public static void fileSearch(LifecycleTransformer transformer, String token, String search, BaseSubscriber<BaseData<BaseTotalData<FileSearchResultBean>>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .fileSearch(nonce, timestamp, sign, token, search)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);

        }

        /**
         * Circle-scoped file search with the same result type as fileSearch.
         */
        public static void circleFileSearch(LifecycleTransformer transformer, String token, String search, BaseSubscriber<BaseData<BaseTotalData<FileSearchResultBean>>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .circleFileSearch(nonce, timestamp, sign, token, search)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);

        }

        /**
         * Label search within circles; the results are paged IdDao entries.
         */
        public static void circleLabelSearch(LifecycleTransformer transformer, String token, String search, BaseSubscriber<BaseData<BaseTotalData<IdDao>>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .circleLabelSearch(nonce, timestamp, sign, token, search)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);

        }

        /**
         * User search within circles, returning paged UserBean.
         */
        public static void circleUserSearch(LifecycleTransformer transformer, String token, String search, BaseSubscriber<BaseData<BaseTotalData<UserBean>>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .circleUserSearch(nonce, timestamp, sign, token, search)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);

        }

        /**
         * Combined search returning one MultipleSearchResultBean rather than a paged list.
         */
        public static void multipleSearch(LifecycleTransformer transformer, String token, String search, BaseSubscriber<BaseData<MultipleSearchResultBean>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .multipleSearch(nonce, timestamp, sign, token, search)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);

        }

        /**
         * Circle-scoped variant of multipleSearch with the same result type.
         */
        public static void circleMultipleSearch(LifecycleTransformer transformer, String token, String search, BaseSubscriber<BaseData<MultipleSearchResultBean>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .circleMultipleSearch(nonce, timestamp, sign, token, search)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);

        }

        /**
         * Share content for a circle; same request as getShareContent but a different service
         * method, plus debounce.
         */
        public static void getCircleShareContent(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<BaseData<ShareContentBean>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getCircleShareContent(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);

        }

        /**
         * orderId is forwarded unsigned; the reply is a bare string.
         */
        public static void notifyPayStatusChanged(LifecycleTransformer transformer, String token, String orderId, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .notifyPayStatusChanged(nonce, timestamp, sign, token, orderId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Reward details for a post; token-only signature.
         */
        public static void getPostRewardDetail(LifecycleTransformer transformer, String token, String postId, BaseSubscriber<BaseData<RewardDetailBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getPostRewardDetail(nonce, timestamp, sign, token, postId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Reward details for a comment; same shape as getPostRewardDetail.
         */
        public static void getCommentRewardDetail(LifecycleTransformer transformer, String token, String commentId, BaseSubscriber<BaseData<RewardDetailBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getCommentRewardDetail(nonce, timestamp, sign, token, commentId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * The getPrice argument is forwarded unsigned as the last service argument and a
         * PrepayOrderBean comes back.
         */
        public static void getPostRewardOrder(LifecycleTransformer transformer, String token, String getPrice, BaseSubscriber<BaseData<PrepayOrderBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getPostRewardOrder(nonce, timestamp, sign, token, getPrice)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Builds a pay order for replyId; token-only signature.
         */
        public static void getReplyPayOrder(LifecycleTransformer transformer, String token, String replyId, BaseSubscriber<BaseData<PrepayOrderBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getReplyPayOrder(nonce, timestamp, sign, token, replyId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Signs communityId together with the token.
         */
        public static void getRenewOrder(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<BaseData<PrepayOrderBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("communityId", communityId);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getRenewOrder(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Signs communityId as well as the token.
         */
        public static void dismissCircle(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("communityId", communityId);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .dismissCircle(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Signs the circleId argument under communityPostId, like getPostIndex.
         */
        public static void getAskPost(LifecycleTransformer transformer, String token, String circleId, BaseSubscriber<BaseData<CirclePostDetailsBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("communityPostId", circleId);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getAskPost(nonce, timestamp, sign, token, circleId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * The reply carries an Integer rather than a string.
         */
        public static void changeProductStatus(LifecycleTransformer transformer, String token, String orderId, BaseSubscriber<BaseData<Integer>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .changeProductStatus(nonce, timestamp, sign, token, orderId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Signs communityId; returns a flat list of RenewPayBean.
         */
        public static void getRenewPayList(LifecycleTransformer transformer, String token, String communityId, BaseSubscriber<ListBaseData<RenewPayBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("communityId", communityId);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getRenewPayList(nonce, timestamp, sign, token, communityId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Builds a renew payment order for orderId; token-only signature.
         */
        public static void getRenewPayOrder(LifecycleTransformer transformer, String token, String orderId, BaseSubscriber<BaseData<PrepayOrderBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getRenewPayOrder(nonce, timestamp, sign, token, orderId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Lists the user's circle groups; the token is the only argument.
         */
        public static void getMyCircleGroup(LifecycleTransformer transformer, String token, BaseSubscriber<ListBaseData<GroupBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getMyCircleGroup(nonce, timestamp, sign, token)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * title is sent unsigned; the created group comes back as GroupBean.
         */
        public static void buildMyGroup(LifecycleTransformer transformer, String token, String title, BaseSubscriber<BaseData<GroupBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .buildMyGroup(nonce, timestamp, sign, token, title)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Its second string argument is forwarded unsigned and the edited GroupBean is returned.
         */
        public static void editMyGroup(LifecycleTransformer transformer, String token, String s, BaseSubscriber<BaseData<GroupBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .editMyGroup(nonce, timestamp, sign, token, s)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * courseId is forwarded unsigned; the reply is a bare string.
         */
        public static void deleteMyGroup(LifecycleTransformer transformer, String token, String courseId, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .deleteMyGroup(nonce, timestamp, sign, token, courseId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Lists circles in the group named by courseId.
         */
        public static void getCircleListByGroup(LifecycleTransformer transformer, String token, String courseId, BaseSubscriber<ListBaseData<CircleBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getCircleListByGroup(nonce, timestamp, sign, token, courseId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * paramsCircle is forwarded unsigned and the updated GroupBean comes back.
         */
        public static void editGroupMember(LifecycleTransformer transformer, String token, String paramsCircle, BaseSubscriber<BaseData<GroupBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .editGroupMember(nonce, timestamp, sign, token, paramsCircle)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Returns a LinkBean for the group courseId.
         */
        public static void getGroupLink(LifecycleTransformer transformer, String token, String courseId, BaseSubscriber<BaseData<LinkBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getGroupLink(nonce, timestamp, sign, token, courseId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Lists saved addresses; token-only signature.
         */
        public static void getAddressList(LifecycleTransformer transformer, String token, BaseSubscriber<ListBaseData<AddressBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getAddressList(nonce, timestamp, sign, token)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * gsonString is a JSON address built by the caller and sent unsigned.
         */
        public static void addAddress(LifecycleTransformer transformer, String token, String gsonString, BaseSubscriber<BaseData<AddressBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .addAddress(nonce, timestamp, sign, token, gsonString)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * addressId is forwarded unsigned and the edited AddressBean is returned.
         */
        public static void editAddress(LifecycleTransformer transformer, String token, String addressId, BaseSubscriber<BaseData<AddressBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .editAddress(nonce, timestamp, sign, token, addressId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Deletes addressId; token-only signature.
         */
        public static void deleteAddress(LifecycleTransformer transformer, String token, String addressId, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .deleteAddress(nonce, timestamp, sign, token, addressId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Returns the default address, if the server has one, as AddressBean.
         */
        public static void getDefaultAddress(LifecycleTransformer transformer, String token, BaseSubscriber<BaseData<AddressBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getDefaultAddress(nonce, timestamp, sign, token)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * data is forwarded unsigned; the reply is a bare string.
         */
        public static void setDefaultAddress(LifecycleTransformer transformer, String token, String data, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .setDefaultAddress(nonce, timestamp, sign, token, data)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Signs postId under communityPostId and returns a ProductBean.
         */
        public static void getProductInfo(LifecycleTransformer transformer, String token, String postId, BaseSubscriber<BaseData<ProductBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("communityPostId", postId);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getProductInfo(nonce, timestamp, sign, token, postId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Builds a PrepayOrderBean for a commodity order.
         */
        public static void getCommodityOrder(LifecycleTransformer transformer, String token, String orderId, BaseSubscriber<BaseData<PrepayOrderBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getCommodityOrder(nonce, timestamp, sign, token, orderId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Same shape as getCommodityOrder against getServiceOrder.
         */
        public static void getServiceOrder(LifecycleTransformer transformer, String token, String orderId, BaseSubscriber<BaseData<PrepayOrderBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getServiceOrder(nonce, timestamp, sign, token, orderId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Returns one ProductOrderBean for orderId.
         */
        public static void getOrderDetails(LifecycleTransformer transformer, String token, String orderId, BaseSubscriber<BaseData<ProductOrderBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getOrderDetails(nonce, timestamp, sign, token, orderId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * page is forwarded unsigned; the result is paged ProductOrderBean.
         */
        public static void getMyOrderList(LifecycleTransformer transformer, String token, String page, BaseSubscriber<BaseData<BaseTotalData<ProductOrderBean>>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getMyOrderList(nonce, timestamp, sign, token, page)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Paged products owned by the user, keyed by page.
         */
        public static void getMyProductList(LifecycleTransformer transformer, String token, String page, BaseSubscriber<BaseData<BaseTotalData<ProductBean>>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getMyProductList(nonce, timestamp, sign, token, page)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Same shape as getMyProductList against getMyServiceList.
         */
        public static void getMyServiceList(LifecycleTransformer transformer, String token, String page, BaseSubscriber<BaseData<BaseTotalData<ProductBean>>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getMyServiceList(nonce, timestamp, sign, token, page)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Signs the circleId argument under communityPostId before deleting the post.
         */
        public static void deletePost(LifecycleTransformer transformer, String token, String circleId, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("communityPostId", circleId);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .deletePost(nonce, timestamp, sign, token, circleId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Builds a payment for an existing order; token-only signature.
         */
        public static void payOrderByOrderId(LifecycleTransformer transformer, String token, String orderId, BaseSubscriber<BaseData<PrepayOrderBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .payOrderByOrderId(nonce, timestamp, sign, token, orderId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Signs id together with the token.
         */
        public static void deleteOrder(LifecycleTransformer transformer, String token, String id, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("id", id);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .deleteOrder(nonce, timestamp, sign, token, id)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Lists express carriers as CodeBean.
         */
        public static void getExpressList(LifecycleTransformer transformer, String token, BaseSubscriber<ListBaseData<CodeBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getExpressList(nonce, timestamp, sign, token)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * data is forwarded unsigned.
         */
        public static void confirmDeliverProduct(LifecycleTransformer transformer, String token, String data, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .confirmDeliverProduct(nonce, timestamp, sign, token, data)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Signs id together with the token.
         */
        public static void confirmOrderComplete(LifecycleTransformer transformer, String token, String id, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("id", id);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .confirmOrderComplete(nonce, timestamp, sign, token, id)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Signs id together with the token, like confirmOrderComplete.
         */
        public static void cancelOrder(LifecycleTransformer transformer, String token, String id, BaseSubscriber<BaseData<String>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("id", id);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .cancelOrder(nonce, timestamp, sign, token, id)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * data is forwarded unsigned; the reply is a bare string.
         */
        public static void remindSeller(LifecycleTransformer transformer, String token, String data, BaseSubscriber<BaseData<String>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .remindSeller(nonce, timestamp, sign, token, data)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Same shape as remindSeller against remindPay.
         */
        public static void remindPay(LifecycleTransformer transformer, String token, String data, BaseSubscriber<BaseData<String>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .remindPay(nonce, timestamp, sign, token, data)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Calls the service method getLogisticsInfo; data goes unsigned.
         */
        public static void getLogisticeInfo(LifecycleTransformer transformer, String token, String data, BaseSubscriber<BaseData<String>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getLogisticsInfo(nonce, timestamp, sign, token, data)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Reads the state of redPacketId; token-only signature.
         */
        public static void checkRedPacketsStatus(LifecycleTransformer transformer, String token, String redPacketId, BaseSubscriber<BaseData<RedPacketsStatusBean>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .checkRedPacketsStatus(nonce, timestamp, sign, token, redPacketId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Returns the same RedPacketsStatusBean type as checkRedPacketsStatus, from
         * grabRedPackets.
         */
        public static void grabRedPackets(LifecycleTransformer transformer, String token, String redPacketId, BaseSubscriber<BaseData<RedPacketsStatusBean>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .grabRedPackets(nonce, timestamp, sign, token, redPacketId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Returns who received redPacketId as RedPacketsReceiveDetailsBean.
         */
        public static void getRedPacketsReceiveDetails(LifecycleTransformer transformer, String token, String redPacketId, BaseSubscriber<BaseData<RedPacketsReceiveDetailsBean>> subscriber) {

            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .getRedPacketsReceiveDetails(nonce, timestamp, sign, token, redPacketId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Signs orderCode with the token; the reply carries a Boolean.
         */
        public static void checkIsOrderPay(LifecycleTransformer transformer, String token, String orderCode, BaseSubscriber<BaseData<Boolean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("orderCode", orderCode);

            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .checkIsOrderPay(nonce, timestamp, sign, token, orderCode)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Lifecycle-bound edit with the caller's subscriber and debounce; unlike the edit path of
         * asyncPostCommunity it posts no EventBus events and does not touch PostingIdCache.
         */
        public static void editCirclePost(LifecycleTransformer transformer, String token, RequestBody body, BaseSubscriber<BaseData<CirclePostDetailsBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .editCirclePost(nonce, timestamp, sign, body)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Sends a prebuilt reply body; only the token is signed and the result is PostReplyBean.
         */
        public static void replayAsk(LifecycleTransformer transformer, String token, RequestBody body, BaseSubscriber<BaseData<PostReplyBean>> subscriber) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(params, timestamp, nonce);
            getCircleService()
                    .replayAsk(nonce, timestamp, sign, body)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .safeSubscribe(subscriber);
        }

        /**
         * Passes "2.0" first, like getCommunityPostList; userId goes unsigned and there is no
         * debounce.
         */
        public static void getUserPost(LifecycleTransformer transformer, String token, String userId, BaseSubscriber<BaseData<BaseTotalData<CirclePostDetailsBean>>> subscriber) {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(map, timestamp, nonce);
            getCircleService()
                    .getUserPost("2.0", nonce, timestamp, sign, token, userId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * index is forwarded unsigned for paging through the user's collection.
         */
        public static void getMyCollection(LifecycleTransformer transformer, String token, String index, BaseSubscriber<BaseData<BaseTotalData<CirclePostDetailsBean>>> subscriber) {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(map, timestamp, nonce);
            getCircleService()
                    .getMyCollection(nonce, timestamp, sign, token, index)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Same paging shape as getMyCollection against getMyPublish.
         */
        public static void getMyPublish(LifecycleTransformer transformer, String token, String index, BaseSubscriber<BaseData<BaseTotalData<CirclePostDetailsBean>>> subscriber) {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(map, timestamp, nonce);
            getCircleService()
                    .getMyPublish(nonce, timestamp, sign, token, index)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * index is forwarded unsigned; the result is paged posts.
         */
        public static void getPostListWithLabel(LifecycleTransformer transformer, String token, String index, BaseSubscriber<BaseData<BaseTotalData<CirclePostDetailsBean>>> subscriber) {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(map, timestamp, nonce);
            getCircleService()
                    .getPostListWithLabel(nonce, timestamp, sign, token, index)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Paged RewardBean entries for postId; token-only signature.
         */
        public static void getRewardList(LifecycleTransformer transformer, String token, String postId, BaseSubscriber<BaseData<BaseTotalData<RewardBean>>> subscriber) {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(map, timestamp, nonce);
            getCircleService()
                    .getRewardList(nonce, timestamp, sign, token, postId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * name is forwarded unsigned.
         */
        public static void setUserNickName(LifecycleTransformer transformer, String token, String name, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(map, timestamp, nonce);
            getCircleService()
                    .setUserNickName(nonce, timestamp, sign, token, name)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Share content for a single post; postId goes unsigned.
         */
        public static void getPostShareContent(LifecycleTransformer transformer, String token, String postId, BaseSubscriber<BaseData<ShareContentBean>> subscriber) {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(map, timestamp, nonce);
            getCircleService()
                    .getPostShareContent(nonce, timestamp, sign, token, postId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Uses the same RewardBean page shape as getRewardList for praises.
         */
        public static void getPraiseList(LifecycleTransformer transformer, String token, String postId, BaseSubscriber<BaseData<BaseTotalData<RewardBean>>> subscriber) {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(map, timestamp, nonce);
            getCircleService()
                    .getPraiseList(nonce, timestamp, sign, token, postId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Reports postId; only the token is signed.
         */
        public static void reportPost(LifecycleTransformer transformer, String token, String postId, BaseSubscriber<BaseData<String>> subscriber) {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(map, timestamp, nonce);
            getCircleService()
                    .reportPost(nonce, timestamp, sign, token, postId)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }

        /**
         * Needs no token: createSign receives an empty map, as in getLoginConfig, and the result
         * is a VersionBean.
         */
        public static void checkVersion(LifecycleTransformer transformer, BaseSubscriber<BaseData<VersionBean>> subscriber) {
            HashMap<String, String> map = new HashMap<>();
            String timestamp = CommonUtils.getTimestamp();
            String nonce = CommonUtils.getUUID();
            String sign = CommonUtils.createSign(map, timestamp, nonce);
            getCircleService()
                    .checkVersion(nonce, timestamp, sign)
                    .compose(networkSchedulers())
                    .compose(transformer)
                    .safeSubscribe(subscriber);
        }
    }

}
