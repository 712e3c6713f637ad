/*
 * Shares a web page link through the WeChat open SDK, either to a chat or to the timeline. Callers
 * chain setShareContentBean and setShareType, then call share. sendMsg2Wechat builds a webpage
 * message from the bean's url, title and content, attaches a THUMB_SIZE thumbnail and sends the
 * request. The thumbnail is the app icon when the bean has no logo URL; otherwise Glide loads the
 * logo first, and the send happens later in Glide's callback.
 */
package renrolin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.braratia.shesis.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import renrolin.net.bean.ShareContentBean;

public class ShareUtils {
    private IWXAPI api;
    /**
     * Side length in pixels of the square thumbnail used in both branches.
     */
    private final int THUMB_SIZE = 150;
    /**
     * share() overwrites this before each send.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
    private ShareContentBean shareContentBean;
    private Context context;
    private int type;

    public ShareUtils(Context context) {
        this.context = context;
        // Registration happens once per instance, in the constructor, before any sendReq.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public ShareUtils setShareContentBean(ShareContentBean shareContentBean) {
        this.shareContentBean = shareContentBean;
        return this;
    }

    public ShareUtils setShareType(int type) {
        this.type = type;
        return this;
    }

    public void share() {
        // Type 1 selects the timeline and 0 a chat; any other value sends nothing. An unset type
        // is 0, so it shares to a chat.
        switch (type) {
            case 1:
                mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
                sendMsg2Wechat(shareContentBean);
                break;
            case 0:
                mTargetScene = SendMessageToWX.Req.WXSceneSession;
                sendMsg2Wechat(shareContentBean);
                break;
        }
    }

    private void sendMsg2Wechat(final ShareContentBean bean) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = bean.getUrl();
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = bean.getTitle();
        msg.description = bean.getContent();
        if (bean.getCommunityLogoUrl() == null) {
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            // Scales the icon to exactly 150x150 whatever its aspect ratio; the full-size icon is
            // recycled straight away because only the scaled copy is used.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
            thumb.recycle();
            msg.thumbData = CommonUtils.bmpToByteArray(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = mTargetScene;
            api.sendReq(req);
        } else {
            // This path is asynchronous: share() returns before the request is sent, and if Glide
            // never calls onResourceReady, nothing is sent. msg is final so the callback can fill
            // in its thumbnail.
            Glide.with(context).asBitmap()
                    .load(bean.getCommunityLogoUrl())
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            msg.thumbData = CommonUtils.bmpToByteArray(resource, false);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            // mTargetScene is read when the image arrives, not when share() was
                            // called, so a later share() on the same instance can change the
                            // scene.
                            req.scene = mTargetScene;
                            api.sendReq(req);
                        }
                    });
        }
    }

    private String buildTransaction(final String type) {
        // Gives the label followed by the current millisecond clock value, for example "webpage"
        // plus digits; a null label yields just the number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
