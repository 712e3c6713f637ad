/*
 * Shows one web page in an embedded WebView, using the title, URL and swipe-back flag passed in
 * the launching Intent. init builds the view in one pass: it sets up the WebView, shows a loading
 * dialog, installs a client that sends tel: links to the phone dialer and closes the dialog when a
 * page finishes, and then loads the URL through LocalServer.at. The back key walks the WebView's
 * history before leaving the screen.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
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

@InjectLayer(parent = R.id.content, value = R.layout.activity_agree_detail_on)
public class AgreeOnDetailActivity extends ExtraActivity {
    private String webUrl;
    private boolean canSliping;

    @InjectView
    private WebView webView;

    private MyProgressDialog myProgressDialog;


    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        String title = getIntent().getStringExtra("title");
        webUrl = getIntent().getStringExtra("webUrl");
        // A missing canSliping extra defaults to true, so swipe-back stays on unless the caller
        // turns it off.
        canSliping = getIntent().getBooleanExtra("canSliping", true);
        setTitle(title);
        WebSettings websetting = webView.getSettings();
        websetting.setJavaScriptEnabled(true);
        websetting.setLoadWithOverviewMode(true);
        websetting.setBuiltInZoomControls(true);
        websetting.setUseWideViewPort(true);
        websetting.setSupportZoom(true);
        websetting.setDisplayZoomControls(false);
        websetting.setDomStorageEnabled(true);
        if (myProgressDialog == null) {
            new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("加载中...");
        // The dialog stays up until onPageFinished below dismisses it.
        myProgressDialog.show();
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.i("====url========", "============" + url);
                // Only URLs that begin with tel: are taken over; the link is opened in the dialer
                // and the WebView does not load it.
                if (url.indexOf("tel:") == 0) {
                    Uri uri = Uri.parse("tel:" + url.substring(Math.max(url.lastIndexOf("/"), "tel:".length() - 1) + 1));
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                }
                // Every other URL goes to the default handling, which returns false, so the
                // WebView loads it itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i("========url====", "=========" + url);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (myProgressDialog != null) {
                            myProgressDialog.dismiss();
                        }
                    }
                });
            }
        });
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        // The swipe layout may be absent, so the flag is only set when it exists.
        if (swipeBackLayout != null) {
            swipeBackLayout.canMove = canSliping;
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(com.braratia.shesis.config.LocalServer.at(webUrl));
    }


    @Override
    public void onBackPressed() {
        // Back steps through the pages visited in the WebView and only closes the activity once
        // there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
