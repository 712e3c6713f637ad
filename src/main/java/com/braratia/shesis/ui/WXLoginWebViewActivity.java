/*
 * Loads the URL passed in the "webUrl" extra into a WebView, with the title from the "title" extra
 * and a "close" header button. A progress dialog shows from init until a page finishes loading.
 * Back steps through the web history before closing the activity. finish() always sets RESULT_OK,
 * so every close path reports that result to the caller.
 */
package com.braratia.shesis.ui;

import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.SwipeBackLayout;

@InjectLayer(value = R.layout.activity_wxlogin_webview, parent = R.id.content)
public class WXLoginWebViewActivity extends ExtraActivity {

    @InjectView private WebView webView;

    private String webUrl;

    private MyProgressDialog myProgressDialog;

    /**
     * Read from the "canSliping" extra, defaulting to true. It controls whether the swipe-back
     * layout can move.
     */
    private boolean canSliping;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        String title = getIntent().getStringExtra("title");
        webUrl = getIntent().getStringExtra("webUrl");
        canSliping = getIntent().getBooleanExtra("canSliping", true);

        setTitle(title);
        setRight("关闭");
        setRightColor("#000000");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        // Replaces the whole default user agent with this fixed string instead of appending to it.
        webSettings.setUserAgentString("micromessenger");

        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(getActivity());
            this.myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }

        myProgressDialog.setMessage("加载中...");
        myProgressDialog.show();

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            // Can run for each page that loads, including later navigations. Dismissing an
            // already-closed dialog just repeats the dismiss.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);//页面加载完成
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (myProgressDialog != null) {
                            myProgressDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        // Only set when the base activity provides a swipe-back layout.
        if (swipeBackLayout != null)
            swipeBackLayout.canMove = canSliping;

        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(webUrl);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("=====EditorWebView====", "======onConfigurationChanged=======");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Sets the result before either branch, so stepping back in the web history also leaves
        // RESULT_OK in place.
        setResult(RESULT_OK);
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Setting the result here covers every close path, including the header's close button and
        // a back press with no web history left.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onHeaderRightClick(View v) {
        super.onHeaderRightClick(v);
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Acts on key release with a repeat count of 0, so holding the key does not step back
        // several pages. Returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
