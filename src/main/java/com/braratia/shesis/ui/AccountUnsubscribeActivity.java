/*
 * Cancels the user's account. init loads an explanation page into a Tencent X5 WebView and
 * attaches a client that shows a progress indicator when a page starts and hides it when the page
 * finishes or fails. Tapping close_tv opens a confirmation dialog, and its positive button calls
 * save. save shows a progress dialog and sends the login id and token to loginCancle, then toasts
 * the server message. On success it clears the session, opens LoginActivity, empties the stored
 * UpdateNotifyTime and finishes other activities through BWActivityManager.
 */
package com.braratia.shesis.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.utils.BWActivityManager;
import com.braratia.shesis.utils.SharedPreferencesHelper;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.widget.MyProgressDialog;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

@InjectLayer(value = R.layout.activity_account_unsubscribe, parent = R.id.content)
public class AccountUnsubscribeActivity extends ExtraActivity {

    /**
     * Uses the web field declared further down. Field order does not matter, but injection must
     * have filled it before this runs.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);

        setTitle("注销账号");

        WebSettings settings = web.getSettings();
        //允许js脚本
        settings.setJavaScriptEnabled(true);
        //设置阻止加载缓存
        settings.setAppCacheEnabled(false);
        // Sets the fallback charset for pages that do not declare one.
        settings.setDefaultTextEncodingName("UTF-8");
        //支持java脚本窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Autoplay without a user gesture is only requested on API 17 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        // On API 21 and above, a secure page may not load plain-HTTP subresources. The constant
        // comes from android.webkit and is passed to the X5 settings as an int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //设置相应对应子窗口
        settings.setSupportMultipleWindows(true);
        web.setWebChromeClient(new WebChromeClient());
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // runOnUiThread runs the action at once when already on the main thread and
                // otherwise posts it there, so the progress UI is only touched on the main thread.
                runOnUiThread(() -> showProgress());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load without asking the user.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                runOnUiThread(() -> hideProgress());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Also hides the indicator on a load error, so it is not left showing when a page
                // fails.
                runOnUiThread(() -> hideProgress());
            }
        });
        //加载网页
        web.loadUrl(com.braratia.shesis.config.LocalServer.at("https://wapi.thesis-app.example/help/CancleAccount?v=" + Math.random() * 100));
    }

    @InjectView
    private TextView close_tv;
    @InjectView
    private WebView web;
    /**
     * Created lazily by save and then reused.
     */
    MyProgressDialog myProgressDialog;

    private void save() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = myProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在注销");
        myProgressDialog.show();
        // Requires a logged-in user. login_id and token are joined with "", so a null token is
        // sent as the text "null".
        NetApi.Shesis.loginCancle(App.getInstance().getLoginVO().login_id + "", App.getInstance().getLoginVO().token + "", new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                myProgressDialog.dismiss();
                // The server message is shown on failure as well as on success. A null message
                // displays as "null".
                Toast.makeText(AccountUnsubscribeActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                if (response.isSuccess()) {
                    App.getInstance().setLoginVO(null);
                    Intent intent = new Intent(AccountUnsubscribeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // On success, the stored UpdateNotifyTime is reset to an empty string.
                    SharedPreferencesHelper.putStringProcess(AccountUnsubscribeActivity.this, "UpdateNotifyTime", "");
                    BWActivityManager.getInstance().finishOthersActivity(SettingActivity.class);
                    AccountUnsubscribeActivity.this.finish();
                }

            }
        });
    }

    /**
     * Bound by annotation to close_tv only, not through setOnClickListener.
     */
    @InjectMethod({
            @InjectListener(listeners = OnClick.class, ids = {
                    R.id.close_tv}),
    })
    private void click(final View v) {
        switch (v.getId()) {
            case R.id.close_tv:
                new AlertDialog.Builder(this)
                        .setTitle("提醒")
                        .setMessage("用户注销后，注册信息及绑定学校信息将全部删除，此信息不可恢复！是否立即注销？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("立即注销", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The confirmation closes before save, so the progress dialog is
                                // what stays visible.
                                dialog.dismiss();
                                save();
                            }
                        })
                        .create()
                        .show();
                break;
        }
    }
}
