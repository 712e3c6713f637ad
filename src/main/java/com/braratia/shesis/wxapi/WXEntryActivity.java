/*
 * Receives the WeChat SDK's callback for login and share requests and turns it into results for
 * the rest of the app. onCreate and onNewIntent hand the incoming intent to the SDK, which calls
 * onResp on this activity. A successful login stores the authorization code in the WX_SP
 * preferences and exchanges it over HTTP for access and refresh tokens plus an openid. It then
 * fetches the user's profile and broadcasts it under ACTION, and each failure on the login path
 * also ends in a broadcast. Share results go to EventBus instead, and most paths finish the
 * activity right after sending their result.
 */
package com.braratia.shesis.wxapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.utils.httpUtils.HttpCallBackListener;
import com.braratia.shesis.utils.httpUtils.HttpUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Compared with resp.getType() to tell a login reply from a share reply; any other type falls
     * to the default branch and is ignored.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    /**
     * Action carried by every login broadcast; receivers must register for this exact string, and
     * setPackage limits delivery to this app.
     */
    private String ACTION = "com.braratia.shesis.WxLogin";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because onNewIntent reuses it; handleIntent parses the intent and calls
        // back onReq or onResp on this activity.
        api = WXAPIFactory.createWXAPI(this, WxParams.WX_APPID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent returns this one rather than the launch
        // intent.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("====wx=========", "=========errCode==" + resp.errCode);
        switch (resp.getType()) {
            case RETURN_MSG_TYPE_LOGIN:/*登录*/
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:/*请求正常*/
                        // The cast holds because this branch only runs for the login type, whose
                        // reply is a SendAuth.Resp carrying the authorization code.
                        String code = ((SendAuth.Resp) resp).code;
                        SharedPreferences WxSp = getApplicationContext().getSharedPreferences(WxParams.spName, MODE_PRIVATE);
                        SharedPreferences.Editor WxSpEditor = WxSp.edit();
                        //将code持久化地存储到sharepreferences
                        WxSpEditor.putString(WxParams.CODE, code);
                        // apply updates the in-memory preferences at once, so getAccessToken,
                        // which reads the code back from the same file, sees the new value before
                        // it reaches disk.
                        WxSpEditor.apply();
                        getAccessToken();
                        break;
                    // Cancel, denial and any other error code each broadcast isSuccess false with
                    // a short Chinese message as response and close the activity; only ERR_OK goes
                    // on to network calls.
                    case BaseResp.ErrCode.ERR_USER_CANCEL:/*用户取消*/
                        //发送广播，登录取消
                        Intent intentUserCancelled = new Intent();
                        intentUserCancelled.setAction(ACTION);
                        intentUserCancelled.setPackage(getPackageName());
                        intentUserCancelled.putExtra("isSuccess",false);
                        intentUserCancelled.putExtra("response","登录取消");
                        sendBroadcast(intentUserCancelled);
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:/*验证被拒绝*/
                        Intent intentAuthDenied = new Intent();
                        intentAuthDenied.setAction(ACTION);
                        intentAuthDenied.setPackage(getPackageName());
                        intentAuthDenied.putExtra("isSuccess",false);
                        intentAuthDenied.putExtra("response","登录被拒绝");
                        sendBroadcast(intentAuthDenied);
                        finish();
                        break;
                    default:
                        Intent intentUnSure = new Intent();
                        intentUnSure.setAction(ACTION);
                        intentUnSure.setPackage(getPackageName());
                        intentUnSure.putExtra("isSuccess",false);
                        intentUnSure.putExtra("response","登录异常");
                        sendBroadcast(intentUnSure);
                        finish();
                        break;
                }
                break;
            case RETURN_MSG_TYPE_SHARE:/*分享*/
                SendMessageToWX.Resp wxShareResp = (SendMessageToWX.Resp) resp;
                // Posted sticky so a subscriber that registers after this activity has finished
                // still receives the latest share result.
                EventBus.getDefault().postSticky(wxShareResp);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the stored code, builds the OAuth token URL from the app id, secret and code, and
     * hands it to HttpUtil; the listener stores the returned values and chains into
     * getPersonMessage.
     */
    public void getAccessToken() {/*请求access_token*/
        SharedPreferences WxSp = getApplicationContext().getSharedPreferences(WxParams.spName, MODE_PRIVATE);
        String code = WxSp.getString(WxParams.CODE, "");
        // Created here and captured by the listener, which writes only those returned values that
        // are non-empty.
        SharedPreferences.Editor WxSpEditor = WxSp.edit();
        Log.d("======", "-----获取到的code----");
        final String access_token_url = "https://api.weixin.qq.com/sns/oauth2/access_token?" + "appid="
                + WxParams.WX_APPID + "&secret=" + WxParams.WX_APPSecret + "&code=" + code + "&grant_type=authorization_code";
        Log.d("======", "--------即将获取到的access_token的地址--------");
        HttpUtil.sendHttpRequest(access_token_url, new HttpCallBackListener() {
            @Override
            public void onFinish(String response) {
                // An empty reply is broadcast as an empty response, which receivers treat as failed.
                if (!StringUtil.isEmpty(response)) {
                    try {
                        JSONObject json = new JSONObject(response);
                        Log.d("==========", "-----获取到的json数据1-----");
                        // getString throws JSONException when a key is missing, so a reply lacking
                        // access_token, openid or refresh_token ends in the catch and an empty
                        // broadcast.
                        String access_token = json.getString(WxParams.ACCESS_TOKEN);
                        Log.d("============", "--------获取到的access_token的地址--------");
                        String wxopenid = json.getString("openid");
                        String refresh_token = json.getString("refresh_token");
                        if (!access_token.equals("")) {
                            WxSpEditor.putString(WxParams.ACCESS_TOKEN, access_token);
                            WxSpEditor.apply();
                        }
                        if (!refresh_token.equals("")) {
                            WxSpEditor.putString(WxParams.REFRESH_TOKEN, refresh_token);
                            WxSpEditor.apply();
                        }
                        // User info is only fetched when an openid came back. Otherwise an
                        // empty response is broadcast.
                        if (!wxopenid.equals("")) {
                            WxSpEditor.putString(WxParams.WXOPENID, wxopenid);
                            WxSpEditor.apply();
                            getPersonMessage(access_token, wxopenid);
                        } else {
                            sendBoastcast("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendBoastcast("");
                    }
                } else {
                    sendBoastcast("");
                }
            }
            @Override
            public void onError(Exception e) {
                sendBoastcast("");
            }
        });
    }

    /**
     * Requests the user profile with the token and openid just received and broadcasts the reply
     * body unparsed; a request error broadcasts an empty string instead.
     */
    private void getPersonMessage(String access_token, String wxopenid) {
        String getUserAllMessageUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + wxopenid;
        HttpUtil.sendHttpRequest(getUserAllMessageUrl, new HttpCallBackListener() {
            @Override
            public void onFinish(String response) {
                sendBoastcast(response);
            }

            @Override
            public void onError(Exception e) {
                sendBoastcast("");
            }
        });
    }

    /**
     * Common exit of the token and profile chain: sets isSuccess to true whatever response holds,
     * passes response through, then finishes the activity.
     */
    public void sendBoastcast(String response) {
        Intent intent = new Intent();
        intent.setAction(ACTION);
        intent.setPackage(getPackageName());
        intent.putExtra("isSuccess",true);
        intent.putExtra("response",response);
        sendBroadcast(intent);
        finish();
    }

}
