package renrolin.utils;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import renrolin.Constants.Constants;
import renrolin.net.bean.PrepayOrderBean;

/**
 * Hands a prepaid order to WeChat Pay. The outcome comes back later from WeChat (PayResp), not
 * from pay(); without WeChat on the device nothing is paid.
 */
public class WechatPayUtils {
    private final Context context;
    private final IWXAPI api;

    public WechatPayUtils(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, Constants.APP_ID, false);
        api.registerApp(Constants.APP_ID);
    }

    public void pay(PrepayOrderBean bean) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        PayReq req = new PayReq();
        req.appId = bean.getAppId();
        req.partnerId = bean.getPartnerId();
        req.prepayId = bean.getPrepayId();
        req.packageValue = bean.getPackage();
        req.nonceStr = bean.getNonceStr();
        req.timeStamp = bean.getTimeStamp();
        req.sign = bean.getSign();
        api.sendReq(req);
    }
}
