/*
 * Base screen class: onCreate sets up swipe-back and dark status-bar text, then runs the hooks
 * beforeInit, initViews, initEvents and initData in that order. onStop notes when the app has left
 * the foreground, and the next onResume then checks the login token, logging out on code 999.
 * EventBus registration lasts from onResume to onPause, so the logout subscribers act only on the
 * resumed screen. It also provides a counted progress dialog, the paging merge in handleNetData, a
 * custom toast, and swapping a subclass's container between its data view and a prompt view.
 */
package renrolin.ui.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.google.android.material.appbar.AppBarLayout;
import com.braratia.shesis.R;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import renrolin.Constants.LogoutEvent;
import renrolin.Constants.StickLogoutEvent;
import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.UserBean;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.widget.ProgressDialog;
import renrolin.utils.AppCanCleLoginUtils;
import renrolin.utils.statusbar.FlymeOSStatusBarFontUtils;
import renrolin.utils.statusbar.OSUtils;
import renrolin.utils.statusbar.OppoOSStatusBarFontUtils;

public abstract class BaseActivity extends RxAppCompatActivity implements BGASwipeBackHelper.Delegate {
    private static final String TAG = BaseActivity.class.getName();
    private static final int PERMANENTLY_DENIED_REQUEST_CODE = 40;
    /**
     * Paging state: page is the page number to request, starting at 1; loadMoreData raises it and
     * handleNetData sets the flags that decide whether it may.
     */
    public int page = 1;
    /**
     * Number of items from the last short page already in the list; the next response is trimmed
     * by this many before appending.
     */
    public int oldSize = 0;
    public boolean refresh = true; //是否执行刷新操作
    public boolean addPage = false; //是否添加page
    public boolean shouldRefresh = true; //本次数据是否为刷新结果
    protected BGASwipeBackHelper mSwipeBackHelper;

    private Unbinder unbinder;
    /**
     * How many dismissProgressDialog calls it takes to close the dialog; 1 means the next call
     * closes it.
     */
    private int progressNumber = 1;
    private ProgressDialog progressDialog;
    private LinearLayout networkPromptView;
    private TextView networkPromptTextView;
    private RelativeLayout containerView;
    private ImageView networkPromptImageView;
    private View dataView;
    private boolean isShowData = true; //false 当前显示无数据视图
    private View toastLayout;
    private TextView toastText;
    /**
     * Set in onStop when no process of the app is in the foreground and reset by the next
     * onResume, which then checks the token; true thus means this screen has just come back from
     * the background.
     */
    public boolean isForeground = false;
    /**
     * While true, dispatchTouchEvent swallows every touch; set when navigating away and cleared in
     * onResume.
     */
    public boolean shouldDispatch = false;
    /**
     * True makes the back key use the default behaviour instead of the swipe-back helper.
     */
    public boolean isMain = false;

    /**
     * Layout id for initViews; 0 means no layout is set and nothing is bound.
     */
    protected abstract int getContentView();

    /**
     * Container and data views are fetched lazily by the prompt methods; a null from either makes
     * those methods do nothing.
     */
    protected abstract RelativeLayout getContainerView();

    protected abstract View getDataView();

    /**
     * Called when the prompt image is tapped.
     */
    public abstract void networkRetry();

    private void initSwipeBackFinish() {
        // Created first in onCreate, before super.onCreate, so the helper exists before any hook
        // runs; onBackPressed, sceneFinish and the swipe callbacks dereference it.
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        // 设置是否开启手势滑动返回
        mSwipeBackHelper.setSwipeBackEnable(true);
        // 设置是否仅仅跟踪左侧边缘的滑动返回
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        // 设置是否是微信滑动返回样式
        mSwipeBackHelper.setIsWeChatStyle(true);
        // 设置阴影资源 id
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        // 设置是否显示滑动返回的阴影效果
        mSwipeBackHelper.setIsNeedShowShadow(true);
        // 设置阴影区域的透明度是否根据滑动的距离渐变
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        // 设置触发释放后自动滑动返回的阈值
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
        // 设置底部导航条是否悬浮在内容上
        mSwipeBackHelper.setIsNavigationBarOverlap(false);

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {

    }

    @Override
    public void onSwipeBackLayoutCancel() {

    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        // Finishes the screen once a swipe has passed the threshold.
        mSwipeBackHelper.swipeBackward();
    }

    /**
     * Subclasses return false to skip all status-bar font changes in onCreate.
     */
    public boolean isDarkFont() {
        return true;
    }

    public void setLightMode(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(color);
            // The light-status-bar flag gives dark icons on the given bar colour; this call
            // replaces any other system UI flags on the decor view.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 设置 状态栏颜色（透明）
     *
     * @param activity
     * @param statusColor
     */
    public static void setTranslucentForCoordinatorLayout(Activity activity, int statusColor) {
        // Below API 19 the status bar is left untouched.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        transparentStatusBar(activity);
        addTranslucentView(activity, statusColor);
    }

    private static int getStatusBarHeight(Context context) {
        // Looks up the platform status_bar_height dimension; unlike the instance method further
        // down, there is no fallback when it resolves to 0.
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    private static View createTranslucentStatusBarView(Activity activity, int statusColor) {
        // 绘制一个和状态栏一样高的矩形
        View statusBarView = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        // statusColor is used as the alpha of black, not as a colour: 112 gives black at 112/255
        // opacity.
        statusBarView.setBackgroundColor(Color.argb(statusColor, 0, 0, 0));
        return statusBarView;
    }

    /**
     * 添加假的状态栏
     *
     * @param activity
     */
    private static void addTranslucentView(Activity activity, int statusColor) {
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);

        // A second child of the content frame is taken to be a bar added by an earlier call and is
        // only recoloured, so repeated calls do not stack bars.
        if (contentView.getChildCount() > 1) {
            contentView.getChildAt(1).setBackgroundColor(Color.argb(statusColor, 0, 0, 0));
        } else {
            contentView.addView(createTranslucentStatusBarView(activity, statusColor));
        }
    }

    //沉浸式状态栏
    private static void transparentStatusBar(Activity activity) {
        // From Lollipop the window draws a transparent status bar with a translucent navigation
        // bar; on API 19 to 20 the translucent status flag is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Swipe-back setup runs before super.onCreate, and the status-bar font is adjusted before
        // initViews sets any layout.
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);
        if (isDarkFont()) {
            // Only the first matching branch runs: MIUI, then Flyme below API 23, then ColorOS,
            // then plain API 23 and up.
            if (OSUtils.isMIUI6Later()) {
                //修改 MIUI V6  以上状态栏颜色
                setMIUIStatusBarDarkFont(getWindow(), true);

            } else if (OSUtils.isFlymeOS4Later() && Build.VERSION.SDK_INT < 23) {
                //修改 flyme OS 状态栏字体颜色
                FlymeOSStatusBarFontUtils.setStatusBarDarkIcon(this, true);
            } else if (OSUtils.isColorOS()) {
                /*适配手机 OPPO*/
                OppoOSStatusBarFontUtils.setLightStatusBarIcon(this, true);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 修改安卓状态栏字体颜色 Android 6.0+ 系统重写状态栏颜色
                setLightMode(Color.WHITE);
            }
        }

        // Subclass hooks run in this fixed order; initViews sets the layout and binds views, so
        // initEvents and initData can use bound views.
        beforeInit();
        initViews();
        initEvents();
        initData();
    }


    /**
     * 修改 MIUI V6  以上状态栏颜色
     */
    public void setMIUIStatusBarDarkFont(Window window, boolean darkFont) {
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // Reads MIUI's dark-mode flag by reflection; on other systems the lookup throws
                // and the exception is only printed.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkFont) {
                    // setExtraFlags takes a value and a mask: passing the flag as both sets it,
                    // passing 0 as the value clears it.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checked after the stop: when no process of the app is foreground any more, this screen
        // remembers it for onResume.
        if (!isAppOnForeground()) {
            //app 进入后台
            isForeground = true;//记录当前已经进入后台
            Log.i("=============", "======app进入后台========");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Touches blocked by a scene transition are allowed again once this screen is back.
        shouldDispatch = false;
        if (isForeground) {//app 从后台唤醒，进入前台
            isForeground = false;
            // The token check only runs for a cached user; the request is bound to this screen's
            // lifecycle.
            UserBean userBean = Cache.getUserInfo(this);
            if (userBean != null) {
                RetrofitRequest.Chat.checkToken(this.bindToLifecycle(), Cache.getToken(this), userBean.getId(), new BaseSubscriber<BaseData<String>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNetworkError(Throwable ex) {

                    }

                    @Override
                    public void onFinish(BaseData<String> chatTokenPagBaseData) {
                        // Only a successful response whose code is not "200" is examined, and only
                        // code "999" logs out; other codes and network errors are ignored.
                        if (chatTokenPagBaseData.isSuccess() && !"200".equals(chatTokenPagBaseData.getCode().toString())) {
                            if ("999".equals(chatTokenPagBaseData.getCode().toString())) {
                                AppCanCleLoginUtils.disLogin(BaseActivity.this);
                            }
                        }
                    }
                });
            }
        }

        // onResume can run many times, so registration is guarded; onPause unregisters, pairing
        // each resume with one registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    public void beforeInit() {

    }

    public void initViews() {
        // With 0 no layout is set and unbinder stays null, which onDestroy checks.
        if (getContentView() != 0) {
            setContentView(getContentView());
            unbinder = ButterKnife.bind(this);//返回一个Unbinder值（进行解绑），注意这里的this不能使用getActivity()
        }
    }

    public void initEvents() {

    }

    public void initData() {

    }

    public void showProgressDialog() {
        showProgressDialog(1);
    }

    /**
     * num replaces the counter instead of adding to it: after showProgressDialog(3), the first two
     * dismissProgressDialog calls only count down to 1 and the third closes it. The dialog is
     * created once and reused.
     */
    public synchronized void showProgressDialog(int num) {
        progressNumber = num;
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        } else if (progressDialog == null) {
            progressDialog = new ProgressDialog.Builder(this).create();
            progressDialog.show();
        }
    }

    /**
     * 用于强制关闭弹窗
     */
    public void clearProgressDialog() {
        // Resets the count to 1 so the following dismiss closes the dialog at once.
        progressNumber = 1;
        dismissProgressDialog();
    }

    public synchronized void dismissProgressDialog() {
        // Counts down while above 1, e.g. 2 becomes 1 and the dialog stays; at 1 the dialog is
        // dismissed and the counter stays 1.
        if (progressNumber > 1) {
            progressNumber--;
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Delivered on the main thread, and only while this screen is registered between onResume and
     * onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForceLogout(LogoutEvent event)   {
        Log.i("======BaseActivity====","======onForceLogout=======");
        AppCanCleLoginUtils.disLogin(this,event.getMsg());
    }
    /**
     * Sticky, so a logout posted while no screen was registered reaches the next screen to
     * register in onResume; removing it afterwards stops later screens from handling it again.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onForceLogout(StickLogoutEvent event)   {
        AppCanCleLoginUtils.disLogin(BaseActivity.this);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Forces the dialog closed whatever the count, before the window goes away.
        clearProgressDialog();
        super.onDestroy();
    }

    public void sceneTransition(Intent intent) {
        // Blocks touches on this screen until its next onResume, so it cannot be tapped again
        // during the transition.
        shouldDispatch = true;
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (shouldDispatch){//返回true则拦截此触摸事件
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void sceneTransitionForResult(Intent intent, int requestCode) {
        shouldDispatch = true;
        startActivityForResult(intent, requestCode);
        //Activity 的一些跳转动画
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Also blocks touches; if a swipe is already in progress, the flag stays set and the helper is
     * not asked to go back again.
     */
    public void sceneFinish() {
        shouldDispatch = true;
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        mSwipeBackHelper.backward();
    }


    @Override
    public void onBackPressed() {
        // isMain screens use the default back behaviour; others go back through the swipe-back
        // helper, and a press during a slide is ignored.
        if (isMain) {
            super.onBackPressed();
        } else {
            if (mSwipeBackHelper.isSliding()) {
                return;
            }
            mSwipeBackHelper.backward();
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInputFromWindow() {
        View view = getWindow().peekDecorView();//用于隐藏键盘
        // No decor view or no window token means there is no keyboard to hide, so nothing is done.
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 弹出键盘
     */
    public void showSoftInputFromView(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected.
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * 触底刷新事件，加载分页加一成功后执行
     */
    public void loadMoreData() {
        // Only advanced when the last page was full; after a short page the same page is asked
        // again, and handleNetData keeps only the items past oldSize.
        if (addPage) {
            page++;
        }
    }

    /**
     * Merges one response page into source and returns how many items were newly added, treating
     * 10 items as a full page. The refresh flag is consumed here, so callers set it to true before
     * a refresh request. Example: a refresh returning 4 items replaces the list, returns 4 and
     * sets oldSize to 4; loadMoreData keeps the page, and if that page now has 6 items, items 4
     * and 5 are appended, 2 is returned and oldSize becomes 6.
     */
    public <T> int handleNetData(List<T> source, List<T> target) {
        int newDataNumber = 0;
        if (null != target && !target.isEmpty()) {
            // A refresh replaces the whole list; a full page of 10 or more lets loadMoreData move
            // to the next page.
            if (refresh) {
                refresh = false;
                source.clear();
                source.addAll(target);
                shouldRefresh = true;
                addPage = !(target.size() < 10);
                // a short page is asked again by the next load-more: only what comes past it is new
                oldSize = addPage ? 0 : target.size();
                newDataNumber = target.size();
            } else {
                shouldRefresh = false;
                if (target.size() >= 10) {
                    // A full page completes a page that was short before: with oldSize 4 and 10
                    // items, items 4 to 9 are appended and 6 is returned; with oldSize 0 the whole
                    // page is appended.
                    source.addAll(target.subList(oldSize, target.size()));
                    addPage = true;
                    newDataNumber = target.size() - oldSize;
                    oldSize = 0;
                } else {
                    // Still short: only items past those already shown are added, e.g. oldSize 6
                    // and 4 items adds nothing and returns 0; oldSize then becomes this page's
                    // size.
                    if (target.size() > oldSize) {
                        for (int i = oldSize; i < target.size(); i++) {
                            source.add(target.get(i));
                        }
                        newDataNumber = target.size() - oldSize;
                    } else {
                        newDataNumber = 0;
                    }
                    addPage = false;
                    oldSize = target.size();
                }
            }
        } else {
            // An empty or null page clears the list only on refresh; either way paging stops and
            // refresh is consumed.
            if (refresh) {
                source.clear();
                shouldRefresh = true;
            }
            newDataNumber = 0;
            addPage = false;
            refresh = false;
        }
        return newDataNumber;
    }

    public void showToast(int messageId) {
        showToast(getString(messageId));
    }

    public void showToast(int gravity, int messageId) {
        showToast(gravity, getString(messageId));
    }

    public void showToast(String text) {

        showToast(Gravity.CENTER, text);
    }

    public void showToast(int gravity, String text) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Log.i("wechatShare", "----------------> showToast");
        // The toast view is inflated once and reused; a new Toast is made for each call.
        if (toastLayout == null || toastText == null) {
            toastLayout = LayoutInflater.from(this).inflate(R.layout.toast_layout, null);
            toastText = toastLayout.findViewById(butterknife.R.id.text);
        }
        toastText.setText(text);

        Toast toast = new Toast(this);
        //setGravity方法用于设置位置，底部时使用默认位置
        if (Gravity.BOTTOM != gravity) {
            toast.setGravity(gravity, 0, 0);
        }
        //设置显示时长
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastLayout);
        toast.show();
    }

    public int getStatusBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resources.getDimensionPixelSize(resourceId);
        Log.v("dbw", "Status height:" + statusBarHeight);
        // When the platform dimension gives 0, the top of the window's visible frame is used
        // instead.
        if (statusBarHeight == 0) {
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            statusBarHeight = frame.top;
        }
        return statusBarHeight;
    }

    /**
     * 给顶部View， 设置状态栏高度距离
     *
     * @param appbar_layout
     * @param view
     */
    public void setStatusBarMargin(AppBarLayout appbar_layout, View view) {
        // Runs once on the next global layout and then removes itself: the view's top margin
        // becomes the status-bar height, and the app bar's height becomes the view's layout height
        // plus that. appbar_layout must sit in a CoordinatorLayout and view in an AppBarLayout for
        // the casts to hold.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                CoordinatorLayout.LayoutParams appParams = (CoordinatorLayout.LayoutParams) appbar_layout.getLayoutParams();
                AppBarLayout.LayoutParams rparams = (AppBarLayout.LayoutParams) view.getLayoutParams();
                rparams.topMargin = getStatusBarHeight();
                appParams.height = rparams.height + getStatusBarHeight();
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void showNetworkPromptView(int imageId, String text) {
        // Container and data views are fetched from the subclass on first use and cached; both
        // must be non-null.
        if (containerView == null) {
            containerView = getContainerView();
        }
        if (dataView == null) {
            dataView = getDataView();
        }
        if (containerView == null || dataView == null) {
            return;
        }

        // The prompt is inflated once and shared with the button variant below; tapping its image
        // calls networkRetry.
        if (networkPromptView == null) {
            networkPromptView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_network_prompt, null);
            networkPromptImageView = networkPromptView.findViewById(R.id.msg_iv);
            networkPromptTextView = networkPromptView.findViewById(R.id.msg_tv);
            networkPromptImageView.setOnClickListener(v -> {
                networkRetry();
            });
        }
        networkPromptImageView.setImageResource(imageId);
        networkPromptTextView.setText(text);
        // The prompt is detached from any earlier parent, then the container is emptied and the
        // prompt added to fill it (-1 is MATCH_PARENT); isShowData false lets showDataView restore
        // the data view.
        ViewGroup parent = (ViewGroup) networkPromptView.getParent();
        if (parent != null) {
            parent.removeView(networkPromptView);
        }
        containerView.removeAllViews();
        containerView.addView(networkPromptView);
        ViewGroup.LayoutParams layoutParams = networkPromptView.getLayoutParams();
        layoutParams.height = -1;
        layoutParams.width = -1;
        networkPromptView.setLayoutParams(layoutParams);
        isShowData = false;
    }


    public void showNetworkPromptView(int imageId, String text, String txt, View.OnClickListener listen) {
        if (containerView == null) {
            containerView = getContainerView();
        }
        if (dataView == null) {
            dataView = getDataView();
        }
        if (containerView == null || dataView == null) {
            return;
        }

        // Re-inflated only when the cached prompt has no tv_go button, such as after the plain
        // variant; the button text is set only at that inflation, so later calls with another txt
        // keep the old text.
        if (networkPromptView == null || networkPromptView.findViewById(R.id.tv_go) == null) {
            networkPromptView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_network_prompt_has_button, null);
            networkPromptImageView = networkPromptView.findViewById(R.id.msg_iv);
            networkPromptTextView = networkPromptView.findViewById(R.id.msg_tv);
            TextView tv_go = networkPromptView.findViewById(R.id.tv_go);
            tv_go.setText(txt);
            networkPromptImageView.setOnClickListener(v -> {
                networkRetry();
            });
        }
        TextView tv_go = networkPromptView.findViewById(R.id.tv_go);
        // A null listener keeps whatever listener the button already has.
        if (listen != null) {
            tv_go.setOnClickListener(listen);
        }
        networkPromptImageView.setImageResource(imageId);
        networkPromptTextView.setText(text);
        ViewGroup parent = (ViewGroup) networkPromptView.getParent();
        if (parent != null) {
            parent.removeView(networkPromptView);
        }
        containerView.removeAllViews();
        containerView.addView(networkPromptView);
        ViewGroup.LayoutParams layoutParams = networkPromptView.getLayoutParams();
        layoutParams.height = -1;
        layoutParams.width = -1;
        networkPromptView.setLayoutParams(layoutParams);
        isShowData = false;
    }

    public void showNetworkPromptView(int imageId, int textId) {
        showNetworkPromptView(imageId, getString(textId));
    }

    /**
     * Does nothing until a prompt method has fetched the container and data views, or when the
     * data view is already showing.
     */
    public void showDataView() {
        if (containerView != null && dataView != null) {
            if (isShowData) {
                return;
            }
            isShowData = true;
            containerView.removeAllViews();
            // The data view is detached from any parent before being added to the emptied
            // container.
            ViewGroup parent = (ViewGroup) dataView.getParent();
            if (parent != null) {
                parent.removeView(dataView);
            }
            containerView.addView(dataView);
        }

    }

    public boolean isAppOnForeground() {

        // True only if a process named exactly as the package reports IMPORTANCE_FOREGROUND; a
        // null process list gives false.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

}
