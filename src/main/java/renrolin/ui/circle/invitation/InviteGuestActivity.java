/*
 * Shows a circle's title and logo and the inviting user's name, then shares an invitation link to
 * a WeChat chat when the invite area is tapped. beforeInit reads the user and circle from the
 * launching intent and creates the WeChat API, initViews fills the views, and initData registers
 * the app. A tap on the invite area posts a share-content request; a successful reply goes to
 * sendMsg2Wechat, which builds a web-page message with a thumbnail and sends it. WeChat's reply
 * comes back through onWechatShareEvent as a toast. mTargetScene and THUMB_SIZE are shared by both
 * send paths.
 */
package renrolin.ui.circle.invitation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.braratia.shesis.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import renrolin.config.Cache;
import renrolin.config.Configure;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.ShareContentBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.ShareTypeDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.utils.CommonUtils;

public class InviteGuestActivity extends BaseActivity {
    @BindView(R.id.circle_title_tv)
    EmojiconTextView circle_title_tv;
    @BindView(R.id.avatar_iv)
    CircleImageView avatar_iv;
    @BindView(R.id.user_name_tv)
    EmojiconTextView user_name_tv;

    UserBean userBean;
    CircleBean circleBean;

    Gson gson;

   private IWXAPI api;

    @Override
    public void beforeInit() {
        super.beforeInit();

        // Created here so initData can register it and both send paths in sendMsg2Wechat can call
        // sendReq on it.
        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);

        gson =new Gson();

        userBean  = (UserBean)getIntent().getSerializableExtra("user_bean");
        circleBean  = (CircleBean)getIntent().getSerializableExtra("circle_bean");

        // Empty beans replace missing extras so later getters, such as circleBean.getId() in
        // onClick, never run on a null bean.
        if(userBean ==null){
            userBean =new UserBean();
        }
        if(circleBean==null){
            circleBean =new CircleBean();
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        circle_title_tv.setText(circleBean==null?null:circleBean.getTitle());

        Configure.getCircleAvatarLoader().displayImage(this,circleBean==null?null:circleBean.getLogoUrl(),avatar_iv);

        if(userBean!=null) {
            // Builds the nickname followed by the type name in full-width parentheses: nickname
            // "abc" and type "xyz" give "abc（xyz）", and a null part prints as "null".
            user_name_tv.setText(userBean.getUserNickname() + "（" + userBean.getUserTypeName() + "）");
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Registers the app id with the WeChat API created in beforeInit, which the SDK needs
        // before sendReq can reach WeChat.
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @OnClick({R.id.return_iv,R.id.invite_ll})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.return_iv:
                sceneFinish();
                break;
            case R.id.invite_ll:
                // The share request carries this circle's id with the share type set to "4",
                // serialized to JSON by Gson.
                ShareTypeDao shareTypeDao =new ShareTypeDao(circleBean.getId());
                shareTypeDao.setSetType("4");
                getShareContent(gson.toJson(shareTypeDao));
                break;
        }
    }

    /**
     * Shows a progress dialog and posts the JSON with the cached token. onStopProgress hides the
     * dialog, a successful reply with data goes on to sendMsg2Wechat, a failed reply shows the
     * network-error toast and a transport error shows the offline toast.
     */
    private void getShareContent(String json) {
        showProgressDialog();
        RetrofitRequest.Circle.getShareContent(
                bindToLifecycle(),
                Cache.getToken(this),
                json, new BaseSubscriber<BaseData<ShareContentBean>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<ShareContentBean> shareContentBeanBaseData) {
                        if(shareContentBeanBaseData.isSuccess()){
                            // A successful reply without data ends here silently and nothing is
                            // shared.
                            if (shareContentBeanBaseData.getData() == null) {
                                return;
                            }

                            // Targets a WeChat chat session for this send.
                            mTargetScene=SendMessageToWX.Req.WXSceneSession;

                            sendMsg2Wechat(shareContentBeanBaseData.getData());
                        }else {
                            showToast(R.string.network_error_prompt);
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable throwable) {
                        showToast(R.string.network_offline_prompt);
                    }
                });
    }


    /**发送'网页'消息到微信**/
    private void sendMsg2Wechat(final ShareContentBean shareContentBean) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareContentBean.getUrl();
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareContentBean.getTitle();
        msg.description = shareContentBean.getContent();

        // Without a community logo the launcher icon becomes the thumbnail and the request goes
        // out at once; otherwise Glide loads the logo and the request goes out only from
        // onResourceReady, once the bitmap has arrived.
        if(shareContentBean.getCommunityLogoUrl()==null){
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

            // Scales the icon to THUMB_SIZE by THUMB_SIZE (150 by 150) with filtering; the
            // full-size bitmap is recycled next because only the scaled copy is used.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);

            bmp.recycle();

            msg.thumbData = CommonUtils.bmpToByteArray(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction tag is "webpage" plus the current time in milliseconds, see
            // buildTransaction.
            req.transaction = buildTransaction("webpage");

            req.message = msg;
            req.scene = mTargetScene;

            api.sendReq(req);


        }else {
            // Glide center-crops the logo to 150 by 150; msg is final so this callback can fill in
            // its thumbnail later.
            Glide.with(this).asBitmap().load(shareContentBean.getCommunityLogoUrl()).centerCrop().into(new SimpleTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {

                @Override
                public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    msg.thumbData = CommonUtils.bmpToByteArray(resource, false);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");

                    req.message = msg;
                    req.scene = mTargetScene;

                    api.sendReq(req);
                }
            });

        }

    }

    /**
     * Appends the current time in milliseconds to the type: type "webpage" at time 123 gives
     * "webpage123", and a null type gives just "123".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Sticky delivery lets a response posted before this subscriber is active still arrive. Each
     * of the four known error codes picks its own message and any other code falls to the unknown
     * message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWechatShareEvent(SendMessageToWX.Resp response) {
        int shareTip;
        switch (response.errCode) {
            case BaseResp.ErrCode.ERR_OK: {
                shareTip = R.string.errcode_success;
                break;
            }
            case BaseResp.ErrCode.ERR_USER_CANCEL: {
                shareTip = R.string.errcode_cancel;
                break;
            }
            case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                shareTip = R.string.errcode_deny;
                break;
            }
            case BaseResp.ErrCode.ERR_UNSUPPORT: {
                shareTip = R.string.errcode_unsupported;
                break;
            }
            default: {
                shareTip = R.string.errcode_unknown;
                break;
            }
        }

        showToast(shareTip);

        // Removing the sticky event stops it from being delivered again to later subscribers.
        EventBus.getDefault().removeStickyEvent(response);
    }

    @Override
    public void networkRetry() {

    }

    /**
     * Default scene; getShareContent sets it again before each send.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;

    private static final int THUMB_SIZE = 150;

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_invite_guest;
    }

    @Override
    protected View getDataView() {
        return null;
    }
}
