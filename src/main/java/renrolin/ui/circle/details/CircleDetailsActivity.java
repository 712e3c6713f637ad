/*
 * Shows one circle's post feed: a header with the circle's info, a paged RecyclerView of posts,
 * and the sort, filter, publish, comment, reward and red-packet actions on them. beforeInit builds
 * the presenter, the list query, the adapter and the VoiceService binding. initData then registers
 * for EventBus, loads this user's unsent posts from the local post_cache table and asks for the
 * circle index. setCircleIndexUI, called with first set, restores the saved sort and requests page
 * one, and onGetPostListResult merges each page into postListData. postListData is shared with the
 * adapter, and operatorPosition and peekPosition carry row indexes from a user action to the
 * asynchronous result that completes it. Sticky EventBus events report publish success or failure
 * and payment and share responses, and each handler removes its event once handled.
 */
package renrolin.ui.circle.details;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.shesis.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import de.hdodenhof.circleimageview.CircleImageView;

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

import renrolin.Constants.Constants;
import renrolin.Constants.PostFailEvent;
import renrolin.Constants.PostingIdCache;
import renrolin.config.Cache;
import renrolin.config.Configure;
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
import renrolin.ui.base.BaseActivity;
import renrolin.ui.base.Web2Activity;
import renrolin.ui.circle.FileListActivity;
import renrolin.ui.circle.LabelListActivity;
import renrolin.ui.circle.RenewActivity;
import renrolin.ui.circle.RewardListActivity;
import renrolin.ui.circle.answer.AnswerActivity;
import renrolin.ui.circle.member.CircleMemberActivity;
import renrolin.ui.circle.redpackets.RedPacketsReceiveDetailsActivity;
import renrolin.ui.circle.setting.CircleSettingActivity;
import renrolin.ui.main.mine.IncomeDetailsActivity;
import renrolin.ui.recommend.RecommendDetailsActivity;
import renrolin.ui.search.CircleMultipleSearchActivity;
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
import renrolin.ui.widget.SelectCircleTypeDialog;
import renrolin.ui.widget.SelectSortTypeDialog;
import renrolin.ui.widget.Share2FriendsDialog;
import renrolin.ui.widget.SnatchRedPacketsDialog;
import renrolin.utils.CommonUtils;
import renrolin.utils.FileUtils;
import renrolin.utils.ImageViewUtils;
import renrolin.utils.RecyclerScrollListener;
import renrolin.utils.RecyclerViewScrollDetector;
import renrolin.utils.ScreenUtils;
import renrolin.utils.ShareUtils;
import renrolin.utils.SharedPreferencesHelper;
import renrolin.utils.WechatPayUtils;
import renrolin.utils.dbutils.dao.impl.PostCacheImpl;
import renrolin.utils.dbutils.modle.PostCache;

/**
 * 圈子详情
 */
public class CircleDetailsActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        CircleDetailsContract.View,
        AppBarLayout.OnOffsetChangedListener {

    /**
     * Result code read under REQUEST_OPERATION_POST: when it arrives, onActivityResult reads the
     * isSetTop, isEssence, isCollection and currentStatus extras and applies them to the row at
     * operatorPosition.
     */
    public static final int RESULT_EDIT = 0x888;

    /**
     * Request codes matched by value in the onActivityResult switch, so each must stay distinct
     * from the others and from codes other screens use with this activity.
     */
    final int REQUEST_MEMBER_SETTING = 0x123;//打开成员信息界面的请求码
    final int REQUEST_CIRCLE_OPERATION = 0x222;//进入圈子设置返回的requestCode
    final int REQUEST_OPERATION_POST = 0x44;//文章详情
    final int REQUEST_ANSWER = 0x444;//回答
    final int REQUEST_RENEW = 0x99;//续费
    /**
     * Index into postListData of the row last opened or operated on, with -1 meaning none.
     * onPostDetailsClick and showPostOperator set it; onActivityResult, setToTopUI and
     * onChangeProductStatusSucceed read it later, so it is only right while the list keeps that
     * order.
     */
    int operatorPosition = -1;
    /**
     * These five flags are copied from CircleConfigBean in setCircleIndexUI and stay false until
     * that response arrives. Until then, tapping post_subject_iv shows the new-member toast.
     */
    private boolean canPublish = false;//发新的帖子:true 提问: false
    private boolean canAsk = false;//true:提问
    private boolean CanPublishGood = false;
    private boolean CanPublishService = false;
    private boolean CanPublishRedPacket = false;

    /**
     * Created in beforeInit and bound to the activity lifecycle; every network result comes back
     * through one of the CircleDetailsContract.View callbacks further down.
     */
    CircleDetailsPresenter presenter;
    @BindView(R.id.circle_logo_iv)
    CircleImageView circle_logo_iv;
    @BindView(R.id.price_iv)
    ImageView price_iv;
    @BindView(R.id.post_subject_iv)
    ImageView post_subject_iv;
    @BindView(R.id.circle_title_tv)
    EmojiconTextView circle_title_tv;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbar_layout;
    @BindView(R.id.sort_type_tv)
    TextView sort_type_tv;
    @BindView(R.id.watch_type_tv)
    TextView watch_type_tv;
    @BindView(R.id.article_count_tv)
    TextView article_count_tv;
    @BindView(R.id.member_count_tv)
    TextView member_count_tv;
    @BindView(R.id.member_leader_count_tv)
    TextView member_leader_count_tv;
    @BindView(R.id.member_normal_count_tv)
    TextView member_normal_count_tv;
    @BindView(R.id.member_info_container_ll)
    LinearLayout member_info_container_ll;
    @BindView(R.id.container_rl)
    RelativeLayout container_rl;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.divider_v)
    View divider_v;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.title_tv)
    EmojiconTextView title_tv;
    @BindView(R.id.operator_iv)
    ImageView operator_iv;
    @BindView(R.id.bottom_container_ll)
    LinearLayout bottom_container_ll;
    @BindView(R.id.circle_index_info_ll)
    LinearLayout circle_index_info_ll;
    @BindView(R.id.search_iv)
    FrameLayout search_iv;
    @BindView(R.id.more_iv)
    FrameLayout more_iv;

    /**
     * Both reward dialogs are kept so onWechatPayEvent can dismiss them once a payment succeeds.
     */
    private RewardPostDialog rewardPostDialog;
    private RewardCustomDialog rewardCustomDialog;
    /**
     * Read from Cache in beforeInit, then replaced by the user returned with the circle index, so
     * permission checks use the server's copy once it has arrived.
     */
    UserBean currentUser;
    /**
     * Starts as the intent's circle_bean, or an empty CircleBean when the extra is missing, and is
     * replaced by the community in the index response.
     */
    CircleBean circleBean;
    /**
     * The list query, serialised with Gson for every page request. resetRefresh and loadMoreData
     * set its page index, and the sort and watch dialogs set its sort and view type.
     */
    CirclePostListDao circlePostListDao;
    /**
     * Kept so grabRedPackets can close the grab dialog when its request stops.
     */
    GrabRedPacketsDialog grabRedPacketsDialog;
    /**
     * Id of the post last opened in the details screen. If that screen reports a deletion,
     * onActivityResult passes this id to the voice service.
     */
    private String deletePostId;

    int watchTypePosition = 0;//选择 仅看问答 或者 看全部
    int sortTypePosition = 0;//选择排序类型
    /**
     * Distance the bottom bar slides down to hide: an edit-item height plus one divider, so a
     * translation of this size moves the bar fully below the list.
     */
    int bottom_scroll_dis = 0;
    /**
     * Tracks whether the bottom bar is translated away, so the scroll detector starts an animation
     * only when the state changes.
     */
    boolean isBottomHide = true;
    /**
     * Row whose paid reply is waiting for a payment result, with -1 meaning none. onAnswerPay sets
     * it and onWechatPayEvent consumes it.
     */
    private int peekPosition = -1;
    /**
     * Labels shown for sortTypePosition when the saved sort is restored, so a saved position must
     * stay within 0 to 2.
     */
    private String[] textPosition = new String[]{"智能排序", "回复时间", "发帖时间"};
    /**
     * The list the adapter renders. Every add, remove or set must be followed by the matching
     * adapter notify call, or the rows and their bound positions drift apart.
     */
    List<CirclePostDetailsBean> postListData = new ArrayList<>();
    /**
     * Calls loadMoreData when the list nears its end; the listener's loading flag keeps a second
     * request from starting while one is in flight.
     */
    RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener() {
        @Override
        public void onLoadMore() {
            loadMoreData();
        }
    };
    PostContentAdapter adapter;
    CircleConfigBean circleConfigBean;
    CommentDialog commentDialog;
    Gson gson;
    /**
     * Null until onServiceConnected runs, so every call into the service checks for null first.
     */
    VoiceService voiceService;
    ServiceConnection connection;

    @OnClick({R.id.circle_logo_iv, R.id.scroll_to_top_fl, R.id.watch_type_ll,
            R.id.sort_type_ll, R.id.refresh_fl, R.id.return_iv, R.id.member_info_container_ll, R.id.operator_iv, R.id.post_subject_iv, R.id.circle_setting_ll, R.id.search_iv, R.id.more_iv})
    public void onClick(View view) {
        // Several views share one handler, so each case is keyed on the clicked view's id.
        switch (view.getId()) {
            case R.id.more_iv:
            case R.id.circle_setting_ll://圈子设置
            case R.id.circle_logo_iv:
                //根据权限来选择进入哪个界面
                boolean isManager = currentUser != null && !TextUtils.isEmpty(currentUser.getUserType()) && Integer.valueOf(currentUser.getUserType()) == 1;
                boolean isSubscribe = circleBean != null && circleBean.getId() != null && circleBean.getId().equals("10");
                // Managers always reach settings. Other users reach it only in circles whose id is
                // not "10"; for them, these clicks do nothing in that circle.
                if (isManager || !isSubscribe) {
                    Intent intent = new Intent(CircleDetailsActivity.this, CircleSettingActivity.class);
                    intent.putExtra("circle_bean", circleBean);
                    sceneTransitionForResult(intent, REQUEST_CIRCLE_OPERATION);
                }
                break;
            case R.id.search_iv://搜索
                Intent intent = new Intent(this, CircleMultipleSearchActivity.class);
                // Search is scoped to this circle through its id.
                intent.putExtra("circle_id", circleBean.getId());
                sceneTransition(intent);
                break;
            case R.id.return_iv://返回
                sceneFinish();
                break;
            case R.id.scroll_to_top_fl://回到顶部
                // Only scrolls to the top; unlike refresh_fl, it sends no request.
                recycler.smoothScrollToPosition(0);
                break;
            case R.id.refresh_fl://刷新
                recycler.smoothScrollToPosition(0);
                showProgress();
                resetRefresh();
                // Page one is requested after resetRefresh. The last argument, false, marks a
                // first-page load; only loadMoreData passes true.
                presenter.getCirclePostList(Cache.getToken(CircleDetailsActivity.this), gson.toJson(circlePostListDao), false);
                break;
            case R.id.member_info_container_ll://我的成员跳转
                Intent intent2 = new Intent(CircleDetailsActivity.this, CircleMemberActivity.class);
                intent2.putExtra("user_bean", currentUser);
                intent2.putExtra(CircleMemberActivity.IsFreTag,circleBean.getIsFree());
                sceneTransitionForResult(intent2,REQUEST_MEMBER_SETTING);
                break;
            case R.id.operator_iv://展开收起
                // flag is true when the member panel is showing, so one tap hides it, adds the
                // normal margin above the divider and shows the down arrow; the next tap reverses
                // all three.
                boolean flag = member_info_container_ll.getVisibility() == View.VISIBLE;
                member_info_container_ll.setVisibility(flag ? View.GONE : View.VISIBLE);
                int margin = flag ? getResources().getDimensionPixelOffset(R.dimen.horizontal_normal_margin) : 0;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divider_v.getLayoutParams();
                params.setMargins(0, margin, 0, 0);
                operator_iv.setImageResource(flag ? R.mipmap.icon_down_arrow : R.mipmap.icon_up_arrow);
                break;
            case R.id.post_subject_iv:
                // In circle "10", a user with canPublish goes straight to the publish screen,
                // skipping the expiry check and type selection. The break inside this if ends the
                // case.
                if(circleBean!=null&&circleBean.getId()!=null&&circleBean.getId().equals("10")&&canPublish){
                    Intent e = new Intent(CircleDetailsActivity.this,PublishSubjectActivity.class);
                    e.putExtra("circle_bean",circleBean);
                    sceneTransition(e);
                    overridePendingTransition(R.anim.bottom_in,R.anim.hold);
                    break;
                }
                // Expiry is checked before the publish rights, so an expired subscriber sees the
                // renew prompt even with canPublish. Confirming opens RenewActivity for a result,
                // and REQUEST_RENEW clears the flag on success.
                if (circleBean != null && circleBean.isExpire()){
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setMessage("您的订阅已过期，将无法看到"+circleBean.getExpireDate()+"后的新主题，是否现在续费？")
                            .setNegativeButton("取消", (dialog1, which) -> dialog1.dismiss())
                            .setPositiveButton("继续支付", (dialog12, which) -> {
                                dialog12.dismiss();
                                Intent renewIntent = new Intent(CircleDetailsActivity.this, RenewActivity.class);
                                renewIntent.putExtra("circle_bean", circleBean);
                                sceneTransitionForResult(renewIntent, REQUEST_RENEW);
                            })
                            .create();
                    dialog.show();
                }else if (canPublish) {
                    // With full publish rights, the type selection screen receives each permission
                    // flag so it can offer only the post kinds this user may create.
                    Intent intent1 = new Intent(CircleDetailsActivity.this, SelectSubjectTypeActivity.class);
                    intent1.putExtra("circle_bean", circleBean);
                    intent1.putExtra("boolean_extra", canAsk);
                    intent1.putExtra("boolean_canpublishgood",CanPublishGood);
                    intent1.putExtra("boolean_canpublishredpacket", CanPublishRedPacket);
                    intent1.putExtra("boolean_canpublishservice", CanPublishService);
                    sceneTransition(intent1);
                    overridePendingTransition(R.anim.bottom_in, R.anim.hold);
                } else if (canAsk) {
                    // Without canPublish but with canAsk, the user picks a member to ask.
                    Intent intent1 = new Intent(CircleDetailsActivity.this, SelectMemberActivity.class);
                    intent1.putExtra("circle_bean", circleBean);
                    sceneTransition(intent1);
                } else {
                    // Reached when neither publish flag is set, including before the circle index
                    // has loaded.
                    Toast.makeText(CircleDetailsActivity.this, "新成员一天后才能发表提问", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.sort_type_ll://排序类型
                // The chosen sort value and its position are saved per circle and per user, under
                // keys built as circle id + "SortType" + user id and circle id + "TypePosition" +
                // user id. For circle 5 and user 7 that gives "5SortType7"; setCircleIndexUI reads
                // these keys back on first load.
                SelectSortTypeDialog selectSortTypeDialog = new SelectSortTypeDialog.Builder()
                        .setSelectedPosition(sortTypePosition)
                        .setOnSubmitClickListener((value, sortType, position) -> {
                            sortTypePosition = position;
                            circlePostListDao.setSortType(value);
                            sort_type_tv.setText(sortType);
                            // The keys need both ids, so the choice is not saved while either is
                            // unknown.
                            if(circleBean!=null&&circleBean.getId()!=null&&Cache.getUserInfo(this)!=null&&Cache.getUserInfo(this).getId()!=null){
                                SharedPreferencesHelper.putStringProcess(CircleDetailsActivity.this,circleBean.getId() + "SortType" + Cache.getUserInfo(this).getId(),value);
                                SharedPreferencesHelper.putIntProcess(CircleDetailsActivity.this,circleBean.getId() + "TypePosition" + Cache.getUserInfo(this).getId(),sortTypePosition);
                            }
                            // resetRefresh runs before the request so the page index is back to 1
                            // and refresh is set, which makes onGetPostListResult treat the result
                            // as a fresh first page.
                            resetRefresh();
                            showProgressDialog();//显示加载弹框，防止重复点击
                            presenter.getCirclePostList(Cache.getToken(CircleDetailsActivity.this), gson.toJson(circlePostListDao), false);
                        })
                        .create();
                selectSortTypeDialog.show(getSupportFragmentManager(), "sortType");
                break;
            case R.id.watch_type_ll://按照帖子类型看
                // Unlike sort, the watch type is not saved, so each new visit starts at position
                // 0.
                SelectCircleTypeDialog selectCircleTypeDialog = new SelectCircleTypeDialog.Builder()
                        .setSelectedPosition(watchTypePosition)
                        .setOnSubmitClickListener((value, type, position) -> {
                            watchTypePosition = position;
                            circlePostListDao.setViewType(value);
                            watch_type_tv.setText(type);
                            resetRefresh();
                            showProgressDialog();//显示加载弹框，防止重复点击
                            presenter.getCirclePostList(Cache.getToken(CircleDetailsActivity.this), gson.toJson(circlePostListDao), false);
                        })
                        .create();
                selectCircleTypeDialog.show(getSupportFragmentManager(), "circleType");
                break;
        }
    }

    /**
     * Each of these playback helpers forwards to the bound service and does nothing before
     * binding. Play calls also pass the user's type along with the row's file, position and ids.
     */
    private void playPublishVoice(FileBean fileBean, int position, String circleId, String postId, CharSequence videoUrl) {
        if(voiceService != null){
            voiceService.playPublishVoiceInList(fileBean, position, circleId, postId, videoUrl,currentUser.getUserType());
        }
    }
    private void playAnswerVoice(FileBean fileBean, int position, String circleId, String postId, CharSequence videoUrl) {
        if(voiceService != null){
            voiceService.playAnswerVoiceInList(fileBean, position, circleId, postId, videoUrl,currentUser.getUserType());
        }
    }
    private void pausePublishVoice() {
        if(voiceService != null){
            voiceService.pausePublishVoice();
        }
    }
    private void pauseAnswerVoice() {
        if(voiceService != null){
            voiceService.pauseAnswerVoice();
        }
    }
    public void restartPublish(){
        if(voiceService != null){
            voiceService.restartPublishVoice();
        }
    }
    public void restartAnswer(){
        if(voiceService != null){
            voiceService.restartAnswerVoice();
        }
    }
    private void stopPublish(){
        if(voiceService != null){
            voiceService.stopPublishVoice();
        }
    }
    /**
     * Stops answer audio and detaches every listener so the service no longer calls into a paused
     * screen. If publish audio from this circle is tracked, its row is redrawn as stopped;
     * onResume attaches the listeners again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(voiceService != null) {
            voiceService.stopAnswerVoiceWithNotify(true, false);
        }
        if(voiceService != null) {
            voiceService.removeAllListener();
            if (voiceService.getPublishCircleId() != null && circleBean.getId().equals(voiceService.getPublishCircleId())) {
                notifyPublishOldPositionStop(voiceService.getOldPublishVoicePosition());
            }
        }
    }
    /**
     * Releases the binding made in beforeInit.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(connection);
    }
    /**
     * Setup order matters: circleBean is resolved first because the list query and the cache
     * queries use its id, and the adapter is created around postListData before anything binds to
     * it.
     */
    @Override
    public void beforeInit() {
        super.beforeInit();
        circleBean = (CircleBean) getIntent().getSerializableExtra("circle_bean");
        if(circleBean == null){
            circleBean = new CircleBean();
        }
        // Binding the presenter to the lifecycle ties its requests to this activity's lifetime.
        presenter = new CircleDetailsPresenter(this, bindToLifecycle());
        currentUser = Cache.getUserInfo(this);
        // The query starts at the current page with a fixed size of 10 rows per page.
        circlePostListDao = new CirclePostListDao(String.valueOf(page), String.valueOf(10), circleBean.getId(),currentUser.getId(), null, "0", "0");
        gson = new Gson();
        bottom_scroll_dis = getResources().getDimensionPixelOffset(R.dimen.text_item_height_edit) + getResources().getDimensionPixelOffset(R.dimen.divider);
        adapter = new PostContentAdapter(postListData);
        // onServiceConnected attaches the four listeners and then copies the current playback
        // state into the adapter, so rows bound after connection show any audio already playing.
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                VoiceService.VoiceBinder voiceBinder = (VoiceService.VoiceBinder)iBinder;
                voiceService = voiceBinder.getService();
                // Status callbacks are routed through the handlers below, which post adapter
                // updates with runOnUiThread so they reach the list on the main thread.
                voiceService.setOnPublishVoiceStatusChangeListener((data, position,status, point,totalTime) -> onPublishVoiceStatusChange(data,position,status, point,totalTime))
                        .setOnAnswerVoiceStatusChangeListener((data, position,status, point,totalTime) -> onAnswerVoiceStatusChange(data,position,status, point,totalTime))
                        .setOnNotifyPublishVoiceStopListener(position -> notifyPublishOldPositionStop(position))
                        .setOnNotifyAnswerVoiceStopListener(position -> notifyAnswerOldPositionStop(position));
                catchVoiceData();

            }
            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };
        // BIND_AUTO_CREATE starts the service if needed. The connection arrives asynchronously, so
        // voiceService can still be null during the first onResume.
        Intent intent = new Intent(this, VoiceService.class);
        bindService(intent, connection, BIND_AUTO_CREATE);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The listeners removed in onPause are attached again here.
        if(voiceService != null) {
            voiceService
                    .setOnPublishVoiceStatusChangeListener((data, position,status, point,totalTime) -> onPublishVoiceStatusChange(data,position,status, point,totalTime))
                    .setOnAnswerVoiceStatusChangeListener((data, position,status, point,totalTime) -> onAnswerVoiceStatusChange(data,position,status, point,totalTime))
                    .setOnNotifyPublishVoiceStopListener(position -> notifyPublishOldPositionStop(position))
                    .setOnNotifyAnswerVoiceStopListener(position -> notifyAnswerOldPositionStop(position));
        }
        // When the tracked publish audio belongs to this circle, both the publish and answer
        // states are replayed into the adapter, so rows show the progress reached while the screen
        // was away.
        if(voiceService!=null&&voiceService.getPublishCircleId()!=null&&voiceService.getPublishCircleId().equals(circleBean.getId())){
            onPublishVoiceStatusChange(voiceService.getPublishVoice(),voiceService.getOldPublishVoicePosition(), voiceService.getPublishVoiceStatus(),voiceService.getPublishCurrentPosition(),voiceService.getPublishVoiceTotalTime());
            onAnswerVoiceStatusChange(voiceService.getAnswerVoice(),voiceService.getOldAnswerVoicePosition(), voiceService.getAnswerVoiceStatus(),voiceService.getAnswerCurrentPosition(),voiceService.getAnswerVoiceTotalTime());
        }

    }
    /**
     * 页面首次进入和恢复当前页面时需同步数据
     */
    private void catchVoiceData(){
        // Copies the service's circle id, post id, play point and status for both publish and
        // answer audio into the adapter. It also registers callbacks through which the adapter
        // reports the row position where it finds the playing item, and the service stores that
        // position as its old position.
        adapter.setCurrentPublishVoiceCircleId(voiceService.getPublishCircleId())     //当前是否有订阅音频正在播放
                .setCurrentPublishVoicePostId(voiceService.getPublishPostId())     //当前是否有订阅音频正在播放
                .setCurrentPublishVoicePoint(voiceService.getPublishCurrentPosition()) //当前订阅音频播放的明确位置
                .setCurrentPublishVoiceStatus(voiceService.getPublishVoiceStatus()) //当前订阅音频播放的位置(主要用于恢复当前页面时)
                .setCurrentAnswerVoiceCircleId(voiceService.getAnswerCircleId())     //当前是否有问答音频正在播放
                .setCurrentAnswerVoicePostId(voiceService.getAnswerPostId())     //当前是否有问答音频正在播放
                .setCurrentAnswerVoicePoint(voiceService.getAnswerCurrentPosition()) //当前问答音频播放的明确位置
                .setCurrentAnswerVoiceStatus(voiceService.getAnswerVoiceStatus()) //当前问答音频播放的位置(主要用于恢复当前页面时)
                .setOnCatchPublishVoicePositionListener(position -> voiceService.setOldPublishVoicePosition(position))
                .setOnCatchAnswerVoicePositionListener(position -> voiceService.setOldAnswerVoicePosition(position));
    }
    /**
     * Called from service callbacks. Only the position, status, point and total time reach the
     * adapter, on the UI thread.
     */
    private void onPublishVoiceStatusChange(FileBean data,int position,int status,int point,int totalTime){
        // On PLAYING the adapter stops reporting publish row positions.
        if(status == VoiceService.PLAYING){
            adapter.clearOnCatchPublishVoicePositionListener();
        }
        runOnUiThread(() -> adapter.notifyPublishVoiceStatusChange(position,status, point,totalTime));
    }
    /**
     * On PLAYING the adapter stops reporting answer row positions, then the new status is drawn on
     * the UI thread.
     */
    private void onAnswerVoiceStatusChange(FileBean data,int position,int status,int point,int totalTime){
        if(status == VoiceService.PLAYING){
            adapter.clearOnCatchAnswerVoicePositionListener();
        }
        runOnUiThread(() -> adapter.notifyAnswerVoiceStatusChange(position,status, point,totalTime));
    }
    private void notifyPublishOldPositionStop(int position){
        // Redraws the row the service left with STOP and zero progress.
        runOnUiThread(() -> adapter.notifyPublishVoiceStatusChange(position,VoiceService.STOP, 0,0));
    }
    /**
     * Same as the publish case: the answer row the service left is redrawn with STOP and zero
     * progress.
     */
    private void notifyAnswerOldPositionStop(int position){
        runOnUiThread(() -> adapter.notifyAnswerVoiceStatusChange(position,VoiceService.STOP, 0,0));
    }
    /**
     * Sets up the refresh spinner and app bar listener, then fills the header from the intent's
     * bean so it shows something before the index response arrives.
     */
    @Override
    public void initViews() {
        super.initViews();
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);
        appbar_layout.addOnOffsetChangedListener(this);
        setCircleBaseInfoUI();
        // One-shot layout listener: after the first layout it moves the bottom bar down by
        // bottom_scroll_dis and removes itself, so the bar starts hidden, matching isBottomHide.
        bottom_container_ll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottom_container_ll.setTranslationY(bottom_scroll_dis);
                isBottomHide = true;
                bottom_container_ll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // In circle "10", search, more and the index info start hidden; setCircleIndexUI shows
        // them again for a user of type 1.
        if(circleBean != null && "10".equals(circleBean.getId())){
            search_iv.setVisibility(View.GONE);
            more_iv.setVisibility(View.GONE);
            circle_index_info_ll.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus delivers any pending sticky events as soon as this registers, so publish, pay or
     * share results posted before this screen existed are handled here too.
     */
    @Override
    public void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        //缓存没发送成功的文章
        myPostCacheList = getPostListInCache();
        // Both cache lists are built before the adapter is configured, because the adapter is
        // given the edit-id list. Both queries use the ids set in beforeInit.
        myEditIdCacheList = getEditIdListInCache();
        // Every row action the adapter raises is routed to a handler in this activity, including
        // the resend and delete actions for unsent posts.
        adapter.setMyEditIdCacheList(myEditIdCacheList)
                .setOnPostDetailsClickListener((bean, position) -> onPostDetailsClick(bean, position))
                .setOnOperatorClickListener((postInfoOperatorDao, circlePostDetailsBean, canShare) -> showPostOperator(postInfoOperatorDao, circlePostDetailsBean, canShare))
                .setOnUserClickListener((userId, userName) -> jump2UserMain(userId, userName))
                .setOnContentLabelClickListener(dao -> onLabelClick(dao))
                .setOnContentUrlClickListener(dao -> onUrlClick(dao))
                .setOnFileContainerClickListener((bean, fileBeanList) -> onFileContainerClick(bean, fileBeanList))
                .setOnImageClickListener((view, position, imgList) -> onImageClick(view, position, imgList))
                .setOnOperationShareListener(bean -> sharePost(bean))
                .setOnOperationLikeListener((bean, position) -> onOperationLike(bean, position))
                .setOnOperationCommentListener((bean, position) -> onOperationComment(bean, position))
                .setOnAnswerPayListener((bean,position,isPeek) -> onAnswerPay(bean,position,isPeek))
                .setOnCommentClickListener((bean, position, subPosition) -> onCommentClick(bean, position, subPosition))
                .setOnPlayPublishVoiceListener((fileBean, position, circleId, postId, videoUrl) -> playPublishVoice(fileBean, position, circleId, postId, videoUrl))
                .setOnPausePublishVoiceListener(() -> pausePublishVoice())
                .setOnRestartPublishVoiceListener(this::restartPublish)
                .setOnPlayAnswerVoiceListener((fileBean, position, circleId, postId, videoUrl) -> playAnswerVoice(fileBean, position, circleId, postId, videoUrl))
                .setOnPauseAnswerVoiceListener(() -> pauseAnswerVoice())
                .setOnRestartAnswerVoiceListener(this::restartAnswer)
                .setOnCommentLongClickListener((bean, position, subPosition) -> onCommentLongClick(bean, position, subPosition))
                .setOnPostClickListener((bean, position) -> onPostDetailsClick(bean, position))
                .setOnPostContentCopyListener((content) -> onPostContentCopy(content))
                .setOnDeleteListener((bean, position) -> deletePostCache(bean, position))
                .setOnSendListener((bean,position) -> sendPostCache(bean,position));
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Turning off change animations keeps rows from flashing when notifyItemChanged redraws
        // them, which the frequent voice progress updates would otherwise cause.
        recycler.setItemAnimator(new DefaultItemAnimator());//使用DefaultItemAnimator能获取到对应Item的ViewHolder对象
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(recyclerScrollListener);
        // Hides the bottom bar while scrolling up and shows it while scrolling down. The
        // isBottomHide checks stop each scroll event from restarting the same 200 ms animation.
        recycler.addOnScrollListener(new RecyclerViewScrollDetector() {
            @Override
            public void scrollUp() {
                //底部栏隐藏
                if (isBottomHide || bottom_container_ll == null) {
                    return;
                }
                isBottomHide = true;
                bottom_container_ll.animate().translationY(bottom_scroll_dis).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
            }

            @Override
            public void scrollDown() {
                //底部栏显示
                if (!isBottomHide || bottom_container_ll == null) {
                    return;
                }
                isBottomHide = false;
                bottom_container_ll.animate().translationY(0).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
            }
        });


        // The circle's index is asked for here; the first page is requested by setCircleIndexUI
        // when first is set.
        showProgressDialog(2);
        // Sets the page index now; the request itself waits for the index result.
        circlePostListDao.setPageIndex(String.valueOf(page));
        // true is passed back as first to setCircleIndexUI, which then loads page one.
        presenter.getCircleIndexInfo(Cache.getToken(this), true);
    }
    /**
     * Resends an unsent post from its post_cache row. It stops publish audio if that audio is this
     * post, marks the row as sending ("0"), rebuilds the request from the stored columns and hands
     * it to asyncCompressImage. If the cache row is gone, the row is marked failed ("1") again.
     */
    private void sendPostCache(CirclePostDetailsBean dac,int position){
        //停掉播放
        if(voiceService != null && voiceService.getPublishPostId() != null && voiceService.getPublishPostId().equals(dac.getId()) &&
                voiceService.getPublishCircleId() != null && voiceService.getPublishCircleId().equals(circleBean.getId())){
            // The row is about to be rebuilt as sending, so audio playing from it is stopped
            // first.
            voiceService.stopPublishVoice();
        }
        //设为发送中
        postListData.get(position).setPostStatus("0");
        // A non-null status marks a local, unsent row: "0" means sending and "1" means failed. The
        // click handlers ignore any row whose status is not null.
        adapter.notifyItemChanged(position);
        PostCacheImpl instance = new PostCacheImpl(this);
        // At most one cache row can match the post id, hence limit 1.
        List<PostCache> list = instance.rawQuery("select * from post_cache where id=? limit ?", new String[]{String.valueOf(dac.getId()), "1"});
        if (list != null && !list.isEmpty()) {
            PostCache postCache = list.get(0);
            CommunityContentDao content = new CommunityContentDao(postCache.getTitle(), postCache.getCommunityId(), postCache.getType(), postCache.getToUserId(), postCache.getCategory(), postCache.getClassify(), postCache.getIsComment(), postCache.getAskIsOpen(), postCache.getAskIsAnonymous(), postCache.getGuidFlag());
            boolean isOrigin = false;
            // An empty original column leaves isOrigin false and skips setIsOrigin; the value "1"
            // sets both.
            if (!TextUtils.isEmpty(postCache.getOriginal())) {
                int original = Integer.valueOf(postCache.getOriginal());
                content.setIsOrigin(original);
                isOrigin = (original == 1);
            }
            //其他数据
            List<FileAuthoryDao> authoryList = gson.fromJson(postCache.getFileAuthory(), new TypeToken<List<FileAuthoryDao>>() {
            }.getType());
            // These JSON columns are parsed with Gson, which returns null for a null string, so
            // the loops below check for null before use.
            List<FileVo> fileList = gson.fromJson(postCache.getFileList(), new TypeToken<List<FileVo>>() {
            }.getType());
            List<FileBean> imageList = gson.fromJson(postCache.getImgList(), new TypeToken<List<FileBean>>() {
            }.getType());
            // Any is_edit value other than "0", null included, takes the edit path: the post id is
            // set and the stored delete list is sent along.
            if (!"0".equals(postCache.getIsEdit())) {
                content.setId(postCache.getId());
                List<FileBean> deleteFileBeanList = gson.fromJson(postCache.getDeleteFileList(), new TypeToken<List<FileBean>>() {
                }.getType());
                CommunityDao dao2 = new CommunityDao(postCache.getUserId(), content, authoryList, null);
                dao2.setListDeleteFile(deleteFileBeanList);
                // The form carries the token, the post as JSON in data, and one file part per
                // attachment. Image files are not added here; imageList and this builder go to
                // asyncCompressImage together, with true marking the edit path.
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("token", Cache.getToken(this))
                        .addFormDataPart("data", gson.toJson(dao2));
                if (fileList != null && !fileList.isEmpty()) {
                    for (FileVo bean1 : fileList) {
                        File file = new File(bean1.filePath);
                        String fileType = FileUtils.getMimeType(file);
                        // Falls back to the generic binary type when the file's type cannot be
                        // found.
                        if (fileType == null) {
                            fileType = "application/octet-stream";
                        }
                        RequestBody file_body = RequestBody.create(MediaType.parse(fileType), file);
                        builder.addFormDataPart("file", bean1.name, file_body);
                    }
                }
                //开始网络请求
                RetrofitRequest.Circle.asyncCompressImage(
                        getApplicationContext(),
                        postCache.getCommunityId() ,
                        postCache.getId() ,
                        Cache.getToken(this),
                        isOrigin ,
                        imageList ,
                        true,
                        builder);
            } else {
                // Audio info is sent only when a total time was stored with the post.
                AudioFileDao audioFileDao = !TextUtils.isEmpty(postCache.getVoiceTotalTime()) ? new AudioFileDao(postCache.getVoiceTotalTime()) : null;
                CommunityDao editPost = new CommunityDao(postCache.getUserId(), content, authoryList, audioFileDao);
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("token", Cache.getToken(this))
                        .addFormDataPart("data", gson.toJson(editPost));
                if (fileList != null && !fileList.isEmpty()) {
                    for (FileVo bean1 : fileList) {
                        File file = new File(bean1.filePath);
                        String fileType = FileUtils.getMimeType(file);
                        if (TextUtils.isEmpty(fileType)) {
                            fileType = "application/octet-stream";
                        }
                        RequestBody file_body = RequestBody.create(MediaType.parse(fileType), file);
                        builder.addFormDataPart("file", bean1.name, file_body);
                    }
                }
                // The voice part is named after the current time in milliseconds plus the file's
                // extension, so voice.m4a is sent as that number followed by .m4a.
                if (!TextUtils.isEmpty(postCache.getVoicePath())) {
                    File file = new File(postCache.getVoicePath());
                    String extension = FileUtils.getExtension(file);
                    String type = FileUtils.getMimeType(file);
                    RequestBody file_body = RequestBody.create(MediaType.parse(type), file);
                    builder.addFormDataPart("voice", System.currentTimeMillis() + "." + extension, file_body);
                }
                //目前只剩图片上传
                RetrofitRequest.Circle.asyncCompressImage(
                        getApplicationContext(),
                        postCache.getCommunityId() ,
                        postCache.getId() ,
                        Cache.getToken(this),
                        isOrigin ,
                        imageList ,
                        false,
                        builder);

            }
        } else {
            // No cache row matches, so the row goes back to failed and can be resent or deleted.
            postListData.get(position).setPostStatus("1");
            adapter.notifyItemChanged(position);
        }

    }

    /**
     * Deletes an unsent post: it clears the id's posting flag, removes the row, tells the voice
     * service, removes the entry from the matching in-memory list and deletes the database row by
     * its num key.
     */
    private void deletePostCache(CirclePostDetailsBean dac,int position){
        //清除缓存
        PostingIdCache.delete(dac.getId());
        postListData.remove(position);
        adapter.notifyItemRemoved(position);
        // Rows after the removed one are rebound so the positions their callbacks report match
        // postListData again.
        adapter.notifyItemRangeChanged(position, postListData.size() - position);
        if (voiceService != null) {
            voiceService.onDeletePostCheck(circleBean.getId(), dac.getId(), position);
        }
        // transform leaves isEdit null for new posts, so null selects the new-post list and
        // anything else the edit-id list.
        if (dac.getIsEdit() == null) {
            int index = -1;
            for (int i = 0; i < myPostCacheList.size(); i++) {
                if (myPostCacheList.get(i).getId().equals(dac.getId())) {
                    index = i;
                    break;
                }
            }
            if (index !=-1) {
                myPostCacheList.remove(index);
            }
        } else {
            myEditIdCacheList.remove(dac.getId());
        }
        PostCacheImpl instance = new PostCacheImpl(this);
        List<PostCache> list = instance.rawQuery("select * from post_cache where id=? limit ?", new String[]{String.valueOf(dac.getId()), "1"});
        if (list != null && !list.isEmpty()) {
            // The row is deleted by its num column, not by the post id used in the query.
            instance.delete(list.get(0).getNum());
        }
    }
    /**
     * Long-press on post text opens the comment menu with delete hidden, leaving only copy.
     */
    private void onPostContentCopy(String content){
        new CommentOperatorDialog.Builder(this)
                .setOnCopyClickListener((text,dialog) -> copyString(text,dialog))
                .setText(content)
                .setDeleteVisible(false)
                .create()
                .show();
    }
    /**
     * Delete is offered to the comment's author and to user types "1" and "2". The presenter
     * deletes using position and subPosition, and onDeleteCommentSucceed replaces the whole row.
     */
    private void onCommentLongClick(CommentBean bean, int position, int subPosition){
        boolean isOwner = bean.getUser() != null && bean.getUser().getUserId() != null && currentUser.getId() != null && (bean.getUser().getUserId().equals(currentUser.getId())) ;
        // getUserType must be non-null before the string compares.
        boolean canDelete = currentUser.getUserType() != null && (currentUser.getUserType().equals("1") || currentUser.getUserType().equals("2"));
        new CommentOperatorDialog.Builder(this,position,subPosition,bean.getId(),bean.getTitle())
                .setOnCopyClickListener((text,dialog) -> copyString(text,dialog))
                .setOnDeleteClickListener((p,sp,id,dialog) -> {
                    presenter.deleteComment(Cache.getToken(this),p,sp,id);
                    dialog.dismiss();
                })
                .setDeleteVisible(isOwner || canDelete)
                .create()
                .show();
    }
    /**
     * The dialog closes in every case; empty text is not copied, and the toast appears only when
     * the copy reports success.
     */
    private void copyString(String s,CommentOperatorDialog dialog){
        dialog.dismiss();
        if(!TextUtils.isEmpty(s)){
            if(CommonUtils.copyToShearPlate(s,this)){
                showToast("已复制到剪贴板！");
            }
        }
    }
    /**
     * Opens a reply dialog on another user's comment, with the hint "回复" followed by the nickname,
     * or just "回复" when the author has no user data. Replying to the same privacy setting is kept:
     * a comment with isPrivate "1" opens a private reply.
     */
    private void onCommentClick(CommentBean bean, int position, int subPosition) {
        String currentUserId = null;
        if(bean.getUser() != null){
            currentUserId = bean.getUser().getUserId();
        }
        String prefix = "回复";
        String nickname = (bean.getUser() != null && bean.getUser().getUserNickname() != null) ? bean.getUser().getUserNickname() : "";
        prefix += nickname;
        //自己评论自己不需要弹框
        if(currentUserId == null || !(currentUser != null && currentUser.getId()!=null && currentUserId.equals(currentUser.getId()))) {
            // Reached when the author id is null or differs from the current user; a user tapping
            // their own comment gets no dialog.
            commentDialog = new CommentDialog.Builder()
                    .setPosition(position)
                    .setHint(prefix)
                    .setPrivate("1".equals(bean.getIsPrivate()))
                    .setOnSubmitClickListener((replyId, content, imgPath, isPrivate, isAnonymous, p) -> comment(replyId, content, imgPath, isPrivate, isAnonymous, p))
                    .setCommentId(bean.getId())
                    .create();
            commentDialog.show(getSupportFragmentManager(), "comment");
        }
    }
    /**
     * Asks the user to confirm a paid look ("1") or listen ("0") at a reply. Confirming stores the
     * row in peekPosition and requests an order; onGetOrder starts the payment and
     * onWechatPayEvent unlocks that row.
     */
    private void onAnswerPay(CirclePostDetailsBean bean,int position,boolean isPeek){
        String title = isPeek ? "偷偷看" : "偷偷听";
        String msg = isPeek ? "偷偷看需要支付1元哦～" : "偷偷听需要支付1元哦～";
        //1:偷偷看   0:偷偷听
        String category = isPeek ? ("1") : ("0");
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton("取消", (dialog1, which) -> dialog1.dismiss())
                .setPositiveButton("确认支付", (dialog12, which) -> {
                    dialog12.dismiss();
                    peekPosition = position;
                    // ReportPostDao carries the category and the reply id as the order request
                    // body.
                    presenter.getReplyPayOrder(Cache.getToken(CircleDetailsActivity.this),gson.toJson(new ReportPostDao(category,bean.getPostReply().getId(),null)));
                })
                .create();
        dialog.show();
    }
    /**
     * Opens a row in one of three ways. An unanswered question (category "2", no reply) opens the
     * answer screen, but only for the user it was addressed to. A red-packet post (category "6")
     * in state 0 checks the packet's status. Every other row opens the post details screen, whose
     * result returns to onActivityResult.
     */
    private void onPostDetailsClick(CirclePostDetailsBean bean, int position){
        //发送中帖子不让点击了
        if(bean.getPostStatus() != null){
            return;
        }
        // Recorded before any branch so onActivityResult can find the row and its id when the
        // opened screen returns.
        operatorPosition = position;
        deletePostId = bean.getId();
        if("2".equals(bean.getCategory()) && bean.getPostReply() == null){
            //判断是否本人了
            UserBean tbean = bean.getToUser();
            boolean flag = (tbean!=null&&tbean.getId()!=null&&tbean.getId().equals(currentUser.getId()));
            if(flag){
                Intent intent = new Intent(CircleDetailsActivity.this, AnswerActivity.class);
                intent.putExtra("post_details_bean", bean);
                sceneTransitionForResult(intent, REQUEST_ANSWER);
            } else {
                showToast("该帖还未回复，请稍后刷新重试！");
            }
        } else if("6".equals(bean.getCategory()) && bean != null && bean.getRedPacketState() == 0){
            // The click becomes a status request; the dialog shown depends on the state the server
            // returns.
            checkRedPacketsStatus(bean, position);
        } else {
            // The details screen gets the row's position and the user type; its result is handled
            // under REQUEST_OPERATION_POST.
            Intent intent = new Intent(CircleDetailsActivity.this, SubjectDetailsActivity.class);
            intent.putExtra("post_id", bean.getId());
            intent.putExtra("user_type", currentUser.getUserType());
            intent.putExtra("circle_id", bean.getCommunityId());
            intent.putExtra("position", position);
            intent.putExtra("boolean_extra",true);
            sceneTransitionForResult(intent, REQUEST_OPERATION_POST);
        }
    }
    /**
     * Asks the server for the red packet's state, stores it on the row and redraws the row before
     * acting. State 0 offers grabbing, 1 opens the post, 2 shows the sold-out dialog and 3 the
     * expired dialog; any other value only updates the row.
     */
    private void checkRedPacketsStatus(CirclePostDetailsBean bean, int position){
        showProgress();
        // The progress dialog shown above is hidden again in onStopProgress.
        RetrofitRequest.Circle.checkRedPacketsStatus(bindToLifecycle(), Cache.getToken(this), gson.toJson(new IdDao(bean.getId())), new BaseSubscriber<BaseData<RedPacketsStatusBean>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<RedPacketsStatusBean> data) {
                if(data.isSuccess() && data.getData() != null){
                    // Uses the position captured at click time, so the list must not have shifted
                    // while the request was in flight.
                    CirclePostDetailsBean postBean = postListData.get(position);
                    postBean.setRedPacketState(data.getData().getState());
                    postListData.set(position, postBean);
                    adapter.notifyItemChanged(position);
                    switch (data.getData().getState()){
                        case 0:
                            grabRedPacketsDialog = new GrabRedPacketsDialog.Builder(CircleDetailsActivity.this)
                                    .setPostDetailsBean(bean)
                                    .setOnGrabClickListener(view -> {
                                        //抢红包
                                        grabRedPackets(bean, position);
                                    })
                                    .setOnRedPacketsDetailsClickListener(view -> {
                                        //跳转到红包详情
                                        Intent intent = new Intent(CircleDetailsActivity.this, RedPacketsReceiveDetailsActivity.class);
                                        intent.putExtra("post_id", bean.getId());
                                        sceneTransition(intent);
                                    })
                                    .create();
                            grabRedPacketsDialog.show();
                            break;
                        case 1:
                            //领取成功，进入帖子详情
                            Intent intent = new Intent(CircleDetailsActivity.this, SubjectDetailsActivity.class);
                            intent.putExtra("post_id", bean.getId());
                            intent.putExtra("user_type", currentUser.getUserType());
                            intent.putExtra("circle_id", bean.getCommunityId());
                            intent.putExtra("position", position);
                            intent.putExtra("boolean_extra",true);
                            sceneTransitionForResult(intent, REQUEST_OPERATION_POST);
                            break;
                        case 2:
                            //红包已抢光
                            new GrabRedPacketsDialog.Builder(CircleDetailsActivity.this)
                                    .setPostDetailsBean(bean)
                                    .setOnRedPacketsDetailsClickListener(view -> {
                                        //跳转到红包详情
                                        Intent intent1 = new Intent(CircleDetailsActivity.this, RedPacketsReceiveDetailsActivity.class);
                                        intent1.putExtra("post_id", bean.getId());
                                        sceneTransition(intent1);
                                    })
                                    .setMissRedPackets(true)
                                    .create()
                                    .show();
                            break;
                        case 3:
                            //红包已过期
                            new GrabRedPacketsDialog.Builder(CircleDetailsActivity.this)
                                    .setPostDetailsBean(bean)
                                    .setOnRedPacketsDetailsClickListener(view -> {
                                        //跳转到红包详情
                                        Intent intent2 = new Intent(CircleDetailsActivity.this, RedPacketsReceiveDetailsActivity.class);
                                        intent2.putExtra("post_id", bean.getId());
                                        sceneTransition(intent2);
                                    })
                                    .setRedPacketsOverdue(true)
                                    .create()
                                    .show();
                            break;
                    }
                } else {
                    showToast("获取红包信息失败！");
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast("获取红包信息失败！");
            }
        });
    }
    /**
     * Tries to grab the packet. State 1 shows the amount won, with links to income and to the
     * packet details; state 2 shows the sold-out dialog. The row keeps whichever state the server
     * returned.
     */
    private void grabRedPackets(CirclePostDetailsBean bean, int position){
        showProgress();
        RetrofitRequest.Circle.grabRedPackets(bindToLifecycle(), Cache.getToken(this), gson.toJson(new IdDao(bean.getId())), new BaseSubscriber<BaseData<RedPacketsStatusBean>>() {
            @Override
            public void onStopProgress() {
                dismissProgress();
                // The grab dialog is closed when the request stops, so the result dialog replaces
                // it.
                if(grabRedPacketsDialog != null && grabRedPacketsDialog.isShowing()){
                    grabRedPacketsDialog.dismiss();
                }
            }

            @Override
            public void onFinish(BaseData<RedPacketsStatusBean> data) {
                if(data.isSuccess() && data.getData() != null){
                    CirclePostDetailsBean postBean = postListData.get(position);
                    postBean.setRedPacketState(data.getData().getState());
                    postListData.set(position, postBean);
                    adapter.notifyItemChanged(position);
                    switch (data.getData().getState()){
                        case 1:
                            //领取成功
                            new SnatchRedPacketsDialog.Builder(CircleDetailsActivity.this)
                                    .setPostDetailsBean(bean)
                                    .setOnCheckClickListener(view -> {
                                        sceneTransition(new Intent(CircleDetailsActivity.this, IncomeDetailsActivity.class));
                                    })
                                    .setOnRedPacketsDetailsClickListener(view -> {
                                        //跳转到红包详情
                                        Intent intent = new Intent(CircleDetailsActivity.this, RedPacketsReceiveDetailsActivity.class);
                                        intent.putExtra("post_id", bean.getId());
                                        sceneTransition(intent);
                                    })
                                    .setMoney(data.getData().getAmount())
                                    .create()
                                    .show();
                            break;
                        case 2:
                            //红包已抢光
                            new GrabRedPacketsDialog.Builder(CircleDetailsActivity.this)
                                    .setPostDetailsBean(bean)
                                    .setOnRedPacketsDetailsClickListener(view -> {
                                        //跳转到红包详情
                                        Intent intent1 = new Intent(CircleDetailsActivity.this, RedPacketsReceiveDetailsActivity.class);
                                        intent1.putExtra("post_id", bean.getId());
                                        sceneTransition(intent1);
                                    })
                                    .setMissRedPackets(true)
                                    .create()
                                    .show();
                            break;
                    }
                } else {
                    showToast("获取红包信息失败！");
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast("获取红包信息失败！");
            }
        });
    }
    /**
     * 帖子评论
     */
    private void onOperationComment(CirclePostDetailsBean bean, int position) {
        //发送中帖子不让点击了
        if(bean.getPostStatus() != null){
            return;
        }
        // A top-level comment uses comment id "0". The row position travels through the dialog and
        // comes back to comment(), so the result lands on the same row.
        commentDialog = new CommentDialog.Builder()
                .setPosition(position)
                .setOnSubmitClickListener((replyId, content, imgPath, isPrivate, isAnonymous, p) -> comment(replyId, content, imgPath, isPrivate, isAnonymous, p))
                .setCommentId(String.valueOf("0"))
                .setPostId(bean.getId())
                .create();
        commentDialog.show(getSupportFragmentManager(), "comment");
    }

    /**
     * 评论
     *
     * @param replyId 回复id，0：帖子评论
     */
    private void comment(String replyId, String content, String imgPath, boolean isPrivate, boolean isAnonymous, int position) {
        // The comment is built from the row at position, so that row must still be the post the
        // dialog was opened for.
        CirclePostDetailsBean bean = postListData.get(position);
        // Booleans are sent as "1" or "0", and the image path goes to the presenter separately
        // from the JSON.
        CommentDao dao = new CommentDao(bean.getCommunityId(), bean.getId(), replyId, content, currentUser.getId(), "0", isPrivate ? "1" : "0", isAnonymous ? "1" : "0");
        presenter.submitComment(this, Cache.getToken(this), gson.toJson(dao), imgPath, position);
    }

    /**
     * 点赞，取消赞
     */
    private void onOperationLike(CirclePostDetailsBean bean, int position) {
        //发送中帖子不让点击了
        if(bean.getPostStatus() != null){
            return;
        }
        // The like request carries the row position so the presenter can report which row changed.
        SetLikesDao dao = new SetLikesDao(bean.getCommunityId(), currentUser.getUserId(), "0", bean.getId());
        presenter.setLikes(Cache.getToken(this), gson.toJson(dao), position);
    }

    /**
     * 点击文章图片
     */
    private void onImageClick(View view, int position, List<FileBean> imgList) {
        // Sends the tapped view's window location and size so the picture viewer can start from
        // that rectangle. Without a view it sends the full screen and turns the animation off.
        int divider = getResources().getDimensionPixelSize(R.dimen.image_divider);
        Intent intent = new Intent(CircleDetailsActivity.this, ShowPictureActivity.class);
        Bundle bundle = new Bundle();
        if (view != null) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int x = location[0];
            int y = location[1];
            bundle.putInt("x", x);
            bundle.putInt("y", y);
            bundle.putInt("width", view.getWidth());
            bundle.putInt("hight", view.getHeight());
        } else {
            bundle.putInt("x", 0);
            bundle.putInt("y", 0);
            bundle.putInt("width", ScreenUtils.getScreenWidth(CircleDetailsActivity.this));
            bundle.putInt("hight", ScreenUtils.getScreenHeight(CircleDetailsActivity.this));
            bundle.putBoolean("anim", false);
        }
        bundle.putString("imgdatas", new Gson().toJson(imgList));
        bundle.putInt("position", position);
        // Exactly four images use two columns and any other count uses three: four images form a 2
        // by 2 grid, and five fill one row of three and one of two.
        int pictureNum = (imgList != null && imgList.size() == 4) ? 2 : 3;
        bundle.putInt("column_num", pictureNum);
        bundle.putInt("horizontal_space", divider);
        bundle.putInt("vertical_space", divider);
        intent.putExtras(bundle);
        sceneTransition(intent);
    }

    /**
     * 点击文章文件详情
     */
    private void onFileContainerClick(CirclePostDetailsBean postDetailsBean, List<FileBean> fileList) {
        Intent intent = new Intent(CircleDetailsActivity.this, FileListActivity.class);
        // The file list is passed as JSON along with the post id.
        intent.putExtra("file_bean_list", gson.toJson(fileList));
        intent.putExtra("post_id", postDetailsBean.getId());
        sceneTransition(intent);
    }

    /**
     * 链接点击
     */
    private void onUrlClick(UrlDao dao) {
        Intent intent = new Intent(CircleDetailsActivity.this, Web2Activity.class);
        intent.putExtra(Web2Activity.FLAG, Web2Activity.FLAG_LOADMYURL);
        intent.putExtra(Web2Activity.URL_WEB, dao.getUrl());//加载的网页地址传递进去
        intent.putExtra(Web2Activity.EXTRA_TITLE, dao.getName());
        sceneTransition(intent);
    }

    /**
     * 文章标签点击
     */
    private void onLabelClick(IdDao dao) {
        Intent intent = new Intent(CircleDetailsActivity.this, LabelListActivity.class);
        intent.putExtra("label_bean", dao);
        intent.putExtra("circle_id", circleBean.getId());
        sceneTransition(intent);
    }

    /**
     * 点击用户，跳转到用户个人信息界面
     */
    private void jump2UserMain(String userId, String userName) {
        // A user id of "-1" opens no profile.
        if("-1".equals(userId)) {
            return;
        }
        Intent intent = new Intent(CircleDetailsActivity.this, UserMainActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("circle_id", circleBean.getId());
        sceneTransition(intent);
    }

    /**
     * 操作帖子,如置顶，加精，删除帖子（点击帖子右侧更多按钮）
     */
    private void showPostOperator(PostInfoOperatorDao dao, CirclePostDetailsBean bean, boolean canShare) {
        //发送中帖子不让点击了
        if(bean.getPostStatus() != null){
            return;
        }
        // The position comes from the dao so the shelf-status callback can find the row later.
        operatorPosition = dao.getPosition();
        //运营操作扩展类
        PostOperator operator = new PostOperator(currentUser,circleBean,dao,bean);

        // Menu items are added in a fixed order, and each appears only when its condition on the
        // PostOperator flags holds. Red-packet posts get no items beyond top and essence.
        OperatorPostDialog.Builder builder = new OperatorPostDialog.Builder();
        //如果是圈主或者管理员,检查该帖子是不是问答帖，并且没有回复，不显示置顶和精华按钮，提问帖，回复后，显示置顶和精华按钮
        if (operator.amIManager && ( !operator.isTypeAsk || (operator.isAskOpen && operator.iaAskReply)) ){
                // Top and essence are offered to managers, except on a question post that is not
                // both open and replied.
                builder.addActionItems(new OperatorPostDialog.ActionItem(OperatorPostDialog.ACTION_SET_TOP, "置顶", R.drawable.icon_set_top_selector))
                        .addActionItems(new OperatorPostDialog.ActionItem(OperatorPostDialog.ACTION_SET_ESSENCE, "精华", R.drawable.icon_set_essence_selector));
        }

        //红包和新手专区的帖子都不显示收藏
        if(!operator.isHelpCircle && !operator.isRedPackets){
            // Collection is hidden in the help circle and on red-packet posts.
            builder.addActionItems(new OperatorPostDialog.ActionItem(OperatorPostDialog.ACTION_COLLECTION,"收藏", R.drawable.icon_post_collection_selector));
        }
        //赞赏权限控制
        if(!operator.isPostUserSelf&&!operator.isHelpCircle&&!operator.isRedPackets){
            // Users cannot reward their own posts.
            builder.addActionItems(new OperatorPostDialog.ActionItem(OperatorPostDialog.ACTION_REWARD,"赞赏",R.mipmap.icon_reward_post_gray));
        }
        //商品才显示上架和下架(红包除外)
        if(operator.isProduct&& operator.isPostUserSelf&&!operator.isRedPackets ){
            // On the poster's own product, one shelf action is shown: off-shelf when isUploadShelf
            // is set, otherwise on-shelf.
            if(operator.isUploadShelf){//待上架，显示下架
                builder.addActionItems(new OperatorPostDialog.ActionItem(OperatorPostDialog.ACTION_OFF_SHELF,"下架",R.mipmap.icon_off_shelf_gray));
            }else{
                builder.addActionItems(new OperatorPostDialog.ActionItem(OperatorPostDialog.ACTION_UPLOAD_SHELF,"上架",R.mipmap.icon_upload_shelf_gray));
            }
        }
        //文章是本人发表，显示编辑帖子,除了红包
        if(operator.isPostUserSelf && operator.isTypeMultiple && !operator.isProduct &&!operator.isRedPackets){
                builder.addActionItems(new OperatorPostDialog.ActionItem(OperatorPostDialog.ACTION_EDIT,"编辑", R.mipmap.icon_edit_post_gray));
        }
        //文章是本人发表或者我是管理员
        if ((operator.isPostUserSelf||(operator.amIManager && operator.postUserType != 1)) && !operator.isRedPackets) {
            // Delete is offered on your own post, or to a manager when the poster's user type is
            // not 1.
            builder.addActionItems(new OperatorPostDialog.ActionItem(OperatorPostDialog.ACTION_DELETE, "删除", R.mipmap.icon_delete_post_gray));
        }
        //分享，除了红包
        if (canShare && !operator.isRedPackets) {
            builder.addActionItems(new OperatorPostDialog.ActionItem(OperatorPostDialog.ACTION_SHARE, "分享", R.mipmap.icon_share_post_gray));
        }
        //举报，除了红包
        if(!operator.isPostUserSelf && !operator.isRedPackets){
            // Report appears only on other users' posts.
            builder.addActionItems(new OperatorPostDialog.ActionItem(OperatorPostDialog.ACTION_REPORT, "举报", R.mipmap.icon_report_post_gray));
        }
        //文章不是本人发表，拉黑按钮是管理员可见,除了红包
        if(!operator.isPostUserSelf){
            // Blacklist needs a manager, a poster whose type is not 1, and a post that is not a
            // red packet.
            if(operator.amIManager && operator.postUserType != 1&&!operator.isRedPackets){
                builder.addActionItems(new OperatorPostDialog.ActionItem(OperatorPostDialog.ACTION_BLACKLIST, "拉黑", R.mipmap.icon_blacklist_post_gray));
            }
        }

        OperatorPostDialog dialog = builder.setPostInfoOperatorDao(dao)
                .setCirclePostDetailsBean(bean)
                .setOnSubmitClickListener((dao1, actionId) -> {
                    // The dao's position travels with the request, and
                    // onSetCirclePostStatusSucceed or onSetCirclePostStatusFail receives the
                    // action id as status.
                    presenter.setCirclePostStatus(Cache.getToken(CircleDetailsActivity.this), gson.toJson(dao1), actionId, dao.getPosition());
                })
                .setOnShareClickListener(bean1 -> sharePost(bean1))
                .setOnReportClickListener(bean1 -> reportPost(bean1))
                .setOnRewardClickListener(bean12 -> {
                    //获取赞赏的界面
                    presenter.getPostRewardDetail(Cache.getToken(this),gson.toJson(new PostIdDao(bean12.getId())),bean12.getId());

                })
                .setOnEditClickListener(bean13 -> {
                    //进入编辑的界面
                    Intent intent = new Intent(this,PublishSubjectActivity.class);
                    // The edit screen opens in edit mode without a request code; a saved edit
                    // comes back as a PostCache event handled in onPublishEvent.
                    intent.putExtra("circle_bean",circleBean);
                    intent.putExtra("post_details_bean",bean13);
                    intent.putExtra("PublishSubjectActivity_flag",PublishSubjectActivity.FLAG_EDIT);
                    sceneTransition(intent);
                })
                .setOnChangeStatusClickListener(bean2 -> {
                    //商品上架下架
                    changeShelfStatus(bean2);
                })
                .create();
        dialog.show(getSupportFragmentManager(), "postOperator");
    }

    /**
     * 改变服务上架下架状态
     */
    private void changeShelfStatus(CirclePostDetailsBean bean){
        /**
         * 这里需要注意判断原来的帖子的状态，如果已经上架，就改同下架，如果是下架就是上架
         */
        if(bean.getCurrentState()==1){//显示下架是的弹框
            // An on-shelf item (state 1) needs confirmation before going off; its title depends on
            // whether the category is "4" or not. Any other state goes back on shelf at once, with
            // the same request body.
            MessageAlertDialog dialog = new MessageAlertDialog.Builder(this)
                    .setTitle("4".equals(bean.getCategory()) ? "下架商品" : "下架服务")
                    .setMsg("下架后用户将不能下单了哦~")
                    .setCancelButton("再想想",null)
                    .setConfirmButton("确定下架",() -> {
                        //调用下架接口
                        presenter.setProductStatus(Cache.getToken(CircleDetailsActivity.this),gson.toJson(new IdDao(bean.getId(),null)));
                    })
                    .create();
            dialog.show();

        }else{//上架，直接调用接口
            // Both directions send only the post id; onChangeProductStatusSucceed flips the local
            // state afterwards.
            presenter.setProductStatus(Cache.getToken(CircleDetailsActivity.this),gson.toJson(new IdDao(bean.getId(),null)));
        }

    }

    /**
     * 获取到打赏信息的回调(发文章)
     */
    @Override
    public void onShowPostRewardDialog(RewardDetailBean postDetails,String postId) {
            // A preset amount orders a reward at once. The custom option closes this dialog first
            // and opens an amount dialog whose pay button orders the same way. Either path ends in
            // onGetOrder, and a successful payment closes both dialogs.
            rewardPostDialog = new RewardPostDialog.Builder()
                    .setTargetUser(postDetails.getUser())//给打赏的目标用户
                    .setRewardUserList(postDetails.getData())//打赏的用户列表展示
                    .setPostId(postId)
                    .setOnRewardClickListener((dao, position) -> {
                        //打赏的回调
                        presenter.getRewardOrder(Cache.getToken(CircleDetailsActivity.this),gson.toJson(dao));
                    })
                    .setOnRewardListClickListener((comment_id -> jump2RewardList(postId,comment_id)))
                    .setOnCustomRewardClickListener((dao, position) -> {
                        //点击自定义金额,如果先隐藏掉之前弹框再弹自定义弹框
                      rewardPostDialog.dismiss();
                      //弹框
                      rewardCustomDialog = new RewardCustomDialog.Builder()
                                    .setPostDao(dao)
                                    .setPosition(position)
                                    .setOnPayClickListener((ndao,nposition) -> {
                                        //支付按钮的点击
                                        presenter.getRewardOrder(Cache.getToken(CircleDetailsActivity.this),gson.toJson(ndao));
                                    }).create();
                      rewardCustomDialog.show(getSupportFragmentManager(),"customReward");
                    })
                    .create();
            rewardPostDialog.show(getSupportFragmentManager(),"reward");
    }
    /**
     * 跳转赞赏列表
     */
    private void jump2RewardList(String post_id,String comment_id){
        Intent intent = new Intent(this, RewardListActivity.class);
        intent.putExtra("post_id",post_id);
        intent.putExtra("circle_id",circleBean.getId());
        intent.putExtra("comment_id",comment_id);
        sceneTransition(intent);
    }

    /**
     * 这里得到订单号之后进行下一步的支付
     */
    @Override
    public void onGetOrder(PrepayOrderBean prepayOrderBean) {
        //进入支付
        WechatPayUtils wechatPayUtils = new WechatPayUtils(CircleDetailsActivity.this);
        // Used for both reward orders and paid-reply orders; the outcome arrives later as a sticky
        // PayResp event.
        wechatPayUtils.pay(prepayOrderBean);
    }

    /**
     * 举报帖子
     */
    private void reportPost(CirclePostDetailsBean bean) {
        // The chosen reasons are joined with commas and sent with refType "0".
        BottomSelectDialog dialog = new BottomSelectDialog.Builder()
                .setOnSubmitClickListener(reportList -> {
                    String reason = "";
                    for (String s : reportList) {
                        reason += s + ",";
                    }
                    // Drops the trailing comma: reasons ["A","B"] build "A,B," and send "A,B".
                    reason = reason.substring(0, reason.length() - 1);
                    ReportPostDao dao = new ReportPostDao(bean.getId(), reason);
                    //refType 0 是文章详情举报，  1 是用户举报
                    dao.setRefType("0");
                    presenter.reportPost(Cache.getToken(CircleDetailsActivity.this), gson.toJson(dao));
                })
                .create();
        dialog.show(getSupportFragmentManager(), "report");
    }

    /**
     * 分享帖子
     */
    private void sharePost(CirclePostDetailsBean bean) {
        //发送中帖子不让点击了
        if(bean.getPostStatus() != null){
            return;
        }
        // The share content is fetched for the chosen type; onGetShareContentSucceed sends types 0
        // and 1 through ShareUtils and any other type to the system share as title, newline, url.
        Share2FriendsDialog dialog = new Share2FriendsDialog.Builder()
                .setSmsShareable(true)
                .setOnSubmitClickListener(shareType -> {
                    //获取分享内容，展示分享弹窗，分享给微信好友或朋友圈
                    PostShareTypeDao dao = new PostShareTypeDao(bean.getCommunityId(), currentUser.getUserId(), bean.getId());
                    presenter.getPostShareContent(Cache.getToken(CircleDetailsActivity.this), gson.toJson(dao), shareType);
                })
                .create();
        dialog.show(getSupportFragmentManager(), "postShare");
    }

    /**
     * 显示置顶文章ui
     */
    private void setToTopUI() {
        // Toggles the pin on the row at operatorPosition. Pinning moves the row to index 0, or
        // redraws it if it is already there, then marks the new row 1 as not pinned, so only one
        // pinned row leads the list. Unpinning only redraws the row and leaves it where it is.
        if (operatorPosition == -1) {
            return;
        }
        // The first visible position is read before the list changes, so the scroll below happens
        // only if the user was already at the top.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recycler.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        CirclePostDetailsBean bean = postListData.get(operatorPosition);
        // A null isTop counts as 0, so the post is pinned.
        int isTop = bean.getIsTop() == null ? 0 : Integer.valueOf(bean.getIsTop());
        bean.setIsTop(isTop == 0 ? "1" : "0");
        if (isTop == 0) {
            //置顶帖子
            if (operatorPosition == 0) {
                postListData.set(operatorPosition, bean);
                adapter.notifyItemChanged(operatorPosition);
            } else {
                // Pinning row 3 of 10: it is removed and every remaining row rebound, then
                // inserted at 0; the previous first row becomes row 1 and has its pin cleared
                // below.
                postListData.remove(operatorPosition);
                adapter.notifyItemRemoved(operatorPosition);
                // Every row left is rebound, as the insert below moves the rows above the removal down.
                adapter.notifyItemRangeChanged(0, postListData.size());
                postListData.add(0, bean);
                adapter.notifyItemInserted(0);
            }
            // Needs at least two rows, since a one-row list has no displaced first row.
            if (postListData.size() > 1) {
                postListData.get(1).setIsTop("0");
                adapter.notifyItemChanged(1);
            }
            if (position == 0) {
                recycler.smoothScrollToPosition(0);
            }
        } else {
            //取消置顶
            postListData.set(operatorPosition, bean);
            adapter.notifyItemChanged(operatorPosition);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case handles the result of one screen opened for a result.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            //文章详情
            case REQUEST_OPERATION_POST:
                // -1 means no row was opened, so the result has nothing to update.
                if(operatorPosition != -1) {
                    CirclePostDetailsBean bean = null;
                    // RESULT_OK from the details screen means the post was deleted. The voice
                    // service is told first, then the row is removed and the rows after it
                    // rebound.
                    if (resultCode == RESULT_OK) {
                        //删除帖子
                        if (voiceService != null && deletePostId != null) {
                            voiceService.onDeletePostCheck(circleBean.getId(), deletePostId, operatorPosition);
                        }
                        postListData.remove(operatorPosition);
                        adapter.notifyItemRemoved(operatorPosition);
                        adapter.notifyItemRangeChanged(operatorPosition, postListData.size() - operatorPosition);
                    } else if (resultCode == RESULT_EDIT) {
                        // RESULT_EDIT without data is ignored. Otherwise essence, collection and
                        // shelf state are copied from the extras, with the row's own collection
                        // flag and 1 as defaults.
                        if (data == null) {
                            return;
                        }
                        bean = postListData.get(operatorPosition);
                        String isSetTop = data.getStringExtra("isSetTop");
                        String isEssence = data.getStringExtra("isEssence");
                        boolean isCollection = data.getBooleanExtra("isCollection", bean.isCollection());
                        int currentStatus = data.getIntExtra("currentStatus", 1);
                        bean.setIsEssence(isEssence);
                        bean.setCollection(isCollection);
                        bean.setCurrentState(currentStatus);
                        // A null isTop on the row counts as "0". If the returned pin flag differs,
                        // setToTopUI moves the row; otherwise the row is just redrawn.
                        if (!(bean.getIsTop() == null ? "0" : bean.getIsTop()).equals(isSetTop)) {
                            setToTopUI();
                        } else {
                            postListData.set(operatorPosition, bean);
                            adapter.notifyItemChanged(operatorPosition);
                        }
                    }
                }
                break;
            case REQUEST_CIRCLE_OPERATION:
                //退出圈子
                if(resultCode == Constants.RESULT_QUIT_CIRCLE){

                    // Quitting the circle lets the voice service check its own state for this
                    // circle, then the quit code is passed back to the caller and the screen
                    // closes.
                    if (voiceService != null) {
                        voiceService.onQuitCircleCheck(circleBean.getId());
                    }
                    setResult(Constants.RESULT_QUIT_CIRCLE);
                    finish();
                }
                break;
            case REQUEST_ANSWER:
                //回复
                if(resultCode == RESULT_OK && data != null){
                    //获得回复
                    PostReplyBean bean = (PostReplyBean)data.getSerializableExtra("replay_bean");
                    // The returned reply is attached to the question row at operatorPosition, so
                    // the row shows it without reloading.
                    if(bean != null){
                        postListData.get(operatorPosition).setPostReply(bean);
                        adapter.notifyItemChanged(operatorPosition);
                    }
                }
                break;
            case REQUEST_RENEW:
                if(resultCode == RESULT_OK ){
                    // Clearing the flag locally stops the next publish tap from showing the renew
                    // prompt again.
                    circleBean.setExpire(false);
                }
                break;
        }
    }

    /**
     * 重置刷新配置，为刷新或切换配置时做准备
     */
    private void resetRefresh(){
        // Goes back to page 1 with refresh set and marks loading, so no load-more can start while
        // the first page is requested. The voice state is copied into the adapter again, because
        // the rows are about to be rebuilt.
        page = 1;
        refresh = true;
        circlePostListDao.setPageIndex(String.valueOf(page));
        recyclerScrollListener.setLoading(true);
        if (voiceService != null) {
            catchVoiceData();
        }
    }
    @Override
    public void onRefresh() {
        // Pull-to-refresh asks for page one as a fresh load.
        resetRefresh();
        presenter.getCirclePostList(Cache.getToken(CircleDetailsActivity.this), gson.toJson(circlePostListDao), false);
    }

    @Override
    public void loadMoreData() {
        // The page index is taken after super.loadMoreData, and the request passes true to mark an
        // append.
        super.loadMoreData();
        Log.i("loadmore","===========> loadMore : page = " + page + " total = " + recyclerScrollListener.getDataCount());
        recyclerScrollListener.setLoading(true);
        circlePostListDao.setPageIndex(String.valueOf(page));
        presenter.getCirclePostList(Cache.getToken(CircleDetailsActivity.this), gson.toJson(circlePostListDao), true);
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    public void networkRetry() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_circle_details;
    }

    @Override
    protected View getDataView() {
        return null;
    }


    @Override
    public void onNetworkFail(Long code,int which) {
        //还是需要缓存的
        if (which == 1){
            // When which is 1 and there are cached unsent posts, the list is replaced by them, so
            // the user's own drafts stay visible without network; other cases keep the list and
            // only show the toast.
            if(!myPostCacheList.isEmpty()){
                postListData.clear();
                postListData.addAll(myPostCacheList);
                adapter.notifyDataSetChanged();
            }
        }
        showToast(R.string.network_error_prompt);
    }

    @Override
    public void onNetWorkOffline(int which) {
        //还是需要缓存的
        if (which == 1){
            if(!myPostCacheList.isEmpty()){
                postListData.clear();
                postListData.addAll(myPostCacheList);
                adapter.notifyDataSetChanged();
            }
        }
        showToast(R.string.network_offline_prompt);
    }

    @Override
    public void onDataEmpty(int which) {
        // For which 1, an empty result still leaves the cached unsent posts in the list, and the
        // adapter is redrawn even when there are none.
        if (which == 1){
            postListData.clear();
            if(!myPostCacheList.isEmpty()){
                postListData.addAll(myPostCacheList);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dismissProgress() {
        // Also stops the pull-to-refresh spinner, so one call ends both kinds of loading display.
        dismissProgressDialog();
        //停止下拉刷新动画
        if (swipe != null && swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }

    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }
    @Override
    public void setCircleIndexUI(CircleIndexBean indexBean,boolean first,long code) {
        // Applies the circle index. A null result changes nothing.
        if (indexBean == null){
            return;
        }
        // A 201 code hands over to RecommendDetailsActivity, flagged as coming from a QR code, and
        // closes this screen without updating anything.
        if (code == 201L){
            Intent intent = new Intent(this, RecommendDetailsActivity.class);
            intent.putExtra(RecommendDetailsActivity.FLAG, RecommendDetailsActivity.FLAG_FROM_QR_CODE);
            intent.putExtra("circle_id",circleBean.getId());
            sceneTransition(intent);
            sceneFinish();
            return;
        }
        // The fresh community replaces circleBean and is set as this activity's result, so the
        // caller gets the updated bean when the screen closes.
        if(indexBean.getCommunity() != null){
            circleBean = indexBean.getCommunity();
            if (circleBean != null){
                Intent center = new Intent();
                center.putExtra("circle_bean",circleBean);
                setResult(RESULT_OK,center);
            }
            // An expired subscription prompts for renewal on every index load, the same prompt the
            // publish button uses.
            if(circleBean != null && circleBean.isExpire()){
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setMessage("您的订阅已过期，将无法看到"+circleBean.getExpireDate()+"后的新主题，是否现在续费？")
                        .setNegativeButton("取消", (dialog1, which) -> dialog1.dismiss())
                        .setPositiveButton("继续支付", (dialog12, which) -> {
                            dialog12.dismiss();
                            Intent renewIntent = new Intent(CircleDetailsActivity.this, RenewActivity.class);
                            renewIntent.putExtra("circle_bean", circleBean);
                            sceneTransitionForResult(renewIntent, REQUEST_RENEW);
                        })
                        .create();
                dialog.show();
            }
        }
        if(indexBean.getUser() != null){
            currentUser = indexBean.getUser();
        }
        // Shows the views hidden in initViews, for circle "10" and a user type that parses to 1.
        if(circleBean != null && "10".equals(circleBean.getId()) && currentUser != null && currentUser.getUserType() != null && Integer.valueOf(currentUser.getUserType()) == 1 ){
            search_iv.setVisibility(View.VISIBLE);
            more_iv.setVisibility(View.VISIBLE);
            circle_index_info_ll.setVisibility(View.VISIBLE);
        }
        // Without a config the publish button is hidden. With one, the five flags are copied and
        // the icon shows publishing when canPublish is set, asking otherwise.
        circleConfigBean = indexBean.getCommunityConfig();
        if(circleConfigBean != null){
            canPublish = circleConfigBean.isCanPublish();
            canAsk = circleConfigBean.isCanAsk();
            CanPublishGood = circleConfigBean.isCanPublishGood();
            CanPublishService = circleConfigBean.isCanPublishService();
            CanPublishRedPacket = circleConfigBean.isCanPublishRedPacket();
            if(canPublish){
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
        setCircleMemberVisibleUI();

        // Only the first load restores the saved sort and requests page one; later index loads
        // leave the list alone.
        if(first) {
            showProgress();
            if(circleBean != null && circleBean.getId() != null&&Cache.getUserInfo(this)!=null&&Cache.getUserInfo(this).getId()!=null) {
                // Missing keys give sort value "0" and position 0, the first label in
                // textPosition.
                String value = SharedPreferencesHelper.getStringProcess(CircleDetailsActivity.this, circleBean.getId() + "SortType" + Cache.getUserInfo(this).getId(), "0");
                sortTypePosition = SharedPreferencesHelper.getIntProcess(CircleDetailsActivity.this, circleBean.getId() + "TypePosition" + Cache.getUserInfo(this).getId(), 0);
                sort_type_tv.setText(textPosition[sortTypePosition]);
                circlePostListDao.setSortType(value);
            }
            // This is the first page request of the visit; its result arrives in
            // onGetPostListResult.
            presenter.getCirclePostList(Cache.getToken(CircleDetailsActivity.this), gson.toJson(circlePostListDao), false);
        }
    }

    /**
     * 设置圈子观察者UI
     */
    private void setCircleMemberVisibleUI() {
        //我的成员
        boolean visible = circleConfigBean != null && circleConfigBean.getIsShowUserlist() != null && circleConfigBean.getIsShowUserlist().equals("1");
        // The expand arrow appears only when the config's isShowUserlist is "1", so the member
        // panel can be opened only then.
        operator_iv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置圈子基本信息UI
     */
    private void setCircleBaseInfoUI() {
        // Fills the header from circleBean; numeric fields are stored as strings and parsed here.
        if(circleBean==null){
            return;
        }
        title_tv.setText(circleBean.getTitle());
        circle_title_tv.setText(circleBean.getTitle());
        //是否免费订阅
        int isFree = Integer.valueOf(circleBean.getIsFree() == null ? "1" : circleBean.getIsFree());
        // A null isFree counts as "1". The badge is paid course for isFree 0 with category "1",
        // paid for isFree 0 otherwise, course for category "1" when free, and none otherwise.
        if (isFree == 0 && "1".equals(circleBean.getCategory())) {
            price_iv.setImageResource(R.mipmap.icon_money_course);
            price_iv.setVisibility(View.VISIBLE);
        } else if (Integer.valueOf(circleBean.getIsFree() == null ? "1" : circleBean.getIsFree()) == 0) {
            price_iv.setImageResource(R.mipmap.icon_pay);
            price_iv.setVisibility(View.VISIBLE);
        } else if ("1".equals(circleBean.getCategory())) {
            price_iv.setImageResource(R.mipmap.icon_course);
            price_iv.setVisibility(View.VISIBLE);
        } else {
            price_iv.setVisibility(View.GONE);
        }
        Configure.getCircleAvatarLoader().displayImage(this, circleBean.getLogoUrl(), circle_logo_iv); ////显示圈子头像
        ImageViewUtils.setImageViewCircleBorder(circle_logo_iv);
        // Null counts show as 0, and CommonUtils.getHandledNumberString formats each number for
        // display.
        article_count_tv.setText(CommonUtils.getHandledNumberString(circleBean.getArticleCount() == null ? 0 : Integer.valueOf(circleBean.getArticleCount())));
        member_count_tv.setText(CommonUtils.getHandledNumberString(circleBean.getUserCount() == null ? 0 : Integer.valueOf(circleBean.getUserCount())));//成员数
        int leaderCount = circleBean.getAdminUserCount() == null ? 0 : Integer.valueOf(circleBean.getAdminUserCount());
        int normalCount = circleBean.getGuestUserCount() == null ? 0 : Integer.valueOf(circleBean.getGuestUserCount());
        member_leader_count_tv.setText(CommonUtils.getHandledNumberString(leaderCount));
        member_normal_count_tv.setText(CommonUtils.getHandledNumberString(normalCount));
    }

    @Override
    public void onGetCircleIndexFail() {
        showToast("获取圈子配置信息失败！");
    }
    /**
     * 获取还没有发送成功的文章
     */
    private List<CirclePostDetailsBean> getPostListInCache(){
        // Loads up to 100 unsent new posts (is_edit '0') for this circle and user, turned into
        // list rows. transform sets each row's status from PostingIdCache, so posts still being
        // sent show as sending and the rest as failed.
        List<CirclePostDetailsBean> list = new ArrayList<>();
        List<PostCache> caches = new PostCacheImpl(this).rawQuery("select * from post_cache where community_id=? and name=? and is_edit='0' limit ?", new String[]{String.valueOf(circleBean.getId()), String.valueOf(currentUser.getUserId()), "100"});
        if(caches !=null&&!caches.isEmpty()){
            for(PostCache postCache:caches){
                list.add(transform(postCache,null));
            }
        }
        return list;
    }
    /**
     * 获取没有发送成功的文章中的修改id
     */
    private List<String> getEditIdListInCache(){
        // Returns the post ids of up to 100 unsaved edits (is_edit '1') for this circle and user;
        // the adapter receives this list.
        List<String> list = new ArrayList<>();
        List<PostCache> caches = new PostCacheImpl(this).rawQuery("select * from post_cache where community_id=? and name=? and is_edit='1' limit ?", new String[]{String.valueOf(circleBean.getId()), String.valueOf(currentUser.getUserId()), "100"});
        if(caches !=null&&!caches.isEmpty()){
            for(PostCache postCache:caches){
                list.add(postCache.getId());
            }
        }
        return list;
    }

    //缓存的未发送成功的帖子
    List<CirclePostDetailsBean> myPostCacheList = new ArrayList<>();
    //缓存的未修改成功的ID
    List<String> myEditIdCacheList = new ArrayList<>();

    @Override
    public void onGetPostListResult(BaseTotalData<CirclePostDetailsBean> data) {

        //每次下拉刷新，将发送中的数据重新加入到前面
        recyclerScrollListener.setDataCount(data.getTotal());
        // The total goes to the scroll listener before the merge.
        List<CirclePostDetailsBean> netList = data.getData();
        //判断是否需要重新补全缓存中的item
        if (refresh && netList != null && !netList.isEmpty() && !myPostCacheList.isEmpty()) {
             //如果顶部有置顶，从缓存列表头开始加到第二位，否则加到第一位
            boolean hasTop = false;
            // On a fresh first page, cached unsent posts go after a pinned first row, or at the
            // top otherwise.
            String top = netList.get(0).getIsTop();
             if (!TextUtils.isEmpty(top) && top.equals("1")) {
                hasTop = true;
            }
            int index = hasTop ? 1 : 0;
            // Inserting in reverse at one fixed index keeps the cache order. With cache [A,B] and
            // page [T(pinned),X], B goes in first at 1, then A at 1, giving [T,A,B,X].
            for (int i = myPostCacheList.size() - 1; i >= 0; i--) {
                netList.add(index, myPostCacheList.get(i));
            }

        }

        // On an appended page, any row whose id is already shown is dropped, so a post pushed onto
        // the next page by new posts is not listed twice. Each existing row removes at most its
        // first match.
        if (!refresh && netList != null && !netList.isEmpty()) {
            //跟当前的postListData中的数据对比，如果id相同，那么就过滤掉，只保留
            for (int i = postListData.size() - 1; i >= 0; i--) {
                CirclePostDetailsBean b = postListData.get(i);
                for (int j = 0; j < netList.size(); j ++) {
                    if (netList.get(j).getId().equals(b.getId())) {
                        netList.remove(j);
                        break;
                    }
                }
            }
        }

        // handleNetData merges netList into postListData, and the whole list is redrawn
        // afterwards.
        handleNetData(postListData, netList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onChangeProductStatusSucceed(int currentStatus) {
        // The new state is flipped from the row's local state, not from the currentStatus
        // argument: 1 becomes 0 and any other value becomes 1.
        CirclePostDetailsBean bean = postListData.get(operatorPosition);
        //如果当前是1，那么0 下架 如果当前是0 那么1  上架
        bean.setCurrentState(bean.getCurrentState() == 1 ? 0 : 1);
        adapter.notifyItemChanged(operatorPosition);
    }
    @Override
    public void onSetCirclePostStatusSucceed(String msg, int status, int postListIndex) {
        CirclePostDetailsBean bean = postListData.get(postListIndex);
        // status is the action id from the operator dialog: 0 pin, 1 essence, 2 delete, 3
        // collection, 4 blacklist. Pinning goes through setToTopUI, which uses operatorPosition
        // rather than postListIndex.
        switch (status) {
            case 0:
                //set-top
                setToTopUI();
                break;
            case 1:
                //set-essence
                if (bean.getIsEssence() != null) {
                    // Essence is toggled, and a null value counts as unset, so it becomes "1".
                    int isEssence = Integer.valueOf(bean.getIsEssence());
                    bean.setIsEssence(isEssence == 0 ? "1" : "0");
                } else {
                    bean.setIsEssence("1");
                }
                adapter.notifyItemChanged(postListIndex);
                break;
            case 3: //文章收藏
                bean.setCollection(!bean.isCollection());
                adapter.notifyItemChanged(postListIndex);
                break;
            case 4://加入黑名单
            case 2://删除文章
                //删除文章
                postListData.remove(bean);
                // Deleting or blacklisting removes the row and rebinds the rows after it. The
                // article count drops by one but never below zero, and the voice service is told
                // which row left.
                adapter.notifyItemRemoved(postListIndex);
                adapter.notifyItemRangeChanged(postListIndex, postListData.size() - postListIndex);
                int count = circleBean.getArticleCount() == null ? 0 : Integer.valueOf(circleBean.getArticleCount());
                if (count > 0) {
                    count--;
                    circleBean.setArticleCount(String.valueOf(count));
                    article_count_tv.setText(CommonUtils.getHandledNumberString(count));
                }
                if (voiceService != null) {
                    voiceService.onDeletePostCheck(circleBean.getId(), bean.getId(), postListIndex);
                }
                break;
        }
    }

    @Override
    public void onSetCirclePostStatusFail(String msg, int status) {
        String message = "";
        // A server message wins; otherwise the text is chosen by status. The default case is
        // written first but only runs when no other case matches.
        if(!TextUtils.isEmpty(msg)){
            message = msg;
        }else{
            switch (status) {
                default:
                    message = "操作失败！";
                    break;
                case 0:
                    //set-top
                    message = "置顶失败！";
                    break;
                case 1:
                    //set-essence
                    message = "设置精华失败！";
                    break;
                case 3:
                    message = "收藏失败！";
                    break;
                case 2:
                    message = "删除帖子失败！";
                    break;
                case 4:
                    message = "拉黑失败！";
                    break;
            }
        }
        showToast(message);
    }

    @Override
    public void setLoadMoreStatus(boolean loading) {
        recyclerScrollListener.setLoading(loading);
    }

    @Override
    public void onCommentSucceed(CommentBean bean, int position) {
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
        // New comments are added to the row's preview list only while it has fewer than 5 entries,
        // but the reply count always rises: a row with 5 previews and 12 replies keeps its
        // previews and shows 13.
        CirclePostDetailsBean dataBean = postListData.get(position);
        List<CommentBean> commentBeanList = new ArrayList<>();
        if (dataBean.getCommentList() != null) {
            commentBeanList.addAll(dataBean.getCommentList());
        }
        if (commentBeanList.isEmpty() || commentBeanList.size() < 5) {
            commentBeanList.add(bean);
        }

        dataBean.setCommentList(commentBeanList);
        int replyCount = dataBean.getReplyCount() == null ? 0 : Integer.valueOf(dataBean.getReplyCount());
        replyCount++;
        dataBean.setReplyCount(String.valueOf(replyCount));
        postListData.set(position, dataBean);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onCommentFail() {
        showToast("评论失败！");
    }

    /**
     * The presenter sends the updated post, which replaces the row so the comment list and count
     * match.
     */
    @Override
    public void onDeleteCommentSucceed(int position, CirclePostDetailsBean bean) {
        postListData.set(position, bean);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onDeleteCommentFail() {
        showToast("删除评论失败！");
    }

    @Override
    public void onGetShareContentSucceed(ShareContentBean shareContentBean, int shareType) {
        // Types 0 and 1 go through ShareUtils; others use CommonUtils.share with the title and url
        // on two lines.
        if (shareType == 0 || shareType == 1) {
            //微信分享
            ShareUtils shareUtils = new ShareUtils(this);
            shareUtils.setShareContentBean(shareContentBean).setShareType(shareType).share();
        } else {
            //其他分享
            CommonUtils.share(this, shareContentBean.getTitle() + "\n" + shareContentBean.getUrl());
        }
    }

    @Override
    public void onGetShareContentFail() {
        showToast("获取分享内容失败！");
    }

    @Override
    public void onReportPostResult(boolean isSuccess) {
        showToast(isSuccess ? "举报成功！" : "举报失败！");
    }

    @Override
    public void onNetworkError(String message) {
        if (TextUtils.isEmpty(message)) {
            showToast(R.string.network_error_prompt);
        } else {
            showToast(message);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Pull-to-refresh works only while the app bar is fully expanded (offset 0). When it is
        // being disabled mid-refresh, the spinner is stopped first, and nothing is touched unless
        // the enabled state actually changes.
        boolean enable = (i == 0);
        if (swipe != null && swipe.isEnabled() != enable) {
            if (swipe.isEnabled() && swipe.isRefreshing()) {
                swipe.setRefreshing(false);
            }
            swipe.setEnabled(enable);
        }
    }

    /**
     * Shows a toast for the share response code, with unknown codes getting the generic text.
     * Removing the sticky event means the toast appears once and later registrations do not see
     * this response again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWechatShareEvent(SendMessageToWX.Resp resp) {
        //分享回调
        int msgId;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                msgId = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msgId = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                msgId = R.string.errcode_unsupported;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                msgId = R.string.errcode_deny;
                break;
            default:
                msgId = R.string.errcode_unknown;
                break;
        }
        showToast(msgId);
        EventBus.getDefault().removeStickyEvent(resp);
    }

    /**
     * Code 0 closes the reward dialogs and unlocks the row waiting on a paid reply, if any,
     * without a toast; with no such row it shows the success text. Codes -1 and -2 show failure or
     * cancel, and any other code shows nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWechatPayEvent(PayResp resp) {
        String msg = null;
        switch (resp.errCode){
            case 0:
                //支付成功
                if(rewardPostDialog != null){
                    rewardPostDialog.dismiss();
                }
                if(rewardCustomDialog != null){
                    rewardCustomDialog.dismiss();
                }
                // Checked against the list size in case the list shrank after the order was made.
                if(peekPosition == -1 || peekPosition >= postListData.size()){
                    msg = "支付成功！";
                } else {
                    //在这里设置偷偷看或者偷偷听
                    postListData.get(peekPosition).getPostReply().setShowVideo(true);
                    // The row's reply is marked visible, then peekPosition goes back to -1 so a
                    // later reward payment does not unlock it again.
                    postListData.get(peekPosition).getPostReply().setShowStatus(1);
                    adapter.notifyItemChanged(peekPosition);
                    peekPosition = -1;
                }
                break;
            case -1:
                //支付失败
                msg = "支付失败！";
                break;
            case -2:
                //支付取消
                msg = "支付取消！";
                break;
        }
        if(!TextUtils.isEmpty(msg)){
            showToast(msg);
        }
        // Removing the sticky event stops the same payment result from being replayed when the
        // screen registers again.
        EventBus.getDefault().removeStickyEvent(resp);
    }
    /**
     * Builds a list row from a post_cache row. Its status is either the one given, or "0" while
     * the id is posting and "1" otherwise. Counts start at zero, the author is the current user,
     * and the commerce fields get defaults when empty.
     */
    private CirclePostDetailsBean transform(PostCache postCache,String status){
        CirclePostDetailsBean bean = new CirclePostDetailsBean();
        bean.setCommunityId(circleBean.getId());
        if(status != null){
            bean.setPostStatus(status);
        }else {
            bean.setPostStatus(PostingIdCache.isPosting(postCache.getId())?"0":"1");
        }
        // Edits carry the marker "isEdit" and new posts carry null; deletePostCache and
        // onPublishSucceed branch on that null.
        bean.setIsEdit("1".equals(postCache.getIsEdit()) ? "isEdit" : null);
        bean.setId(postCache.getId());
        bean.setCreateTime(postCache.getCreateTime());
        // Local rows are shown with file access, since the author is the current user.
        bean.setHaveFileAuthory(true);
        bean.setUser(currentUser);
        bean.setClassify(postCache.getClassify());
        bean.setType(postCache.getType());
        bean.setCategory(postCache.getCategory());
        bean.setTitle(postCache.getTitle());
        if(!TextUtils.isEmpty(postCache.getFileAuthory())){
            bean.setFileAuthory(gson.fromJson(postCache.getFileAuthory(),new TypeToken<List<FileAuthoryDao>>(){}.getType()));
        }
        bean.setPraiseCount("0");
        bean.setAskIsAnonymous(postCache.getAskIsAnonymous());
        bean.setAskIsOpen(postCache.getAskIsOpen());
        bean.setCollectionCount("0");
        bean.setIsComment(postCache.getIsComment());
        // Each stored FileVo becomes a FileBean whose url is the local file path, so the row can
        // show attachments before they are uploaded.
        if(!TextUtils.isEmpty(postCache.getFileList())) {
            List<FileVo> fileList = gson.fromJson(postCache.getFileList(),new TypeToken<List<FileVo>>(){}.getType());
            if(fileList != null && !fileList.isEmpty()){
                List<FileBean> beanList = new ArrayList<>();
                for(FileVo vo:fileList){
                    FileBean b = new FileBean();
                    b.setFileUrl(vo.getFilePath());
                    b.setFileSize(String.valueOf(vo.getSize()));
                    b.setFileName(vo.getName());
                    b.setFileType(vo.getFileType());
                    beanList.add(b);
                }
                bean.setFileList(beanList);
            }
        }
        if(!TextUtils.isEmpty(postCache.getImgList())) {
            List<FileBean> fileBeanList = gson.fromJson(postCache.getImgList(),new TypeToken<List<FileBean>>(){}.getType());
            if(fileBeanList != null && !fileBeanList.isEmpty()){
                bean.setImageList(fileBeanList);
            }
        }
        // A voice entry is built only when both the path and the total time are stored, and the
        // time must parse as an integer.
        if(!TextUtils.isEmpty(postCache.getVoicePath()) && !TextUtils.isEmpty(postCache.getVoiceTotalTime())) {
            List<FileBean> beanList = new ArrayList<>();
            FileBean b = new FileBean();
            b.setFileUrl(postCache.getVoicePath());
            b.setFileDuration(Integer.valueOf(postCache.getVoiceTotalTime()));
            beanList.add(b);
            bean.setVideoList(beanList);
        }
        // Empty commerce fields default to price "0", market price "0", stock 0, fare "0",
        // free-ship 0 and state 1.
        bean.setPrice(TextUtils.isEmpty(postCache.getPrice()) ? "0" : postCache.getPrice());
        bean.setMarketPrice(TextUtils.isEmpty(postCache.getMarketPrice()) ? "0" : postCache.getMarketPrice());
        bean.setStockNumber(TextUtils.isEmpty(postCache.getStockNumber()) ? 0 : Integer.valueOf(postCache.getStockNumber()));
        bean.setFare(!TextUtils.isEmpty(postCache.getFare()) ? postCache.getFare() : "0");
        bean.setIsFreeShip(TextUtils.isEmpty(postCache.getIsFreeShip()) ? 0 : Integer.valueOf(postCache.getIsFreeShip()));
        bean.setCurrentState(!TextUtils.isEmpty(postCache.getCurrentState()) ? Integer.valueOf(postCache.getCurrentState()) : 1);
        //默认没卖出去
        bean.setSaleCount(0);
        bean.setUnitName(postCache.getUnitName());
        return bean;
    }

    /**
     * Receives a post the user has just submitted. Events for another circle or another user are
     * discarded. An edit marks its existing row as sending; a new post becomes a sending row
     * inserted after a pinned first row or at the top.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPublishEvent(PostCache postCache) {
        //是否外界帖子
        if(!postCache.getCommunityId().equals(circleBean.getId())||!currentUser.getUserId().equals(postCache.getUserId())){
            // Removing the event here stops it from being redelivered to this screen.
            EventBus.getDefault().removeStickyEvent(postCache);
            return;
        }
        Log.i("camb","============> onPublishEvent ");
        // For an edit, only the matching shown row changes; if the post is not on screen, just the
        // id is recorded.
        if("1".equals(postCache.getIsEdit())) {
            //编辑
            myEditIdCacheList.add(0,postCache.getId());
            //在post_list中寻找，设置发送中,设置位置
            String id = postCache.getId();
            int index = -1;
            for(int i = 0; i < postListData.size(); i++) {
                CirclePostDetailsBean b = postListData.get(i);
                if (id.equals(b.getId())) {
                    index = i;
                    break;
                }
            }
            if(index != -1 ){
                postListData.get(index).setPostStatus("0");
                adapter.notifyItemChanged(index);
            }
        } else {
            //新发文章
            CirclePostDetailsBean bean = transform(postCache,"0");
            // New posts are kept at the front of the cache list too, so refreshes put them back
            // ahead of the server rows.
            myPostCacheList.add(0,bean);
            String top = null;
            // The assignment inside the condition reads the first row's pin flag only when the
            // list is not empty.
            boolean hasTop = postListData != null && !postListData.isEmpty() && !TextUtils.isEmpty(top = postListData.get(0).getIsTop()) && top.equals("1");
            int position = 0;
            if(hasTop){
                postListData.add(1,bean);
                adapter.notifyItemInserted(1);
                adapter.notifyItemRangeChanged(1,postListData.size()-1);
                // position becomes 1 only when the pinned first row is the playing post, since an
                // insert at 1 leaves that row in place.
                position  = (voiceService!=null&&voiceService.getPublishPostId()!=null&&voiceService.getPublishPostId().equals(postListData.get(0).getId()))?1:0;
            } else {
                // The first visible row is read before inserting, so the view follows the new row
                // only when already at the top.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recycler.getLayoutManager();
                int visibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                postListData.add(0,bean);
                adapter.notifyItemInserted(0);
                adapter.notifyItemRangeChanged(0,postListData.size());
                if (visibleItemPosition == 0) {
                    recycler.smoothScrollToPosition(0);
                }

            }
            //更新位置
            if( voiceService!=null&&voiceService.getPublishCircleId()!=null&&circleBean.getId()!=null&&circleBean.getId().equals(voiceService.getPublishCircleId())&&position==0){
                // Inserting above the playing row shifts it down one place, so both stored
                // positions move with it: a row at 4 becomes 5.
                voiceService.setOldPublishVoicePosition(voiceService.getOldPublishVoicePosition() + 1);
                voiceService.setOldAnswerVoicePosition(voiceService.getOldAnswerVoicePosition() + 1);
            }
        }
        EventBus.getDefault().removeStickyEvent(postCache);
    }

    /**
     * A post finished uploading. Its posting flag is cleared, and in this circle its cache entry
     * is dropped and the server's post replaces the local row with the cache id. Events for other
     * circles are only removed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPublishSucceed(CirclePostDetailsBean bean) {
        // Cleared for every circle, so the posting state does not outlive the upload.
        PostingIdCache.delete(bean.getCacheId());
        if(bean.getCommunityId().equals(circleBean.getId())){
            //删除历史缓存，成功后返回数据
            //找缓存，有则删除
            if(bean.getCacheId() != null){
                // A null isEdit means a new post, found in the cache list by id; an edit is
                // removed from the edit-id list.
                if (bean.getIsEdit() == null) {
                    int index = -1;
                    for (int i = 0; i < myPostCacheList.size(); i++) {
                        if (myPostCacheList.get(i).getId().equals(bean.getCacheId())) {
                            index = i;
                            break;
                        }
                    }
                    if (index !=-1) {
                        myPostCacheList.remove(index);
                    }
                } else {
                    myEditIdCacheList.remove(bean.getCacheId());
                }
            }

            // A row with the cache id is replaced in place. Without one the post is inserted like
            // a new post, after a pinned first row or at the top.
            int index = -1;
            String id = bean.getCacheId();
            if(!TextUtils.isEmpty(id)){
                for(int i=0;i<postListData.size();i++){
                    CirclePostDetailsBean b = postListData.get(i);
                    if (id.equals(b.getId())) {
                        index = i;
                        break;
                    }
                }
            }
            if ( index != -1) {
                postListData.set(index,bean);
                adapter.notifyItemChanged(index);
            } else {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recycler.getLayoutManager();
                int visibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                String top = null;
                boolean hasTop = postListData != null && !postListData.isEmpty() && !TextUtils.isEmpty(top = postListData.get(0).getIsTop()) && top.equals("1");
                boolean changePosition = false;
                if(hasTop){
                    postListData.add(1,bean);
                    adapter.notifyItemInserted(1);
                    adapter.notifyItemRangeChanged(1,postListData.size()-1);
                    // Inserting at 1 keeps a playing pinned first row in place, so its positions
                    // are not shifted.
                    changePosition  = (voiceService!=null&&voiceService.getPublishPostId()!=null&&voiceService.getPublishPostId().equals(postListData.get(0).getId()));
                } else {
                    postListData.add(0,bean);
                    adapter.notifyItemInserted(0);
                    adapter.notifyItemRangeChanged(0,postListData.size());
                    if (visibleItemPosition == 0) {
                        recycler.smoothScrollToPosition(0);
                    }
                }
                //更新播放的位置，如果刚好是播放的那
                if( voiceService!=null&&voiceService.getPublishCircleId()!=null&&circleBean.getId()!=null&&circleBean.getId().equals(voiceService.getPublishCircleId())&&!changePosition){
                    // Same shift as in onPublishEvent: the stored publish and answer positions
                    // move down one with the insert.
                    voiceService.setOldPublishVoicePosition(voiceService.getOldPublishVoicePosition() + 1);
                    voiceService.setOldAnswerVoicePosition(voiceService.getOldAnswerVoicePosition() + 1);
                }

            }
            // Only new posts raise the article count; edits do not.
            if(bean.getIsEdit() == null) {
                int count = circleBean.getArticleCount() == null ? 0 : Integer.valueOf(circleBean.getArticleCount());
                circleBean.setArticleCount(String.valueOf(count + 1));
                article_count_tv.setText(CommonUtils.getHandledNumberString(circleBean.getArticleCount() == null ? 0 : Integer.valueOf(circleBean.getArticleCount())));
            }
        }

        EventBus.getDefault().removeStickyEvent(bean);
    }
    /**
     * An upload failed. The posting flag is cleared, and in this circle the matching row is marked
     * failed ("1"), the state from which sendPostCache can send it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPublishFail(PostFailEvent event){
        Log.i("PA","===============> onPublishFail");
        PostingIdCache.delete(event.getId());
        //是否同一个圈子的推送
        if(circleBean.getId().equals(event.getCircleId())) {
            int index = -1;
            String id = event.getId();
            if (!TextUtils.isEmpty(id)) {
                for (int i = 0; i < postListData.size(); i++) {
                    CirclePostDetailsBean b = postListData.get(i);
                    if (id.equals(b.getId())) {
                        index = i;
                        break;
                    }
                }
            }
            if (index != -1) {
                postListData.get(index).setPostStatus("1");
                adapter.notifyItemChanged(index);
            }
        }
        // Removed in every case, so a failure is applied only once.
        EventBus.getDefault().removeStickyEvent(event);
    }

}
