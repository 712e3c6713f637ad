/*
 * Shows a web page in a WebView chosen by intent extras read in beforeInit. The flag decides
 * whether initData requests a statement address, loads the url extra through LocalServer.at, or
 * requests an address from getBlog using the app's version name. Page starts and finishes show and
 * dismiss the progress dialog, and a missing title extra is filled from the page's own title.
 * Non-web link schemes go to other apps, the back key closes a fullscreen custom view before
 * stepping back through WebView history, and the more button offers opening url in a browser or
 * sharing it.
 */
package renrolin.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.braratia.shesis.R;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.widget.ActionSheetDialog;
import renrolin.utils.CommonUtils;

public class Web2Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Extra keys: FLAG picks the load mode below, while URL_WEB and EXTRA_TITLE give the address
     * and title.
     */
    public static final String FLAG = "flag_web";
    public static final String URL_WEB = "load_url";
    public static final int FLAG_STATEMENT = 291;//声明
    public static final int FLAG_LOADMYURL = 292;//从url中来
    public static final int FLAG_LOADBLOG = 293;//博客更新版本信息
    public static final String EXTRA_TITLE = "extra_title";

    @BindView(R.id.web)
    WebView web;

    @BindView(R.id.title_tv)
    TextView title_tv;

    private String title;
    private String url;
    private int flag;
    /**
     * Default used when the flag extra is missing; it matches no case in initData, so nothing is
     * loaded.
     */
    final int FLAG_UNKNOW = 18;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT);

    /**
     * Non-null while a fullscreen custom view covers the window; onKeyDown checks it first.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    protected int getContentView() {
        return R.layout.activity_web2;
    }

    @Override
    public void beforeInit() {
        super.beforeInit();
        // initData reads these fields, so they must be set before it runs.
        flag = getIntent().getIntExtra(FLAG, FLAG_UNKNOW);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        url = getIntent().getStringExtra(URL_WEB);
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    public void networkRetry() {

    }

    @OnClick({R.id.more_iv, R.id.return_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_iv:
                // url is the extra or the address returned by a request, not the page reached by
                // later navigation, and for the direct mode it is the raw extra rather than the
                // LocalServer.at result; with no url the menu does not open.
                if (!TextUtils.isEmpty(url)) {
                    new ActionSheetDialog(this).builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("使用浏览器打开", ActionSheetDialog.SheetItemColor.Black,
                                    which -> {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        Uri content_url = Uri.parse(url);
                                        intent.setData(content_url);
                                        sceneTransition(intent);
                                    })
                            .addSheetItem("分享", ActionSheetDialog.SheetItemColor.Black,
                                    which -> {
                                        CommonUtils.share(this, url);
                                    })
                            .show();
                }

                break;
            case R.id.return_iv:
                sceneFinish();
                break;
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        title_tv.setText(title);
        WebSettings webSettings = web.getSettings();
        // Scripts and DOM storage are on for pages that need them; a wide viewport with overview
        // mode fits the page to the screen width, and zoom works by pinch with the on-screen
        // buttons hidden.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // HTTP subresources are never loaded into an HTTPS page.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        web.setWebChromeClient(new WebChromeClient());
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // WebViewClient callbacks arrive on the UI thread, where runOnUiThread runs the
                // action at once.
                runOnUiThread(() -> {
                    showProgressDialog();
                });
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                runOnUiThread(() -> {
                    // Only fills an empty title, so once the first page sets it, later pages keep
                    // that title.
                    if (TextUtils.isEmpty(title)) {
                        title = view.getTitle();
                        title_tv.setText(title);
                    }
                    dismissProgressDialog();
                });
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                // This overload is called on API 23 and later for failed loads; dismissing keeps a
                // failed page from leaving the dialog showing.
                super.onReceivedError(view, request, error);

                runOnUiThread(() -> {
                    dismissProgressDialog();
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // http and https stay in this WebView (false lets it load); any other scheme, for
                // example tel:123, is opened with an ACTION_VIEW intent, and true stops the
                // WebView from loading it. An exception from starting the intent is swallowed.
                if (Build.VERSION.SDK_INT >= 21) {
                    String url = request.getUrl().toString();
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        return false;
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            sceneTransition(intent);
                        } catch (Exception ignored) {
                        }
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same rule for the older string-based callback.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        sceneTransition(intent);
                    } catch (Exception ignored) {
                    }
                    return true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate check fails.
                handler.cancel();
            }
        });
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        getWindow().getDecorView();

        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new Web2Activity.FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    private void setStatusBarVisibility(boolean visible) {
        // With FLAG_FULLSCREEN as the mask, setFlags sets the flag when hiding the status bar and
        // clears it when showing it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 全屏容器界面
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    private void hideCustomView() {
        // Restores the status bar and removes the container before calling onCustomViewHidden; a
        // second call returns here because customView was cleared.
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        web.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, so onResume pairs
        // it with resumeTimers.
        web.onPause();
        web.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        web.onResume();
        web.resumeTimers();
    }

    @Override
    protected void onDestroy() {
        // Stops, detaches and then destroys the WebView; nulling the field makes a repeat pass
        // skip this block.
        if (web != null) {
            web.stopLoading();
            web.clearHistory();
            if (web.getParent() != null) {
                ((ViewGroup) web.getParent()).removeView(web);
            }
            web.destroy();
            web = null;
        }

        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();
        // Unknown flags load nothing. onRefresh reruns this, so a refresh repeats the request in
        // the statement and blog modes and reloads the url extra, not the current page, in the
        // direct mode.
        switch (flag) {
            case FLAG_STATEMENT:
                loadStatement();
                break;
            case FLAG_LOADMYURL:
                web.loadUrl(com.braratia.shesis.config.LocalServer.at(url));
                break;
            case FLAG_LOADBLOG:
                loadBlog();
                break;
        }
    }

    private void loadStatement() {
        // Shown before the request and dismissed in onStopProgress.
        showProgressDialog();
        RetrofitRequest.Circle.getStatement(bindToLifecycle(), Cache.getToken(this),
                new BaseSubscriber<BaseData<String>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<String> data) {
                        // On success the returned address replaces url, so the more menu acts on
                        // it; a success with null data changes nothing.
                        if (data.isSuccess()) {
                            if (data.getData() != null) {
                                url = data.getData();
                                web.loadUrl(data.getData());
                            }
                        } else {
                            showToast(R.string.network_error_prompt);
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        showToast(R.string.network_offline_prompt);
                    }
                });
    }

    public void loadBlog() {
        // Fallback sent when the package lookup fails.
        String version_name = "1.0";
        try {
            version_name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        RetrofitRequest.User.getBlog(bindToLifecycle(), Cache.getToken(this), version_name,
                new BaseSubscriber<BaseData<String>>() {
                    // A network error shows nothing here.
                    @Override
                    public void onNetworkError(Throwable e) {

                    }

                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<String> data) {
                        if (data.isSuccess()) {
                            if (data.getData() != null) {
                                url = data.getData();
                                web.loadUrl(data.getData());
                            }
                        } else {
                            // A failed response shows the server's message.
                            showToast(data.getMsg());
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a fullscreen custom view, then goes back in WebView history, and only
        // then falls through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (customView != null) {
                hideCustomView();
                return true;
            } else {
                if (web.canGoBack()) {
                    web.goBack();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRefresh() {
        // Swipe refresh repeats the load chosen by the flag.
        initData();
    }


}
