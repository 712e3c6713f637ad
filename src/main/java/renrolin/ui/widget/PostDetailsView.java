/*
 * Shows the detail block of one circle post: the author header, an ask-status line, the body text,
 * attachments, a price row or red-packet rows, a player for the post's own voice with a seek bar,
 * and an answer shown as full text, a paid teaser or a voice bubble. bindData stores the bean, and
 * initData derives counts, flags, the file list, the reply and the voice timings from it. Each
 * public set… method then fills one region from those derived fields and installs the caller's
 * listeners, so bindData must run before them and setPositionInList must run before bindData.
 * Playback happens elsewhere: callers push status, position and total time through the chained
 * setters, which also write them back into the bean so a later rebind restores them, while
 * ValueAnimators move the progress bar and the answer bubble between status updates. onClick turns
 * taps into play, pause, restart or pay callbacks based on the current status, and recycler or
 * finalize cancels both animations.
 */
package renrolin.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import renrolin.config.Cache;
import renrolin.config.Configure;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.FileBean;
import renrolin.net.bean.PostReplyBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.OperatorCirclePostDao;
import renrolin.net.dao.PostInfoOperatorDao;
import renrolin.service.VoiceService;
import renrolin.ui.widget.expandable.Expandable4ReplayTextView;
import renrolin.ui.widget.expandable.ExpandableTextView;
import renrolin.ui.widget.mention.LinkTouchMovementMethod2;
import renrolin.utils.CommonUtils;

/**
 * Extends RelativeLayout and inflates its layout into itself, so it can be declared in XML with
 * the four visibility attributes read in init, or created in code with all four regions hidden at
 * first.
 */
public class PostDetailsView extends RelativeLayout {


    /**
     * Each BindView field is filled by ButterKnife.bind in init from layout_details_content, and
     * every method here assumes those views already exist.
     */
    @BindView(R.id.linear_main)
    LinearLayout linear_main;

    @BindView(R.id.publisher_avatar_iv)
    CircleImageView publisher_avatar_iv;

    @BindView(R.id.publisher_name_tv)
    EmojiconTextView publisher_name_tv;

    @BindView(R.id.top_iv)
    ImageView top_iv;

    @BindView(R.id.publish_time_tv)
    TextView publish_time_tv;

    @BindView(R.id.operator_iv)
    ImageView operator_iv;

    @BindView(R.id.red_packets_money_ll)
    LinearLayout red_packets_money_ll;

    @BindView(R.id.red_packets_money_tv)
    TextView red_packets_money_tv;

    @BindView(R.id.check_wallet_tv)
    TextView check_wallet_tv;

    @BindView(R.id.red_packets_status_ll)
    LinearLayout red_packets_status_ll;

    @BindView(R.id.red_packets_status_tv)
    TextView red_packets_status_tv;

    @BindView(R.id.check_receive_details_tv)
    TextView check_receive_details_tv;

    @BindView(R.id.ask_status_tv)
    EmojiconTextView ask_status_tv;

    @BindView(R.id.expand_text_view)
    ExpandableTextView expand_text_view;

    @BindView(R.id.file_container_ll)
    LinearLayout file_container_ll;

    @BindView(R.id.first_file_type_iv)
    ImageView first_file_type_iv;

    @BindView(R.id.file_size_tv)
    TextView file_size_tv;

    @BindView(R.id.file_number_tv)
    TextView file_number_tv;

    @BindView(R.id.publish_voice_progress_ll)
    LinearLayout publish_voice_progress_ll;

    @BindView(R.id.play_voice_status_iv)
    ImageView play_voice_status_iv;

    @BindView(R.id.view_loading)
    ImageView view_loading;

    @BindView(R.id.timeline)
    SeekBar timeline;

    @BindView(R.id.voice_current_time_tv)
    TextView voice_current_time_tv;

    @BindView(R.id.voice_total_time_tv)
    TextView voice_total_time_tv;

    @BindView(R.id.answer_container_ll)
    LinearLayout answer_container_ll;

    @BindView(R.id.answerer_avatar_iv)
    CircleImageView answerer_avatar_iv;

    @BindView(R.id.peek_answer_container_bl)
    BubbleRelativeLayout peek_answer_container_bl;

    @BindView(R.id.answer_text_number_tv)
    TextView answer_text_number_tv;

    @BindView(R.id.answer_text_container_bl)
    BubbleRelativeLayout answer_text_container_bl;

    @BindView(R.id.answer_text_tv)
    Expandable4ReplayTextView answer_text_tv;

    @BindView(R.id.answer_voice_anim_iv)
    ImageView answer_voice_anim_iv;

    @BindView(R.id.answer_voice_anim_v)
    View answer_voice_anim_v;

    @BindView(R.id.answer_voice_status_tv)
    TextView answer_voice_status_tv;

    @BindView(R.id.answer_voice_time_tv)
    TextView answer_voice_time_tv;

    @BindView(R.id.answer_voice_container_bl)
    BubbleRelativeLayout answer_voice_container_bl;

    @BindView(R.id.price_container_ll)
    LinearLayout price_container_ll; // 卖悬赏商品

    @BindView(R.id.product_status_iv)
    ImageView product_status_iv; // 商品状态

    @BindView(R.id.price_tv)
    TextView price_tv; // 商品价格

    @BindView(R.id.price_unit_tv)
    TextView price_unit_tv; // 商品单位

    @BindView(R.id.unit_name_tv)
    TextView unit_name_tv; // 悬赏单位

    @BindView(R.id.original_price_tv)
    TextView original_price_tv; // 商品原价

    @BindView(R.id.sale_count_tv)
    TextView sale_count_tv; // 销量

    /**
     * Top margin given to the body text when the ask-status line is hidden, read once from
     * resources in init.
     */
    private int bigDividerMargin = 0;

    /**
     * Starting visibility of four optional regions, possibly overridden by XML attributes; the
     * set… methods later recompute each flag from the bound data.
     */
    private boolean askStatusVisible = false;
    private boolean fileContainerVisible = false;
    private boolean answerContainerVisible = false;
    private boolean publishVoiceProgressVisible = false;

    private FileBean publishVoiceData = null;   /* 提问的语音内容 */
    private FileBean answerVoiceData = null;    /* 回答的语音内容 */
    /**
     * Copied from the answer's show status in updateRecyclerViewReplyVoice; while false, a tap on
     * the voice bubble requests payment instead of playing.
     */
    private boolean canAnswerListen = false;
    /**
     * Kept as fields because onClick, wired by ButterKnife, has no other way to reach them; the
     * publish listeners are stored by setPublishVoiceProgressVisible and the answer listeners by
     * updateRecyclerViewReplyVoice, and they stay null until those run.
     */
    private PostContentView.OnPlayVoiceListener onPlayPublishVoiceListener = null;
    private PostContentView.OnPauseVoiceListener onPausePublishVoiceListener = null;
    private PostContentView.OnRestartVoiceListener onRestartPublishVoiceListener = null;
    private PostContentView.OnAnswerPayListener onAnswerPayListener = null;
    private PostContentView.OnPlayVoiceListener onPlayAnswerVoiceListener = null;
    private PostContentView.OnPauseVoiceListener onPauseAnswerVoiceListener = null;
    private PostContentView.OnRestartVoiceListener onRestartAnswerVoiceListener = null;
    /**
     * Animators for the publish progress bar and the answer bubble width; each is rebuilt whenever
     * its status is redrawn and reset to null by the matching cancel method.
     */
    private ValueAnimator mPublishVoiceProgressAnimator = null;
    private ValueAnimator mAnswerVoiceAnimator = null;
    /**
     * Frame animation of the answer's voice icon, taken from the ImageView's drawable while
     * playing.
     */
    private AnimationDrawable answerVoiceAnim = null;

    /**
     * Width in pixels that the answer progress overlay reaches at the end of playback, and the
     * fixed height used for that overlay.
     */
    private int voiceWidth;
    private int voiceHeight;

    /**
     * Span colours handed to CommonUtils.getAskStatus for the ask-status line.
     */
    private int colorHighLight;
    private int colorHint;

    /**
     * Price text colours: red when the item's current state is 1, gray otherwise.
     */
    private int colorRed;
    private int colorGray;

    private int publishVoiceStatus = VoiceService.DEFAULT; /* 发表的语音消息状态
                                                11、22、66、77 ---- 点击播放
                                                33、44 ---- 播放中，点击暂停
                                                55 ---- 暂停，点击继续 */

    private int currentPublishVoicePoint = 0; // 当前播放的时间点

    private int publishVoiceTotalTime = 0; // 发表的语音实际时间

    private int answerVoiceStatus = VoiceService.DEFAULT; /* 回复内容的语音回复状态
                                                11、22、66、77 ---- 点击播放
                                                33、44 ---- 播放中，点击暂停
                                                55 ---- 暂停，点击继续 */

    private int currentAnswerVoicePoint = 0; // 当前播放的时间点

    private int answerVoiceTotalTime = 0; // 回答的语音实际时间

    /**
     * 帖子 内容数据 ---- 统一传递
     */
    private CirclePostDetailsBean postDetails = null;
    /**
     * Index of this item in its list, passed back with most callbacks and also captured into
     * PostInfoOperatorDao during bindData, so it has to be set before bindData to reach that
     * object.
     */
    private int positionInList = -1;

    /**
     * 初始化
     */
    public PostDetailsView(Context context) {
        // Code-created instance: no attributes, so all four optional regions start hidden.
        this(context, null);
    }

    public PostDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so init runs exactly once on every creation path.
     */
    public PostDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true makes this RelativeLayout the parent of the layout, so
        // the views exist before ButterKnife looks them up.
        LayoutInflater.from(context).inflate(R.layout.layout_details_content, this, true);
        // Binds the annotated fields and the OnClick handler; it must follow inflation or the
        // lookups find nothing.
        ButterKnife.bind(this);
        bigDividerMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.horizontal_normal_margin);
        // attrs is null for the one-argument constructor, in which case the field defaults (all
        // false) stay.
        if(attrs != null) {
            // 下标对应 R.styleable.PostDetailsView 中的属性
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PostDetailsView);
            askStatusVisible = a.getBoolean(R.styleable.PostDetailsView_askStatusVisible, askStatusVisible);
            fileContainerVisible = a.getBoolean(R.styleable.PostDetailsView_fileContainerVisible, fileContainerVisible);
            answerContainerVisible = a.getBoolean(R.styleable.PostDetailsView_answerContainerVisible, answerContainerVisible);
            publishVoiceProgressVisible = a.getBoolean(R.styleable.PostDetailsView_publishVoiceProgressVisible, publishVoiceProgressVisible);
            // The TypedArray is recycled once its four booleans are read, as the Android API
            // requires.
            a.recycle();
        }
        // Runs after the attributes so the visibility flags it applies already hold the XML
        // values.
        initViews();
    }

    /**
     * Reads dimensions and colours, then applies the starting visibility; the price row always
     * starts hidden until initData decides otherwise.
     */
    private void initViews() {
        voiceWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.publish_voice_container_width);
        voiceHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.text_item_height_edit);
        colorHighLight = ContextCompat.getColor(getContext(), R.color.fontDarkBlue);
        colorHint = ContextCompat.getColor(getContext(), R.color.fontLightGray);
        colorGray = ContextCompat.getColor(getContext(), R.color.fontGray);
        colorRed = ContextCompat.getColor(getContext(), R.color.fontRed);
        ask_status_tv.setVisibility(askStatusVisible ? View.VISIBLE : View.GONE);
        // A link-aware movement method is needed so the clickable spans set on the ask-status line
        // later respond to taps.
        ask_status_tv.setMovementMethod(new LinkTouchMovementMethod2());
        file_container_ll.setVisibility(fileContainerVisible ? View.VISIBLE : View.GONE);
        answer_container_ll.setVisibility(answerContainerVisible ? View.VISIBLE : View.GONE);
        publish_voice_progress_ll.setVisibility(publishVoiceProgressVisible ? View.VISIBLE : View.GONE);
        price_container_ll.setVisibility(View.GONE);
    }

    /**
     * The playback setters each write to this view and to the bound bean; initData copies the
     * values back from the bean, so a view rebound to the same bean shows the same state. They
     * redraw nothing: the publish player redraws in setPublishVoiceProgressVisible and the answer
     * bubble in setAnswerVoiceStatus().
     */
    public PostDetailsView setPublishVoiceStatus(int publishVoiceStatus) {
        this.publishVoiceStatus = publishVoiceStatus;
        if(postDetails != null) {
            postDetails.setPublishVoiceStatus(publishVoiceStatus);
        }
        return this;
    }

    /**
     * Playback position in milliseconds, the same unit as the total time and the seek bar's range.
     */
    public PostDetailsView setCurrentPublishVoicePoint(int currentPublishVoicePoint) {
        this.currentPublishVoicePoint = currentPublishVoicePoint;
        if(postDetails != null) {
            postDetails.setCurrentPublishVoicePoint(currentPublishVoicePoint);
        }
        return this;
    }

    /**
     * A value above 0 stored here wins over the file duration in initData on the next bind.
     */
    public PostDetailsView setPublishVoiceTotalTime(int publishVoiceTotalTime) {
        this.publishVoiceTotalTime = publishVoiceTotalTime;
        if(postDetails != null) {
            postDetails.setPublishVoiceTotalTime(publishVoiceTotalTime);
        }
        return this;
    }

    /**
     * Like the publish total, a positive value stored here takes precedence over the answer file's
     * duration on rebind.
     */
    public PostDetailsView setAnswerVoiceTotalTime(int answerVoiceTotalTime) {
        this.answerVoiceTotalTime = answerVoiceTotalTime;
        if(postDetails != null) {
            postDetails.setAnswerVoiceTotalTime(answerVoiceTotalTime);
        }
        return this;
    }

    /**
     * Status codes follow VoiceService; call setAnswerVoiceStatus() afterwards to update the
     * bubble.
     */
    public PostDetailsView setAnswerVoiceStatus(int answerVoiceStatus) {
        this.answerVoiceStatus = answerVoiceStatus;
        if(postDetails != null) {
            postDetails.setAnswerVoiceStatus(answerVoiceStatus);
        }
        return this;
    }

    public PostDetailsView setCurrentAnswerVoicePoint(int currentAnswerVoicePoint) {
        this.currentAnswerVoicePoint = currentAnswerVoicePoint;
        if(postDetails != null) {
            postDetails.setCurrentAnswerVoicePoint(currentAnswerVoicePoint);
        }
        return this;
    }

    /**
     * Only stores the index; call it before bindData so PostInfoOperatorDao receives the right
     * position.
     */
    public PostDetailsView setPositionInList(int positionInList) {
        this.positionInList = positionInList;
        return this;
    }

    /**
     * Entry point for new data: makes the block visible and rebuilds every derived field, which
     * the other set… methods read afterwards.
     */
    public PostDetailsView bindData(CirclePostDetailsBean postDetails) {
        this.postDetails = postDetails;
        linear_main.setVisibility(VISIBLE);
        initData();
        return this;
    }

    /**
     * Derived by initData from the bound bean; the public counters and flags are left for callers
     * to read after bindData.
     */
    private UserBean self = null;
    private int selfUserType = 0;
    private UserBean postUser = null;
    public int praiseCount = 0;
    public int replyCount = 0;
    public int rewardCount = 0;
    public boolean isLiked = false;
    private boolean isTop = false;
    private PostInfoOperatorDao postInfoOperatorDao = null;
    public boolean isAllowShare = false;
    public boolean isAllowComment = false;
    private List<FileBean> fileList = null;
    private PostReplyBean postReplyBean = null;
    private UserBean replayUser = null;

    /**
     * A null bean resets every derived field and both voice states to their defaults, with status
     * VoiceService.DEFAULT.
     */
    private void initData() {
        // The cached current user is reread on each bind, since who is logged in may change
        // between binds.
        self = Cache.getUserInfo(getContext());
        if(postDetails == null) {
            postUser = null;
            praiseCount = 0;
            replyCount = 0;
            rewardCount = 0;
            isLiked = false;
            isAllowShare = false;
            isAllowComment = false;
            postInfoOperatorDao = null;
            publishVoiceData = null;
            fileList = null;
            postReplyBean = null;
            replayUser = null;
            answerVoiceData = null;
            currentPublishVoicePoint = 0;
            currentAnswerVoicePoint = 0;
            publishVoiceTotalTime = 0;
            answerVoiceTotalTime = 0;
            answerVoiceStatus = VoiceService.DEFAULT;
            publishVoiceStatus = VoiceService.DEFAULT;
            // Also hides the price row so a reused view does not keep the previous post's price.
            price_container_ll.setVisibility(View.GONE);
        } else {
            postUser = postDetails.getUser();

            if (self != null) {
                // Sets the post's current user type on the user object returned by Cache, so the
                // type used below comes from this post.
                self.setUserType(postDetails.getCurrentUserType());
            }
            // A missing user or an empty type counts as 0; any other value must parse as an
            // integer.
            selfUserType = ((self == null) || TextUtils.isEmpty(self.getUserType())) ? 0 : Integer.valueOf(self.getUserType());
            // Counts arrive as strings; empty becomes 0, e.g. "" gives 0 and "12" gives 12.
            praiseCount = TextUtils.isEmpty(postDetails.getPraiseCount()) ? 0 : Integer.valueOf(postDetails.getPraiseCount());
            replyCount = TextUtils.isEmpty(postDetails.getReplyCount()) ? 0 : Integer.valueOf(postDetails.getReplyCount());
            rewardCount = TextUtils.isEmpty(postDetails.getRewardCount()) ? 0 : Integer.valueOf(postDetails.getRewardCount());
            isLiked = postDetails.isPraise();
            // Only the exact string "1" marks the post as top or essence; null, empty or any other
            // value means false.
            isTop = TextUtils.isEmpty(postDetails.getIsTop()) ? false : (postDetails.getIsTop().equals("1"));
            boolean isEssence = TextUtils.isEmpty(postDetails.getIsEssence()) ? false : (postDetails.getIsEssence().equals("1"));
            boolean isCollection = postDetails.isCollection();
            // Sharing and commenting are allowed when the bean says "1", or always when the
            // current user's type is 1.
            isAllowShare = ((postDetails.getIsAllowShare() != null) && postDetails.getIsAllowShare().equals("1")) || (selfUserType == 1);
            isAllowComment = ((postDetails.getIsComment() != null) && postDetails.getIsComment().equals("1")) || (selfUserType == 1);
            // The operator objects need the author, so without a user both stay null;
            // positionInList is captured here at its current value.
            OperatorCirclePostDao operatorCirclePostDao = postUser == null ? null : new OperatorCirclePostDao(postDetails.getCommunityId(), postUser == null ? null : postUser.getId(), postDetails.getId());
            postInfoOperatorDao = operatorCirclePostDao == null ? null : new PostInfoOperatorDao(isTop, isEssence, isCollection, operatorCirclePostDao, postUser, positionInList);
            if (postInfoOperatorDao != null) {
                postInfoOperatorDao.setCategory(postDetails.getCategory());
            }

            publishVoiceData = null;
            // The first entry of the video list is taken as the post's voice, but only when
            // CommonUtils.isPostVoice accepts the post and the list is non-empty.
            if (CommonUtils.isPostVoice(postDetails) && ((postDetails.getVideoList() != null) && (!postDetails.getVideoList().isEmpty()))) {
                publishVoiceData = postDetails.getVideoList().get(0);
            }
            // A new list holding the same FileBean objects, built only when the user has file
            // access and files exist; otherwise null, which keeps the file row hidden.
            if(postDetails.isHaveFileAuthory()&&(postDetails.getFileList()!=null&&!postDetails.getFileList().isEmpty())) {
                fileList = new ArrayList<FileBean>();
                fileList.addAll(postDetails.getFileList());
            } else {
                fileList = null;
            }
            // The reply drives the answer region; a null reply leaves replayUser and
            // answerVoiceData null as well.
            postReplyBean = postDetails.getPostReply();
            replayUser = postReplyBean == null ? null : postReplyBean.getUser();
            answerVoiceData = postReplyBean == null ? null : postReplyBean.getVideoFile();
            // Positions come back from the bean, so the setters' write-through survives rebinding.
            currentPublishVoicePoint = postDetails.getCurrentPublishVoicePoint();
            currentAnswerVoicePoint = postDetails.getCurrentAnswerVoicePoint();
            // A stored total above 0 wins; otherwise the file duration is multiplied by 1000, e.g.
            // 7 becomes 7000, matching the millisecond range of the seek bar; with no voice it is
            // 0.
            if(postDetails.getPublishVoiceTotalTime() > 0) {
                publishVoiceTotalTime = postDetails.getPublishVoiceTotalTime();
            } else if(publishVoiceData != null) {
                publishVoiceTotalTime = publishVoiceData.getFileDuration() * 1000;
            } else {
                publishVoiceTotalTime = 0;
            }
            if(postDetails.getAnswerVoiceTotalTime() > 0) {
                answerVoiceTotalTime = postDetails.getAnswerVoiceTotalTime();
            } else if(answerVoiceData != null) {
                answerVoiceTotalTime = answerVoiceData.getFileDuration() * 1000;
            } else {
                answerVoiceTotalTime = 0;
            }
            // Statuses are restored from the bean without checks, so the bean decides which branch
            // the redraw methods take.
            answerVoiceStatus = postDetails.getAnswerVoiceStatus();
            publishVoiceStatus = postDetails.getPublishVoiceStatus();
            // 如果是“卖悬赏”  category为4
            if ("4".equals(postDetails.getCategory()) || "5".equals(postDetails.getCategory())) {
                price_container_ll.setVisibility(View.VISIBLE);
                price_tv.setText(String.valueOf(postDetails.getPrice()));
                // Category 4 shows the bare price; category 5 adds "/" plus the unit name after
                // it.
                if ("4".equals(postDetails.getCategory())) {
                    unit_name_tv.setVisibility(View.GONE);
                } else {
                    unit_name_tv.setVisibility(View.VISIBLE);
                    unit_name_tv.setText("/" + postDetails.getUnitName());
                }
                // 设置颜色
                price_tv.setTextColor(postDetails.getCurrentState() == 1 ? colorRed : colorGray);
                // State 1 colours the price, its unit and the unit name red; any other state uses
                // gray for all three.
                price_unit_tv.setTextColor(postDetails.getCurrentState() == 1 ? colorRed : colorGray);
                unit_name_tv.setTextColor(postDetails.getCurrentState() == 1 ? colorRed : colorGray);
                // The original price is hidden when CommonUtils.isSamePrice matches it to the
                // price, and always for category 5.
                if (CommonUtils.isSamePrice(postDetails.getPrice(), postDetails.getMarketPrice()) || "5".equals(postDetails.getCategory())) {
                    original_price_tv.setVisibility(View.GONE);
                } else {
                    original_price_tv.setVisibility(View.VISIBLE);
                    original_price_tv.setText("原价 " + postDetails.getMarketPrice());
                }
                // The status icon appears only when the current state is not 1, the same test that
                // turns the price gray.
                product_status_iv.setVisibility(postDetails.getCurrentState() == 1 ? View.GONE : View.VISIBLE);
                // Sold count is appended as received from the bean, without formatting.
                sale_count_tv.setText("已售：" + postDetails.getSaleCount());
            } else {
                price_container_ll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Besides the click listeners, this fills the whole author row: avatar, display name, top
     * marker and creation time, all from fields set by bindData.
     */
    public PostDetailsView setPublisherClickListener(final PostContentView.OnUserClickListener onUserClickListener) {
        Configure.getAvatarLoader().displayImage(getContext(), postUser == null ? null : postUser.getLogo(), publisher_avatar_iv);
        publisher_name_tv.setText(getPostUserName());
        top_iv.setVisibility(isTop ? View.VISIBLE : View.GONE);
        publish_time_tv.setText(postDetails == null ? null : postDetails.getCreateTime());
        // Listeners are attached only when both the listener and the author's id exist; the
        // anonymous flag is worked out once here.
        if(onUserClickListener != null && postUser != null && postUser.getId() != null) {
            // Category "2" with askIsAnonymous "1" makes anonymousAsk true, and then taps on the
            // avatar and name do nothing.
            final boolean anonymousAsk = (!TextUtils.isEmpty(postDetails.getCategory())) && postDetails.getCategory().equals("2")
                    && (!TextUtils.isEmpty(postDetails.getAskIsAnonymous())) && postDetails.getAskIsAnonymous().equals("1");
            // Uses getId for the avatar callback, while the answer avatar uses getUserId.
            publisher_avatar_iv.setOnClickListener(v -> {
                if(!anonymousAsk) {
                    onUserClickListener.onAvatarClick(postUser.getId(), postDetails == null ? null : postDetails.getCommunityId());
                }
            });
            publisher_name_tv.setOnClickListener(v -> {
                if(!anonymousAsk) {
                    onUserClickListener.onAvatarClick(postUser.getId(), postDetails == null ? null : postDetails.getCommunityId());
                }
            });
        }
        return this;
    }

    /**
     * Relies on bindData having set postInfoOperatorDao and postDetails, since both are read here
     * directly.
     */
    public PostDetailsView setOnOperatorClickListener(final PostContentView.OnOperatorClickListener operatorClickListener) {
        // 1 when the post's author has the same user id as the cached current user, else 0.
        int userOperator = postInfoOperatorDao.getUserBean() == null ? 0 : Cache.getUserInfo(getContext()) == null ? 0 :
                postInfoOperatorDao.getUserBean().getUserId().equals(Cache.getUserInfo(getContext()).getUserId()) ? 1 : 0;
        // Current user's type, read again from Cache; empty or missing counts as 0.
        int userType = (Cache.getUserInfo(getContext ()) == null ? 0 : TextUtils.isEmpty(Cache.getUserInfo(getContext()).getUserType()) ? 0 :
                Integer.valueOf(Cache.getUserInfo(getContext()).getUserType()));
        int postUserType = postInfoOperatorDao.getUserBean() == null ? 0 : TextUtils.isEmpty(postInfoOperatorDao.getUserBean().getUserType()) ? 0 :
                Integer.valueOf(postInfoOperatorDao.getUserBean().getUserType());
        boolean isRedPacket = "6".equals(postDetails.getCategory());
        // The menu shows for the author, or for a user of type 1 or 2 on a post whose author is
        // not type 1, and never on a category "6" post (isRedPacket).
        if ((userOperator != 0 || ((userType == 1 || userType == 2) && (postUserType != 1)))
                && (!isRedPacket)) {
            operator_iv.setVisibility(View.VISIBLE);
            // Clears any listener from a previous binding before possibly attaching a new one.
            operator_iv.setOnClickListener(null);
            if(operatorClickListener != null && postInfoOperatorDao != null) {
                operator_iv.setOnClickListener(v -> operatorClickListener.onOperatorClick(postInfoOperatorDao, postDetails, isAllowShare));
            }
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift.
            operator_iv.setVisibility(View.INVISIBLE);
        }
        return  this;
    }

    /**
     * Only category "6" posts show the red-packet rows; the amount row needs redPacketState 1,
     * while the notice row shows for every such post.
     */
    public PostDetailsView setRedPacketsClickListener(final PostContentView.OnPostDetailsClickListener onWalletClickListener,
                                                      final PostContentView.OnPostDetailsClickListener onReceiveDetailsClickListener) {
        if (postDetails != null && "6".equals(postDetails.getCategory())) {
            if (1 == postDetails.getRedPacketState()) {
                red_packets_money_ll.setVisibility(View.VISIBLE);
                red_packets_money_tv.setText(String.valueOf(postDetails.getUserRedPacketAmount()));
                if (onWalletClickListener != null) {
                    // Both listeners report the bean and positionInList, leaving it to the caller
                    // to tell wallet from receive details by which one fires.
                    check_wallet_tv.setOnClickListener(v -> onWalletClickListener.onPostDetailsClick(postDetails, positionInList));
                }
            } else {
                red_packets_money_ll.setVisibility(View.GONE);
            }
            red_packets_status_ll.setVisibility(View.VISIBLE);
            red_packets_status_tv.setText(postDetails.getRedPacketNotice());
            if (onReceiveDetailsClickListener != null) {
                check_receive_details_tv.setOnClickListener(v -> onReceiveDetailsClickListener.onPostDetailsClick(postDetails, positionInList));
            }
        } else {
            red_packets_money_ll.setVisibility(View.GONE);
            red_packets_status_ll.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Shows the ask-status line only when CommonUtils.getAskStatus returns text; when it is
     * hidden, the body text gets bigDividerMargin as its top margin so the spacing above it stays,
     * and when shown that margin is 0.
     */
    public PostDetailsView setQuestionerClickListener(final PostContentView.OnUserClickListener onUserClickListener) {
        SpannableString askStatusSb = CommonUtils.getAskStatus(
            postDetails, onUserClickListener, self, colorHighLight, colorHint);
        askStatusVisible = askStatusSb != null;
        ask_status_tv.setVisibility(askStatusVisible ? View.VISIBLE : View.GONE);
        if(askStatusVisible) {
            ask_status_tv.setText(askStatusSb);
        }
        ((LinearLayout.LayoutParams) expand_text_view.getLayoutParams()).topMargin = askStatusVisible ? 0 : bigDividerMargin;
        return this;
    }

    /**
     * The body text and all its span listeners go to the expandable text view in one call, with
     * content built by CommonUtils.getPostContent.
     */
    public PostDetailsView setPublishContent(final PostContentView.OnUserClickListener onUserClickListener,
                                             final PostContentView.OnContentLabelClickListener onContentLabelClickListener,
                                             final PostContentView.OnContentUrlClickListener onContentUrlClickListener,
                                             final PostContentView.OnPostContentCopyListener onPostContentCopyListener) {
        expand_text_view.updateText(CommonUtils.getPostContent(postDetails), onUserClickListener, onContentLabelClickListener,
            onContentUrlClickListener, postDetails, onPostContentCopyListener);
        return this;
    }

    /**
     * Only forwards the size to the expandable body text.
     */
    public PostDetailsView setPublishFontSize(int fontSize) {
        expand_text_view.setFontSize(fontSize);
        return this;
    }

    /**
     * Visibility is worked out again from the file list, so a post without access or files hides
     * the row and stops here.
     */
    public PostDetailsView setFileClickListener(final PostContentView.OnFileContainerClickListener fileContainerClickListener) {
        fileContainerVisible = (postDetails != null) && postDetails.isHaveFileAuthory() &&((fileList != null) && (!fileList.isEmpty()));
        file_container_ll.setVisibility(fileContainerVisible ? View.VISIBLE : View.GONE);
        if(!fileContainerVisible) {
            return this;
        }
        if(fileContainerClickListener != null && fileList != null && (!fileList.isEmpty())) {
            file_container_ll.setOnClickListener(v -> fileContainerClickListener.onFileContainerClick(postDetails, fileList));
        }
        // Sizes are strings summed as integers, e.g. "1024" and "2048" give 3072, which
        // CommonUtils.getFileSize turns into display text.
        int fileSize = 0;
        if(fileList != null && (!fileList.isEmpty())) {
            // Only the first file's type picks the icon, even when files differ.
            first_file_type_iv.setImageResource(CommonUtils.getFileTypeImageResources(fileList.get(0).getFileType()));
            for (FileBean file: fileList) {
                fileSize = fileSize + Integer.valueOf(file.getFileSize());
            }
            file_size_tv.setText(CommonUtils.getFileSize(fileSize));
            // Shows the count of files followed by "个文件", e.g. three files give "3个文件".
            file_number_tv.setText(fileList.size() + "个文件");
        }
        return this;
    }

    /**
     * Chooses one of three answer layouts: full text, a paid text teaser or a voice bubble;
     * without a reply the answer region is hidden and nothing else runs.
     */
    public PostDetailsView setAnswerContent(final PostContentView.OnUserClickListener onUserClickListener,
                                            final  PostContentView.OnAnswerPayListener onAnswerPayListener,
                                            final PostContentView.OnPlayVoiceListener onPlayAnswerVoiceListener,
                                            final PostContentView.OnPauseVoiceListener onPauseAnswerVoiceListener,
                                            final PostContentView.OnRestartVoiceListener onRestartAnswerVoiceListener,
                                            final PostContentView.OnPostContentCopyListener onPostContentCopyListener) {
        answerContainerVisible = postReplyBean != null;
        answer_container_ll.setVisibility(answerContainerVisible ? View.VISIBLE : View.GONE);
        if(!answerContainerVisible || (null == postReplyBean)) {
            return this;
        }
        boolean hasVoice;
        // A voice answer needs both a video file and its URL; anything less is treated as a text
        // answer.
        if (postReplyBean.getVideoFile() != null && postReplyBean.getVideoFile().getFileUrl() != null) {
            hasVoice = true;
        } else {
            hasVoice = false;
        }
        // Only show status 3 makes ispay false; every other value, including unknown ones, counts
        // as true.
        boolean ispay = postReplyBean.getShowStatus() != 3;
        if (!hasVoice) {// 文字付费
            if (ispay) {
                // With ispay true the full answer text is shown; with show status 3 only the
                // character count and a pay tap appear.
                setFreeTextAnswer(onUserClickListener, onPostContentCopyListener);
            } else {
                updatePayTextAnswer(onUserClickListener, onAnswerPayListener);
            }
        } else {// 语音回答
            // ispay becomes canAnswerListen, deciding whether a tap plays the voice or requests
            // payment.
            updateRecyclerViewReplyVoice(onUserClickListener, ispay,
                onAnswerPayListener, onPlayAnswerVoiceListener,
                onPauseAnswerVoiceListener, onRestartAnswerVoiceListener);
        }
        return this;
    }



    /**
     * Shows the text bubble and hides the teaser and voice bubbles, since one view can switch
     * layouts between bindings.
     */
    private void setFreeTextAnswer(PostContentView.OnUserClickListener onUserClickListener,
        PostContentView.OnPostContentCopyListener onPostContentCopyListener) {
        answer_voice_container_bl.setVisibility(View.GONE);
        peek_answer_container_bl.setVisibility(View.GONE);
        answer_text_container_bl.setVisibility(View.VISIBLE);
        Configure.getAvatarLoader().displayImage(getContext(), replayUser == null ? null : replayUser.getLogo(), answerer_avatar_iv);
        // Trailing line breaks are trimmed before display so the bubble does not end with empty
        // lines.
        answer_text_tv.updateText(CommonUtils.removeEndLineBreak(postReplyBean.getTitle()), onPostContentCopyListener);
        if (null != onUserClickListener) {
            // The avatar callback reads replayUser when tapped, so it needs a reply with a user.
            answerer_avatar_iv.setOnClickListener(v -> {
                onUserClickListener.onAvatarClick(replayUser.getUserId(), postDetails == null ? null : postDetails.getCommunityId());
            });
        }
    }

    /**
     * Shows only the teaser bubble with the answer's length, e.g. a 120-character title gives
     * "120字".
     */
    private void updatePayTextAnswer(PostContentView.OnUserClickListener onUserClickListener,
        PostContentView.OnAnswerPayListener onAnswerPayListener) {
        int textNum = (postReplyBean.getTitle() == null) ? 0 : postReplyBean.getTitle().length();
        answer_voice_container_bl.setVisibility(View.GONE);
        peek_answer_container_bl.setVisibility(View.VISIBLE);
        answer_text_container_bl.setVisibility(View.GONE);
        Configure.getAvatarLoader().displayImage(getContext(), replayUser == null ? null : replayUser.getLogo(), answerer_avatar_iv);
        answer_text_number_tv.setText(textNum + "字");
        if (null != onAnswerPayListener && postDetails != null) {
            peek_answer_container_bl.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The text pay path passes true; the voice pay path in onClick passes false,
                    // so the callback can tell them apart.
                    onAnswerPayListener.onAnswerPay(postDetails, positionInList, true);
                }
            });
        }

        if (null != onUserClickListener) {
            answerer_avatar_iv.setOnClickListener(v -> {
                onUserClickListener.onAvatarClick(replayUser.getUserId(), postDetails == null ? null : postDetails.getCommunityId());
            });
        }
    }

    /**
     * Sets up the voice bubble and stores the answer listeners in fields for onClick, since this
     * path is handled there rather than by a lambda.
     */
    private void updateRecyclerViewReplyVoice(PostContentView.OnUserClickListener onUserClickListener, boolean canAnswerListen,
                                              PostContentView.OnAnswerPayListener onAnswerPayListener,
                                              PostContentView.OnPlayVoiceListener onPlayAnswerVoiceListener,
                                              PostContentView.OnPauseVoiceListener onPauseAnswerVoiceListener,
                                              PostContentView.OnRestartVoiceListener onRestartAnswerVoiceListener) {
        answer_voice_container_bl.setVisibility(View.VISIBLE);
        peek_answer_container_bl.setVisibility(View.GONE);
        answer_text_container_bl.setVisibility(View.GONE);
        Configure.getAvatarLoader().displayImage(getContext(), replayUser == null ? null : replayUser.getLogo(), answerer_avatar_iv);
        if (null != onUserClickListener) {
            answerer_avatar_iv.setOnClickListener(v -> {
                onUserClickListener.onAvatarClick(replayUser.getUserId(), postDetails == null ? null : postDetails.getCommunityId());
            });
        }

        this.canAnswerListen = canAnswerListen;
        this.onAnswerPayListener = onAnswerPayListener;
        this.onPlayAnswerVoiceListener = onPlayAnswerVoiceListener;
        this.onPauseAnswerVoiceListener = onPauseAnswerVoiceListener;
        this.onRestartAnswerVoiceListener = onRestartAnswerVoiceListener;
        // Total milliseconds become whole seconds for the label, e.g. 45000 gives 45 and "00:45".
        answer_voice_time_tv.setText(getStringTime(Float.valueOf(answerVoiceTotalTime / 1000.0f).intValue()));

        // Blue background when listening is allowed, green when payment is needed.
        answer_voice_container_bl.setBgColor(ContextCompat.getColor(getContext(), canAnswerListen ? R.color.backgroundBlue : R.color.color_green));
        answer_voice_anim_iv.setImageResource(R.mipmap.icon_voice_dynamic_white_03);
        // Default label, replaced by "点击播放" for show status 1 and "限时免费听" for 2; any other status
        // keeps it.
        String statusText = "1元偷偷听";
        if (postReplyBean != null) {
            int showStatus = postReplyBean.getShowStatus();
            switch (showStatus) {
                case 1:
                    statusText = "点击播放";
                    break;
                case 2:
                    statusText = "限时免费听";
                    break;
            }
        }
        answer_voice_status_tv.setText(statusText);
        // The playback state is drawn only when listening is allowed, so an unpaid bubble always
        // shows its pay label.
        if(canAnswerListen) {
            setAnswerVoiceStatus();
        }
    }

    /**
     * Without publish voice data the player row is hidden and no listeners are stored; otherwise
     * this stores them, sets the total label, redraws the current status and wires the seek bar.
     */
    public PostDetailsView setPublishVoiceProgressVisible(final PostContentView.OnPlayVoiceListener onPlayPublishVoiceListener,
                                                          final PostContentView.OnPauseVoiceListener onPausePublishVoiceListener,
                                                          final PostContentView.OnRestartVoiceListener onRestartPublishVoiceListener,
                                                          final PostContentView.OnSeekToVoiceListener onSeekToVoiceListener) {
        publishVoiceProgressVisible = publishVoiceData != null;
        publish_voice_progress_ll.setVisibility(publishVoiceProgressVisible ?View.VISIBLE : View.GONE);
        if(!publishVoiceProgressVisible) {
            return this;
        }
        this.onPlayPublishVoiceListener = onPlayPublishVoiceListener;
        this.onPausePublishVoiceListener = onPausePublishVoiceListener;
        this.onRestartPublishVoiceListener = onRestartPublishVoiceListener;
        // Total time label in mm:ss, e.g. 125000 ms gives 125 seconds and "02:05".
        voice_total_time_tv.setText(getStringTime(Float.valueOf(publishVoiceTotalTime / 1000.0f).intValue()));
        // The only call of the private redraw in this class, so a status change from outside needs
        // this method called again to show.
        setPublishVoiceStatusWithProgress();
        timeline.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the running animator while the user drags, otherwise its updates would
                // keep moving the thumb under the finger.
                cancelPublishVoiceAnim();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports the final thumb position, which is in milliseconds because the seek
                // bar's max was set to the total time, along with the voice, position and post
                // ids.
                if(onSeekToVoiceListener != null) {
                    onSeekToVoiceListener.onSeekToVoice(
                        seekBar.getProgress(),
                        publishVoiceData,
                        positionInList,
                        postDetails.getId(),
                        postDetails.getCommunityId(),
                        expand_text_view.getText());
                }
            }
        });
        return this;
    }

    /**
     * Clicks are dispatched on the status codes. DEFAULT, PREPARING, STOP and COMPLETE start
     * playback, PLAYING and RESTART pause, and PAUSE resumes. Any other status does nothing.
     */
    @OnClick({R.id.play_voice_status_fl, R.id.answer_voice_container_bl})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_voice_status_fl:
                if ((publishVoiceStatus == VoiceService.DEFAULT) || (publishVoiceStatus == VoiceService.PREPARING)) {
                    if (onPlayPublishVoiceListener != null) {
                        if (publishVoiceData != null) {
                            ((AnimationDrawable) view_loading.getBackground()).start();
                            // The loading spinner replaces the play icon until the progress
                            // animator passes one second, when the redraw swaps them back.
                            view_loading.setVisibility(VISIBLE);
                            play_voice_status_iv.setVisibility(GONE);
                            onPlayPublishVoiceListener.onPlayVoice(publishVoiceData, positionInList, postDetails.getId(), postDetails.getCommunityId(), expand_text_view.getText());
                        }
                    }
                } else if (publishVoiceStatus == VoiceService.PLAYING || publishVoiceStatus == VoiceService.RESTART) {
                    if (onPausePublishVoiceListener != null) {
                        onPausePublishVoiceListener.onPauseVoice();
                    }
                } else if (publishVoiceStatus == VoiceService.PAUSE) {
                    if (onRestartPublishVoiceListener != null) {
                        onRestartPublishVoiceListener.onRestartVoice();
                    }
                } else if (publishVoiceStatus == VoiceService.STOP || publishVoiceStatus == VoiceService.COMPLETE) {
                    if (onPlayPublishVoiceListener != null) {
                        if (publishVoiceData != null) {
                            ((AnimationDrawable) view_loading.getBackground()).start();
                            view_loading.setVisibility(VISIBLE);
                            play_voice_status_iv.setVisibility(GONE);
                            onPlayPublishVoiceListener.onPlayVoice(publishVoiceData, positionInList, postDetails.getId(), postDetails.getCommunityId(), expand_text_view.getText());
                        }
                    }
                }
                break;
            case R.id.answer_voice_container_bl:
                // Without permission to listen, any tap is a payment request, whatever the
                // playback status.
                if (!canAnswerListen) {
                    if (onAnswerPayListener != null) {
                        if (postDetails != null) {
                            onAnswerPayListener.onAnswerPay(postDetails, positionInList, false);
                        }
                    }
                } else {
                    if ((answerVoiceStatus == VoiceService.DEFAULT) || (answerVoiceStatus == VoiceService.PREPARING)) {
                        if (onPlayAnswerVoiceListener != null) {
                            if (answerVoiceData != null) {
                                // The answer title is passed where the publish path passes the
                                // body text.
                                onPlayAnswerVoiceListener.onPlayVoice(answerVoiceData, positionInList, postDetails.getId(), postDetails.getCommunityId(), postReplyBean.getTitle());
                            }
                        }
                    } else if (answerVoiceStatus == VoiceService.PLAYING || answerVoiceStatus == VoiceService.RESTART) {
                        if (onPauseAnswerVoiceListener != null) {
                            onPauseAnswerVoiceListener.onPauseVoice();
                        }
                    } else if (answerVoiceStatus == VoiceService.PAUSE) {
                        if (onRestartAnswerVoiceListener != null) {
                            onRestartAnswerVoiceListener.onRestartVoice();
                        }
                    } else if (answerVoiceStatus == VoiceService.STOP || answerVoiceStatus == VoiceService.COMPLETE) {
                        if (onPlayAnswerVoiceListener != null) {
                            if (answerVoiceData != null) {
                                onPlayAnswerVoiceListener.onPlayVoice(answerVoiceData, positionInList, postDetails.getId(), postDetails.getCommunityId(), postReplyBean.getTitle());
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removing the update listeners before cancel keeps an ending animator from posting one more
     * progress update, and nulling it lets the next redraw build a fresh one.
     */
    private void cancelPublishVoiceAnim() {
        if (mPublishVoiceProgressAnimator != null) {
            mPublishVoiceProgressAnimator.removeAllUpdateListeners();
            if(mPublishVoiceProgressAnimator.isRunning()) {
                mPublishVoiceProgressAnimator.cancel();
            }
        }
        mPublishVoiceProgressAnimator = null;
    }

    /**
     * Stops the icon frame animation and the width animator; both references are cleared so the
     * next PLAYING redraw creates new ones.
     */
    private void cancelAnswerVoiceAnim() {
        if(answerVoiceAnim != null && answerVoiceAnim.isRunning()) {
            answerVoiceAnim.stop();
        }
        answerVoiceAnim = null;
        if (mAnswerVoiceAnimator != null) {
            mAnswerVoiceAnimator.removeAllUpdateListeners();
            if(mAnswerVoiceAnimator.isRunning()) {
                mAnswerVoiceAnimator.cancel();
            }
        }
        mAnswerVoiceAnimator = null;
    }

    /**
     * Redraws the publish player for the current status; all view work runs in posted runnables,
     * and any earlier animator is cancelled first.
     */
    private void setPublishVoiceStatusWithProgress() {
        cancelPublishVoiceAnim();
        if ((publishVoiceStatus == VoiceService.DEFAULT) || (publishVoiceStatus == VoiceService.PREPARING)) {
            // Not started or preparing: empty bar with its max set to the total, play icon and
            // "00:00".
            post(() -> {
                timeline.setMax(publishVoiceTotalTime);
                timeline.setProgress(0);
                play_voice_status_iv.setImageResource(R.mipmap.icon_voice_play);
                voice_current_time_tv.setText("00:00");
            });
        } else if (publishVoiceStatus == VoiceService.PLAYING || publishVoiceStatus == VoiceService.RESTART) {
            post(() -> {
                play_voice_status_iv.setImageResource(R.mipmap.icon_voice_pause);
                // Animates from the saved position to the end over the remaining time, e.g. 4000
                // to 10000 over 6000 ms, so a linear run tracks real playback.
                mPublishVoiceProgressAnimator = ValueAnimator.ofInt(currentPublishVoicePoint, publishVoiceTotalTime);
                Log.i("Voice", "-----------------> 初始化 mPublishVoiceProgressAnimator  currentPublishVoicePoint = " + currentPublishVoicePoint + "  publishVoiceTotalTime " + publishVoiceTotalTime);
                // abs keeps the duration non-negative if the position was stored past the total.
                mPublishVoiceProgressAnimator.setDuration(Math.abs(publishVoiceTotalTime - currentPublishVoicePoint));
                mPublishVoiceProgressAnimator.addUpdateListener(animation -> {
                    int progress = (int) animation.getAnimatedValue();
                    // Whole seconds for the label, e.g. 4500 gives 4.
                    int seconds = Float.valueOf(progress / 1000.0f).intValue();
                    post(() -> {
                        timeline.setProgress(progress);
                        // The max is reset if the total changed after the bar was set up.
                        if(timeline.getMax() != publishVoiceTotalTime) {
                            timeline.setMax(publishVoiceTotalTime);
                        }
                        // Once a full second has passed, the loading spinner shown by onClick
                        // gives way to the play or pause icon.
                        if (seconds >= 1) {
                            view_loading.setVisibility(GONE);
                            play_voice_status_iv.setVisibility(View.VISIBLE);
                        }
                        voice_current_time_tv.setText(getStringTime(seconds));
                    });
                });
                mPublishVoiceProgressAnimator.setInterpolator(new LinearInterpolator());
                mPublishVoiceProgressAnimator.start();
            });
        } else if (publishVoiceStatus == VoiceService.PAUSE) {
            // Paused: shows the play icon and restores the saved position only where the bar or
            // label is still at zero, so a paused bar that has moved keeps its spot.
            post(() -> {
                play_voice_status_iv.setImageResource(R.mipmap.icon_voice_play);
                if(timeline.getMax() != publishVoiceTotalTime) {
                    timeline.setMax(publishVoiceTotalTime);
                }
                if (timeline.getProgress() == 0) {
                    timeline.setProgress(currentPublishVoicePoint);
                }
                if (TextUtils.isEmpty(voice_current_time_tv.getText()) ||
                        voice_current_time_tv.getText().toString().equals("00:00")) {
                    // The saved milliseconds become seconds, e.g. 61000 gives 61.0 and "01:01".
                    float second = (float) currentPublishVoicePoint / 1000;
                    if (second >= 1) {
                        view_loading.setVisibility(GONE);
                        play_voice_status_iv.setVisibility(View.VISIBLE);
                    }
                    voice_current_time_tv.setText(getStringTime(Float.valueOf(second).intValue()));
                }
            });
        } else if ((publishVoiceStatus == VoiceService.STOP) || publishVoiceStatus == VoiceService.COMPLETE) {
            // Stopped or finished: resets the bar and label to the start like the default state.
            post(() -> {
                timeline.setMax(publishVoiceTotalTime);
                timeline.setProgress(0);
                play_voice_status_iv.setImageResource(R.mipmap.icon_voice_play);
                voice_current_time_tv.setText("00:00");
            });
        }
        Log.i("Voice", "----------------------------setPublishVoiceStatusWithProgress  publishVoiceStatus =  " + publishVoiceStatus);
    }

    /**
     * Redraws the answer bubble for answerVoiceStatus; public so callers can refresh it after
     * setAnswerVoiceStatus(int), and cancels the previous animations first.
     */
    public void setAnswerVoiceStatus() {
        cancelAnswerVoiceAnim();
        if ((answerVoiceStatus == VoiceService.DEFAULT) || (answerVoiceStatus == VoiceService.PREPARING)) {
            post(() -> {
                answer_voice_anim_iv.setImageResource(R.mipmap.icon_voice_dynamic_white_03);
                String statusText = "1元偷偷听";
                if (postReplyBean != null) {
                    int showStatus = postReplyBean.getShowStatus();
                    switch (showStatus) {
                        case 1:
                            statusText = "点击播放";
                            break;
                        case 2:
                            statusText = "限时免费听";
                            break;
                    }
                }
                answer_voice_status_tv.setText(statusText);
                // A zero-width overlay shows no progress.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, voiceHeight);
                answer_voice_anim_v.setLayoutParams(params);
            });
        } else if (answerVoiceStatus == VoiceService.PLAYING || answerVoiceStatus == VoiceService.RESTART) {
            post(() -> {
                answer_voice_status_tv.setText("正在播放");
                if (answerVoiceAnim != null && answerVoiceAnim.isRunning()) {
                    answerVoiceAnim.stop();
                }
                answer_voice_anim_iv.setImageResource(R.drawable.white_paly_record_anim);
                // The drawable set from the animation resource is an AnimationDrawable, so it can
                // be started directly.
                answerVoiceAnim = (AnimationDrawable) answer_voice_anim_iv.getDrawable();
                answerVoiceAnim.start();
                if (mAnswerVoiceAnimator != null && mAnswerVoiceAnimator.isRunning()) {
                    mAnswerVoiceAnimator.cancel();
                }
                // The overlay's current width is reused so playback continues from where the bar
                // stands.
                int mWith = ((RelativeLayout.LayoutParams) answer_voice_anim_v.getLayoutParams()).width;
                if (mWith == 0 && currentAnswerVoicePoint != 0) {
                    // With no width yet but a saved position, the width comes from the ratio, e.g.
                    // 3000 of 12000 ms on a 200-pixel bubble gives 50.
                    mWith = Float.valueOf((1.0f * currentAnswerVoicePoint / (answerVoiceTotalTime * 1.0f)) * (voiceWidth * 1.0f)).intValue();
                }
                // Grows the overlay to full width over the remaining time, e.g. from 50 to 200
                // pixels over 9000 ms.
                mAnswerVoiceAnimator = ValueAnimator.ofInt(mWith, voiceWidth);
                mAnswerVoiceAnimator.setDuration(Math.abs(answerVoiceTotalTime - currentAnswerVoicePoint));
                mAnswerVoiceAnimator.addUpdateListener(animation -> {
                    int animatorValue = (int) animation.getAnimatedValue();
                    Log.i("anim", "publishVoice anim=========>     animatorValue =  " + animatorValue);
                    post(() -> {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(animatorValue, voiceHeight);
                        answer_voice_anim_v.setLayoutParams(params);
                    });
                });
                mAnswerVoiceAnimator.setInterpolator(new LinearInterpolator());
                mAnswerVoiceAnimator.start();
            });
        } else if (answerVoiceStatus == VoiceService.PAUSE) {
            // Paused keeps the overlay at its width; only the icon and the "点击继续" label change.
            post(() -> {
                answer_voice_anim_iv.setImageResource(R.mipmap.icon_voice_dynamic_white_03);
                answer_voice_status_tv.setText("点击继续");
            });
        } else if ((answerVoiceStatus == VoiceService.STOP) || (answerVoiceStatus == VoiceService.COMPLETE)) {
            post(() -> {
                answer_voice_anim_iv.setImageResource(R.mipmap.icon_voice_dynamic_white_03);
                String statusText = "1元偷偷听";
                if (postReplyBean != null) {
                    int showStatus = postReplyBean.getShowStatus();
                    switch (showStatus) {
                        case 1:
                            statusText = "点击播放";
                            break;
                        case 2:
                            statusText = "限时免费听";
                            break;
                    }
                }
                answer_voice_status_tv.setText(statusText);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, voiceHeight);
                answer_voice_anim_v.setLayoutParams(params);
            });
        }
    }

    /**
     * Cancels both animations, for use when the view leaves the screen or is reused.
     */
    public void recycler() {
        cancelPublishVoiceAnim();
        cancelAnswerVoiceAnim();
    }

    /**
     * Seconds to zero-padded mm:ss; minutes are not capped, e.g. 3725 gives "62:05".
     */
    public String getStringTime(int time) {
        return String.format(Locale.CHINA, "%02d:%02d", time / 60, time % 60);
    }

    /**
     * Cancels both animations when the garbage collector finalizes the view, the same work as
     * recycler.
     */
    @Override
    protected void finalize() throws Throwable {
        cancelPublishVoiceAnim();
        cancelAnswerVoiceAnim();
        super.finalize();
    }

    /**
     * Display name: the author's own posts always show the real name, then anonymous questions
     * show "匿名用户", else the nickname.
     */
    private String getPostUserName() {
        if(postDetails == null) {
            return null;
        }
        // Checked first, so the author of an anonymous question still sees their own name.
        if ((self != null) && (self.getUserId() != null) && postUser != null && postUser.getUserId() != null &&(self.getUserId().equals(postUser.getUserId()))) {
            String username1 = postUser.getUserNickname();
            // A non-empty type name and a non-zero type add the type name in full-width
            // parentheses after the nickname.
            if (!TextUtils.isEmpty(postUser.getUserTypeName()) && !TextUtils.isEmpty(postUser.getUserType())
                && Integer.valueOf(postUser.getUserType()) != 0) {
                username1 = username1 + "（" + postUser.getUserTypeName() + "）";
            }
            return username1;
        } else if ((!TextUtils.isEmpty(postDetails.getCategory())) && postDetails.getCategory().equals("2") &&
            (!TextUtils.isEmpty(postDetails.getAskIsAnonymous())) && postDetails.getAskIsAnonymous().equals("1")) {
            return "匿名用户";
        } else {
            // A post without an author gets no name, leaving the text view empty.
            if(postUser == null) {
                return null;
            }
            String username1 = postUser.getUserNickname();
            if (!TextUtils.isEmpty(postUser.getUserTypeName()) && !TextUtils.isEmpty(postUser.getUserType())
                && Integer.valueOf(postUser.getUserType()) != 0) {
                username1 = username1 + "（" + postUser.getUserTypeName() + "）";
            }
            return username1;
        }
    }
}
