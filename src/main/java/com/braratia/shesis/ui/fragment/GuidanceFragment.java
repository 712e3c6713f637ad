/*
 * Shows one circle's post feed in a swipe-refresh RecyclerView whose rows are drawn by
 * PostContentAdapter from postListData. Loading runs as a chain: the user group is fetched, a
 * login step runs if no openid is stored, a token is fetched, the presenter loads the circle
 * index, and then the first page of posts is requested. The fragment turns adapter callbacks into
 * presenter or RetrofitRequest calls, then patches postListData by position when results return
 * through the CircleDetailsContract.View methods. A bound VoiceService plays voice clips, and its
 * status callbacks are passed to the adapter on the UI thread. Sticky EventBus events merge local
 * drafts, edits, publish results, share results and payment results into the same list.
 */
package com.braratia.shesis.ui.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.ui.MainActivity;
import com.braratia.shesis.vo.LoginVO;
import com.braratia.shesis.vo.UserGroupBean;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import renrolin.Constants.PostFailEvent;
import renrolin.Constants.PostingIdCache;
import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.BaseTotalData;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CircleConfigBean;
import renrolin.net.bean.CircleIndexBean;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.CommentBean;
import renrolin.net.bean.FileBean;
import com.braratia.shesis.vo.FileVo;
import renrolin.net.bean.LoginBean;
import renrolin.net.bean.PostReplyBean;
import renrolin.net.bean.PrepayOrderBean;
import renrolin.net.bean.RedPacketsStatusBean;
import renrolin.net.bean.RewardDetailBean;
import renrolin.net.bean.ShareContentBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.AudioFileDao;
import renrolin.net.dao.CirclePostListDao;
import renrolin.net.dao.CommentDao;
import renrolin.net.dao.CommunityContentDao;
import renrolin.net.dao.CommunityDao;
import renrolin.net.dao.FileAuthoryDao;
import renrolin.net.dao.IdDao;
import renrolin.net.dao.PostIdDao;
import renrolin.net.dao.PostInfoOperatorDao;
import renrolin.net.dao.PostShareTypeDao;
import renrolin.net.dao.ReportPostDao;
import renrolin.net.dao.SetLikesDao;
import renrolin.net.dao.UrlDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.service.VoiceService;
import renrolin.ui.base.BaseFragment;
import renrolin.ui.base.Web2Activity;
import renrolin.ui.circle.FileListActivity;
import renrolin.ui.circle.LabelListActivity;
import renrolin.ui.circle.RenewActivity;
import renrolin.ui.circle.RewardListActivity;
import renrolin.ui.circle.answer.AnswerActivity;
import renrolin.ui.circle.details.CircleDetailsContract;
import renrolin.ui.circle.details.CircleDetailsPresenter;
import renrolin.ui.circle.details.PostContentAdapter;
import renrolin.ui.circle.details.PostOperator;
import renrolin.ui.circle.member.CircleMemberActivity;
import renrolin.ui.circle.redpackets.RedPacketsReceiveDetailsActivity;
import renrolin.ui.main.mine.IncomeDetailsActivity;
import renrolin.ui.showpicture.ShowPictureActivity;
import renrolin.ui.subject.PublishSubjectActivity;
import renrolin.ui.subject.SelectSubjectTypeActivity;
import renrolin.ui.subject.details.SubjectDetailsActivity;
import renrolin.ui.subject.selectmember.SelectMemberActivity;
import renrolin.ui.user.UserMainActivity;
import renrolin.ui.widget.BottomSelectDialog;
import renrolin.ui.widget.CommentDialog;
import renrolin.ui.widget.CommentOperatorDialog;
import renrolin.ui.widget.GrabRedPacketsDialog;
import renrolin.ui.widget.MessageAlertDialog;
import renrolin.ui.widget.OperatorPostDialog;
import renrolin.ui.widget.RewardCustomDialog;
import renrolin.ui.widget.RewardPostDialog;
import renrolin.ui.widget.SelectSortTypeDialog;
import renrolin.ui.widget.Share2FriendsDialog;
import renrolin.ui.widget.SnatchRedPacketsDialog;
import renrolin.utils.CommonUtils;
import renrolin.utils.DeviceUuidFactory;
import renrolin.utils.FileUtils;
import renrolin.utils.RecyclerScrollListener;
import renrolin.utils.RecyclerViewScrollDetector;
import renrolin.utils.ScreenUtils;
import renrolin.utils.ShareUtils;
import renrolin.utils.SharedPreferencesHelper;
import renrolin.utils.WechatPayUtils;
import renrolin.utils.dbutils.dao.impl.PostCacheImpl;
import renrolin.utils.dbutils.modle.PostCache;

/**
 * Acts as the swipe layout's refresh listener, as the presenter's view, and as the app bar offset
 * listener that allows swipe refresh only while the bar is fully expanded.
 */
public class GuidanceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, CircleDetailsContract.View, AppBarLayout.OnOffsetChangedListener {

    @BindView(R.id.Linear_Top)
    RelativeLayout Linear_Top;

    private View statusBarView;


    @BindView(R.id.bottom_container_ll)
    LinearLayout bottom_container_ll;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.title_tv)
    EmojiconTextView title_tv;
    @BindView(R.id.user_count_tv)
    TextView user_count_tv;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbar_layout;
    @BindView(R.id.user_count_11)
    LinearLayout user_count_11;
    @BindView(R.id.post_subject_iv)
    ImageView post_subject_iv;
    @BindView(R.id.sort_type_tv)
    TextView sort_type_tv;
    @BindView(R.id.watch_type_tv)
    TextView watch_type_tv;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.container_rl)
    RelativeLayout container_rl;
    @BindView(R.id.divider_v)
    View divider_v;

    /**
     * Request codes passed to sceneTransitionForResult and matched in onActivityResult. Each
     * screen opened for a result is told apart only by these values, so they must stay distinct.
     */
    final int REQUEST_MEMBER_SETTING = 0x123;
    final int REQUEST_OPERATION_POST = 0x44;
    /**
     * Result code a post details screen can return instead of RESULT_OK. It tells onActivityResult
     * to copy changed flags (top, essence, collection, product state) back onto the row rather
     * than remove it.
     */
    public static final int RESULT_EDIT = 0x888;
    final int REQUEST_ANSWER = 0x444;
    final int REQUEST_RENEW = 0x99;
    /**
     * Adapter position of the post last opened or acted on, or -1 for none. onActivityResult,
     * setToTopUI and onChangeProductStatusSucceed all index postListData with it, so it must be
     * set before the result or callback that uses it arrives.
     */
    int operatorPosition = -1;

    /**
     * Publish permissions copied from the circle config in setCircleIndexUI. The publish button's
     * click path and the extras sent to the type picker depend on them.
     */
    private boolean canPublish = false;
    private boolean canAsk = false;
    private boolean CanPublishGood = false;
    private boolean CanPublishService = false;
    private boolean CanPublishRedPacket = false;
    PostContentAdapter adapter;
    CircleDetailsPresenter presenter;
    CirclePostListDao circlePostListDao;
    Gson gson;
    int watchTypePosition = 0;
    /**
     * Index into textPosition for the selected sort. It is stored per circle and per user in
     * shared preferences and restored when the circle index loads.
     */
    int sortTypePosition = 0;

    /**
     * Distance in pixels the bottom bar slides down to hide. It is one edit item height plus one
     * divider, both read from dimension resources.
     */
    int bottom_scroll_dis = 0;

    public UserBean currentUser;
    CircleBean circleBean;

    CircleConfigBean circleConfigBean;
    /**
     * Backing list shared with the adapter. Every add, remove or set on it is followed by a
     * matching notify call, so adapter positions and voice service positions stay in step with it.
     */
    List<CirclePostDetailsBean> postListData = new ArrayList<>();

    /**
     * Triggers loadMoreData when the list scrolls near its end. Its loading flag is set true
     * before each request and cleared by the presenter through setLoadMoreStatus. The total from
     * each result tells it when no pages are left.
     */
    RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener() {
        @Override
        public void onLoadMore() {
            loadMoreData();
        }
    };

    /**
     * Set up in initViews and unbound in onDestroy. voiceService stays null until the connection
     * reports in, so every voice call first checks it.
     */
    ServiceConnection connection;
    VoiceService voiceService;
    /**
     * Whether bottom_container_ll is slid off screen. It starts true to match the translation
     * applied after the first layout, and the scroll detector flips it so each hide or show
     * animation starts only once per direction change.
     */
    boolean isBottomHide = true;
    private RewardPostDialog rewardPostDialog;
    private RewardCustomDialog rewardCustomDialog;
    @Override
    public void networkRetry() {
    }
    GrabRedPacketsDialog grabRedPacketsDialog;
    CommentDialog commentDialog;
    /**
     * Row whose paid peek is awaiting payment. It is set when payment is confirmed in onAnswerPay,
     * then read and reset to -1 by a successful PayResp in onWechatPayEvent.
     */
    private int peekPosition = -1;
    /**
     * Sort labels indexed by sortTypePosition. There are three entries, so any stored position
     * must stay in 0..2.
     */
    private String[] textPosition = {"智能排序", "回复时间", "发帖时间"};
    /**
     * Id of the post last opened from onPostDetailsClick. If that post is deleted on the details
     * screen, this id is handed to the voice service together with operatorPosition.
     */
    private String deletePostId;

    /**
     * Unsent local drafts turned into row beans. They are merged above the first page on refresh,
     * and shown alone when a post list request fails or comes back empty.
     */
    List<CirclePostDetailsBean> myPostCacheList = new ArrayList<>();
    /**
     * Ids of posts with pending local edits. The adapter receives this list in
     * onGetPostListResult, and later adds and removes here are made on that list.
     */
    List<String> myEditIdCacheList = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.fragment_yiqilunwen_circle_details;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    /**
     * Stops the answer clip and detaches every service listener, so service callbacks no longer
     * reach a paused fragment. If the publish clip belongs to this circle, its row is redrawn as
     * stopped. onResume registers the listeners again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (voiceService != null) {
            voiceService.stopAnswerVoiceWithNotify(true, false);

            voiceService.removeAllListener();
            // Only the row of a clip playing in this circle is reset; a clip from another circle
            // has a position that means nothing in this list.
            if (voiceService.getPublishCircleId() != null) {
                if (voiceService.getPublishCircleId().equals(circleBean.getId()))
                    notifyPublishOldPositionStop(voiceService.getOldPublishVoicePosition());
            }
        }
    }

    /**
     * Releases the binding made in initViews. connection is set there, so it is null only if
     * initViews never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (connection != null)
            getActivity().unbindService(connection);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((LinearLayout.LayoutParams) Linear_Top.getLayoutParams()).setMargins(0, getStatusBarHeight(getContext()), 0, 0);
        // API 23 is the first level with SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. Older versions instead
        // get a translucent status bar with a light gray view drawn behind it.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getActivity().getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            setStatusBarBackground_V19(Color.LTGRAY);
        }
        // Registers again the listeners that onPause removed with removeAllListener.
        if (voiceService != null) {
            voiceService.setOnPublishVoiceStatusChangeListener((bean, position, status, point, totalTime) -> onPublishVoiceStatusChange(bean, position, status, point, totalTime))
                    .setOnAnswerVoiceStatusChangeListener((bean, position, status, point, totalTime) -> onAnswerVoiceStatusChange(bean, position, status, point, totalTime))
                    .setOnNotifyPublishVoiceStopListener(position -> notifyPublishOldPositionStop(position))
                    .setOnNotifyAnswerVoiceStopListener(position -> notifyAnswerOldPositionStop(position));
        }
        // Replays the service's current publish and answer state for this circle, so rows show any
        // playback change that happened while the fragment was paused.
        if (voiceService != null)
            if (voiceService.getPublishCircleId() != null)
                if (voiceService.getPublishCircleId().equals(circleBean.getId())) {
                    onPublishVoiceStatusChange(voiceService.getPublishVoice(), voiceService.getOldPublishVoicePosition(),
                            voiceService.getPublishVoiceStatus(), voiceService.getPublishCurrentPosition(), voiceService.getPublishVoiceTotalTime());
                    onAnswerVoiceStatusChange(voiceService.getAnswerVoice(), voiceService.getOldAnswerVoicePosition(),
                            voiceService.getAnswerVoiceStatus(), voiceService.getAnswerCurrentPosition(), voiceService.getAnswerVoiceTotalTime());
                }
    }

    /**
     * Adds a full-width view, one status bar tall, to the top of the decor view the first time it
     * is called. Later calls only recolor that view, so repeated onResume calls do not stack
     * views.
     */
    public void setStatusBarBackground_V19(int color) {
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        if (statusBarView == null) {
            statusBarView = new View(window.getContext());
            int statusBarHeight = getStatusBarHeight(window.getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            lp.gravity = Gravity.TOP;
            statusBarView.setLayoutParams(lp);
            statusBarView.setBackgroundColor(color);
            decorView.addView(statusBarView);
        } else {
            statusBarView.setBackgroundColor(color);
        }
    }


    /**
     * Looks up the platform dimen status_bar_height by name and returns its size in pixels. If the
     * identifier is not found, getIdentifier returns 0 and getDimensionPixelSize throws
     * Resources.NotFoundException.
     */
    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }


    /**
     * Creates the presenter once, tied to the fragment lifecycle. It then requests the circle
     * index with load set to true, so setCircleIndexUI goes on to fetch the first page of posts.
     */
    private void initDatas() {
        if (presenter == null)
            presenter = new CircleDetailsPresenter(this, bindToLifecycle());
        presenter.getCircleIndexInfo(Cache.getToken(getActivity()), true);
    }

    /**
     * Login step used only when the stored login has no openid. It posts the JSON built in
     * getUserGroup and writes the returned openid into the shared LoginVO, then continues the
     * chain with getUserData. Errors report cacheMode 0, so the failure handlers show only a toast
     * and leave the list untouched.
     */
    private void LoginFromBraraTiaGroup(String toJSONString) {
        RetrofitRequest.User.LoginFromBraraTiaGroup(bindToLifecycle(), "mincro", toJSONString, new BaseSubscriber<BaseData<LoginBean>>() {
            @Override
            public void onStopProgress() {

            }

            @Override
            public void onNetworkError(Throwable throwable) {
                onNetWorkOffline(0);
            }

            @Override
            public void onFinish(BaseData<LoginBean> data) {
                if (data.isSuccess()) {
                    LoginVO loginVO = App.getInstance().getLoginVO();
                    loginVO.Openid = data.getData().getUser().getOpenid();
                    App.getInstance().setLoginVO(loginVO);
                    getUserData();
                } else onNetworkFail(data.getCode(), 0);
            }
        });
    }

    /**
     * Exchanges the openid, device uuid, avatar and name for a token and a user. On success it
     * fills circlePostListDao with the group's database id, the group's member list and the user
     * id before initDatas runs, because every post list request is serialized from that object.
     */
    private void getUserData() {
        String avatar = "", name = "";
        // Teachers and students keep their profile in different objects, so avatar and name are
        // read from whichever one the login reports.
        if (App.getInstance().getLoginVO().getIsTeacher()) {
            avatar = App.getInstance().getLoginVO().getTeacher().avatar;
            name = App.getInstance().getLoginVO().getTeacher().name;
        } else {
            name = App.getInstance().getLoginVO().getStudent().name;
            avatar = App.getInstance().getLoginVO().getStudent().avatar;
        }
        RetrofitRequest.User.getUserData(bindToLifecycle(), App.getInstance().getLoginVO().Openid, new DeviceUuidFactory(getActivity()).getDeviceUuid().toString(), avatar, name, new BaseSubscriber<BaseData<LoginBean>>() {
            @Override
            public void onStopProgress() {

            }

            @Override
            public void onNetworkError(Throwable throwable) {
                onNetWorkOffline(0);
            }

            @Override
            public void onFinish(BaseData<LoginBean> data) {
                if (data.isSuccess()) {
                    // MainActivity.userGroupBean is set by getUserGroup, which must have succeeded
                    // earlier in the same chain.
                    circlePostListDao.setDatabaseId(MainActivity.userGroupBean.getDatabaseId());
                    circlePostListDao.setGroupUserList(MainActivity.userGroupBean.getUserList());
                    Cache.setToken(getActivity(), data.getData().getToken());

                    Cache.setUserInfo(getActivity(), data.getData().getUser());

                    // The user id is read back from Cache just after the response's user was
                    // stored there.
                    circlePostListDao.setUserId(Cache.getUserInfo(getActivity()).getUserId());
                    initDatas();
                } else onNetworkFail(data.getCode(), 0);
            }
        });

    }

    /**
     * Start of the load chain, run from initData and from each refresh. It returns at once when no
     * login exists. When the group response is not a success, the chain stops with no message and
     * the progress shown by the caller is not dismissed here.
     */
    private void getUserGroup() {
        if (App.getInstance().getLoginVO() == null)
            return;
        // Only the id that matches the login's role is filled; the other stays "0".
        String studentId = "0", teacherId = "0";
        if (App.getInstance().getLoginVO().getIsTeacher())
            teacherId = App.getInstance().getLoginVO().getTeacher().id + "";
        else studentId = App.getInstance().getLoginVO().getStudent().id + "";
        NetApi.Shesis.GetUserGroup(App.getInstance().getLoginVO().login_id + "", studentId, teacherId, new ResponseListener<ResponseVo<UserGroupBean>>() {
            @Override
            public void onResponse(ResponseVo<UserGroupBean> userGroupBean) {
                if (userGroupBean.isSuccess()) {
                    MainActivity.userGroupBean = userGroupBean.getVo();

                    // Checked again because the login can be cleared while the group request is in
                    // flight.
                    if (App.getInstance().getLoginVO() == null)
                        return;

                    // An empty openid sends the chain through LoginFromBraraTiaGroup first.
                    // Otherwise it goes straight to getUserData.
                    if (TextUtils.isEmpty(App.getInstance().getLoginVO().Openid)) {
                        JSONObject json = new JSONObject();
                        json.put("UserId", App.getInstance().getLoginVO().user_id);
                        if (App.getInstance().getLoginVO().getIsTeacher()) {
                            json.put("Name", App.getInstance().getLoginVO().getTeacher().name);
                            json.put("Avatar", App.getInstance().getLoginVO().getTeacher().avatar);
                            json.put("Sex", App.getInstance().getLoginVO().getTeacher().sex);
                            json.put("Type", "teacher");
                        } else {
                            json.put("Name", App.getInstance().getLoginVO().getStudent().name);
                            json.put("Avatar", App.getInstance().getLoginVO().getStudent().avatar);
                            json.put("Sex", App.getInstance().getLoginVO().getStudent().sex);
                            json.put("Type", "student");
                        }
                        json.put("DatabaseId", MainActivity.userGroupBean.getDatabaseId());
                        json.put("Platform", "0");
                        json.put("DeviceToken", new DeviceUuidFactory(getActivity()).getDeviceUuid().toString());
                        LoginFromBraraTiaGroup(json.toJSONString());
                    } else
                        getUserData();
                }
            }
        });

    }


    @Override
    public void loadMoreData() {
        super.loadMoreData();
        Log.i("loadmore", "===========> loadMore : page = " + page + " total = " + recyclerScrollListener.getDataCount());

        recyclerScrollListener.setLoading(true);
        circlePostListDao.setPageIndex(String.valueOf(page));
        presenter.getCirclePostList(Cache.getToken(getActivity()), gson.toJson(circlePostListDao), true);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Colors cycle on the refresh spinner. The offset listener added below turns swipe refresh
        // on and off with the app bar position.
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);
        appbar_layout.addOnOffsetChangedListener(this);

        gson = new Gson();

        bottom_scroll_dis = getResources().getDimensionPixelOffset(R.dimen.text_item_height_edit) +
                getResources().getDimensionPixelOffset(R.dimen.divider);
        adapter = new PostContentAdapter(postListData);


        // circleBean starts empty, so its id here is null. setCircleIndexUI later puts the real
        // circle id into circlePostListDao before the first post request.
        circleBean = new CircleBean();
        // Fixes the page size at 10 posts per request. The page index is then set again from the
        // current page.
        circlePostListDao = new CirclePostListDao(String.valueOf(page), String.valueOf(10), circleBean.getId(), "", null, "0", "0");
        circlePostListDao.setPageIndex(String.valueOf(page));


        // When the service connects, its four listeners are pointed at this fragment.
        // catchVoiceData then seeds the adapter with whatever the service is already playing, so
        // rows reflect playback that began on another screen.
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                VoiceService.VoiceBinder voiceBinder = (VoiceService.VoiceBinder) iBinder;
                voiceService = voiceBinder.getService();
                voiceService.setOnPublishVoiceStatusChangeListener((bean1, position1, status, point, totalTime) -> onPublishVoiceStatusChange(bean1, position1, status, point, totalTime))
                        .setOnAnswerVoiceStatusChangeListener((bean1, position1, status, point, totalTime) -> onAnswerVoiceStatusChange(bean1, position1, status, point, totalTime))
                        .setOnNotifyPublishVoiceStopListener(position1 -> notifyPublishOldPositionStop(position1))
                        .setOnNotifyAnswerVoiceStopListener(position1 -> notifyAnswerOldPositionStop(position1));

                catchVoiceData();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };
        // BIND_AUTO_CREATE starts the service if it is not running. onDestroy releases this
        // binding.
        getActivity().bindService(new Intent(getActivity(), VoiceService.class), connection, Context.BIND_AUTO_CREATE);


        // Hides the bottom bar only after the first layout pass, once views are measured. The
        // listener then removes itself, so later layouts do not hide the bar again.
        bottom_container_ll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottom_container_ll.setTranslationY(bottom_scroll_dis);
                isBottomHide = true;
                bottom_container_ll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    @Override
    public void initData() {
        super.initData();

        // EventBus hands sticky events that were posted before registration to their subscriber
        // methods during register, so publish, payment and share results that arrived while this
        // fragment was absent are handled here.
        EventBus.getDefault().register(this);

        // Connects every adapter callback to a handler in this fragment. Each handler receives the
        // bean and adapter position, and later results use that position to patch postListData.
        adapter.setOnPostDetailsClickListener((bean, position) -> {
            onPostDetailsClick(bean, position);

        }).setOnOperatorClickListener((cacheJsonDao, bean, status) -> showPostOperator(cacheJsonDao, bean, status))
                .setOnUserClickListener((userId, userName) -> jump2UserMain(userId, userName))
                .setOnContentLabelClickListener(cacheJsonDao -> onLabelClick(cacheJsonDao))
                .setOnContentUrlClickListener(cacheJsonDao -> onUrlClick(cacheJsonDao))
                .setOnFileContainerClickListener((bean, list) -> onFileContainerClick(bean, list))
                .setOnImageClickListener((view, position, imgUrl) -> onImageClick(view, position, imgUrl))
                .setOnOperationShareListener(bean -> sharePost(bean))
                .setOnOperationLikeListener((bean, position) -> onOperationLike(bean, position))
                .setOnOperationCommentListener((bean, position) -> onOperationComment(bean, position))
                .setOnAnswerPayListener((bean, position, isLook) -> onAnswerPay(bean, position, isLook))
                .setOnCommentClickListener((bean, position, commentPosition) -> onCommentClick(bean, position, commentPosition))
                .setOnPlayPublishVoiceListener((bean, position, oldPostId, oldFileName, oldTime) -> playPublishVoice(bean, position, oldPostId, oldFileName, oldTime))
                .setOnPausePublishVoiceListener(() -> pausePublishVoice())
                .setOnRestartPublishVoiceListener(() -> restartPublish())
                .setOnPlayAnswerVoiceListener((bean, position, oldPostId, oldFileName, oldTime) -> playAnswerVoice(bean, position, oldPostId, oldFileName, oldTime))
                .setOnPauseAnswerVoiceListener(() -> pauseAnswerVoice())
                .setOnRestartAnswerVoiceListener(() -> restartAnswer())
                .setOnCommentLongClickListener((bean, position, commentPosition) -> onCommentLongClick(bean, position, commentPosition))
                .setOnPostClickListener((bean, position) -> onPostDetailsClick(bean, position))
                .setOnPostContentCopyListener(content -> onPostContentCopy(content))
                .setOnDeleteListener((bean, position) -> deletePostCache(bean, position))
                .setOnSendListener((bean, position) -> sendPostCache(bean, position));


        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);

        recycler.setAdapter(adapter);

        recycler.addOnScrollListener(recyclerScrollListener);
        // Scrolling in one direction slides the bottom bar out by bottom_scroll_dis and the other
        // direction slides it back. isBottomHide stops the same animation from restarting on every
        // scroll event.
        recycler.addOnScrollListener(new RecyclerViewScrollDetector() {
            @Override
            public void scrollUp() {
                if (!isBottomHide && bottom_container_ll != null) {
                    isBottomHide = true;
                    bottom_container_ll.animate().translationY(bottom_scroll_dis)
                            .setDuration(200)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();
                }
            }

            @Override
            public void scrollDown() {
                if (isBottomHide && bottom_container_ll != null) {
                    isBottomHide = false;
                    bottom_container_ll.animate().translationY(0)
                            .setDuration(200)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();
                }
            }
        });
        // Shows progress and starts the load chain. The progress is dismissed through the
        // presenter's dismissProgress once a request finishes.
        showProgressDialog(2);
      getUserGroup();
    }

    /**
     * Opens the comment operator dialog in copy-only form, with the delete action hidden, for
     * copying a post's text.
     */
    private void onPostContentCopy(String content) {
        new CommentOperatorDialog.Builder(getActivity())
                .setOnCopyClickListener((text, dialog) -> copyString(text, dialog))
                .setText(content)
                .setDeleteVisible(false)
                .create().show();
    }

    /**
     * Shows delete only to the comment's author or to a user whose type is "1" or "2". Copy is
     * always offered. currentUser must be set before this runs.
     */
    private void onCommentLongClick(CommentBean bean, int position, int commentPosition) {
        int isUserCommentFlag = 0, isManagerFlag = 0;
        // Compares the comment author's getUserId with currentUser.getId(). Missing ids leave the
        // flag at 0, which hides delete unless the manager check passes.
        if (bean.getUser() != null && bean.getUser().getUserId() != null && currentUser.getId() != null)
            if (bean.getUser().getUserId().equals(currentUser.getId()))
                isUserCommentFlag = 1;

        if (currentUser.getUserType() != null)
            if (currentUser.getUserType().equals("1") ||
                    currentUser.getUserType().equals("2"))
                isManagerFlag = 1;

        new CommentOperatorDialog.Builder(getActivity(), position, commentPosition, bean.getId(), bean.getTitle())
                .setOnCopyClickListener((text, dialog) -> copyString(text, dialog))
                .setOnDeleteClickListener((p, cp, commentId, dialog) -> {
                    // The presenter receives both the post position and the comment position. On
                    // success, onDeleteCommentSucceed replaces the row with the bean the presenter
                    // returns.
                    presenter.deleteComment(Cache.getToken(getActivity()), p, cp, commentId);
                    dialog.dismiss();
                })
                .setDeleteVisible((isUserCommentFlag != 0 || isManagerFlag != 0))
                .create().show();
    }

    /**
     * Dismisses the dialog first. A toast appears only for non-empty text that CommonUtils reports
     * as copied.
     */
    private void copyString(String text, CommentOperatorDialog dialog) {
        dialog.dismiss();
        if (!TextUtils.isEmpty(text)) {
            if (CommonUtils.copyToShearPlate(text, getActivity()))
                showToast("已复制到剪贴板！");
        }

    }

    /**
     * Opens a reply dialog aimed at the tapped comment, with the author's nickname in the hint and
     * the comment's private flag carried over. Tapping your own comment returns without opening
     * anything.
     */
    private void onCommentClick(CommentBean bean, int position, int commentPosition) {
        String commentUserId = null;
        if (bean.getUser() != null)
            commentUserId = bean.getUser().getUserId();
        String commentUserName = "";
        if (bean.getUser() != null)
            if (bean.getUser().getUserNickname() != null)
                commentUserName = bean.getUser().getUserNickname();
        String hint = "回复" + commentUserName;

        if (commentUserId != null && currentUser != null)
            if (currentUser.getId() != null)
                if (currentUser.getId().equals(commentUserId))
                    return;
        // The dialog passes back the position it was built with, and comment uses it to find the
        // post again.
        commentDialog = new CommentDialog.Builder()
                .setPosition(position)
                .setHint(hint)
                .setPrivate("1".equals(bean.getIsPrivate()))
                .setOnSubmitClickListener((replyId, content, imgPath, privateFlag, anonymousFlag, oldPosition) -> comment(replyId, content, imgPath, privateFlag, anonymousFlag, oldPosition))
                .setCommentId(bean.getId())
                .create();
        commentDialog.show(getActivity().getSupportFragmentManager(), "comment");
    }

    /**
     * Confirms a paid peek at a post's reply. isLook selects type "1" and the look text, otherwise
     * "0" and the listen text. After confirmation the row is remembered in peekPosition, the order
     * comes back through onGetOrder, and the payment result arrives in onWechatPayEvent.
     */
    private void onAnswerPay(CirclePostDetailsBean bean, int position, boolean isLook) {
        String title = isLook ? "偷偷看" : "偷偷听";
        String msg = isLook ? "偷偷看需要支付1元哦～" : "偷偷听需要支付1元哦～";
        String type = isLook ? "1" : "0";
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确认支付", (dialog, which) -> {
                    dialog.dismiss();
                    peekPosition = position;
                    presenter.getReplyPayOrder(Cache.getToken(getActivity()),
                            gson.toJson(new ReportPostDao(type, bean.getPostReply().getId(), null)));
                })
                .create().show();
    }

    /**
     * Rows with a postStatus are local drafts and ignore taps. An unanswered question (category
     * "2" with no reply) opens AnswerActivity only for the user it was addressed to. A red packet
     * post (category "6") whose state is 0 checks the packet first. Every other post opens
     * SubjectDetailsActivity for a result.
     */
    private void onPostDetailsClick(CirclePostDetailsBean bean, int position) {//Bean是点击跳转的信息中的数据，position:在列表中的位置

        if (bean.getPostStatus() != null)
            return;

        // Stored for onActivityResult, which removes or updates this row and reports a deletion to
        // the voice service.
        operatorPosition = position;
        deletePostId = bean.getId();
        boolean needAnswer = "2".equals(bean.getCategory()) && bean.getPostReply() == null;

        if (needAnswer) {
            boolean isMeFlag = false;
            if (bean.getToUser() != null)
                if (bean.getToUser().getId() != null)
                    if (bean.getToUser().getId().equals(currentUser.getId()))
                        isMeFlag = true;
            if (isMeFlag) {
                Intent intent = new Intent(getActivity(), AnswerActivity.class);
                intent.putExtra("post_details_bean", bean);
                sceneTransitionForResult(intent, REQUEST_ANSWER);
            } else {
                showToast("该帖还未回复，请稍后刷新重试！");
            }
            return;
        }

        // State 0 is refreshed from the server before anything opens, since the cached state may
        // be stale. Any other state opens the details screen directly.
        if ("6".equals(bean.getCategory()) && bean != null && bean.getRedPacketState() == 0) {
            checkRedPacketsStatus(bean, position);
        } else {
            Intent intent = new Intent(getActivity(), SubjectDetailsActivity.class);
            intent.putExtra("post_id", bean.getId());
            if (currentUser != null)
                intent.putExtra("user_type", currentUser.getUserType());
            intent.putExtra("circle_id", bean.getCommunityId());
            intent.putExtra("position", position);
            intent.putExtra("boolean_extra", true);
            sceneTransitionForResult(intent, REQUEST_OPERATION_POST);
        }
    }

    /**
     * Opens a top-level comment dialog: commentId "0" and the post id are set, and drafts are
     * skipped.
     */
    private void onOperationComment(CirclePostDetailsBean bean, int position) {
        if (bean.getPostStatus() != null)
            return;

        commentDialog = new CommentDialog.Builder()
                .setPosition(position)
                .setOnSubmitClickListener((replyId, content, imgPath, privateFlag, anonymousFlag, position1) -> comment(replyId, content, imgPath, privateFlag, anonymousFlag, position1))
                .setCommentId("0")
                .setPostId(bean.getId())
                .create();
        commentDialog.show(getActivity().getSupportFragmentManager(), "comment");
    }

    /**
     * Finds the post again by the position captured when the dialog opened, so the list must not
     * shift while the dialog is open. The private and anonymous booleans are sent as "1" or "0"
     * strings.
     */
    private void comment(String replyId, String content, String imgPath, boolean privateFlag, boolean anonymousFlag, int position) {
        CirclePostDetailsBean bean = postListData.get(position);

        CommentDao commentDao = new CommentDao(bean.getCommunityId(), bean.getId(), replyId, content, currentUser.getId(), "0", privateFlag ? "1" : "0", anonymousFlag ? "1" : "0");
        presenter.submitComment(getActivity(), Cache.getToken(getActivity()), gson.toJson(commentDao), imgPath, position);
    }

    /**
     * Fetches the current packet state, writes it to the row so the adapter redraws, then branches
     * on it. State 0 offers the grab dialog, 1 opens the post details, 2 shows the missed dialog,
     * and 3 shows the overdue dialog. A failed request shows a toast.
     */
    private void checkRedPacketsStatus(CirclePostDetailsBean circlePostDetailsBean, int position) {
        showProgress();
        RetrofitRequest.Circle.checkRedPacketsStatus(bindToLifecycle(), Cache.getToken(getActivity()),
                gson.toJson(new IdDao(circlePostDetailsBean.getId())), new BaseSubscriber<BaseData<RedPacketsStatusBean>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNetworkError(Throwable throwable) {
                        showToast("获取红包信息失败！");
                    }

                    @Override
                    public void onFinish(BaseData<RedPacketsStatusBean> data) {
                        if (data.isSuccess() && data.getData() != null) {
                            // Updates the row at the position captured when the check started. The
                            // adapter redraws it before any dialog appears.
                            CirclePostDetailsBean bean = postListData.get(position);
                            bean.setRedPacketState(data.getData().getState());
                            postListData.set(position, bean);
                            adapter.notifyItemChanged(position);
                            switch (data.getData().getState()) {
                                case 0:
                                    grabRedPacketsDialog = new GrabRedPacketsDialog.Builder(getActivity())
                                            .setPostDetailsBean(circlePostDetailsBean)
                                            .setOnGrabClickListener(view -> grabRedPackets(circlePostDetailsBean, position))
                                            .setOnRedPacketsDetailsClickListener(view -> {
                                                Intent intent = new Intent(getActivity(), RedPacketsReceiveDetailsActivity.class);
                                                intent.putExtra("post_id", circlePostDetailsBean.getId());
                                                sceneTransition(intent);
                                            })
                                            .create();
                                    grabRedPacketsDialog.show();
                                    break;
                                case 1:
                                    Intent intent = new Intent(getActivity(), SubjectDetailsActivity.class);
                                    intent.putExtra("post_id", circlePostDetailsBean.getId());
                                    intent.putExtra("user_type", currentUser.getUserType());
                                    intent.putExtra("circle_id", circlePostDetailsBean.getCommunityId());
                                    intent.putExtra("position", position);
                                    intent.putExtra("boolean_extra", true);
                                    sceneTransitionForResult(intent, REQUEST_OPERATION_POST);
                                    break;
                                case 2:
                                    new GrabRedPacketsDialog.Builder(getActivity())
                                            .setPostDetailsBean(circlePostDetailsBean)
                                            .setOnRedPacketsDetailsClickListener(view -> {
                                                Intent intentDetails = new Intent(getActivity(), RedPacketsReceiveDetailsActivity.class);
                                                intentDetails.putExtra("post_id", circlePostDetailsBean.getId());
                                                sceneTransition(intentDetails);
                                            })
                                            .setMissRedPackets(true)
                                            .create().show();
                                    break;
                                case 3:
                                    new GrabRedPacketsDialog.Builder(getActivity())
                                            .setPostDetailsBean(circlePostDetailsBean)
                                            .setOnRedPacketsDetailsClickListener(v -> {
                                                Intent intentDetails = new Intent(getActivity(), RedPacketsReceiveDetailsActivity.class);
                                                intentDetails.putExtra("post_id", circlePostDetailsBean.getId());
                                                sceneTransition(intentDetails);
                                            })
                                            .setRedPacketsOverdue(true)
                                            .create().show();
                                    break;
                            }
                        } else {
                            showToast("获取红包信息失败！");
                        }
                    }
                });
    }

    /**
     * Tries to grab the packet. onStopProgress closes the grab dialog whatever the outcome. State
     * 1 shows the amount, with links to income details and the receiver list. State 2 shows the
     * missed dialog. Any other state only updates the row.
     */
    private void grabRedPackets(CirclePostDetailsBean circlePostDetailsBean, int position) {
        showProgress();
        RetrofitRequest.Circle.grabRedPackets(bindToLifecycle(), Cache.getToken(getActivity()),
                gson.toJson(new IdDao(circlePostDetailsBean.getId())), new BaseSubscriber<BaseData<RedPacketsStatusBean>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgress();
                        if (grabRedPacketsDialog != null && grabRedPacketsDialog.isShowing()) {
                            grabRedPacketsDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable throwable) {
                        showToast("获取红包信息失败！");
                    }

                    @Override
                    public void onFinish(BaseData<RedPacketsStatusBean> data) {
                        if (data.isSuccess() && data.getData() != null) {
                            CirclePostDetailsBean bean = postListData.get(position);
                            bean.setRedPacketState(data.getData().getState());
                            postListData.set(position, bean);
                            adapter.notifyItemChanged(position);
                            switch (data.getData().getState()) {
                                case 1://抢到红包了
                                    new SnatchRedPacketsDialog.Builder(getActivity())
                                            .setPostDetailsBean(circlePostDetailsBean)
                                            .setOnCheckClickListener(v -> sceneTransition(new Intent(getActivity(), IncomeDetailsActivity.class)))
                                            .setOnRedPacketsDetailsClickListener(v -> {
                                                Intent intentDetails = new Intent(getActivity(), RedPacketsReceiveDetailsActivity.class);
                                                intentDetails.putExtra("post_id", circlePostDetailsBean.getId());
                                                sceneTransition(intentDetails);
                                            })
                                            .setMoney(data.getData().getAmount())
                                            .create().show();
                                    break;
                                case 2:
                                    new GrabRedPacketsDialog.Builder(getActivity())
                                            .setPostDetailsBean(circlePostDetailsBean)
                                            .setOnRedPacketsDetailsClickListener(v -> {
                                                Intent intentDetails = new Intent(getActivity(), RedPacketsReceiveDetailsActivity.class);
                                                intentDetails.putExtra("post_id", circlePostDetailsBean.getId());
                                                sceneTransition(intentDetails);
                                            })
                                            .setMissRedPackets(true)
                                            .create().show();
                                    break;
                            }

                        } else {
                            showToast("获取红包信息失败！");
                        }
                    }
                });
    }

    /**
     * Drafts cannot be liked. The presenter gets the row position so its result can update that
     * row.
     */
    private void onOperationLike(CirclePostDetailsBean bean, int position) {
        if (bean.getPostStatus() != null)
            return;
        SetLikesDao setLikesDao = new SetLikesDao(bean.getCommunityId(), currentUser.getUserId(), "0", bean.getId());
        presenter.setLikes(Cache.getToken(getActivity()), gson.toJson(setLikesDao), position);
    }

    /**
     * Sends ShowPictureActivity the tapped view's window position and size so it can animate from
     * there. With no view it sends full-screen bounds and turns the animation off. The grid uses 3
     * columns, except that exactly 4 images use 2, a 2x2 layout. The height key is spelled
     * "hight", as the reader of this bundle expects.
     */
    private void onImageClick(View view_pic, int position, List<FileBean> list) {
        int column_num = 3;
        int horizontal_space = getResources().getDimensionPixelSize(R.dimen.image_divider);
        int vertical_space = getResources().getDimensionPixelSize(R.dimen.image_divider);
        Intent intent = null;
        intent = new Intent(getActivity(), ShowPictureActivity.class);

        Bundle bundle = new Bundle();
        int[] locations = new int[2];

        if (view_pic != null) {
            view_pic.getLocationInWindow(locations);
            int x = locations[0];
            int y = locations[1];
            bundle.putInt("x", x);
            bundle.putInt("y", y);
            bundle.putInt("width", view_pic.getWidth());
            bundle.putInt("hight", view_pic.getHeight());
        } else {
            bundle.putInt("x", 0);
            bundle.putInt("y", 0);
            bundle.putInt("width", ScreenUtils.getScreenWidth(getActivity()));
            bundle.putInt("hight", ScreenUtils.getScreenHeight(getActivity()));
            bundle.putBoolean("anim", false);
        }

        bundle.putString("imgdatas", new Gson().toJson(list));
        bundle.putInt("position", position);
        if (list != null && list.size() == 4) column_num = 2;
        bundle.putInt("column_num", column_num);
        bundle.putInt("horizontal_space", horizontal_space);
        bundle.putInt("vertical_space", vertical_space);

        intent.putExtras(bundle);
        sceneTransition(intent);
    }

    /**
     * Opens the file list for a post, passing the files as JSON with the post id.
     */
    private void onFileContainerClick(CirclePostDetailsBean bean, List<FileBean> list) {
        //点击获取文件列表并查看
        Intent intent = new Intent(getActivity(), FileListActivity.class);
        intent.putExtra("file_bean_list", gson.toJson(list));
        intent.putExtra("post_id", bean.getId());
        sceneTransition(intent);
    }

    /**
     * Opens the tapped link inside the app's web view, titled with the link's name.
     */
    private void onUrlClick(UrlDao dao) {
        Intent intent = new Intent(getActivity(), Web2Activity.class);
        intent.putExtra(Web2Activity.FLAG, Web2Activity.FLAG_LOADMYURL);
        intent.putExtra(Web2Activity.URL_WEB, dao.getUrl());
        intent.putExtra(Web2Activity.EXTRA_TITLE, dao.getName());
        sceneTransition(intent);

    }

    /**
     * Opens the post list for the tapped label within the current circle.
     */
    private void onLabelClick(IdDao dao) {
        Intent intent = new Intent(getActivity(), LabelListActivity.class);
        intent.putExtra("label_bean", dao);
        intent.putExtra("circle_id", circleBean.getId());
        sceneTransition(intent);
    }

    /**
     * A user id of "-1" opens nothing; any other id opens that user's profile in the current
     * circle.
     */
    private void jump2UserMain(String userId, String userName) {
        //跳转至个人主页页面
        if ("-1".equals(userId))
            return;
        Intent intent = new Intent(getActivity(), UserMainActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("circle_id", circleBean.getId());
        sceneTransition(intent);
    }

    /**
     * Delete is offered to the author, or to a manager when the poster's type is not 1,
     * and never for red packet posts.
     */
    private void showPostOperator(PostInfoOperatorDao dao, CirclePostDetailsBean bean, boolean isEssence) {//dao:帖子的id分类等，bean：帖子的user信息
        // Drafts have a postStatus and get no operator menu.
        if (bean.getPostStatus() != null)
            return;

        // setToTopUI and onChangeProductStatusSucceed later read this position once the action's
        // result comes back.
        operatorPosition = dao.getPosition();
        PostOperator postOperator = new PostOperator(currentUser, circleBean, dao, bean);//操作帖子的类
        OperatorPostDialog.Builder builder = new OperatorPostDialog.Builder();
        if (postOperator.isPostUserSelf ||
                (postOperator.amIManager && postOperator.postUserType != 1))
            if (!postOperator.isRedPackets) {
                builder.addActionItems(new OperatorPostDialog.ActionItem(OperatorPostDialog.ACTION_DELETE,
                        "删除", R.mipmap.icon_delete_post_gray));
            }

        // The submit action reports back through onSetCirclePostStatusSucceed or
        // onSetCirclePostStatusFail with this position and the action type. Reward details arrive
        // in onShowPostRewardDialog.
        builder.setPostInfoOperatorDao(dao)
                .setCirclePostDetailsBean(bean)
                .setOnSubmitClickListener((dao1, actionType) -> presenter.setCirclePostStatus(Cache.getToken(getActivity()), gson.toJson(dao1),
                        actionType, dao.getPosition()))
                .setOnShareClickListener(bean1 -> sharePost(bean1))
                .setOnReportClickListener(bean1 -> reportPost(bean1))
                .setOnRewardClickListener(bean1 -> presenter.getPostRewardDetail(Cache.getToken(getActivity()), gson.toJson(new PostIdDao(bean1.getId())), bean1.getId()))
                .setOnEditClickListener(bean1 -> {//进入编辑界面
                    Intent intent = new Intent(getActivity(), PublishSubjectActivity.class);
                    intent.putExtra("circle_bean", circleBean);
                    intent.putExtra("post_details_bean", bean1);
                    intent.putExtra("PublishSubjectActivity_flag", PublishSubjectActivity.FLAG_EDIT);
                    sceneTransition(intent);
                })
                .setOnChangeStatusClickListener(bean1 -> changeShelfStatus(bean1))
                .create()
                .show(getActivity().getSupportFragmentManager(), "postOperator");
    }

    /**
     * Taking an item off the shelf (currentState 1) asks for confirmation first. The title depends
     * on whether the category is "4". Putting an item back goes straight to the request. On
     * success, onChangeProductStatusSucceed flips the row at operatorPosition.
     */
    private void changeShelfStatus(CirclePostDetailsBean bean) {
        if (bean.getCurrentState() == 1) {
            String title = "4".equals(bean.getCategory()) ? "下架商品" : "下架服务";
            new MessageAlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setMsg("下架后用户将不能下单了哦~")
                    .setCancelButton("再想想", null)
                    .setConfirmButton("确定下架", () -> {
                        presenter.setProductStatus(Cache.getToken(getActivity()), gson.toJson(new IdDao(bean.getId(), null)));
                    })
                    .create().show();
        } else presenter.setProductStatus(Cache.getToken(getActivity()), gson.toJson(new IdDao(bean.getId(), null)));
    }

    /**
     * Drafts cannot be shared. The channel chosen in the dialog is sent with the request, and
     * onGetShareContentSucceed uses it to pick how to share.
     */
    private void sharePost(CirclePostDetailsBean bean) {
        if (bean.getPostStatus() != null)
            return;

        Share2FriendsDialog dialog = new Share2FriendsDialog.Builder()
                .setSmsShareable(true)
                .setOnSubmitClickListener(type -> {
                    PostShareTypeDao dao = new PostShareTypeDao(bean.getCommunityId(), currentUser.getUserId(), bean.getId());
                    presenter.getPostShareContent(Cache.getToken(getActivity()), gson.toJson(dao), type);
                })
                .create();
        dialog.show(getActivity().getSupportFragmentManager(), "postShare");
    }

    /**
     * Joins the chosen reasons with commas and drops the last character. For example, ["a","b"]
     * becomes "a,b," and then "a,b". At least one reason must be selected. refType is set to "0"
     * before sending.
     */
    private void reportPost(CirclePostDetailsBean bean) {
        BottomSelectDialog dialog = new BottomSelectDialog.Builder()
                .setOnSubmitClickListener(data -> {
                    String reason = "";
                    for (String s : data)
                        reason = reason + s + ",";
                    reason = reason.substring(0, reason.length() - 1);
                    ReportPostDao reportPostDao = new ReportPostDao(bean.getId(), reason);
                    reportPostDao.setRefType("0");
                    presenter.reportPost(Cache.getToken(getActivity()), gson.toJson(reportPostDao));
                })
                .create();
        dialog.show(getActivity().getSupportFragmentManager(), "report");
    }

    /**
     * Opens the reward list for a post, or for one of its comments when a comment id is given.
     */
    private void jump2RewardList(String postId, String commentId) {
        Intent intent = new Intent(getActivity(), RewardListActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("circle_id", circleBean.getId());
        intent.putExtra("comment_id", commentId);
        sceneTransition(intent);
    }

    /**
     * Toggles isTop on the row at operatorPosition. Pinning moves the row to index 0 and clears
     * the flag of the row now at index 1, which held the earlier first place. Unpinning only
     * redraws the row where it is. For example, pinning row 3 of 10 removes it, inserts it at 0,
     * and unpins the row that moves to 1.
     */
    private void setToTopUI() {
        if (operatorPosition == -1)
            return;
        int firstPosition = ((LinearLayoutManager) recycler.getLayoutManager()).findFirstVisibleItemPosition();
        CirclePostDetailsBean bean = postListData.get(operatorPosition);
        // A null isTop counts as 0, unpinned.
        int isTop = bean.getIsTop() == null ? 0 : Integer.valueOf(bean.getIsTop());
        bean.setIsTop(isTop == 0 ? "1" : "0");
        if (isTop == 0) {
            //置顶：移到列表首位，原首位取消置顶
            if (operatorPosition == 0) {
                postListData.set(operatorPosition, bean);
                adapter.notifyItemChanged(operatorPosition);
            } else {
                postListData.remove(operatorPosition);
                adapter.notifyItemRemoved(operatorPosition);
                // Every row left is rebound so its stored position matches the list again: those
                // below the removal move up, those above it move down under the pinned row.
                adapter.notifyItemRangeChanged(0, postListData.size());
                postListData.add(0, bean);
                adapter.notifyItemInserted(0);
            }
            // Runs in both pinning branches. When the row was already at 0, index 1 is simply the
            // next row.
            if (postListData.size() > 1) {
                postListData.get(1).setIsTop("0");
                adapter.notifyItemChanged(1);
            }
            // Scrolls to the new first row only if the list was already showing its top, so a
            // reader further down is not moved.
            if (firstPosition == 0)
                recycler.smoothScrollToPosition(0);
        } else {
            postListData.set(operatorPosition, bean);
            adapter.notifyItemChanged(operatorPosition);
        }
    }

    @OnClick({R.id.user_count_11, R.id.sort_type_ll, R.id.post_subject_iv, R.id.scroll_to_top_fl, R.id.refresh_fl})
    public void onClick(View view) {
        switch (view.getId()) {
            // A user who cannot be resolved yet cannot publish. In circle "10" with publish
            // rights, the publish screen opens directly. Otherwise an expired subscription prompts
            // renewal first. Then publish rights open the type picker with the per-type flags, ask
            // rights open member selection, and anyone else gets a toast.
            case R.id.post_subject_iv:

                if (currentUser == null) {
                    showToast("加载数据失败，请刷新后重试！");
                    return;
                }
                if (circleBean != null)
                    if (circleBean.getId() != null)
                        if (circleBean.getId().equals("10") && canPublish) {
                            Intent intent = new Intent(getActivity(), PublishSubjectActivity.class);
                            intent.putExtra("circle_bean", circleBean);
                            sceneTransition(intent);
                            getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.hold);
                            break;
                        }
                if (circleBean != null && circleBean.isExpire()) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("您的订阅已过期，将无法看到" + circleBean.getExpireDate() + "后的新主题，是否现在续费？")
                            .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                            .setPositiveButton("继续支付", (dialog, which) -> {
                                dialog.dismiss();
                                Intent intent = new Intent(getActivity(), RenewActivity.class);
                                intent.putExtra("circle_bean", circleBean);
                                sceneTransitionForResult(intent, REQUEST_RENEW);
                            })
                            .create().show();
                    return;
                }

                if (canPublish) {
                    Intent intent = new Intent(getActivity(), SelectSubjectTypeActivity.class);
                    intent.putExtra("circle_bean", circleBean);
                    intent.putExtra("boolean_extra", canAsk);
                    intent.putExtra("boolean_canpublishgood", CanPublishGood);
                    intent.putExtra("boolean_canpublishredpacket", CanPublishRedPacket);
                    intent.putExtra("boolean_canpublishservice", CanPublishService);
                    sceneTransition(intent);
                    getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.hold);

                } else if (canAsk) {
                    Intent intent = new Intent(getActivity(), SelectMemberActivity.class);
                    intent.putExtra("circle_bean", circleBean);
                    sceneTransition(intent);
                } else
                    Toast.makeText(getActivity(), "新成员一天后才能发表提问", Toast.LENGTH_SHORT).show();
                break;
            // Scrolls to the top and reruns the whole load chain behind a progress dialog.
            case R.id.refresh_fl:
                recycler.smoothScrollToPosition(0);
                showProgress();
                onRefresh();
                break;
            case R.id.scroll_to_top_fl:
                if (currentUser == null) {
                    showToast("加载数据失败，请刷新后重试！");
                    return;
                }
                recycler.smoothScrollToPosition(0);
                break;
            // Saves the chosen sort for this circle and user. For circle "7" and user "42" the
            // keys are "7SortType42" and "7TypePosition42". It then resets paging and reloads the
            // first page.
            case R.id.sort_type_ll:
                if (currentUser == null) {
                    showToast("加载数据失败，请刷新后重试！");
                    return;
                }
                SelectSortTypeDialog dialog = new SelectSortTypeDialog.Builder()
                        .setSelectedPosition(sortTypePosition)
                        .setOnSubmitClickListener((data, text, position) -> {
                            sortTypePosition = position;
                            circlePostListDao.setSortType(data);
                            sort_type_tv.setText(text);
                            if (circleBean != null)
                                if (circleBean.getId() != null)
                                    if (Cache.getUserInfo(getActivity()) != null)
                                        if (Cache.getUserInfo(getActivity()).getId() != null) {
                                            SharedPreferencesHelper.putStringProcess(getActivity(), circleBean.getId() + "SortType" + Cache.getUserInfo(getActivity()).getId(), data);
                                            SharedPreferencesHelper.putIntProcess(getActivity(), circleBean.getId() + "TypePosition" + Cache.getUserInfo(getActivity()).getId(), sortTypePosition);
                                        }
                            resetRefresh();
                            showProgressDialog();
                            presenter.getCirclePostList(Cache.getToken(getActivity()), gson.toJson(circlePostListDao), false);
                        })
                        .create();
                dialog.show(getActivity().getSupportFragmentManager(), "sortType");
                break;
            // Opens member management for a result, so the circle index can be reloaded when that
            // screen closes.
            case R.id.user_count_11://跳转至圈子成员管理页面
                if (currentUser == null) {
                    showToast("加载数据失败，请刷新后重试！");
                    return;
                }
                Intent intent = new Intent(getActivity(), CircleMemberActivity.class);
                intent.putExtra("user_bean", currentUser);
                intent.putExtra(CircleMemberActivity.IsFreTag, circleBean.getIsFree());
                sceneTransitionForResult(intent, REQUEST_MEMBER_SETTING);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Member changes can alter permissions and counts, so the circle index is reloaded with
        // load set to false, which leaves the post list as it is.
        if (requestCode == REQUEST_MEMBER_SETTING) {
            presenter.getCircleIndexInfo(Cache.getToken(getActivity()), false);
        } else if (requestCode == REQUEST_OPERATION_POST && operatorPosition != -1) {
            // RESULT_OK from the details screen means the post was deleted there. The voice
            // service is told first so it can adjust or stop its row, then the row is removed and
            // the rows below are rebound with their new positions.
            if (resultCode == Activity.RESULT_OK) {
                if (voiceService != null && deletePostId != null) {
                    voiceService.onDeletePostCheck(circleBean.getId(), deletePostId, operatorPosition);
                }

                postListData.remove(operatorPosition);
                adapter.notifyItemRemoved(operatorPosition);
                // Rebinds from the removed index to the end, so each shifted row's stored position
                // matches postListData again.
                adapter.notifyItemRangeChanged(operatorPosition, postListData.size() - operatorPosition);
            } else if (resultCode == RESULT_EDIT && data != null) {
                CirclePostDetailsBean bean = postListData.get(operatorPosition);
                String isSetTopFlag = data.getStringExtra("isSetTop");
                String isEssenceFlag = data.getStringExtra("isEssence");
                // Values the details screen did not send fall back to the row's own collection
                // flag and to product state 1.
                boolean isCollection = data.getBooleanExtra("isCollection", bean.isCollection());
                int productStatus = data.getIntExtra("currentStatus", 1);
                bean.setIsEssence(isEssenceFlag);
                bean.setCollection(isCollection);
                bean.setCurrentState(productStatus);
                // A null isTop counts as "0". When the returned top flag differs, setToTopUI moves
                // or redraws the row; otherwise only the changed flags are redrawn.
                if (!(bean.getIsTop() == null ? "0" : bean.getIsTop()).equals(isSetTopFlag)) {
                    setToTopUI();
                } else {
                    postListData.set(operatorPosition, bean);
                    adapter.notifyItemChanged(operatorPosition);
                }
            }
        } else if (requestCode == REQUEST_ANSWER && resultCode == Activity.RESULT_OK && data != null) {
            // Attaches the answer written in AnswerActivity to the question row opened from
            // onPostDetailsClick.
            PostReplyBean postReplyBean = (PostReplyBean) data.getSerializableExtra("replay_bean");
            if (postReplyBean != null) {
                CirclePostDetailsBean postDetailsBean = postListData.get(operatorPosition);
                postDetailsBean.setPostReply(postReplyBean);
                postListData.set(operatorPosition, postDetailsBean);
                adapter.notifyItemChanged(operatorPosition);
            }
        } else if (requestCode == REQUEST_RENEW && resultCode == Activity.RESULT_OK) {
            // Clears the local expired flag after a renewal, so the publish button stops prompting
            // for payment.
            circleBean.setExpire(false);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Swipe refresh is allowed only when the app bar is fully expanded, offset 0. When refresh
        // is being disabled, any spinner still running is stopped.
        boolean enable = verticalOffset == 0;
        if (swipe != null && swipe.isEnabled() != enable) {//刷新功能
            if (swipe.isEnabled() && swipe.isRefreshing()) {
                swipe.setRefreshing(false);
            }
            swipe.setEnabled(enable);
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging first, so the index result reloads page 1, and then reruns the whole
        // chain, including the user group and login steps.
        resetRefresh();
        getUserGroup();
    }

    @Override
    public void onNetworkFail(Long code, int cacheMode) {
        // cacheMode 1 replaces the rows with local drafts when there are any; with no drafts the
        // current rows stay. Other modes, such as 0 from the login chain, only show the toast.
        if (cacheMode == 1) {
            if (!myPostCacheList.isEmpty()) {
                postListData.clear();
                postListData.addAll(myPostCacheList);
                adapter.notifyDataSetChanged();
            }
        }
        showToast(R.string.network_error_prompt);
    }

    @Override
    public void onNetWorkOffline(int cacheMode) {
        if (cacheMode == 1) {
            if (!myPostCacheList.isEmpty()) {
                postListData.clear();
                postListData.addAll(myPostCacheList);
                adapter.notifyDataSetChanged();
            }
        }
        showToast(R.string.network_offline_prompt);
    }

    @Override
    public void onDataEmpty(int cacheMode) {
        // cacheMode 1 clears the list even when there are no drafts, so an empty result leaves
        // only drafts, or nothing.
        if (cacheMode == 1) {
            postListData.clear();
            if (!myPostCacheList.isEmpty()) {
                postListData.addAll(myPostCacheList);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
        // Also stops the pull-to-refresh spinner, since a refresh started by swiping ends here.
        if (swipe != null && swipe.isRefreshing())
            swipe.setRefreshing(false);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    /**
     * Stores the circle, the user and the publish permissions, and prompts renewal for an expired
     * circle. With load set, it restores the saved sort for this circle and user, points
     * circlePostListDao at the circle, and fetches the first page.
     */
    @Override
    public void setCircleIndexUI(CircleIndexBean data, boolean load, long code) {
        // A response without a community keeps the previous circleBean.
        if (data.getCommunity() != null) {
            circleBean = data.getCommunity();
            if (circleBean != null && circleBean.isExpire()) {
                new AlertDialog.Builder(getActivity())
                        .setMessage("您的订阅已过期，将无法看到" + circleBean.getExpireDate() + "后的新主题，是否现在续费？")
                        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                        .setPositiveButton("继续支付", (dialog, which) -> {
                            dialog.dismiss();
                            Intent intent = new Intent(getActivity(), RenewActivity.class);
                            intent.putExtra("circle_bean", circleBean);
                            sceneTransitionForResult(intent, REQUEST_RENEW);
                        })
                        .create().show();
            }
        }


        if (data.getUser() != null) {
            currentUser = data.getUser();
        }


        // With no config, the publish button is hidden and the permission flags keep their
        // previous values.
        circleConfigBean = data.getCommunityConfig();
        if (circleConfigBean != null) {
            canPublish = circleConfigBean.isCanPublish();
            canAsk = circleConfigBean.isCanAsk();
            CanPublishGood = circleConfigBean.isCanPublishGood();
            CanPublishService = circleConfigBean.isCanPublishService();
            CanPublishRedPacket = circleConfigBean.isCanPublishRedPacket();
            // The permission picks between the publish icon and the ask icon; the button is
            // visible either way.
            if (canPublish) {
                post_subject_iv.setImageResource(R.mipmap.icon_publish_subject);
                post_subject_iv.setVisibility(View.VISIBLE);
            } else {
                post_subject_iv.setImageResource(R.mipmap.icon_publish_problem);
                post_subject_iv.setVisibility(View.VISIBLE);
            }
        } else {
            post_subject_iv.setVisibility(View.GONE);
        }

        setCircleBaseInfoUI();
        if (load) {
            showProgress();

            // The saved sort is restored, and the circle id set on circlePostListDao, only when
            // the circle id and the cached user id both exist. Otherwise the request keeps
            // whatever community id and sort it already held.
            if (circleBean != null)
                if (circleBean.getId() != null)
                    if (Cache.getUserInfo(getActivity()) != null)
                        if (Cache.getUserInfo(getActivity()).getId() != null) {
                            // Defaults to sort "0" at position 0 when nothing has been saved.
                            String sort = SharedPreferencesHelper.getStringProcess(getActivity(), circleBean.getId() + "SortType" + Cache.getUserInfo(getActivity()).getId(), "0");
                            sortTypePosition = SharedPreferencesHelper.getIntProcess(getActivity(), circleBean.getId() + "TypePosition" + Cache.getUserInfo(getActivity()).getId(), 0);
                            sort_type_tv.setText(textPosition[sortTypePosition]);
                            circlePostListDao.setCommunityId(circleBean.getId());
                            circlePostListDao.setSortType(sort);
                        }
            presenter.getCirclePostList(Cache.getToken(getActivity()), gson.toJson(circlePostListDao), false);
        }
    }

    @Override
    public void onGetCircleIndexFail() {
        showToast("获取圈子配置信息失败！");
    }

    @Override
    public void onGetPostListResult(BaseTotalData<CirclePostDetailsBean> data) {
        // Gives the scroll listener the server total, so it can stop paging once every post is
        // loaded.
        recyclerScrollListener.setDataCount(data.getTotal());
        List<CirclePostDetailsBean> list = data.getData();
        // On a refresh, drafts are merged into the page: after the first post if it is pinned,
        // else at the top. Inserting from the last draft backwards at one fixed index keeps their
        // order. For example, drafts [d1,d2] and page [p(pinned), q] give [p, d1, d2, q]. On the
        // first load, myPostCacheList is still empty at this point.
        if (refresh && list != null && !list.isEmpty() && !myPostCacheList.isEmpty()) {
            boolean haveSetTop = false;
            String top = list.get(0).getIsTop();
            if (!TextUtils.isEmpty(top))
                if (top.equals("1"))
                    haveSetTop = true;
            for (int i = myPostCacheList.size() - 1; i >= 0; i--)
                list.add(haveSetTop ? 1 : 0, myPostCacheList.get(i));
        }
        // On load-more, every incoming post whose id is already shown is dropped, which removes
        // overlap between pages when the server's order has shifted.
        if (!refresh && list != null && !list.isEmpty()) {
            for (int i = postListData.size() - 1; i >= 0; i--) {
                CirclePostDetailsBean bean = postListData.get(i);
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getId().equals(bean.getId())) {
                        list.remove(j);
                        break;
                    }
                }
            }
        }
        // The cleaned page goes to handleNetData with postListData, and then the whole adapter is
        // redrawn.
        handleNetData(postListData, list);
        adapter.notifyDataSetChanged();
        // This block runs only while currentUser is still unset. It takes the user from Cache and
        // then loads that user's local draft and edit caches.
        if (currentUser == null) {
            currentUser = Cache.getUserInfo(getActivity());
            myPostCacheList = getPostListInCache();
            myEditIdCacheList = getEditIdListInCache();
            adapter.setMyEditIdCacheList(myEditIdCacheList);
            bottom_scroll_dis = getResources().getDimensionPixelOffset(R.dimen.text_item_height_edit) +
                    getResources().getDimensionPixelOffset(R.dimen.divider);
        }
    }

    @Override
    public void onSetCirclePostStatusSucceed(String msg, int type, int position) {
        // Type 0 toggles the pin through setToTopUI, which reads operatorPosition set in
        // showPostOperator. Type 1 toggles essence, with null becoming "1". Types 2 and 4 remove
        // the row. Type 3 toggles the collection flag.
        CirclePostDetailsBean bean = postListData.get(position);
        switch (type) {
            case 0:
                setToTopUI();
                break;
            case 1:
                bean.setIsEssence(bean.getIsEssence() != null ?
                        (Integer.valueOf(bean.getIsEssence()) == 0 ? "1" : "0") : "1");
                adapter.notifyItemChanged(position);
                break;
            case 2:
            case 4:
                // Removes by equality, so the first element equal to the bean is the one removed.
                postListData.remove(bean);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, postListData.size() - position);
                int articleCount = 0;
                if (circleBean.getArticleCount() != null)
                    articleCount = Integer.valueOf(circleBean.getArticleCount());
                // The article count only goes down while it is above 0; for example "1" becomes
                // "0", and "0" stays "0".
                if (articleCount > 0) {
                    articleCount--;
                    circleBean.setArticleCount(String.valueOf(articleCount));
                }
                // Tells the voice service which post and position were removed, so its saved row
                // positions still match the list.
                if (voiceService != null) {
                    voiceService.onDeletePostCheck(circleBean.getId(), bean.getId(), position);
                }
                break;
            case 3:
                bean.setCollection(!bean.isCollection());
                adapter.notifyItemChanged(position);
                break;
        }
    }

    @Override
    public void onSetCirclePostStatusFail(String msg, int type) {
        // A message from the server takes priority; otherwise the text is chosen by action type,
        // with a generic text for unknown types.
        if (!TextUtils.isEmpty(msg))
            showToast(msg);
        else {
            String typeName = "";
            switch (type) {
                case 0:
                    typeName = "置顶失败！";
                    break;
                case 1:
                    typeName = "设置精华失败！";
                    break;
                case 2:
                    typeName = "删除帖子失败！";
                    break;
                case 3:
                    typeName = "收藏失败！";
                    break;
                case 4:
                    typeName = "拉黑失败！";
                    break;
                default:
                    typeName = "操作失败！";
                    break;
            }
            showToast(typeName);
        }
    }

    @Override
    public void setLoadMoreStatus(boolean status) {
        // Called by the presenter to release or hold the load-more guard.
        recyclerScrollListener.setLoading(status);
    }

    @Override
    public void onCommentSucceed(CommentBean bean, int position) {
        // Copies the existing preview into a new list, adds the new comment only while fewer than
        // five are shown, and always raises replyCount. For example, with 5 comments shown and a
        // count of "12", the preview stays the same and the count becomes "13".
        if (commentDialog != null)
            commentDialog.dismiss();

        CirclePostDetailsBean postDetailsBean = postListData.get(position);
        List<CommentBean> commentList = new ArrayList<>();

        if (postDetailsBean.getCommentList() != null)
            commentList.addAll(postDetailsBean.getCommentList());

        if (commentList.isEmpty() || commentList.size() < 5)
            commentList.add(bean);
        postDetailsBean.setCommentList(commentList);

        int commentNum = postDetailsBean.getReplyCount() == null ? 0 : Integer.valueOf(postDetailsBean.getReplyCount());
        commentNum++;
        postDetailsBean.setReplyCount(String.valueOf(commentNum));

        postListData.set(position, postDetailsBean);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onCommentFail() {
        showToast("评论失败！");
    }

    @Override
    public void onDeleteCommentSucceed(int postPosition, CirclePostDetailsBean bean) {
        // The presenter returns the post with the comment already removed, so the row is replaced
        // as a whole.
        postListData.set(postPosition, bean);
        adapter.notifyItemChanged(postPosition);
    }

    @Override
    public void onDeleteCommentFail() {
        showToast("删除评论失败！");
    }

    @Override
    public void onGetShareContentSucceed(ShareContentBean bean, int shareType) {
        // Channels 0 and 1 go through ShareUtils. Any other channel shares the title and URL as
        // plain text, separated by a newline.
        if (shareType == 0 || shareType == 1) {
            new ShareUtils(getActivity())
                    .setShareContentBean(bean)
                    .setShareType(shareType)
                    .share();
        } else {
            CommonUtils.share(getActivity(), bean.getTitle() + "\n" + bean.getUrl());
        }

    }

    @Override
    public void onGetShareContentFail() {
        showToast("获取分享内容失败！");
    }

    @Override
    public void onReportPostResult(boolean success) {
        showToast(success ? "举报成功！" : "举报失败！");
    }

    @Override
    public void onShowPostRewardDialog(RewardDetailBean bean, String postId) {
        // Both the fixed reward buttons and the custom amount request an order through
        // getRewardOrder, and onGetOrder then starts payment. The custom path closes the first
        // dialog before opening its own. onWechatPayEvent dismisses both dialogs when payment
        // succeeds.
        rewardPostDialog = new RewardPostDialog.Builder()
                .setTargetUser(bean.getUser())
                .setRewardUserList(bean.getData())
                .setPostId(postId)
                .setOnRewardClickListener((dao, position) ->
                        presenter.getRewardOrder(Cache.getToken(getActivity()), gson.toJson(dao))
                )
                .setOnRewardListClickListener(v -> jump2RewardList(postId, v))
                .setOnCustomRewardClickListener((dao, position) -> {
                    rewardPostDialog.dismiss();
                    rewardCustomDialog = new RewardCustomDialog.Builder()
                            .setPostDao(dao)
                            .setPosition(position)
                            .setOnPayClickListener((dao1, position1) ->
                                    presenter.getRewardOrder(Cache.getToken(getActivity()), gson.toJson(dao1))
                            )
                            .create();
                    rewardCustomDialog.show(getActivity().getSupportFragmentManager(), "customReward");
                })
                .create();
        rewardPostDialog.show(getActivity().getSupportFragmentManager(), "reward");
    }

    @Override
    public void onGetOrder(PrepayOrderBean bean) {
        // Hands the prepay order from a reward or a paid peek to WechatPayUtils. The result comes
        // back as a sticky PayResp.
        WechatPayUtils utils = new WechatPayUtils(getActivity());
        utils.pay(bean);
    }

    @Override
    public void onNetworkError(String msg) {
        if (TextUtils.isEmpty(msg))
            showToast(R.string.network_error_prompt);
        else
            showToast(msg);
    }

    @Override
    public void onChangeProductStatusSucceed(int newStatus) {
        // Flips the row at operatorPosition: state 1 becomes 0, and any other state becomes 1.
        CirclePostDetailsBean bean = postListData.get(operatorPosition);
        bean.setCurrentState(bean.getCurrentState() == 1 ? 0 : 1);
        adapter.notifyItemChanged(operatorPosition);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWechatShareEvent(SendMessageToWX.Resp resp) {
        // Turns the share result code into a string resource; unlisted codes map to the unknown
        // text. Removing the sticky event stops it from being handled again on the next register.
        int result = 0;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = R.string.errcode_unsupported;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }
        showToast(result);
        EventBus.getDefault().removeStickyEvent(resp);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWechatPayEvent(PayResp resp) {
        // Code -2 means cancelled and -1 means failed; other codes apart from 0 show nothing. On
        // 0, the reward dialogs are closed. A pending peek unlocks its reply locally without a
        // toast. Otherwise a success toast is shown.
        String text = null;
        switch (resp.errCode) {
            case -2:
                text = "支付取消！";
                break;
            case -1:
                text = "支付失败！";
                break;
            case 0:
                if (rewardPostDialog != null)
                    rewardPostDialog.dismiss();
                if (rewardCustomDialog != null)
                    rewardCustomDialog.dismiss();

                // The bounds check guards against the list having shrunk since the payment
                // started.
                if (peekPosition != -1 && peekPosition < postListData.size()) {//偷偷听看已支付
                    postListData.get(peekPosition).getPostReply().setShowVideo(true);
                    postListData.get(peekPosition).getPostReply().setShowStatus(1);
                    adapter.notifyItemChanged(peekPosition);
                    peekPosition = -1;
                } else {
                    text = "支付成功！";
                }

                break;
        }
        if (!TextUtils.isEmpty(text))
            showToast(text);
        EventBus.getDefault().removeStickyEvent(resp);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPublishEvent(PostCache postCache) {
        // Handles a draft saved locally for this circle by the current user. An edit (isEdit "1")
        // records the id and marks the existing row as sending ("0"). A new post becomes a sending
        // row, joins myPostCacheList, and is inserted at the top or below a pinned first post.
        if (postCache.getCommunityId().equals(circleBean.getId()))
            if (currentUser.getUserId().equals(postCache.getUserId())) {
                Log.i("camb", "============> onPublishEvent ");
                if ("1".equals(postCache.getIsEdit())) {
                    myEditIdCacheList.add(0, postCache.getId());
                    int position = -1;
                    for (int i = 0; i < postListData.size(); i++) {
                        CirclePostDetailsBean bean = postListData.get(i);
                        if (postCache.getId().equals(bean.getId())) {
                            position = i;
                            break;
                        }
                    }
                    if (position != -1) {
                        postListData.get(position).setPostStatus("0");
                        adapter.notifyItemChanged(position);
                    }
                } else {
                    CirclePostDetailsBean postDetailsBean = transform(postCache, "0");
                    myPostCacheList.add(0, postDetailsBean);
                    boolean haveSetTop = false;
                    if (postListData != null && !postListData.isEmpty()) {
                        String top = postListData.get(0).getIsTop();
                        if (!TextUtils.isEmpty(top))
                            if (top.equals("1"))
                                haveSetTop = true;
                    }
                    // The voice service's saved rows move down by one because a row was inserted
                    // above them. The exception is a clip on the pinned row 0, which stays where
                    // it is. For example, a clip on row 4 becomes row 5.
                    int getHint = 0;
                    if (haveSetTop) {
                        postListData.add(1, postDetailsBean);
                        adapter.notifyItemInserted(1);
                        adapter.notifyItemRangeChanged(1, postListData.size() - 1);
                        if (voiceService != null) {
                            if (voiceService.getPublishPostId() != null)
                                if (voiceService.getPublishPostId().equals(postListData.get(0).getId()))
                                    getHint = 1;
                        }
                    } else {
                        // Read before the insert, so the list scrolls only if it was showing the
                        // top beforehand.
                        int firstPosition = ((LinearLayoutManager) recycler.getLayoutManager()).findFirstVisibleItemPosition();

                        postListData.add(0, postDetailsBean);
                        adapter.notifyItemInserted(0);
                        adapter.notifyItemRangeChanged(0, postListData.size());
                        if (firstPosition == 0)//recyclerView滑动到顶部
                            recycler.smoothScrollToPosition(0);
                    }

                    if (voiceService != null)
                        if (voiceService.getPublishCircleId() != null)
                            if (circleBean.getId() != null)
                                if (circleBean.getId().equals(voiceService.getPublishCircleId()))
                                    if (getHint == 0) {
                                        voiceService.setOldPublishVoicePosition(voiceService.getOldPublishVoicePosition() + 1);
                                        voiceService.setOldAnswerVoicePosition(voiceService.getOldAnswerVoicePosition() + 1);
                                    }
                }

            }

        // Removed whether or not the event matched this circle and user, so it is not delivered
        // again.
        EventBus.getDefault().removeStickyEvent(postCache);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPublishSucceed(CirclePostDetailsBean postCacheId) {
        // The posting mark is cleared for every circle before the circle check.
        PostingIdCache.delete(postCacheId.getCacheId());
        // Removes the finished draft or edit id from the local lists. It then replaces the
        // matching placeholder row, found by cache id, with the server's bean. With no
        // placeholder, it inserts the bean and shifts voice positions the same way onPublishEvent
        // does. New posts, those with a null isEdit, raise the article count.
        if (postCacheId.getCommunityId().equals(circleBean.getId())) {
            String id = postCacheId.getCacheId();
            if (id != null) {
                if (postCacheId.getIsEdit() == null) {
                    int position = -1;
                    for (int i = 0; i < myPostCacheList.size(); i++) {
                        CirclePostDetailsBean bean = myPostCacheList.get(i);
                        if (bean.getId().equals(id)) {
                            position = i;
                            break;
                        }
                    }
                    if (position != -1) {
                        myPostCacheList.remove(position);
                    }
                } else myEditIdCacheList.remove(id);
            }
            // A null or empty cache id skips the search, so the server bean is inserted as a new
            // row.
            int position = -1;
            if (!TextUtils.isEmpty(id)) {
                for (int i = 0; i < postListData.size(); i++) {
                    CirclePostDetailsBean bean = postListData.get(i);
                    if (id.equals(bean.getId())) {
                        position = i;
                        break;
                    }
                }

            }

            if (position != -1) {
                postListData.set(position, postCacheId);
                adapter.notifyItemChanged(position);
            } else {
                boolean haveSetTop = false;
                if (postListData != null && !postListData.isEmpty()) {
                    String top = postListData.get(0).getIsTop();
                    if (!TextUtils.isEmpty(top))
                        if (top.equals("1"))
                            haveSetTop = true;
                }
                boolean isPlayFirst = false;
                if (haveSetTop) {
                    postListData.add(1, postCacheId);
                    adapter.notifyItemInserted(1);
                    adapter.notifyItemRangeChanged(1, postListData.size() - 1);
                    if (voiceService != null) {
                        if (voiceService.getPublishPostId() != null)
                            if (voiceService.getPublishPostId().equals(postListData.get(0).getId()))
                                isPlayFirst = true;
                    }
                } else {
                    int firstPosition = ((LinearLayoutManager) recycler.getLayoutManager()).findFirstVisibleItemPosition();

                    postListData.add(0, postCacheId);
                    adapter.notifyItemInserted(0);
                    adapter.notifyItemRangeChanged(0, postListData.size());
                    if (firstPosition == 0)//recyclerView滑动到顶部
                        recycler.smoothScrollToPosition(0);
                }

                if (voiceService != null)
                    if (voiceService.getPublishCircleId() != null)
                        if (circleBean.getId() != null)
                            if (circleBean.getId().equals(voiceService.getPublishCircleId()))
                                if (!isPlayFirst) {
                                    voiceService.setOldPublishVoicePosition(voiceService.getOldPublishVoicePosition() + 1);
                                    voiceService.setOldAnswerVoicePosition(voiceService.getOldAnswerVoicePosition() + 1);
                                }
            }
            if (postCacheId.getIsEdit() == null) {
                // A null count starts at 0, so the first new post sets it to "1".
                int articleCount = circleBean.getArticleCount() != null ? Integer.valueOf(circleBean.getArticleCount()) : 0;
                circleBean.setArticleCount(String.valueOf(++articleCount));
            }
        }
        EventBus.getDefault().removeStickyEvent(postCacheId);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPublishFail(PostFailEvent postCacheId) {
        Log.i("PA", "===============> onPublishFail");
        PostingIdCache.delete(postCacheId.getId());
        // Marks the matching row as no longer sending ("1") in this circle, so the adapter can
        // offer resend or delete.
        if (postCacheId.getCircleId().equals(circleBean.getId())) {
            String id = postCacheId.getId();
            int position = -1;
            if (!TextUtils.isEmpty(id)) {
                for (int i = 0; i < postListData.size(); i++) {
                    CirclePostDetailsBean bean = postListData.get(i);
                    if (id.equals(bean.getId())) {
                        position = i;
                        break;
                    }
                }
            }
            if (position != -1) {
                postListData.get(position).setPostStatus("1");
                adapter.notifyItemChanged(position);
            }
        }
        EventBus.getDefault().removeStickyEvent(postCacheId);
    }

    /**
     * Passes the clip, its row and the previously playing clip's details, along with the user
     * type, to the service. Nothing happens before the service connects.
     */
    private void playPublishVoice(FileBean postVoice, int adapterPosition, String oldPostId, String oldVoiceUrl, CharSequence oldVoiceTime) {//开始播放音频
        if (voiceService == null)
            return;

        voiceService.playPublishVoiceInList(postVoice, adapterPosition, oldPostId, oldVoiceUrl, oldVoiceTime, currentUser.getUserType());
    }

    /**
     * Answer-clip counterpart of playPublishVoice, also passing the user type.
     */
    private void playAnswerVoice(FileBean postVoice, int adapterPosition, String oldPostId, String oldVoiceUrl, CharSequence oldVoiceTime) {//开始播放音频
        if (voiceService == null)
            return;
        voiceService.playAnswerVoiceInList(postVoice, adapterPosition, oldPostId, oldVoiceUrl, oldVoiceTime, currentUser.getUserType());
    }

    private void pausePublishVoice() {
        if (voiceService != null)
            voiceService.pausePublishVoice();
    }

    private void pauseAnswerVoice() {
        if (voiceService != null)
            voiceService.pauseAnswerVoice();
    }

    /**
     * Resume hooks called by the adapter; they do nothing before the service connects.
     */
    public void restartPublish() {
        if (voiceService != null)
            voiceService.restartPublishVoice();//点击开始播放
    }

    public void restartAnswer() {
        if (voiceService != null)
            voiceService.restartAnswerVoice();//点击开始播放
    }

    /**
     * Shows the circle title and the member count formatted by CommonUtils, with a null count
     * shown as 0.
     */
    private void setCircleBaseInfoUI() {
        if (circleBean == null)
            return;
        title_tv.setText(circleBean.getTitle());
        user_count_tv.setText(CommonUtils.getHandledNumberString(
                circleBean.getUserCount() == null ? 0 : Integer.valueOf(circleBean.getUserCount())));
    }

    /**
     * Reads up to 100 new-post drafts (is_edit '0') for this circle whose name column holds the
     * current user id, and converts each one with its status taken from PostingIdCache. circleBean
     * and currentUser must both be set.
     */
    public List<CirclePostDetailsBean> getPostListInCache() {
        List<CirclePostDetailsBean> list = new ArrayList<>();
        PostCacheImpl impl = new PostCacheImpl(getActivity());
        String sql = "select * from post_cache where community_id=?" +
                " and name=? and is_edit='0' limit ?";
        List<PostCache> postCaches = impl.rawQuery(sql, new String[]{circleBean.getId(), currentUser.getUserId(), "100"});
        if (postCaches != null && !postCaches.isEmpty()) {
            for (PostCache cache : postCaches) {
                CirclePostDetailsBean bean = transform(cache, null);
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Same query for drafts with is_edit '1', keeping only their ids.
     */
    public List<String> getEditIdListInCache() {
        List<String> list = new ArrayList<>();
        PostCacheImpl impl = new PostCacheImpl(getActivity());
        String sql = "select * from post_cache where community_id=?" +
                " and name=? and is_edit='1' limit ?";
        List<PostCache> postCaches = impl.rawQuery(sql, new String[]{circleBean.getId(), currentUser.getUserId(), "100"});
        if (postCaches != null && !postCaches.isEmpty()) {
            for (PostCache cache : postCaches) {
                list.add(cache.getId());
            }
        }
        return list;
    }

    /**
     * Builds a row bean from a stored draft. The status is either the one passed in or derived:
     * "0" while PostingIdCache marks the id as posting, "1" otherwise. The counts start at zero,
     * and the author is currentUser.
     */
    private CirclePostDetailsBean transform(PostCache cache, String postStatus) {
        CirclePostDetailsBean bean = new CirclePostDetailsBean();
        bean.setCommunityId(circleBean.getId());
        if (postStatus != null)
            bean.setPostStatus(postStatus);
        else
            bean.setPostStatus(PostingIdCache.isPosting(cache.getId()) ? "0" : "1");
        // Edits get the marker "isEdit" and new posts get null; elsewhere, getIsEdit() == null is
        // the test for a new post.
        bean.setIsEdit("1".equals(cache.getIsEdit()) ? "isEdit" : null);
        bean.setId(cache.getId());
        bean.setCreateTime(cache.getCreateTime());
        bean.setHaveFileAuthory(true);

        bean.setUser(currentUser);
        bean.setClassify(cache.getClassify());
        bean.setType(cache.getType());
        bean.setCategory(cache.getCategory());

        bean.setTitle(cache.getTitle());

        if (!TextUtils.isEmpty(cache.getFileAuthory())) {
            List<FileAuthoryDao> list = gson.fromJson(cache.getFileAuthory(), new TypeToken<List<FileAuthoryDao>>() {
            }.getType());
            bean.setFileAuthory(list);
        }

        bean.setPraiseCount("0");
        bean.setAskIsAnonymous(cache.getAskIsAnonymous());
        bean.setAskIsOpen(cache.getAskIsOpen());

        bean.setCollectionCount("0");
        bean.setIsComment(cache.getIsComment());
        // Converts stored file entries into FileBean rows, carrying over path, size, name and
        // type.
        if (!TextUtils.isEmpty(cache.getFileList())) {
            List<FileVo> voList = gson.fromJson(cache.getFileList(), new TypeToken<List<FileVo>>() {
            }.getType());
            if (voList != null && !voList.isEmpty()) {
                List<FileBean> fileBeanList = new ArrayList<>();
                for (FileVo vo : voList) {
                    FileBean fileBean = new FileBean();
                    fileBean.setFileUrl(vo.getFilePath());
                    fileBean.setFileSize(String.valueOf(vo.getSize()));
                    fileBean.setFileName(vo.getName());
                    fileBean.setFileType(vo.getFileType());
                    fileBeanList.add(fileBean);
                }
                bean.setFileList(fileBeanList);
            }
        }

        if (!TextUtils.isEmpty(cache.getImgList())) {
            List<FileBean> imgList = gson.fromJson(cache.getImgList(), new TypeToken<List<FileBean>>() {
            }.getType());
            if (imgList != null && !imgList.isEmpty())
                bean.setImageList(imgList);
        }

        // A voice row is added only when both the path and the total time exist; the time is
        // parsed as an integer duration.
        if (!TextUtils.isEmpty(cache.getVoicePath()) && !TextUtils.isEmpty(cache.getVoiceTotalTime())) {
            List<FileBean> videoList = new ArrayList<>();
            FileBean fileBean = new FileBean();
            fileBean.setFileUrl(cache.getVoicePath());
            fileBean.setFileDuration(Integer.valueOf(cache.getVoiceTotalTime()));
            videoList.add(fileBean);
            bean.setVideoList(videoList);
        }

        // Empty product fields default to a price, market price and fare of "0", stock and free
        // shipping of 0, and product state 1.
        bean.setPrice(TextUtils.isEmpty(cache.getPrice()) ? "0" : cache.getPrice());
        bean.setMarketPrice(TextUtils.isEmpty(cache.getMarketPrice()) ? "0" : cache.getMarketPrice());
        bean.setStockNumber(TextUtils.isEmpty(cache.getStockNumber()) ? 0 : Integer.valueOf(cache.getStockNumber()));
        bean.setFare(TextUtils.isEmpty(cache.getFare()) ? "0" : cache.getFare());
        bean.setIsFreeShip(TextUtils.isEmpty(cache.getIsFreeShip()) ? 0 : Integer.valueOf(cache.getIsFreeShip()));
        bean.setCurrentState(TextUtils.isEmpty(cache.getCurrentState()) ? 1 : Integer.valueOf(cache.getCurrentState()));
        bean.setSaleCount(0);
        bean.setUnitName(cache.getUnitName());
        return bean;
    }

    private void resetRefresh() {
        // Returns to page 1 in refresh mode, and holds the loading flag so the scroll listener
        // cannot page while the reload runs. The voice state is copied into the adapter again.
        page = 1;
        refresh = true;
        circlePostListDao.setPageIndex(String.valueOf(page));
        recyclerScrollListener.setLoading(true);
        if (voiceService != null) {
            catchVoiceData();
        }
    }

    private void catchVoiceData() {
        // Copies the service's current publish and answer state into the adapter. The catch
        // listeners let the adapter report back, as it binds rows, which row holds each playing
        // clip.
        adapter.setCurrentPublishVoiceCircleId(voiceService.getPublishCircleId())
                .setCurrentPublishVoicePostId(voiceService.getPublishPostId())
                .setCurrentPublishVoicePoint(voiceService.getPublishCurrentPosition())
                .setCurrentPublishVoiceStatus(voiceService.getPublishVoiceStatus())
                .setCurrentAnswerVoiceCircleId(voiceService.getAnswerCircleId())
                .setCurrentAnswerVoicePostId(voiceService.getAnswerPostId())
                .setCurrentAnswerVoicePoint(voiceService.getAnswerCurrentPosition())
                .setCurrentAnswerVoiceStatus(voiceService.getAnswerVoiceStatus())
                .setOnCatchPublishVoicePositionListener(position -> voiceService.setOldPublishVoicePosition(position))
                .setOnCatchAnswerVoicePositionListener(position -> voiceService.setOldAnswerVoicePosition(position));
    }

    private void onPublishVoiceStatusChange(FileBean v, int oldPosition, int status, int
            currentPosition, int totalTime) {
        //33：播放停止
        if (status == VoiceService.PLAYING) {
            adapter.clearOnCatchPublishVoicePositionListener();
        }
        getActivity().runOnUiThread(() -> adapter.notifyPublishVoiceStatusChange(oldPosition, status, currentPosition, totalTime));
    }

    private void onAnswerVoiceStatusChange(FileBean v, int oldPosition, int status, int
            currentPosition, int totalTime) {
        if (status == VoiceService.PLAYING) {
            adapter.clearOnCatchAnswerVoicePositionListener();
        }
        getActivity().runOnUiThread(() -> adapter.notifyAnswerVoiceStatusChange(oldPosition, status, currentPosition, totalTime));
    }

    private void notifyPublishOldPositionStop(int oldPosition) {
        //66：未播放
        getActivity().runOnUiThread(() -> adapter.notifyPublishVoiceStatusChange(oldPosition, VoiceService.STOP, 0, 0));

    }

    private void notifyAnswerOldPositionStop(int oldPosition) {
        getActivity().runOnUiThread(() -> adapter.notifyAnswerVoiceStatusChange(oldPosition, VoiceService.STOP, 0, 0));
    }

    /**
     * Resends a stored draft. It stops this post's publish clip if it is playing in this circle,
     * marks the row as sending, loads the draft row by id and rebuilds the multipart form. The
     * form holds the token, the data JSON and each attached file as a "file" part. Images go as a
     * list to asyncCompressImage along with the builder, with the final flag false for new posts
     * and true for edits.
     */
    private void sendPostCache(CirclePostDetailsBean postBean, int postListDataPosition) {
        if (voiceService != null) {
            if (voiceService.getPublishPostId() != null)
                if (voiceService.getPublishPostId().equals(postBean.getId()))
                    if (voiceService.getPublishCircleId() != null)
                        if (voiceService.getPublishCircleId().equals(circleBean.getId()))
                            voiceService.stopPublishVoice();
        }

        postListData.get(postListDataPosition).setPostStatus("0");
        adapter.notifyItemChanged(postListDataPosition);
        PostCacheImpl impl = new PostCacheImpl(getActivity());
        String sql = "select * from post_cache where id=?"
                + " limit ?";
        List<PostCache> postCaches = impl.rawQuery(sql, new String[]{postBean.getId(), "1"});
        if (postCaches != null && !postCaches.isEmpty()) {
            PostCache cache = postCaches.get(0);
            CommunityContentDao contentDao = new CommunityContentDao(cache.getTitle(), cache.getCommunityId(), cache.getType(),
                    cache.getToUserId(), cache.getCategory(), cache.getClassify(), cache.getIsComment(), cache.getAskIsOpen(),
                    cache.getAskIsAnonymous(), cache.getGuidFlag());
            boolean isOrigin = false;
            if (!TextUtils.isEmpty(cache.getOriginal())) {
                // The stored original flag goes into the request and also decides isOrigin for the
                // image step, where 1 means original.
                int originInt = Integer.valueOf(cache.getOriginal());
                contentDao.setIsOrigin(originInt);
                isOrigin = originInt == 1;
            }
            List<FileAuthoryDao> authoryDaoList = gson.fromJson(cache.getFileAuthory(), new TypeToken<List<FileAuthoryDao>>() {
            }.getType());
            List<FileVo> fileVoList = gson.fromJson(cache.getFileList(), new TypeToken<List<FileVo>>() {
            }.getType());
            List<FileBean> fileBeanList = gson.fromJson(cache.getImgList(), new TypeToken<List<FileBean>>() {
            }.getType());
            if ("0".equals(cache.getIsEdit())) {
                AudioFileDao audioFileDao = null;
                if (!TextUtils.isEmpty(cache.getVoiceTotalTime()))
                    audioFileDao = new AudioFileDao(cache.getVoiceTotalTime());
                CommunityDao communityDao = new CommunityDao(cache.getUserId(), contentDao, authoryDaoList, audioFileDao);
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("token", Cache.getToken(getActivity()))
                        .addFormDataPart("data", gson.toJson(communityDao));
                if (fileVoList != null && !fileVoList.isEmpty()) {
                    for (FileVo vo : fileVoList) {
                        File file = new File(vo.filePath);
                        String mimeType = FileUtils.getMimeType(file);
                        // Files whose type cannot be found are sent as application/octet-stream.
                        if (TextUtils.isEmpty(mimeType))
                            mimeType = "application/octet-stream";
                        RequestBody body = RequestBody.create(MediaType.parse(mimeType), file);
                        builder.addFormDataPart("file", vo.name, body);
                    }
                }

                if (!TextUtils.isEmpty(cache.getVoicePath())) {
                    File file = new File(cache.getVoicePath());
                    // The voice part is named with the current time in milliseconds plus the
                    // file's extension.
                    String fileName = System.currentTimeMillis() + "." + FileUtils.getExtension(file);
                    RequestBody body = RequestBody.create(MediaType.parse(FileUtils.getMimeType(file)), file);
                    builder.addFormDataPart("voice", fileName, body);
                }
                RetrofitRequest.Circle.asyncCompressImage(getActivity().getApplicationContext(), cache.getCommunityId(),
                        cache.getId(), Cache.getToken(getActivity()), isOrigin, fileBeanList, false, builder);
            } else {
                // An edit carries the existing post id and the list of files to delete, and sends
                // no voice part.
                contentDao.setId(cache.getId());
                List<FileBean> delFileList = gson.fromJson(cache.getDeleteFileList(), new TypeToken<List<FileBean>>() {
                }.getType());
                CommunityDao communityDao = new CommunityDao(cache.getUserId(), contentDao, authoryDaoList, null);
                communityDao.setListDeleteFile(delFileList);
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("token", Cache.getToken(getActivity()))
                        .addFormDataPart("data", gson.toJson(communityDao));
                if (fileVoList != null && !fileVoList.isEmpty()) {
                    for (FileVo vo : fileVoList) {
                        File file = new File(vo.filePath);
                        String mimeType = FileUtils.getMimeType(file);
                        if (mimeType == null)
                            mimeType = "application/octet-stream";
                        RequestBody body = RequestBody.create(MediaType.parse(mimeType), file);
                        builder.addFormDataPart("file", vo.name, body);
                    }
                }
                RetrofitRequest.Circle.asyncCompressImage(getActivity().getApplicationContext(), cache.getCommunityId(),
                        cache.getId(), Cache.getToken(getActivity()), isOrigin, fileBeanList, true, builder);
            }
        }
    }

    private void deletePostCache(CirclePostDetailsBean postBean, int postListDataPosition) {
        // Removes the row, clears the posting mark, and tells the voice service the position. It
        // then drops the id from the draft list or the edit list, depending on isEdit, and deletes
        // the stored draft row by its num.
        PostingIdCache.delete(postBean.getId());
        postListData.remove(postListDataPosition);
        adapter.notifyItemRemoved(postListDataPosition);
        // Rebinds from the removed index to the end, so each shifted row's stored position matches
        // the list again.
        adapter.notifyItemRangeChanged(postListDataPosition, postListData.size() - postListDataPosition);
        if (voiceService != null) {
            voiceService.onDeletePostCheck(circleBean.getId(), postBean.getId(), postListDataPosition);
        }

        if (postBean.getIsEdit() == null) {
            int position = -1;
            for (int i = 0; i < myPostCacheList.size(); i++) {
                CirclePostDetailsBean bean = myPostCacheList.get(i);
                if (bean.getId().equals(postBean.getId())) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                myPostCacheList.remove(position);
            }
        } else myEditIdCacheList.remove(postBean.getId());

        PostCacheImpl impl = new PostCacheImpl(getActivity());
        String sql = "select * from post_cache where id=?"
                + " limit ?";
        // Deletes the stored row only if one is found for the id.
        List<PostCache> postCaches = impl.rawQuery(sql, new String[]{postBean.getId(), "1"});
        if (postCaches != null && !postCaches.isEmpty()) {
            impl.delete(postCaches.get(0).getNum());
        }
    }
}
