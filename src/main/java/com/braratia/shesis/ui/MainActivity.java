package com.braratia.shesis.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import me.leolin.shortcutbadger.ShortcutBadger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.igexin.sdk.PushManager;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.FragmentTabAdapter;
import com.braratia.shesis.base.BaseActivity;
import com.braratia.shesis.base.ExitActivity;
import com.braratia.shesis.config.AppConfig;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.net.entity.ResponseVo;
import renrolin.service.DownLoadService;
import com.braratia.shesis.ui.fragment.AccountFragment;
import com.braratia.shesis.ui.fragment.BaseFragment;
import com.braratia.shesis.ui.fragment.GuidanceFragment;
import com.braratia.shesis.ui.fragment.MessageFragment;
import com.braratia.shesis.ui.fragment.StudentFragment;
import com.braratia.shesis.ui.fragment.TeacherFragment;
import com.braratia.shesis.utils.ActivityUtils;
import com.braratia.shesis.utils.ApkUpdata;
import com.braratia.shesis.utils.BWActivityManager;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.FindInvisiableNum;
import com.braratia.shesis.utils.InsertObjectTask;
import com.braratia.shesis.utils.NewMesNotify;
import com.braratia.shesis.utils.NotificationUtils;
import com.braratia.shesis.utils.NotificationsUtils;
import com.braratia.shesis.utils.ObjectChangeUtils;
import com.braratia.shesis.utils.SharedPreferencesHelper;
import com.braratia.shesis.utils.SoundPlayUtils;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.utils.emojiUtils.Util;
import com.braratia.shesis.vo.AdvertiseBean;
import com.braratia.shesis.vo.ApkMessage;
import com.braratia.shesis.vo.AsynctaskData;
import renrolin.net.bean.ChatContent;
import com.braratia.shesis.vo.LoginVO;
import com.braratia.shesis.vo.MessageEvent;
import com.braratia.shesis.vo.NoticeDialogVo;
import com.braratia.shesis.vo.PrivacyUpdateInfo;
import com.braratia.shesis.vo.SystemListVo;
import com.braratia.shesis.vo.UserGroupBean;
import com.braratia.shesis.vo.WXLoginEvent;
import com.braratia.shesis.vo.WXLoginVo;
import com.braratia.shesis.widget.MyProgressDialog;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;
import renrolin.utils.dbutils.modle.FilterTable;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import renrolin.Constants.StickLogoutEvent;

@InjectLayer(R.layout.activity_main)
public class MainActivity extends ExitActivity implements FragmentTabAdapter.OnRgsExtraCheckedChangedListener {

    private static boolean isCheckVersion = false;
    @InjectView
    public RadioGroup radio;

    private MyBroadCastRecevir myBroadCastRecevir;


    /**
     * TabAdapter
     */
    private final String[] mTabTitle = {"首页", "发现", "我的"};
    public FragmentTabAdapter mTabAdapter;
    @InjectView
    private View message;
    /**
     * Fragment 们
     */
    private SparseArray<Fragment> fragments;
    private PopupWindow mPopupWindow;
    private int index;
    public static class Config {
        public String voice;
        public String shake;
    }
    private MessageFragment messageFragment;
    private WebSocketConnection mConnect = new WebSocketConnection();
    private boolean isTeacher = true;
    private int request = 5;
    private int result = 15;
    private MyProgressDialog myProgressDialog;
    private NowMessageImpl nowMessageImpl;
    private int ACTION_CONNECT = 0x00000100;
    /**
     * 是否有未读消息
     */
    public boolean hasUnReadMessage = false;
    private String ACTION = "com.braratia.shesis.WxLogin";
    private boolean isDownChatDataing = false;
    private AllMessageImpl allMessageImpl;
    public boolean messageFragemnHasDataChange = false;
    public static UserGroupBean userGroupBean;

    // 根据tab中的 id 取集合中的值
    private int messageFragmentPosition = 2;
    public ActionData actionData;
    @InjectView
    private Button Btn_HasFindVis;

    public void setHasVisAble(AsynctaskData asynctaskData, int systemUnreadCount) {
        int count = 0;
        if (asynctaskData != null && asynctaskData.getMlistTwo() != null) {
            for (int k = 0; k < asynctaskData.getMlistTwo().size(); k++) {
                count += Integer.parseInt(asynctaskData.getMlistTwo().get(k).getCount());

            }
        }
        count += systemUnreadCount;
        if (count > 0) {
            Btn_HasFindVis.setVisibility(View.VISIBLE);
        } else {
            Btn_HasFindVis.setVisibility(View.GONE);
        }
        setFragmentVisNum(count > 0);
        Log.i("======success=====", "=============" + ShortcutBadger.applyCount(this, count));

    }

    /**
     * 首页对应的requestcode
     */
    private int RequestHome = 8;
    private int RequestCodeMessage = 24;

    public void setFragmentVisNum(boolean isDotAble) {
        hasUnReadMessage = isDotAble;
        if (App.getInstance().getLoginVO() == null) {
            return;
        }
        if (App.getInstance().getLoginVO().getIsTeacher()) {
            if (fragments.get(0) instanceof TeacherFragment) {
                ((TeacherFragment) fragments.get(0)).setBtn_HasMesVis(isDotAble);
            }
        } else {
            if (fragments.get(0) instanceof StudentFragment) {
                ((StudentFragment) fragments.get(0)).setBtn_HasMesVis(isDotAble);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestHome && resultCode == Activity.RESULT_OK) {
            ((BaseFragment) fragments.get(0)).onReady();
        } else {
            fragments.get(1).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 在初始化之前的剥离
     */
    @InjectBefore
    private void beforeInit() {
        if (App.getInstance().getLoginVO() == null) {
            /**
             * 如果当前用户未登录
             */
            startActivity(new Intent(this, LoginActivity.class));
            BWActivityManager.getInstance().finishOthersActivity(MainActivity.class);
            finish();
            return;
        }
        isTeacher = App.getInstance().getLoginVO().getIsTeacher();
        App.getApp().getMaxTitleLength(null);

        if (fragments == null) {
            fragments = new SparseArray<Fragment>();
        }

        List<Fragment> fragmentsSaveInstanceState = getSupportFragmentManager().getFragments();

        if (fragmentsSaveInstanceState != null && fragmentsSaveInstanceState.size() > 0) {
            for (Fragment fragment : fragmentsSaveInstanceState) {
                if (fragment instanceof StudentFragment) {
                    fragments.put(0, (StudentFragment) fragment);
                } else if (fragment instanceof TeacherFragment) {
                    fragments.put(0, (TeacherFragment) fragment);
                } else if (fragment instanceof GuidanceFragment) {
                    fragments.put(1, (GuidanceFragment) fragment);
                } else if (fragment instanceof MessageFragment) {
                    // 消息页不属于此处的 tab
                } else if (fragment instanceof AccountFragment) {
                    fragments.put(2, (AccountFragment) fragment);
                }
            }
        }

        // 添加项
        if (isTeacher) {
            if (fragments.get(0) == null) {

                fragments.put(0, new TeacherFragment());
            }

        } else {
            if (fragments.get(0) == null) {
                fragments.put(0, new StudentFragment());
            }

        }
        if (fragments.get(1) == null) {
            fragments.put(1, new GuidanceFragment());

        }
        if (fragments.get(2) == null) {

            fragments.put(2, new AccountFragment());
        }
        App.getInstance().getChannel();
    }


    public void showTab() {
        if (mTabAdapter != null) {
            mTabAdapter.showTab(0, R.id.home);
        }

        if (radio != null) {
            radio.check(R.id.home);
        }


    }

    public void EvenBus(ChatMessage chatMessage) {
        if (chatMessage != null) {
            EventBus.getDefault().post(new MessageEvent(this, chatMessage));

        }
    }

    /**
     * 初始化
     */
    @InjectInit
    private void init() {
        userGroupBean = null;
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        mTabAdapter = new FragmentTabAdapter(this, fragments, mTabTitle,
                R.id.realtabcontent, radio, this);
        mTabAdapter.setOnRgsExtraCheckedChangedListener(this);
        SoundPlayUtils.init(this);
        Util.emojiWith = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.05185185185185185);

        if (!App.getInstance().isLogin()) {
            ActivityUtils.showActivity(getActivity(), LoginActivity.class);
        }
        allMessageImpl = new AllMessageImpl(this);
        nowMessageImpl = new NowMessageImpl(this);
        getUserGroup();
        this.connect();
        loadMessageFromWeb();
        regestBoastcast();
        registerBat();
        if (!NotificationsUtils.isNotificationEnabled(getActivity().getApplicationContext())) {
            NotificationsUtils.selectTurnOnNotification();
        }
        getPrivacyUpdateInfo();
        if (!App.getInstance().getLoginVO().getIsTeacher()) {
            getTopNewList();
        }
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
        }
    }

    private void getPrivacyUpdateInfo() {
        NetApi.Shesis.getPrivacyUpdateInfo(App.getInstance().getLoginVO().login_id + "", new ResponseListener<ResponseVo<PrivacyUpdateInfo>>() {
            @Override
            public void onResponse(ResponseVo<PrivacyUpdateInfo> responseVo) {
                if (responseVo.isSuccess()) {
                    if (!TextUtils.isEmpty(responseVo.getData())) {
                        try {
                            PrivacyUpdateInfo privacyUpdateInfo = JSONObject.parseObject(responseVo.getData(), PrivacyUpdateInfo.class);
                            if (App.getApp().isRePrivate) {
                                setPrivacyUpdateClose(privacyUpdateInfo.getId());
                            } else {
                                View alertDialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_show_privacy_update, null);
                                AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this, R.style.MyDialog).setCancelable(false).setView(alertDialogView).create();
                                WebView detailWb = alertDialogView.findViewById(R.id.context_wb);
                                TextView context_tv = alertDialogView.findViewById(R.id.context_tv);
                                TextView title_tv = alertDialogView.findViewById(R.id.title_tv);
                                TextView ok_tv = alertDialogView.findViewById(R.id.ok_tv);
                                WebSettings webSettings = detailWb.getSettings();
                                webSettings.setJavaScriptEnabled(true);
                                webSettings.setBuiltInZoomControls(false);
                                webSettings.setSupportZoom(false);
                                webSettings.setDefaultFixedFontSize((int) (getResources().getDimension(R.dimen.fontSmall) / getResources().getDisplayMetrics().density));
                                webSettings.setLoadWithOverviewMode(true);
                                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                                webSettings.setNeedInitialFocus(true);
                                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                                webSettings.setLoadsImagesAutomatically(true);
                                webSettings.setDefaultTextEncodingName("utf-8");
                                webSettings.setUserAgentString("WemelinkWebKit/1.1/Android");
                                webSettings.setDomStorageEnabled(true);
                                webSettings.setSaveFormData(true);
                                webSettings.setAppCacheEnabled(false);
                                webSettings.setAllowFileAccess(true);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    webSettings.setMediaPlaybackRequiresUserGesture(false);
                                }
                                if (Build.VERSION.SDK_INT >= 21) {
                                    webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                                }
                                webSettings.setSupportMultipleWindows(true);
                                detailWb.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public void onReceivedSslError(WebView view,
                                                                   SslErrorHandler handler,
                                                                   SslError error) {
                                        handler.cancel();
                                    }

                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                        String url = request.getUrl().toString();
                                        if (TextUtils.isEmpty(url)) {
                                            return true;
                                        }
                                        if (Build.VERSION.SDK_INT >= 21) {
                                            if (url.toLowerCase().startsWith("http:") || url.toLowerCase().startsWith("https:")) {
                                                return super.shouldOverrideUrlLoading(view, request);
                                            } else {
                                                try {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                    if (intent.resolveActivity(getPackageManager()) == null) {
                                                        return super.shouldOverrideUrlLoading(view, request);
                                                    }
                                                    startActivity(intent);
                                                } catch (Exception e) {
                                                }
                                                return true;
                                            }
                                        } else {
                                            return super.shouldOverrideUrlLoading(view, request);
                                        }
                                    }
                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        if (TextUtils.isEmpty(url)) {
                                            return true;
                                        }
                                        if (url.toLowerCase().startsWith("http:") || url.toLowerCase().startsWith("https:")) {
                                            return super.shouldOverrideUrlLoading(view, url);
                                        } else {
                                            try {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                if (intent.resolveActivity(getPackageManager()) == null) {
                                                    return super.shouldOverrideUrlLoading(view, url);
                                                }
                                                startActivity(intent);
                                            } catch (Exception e) {
                                            }

                                            return true;
                                        }
                                    }
                                });
                                detailWb.setDownloadListener(new DownloadListener() {
                                    @Override
                                    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                                        Uri uri = Uri.parse(url);
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            showToast("下载失败！");
                                        }
                                    }
                                });
                                if (privacyUpdateInfo.getFlag() == 1) {
                                    detailWb.setVisibility(View.VISIBLE);
                                    context_tv.setVisibility(View.GONE);
                                    detailWb.loadUrl(privacyUpdateInfo.getUrl());
                                } else {
                                    detailWb.setVisibility(View.GONE);
                                    context_tv.setVisibility(View.VISIBLE);
                                    context_tv.setText(Html.fromHtml(privacyUpdateInfo.getContent()));
                                }
                                title_tv.setText(privacyUpdateInfo.getTitle());
                                ok_tv.setText(privacyUpdateInfo.getButton_Name());
                                ok_tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                        setPrivacyUpdateClose(privacyUpdateInfo.getId());
                                    }
                                });
                                Window window = alertDialog.getWindow();
                                window.setGravity(Gravity.CENTER);
                                window.getDecorView().setPadding(100, 0, 100, 0);
                                WindowManager.LayoutParams wlp = window.getAttributes();
                                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(wlp);
                                alertDialog.show();
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });
    }

    private void setPrivacyUpdateClose(String id) {
        NetApi.Shesis.setPrivacyUpdateClose(App.getInstance().getLoginVO().login_id + "", id, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
            }
        });
    }

    /**
     * 在线消息
     */

    public void loadMessageFromWeb() {
        final LoginVO loginVO = App.getInstance().getLoginVO();
        if (loginVO == null) {
            return;
        }
        new VisMesUpdateTask(loginVO.user_id + "").execute();

    }

    /**
     * connect socket 连接信息
     */
    public void connect() {
        if (App.getInstance().getLoginVO() == null || TextUtils.isEmpty(App.getInstance().getLoginVO().database_id)) {
            showReloginDialog();
        } else {
            try {
                mConnect.connect(AppConfig.WSSEVER + "ShakeHands/List?userId=" + App.getInstance().getLoginVO().user_id + "&deviceToken=" + PushManager.getInstance().getClientid(this) + "&databaseId=" + App.getInstance().getLoginVO().database_id, new WebSocketHandler() {
                    @Override
                    public void onOpen() {
                        Log.i("====onOpen====", "====onOpen========");
                    }

                    @Override
                    public void onClose(int code, String reason) {
                        Log.i("====onOpen====", "====onClose========" + code + "/" + reason);
                    }

                    @Override
                    public void onTextMessage(String message) {
                        Log.i("====Main====", "====onTextMessage=======" + message);
                        //根据设备id，校验下线
                        if (message.contains("code") && message.contains("1003") && message.contains("deviceToken") && message.contains(PushManager.getInstance().getClientid(MainActivity.this))) {
                            //展示退出账号弹框
                            BaseActivity baseActivity = (BaseActivity) BWActivityManager.getInstance().topActivity();
                            baseActivity.showExitDialog();
                            EventBus.getDefault().postSticky(new StickLogoutEvent());
                            ShortcutBadger.removeCount(MainActivity.this);
                            if (mConnect.isConnected())
                                mConnect.disconnect();
                            return;
                        }
                        if (messageFragment == null) {
                            for (int i = 0; i < fragments.size(); i++) {
                                if (fragments.get(i) instanceof MessageFragment) {
                                    messageFragment = (MessageFragment) fragments.get(i);
                                    break;
                                }
                            }
                        }
                        ActionData actionData = JSON.parseObject(message, ActionData.class);
                        Log.i("======actionData=====", "=============" + actionData);
                        socketGetMessage(actionData);
                    }

                    @Override
                    public void onRawTextMessage(byte[] bytes) {
                        Log.i("===onRawTextMessage===", "======onRawTextMessage=====");
                    }

                    @Override
                    public void onBinaryMessage(byte[] bytes) {
                        Log.i("===onBinaryMessage==", "======onBinaryMessage=====");
                    }
                });
            } catch (WebSocketException e) {
                e.printStackTrace();
            }
        }

    }

    /** The messages page of an open MessageActivity (it is not one of these tabs). */
    private void findMessageFragment() {
        Activity messages = BWActivityManager.getInstance().findActivity(MessageActivity.class);
        if (messages != null) {
            messageFragment = ((MessageActivity) messages).getMessageFragment();
        }
    }

    public void socketGetMessage(ActionData actionData) {
        ChatMessage chatMessage = ObjectChangeUtils.getNowMessageList(actionData, false, App.getInstance().getLoginVO().user_id + "");
        InsertObjectTask insertObjectTask = new InsertObjectTask(MainActivity.this, chatMessage, App.getInstance().getLoginVO().user_id + "");
        if ("1".equals(chatMessage.getFirst_level())) {
            ChatContent chatContent = JSON.parseObject(chatMessage.getContent(), ChatContent.class);
        }
        insertObjectTask.setOnFinishListener(new InsertObjectTask.OnFinishListener() {
            @Override
            public void onFinish(InsertObjectTask task) {
                SharedPreferencesHelper.putStringProcess(MainActivity.this, "LastTime", task.getChatMessage().getId());
                findMessageFragment();
                if (messageFragment != null) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            /**
                             * 需要在UI线程执行的代码
                             */
                            EventBus.getDefault().post(new MessageEvent(MainActivity.this, task.getChatMessage()));
                        }
                    });

                }
                if ("2".equals(task.getChatMessage().getFirst_level()) && BWActivityManager.getInstance().topActivity() instanceof ChatActivity) {
                    ((ChatActivity) BWActivityManager.getInstance().topActivity()).OtherSend(task.getChatMessage());
                }
                getUnReadCountAndNotify(task.getChatMessage());
                NewMesNotify.hasNew(MainActivity.this, true);
            }
        });
        insertObjectTask.execute();

    }

    public void getUnReadCountAndNotify(ChatMessage chatMessage) {
        if (App.getInstance().getLoginVO() == null) {
            return;
        }
        FindInvisiableNum findInvisiableNum = new FindInvisiableNum(this, "" + App.getInstance().getLoginVO().user_id);
        findInvisiableNum.setOnFinishListener(new FindInvisiableNum.OnFinishListener() {
            @Override
            public void onFinish(AsynctaskData asynctaskData) {
                if (asynctaskData != null) {
                    if (App.getInstance().getLoginVO() == null) {
                        return;
                    }
                    NetApi.Shesis.getSystemMessages(App.getInstance().getLoginVO().login_id + "", App.getInstance().getLoginVO().user_id + "", "1", "1", new ResponseListener<ResponseVo<SystemListVo>>() {
                        @Override
                        public void onResponse(ResponseVo<SystemListVo> responseVo) {
                            if (responseVo.isSuccess()) {
                                SystemListVo systemListVo = responseVo.getVo();
                                if (systemListVo != null) {
                                    int count = 0;
                                    if (asynctaskData.getMlistTwo() != null) {
                                        for (int k = 0; k < asynctaskData.getMlistTwo().size(); k++) {
                                            count += Integer.parseInt(asynctaskData.getMlistTwo().get(k).getCount());
                                        }
                                    }
                                    count += systemListVo.unread_count;
                                    NotificationUtils.notificate(MainActivity.this, chatMessage, count);
                                    setHasVisAble(null, count);
                                }
                            }
                        }
                    });
                }
            }
        });
        findInvisiableNum.execute("");
    }

    public void showDot(int count) {
        message.setSelected(count > 0);
    }

    @Override
    public boolean OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
        this.index = index;
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        beforeInit();
        if (App.getInstance().getLoginVO() != null) {
            FindInvisiableNum findInvisiableNum = new FindInvisiableNum(this, "" + App.getInstance().getLoginVO().user_id);
            findInvisiableNum.setOnFinishListener(new FindInvisiableNum.OnFinishListener() {
                @Override
                public void onFinish(AsynctaskData asynctaskData) {
                    if (asynctaskData != null) {
                        if (App.getInstance().getLoginVO() == null) {
                            return;
                        }
                        NetApi.Shesis.getSystemMessages(App.getInstance().getLoginVO().login_id + "", App.getInstance().getLoginVO().user_id + "", "1", "1", new ResponseListener<ResponseVo<SystemListVo>>() {
                            @Override
                            public void onResponse(ResponseVo<SystemListVo> responseVo) {
                                if (responseVo.isSuccess()) {
                                    SystemListVo systemListVo = responseVo.getVo();
                                    if (systemListVo != null) {
                                        setHasVisAble(asynctaskData, systemListVo.unread_count);
                                    }
                                }
                            }
                        });
                    }
                }
            });
            findInvisiableNum.execute("");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isCheckVersion = false;
        inHandler();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void skip(int item) {
        RadioButton radioButton;
        radioButton = (RadioButton) radio.getChildAt(item);
        radioButton.setChecked(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mConnect != null && mConnect.isConnected()) {
            mConnect.disconnect();
        }
        if (myBroadCastRecevir != null) {
            unregisterReceiver(myBroadCastRecevir);
            unregisterReceiver(mBatInfoReceiver);
        }
        EventBus.getDefault().unregister(this);
    }


    private void inHandler() {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doCheckVersion();
            }
        }, 1000);
    }

    private void doCheckVersion() {
        Log.i("======xxx=====", "====doCheckVersion=====");
        if (App.getInstance().getLoginVO() == null) {
            return;
        }
        if (isCheckVersion) {
            return;
        }
        isCheckVersion = true;
        NetApi.Shesis.autoUpdate(ApkUpdata.getVerName(MainActivity.this), App.getInstance().getLoginVO().login_id + "", new ResponseListener<ResponseVo<ApkMessage>>() {
            @Override
            public void onResponse(ResponseVo<ApkMessage> responseVo) {
                if (!responseVo.isValue()) {
                    ApkMessage apkMessage = responseVo.getVo();
                    if (apkMessage != null) {
                        if (!apkMessage.getAppversion().equals(ApkUpdata.getVerName(MainActivity.this))) {
                            /**
                             * 需要更新 当前版本
                             */
                            Log.i("===========", "==========版本需要更新");
                            if (!DownLoadService.isDownload) {
                                ApkUpdata.showUpdateDialog(MainActivity.this, apkMessage, true);
                            }

                        } else {
                            Log.i("===========", "==========此版本为最新版本，无需更新");
                        }
                    } else {
                        Log.i("===========", "==========此版本为最新版本，无需更新");
                    }
                } else {
                    Log.i("===========", "==========此版本为最新版本，无需更新");

                }
            }
        });
    }

    private void getUserGroup() {
        if (App.getInstance().getLoginVO() == null) {
            return;
        }
        String studentId = "0";
        String userId = "0";
        if (isTeacher) {
            userId = App.getInstance().getLoginVO().getTeacher().id + "";
        } else {
            studentId = App.getInstance().getLoginVO().getStudent().id + "";
        }

        NetApi.Shesis.GetUserGroup(App.getInstance().getLoginVO().login_id + "", studentId, userId, new ResponseListener<ResponseVo<UserGroupBean>>() {
            @Override
            public void onResponse(ResponseVo<UserGroupBean> responseVo) {
                if (responseVo.isSuccess()) {
                    userGroupBean = responseVo.getVo();
                }
            }
        });
    }

    private void getTopNewList() {
        if (App.getInstance().getLoginVO() == null) {
            return;
        }
        NetApi.Shesis.getTopNewList(App.getInstance().getLoginVO().login_id + "", new ResponseListener<ResponseList<NoticeDialogVo>>() {
            @Override
            public void onResponse(ResponseList<NoticeDialogVo> responseList) {
                if (responseList.isSuccess()) {
                    if (responseList.getList() != null && responseList.getList().size() > 0) {
                        //显示弹窗
                        showNoticeAnnouncementDialog(responseList.getList());
                    }
                }
            }
        });
    }


    public void getCourseAdvertiseByTime(final ImageView icon_advertis) {
        NetApi.Shesis.getCourseAdvertise(App.getInstance().getLoginVO().login_id + "", new ResponseListener<ResponseVo<AdvertiseBean>>() {
            @Override
            public void onResponse(ResponseVo<AdvertiseBean> responseVo) {
                if (responseVo.isSuccess()) {
                    AdvertiseBean advertiseBean = responseVo.getVo();
                    if (advertiseBean != null && !TextUtils.isEmpty(advertiseBean.banner)) {
                        icon_advertis.setVisibility(View.VISIBLE);
                        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
                        String currentDate = simpleDate.format(new Date(System.currentTimeMillis()));
                        if (!currentDate.equals(SharedPreferencesHelper.getStringProcess(MainActivity.this, "ShowAdvertiseTime", ""))) {
                            showAdvertiseDialog(advertiseBean, icon_advertis);
                        }
                    } else {
                        icon_advertis.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public void getCourseAdvertiseByOnClick(final ImageView icon_advertis) {
        NetApi.Shesis.getCourseAdvertise(App.getInstance().getLoginVO().login_id + "", new ResponseListener<ResponseVo<AdvertiseBean>>() {
            @Override
            public void onResponse(ResponseVo<AdvertiseBean> responseVo) {
                if (responseVo.isSuccess()) {
                    AdvertiseBean advertiseBean = responseVo.getVo();
                    if (advertiseBean != null && !TextUtils.isEmpty(advertiseBean.banner)) {
                        icon_advertis.setVisibility(View.VISIBLE);
                        showAdvertiseDialog(advertiseBean, icon_advertis);
                    } else {
                        icon_advertis.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public class MyBroadCastRecevir extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean success = intent.getBooleanExtra("isSuccess", false);
            String response = intent.getStringExtra("response");

            if (success) {
                if (!StringUtil.isEmpty(response)) {
                    WXLoginVo wxLoginVo = JSON.parseObject(response, WXLoginVo.class);
                    if (wxLoginVo != null) {
                        Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new WXLoginEvent(MainActivity.this, wxLoginVo));
                        App.getInstance().getLoginVO().setWXLoginString(JSON.toJSONString(wxLoginVo));
                        App.getInstance().setLoginVO(App.getInstance().getLoginVO());
                    } else {
                        Toast.makeText(context, "个人信息解析失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "登录失败，未获取到个人信息", Toast.LENGTH_SHORT).show();
                }
            } else {
                EventBus.getDefault().post(new WXLoginEvent());
                Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void regestBoastcast() {
        myBroadCastRecevir = new MyBroadCastRecevir();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        ContextCompat.registerReceiver(this, myBroadCastRecevir, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public Dialog alertDialog;

    BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            Log.d("============", "onReceive");
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                Log.d("============", "screen on");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                Log.d("============", "screen off");
                isForeground = true;
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                Log.d("============", "screen unlock");
                isForeground = true;
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent
                    .getAction())) {
                Log.i("============", " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
                isForeground = true;
            }
        }

    };

    public void registerBat() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mBatInfoReceiver, filter);
    }

    public class VisMesUpdateTask extends AsyncTask<String, Integer, String> {
        private String mUserId;

        private SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmssSSS");
        private SimpleDateFormat sDateFormat1 = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss/SSS");

        public VisMesUpdateTask(String UserId) {
            this.mUserId = UserId;
        }

        @Override
        protected String doInBackground(String... strings) {
            String timStamp = SharedPreferencesHelper.getStringProcess(MainActivity.this, "LastTime", "");

            if (StringUtil.isEmpty(timStamp)) {
                List<AllMessageList> allMessageLists = allMessageImpl
                        .rawQuery(
                                "select * from all_message_table where belong_user_id="
                                        + mUserId
                                        + " ORDER BY create_time desc limit ? ",
                                new String[]{"1"});
                if (allMessageLists != null
                        && allMessageLists.size() != 0) {
                    Date date = null;
                    try {
                        date = sDateFormat.parse(allMessageLists.get(0)
                                .getId());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (date != null) {
                        timStamp = sDateFormat1.format(date);
                    } else {
                        timStamp = allMessageLists.get(0).getCreate_time();
                    }
                }
                SharedPreferencesHelper.putStringProcess(MainActivity.this, "LastTime", timStamp);
            }

            return timStamp;
        }

        @Override
        protected void onPostExecute(String s) {

            String lastTimeMore = "";
            String date = "";
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (s != null && !"".equals(s)) {
                if (s.length() == 17) {
                    date = s.substring(0, 14);
                    lastTimeMore = s.substring(14, 17);
                } else if (s.contains("/")) {
                    date = s.substring(0, s.indexOf("/"));
                    lastTimeMore = s.substring(s.indexOf("/") + 1, s.length());
                } else {
                    lastTimeMore = "000";
                    date = s;
                }
            }
            if (!StringUtil.isEmpty(s)) {
                try {
                    date = df.format(sDateFormat.parse(s));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (App.getInstance().getLoginVO() == null) {
                return;
            }
            NetApi.Shesis.getChatMessages(App.getInstance().getLoginVO().login_id + "", App.getInstance().getLoginVO().user_id + "", date, lastTimeMore, new ResponseListener<ResponseList<ActionData>>() {
                @Override
                public void onResponse(ResponseList<ActionData> responseList) {
                    if (responseList.isSuccess()) {
                        final List<ActionData> mList = responseList.getList();
                        if (mList == null || mList.size() == 0) {
                            return;
                        }
                        for (int i = 0; i < mList.size(); i++) {
                            if (mUserId.equals(mList.get(i)
                                    .getFrom_user_id())) {
                                AllMessageList allMessageList = ObjectChangeUtils
                                        .getAllMessageList(
                                                mList.get(i), true, mUserId);
                                InsertObjectTask insertObjectTask = new InsertObjectTask(
                                        MainActivity.this, allMessageList,
                                        mUserId);
                                final int position = i;
                                insertObjectTask
                                        .setOnFinishListener(new InsertObjectTask.OnFinishListener() {
                                            @Override
                                            public void onFinish(InsertObjectTask task) {

                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        /**
                                                         * 需要在UI线程执行的代码
                                                         */
                                                        findMessageFragment();
                                                        if (messageFragment != null) {
                                                            if (position == mList.size() - 1) {
                                                                EventBus.getDefault().post(new MessageEvent());
                                                            }
                                                        }
                                                    }
                                                });

                                            }
                                        });
                                insertObjectTask.execute();
                            } else {
                                AllMessageList allMessageList = ObjectChangeUtils
                                        .getAllMessageList(
                                                mList.get(i), "read"
                                                        .equals(mList
                                                                .get(i)
                                                                .getStatus()),
                                        mUserId);
                                InsertObjectTask insertObjectTask = new InsertObjectTask(
                                        MainActivity.this, allMessageList,
                                        mUserId);
                                final int position = i;
                                insertObjectTask
                                        .setOnFinishListener(new InsertObjectTask.OnFinishListener() {
                                            @Override
                                            public void onFinish(InsertObjectTask task) {
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        /**
                                                         * 需要在UI线程执行的代码
                                                         */
                                                        findMessageFragment();
                                                        if (messageFragment != null) {
                                                            if (position == mList.size() - 1) {
                                                                EventBus.getDefault().post(new MessageEvent());
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                insertObjectTask.execute();
                            }
                        }


                    }

                }
            });
        }
    }

    private void showAdvertiseDialog(final AdvertiseBean advertiseBean, ImageView image_advertis) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return;
        }
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
        final String currentDate = simpleDate.format(new Date(System.currentTimeMillis()));
        View view = getLayoutInflater().inflate(R.layout.advertise_dialog, null);
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(false);
        SimpleDraweeView pic = view.findViewById(R.id.pic);
        ImageView cancle_tv = view.findViewById(R.id.cancle_tv);
        cancle_tv.setTag(currentDate);
        FaceBookImageUtil.display(advertiseBean.banner, pic);
        cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesHelper.putStringProcess(MainActivity.this, "ShowAdvertiseTime", v.getTag().toString());
                mPopupWindow.dismiss();
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 1.0f;
                getWindow().setAttributes(wl);
            }
        });
        pic.setTag(currentDate);
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesHelper.putStringProcess(MainActivity.this, "ShowAdvertiseTime", v.getTag().toString());
                mPopupWindow.dismiss();
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 1.0f;
                getWindow().setAttributes(wl);
                Intent intent = new Intent(MainActivity.this, AgreeOnDetailActivity.class);
                intent.putExtra("title", advertiseBean.title);
                intent.putExtra("webUrl", advertiseBean.http_url);
                startActivity(intent);
            }
        });

        mPopupWindow.showAtLocation(image_advertis, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    public void showNoticeAnnouncementDialog(List<NoticeDialogVo> mList) {
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        alertDialog = new Dialog(MainActivity.this, R.style.BottomUpSheetStyle);
        alertDialog.setCancelable(false);
        View alertDialogView = LayoutInflater.from(App.getApp()).inflate(R.layout.dialog_show_notice_announcement, null, false);
        ImageView cancel_tv = alertDialogView.findViewById(R.id.cancle_tv);
        LinearLayout content_ll = alertDialogView.findViewById(R.id.content_ll);
        TextView up_ok_tv = alertDialogView.findViewById(R.id.up_ok_tv);
        up_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StudentNoticeAnnouncementActivity.class);
                startActivity(intent);
            }
        });
        for (int i = 0; i < mList.size(); i++) {
            View view = LayoutInflater.from(App.getApp()).inflate(R.layout.item_notice_announcement, content_ll, false);
            TextView context_tv = view.findViewById(R.id.context_tv);
            context_tv.setText(mList.get(i).title);
            context_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            context_tv.getPaint().setAntiAlias(true);//抗锯齿
            content_ll.addView(view);
            context_tv.setTag(mList.get(i).id);
            context_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, TeacherNewsDetailsActivity.class);
                    intent.putExtra("newsId", v.getTag().toString());
                    startActivity(intent);
                    alertDialog.dismiss();
                }
            });
        }

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setContentView(alertDialogView);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        alertDialog.show();
    }
}
