package renrolin.ui.subject.details;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.braratia.shesis.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import renrolin.config.Cache;
import renrolin.net.base.BaseTotalData;
import renrolin.net.bean.ActionData;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.CommentBean;
import renrolin.net.bean.FileBean;
import renrolin.net.bean.PostCommentBean;
import renrolin.net.bean.PrepayOrderBean;
import renrolin.net.bean.RewardDetailBean;
import renrolin.net.bean.ShareContentBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.CommentDao;
import renrolin.net.dao.IdDao;
import renrolin.net.dao.OperatorCirclePostDao;
import renrolin.net.dao.PostCommentDao;
import renrolin.net.dao.PostIdDao;
import renrolin.net.dao.PostInfoOperatorDao;
import renrolin.net.dao.PostShareTypeDao;
import renrolin.net.dao.ReportPostDao;
import renrolin.net.dao.SetLikesDao;
import renrolin.net.dao.UrlDao;
import renrolin.service.VoiceService;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.base.Web2Activity;
import renrolin.ui.circle.FileListActivity;
import renrolin.ui.circle.LabelListActivity;
import renrolin.ui.circle.PraiseListActivity;
import renrolin.ui.circle.RewardListActivity;
import renrolin.ui.circle.details.CircleDetailsActivity;
import renrolin.ui.circle.details.PostOperator;
import renrolin.ui.circle.redpackets.RedPacketsReceiveDetailsActivity;
import renrolin.ui.main.message.ChatActivity;
import renrolin.ui.main.mine.IncomeDetailsActivity;
import renrolin.ui.sale.commodity.PurchaseCommodityActivity;
import renrolin.ui.sale.service.PurchaseServiceActivity;
import renrolin.ui.showpicture.ShowPictureActivity;
import renrolin.ui.subject.PublishSubjectActivity;
import renrolin.ui.user.UserMainActivity;
import renrolin.ui.widget.BottomSelectDialog;
import renrolin.ui.widget.CommentDialog;
import renrolin.ui.widget.CommentOperatorDialog;
import renrolin.ui.widget.FontSizeDialog;
import renrolin.ui.widget.MessageAlertDialog;
import renrolin.ui.widget.OperatorPostDialog;
import renrolin.ui.widget.RewardCustomDialog;
import renrolin.ui.widget.RewardPostDialog;
import renrolin.ui.widget.Share2FriendsDialog;
import renrolin.utils.CommonUtils;
import renrolin.utils.RecyclerScrollListener;
import renrolin.utils.ShareUtils;
import renrolin.utils.WechatPayUtils;

/**
 * Serves as the view for SubjectDetailsPresenter and as the pull-to-refresh listener; a swipe
 * reloads the post, and onPostIndexResult then reloads the first comment page.
 */
public class SubjectDetailsActivity extends BaseActivity implements SubjectDetailsContract.View
        , SwipeRefreshLayout.OnRefreshListener {


    /**
     * Measured by scrollTab to locate the title area on screen.
     */
    @BindView(R.id.title_container_rl)
    RelativeLayout title_container_rl;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.container_rl)
    RelativeLayout container_rl;

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    /**
     * Gives the base class the recycler as the view that holds the loaded data.
     */
    @Override
    protected View getDataView() {
        return recycler;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return container_rl;
    }

    /**
     * Repeats the initial post request with isRefresh true, so a successful retry also reloads
     * comments when the post has any replies.
     */
    @Override
    public void networkRetry() {
        showProgress();
        presenter.getPostIndex(Cache.getToken(this), postId, true);
    }

    /**
     * A single handler for the header and bottom-bar views. Paired ids such as collection_iv and
     * collection_iv2 run the same branch, so both views in a pair behave the same.
     */
    @OnClick({R.id.return_iv, R.id.title_tv, R.id.more_iv, R.id.sort_type_ll, R.id.comment_tv, R.id.comment_iv
            , R.id.comment_iv2, R.id.comment_num_tv, R.id.comment_num_tv2, R.id.collection_iv, R.id.collection_iv2
            , R.id.share_iv, R.id.place_order_tv, R.id.contact_merchant_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_iv://返回键
                sceneFinish();
                break;
            case R.id.more_iv:
                FontSizeDialog dialog = new FontSizeDialog.Builder()
                        .setOnTextSizeChangeListener(new FontSizeDialog.OnTextSizeChangeListener() {
                            @Override
                            public void onTextSizeChange(int textSize) {
                                // Row 0 holds the post body, so only that row is rebound with the
                                // new text size.
                                if (adapter != null){
                                    adapter.setFontSize(textSize).notifyItemChanged(0);
                                }
                                // The 300 ms delay lets row 0 lay out again at its new height
                                // before scrollTab measures where the comment header now sits.
                                recycler.postDelayed(() -> scrollTab(), 300);
                            }
                        }).create();
                dialog.show(getSupportFragmentManager(),"fontSize");
                break;
            case R.id.collection_iv:
            case R.id.collection_iv2:
                // Set type "3" and option 3 go together: a success comes back as case 3 of
                // onSetCirclePostStatusSucceed, which flips the collected flag locally. With no
                // cached user the user id is sent as null.
                OperatorCirclePostDao collectionDao = new OperatorCirclePostDao(circleId, currentUser == null ? null : currentUser.getUserId(), postId);
                collectionDao.setSetType("3");
                presenter.setCirclePostStatus(Cache.getToken(this), gson.toJson(collectionDao), 3);
                break;
            case R.id.comment_tv:
            case R.id.comment_iv:
            case R.id.comment_iv2:
            case R.id.comment_num_tv:
            case R.id.comment_num_tv2:
                // isAllowComment stays false until onPostIndexResult has run, so before the post
                // loads this branch only shows the "not allowed" toast.
                if (isAllowComment) {
                    // Comment on the post itself: position -1 and comment id "0". onCommentSucceed
                    // reads position -1 as a new top-level entry rather than a reply. The private
                    // and reward choices become "1" or "0" strings in the request.
                    commentDialog = new CommentDialog.Builder()
                            .setOnSubmitClickListener((content, categoryBean, userIds, isPrivate, isReward, position) -> {
                                CommentDao postDao;
                                postDao = new CommentDao(postDetailsBean.getCommunityId()
                                        , postDetailsBean.getId(), content, categoryBean, currentUser.getId(), "0"
                                        , isPrivate ? "1" : "0", isReward ? "1" : "0");
                                presenter.submitComment(SubjectDetailsActivity.this, Cache.getToken(this), gson.toJson(postDao), userIds, position);
                            })
                            .setPosition(-1)
                            .setCommentId("0")
                            .setPostId(postId)
                            .create();
                    commentDialog.show(getSupportFragmentManager(), "comment");
                } else {
                    showToast("该帖子不允许评论！");
                    return;
                }
                break;
            case R.id.place_order_tv:
                // Category "4" opens the commodity purchase screen and "5" the service purchase
                // screen. Any other category does nothing here.
                if ("4".equals(postDetailsBean.getCategory())){
                    Intent intent = new Intent(SubjectDetailsActivity.this, PurchaseCommodityActivity.class);
                    intent.putExtra("post_id",postDetailsBean.getId());
                    sceneTransition(intent);
                }else if ("5".equals(postDetailsBean.getCategory())){
                    Intent intent = new Intent(SubjectDetailsActivity.this, PurchaseServiceActivity.class);
                    intent.putExtra("post_id",postDetailsBean.getId());
                    sceneTransition(intent);
                }
                break;
            case R.id.share_iv:
                // isAllowShare is computed in onPostIndexResult; the share dialog's choice then
                // drives getPostShareContent.
                if (isAllowShare) {
                    sharePost(postDetailsBean);
                } else {
                    showToast("该帖子不允许分享！");
                    return;
                }
                break;
            case R.id.sort_type_ll:
                // Flips between "0" (ascending, shown as 升序) and "1" (descending, shown as 倒序).
                // The icon and label show the order just selected, and setSortTypeWithRefresh
                // reloads from page 1 in that order.
                if (sortType.equals("0")) {
                    sort_type_iv.setImageResource(R.mipmap.icon_reverse);
                    sort_type_tv.setText("倒序");
                    sortType = "1";
                } else {
                    sort_type_iv.setImageResource(R.mipmap.icon_rise);
                    sort_type_tv.setText("升序");
                    sortType = "0";
                }
                setSortTypeWithRefresh(sortType);
                break;
            case R.id.title_tv:
                // When the screen was opened from inside a circle, closing it returns there.
                // Otherwise it opens that circle's details page using the title currently shown,
                // provided a circle id is known.
                if (isFromCircle){
                    sceneFinish();
                }else{
                    if (!TextUtils.isEmpty(circleId)) {
                        Intent intent = new Intent(SubjectDetailsActivity.this, CircleDetailsActivity.class);
                        intent.putExtra("circle_bean", new CircleBean(circleId, title_tv.getText().toString()));
                        sceneTransition(intent);
                        // Finishing right after the new screen starts takes this page off the back
                        // stack, and overridePendingTransition(0, 0) removes the closing
                        // animation.
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }
                break;
            case R.id.contact_merchant_tv:
                // Starts a chat with the post's author, passing the post and circle title for
                // context. It uses request code INTENT_CHAT and does nothing when the post has no
                // author object.
                if (postDetailsBean.getUser() != null) {
                    String userId = currentUser.getId();
                    UserBean sendUser = postDetailsBean.getUser();
                    Intent intent = new Intent(SubjectDetailsActivity.this, ChatActivity.class);
                    intent.putExtra("to_userid", postDetailsBean.getUser().getId());
                    intent.putExtra("from_userid", userId);
                    intent.putExtra("user_name", postDetailsBean.getUser().getUserNickname()); //对方的昵称
                    intent.putExtra("avatar", postDetailsBean.getUser().getLogo());
                    intent.putExtra("user_bean", postDetailsBean.getUser());
                    intent.putExtra("post_id", postDetailsBean.getId());
                    intent.putExtra("circleTitle", postDetailsBean.getCommunityTitle());
                    sceneTransitionForResult(intent, INTENT_CHAT);
                }
                break;
        }
    }


    @BindView(R.id.title_tv)
    TextView title_tv;
    /**
     * Both reward dialogs are kept in fields so a successful pay event can dismiss whichever one
     * is open.
     */
    private RewardPostDialog rewardPostDialog;
    private RewardCustomDialog rewardCustomDialog;


    /**
     * Stays null until onServiceConnected runs, so every voice helper checks it before calling
     * into the service.
     */
    VoiceService voiceService;
    /**
     * True only when the service's current publish voice belongs to this circle and this post. It
     * is set by checkIsCurrentVoiceThis and gates the resync of playback state into
     * postDetailsBean.
     */
    private boolean isCurrentVoiceThis = false;

    /**
     * Kept in a field so onDestroy can unbind the same connection that beforeInit bound.
     */
    ServiceConnection connection;

    @Override
    protected int getContentView() {
        return R.layout.activity_subject_details;
    }

    private CommentDialog commentDialog;

    SubjectDetailsAdapter adapter;
    private SubjectDetailsPresenter presenter;

    private UserBean currentUser;
    /**
     * Null until the first onPostIndexResult. The voice callbacks and jump2UserMain check for null
     * because they can run before the post arrives.
     */
    private CirclePostDetailsBean postDetailsBean;
    //页面数据
    private String postId;//帖子id

    private String circleId;//圈子id
    /**
     * Passed to the adapter and to every VoiceService call in place of the adapter position, so
     * the service tracks the post by its index in the opening list.
     */
    private int positionInList = -1;//入口是帖子列表时对应帖子在列表中的位置


    /**
     * Holds -1 when no payment is pending. It is set just before an order is requested and read
     * and reset by onWechatPayEvent when the payment result arrives.
     */
    public int payAction = -1;//支付动作标识


    /**
     * ACTION_REWARD covers both post and comment rewards. On a successful payment only
     * ACTION_PAY_REPLY changes the post.
     */
    public final int ACTION_REWARD = 2313;//点击打赏
    public final int ACTION_PAY_REPLY = 2056;//支付回复
    public final int ACTION_COMMENT_REWARD = 1799;//评论打赏


    /**
     * A single request object is reused for every comment page; its page index and sort type are
     * changed in place before each getCommentList call.
     */
    private PostCommentDao postCommentDao;
    /**
     * Starts at "1", so comments load newest-first until the user switches the order.
     */
    private String sortType = "1";//排列顺序方式，0为升序，1为倒序

    @BindView(R.id.sort_type_tv)
    TextView sort_type_tv;
    @BindView(R.id.sort_type_iv)
    ImageView sort_type_iv;

    ///判断入口是不是从圈子内进来的
    boolean isFromCircle = false;

    /**
     * Accumulates the post's latest top, collection, essence and state values. Each setResult
     * sends the same instance again, so the opener sees the most recent values.
     */
    Intent resultIntent;


    private Gson gson;
    @BindView(R.id.collection_iv)
    ImageView collection_iv;
    @BindView(R.id.collection_iv2)
    ImageView collection_iv2;
    @BindView(R.id.comment_num_tv)
    TextView comment_num_tv;
    @BindView(R.id.comment_num_tv2)
    TextView comment_num_tv2;
    @BindView(R.id.place_order_tv)
    TextView place_order_tv;
    @BindView(R.id.contact_merchant_tv)
    TextView contact_merchant_tv;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbar_layout;

    /**
     * The adapter is built on this list. Callbacks change it in place and then send the matching
     * notify call, which keeps the adapter's positions in line with the data.
     */
    private List<PostCommentBean> commentListData = new ArrayList<>();

    /**
     * Requests the next comment page when the list nears its end. The loading flag set in
     * resetRefresh and loadMoreData, and cleared in dismissAllProgress, keeps requests from
     * overlapping.
     */
    RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener() {
        @Override
        public void onLoadMore() {
            loadMoreData();
        }
    };

    @Override
    public void finish() {
        super.finish();
        getIntent().getBooleanExtra("is_need_reference", false);
        super.finish();
    }

    @BindView(R.id.comment_tab_container_rl)
    RelativeLayout comment_tab_container_rl;
    @BindView(R.id.normal_bottom_ll)
    LinearLayout normal_bottom_ll;
    @BindView(R.id.commodity_bottom_ll)
    LinearLayout commodity_bottom_ll;

    /**
     * Both flags are recomputed on every post load from the post's settings and the user type.
     */
    private boolean isAllowComment = false;//false不能评论，true可以评论
    private boolean isAllowShare = false;//false不能分享，true可以分享

    public void restartPublish() {
        if (voiceService != null) {
            voiceService.restartPublishVoice();
        }
    }

    /**
     * Passes positionInList instead of the position argument, and sends the current user type,
     * which onPostIndexResult refreshes from the server.
     */
    public void onSeekToVoice(int progress, FileBean voiceFile, int position, String circleId, String postId, CharSequence publishUserId) {
        if (voiceService != null) {
            voiceService.publishVoiceSeekTo(progress, positionInList, voiceFile, circleId, postId, publishUserId, currentUser.getUserType());
        }
    }

    public void restartAnswer() {
        if (voiceService != null) {
            voiceService.restartAnswerVoice();
        }
    }

    /**
     * The service receives the circle, post and publisher ids. checkIsCurrentVoiceThis later
     * compares the circle and post ids against this screen to decide whether playback belongs
     * here.
     */
    private void playPublishVoice(FileBean voiceFile, int position, String circleId, String postId, CharSequence publishUserId) {
        if (voiceService != null) {
            voiceService.playPublishVoiceInList(voiceFile, positionInList, circleId, postId, publishUserId, currentUser.getUserType());
        }
    }

    private void pausePublishVoice() {
        if (voiceService != null) {
            voiceService.pausePublishVoice();
        }
    }

    /**
     * Works like playPublishVoice for the reply's voice. The adapter's reply-user id arrives here
     * as publishUserId.
     */
    private void playAnswerVoice(FileBean voiceFile, int position, String circleId, String postId, CharSequence publishUserId) {
        if (voiceService != null) {
            voiceService.playAnswerVoiceInList(voiceFile, positionInList, circleId, postId, publishUserId, currentUser.getUserType());
        }
    }

    private void pauseAnswerVoice() {
        if (voiceService != null) {
            voiceService.pauseAnswerVoice();
        }
    }

    /**
     * Stores only the status and timing values in the post bean and rebinds row 0. The voice file
     * and position arguments are passed through but not stored.
     */
    private void onPublishVoiceStatusChange(FileBean voice, int vp, int status, int currentPoint, int totalTime) {
        if (postDetailsBean != null) {
            postDetailsBean.setPublishVoiceStatus(status);
            postDetailsBean.setCurrentPublishVoicePoint(currentPoint);
            postDetailsBean.setPublishVoiceTotalTime(totalTime);
        }
        if (adapter != null) {
            adapter.setPostDetailsBean(postDetailsBean)
                    .notifyItemChanged(0);
        }
    }

    /**
     * Works like onPublishVoiceStatusChange but for the answer voice fields of the post bean.
     */
    private void onAnswerVoiceStatusChange(FileBean voice, int ap, int status, int currentPoint, int totalTime) {
        if (postDetailsBean != null) {
            postDetailsBean.setAnswerVoiceStatus(status);
            postDetailsBean.setCurrentAnswerVoicePoint(currentPoint);
            postDetailsBean.setAnswerVoiceTotalTime(totalTime);
        }
        if (adapter != null) {
            adapter.setPostDetailsBean(postDetailsBean)
                    .notifyItemChanged(0);
        }
    }

    /**
     * onPause removes every service listener, so they are attached again here. If the playing
     * voice belongs to this post, its state is copied in so the player row shows progress made
     * while the screen was paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (voiceService != null) {
            voiceService.setOnPublishVoiceStatusChangeListener((voice, vp, status, currentPoint, totalTime) -> {
                onPublishVoiceStatusChange(voice, vp, status, currentPoint, totalTime);
            }).setOnAnswerVoiceStatusChangeListener((voice, ap, status, currentPoint, totalTime) -> {
                onAnswerVoiceStatusChange(voice, ap, status, currentPoint, totalTime);
            });
        }
        if (isCurrentVoiceThis && voiceService != null && postDetailsBean != null) {
            onPublishVoiceStatusChange(voiceService.getPublishVoice(), voiceService.getOldPublishVoicePosition(), voiceService.getPublishVoiceStatus(),
                    voiceService.getPublishCurrentPosition(), voiceService.getPublishVoiceTotalTime());
        }
    }

    /**
     * Stops the answer voice and detaches the listeners, so the service makes no callbacks into
     * the screen while it is not visible.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (voiceService != null) {
            voiceService.stopAnswerVoiceWithNotify(false, false);
            voiceService.removeAllListener();
        }
    }

    /**
     * Unbinds the connection made in beforeInit. The service must be bound when this runs, since
     * unbindService rejects a connection that is not registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(connection);
    }

    /**
     * The order matters: the cached user must be read before PostCommentDao is built from its user
     * id, and the intent extras must be read before the request fields are filled in.
     */
    @Override
    public void beforeInit() {
        super.beforeInit();
        gson = new Gson();
        currentUser = Cache.getUserInfo(this);
        resultIntent = new Intent();
        presenter = new SubjectDetailsPresenter(bindToLifecycle(), this);

        isFromCircle = getIntent().getBooleanExtra("boolean_extra", false);
        postId = getIntent().getStringExtra("post_id");
        circleId = getIntent().getStringExtra("circle_id");
        positionInList = getIntent().getIntExtra("position", -1);
        String userType = getIntent().getStringExtra("user_type");
        // Assumes a cached user exists. The first comment request uses the inherited page counter,
        // 10 items per page, view type "0" and the current sort type.
        postCommentDao = new PostCommentDao(currentUser.getUserId(), postId);
        postCommentDao.setPageIndex(String.valueOf(page));
        postCommentDao.setPageSize(String.valueOf(10));
        postCommentDao.setViewType("0");
        postCommentDao.setSortType(sortType);
        // The intent's user type is only a starting value; onPostIndexResult replaces it with the
        // type the server returns for this post.
        currentUser.setUserType(userType == null ? "0" : userType);
        //绑定后台服务—音频
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                VoiceService.VoiceBinder binder = (VoiceService.VoiceBinder) service;
                voiceService = binder.getService();
                voiceService.setOnPublishVoiceStatusChangeListener((voice, vp, status, currentPoint, totalTime) -> {
                    onPublishVoiceStatusChange(voice, vp, status, currentPoint, totalTime);
                }).setOnAnswerVoiceStatusChangeListener((voice, ap, status, currentPoint, totalTime) -> {
                    onAnswerVoiceStatusChange(voice, ap, status, currentPoint, totalTime);
                });
                // Can only run once the service exists. The sync below is skipped when the post is
                // not loaded yet, and onPostIndexResult syncs it instead.
                checkIsCurrentVoiceThis();
                if (isCurrentVoiceThis && voiceService != null && postDetailsBean != null) {
                    onPublishVoiceStatusChange(voiceService.getPublishVoice(), positionInList, voiceService.getPublishVoiceStatus(),
                            voiceService.getPublishCurrentPosition(), voiceService.getPublishVoiceTotalTime());
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        Intent intent = new Intent(this, VoiceService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running. The result arrives
        // later in onServiceConnected.
        bindService(intent, connection, BIND_AUTO_CREATE);
    }

    /**
     * Any missing id makes the result false. Otherwise both the circle id and the post id must
     * match the ones the service is publishing. circleId can come from the intent or later from
     * the loaded post.
     */
    private void checkIsCurrentVoiceThis() {
        if (voiceService == null) {
            isCurrentVoiceThis = false;
        } else if (voiceService.getPublishCircleId() == null
                || voiceService.getPublishPostId() == null
                || postId == null
                || circleId == null) {
            isCurrentVoiceThis = false;
        } else {
            isCurrentVoiceThis = voiceService.getPublishCircleId().equals(circleId)
                    && voiceService.getPublishPostId().equals(postId);
        }
    }


    @Override
    public void initViews() {
        super.initViews();
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);
        int textSize = Cache.getFontSize(this);
        int fontSize;
        // The cached setting 1, 2 or 3 selects one of three dimension resources; any other value
        // falls back to the setting-1 size.
        switch (textSize){
            case 1:
                fontSize = getResources().getDimensionPixelSize(R.dimen.fontSubtitle);
                break;
            case 2:
                fontSize = getResources().getDimensionPixelSize(R.dimen.fontMiddle);
                break;
            case 3:
                fontSize = getResources().getDimensionPixelSize(R.dimen.fontHighlight);
                break;
            default:
                fontSize = getResources().getDimensionPixelSize(R.dimen.fontSubtitle);
                break;
        }
        // Each adapter event is forwarded to a method of this activity, so the adapter holds no
        // request logic. The self user, font size, list position and circle id are set before the
        // adapter is attached.
        adapter = new SubjectDetailsAdapter(commentListData)
                .setSelf(currentUser)
                .setFontSize(fontSize)
                .setPositionInList(positionInList)
                .setCircleId(circleId)
                .setOnShareListener((postDetailsBean, position) -> onPostShare(postDetailsBean, position))
                .setOnOperationLikeListener((postDetailsBean, position) -> onOperationLike(postDetailsBean, position))
                .setOnOperationListListener((postDetailsBean, position) -> jump2PraiseList(postDetailsBean, position))
                .setOnOperationRewardListener((postDetailsBean, position) -> rewardPost(postDetailsBean, position))
                .setOnPlayPublishVoiceListener((voiceFile, position, circleId, postId, publishUserId) -> playPublishVoice(voiceFile, position, circleId, postId, publishUserId))
                .setOnPauseVoiceListener(() -> pausePublishVoice())
                .setOnRestartPublishVoiceListener(() -> restartPublish())
                .setOnSeekToVoiceListener((progress, voiceFile, position, circleId, postId, publishUserId) -> onSeekToVoice(progress, voiceFile, position, circleId, postId, publishUserId))
                .setOnAnswerPayListener((postDetailsBean, position, bySelf) -> onAnswerPay(postDetailsBean, position, bySelf))
                .setOnPlayAnswerVoiceListener((voiceFile, position, circleId, postId, replyUserId) -> playAnswerVoice(voiceFile, position, circleId, postId, replyUserId))
                .setOnPauseAnswerVoiceListener(() -> pauseAnswerVoice())
                .setOnRestartAnswerVoiceListener(() -> restartAnswer())
                .setOnImageClickListener((view, position, images, needAnim) -> onImageClick(view, position, images, needAnim))
                .setOnFileContainerClickListener((postDetailsBean, files) -> onFileContainerClick(postDetailsBean, files))
                .setOnUserClickListener((userId, anonymous) -> jump2UserMain(userId, anonymous))
                .setOnContentLabelClickListener(labelBean -> onLabelClick(labelBean))
                .setOnContentUrlClickListener(urlBean -> onUrlClick(urlBean))
                .setOnPostContentCopyListener(content -> onPostContentCopy(content))
                .setOnOperatorClickListener((operatorBean, bean, isReport) -> showPostOperator(operatorBean, bean, isReport))
                .setOnCommentLongClickListener((bean, position, commentPosition) -> onCommentLongClick(bean, position, commentPosition))
                .setOnRewardCommentListener((commentBean, position) -> onRewardComment(commentBean, position))
                .setOnCommentClickListener((commentBean, position, commentPosition) -> onCommentClick(commentBean, position, commentPosition))
                .setOnCommentLikeListener((commentBean, position) -> onCommentLike(commentBean, position))
                .setOnCommentRewardListClickListener(commentId -> jump2RewardList(commentId))
                .setOnCheckWalletClickListener((bean, position) -> {
                    sceneTransition(new Intent(this, IncomeDetailsActivity.class));
                })
                .setOnCheckReceiveClickListener((bean, position) -> {
                    Intent intent = new Intent(this, RedPacketsReceiveDetailsActivity.class);
                    intent.putExtra("post_id",bean.getId());
                    sceneTransition(intent);
                });
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(recyclerScrollListener);
        // The sort control inside the list and the floating one in the header always change
        // together, so both show the same order before the reload starts.
        adapter.setOnSortClickListener(new SubjectDetailsAdapter.OnSortClickListener() {
            @Override
            public void onSortClick(ImageView iv, TextView tv) {
                if (sortType.equals("0")) {
                    sort_type_iv.setImageResource(R.mipmap.icon_reverse);
                    sort_type_tv.setText("倒序");
                    iv.setImageResource(R.mipmap.icon_reverse);
                    tv.setText("倒序");
                    sortType = "1";
                } else {
                    sort_type_iv.setImageResource(R.mipmap.icon_rise);
                    sort_type_tv.setText("升序");
                    iv.setImageResource(R.mipmap.icon_rise);
                    tv.setText("升序");
                    sortType = "0";
                }
                setSortTypeWithRefresh(sortType);
            }
        });
    }

    /**
     * 监听recyclerview的滑动，从而判断悬浮栏的显示或隐藏
     */
    @Override
    public void initEvents() {
        super.initEvents();
        // Every scroll step re-evaluates whether the floating comment tab should show.
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollTab();

            }
        });
    }

    /**
     * Computed once, in the first scrollTab call that finds it still at or below zero.
     */
    int titleContainerBottomInY = 0;//查找title布局底部坐标

    /**
     * Cached once it is positive. Until the app bar has a height the sum can be just the status
     * bar, which is why scrollTab recomputes it whenever it is still zero or less.
     */
    int statusBarHeight = 0;//顶部状态栏加标题栏的高度(用于悬浮栏的判断坐标)

    /**
     * 根据评论区回复布局的顶部与title栏布局的底部，来判断悬浮栏的隐藏或显示
     */
    private void scrollTab() {
        // The title container is measured only once, on the first call that sees this value at or
        // below zero.
        if (titleContainerBottomInY <= 0) {
            int[] location = new int[2];
            title_container_rl.getLocationInWindow(location);
            int y = location[1];
            if (statusBarHeight <= 0) {
                statusBarHeight = getStatusBarHeight() + appbar_layout.getHeight();
            }
            titleContainerBottomInY = y + title_container_rl.getHeight() - statusBarHeight;
        }
        // The holder view is the comment-section header inside the list. Nothing happens until the
        // adapter has created it.
        if (adapter != null && adapter.getHolderView() != null) {
            int[] location = new int[2];
            adapter.getHolderView().getLocationInWindow(location);
            int y = location[1];
            // A zero y is not stored, so lastY keeps the last nonzero header position.
            if (y != 0) {
                lastY = y;
            }
            Log.i("===============", "============y=" + y + "/statusBarHeight=" + statusBarHeight + "/lastY=" + lastY);
            // Example with statusBarHeight 200: y 150 sets lastY to 150, and because 150 - 60 <
            // 200 the tab shows. y 0 with lastY 300 hides it, y 0 with lastY 150 shows it, and y
            // 250 hides it.
            if (y <= statusBarHeight && ((lastY - 60 >= statusBarHeight && lastY >= statusBarHeight) || lastY == 0)) {
                comment_tab_container_rl.setVisibility(View.GONE);
            } else if (y <= statusBarHeight) {
                comment_tab_container_rl.setVisibility(View.VISIBLE);
            } else {
                comment_tab_container_rl.setVisibility(View.GONE);
            }
            if (statusBarHeight <= 0) {
                statusBarHeight = getStatusBarHeight() + appbar_layout.getHeight();
            }
        }
    }

    /**
     * 将dp转化为px
     */
    public int dp2px(float dp) {
        // Example: 8 dp at a density of 2.0 gives 16 px. The cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private int lastY = 0;//评论区头部上一次非零的纵坐标

    /**
     * The first post request uses isRefresh true, so a post that has replies also loads its first
     * comment page.
     */
    @Override
    public void initData() {
        super.initData();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("massage_id"))) {
        }

        showProgress();
        presenter.getPostIndex(Cache.getToken(this), postId, true);
    }

    /**
     * Sends like type "1" with the comment id. onOperationLike uses type "0" with the post id.
     */
    private void onCommentLike(CommentBean commentBean, int position) {
        SetLikesDao likesDao = new SetLikesDao(circleId, currentUser.getUserId(), "1", commentBean.getId());
        presenter.setCommentLikes(Cache.getToken(this), likesDao, position);
    }

    private void onCommentClick(CommentBean commentBean, int position, int commentPosition) {
        // A missing user gives an empty nickname in the "回复" hint and a null id, which skips the
        // own-comment check.
        String userId = commentBean.getUser() == null ? null : commentBean.getUser().getUserId();
        String hint = "回复" + ((commentBean.getUser() == null || commentBean.getUser().getUserNickname() == null) ? "" : commentBean.getUser().getUserNickname());
        // Tapping your own comment opens nothing; replies are only offered on other users'
        // comments.
        if (userId != null && currentUser != null && currentUser.getId() != null && currentUser.getId().equals(userId)) {
            return;
        }
        // A reply carries the parent comment's id and its list position, and keeps the private
        // flag on when the parent was private. addComment returns the position to
        // onCommentSucceed, which appends the reply to that entry.
        commentDialog = new CommentDialog.Builder()
                .setPosition(position)
                .setHint(hint)
                .setPrivate("1".equals(commentBean.getIsPrivate()))
                .setOnSubmitClickListener((content, categoryBean, userIds, isPrivate, isReward, pos) -> {
                    CommentDao postDao;
                    postDao = new CommentDao(circleId, postId, content, categoryBean, currentUser.getId(), "0", isPrivate ? "1" : "0", isReward ? "1" : "0");
                    presenter.addComment(this, Cache.getToken(this), postDao, userIds, pos);
                })
                .setCommentId(commentBean.getId())
                .create();
        commentDialog.show(getSupportFragmentManager(), "comment");
    }

    /**
     * The reward is marked before the order is requested, so the later pay event knows no post
     * change is needed.
     */
    private void onRewardComment(CommentBean bean, int position) {
        payAction = ACTION_REWARD;
        presenter.getCommentRewardOrder(Cache.getToken(this), postId, bean, position);
    }

    /**
     * Copy is always offered. Delete shows for your own comments, or when the user type is "1" or
     * "2".
     */
    private void onCommentLongClick(CommentBean bean, int position, int commentPosition) {
        String userId = bean.getUser() == null ? null : bean.getUser().getUserId();
        final boolean isMineComment = userId != null && currentUser.getId() != null && userId.equals(currentUser.getId());
        final boolean iamManager = currentUser.getUserType() != null && (currentUser.getUserType().equals("1") || currentUser.getUserType().equals("2"));
        new CommentOperatorDialog.Builder(SubjectDetailsActivity.this, position, commentPosition, bean.getId(), bean.getTitle())
                .setOnCopyClickListener((text, dialog) -> copyString(text, dialog))
                .setOnDeleteClickListener((parentPosition, childPosition, commentId, dialog) -> {
                    dialog.dismiss();
                    presenter.deleteComment(Cache.getToken(this), parentPosition, childPosition, commentId);
                })
                .setDeleteVisible(isMineComment || iamManager)
                .create()
                .show();
    }

    private void showPostOperator(PostInfoOperatorDao operatorBean, CirclePostDetailsBean bean, boolean isReport) {
        // PostOperator works out from the user, circle and post which roles apply (author,
        // manager, red-packet post). Only the delete check below reads them.
        PostOperator operator = new PostOperator(currentUser, circleId, operatorBean, bean);
        OperatorPostDialog.Builder builder = new OperatorPostDialog.Builder();
        // Delete is offered to the post's author, or to a manager when the author's
        // type is not 1. Red-packet posts never get it. && binds tighter than ||, so the
        // red-packet exclusion applies to both cases.
        if ((operator.isPostUserSelf || operator.amIManager && operator.postUserType != 1) && !operator.isRedPackets) {
            builder.addActionItems(new OperatorPostDialog.ActionItem(OperatorPostDialog.ACTION_DELETE, "删除", R.mipmap.icon_delete_post_gray));
        }
        // Each dialog action goes to a matching path. Status changes reach setCirclePostStatus
        // with the dialog's type, which returns as the option in onSetCirclePostStatusSucceed;
        // edit opens the publish screen in FLAG_EDIT mode; change-status runs changeShelfStatus.
        builder.setPostInfoOperatorDao(operatorBean)
                .setCirclePostDetailsBean(bean)
                .setOnSubmitClickListener((dao, type) -> presenter.setCirclePostStatus(Cache.getToken(this), gson.toJson(dao), type))
                .setOnShareClickListener((postDetailsBean -> sharePost(postDetailsBean)))
                .setOnReportClickListener((postDetailsBean -> reportPost(postDetailsBean)))
                .setOnRewardClickListener(postDetailsBean -> presenter.getPostRewardDetail(Cache.getToken(this), gson.toJson(new PostIdDao(postDetailsBean.getId())), postDetailsBean.getId()))
                .setOnEditClickListener((postDetailsBean -> {
                    Intent intent = new Intent(SubjectDetailsActivity.this, PublishSubjectActivity.class);
                    intent.putExtra("circle_bean", new CircleBean(postDetailsBean.getCommunityId(), postDetailsBean.getCommunityTitle()));
                    intent.putExtra("post_details_bean", postDetailsBean);
                    intent.putExtra("PublishSubjectActivity_flag", PublishSubjectActivity.FLAG_EDIT);
                    sceneTransition(intent);
                    overridePendingTransition(0, 0);
                }))
                .setOnChangeStatusClickListener(postDetailsBean -> {
                    changeShelfStatus(postDetailsBean);
                })
                .create().show(getSupportFragmentManager(), "postOperator");
    }

    /**
     * A sticky post bean, such as one posted after an edit, redraws the post through
     * onPostIndexResult. isRefresh is false, so the comment list is not reloaded.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPublishSucceed(CirclePostDetailsBean bean) {
        onPostIndexResult(bean, false);
    }

    private void reportPost(CirclePostDetailsBean bean) {
        BottomSelectDialog dialog = new BottomSelectDialog.Builder()
                .setOnSubmitClickListener(items -> {
                    // The chosen reason ids are joined with commas and the trailing comma is cut
                    // off: ["2", "5"] becomes "2,5," and then "2,5". Ref type "0" is set on the
                    // report.
                    String ids = "";
                    for (String id : items) {
                        ids += id + ",";
                    }
                    ids = ids.substring(0, ids.length() - 1);
                    ReportPostDao reportPostDao = new ReportPostDao(bean.getId(), ids);
                    reportPostDao.setRefType("0");
                    presenter.reportPost(Cache.getToken(this), gson.toJson(reportPostDao));
                })
                .create();
        dialog.show(getSupportFragmentManager(), "report");
    }

    /**
     * Reuses the comment operator dialog with delete hidden, so only copy is available for the
     * post text.
     */
    private void onPostContentCopy(String content) {
        new CommentOperatorDialog.Builder(this)
                .setOnCopyClickListener((text, mDialog) -> copyString(text, mDialog))
                .setText(content)
                .setDeleteVisible(false)
                .create()
                .show();
    }

    /**
     * The dialog closes even when there is nothing to copy. The toast appears only when the
     * clipboard helper reports success.
     */
    private void copyString(String text, CommentOperatorDialog dialog) {
        dialog.dismiss();
        if (TextUtils.isEmpty(text)) return;
        if (CommonUtils.copyToShearPlate(text, SubjectDetailsActivity.this)) {
            showToast("已复制到剪贴板！");
        }
    }

    private void onUrlClick(UrlDao urlBean) {
        Intent intent = new Intent(this, Web2Activity.class);
        intent.putExtra(Web2Activity.FLAG, Web2Activity.FLAG_LOADMYURL);
        intent.putExtra(Web2Activity.URL_WEB, urlBean.getUrl());
        intent.putExtra(Web2Activity.EXTRA_TITLE, urlBean.getName());
        sceneTransition(intent);
    }

    /**
     * The label list is scoped to the loaded post's circle, so this needs postDetailsBean to be
     * set.
     */
    private void onLabelClick(IdDao labelBean) {
        Intent intent = new Intent(this, LabelListActivity.class);
        intent.putExtra("label_bean", labelBean);
        intent.putExtra("circle_id", postDetailsBean.getCommunityId());
        sceneTransition(intent);
    }

    private void jump2UserMain(String userId, String anonymous) {
        // A user id of "-1" opens no profile.
        if ("-1".equals(userId)) {
            return;
        }
        Intent intent = new Intent(this, UserMainActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("circle_id", postDetailsBean == null ? null : postDetailsBean.getCommunityId());
        sceneTransition(intent);
    }

    private void onFileContainerClick(CirclePostDetailsBean postDetailsBean, List<FileBean> files) {
        Intent intent = new Intent(SubjectDetailsActivity.this, FileListActivity.class);
        // The files go to the list screen as a JSON string, not as parcelable extras.
        intent.putExtra("file_bean_list", gson.toJson(files));
        intent.putExtra("post_id", postDetailsBean.getId());
        sceneTransition(intent);
    }

    /**
     * Sends the tapped view's window position and size so the viewer can animate from it. The
     * keys, including "hight", must match the spellings the viewer reads. The images travel as
     * JSON with a single column and equal spacing.
     */
    private void onImageClick(View view, int position, List<FileBean> imgDatalist, boolean needAnim) {
        int marginBottom = getResources().getDimensionPixelSize(R.dimen.horizontal_normal_margin);
        Intent intent = new Intent(SubjectDetailsActivity.this, ShowPictureActivity.class);
        Bundle bundle = new Bundle();
        int locationX[] = new int[2];
        view.getLocationInWindow(locationX);
        int x = locationX[0];
        int y = locationX[1];
        bundle.putInt("x", x);
        bundle.putInt("y", y);
        bundle.putInt("width", view.getWidth());
        bundle.putInt("hight", view.getHeight());
        bundle.putString("imgdatas", new Gson().toJson(imgDatalist));
        bundle.putInt("position", position);
        bundle.putInt("column_num", 1);
        bundle.putInt("horizontal_space", marginBottom);
        bundle.putInt("vertical_space", marginBottom);
        bundle.putBoolean("anim", needAnim);
        intent.putExtras(bundle);
        sceneTransition(intent);
    }

    private void onAnswerPay(CirclePostDetailsBean postDetailsBean, int position, boolean bySelf) {
        String title = bySelf ? "偷偷看" : "偷偷听";
        String msg = bySelf ? "偷偷看需要支付1元哦～" : "偷偷听需要支付1元哦～";
        // Reading the reply sends status "1" and listening sends "0", together with the reply id.
        // payAction is set first so a successful payment unlocks the reply in onWechatPayEvent.
        String videoStatus = bySelf ? "1" : "0";
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton("确认支付", (dialog, which) -> {
                    dialog.dismiss();
                    payAction = ACTION_PAY_REPLY;
                    presenter.getReplyPayOrder(Cache.getToken(this), gson.toJson(new ReportPostDao(videoStatus, postDetailsBean.getPostReply().getId(), null)));
                })
                .create()
                .show();
    }

    private void rewardPost(CirclePostDetailsBean postDetailsBean, int position) {
        // The author of the post gets the reward list instead of the reward dialog, with a null
        // comment id meaning post-level rewards.
        if (currentUser != null && currentUser.getId() != null
                && postDetailsBean.getUser() != null
                && postDetailsBean.getUser().getId() != null
                && currentUser.getId().equals(postDetailsBean.getUser().getId())) {
            jump2RewardList(null);
        } else if (postDetailsBean != null && "10".equals(postDetailsBean.getCommunityId())) {
            showToast("帮助与反馈中不能赞赏");
        } else {
            payAction = ACTION_REWARD;
            // The reward details come back in onShowPostRewardDialog, and choosing an amount there
            // starts the order and payment.
            presenter.getPostRewardDetail(Cache.getToken(this), gson.toJson(new PostIdDao(postDetailsBean.getId())), postDetailsBean.getId());
        }

    }

    private void jump2RewardList(String commentId) {
        Intent intent = new Intent(SubjectDetailsActivity.this, RewardListActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("comment_id", commentId);
        sceneTransition(intent);
    }

    /**
     * Both ids come from the screen's fields, so the list always shows likes for the post on
     * screen.
     */
    private void jump2PraiseList(CirclePostDetailsBean postDetailsBean, int position) {
        Intent intent = new Intent(SubjectDetailsActivity.this, PraiseListActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("circle_id", circleId);
        sceneTransition(intent);
    }

    private void onOperationLike(CirclePostDetailsBean postDetailsBean, int position) {
        // Copies the liked flag and count from the bean the adapter passes back, then sends the
        // like request. No count is changed here.
        this.postDetailsBean.setPraise(postDetailsBean.isPraise());
        this.postDetailsBean.setPraiseCount(postDetailsBean.getPraiseCount());
        SetLikesDao likesDao = new SetLikesDao(postDetailsBean.getCommunityId(), currentUser.getUserId(), "0", postDetailsBean.getId());
        presenter.setLikes(Cache.getToken(this), gson.toJson(likesDao));
    }

    private void changeShelfStatus(CirclePostDetailsBean postDetailsBean) {
        // State 1 is the state in which ordering is allowed (place_order_tv is enabled only then).
        // Taking an item off sale asks for confirmation first, while any other state is changed
        // straight away. The result arrives in onChangeProductStatusSucceed.
        if (postDetailsBean.getCurrentState() == 1) {
            new MessageAlertDialog.Builder(this)
                    .setTitle("4".equals(postDetailsBean.getCategory()) ? "下架商品" : "下架服务")
                    .setMsg("下架后用户将不能下单了哦~")
                    .setCancelButton("再想想", null)
                    .setConfirmButton("确定下架", () -> {
                        presenter.setProductStatus(Cache.getToken(this), new IdDao(postDetailsBean.getId(), null));
                    })
                    .create()
                    .show();
        } else {
            presenter.setProductStatus(Cache.getToken(this),new IdDao(postDetailsBean.getId(),null));
        }

    }

    /**
     * The adapter's position argument is sent as the share type, so it selects the share channel
     * in onGetShareContentSucceed.
     */
    private void onPostShare(CirclePostDetailsBean postDetailsBean, int position) {
        PostShareTypeDao postShareTypeDao = new PostShareTypeDao(postDetailsBean.getCommunityId(), currentUser.getUserId(), postDetailsBean.getId());
        presenter.getPostShareContent(Cache.getToken(this), gson.toJson(postShareTypeDao), position);
    }

    /**
     * The dialog's selected index becomes the share type that comes back in
     * onGetShareContentSucceed. SMS sharing is enabled in the dialog.
     */
    private void sharePost(CirclePostDetailsBean postDetailsBean) {
        Share2FriendsDialog dialog = new Share2FriendsDialog.Builder()
                .setSmsShareable(true)
                .setOnSubmitClickListener(position -> {
                    PostShareTypeDao postShareTypeDao = new PostShareTypeDao(postDetailsBean.getCommunityId(), currentUser.getUserId(), postDetailsBean.getId());
                    presenter.getPostShareContent(Cache.getToken(this), gson.toJson(postShareTypeDao), position);
                })
                .create();
        dialog.show(getSupportFragmentManager(), "postShare");
    }

    /**
     * Resets to page 1 with the new order and reloads. The new list comes back in
     * onGetCommentListSucceed.
     */
    public void setSortTypeWithRefresh(String sortType) {
        this.sortType = sortType;
        postCommentDao.setSortType(sortType);
        resetRefresh();
        showProgressDialog();
        presenter.getCommentList(Cache.getToken(this), postCommentDao);
    }

    /**
     * Reloads the post with isRefresh true. The spinner stops in dismissAllProgress or, when the
     * post has no replies, in onPostIndexResult.
     */
    @Override
    public void onRefresh() {
        presenter.getPostIndex(Cache.getToken(this), postId, true);
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    /**
     * Stops both progress indicators and clears the scroll listener's loading flag, so load-more
     * can trigger again after a request finishes.
     */
    @Override
    public void dismissAllProgress() {
        dismissProgressDialog();
        if (swipe != null) {
            swipe.setRefreshing(false);
        }
        recyclerScrollListener.setLoading(false);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void onPostIndexResult(CirclePostDetailsBean postDetailsBean, boolean isRefresh) {
        // Replaces the stored post each time it runs, so data from a refresh or a sticky publish
        // event overwrites earlier local changes.
        showDataView();
        this.postDetailsBean = postDetailsBean;
        // Contacting the seller is disabled on your own post, and ordering is enabled only when
        // the current state is 1.
        boolean isMine = this.postDetailsBean.getUser() != null && this.postDetailsBean.getUser().getUserId().equals(currentUser.getUserId());
        contact_merchant_tv.setEnabled(!isMine);
        place_order_tv.setEnabled(this.postDetailsBean.getCurrentState() == 1);
        // Categories "4" and "5" swap the normal bottom bar for the commodity bar.
        boolean isCommodity = "4".equals(this.postDetailsBean.getCategory()) || "5".equals(this.postDetailsBean.getCategory());
        normal_bottom_ll.setVisibility(isCommodity ? View.GONE : View.VISIBLE);
        commodity_bottom_ll.setVisibility(isCommodity ? View.VISIBLE : View.GONE);
        // The server's circle id and user type replace the values from the intent, and later
        // requests and permission checks use them.
        circleId = this.postDetailsBean.getCommunityId();
        title_tv.setText(this.postDetailsBean.getCommunityTitle());
        currentUser.setUserType(postDetailsBean.getCurrentUserType());
        if (voiceService != null && isCurrentVoiceThis) {
            this.postDetailsBean.setCurrentPublishVoicePoint(voiceService.getPublishCurrentPosition());
            this.postDetailsBean.setPublishVoiceTotalTime(voiceService.getPublishVoiceTotalTime());
            this.postDetailsBean.setPublishVoiceStatus(voiceService.getPublishVoiceStatus());
        }
        // An empty or missing user type counts as 0.
        int userType = currentUser == null || TextUtils.isEmpty(currentUser.getUserType()) ? 0 : Integer.valueOf(currentUser.getUserType());

        // && binds tighter than ||, so user type 1 allows commenting and sharing even when the
        // post's flag is not "1".
        isAllowComment = this.postDetailsBean.getIsComment() != null && this.postDetailsBean.getIsComment().equals("1") || (userType == 1);

        isAllowShare = this.postDetailsBean.getIsAllowShare() != null && this.postDetailsBean.getIsAllowShare().equals("1")  || (userType == 1);


        if (adapter != null){//分类为6时隐藏打赏栏
            adapter.setReward_llVisiable(!"6".equals(postDetailsBean.getCategory()));
        }

        adapter.setPostDetailsBean(this.postDetailsBean)
                .setAllowComment(isAllowComment)
                .notifyDataSetChanged();
        // An empty reply count counts as 0. The count badges are hidden at 0 and show the server's
        // string otherwise.
        int replyCount = TextUtils.isEmpty(this.postDetailsBean.getReplyCount()) ? 0 : Integer.valueOf(this.postDetailsBean.getReplyCount());
        comment_num_tv.setVisibility(replyCount > 0 ? View.VISIBLE : View.GONE);
        comment_num_tv.setText(this.postDetailsBean.getReplyCount());
        comment_num_tv2.setVisibility(replyCount > 0 ? View.VISIBLE : View.GONE);
        comment_num_tv2.setText(this.postDetailsBean.getReplyCount());
        collection_iv.setSelected(this.postDetailsBean.isCollection());
        collection_iv2.setSelected(this.postDetailsBean.isCollection());

        // Repeats the sync from onServiceConnected for the case where the service connected before
        // the post loaded.
        if (isCurrentVoiceThis && voiceService != null) {
            onPublishVoiceStatusChange(voiceService.getPublishVoice(), positionInList, voiceService.getPublishVoiceStatus(),
                    voiceService.getPublishCurrentPosition(), voiceService.getPublishVoiceTotalTime());
        }
        //获取评论列表
        if (isRefresh) {

            // With no replies the comment request is skipped, and the spinner and loading flag are
            // cleared here instead.
            if (replyCount > 0) {
                resetRefresh();
                presenter.getCommentList(Cache.getToken(this), postCommentDao);
            } else {
                if (swipe != null) {
                    swipe.setRefreshing(false);
                }
                recyclerScrollListener.setLoading(false);
            }
        }
    }

    /**
     * Moves paging back to page 1 and sets the loading flag, so a scroll cannot fire load-more
     * while the first page is loading.
     */
    private void resetRefresh() {
        page = 1;
        refresh = true;
        postCommentDao.setPageIndex(String.valueOf(page));
        recyclerScrollListener.setLoading(true);
    }

    /**
     * The page index is read after the base call, so it carries whatever page value holds by then.
     */
    @Override
    public void loadMoreData() {
        super.loadMoreData();
        recyclerScrollListener.setLoading(true);
        postCommentDao.setPageIndex(String.valueOf(page));
        presenter.getCommentList(Cache.getToken(this), postCommentDao);
    }

    /**
     * A missing post and a failed request show different images. The missing-post prompt shows the
     * server's message.
     */
    @Override
    public void onPostNotFound(String message) {
        showNetworkPromptView(R.mipmap.default_news, message);
    }

    @Override
    public void onPostIndexFail() {
        showNetworkPromptView(R.mipmap.default_network, R.string.network_error_prompt);
    }

    @Override
    public void onSetCirclePostStatusSucceed(String msg, int option) {
        // Option values match the type passed to setCirclePostStatus: 0 top, 1 essence, 2 delete,
        // 3 collection. Any option other than 2 ends by rebinding row 0.
        switch (option) {
            case 0://置顶状态切换
                // A null or "0" flag becomes "1", and anything else becomes "0". Every successful
                // state change also sets result RESULT_EDIT carrying top, collection, essence and
                // state, so the opener can update its entry.
                postDetailsBean.setIsTop(postDetailsBean.getIsTop() == null || Integer.valueOf(postDetailsBean.getIsTop()) == 0 ? "1" : "0");
                resultIntent.putExtra("isSetTop", postDetailsBean.getIsTop());
                resultIntent.putExtra("isCollection", postDetailsBean.isCollection());
                resultIntent.putExtra("isEssence", postDetailsBean.getIsEssence());
                resultIntent.putExtra("currentStatus", postDetailsBean.getCurrentState());
                setResult(CircleDetailsActivity.RESULT_EDIT, resultIntent);
                break;
            case 1://精华状态切换
                postDetailsBean.setIsEssence(postDetailsBean.getIsEssence() == null || Integer.valueOf(postDetailsBean.getIsEssence()) == 0 ? "1" : "0");
                resultIntent.putExtra("isSetTop", postDetailsBean.getIsTop());
                resultIntent.putExtra("isCollection", postDetailsBean.isCollection());
                resultIntent.putExtra("isEssence", postDetailsBean.getIsEssence());
                resultIntent.putExtra("currentStatus", postDetailsBean.getCurrentState());
                setResult(CircleDetailsActivity.RESULT_EDIT, resultIntent);
                break;
            case 2:
                // After a delete the opener gets RESULT_OK instead of RESULT_EDIT, and the screen
                // closes.
                setResult(RESULT_OK);
                sceneFinish();
                break;
            case 3://收藏状态切换
                // The collected flag is flipped locally; the server response is not read for the
                // new value.
                boolean isCollection = postDetailsBean.isCollection();
                postDetailsBean.setCollection(!isCollection);
                collection_iv.setSelected(postDetailsBean.isCollection());
                collection_iv2.setSelected(postDetailsBean.isCollection());
                resultIntent.putExtra("isSetTop", postDetailsBean.getIsTop());
                resultIntent.putExtra("isCollection", postDetailsBean.isCollection());
                resultIntent.putExtra("isEssence", postDetailsBean.getIsEssence());
                resultIntent.putExtra("currentStatus", postDetailsBean.getCurrentState());
                setResult(CircleDetailsActivity.RESULT_EDIT, resultIntent);
                break;

        }
        if (adapter != null) {
            adapter.setPostDetailsBean(postDetailsBean).notifyItemChanged(0);
        }
    }

    @Override
    public void onSetCirclePostStatusFail(String msg, int option) {
        // A message from the server takes priority. Otherwise the fallback text is chosen by
        // option, with 4 for blocking.
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        } else {
            String toastMsg = "操作失败！";
            switch (option) {
                case 0://置顶
                    toastMsg = "置顶失败！";
                    break;
                case 1://设置精华
                    toastMsg = "设置精华失败！";
                    break;
                case 2://删除
                    toastMsg = "删除帖子失败！";
                    break;
                case 3://收藏
                    toastMsg = "收藏失败！";
                    break;
                case 4://拉黑
                    toastMsg = "拉黑失败！";
                    break;
            }
            showToast(toastMsg);
        }
    }

    @Override
    public void onCommentSucceed(CommentBean commentBean, int position) {
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
        // In ascending order a new comment goes at the end, so with 5 entries after adding and 3
        // images it is inserted at 4 + 2 + 3 = 9. In descending order it goes first, at 2 + 3 = 5.
        if (position == -1) {//-1代表直接对主贴评论
            PostCommentBean newEntry = new PostCommentBean();
            newEntry.setComment(commentBean);
            newEntry.setCommentList(new ArrayList<>());
            if (sortType.equals("0")) {
                commentListData.add(newEntry);
                adapter.notifyItemInserted(commentListData.size() - 1 + 2 + adapter.getImageListSize());
            } else {
                commentListData.add(0, newEntry);
                adapter.notifyItemInserted(2 + adapter.getImageListSize());
            }
        } else {//若不为-1，则对评论进行回复，更新评论item
            // A reply is added to its parent's list, which is created if missing, and only the
            // parent's row is rebound.
            if (commentListData.get(position).getCommentList() == null) {
                List<CommentBean> replys = new ArrayList<>();
                replys.add(commentBean);
                commentListData.get(position).setCommentList(replys);
            } else {
                commentListData.get(position).getCommentList().add(commentBean);
            }
            adapter.notifyItemChanged(position + 2 + adapter.getImageListSize());
        }
        // Replies and top-level comments both raise the shown count by one.
        int replyCount = TextUtils.isEmpty(postDetailsBean.getReplyCount()) ? 0 : Integer.valueOf(postDetailsBean.getReplyCount());
        replyCount += 1;
        postDetailsBean.setReplyCount(String.valueOf(replyCount));
        comment_num_tv.setVisibility(replyCount > 0 ? View.VISIBLE : View.GONE);
        comment_num_tv.setText(postDetailsBean.getReplyCount());
        comment_num_tv2.setVisibility(replyCount > 0 ? View.VISIBLE : View.GONE);
        comment_num_tv2.setText(postDetailsBean.getReplyCount());
        // Inserting a row moves the comment header, so the tab check runs again after the layout
        // settles.
        recycler.postDelayed(() -> scrollTab(), 300);

    }

    @Override
    public void onCommentFail() {
        showToast("评论失败！");
    }

    @Override
    public void onGetShareContentSucceed(ShareContentBean shareContentBean, int shareType) {
        // Types 0 and 1 go through ShareUtils. Any other type sends title and URL as plain text
        // through the system share.
        switch (shareType) {
            case 0:
                new ShareUtils(this)
                        .setShareContentBean(shareContentBean)
                        .setShareType(shareType)
                        .share();
                break;
            case 1:
                new ShareUtils(this)
                        .setShareContentBean(shareContentBean)
                        .setShareType(shareType)
                        .share();
                break;
            default:
                CommonUtils.share(this, shareContentBean.getTitle() + "\n" + shareContentBean.getUrl());
                break;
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
    public void onShowCommentRewardDialog(RewardDetailBean bean, String commentId, int position) {
        // Works like the post reward dialog but is keyed by comment id and position. A preset
        // amount or a custom amount both call rewardComment with the comment's list position.
        rewardPostDialog = new RewardPostDialog.Builder()
                .setTargetUser(bean.getUser())
                .setRewardUserList(bean.getData())
                .setCommentId(commentId)
                .setPosition(position)
                .setOnRewardClickListener((commentRewardDao, commentPosition) -> {
                    presenter.rewardComment(Cache.getToken(this), commentRewardDao, commentPosition);
                })
                .setOnRewardListClickListener((commentID) -> {
                    jump2RewardList(commentID);
                })
                .setOnCustomRewardClickListener((commentRewardDao, commentPosition) -> {
                    rewardPostDialog.dismiss();
                    rewardCustomDialog = new RewardCustomDialog.Builder()
                            .setPostDao(commentRewardDao)
                            .setPosition(commentPosition)
                            .setOnPayClickListener((commentRewardDao1, commentPosition1) -> {
                                presenter.rewardComment(Cache.getToken(this), commentRewardDao1, commentPosition1);
                            })
                            .create();
                    rewardCustomDialog.show(getSupportFragmentManager(), "customReward");
                })
                .create();
        rewardPostDialog.show(getSupportFragmentManager(), "reward");
    }

    @Override
    public void onGetCommentListSucceed(BaseTotalData<PostCommentBean> data) {
        // The total is passed to the scroll listener plus one.
        recyclerScrollListener.setDataCount(data.getTotal() + 1);
        List<PostCommentBean> list = data.getData();
        int position = commentListData.isEmpty() ? 0 : commentListData.size();
        // The inherited handleNetData merges the page into commentListData, so the adapter's
        // backing list is updated before the redraw.
        handleNetData(commentListData, list);
        if (shouldRefresh) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
        // A new page changes the list height, so the floating tab position is checked again.
        scrollTab();
    }

    @Override
    public void onGetCommentListFail() {
        showToast(R.string.network_error_prompt);
    }

    @Override
    public void onNetworkError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            showToast(R.string.network_error_prompt);
        } else {
            showToast(msg);
        }
    }

    @Override
    public void onChangeProductStatusSucceed(int currentState) {
        // The new state goes back to the opener in the same way as the status toggles, with result
        // code RESULT_EDIT.
        postDetailsBean.setCurrentState(currentState);
        // Row 0 is rebound, and ordering is enabled again only when the new state is 1.
        adapter.setPostDetailsBean(postDetailsBean).notifyItemChanged(0);
        place_order_tv.setEnabled(postDetailsBean.getCurrentState() == 1);
        resultIntent.putExtra("isSetTop", postDetailsBean.getIsTop());
        resultIntent.putExtra("isCollection", postDetailsBean.isCollection());
        resultIntent.putExtra("isEssence", postDetailsBean.getIsEssence());
        resultIntent.putExtra("currentStatus", postDetailsBean.getCurrentState());
        setResult(CircleDetailsActivity.RESULT_EDIT, resultIntent);
    }

    @Override
    public void onShowPostRewardDialog(RewardDetailBean bean, String postId) {
        // A preset amount goes straight to getRewardOrder. The custom button closes this dialog
        // and opens an amount dialog that leads to the same call. Both routes end in onGetOrder.
        rewardPostDialog = new RewardPostDialog.Builder()
                .setTargetUser(bean.getUser())
                .setRewardUserList(bean.getData())
                .setPostId(postId)
                .setOnRewardClickListener((rewardPostDao, position) -> {
                    presenter.getRewardOrder(Cache.getToken(this), gson.toJson(rewardPostDao));
                })
                .setOnRewardListClickListener((commentID) -> {
                    jump2RewardList(commentID);
                })
                .setOnCustomRewardClickListener((rewardPostDao, position) -> {
                    rewardPostDialog.dismiss();
                    rewardCustomDialog = new RewardCustomDialog.Builder()
                            .setPostDao(rewardPostDao)
                            .setPosition(position)
                            .setOnPayClickListener((rewardPostDao1, position1) -> {
                                presenter.getRewardOrder(Cache.getToken(this), gson.toJson(rewardPostDao1));
                            })
                            .create();
                    rewardCustomDialog.show(getSupportFragmentManager(), "customReward");
                })
                .create();
        rewardPostDialog.show(getSupportFragmentManager(), "reward");
    }

    @Override
    public void onGetOrder(PrepayOrderBean bean) {
        // The prepay order goes to the payment SDK, and the result returns later as a sticky
        // PayResp event handled in onWechatPayEvent.
        new WechatPayUtils(this).pay(bean);
    }

    @Override
    public void onDeleteCommentSucceed(int parentPosition, int childPosition) {
        // Deleting one reply lowers the count by one. Deleting a top-level entry lowers it by one
        // plus its replies: 3 replies and a count of 10 gives 6, and the count never goes below 0.
        int itemsize = 1;
        if (childPosition != -1) {//删除子评论
            commentListData.get(parentPosition).getCommentList().remove(childPosition);
            adapter.notifyItemChanged(parentPosition + 2 + adapter.getImageListSize());
        } else {//删除主评论及二级评论
            PostCommentBean removeBean = commentListData.remove(parentPosition);
            if (removeBean.getCommentList() != null) {
                itemsize = removeBean.getCommentList().size() + 1;
            }
            // The removed entry's adapter position uses the same offset as insertion. The rows
            // after it are rebound so their stored positions match the shorter list.
            int position = parentPosition + 2 + adapter.getImageListSize();
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, commentListData.size() - parentPosition);
        }


        int replyCount = TextUtils.isEmpty(postDetailsBean.getReplyCount()) ? 0 : Integer.valueOf(postDetailsBean.getReplyCount());
        replyCount -= itemsize;
        replyCount = replyCount < 0 ? 0 : replyCount;
        postDetailsBean.setReplyCount(String.valueOf(replyCount));
        comment_num_tv.setVisibility(replyCount > 0 ? View.VISIBLE : View.GONE);
        comment_num_tv.setText(postDetailsBean.getReplyCount());
        comment_num_tv2.setVisibility(replyCount > 0 ? View.VISIBLE : View.GONE);
        comment_num_tv2.setText(postDetailsBean.getReplyCount());
        // Removing a row moves the comment header, so the tab check runs again once the list has
        // moved.
        recycler.postDelayed(
                () -> {
                    scrollTab();
                }, 500
        );

    }

    @Override
    public void onDeleteCommentFail() {
        showToast("删除失败！");
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWechatShareEvent(SendMessageToWX.Resp resp) {
        // The SDK's share result code becomes one of five messages, with unknown codes grouped
        // together.
        int result;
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
        // Removing the sticky event stops the same result from being delivered again and showing a
        // second toast.
        EventBus.getDefault().removeStickyEvent(resp);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWechatPayEvent(PayResp resp) {
        String msg = null;
        // Codes other than success, cancel and comm error leave msg null, so no toast appears for
        // them.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                msg = "支付成功！";
                if (rewardPostDialog != null) {
                    rewardPostDialog.dismiss();
                }
                if (rewardCustomDialog != null) {
                    rewardCustomDialog.dismiss();
                }
                // payAction is cleared after it is handled. A successful paid reply is switched to
                // its visible state locally and row 0 is redrawn, with no reload.
                switch (payAction) {
                    case -1://无待处理的支付动作
                        break;
                    case ACTION_REWARD://打赏
                        payAction = -1;
                        break;
                    case ACTION_PAY_REPLY://显示已付费的回复
                        payAction = -1;
                        postDetailsBean.getPostReply().setShowVideo(true);
                        postDetailsBean.getPostReply().setShowStatus(1);
                        if (adapter != null) {
                            adapter.setPostDetailsBean(postDetailsBean)
                                    .notifyItemChanged(0);
                        }
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msg = "支付取消！";
                break;
            case BaseResp.ErrCode.ERR_COMM:
                msg = "支付失败！";
                break;
        }
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        EventBus.getDefault().removeStickyEvent(resp);
    }

    /**
     * Request code for the chat screen opened by contact_merchant_tv.
     */
    private final int INTENT_CHAT = 24;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chat request code is handled, and only on RESULT_OK with returned data.
        switch (requestCode) {
            case INTENT_CHAT:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        ActionData actionData = (ActionData) data.getSerializableExtra("ActionData");

                    }
                }
                break;
        }
    }
}
