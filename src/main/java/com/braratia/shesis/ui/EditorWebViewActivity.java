/*
 * Shows a web page in a WebView, fills a script object named `ue` on that page with text passed in
 * through the intent, and reads the text back when the header's right button is tapped. `init`
 * reads the extras `title`, `webUrl`, `canSliping` and `content` into fields, sets up the WebView,
 * shows a progress dialog and starts loading `webUrl`. When the page finishes, `onPageFinished`
 * closes the dialog and passes `content` to `ue.setContent` through `toJsStringLiteral`.
 * `onHeaderRightClick` acts on the button's current label: "旋转" switches orientation and "保存"
 * calls `ue.getContent`.
 */
package com.braratia.shesis.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.SwipeBackLayout;

@InjectLayer(value = R.layout.activity_editor_webview, parent = R.id.content)
public class EditorWebViewActivity extends ExtraActivity {


    @InjectView
    private WebView webView;
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        String title = getIntent().getStringExtra("title");
        webUrl = getIntent().getStringExtra("webUrl");
        // The extra defaults to true, and its value is copied to the swipe-back layout's `canMove`
        // below, which decides whether the screen can be swiped away.
        canSliping = getIntent().getBooleanExtra("canSliping", true);
        content = getIntent().getStringExtra("content");

        setTitle(title);
        // This label picks the save branch in `onHeaderRightClick`; the rotate branch runs only if
        // the label is later changed to "旋转".
        setRight("保存");
        setRightColor("#000000");
        WebSettings webviewset = webView.getSettings();
        // JavaScript must be on, because both the `javascript:` URLs and `evaluateJavascript` call
        // into `ue`.
        webviewset.setJavaScriptEnabled(true);
        webviewset.setLoadWithOverviewMode(true);//自适应屏幕
        webviewset.setBuiltInZoomControls(true);
        webviewset.setUseWideViewPort(true);
        webviewset.setSupportZoom(true);
        webviewset.setDisplayZoomControls(false);//隐藏缩放按钮
        webviewset.setDomStorageEnabled(true);
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("加载中...");
        // The dialog stays up until the first `onPageFinished` closes it.
        myProgressDialog.show();
        webView.setWebChromeClient(new WebChromeClient());
        // Null becomes "", so toJsStringLiteral never receives null, where s.length() would throw.
        if (StringUtil.isEmpty(content)) {
            content="";
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link itself instead of handing it to
                // another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != myProgressDialog) {
                            myProgressDialog.dismiss();
                        }
                        // This runs on every finished page load, including later navigations, so
                        // `content` is pushed again each time. Escaping keeps quotes, line breaks
                        // or markup in `content` from ending the string or breaking the
                        // `javascript:` URL.
                        webView.loadUrl("javascript:ue.setContent(" + toJsStringLiteral(content) + ");");
                    }
                });
            }
        });
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        if (swipeBackLayout != null) {
            swipeBackLayout.canMove = canSliping;
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(webUrl);
    }


    private boolean canSliping;
    private MyProgressDialog myProgressDialog;
    private String webUrl;
    /**
     * Holds only the initial text; the value read back by save is never stored here.
     */
    private String content;


    /**
     * The screen starts in portrait, so the first rotate switches to landscape.
     */
    private int ScreenOrentation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    private static String toJsStringLiteral(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
                sb.append(c);
            } else {
                // A char is at most 0xFFFF, so `%04x` always gives exactly four lowercase hex
                // digits.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('"');
        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("=====EditorWebView====", "======onCreate=======");

    }

    //监听屏幕翻转
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("=====EditorWebView====", "======onConfigurationChanged=======");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and closes the activity only when no
        // earlier page is left.
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onHeaderRightClick(View v) {
        super.onHeaderRightClick(v);
        String rightText = getRightString();
        if("旋转".equals(rightText)){
            // `ScreenOrentation` only ever holds portrait or landscape, so each tap alternates
            // between the two.
            if (ScreenOrentation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ScreenOrentation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                setRequestedOrientation(ScreenOrentation);
            }else if(ScreenOrentation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                ScreenOrentation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                setRequestedOrientation(ScreenOrentation);
            }
        }else if("保存".equals(rightText)){
            // evaluateJavascript is only available from KitKat on
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // `loadUrl` returns no result to Java, so on these versions the script runs but no
                // toast appears.
                webView.loadUrl("javascript:ue.getContent();");
            } else {
                String javascript = "javascript:ue.getContent();";
                webView.evaluateJavascript(javascript, new ValueCallback<String>() {
            @Override
                    public void onReceiveValue(String value) {
                        String newStr = value.replaceAll("\\\\u003C","<");

                        Toast.makeText(EditorWebViewActivity.this,""+newStr,Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
