/*
 * Renders one circle post as a block of views: publisher header, body text or a red-packet card, a
 * voice bubble, images, files, price, an answer, up to four comments and two like/comment bars. A
 * caller first binds a post with bindDataWithRecycler. That call derives counters, permissions,
 * voice timing and media lists into fields. The caller then chains the set/update methods; each
 * reads those fields, sets one block's visibility flag and installs listeners that call back
 * through the nested interfaces. Voice bubbles mirror a VoiceService status and turn clicks into
 * play, pause or restart callbacks; recycler cancels every running animator.
 */
package renrolin.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import renrolin.Constants.PostingIdCache;
import renrolin.config.Cache;
import renrolin.config.Configure;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.CommentBean;
import renrolin.net.bean.FileBean;
import renrolin.net.bean.PostReplyBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.IdDao;
import renrolin.net.dao.OperatorCirclePostDao;
import renrolin.net.dao.PostInfoOperatorDao;
import renrolin.net.dao.UrlDao;
import renrolin.service.VoiceService;
import renrolin.ui.widget.expandable.Expandable4CommentTextView;
import renrolin.ui.widget.expandable.Expandable4ReplayTextView;
import renrolin.ui.widget.expandable.ExpandableTextView;
import renrolin.ui.widget.mention.LinkTouchMovementMethod2;
import renrolin.utils.CommonUtils;
import renrolin.utils.ScreenUtils;

/**
 * Call order matters: bindDataWithRecycler must precede every other setter because they all read
 * fields that initData fills. setMyEditIdCacheList must come before setSendBtnListener, and
 * setClickAsPost before updatePublishContent, setEditorVisible and any voice click.
 * analysisDividerMargin belongs last because it reads the visibility flags the other setters leave
 * behind.
 */
public class PostContentView extends RelativeLayout {
    @BindView(R.id.content_container_ll)
    LinearLayout content_container_ll;

    @BindView(R.id.editor_iv)
    ImageView editor_iv;
    @BindView(R.id.send_tv)
    TextView send_tv;
    @BindView(R.id.delete_tv)
    TextView delete_tv;
    @BindView(R.id.posting_ll)
    LinearLayout posting_ll;
    @BindView(R.id.posting_pb)
    ProgressBar posting_pb;
    @BindView(R.id.top_iv)
    ImageView top_iv;
    @BindView(R.id.operator_iv)
    ImageView operator_iv;
    @BindView(R.id.publisher_avatar_iv)
    CircleImageView publisher_avatar_iv;
    @BindView(R.id.publisher_name_tv)
    EmojiconTextView publisher_name_tv;
    @BindView(R.id.publish_time_tv)
    TextView publish_time_tv;

    @BindView(R.id.ask_status_tv)
    EmojiconTextView ask_status_tv;
    @BindView(R.id.expand_text_view)
    ExpandableTextView expand_text_view;
    @BindView(R.id.publish_images)
    MyGridView publish_images;
    @BindView(R.id.publish_voice_container_rl)
    BubbleRelativeLayout publish_voice_container_rl;
    @BindView(R.id.publish_voice_ll)
    LinearLayout publish_voice_ll;
    @BindView(R.id.publish_voice_anim_iv)
    ImageView publish_voice_anim_iv;
    @BindView(R.id.publish_voice_anim_v)
    View publish_voice_anim_v;
    @BindView(R.id.publish_voice_status_tv)
    TextView publish_voice_status_tv;
    @BindView(R.id.publish_voice_time_tv)
    TextView publish_voice_time_tv;
    @BindView(R.id.view_loading)
    ImageView view_loading;

    @BindView(R.id.file_container_ll)
    LinearLayout file_container_ll;
    @BindView(R.id.first_file_type_iv)
    ImageView first_file_type_iv;
    @BindView(R.id.file_size_tv)
    TextView file_size_tv;
    @BindView(R.id.file_number_tv)
    TextView file_number_tv;
    @BindView(R.id.price_container_ll)
    LinearLayout price_container_ll;
    @BindView(R.id.price_tv)
    TextView price_tv;
    @BindView(R.id.price_unit_tv)
    TextView price_unit_tv;
    @BindView(R.id.original_price_tv)
    TextView original_price_tv;
    @BindView(R.id.product_status_iv)
    ImageView product_status_iv;
    @BindView(R.id.sale_count_tv)
    TextView sale_count_tv;
    @BindView(R.id.unit_name_tv)
    TextView unit_name_tv;
    @BindView(R.id.red_packets_container_ll)
    LinearLayout red_packets_container_ll;
    @BindView(R.id.red_packets_iv)
    ImageView red_packets_iv;
    @BindView(R.id.red_packets_title_tv)
    TextView red_packets_title_tv;
    @BindView(R.id.red_packets_status_tv)
    TextView red_packets_status_tv;

    @BindView(R.id.quick_operation_container_ll)
    LinearLayout quick_operation_container_ll;
    @BindView(R.id.comment_number_tv)
    TextView comment_number_tv;
    @BindView(R.id.likes_number_tv)
    TextView likes_number_tv;
    @BindView(R.id.operation_like_ll)
    LinearLayout operation_like_ll;
    @BindView(R.id.operation_like_iv)
    ImageView operation_like_iv;
    @BindView(R.id.operation_comment_ll)
    LinearLayout operation_comment_ll;
    @BindView(R.id.operation_comment_iv)
    ImageView operation_comment_iv;
    @BindView(R.id.operation_share_iv)
    ImageView operation_share_iv;


    /**
     * Fixed pool of four comment views. setCommentContainer fills them in order and hides the
     * unused ones, so at most four comments appear whatever the length of the post's comment list.
     */
    @BindViews({R.id.comment_tv1, R.id.comment_tv2, R.id.comment_tv3, R.id.comment_tv4})
    List<Expandable4CommentTextView> commentTvList;

    @BindView(R.id.answer_text_container_bl)
    BubbleRelativeLayout answer_text_container_bl;
    @BindView(R.id.answerer_avatar_iv)
    CircleImageView answerer_avatar_iv;
    @BindView(R.id.answer_text_tv)
    Expandable4ReplayTextView answer_text_tv;
    @BindView(R.id.answer_text_number_tv)
    TextView answer_text_number_tv;
    @BindView(R.id.answer_container_ll)
    LinearLayout answer_container_ll;
    @BindView(R.id.answer_voice_container_bl)
    BubbleRelativeLayout answer_voice_container_bl;
    @BindView(R.id.answer_voice_anim_iv)
    ImageView answer_voice_anim_iv;
    @BindView(R.id.answer_voice_anim_v)
    View answer_voice_anim_v;
    @BindView(R.id.answer_voice_status_tv)
    TextView answer_voice_status_tv;
    @BindView(R.id.answer_voice_time_tv)
    TextView answer_voice_time_tv;
    @BindView(R.id.comment_container_ll)
    LinearLayout comment_container_ll;
    @BindView(R.id.more_comment_container_ll)
    LinearLayout more_comment_container_ll;
    @BindView(R.id.more_comment_tv)
    TextView more_comment_tv;
    @BindView(R.id.divider)
    View divider;

    @BindView(R.id.operation_with_name_container_ll)
    LinearLayout operation_with_name_container_ll;
    @BindView(R.id.view_count_ll)
    LinearLayout view_count_ll;
    @BindView(R.id.view_count_tv)
    TextView view_count_tv;
    @BindView(R.id.circle_name_tv2)
    TextView circle_name_tv2;
    @BindView(R.id.bottom_like_ll)
    LinearLayout bottom_like_ll;
    @BindView(R.id.bottom_operation_like_iv)
    ImageView bottom_operation_like_iv;
    @BindView(R.id.bottom_likes_number_tv)
    TextView bottom_likes_number_tv;
    @BindView(R.id.comment_count_tv)
    TextView comment_count_tv;

    @BindView(R.id.peek_answer_container_bl)
    BubbleRelativeLayout peek_answer_container_bl;

    /**
     * Pixel margin from horizontal_normal_margin, set in init. It becomes the body text's top
     * margin when there is no ask-status line, and the divider's top margin for most bottom
     * blocks.
     */
    private int bigDividerMargin = 0;
    private int colorHighLight, colorHint, colorGray, colorRed;

    // 可选的一些属性
    private boolean askStatusVisible = false;
    /**
     * Each flag starts from its XML attribute in init and is later overwritten by the matching
     * setter from the bound data. analysisDividerMargin reads whatever value was written last.
     */
    private boolean publishVoiceContainerVisible = false;
    private boolean fileContainerVisible = false;
    private boolean publishImagesVisible = false;
    private boolean circleNameVisible = false;
    private boolean quickOperationVisible = false;
    private boolean answerContainerVisible = false;
    private boolean commentContainerVisible = false;
    private boolean moreCommentContainerVisible = false;
    private boolean operationWithNameContainerVisible = false;
    private boolean operatorVisible = false;
    private boolean dividerVisible = true;
    private boolean editorVisible = false;
    private boolean sendBtnVisible = false;
    private boolean postingVisible = false;
    private boolean redPacketsVisible = false;

    /**
     * Holds the first entry of the post's video list when CommonUtils.isPostVoice accepts the
     * post, and null otherwise. Null keeps the publish voice bubble hidden.
     */
    private FileBean publishVoiceData = null;
    /**
     * Voice file of the bound reply; it can be null even when a reply exists.
     */
    private FileBean answerVoiceData = null;
    // 用来判断当前用户对回答的语音有没有权限
    private boolean canAnswerListen = false;

    // 这里用于存储七个点击监听
    private OnPlayVoiceListener onPlayPublishVoiceListener = null;
    private OnPauseVoiceListener onPausePublishVoiceListener = null;
    private OnRestartVoiceListener onRestartPublishVoiceListener = null;
    /**
     * Set only by updateRecyclerViewReplyVoice and read by onClick when the answer bubble is
     * tapped without listen permission.
     */
    private OnAnswerPayListener onAnswerPayListener = null;
    private OnPlayVoiceListener onPlayAnswerVoiceListener = null;
    private OnPauseVoiceListener onPauseAnswerVoiceListener = null;
    private OnRestartVoiceListener onRestartAnswerVoiceListener = null;

    /**
     * Full pixel width of the progress bar view inside each voice bubble. The progress animators
     * grow the bar from a start width up to this value; voiceHeight is the bar's fixed height.
     */
    private int voiceWidth;
    private int voiceHeight;

    /**
     * Frame animation taken from the publish voice icon while it plays, kept so
     * cancelPublishVoiceAnim can stop it before a new state is drawn.
     */
    private AnimationDrawable publishVoiceAnim = null;
    // 用于发表帖子进度条显示
    private ValueAnimator postAnim = null;
    private ValueAnimator mPublishVoiceAnimator = null;
    private ValueAnimator mPublishVoiceProgressAnimator = null;
    private ValueAnimator mAnswerVoiceAnimator = null;
    private AnimationDrawable answerVoiceAnim = null;

    /**
     * Voice states are grouped: DEFAULT/PREPARING/STOP/COMPLETE idle, PLAYING/RESTART playing,
     * PAUSE paused. DEFAULT is also the reset value.
     */
    private int publishVoiceStatus = VoiceService.DEFAULT;
    /**
     * Both values are milliseconds: the point is where playback stood, and the total drives the
     * time label and the bar. initData restores them from the bean and falls back to the file
     * duration when no total was stored.
     */
    private int currentPublishVoicePoint = 0;     // 播放一半时关闭重开的时间点
    private int publishVoiceTotalTime = 0;        //  需显示的时间长度

    /**
     * Answer-bubble counterparts of the publish status, point and total, restored the same way in
     * initData.
     */
    private int answerVoiceStatus = VoiceService.DEFAULT;
    private int currentAnswerVoicePoint = 0;
    private int answerVoiceTotalTime = 0;

    /**
     * Left padding of content_container_ll in pixels. It is also subtracted from the screen width
     * when sizing grid images, so the image cells fit inside the padded content.
     */
    private int contentContainerPaddingLeft = 0;
    private int contentContainerPaddingTop = 0;

    private List<CirclePostDetailsBean> postListData = null;   // 当前recycler view中的帖子数据，可以为null
    private List<String> myEditIdCacheList = null;   // 本地发表帖存储的idCacheList

    private CirclePostDetailsBean postDetails = null;
    /**
     * Stays -1 until bindDataWithRecycler runs. It is passed unchanged to every listener callback
     * and also indexes postListData when likes are written back.
     */
    private int positionInList = -1;

    private UserBean postUser = null;
    private CircleBean circleBean = null;
    private int praiseCount = 0;
    private int replyCount = 0;
    private boolean isLiked = false;
    /**
     * Built in initData only when the post has an author. Null makes setOnOperatorVisible hide the
     * operator button.
     */
    private PostInfoOperatorDao postInfoOperatorDao = null;

    private boolean isAllowShare = false;
    private boolean isAllowComment = false;
    private boolean isPostAsk = false;
    private boolean isAskReply = false;

    private List<FileBean> fileList = null;
    private List<FileBean> publishImages = null;
    private PostReplyBean postReplyBean;
    private UserBean replayUser;

    /**
     * When true, a tap on either voice bubble also reports a click on the whole post before the
     * voice handling runs.
     */
    private boolean clickAsPost = false;
    private OnPostDetailsClickListener onPostDetailsClickListener = null;

    /**
     * Current user read from Cache in initData. Its user type is replaced by the post's current
     * user type before selfUserType is parsed from it.
     */
    private UserBean self = null;
    private int selfUserType = 0;
    private boolean isTop = false;

    /**
     * The two shorter constructors funnel into this one, so init always runs exactly once per
     * instance.
     */
    public PostContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public PostContentView(Context context) {
        this(context, null);
    }

    public PostContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view with attachToRoot true and then binds the annotated
     * fields; the binding has to follow inflation or the lookups find no views. Resource defaults
     * are loaded before the attributes are read, so an XML attribute, when present, overrides
     * them. Without attrs, every flag keeps its field default.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_post_content, this, true);
        ButterKnife.bind(this);
        bigDividerMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.horizontal_normal_margin);
        contentContainerPaddingLeft = getContext().getResources().getDimensionPixelOffset(R.dimen.post_content_padding_left);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PostContentView);
            // 不做添加，只做隐藏显示
            askStatusVisible = a.getBoolean(R.styleable.PostContentView_askStatusVisible, askStatusVisible);
            publishVoiceContainerVisible = a.getBoolean(R.styleable.PostContentView_publishVoiceContainerVisible, publishVoiceContainerVisible);
            fileContainerVisible = a.getBoolean(R.styleable.PostContentView_fileContainerVisible, fileContainerVisible);
            publishImagesVisible = a.getBoolean(R.styleable.PostContentView_publishImagesVisible, publishImagesVisible);
            circleNameVisible = a.getBoolean(R.styleable.PostContentView_circleNameVisible, circleNameVisible);
            quickOperationVisible = a.getBoolean(R.styleable.PostContentView_quickOperationVisible, quickOperationVisible);
            answerContainerVisible = a.getBoolean(R.styleable.PostContentView_answerContainerVisible, answerContainerVisible);
            commentContainerVisible = a.getBoolean(R.styleable.PostContentView_commentContainerVisible, commentContainerVisible);
            moreCommentContainerVisible = a.getBoolean(R.styleable.PostContentView_moreCommentContainerVisible, moreCommentContainerVisible);
            dividerVisible = a.getBoolean(R.styleable.PostContentView_dividerVisible, dividerVisible);
            operatorVisible = a.getBoolean(R.styleable.PostContentView_operatorVisible, operatorVisible);
            operationWithNameContainerVisible = a.getBoolean(R.styleable.PostContentView_operationWithNameContainerVisible, operationWithNameContainerVisible);
            editorVisible = a.getBoolean(R.styleable.PostContentView_editorVisible, editorVisible);
            sendBtnVisible = a.getBoolean(R.styleable.PostContentView_sendBtnVisible, sendBtnVisible);
            postingVisible = a.getBoolean(R.styleable.PostContentView_postingVisible, postingVisible);
            redPacketsVisible = a.getBoolean(R.styleable.PostContentView_redPacketsVisible, redPacketsVisible);
            contentContainerPaddingLeft = a.getDimensionPixelOffset(R.styleable.PostContentView_contentContainerPaddingLeft, contentContainerPaddingLeft);
            contentContainerPaddingTop = a.getDimensionPixelOffset(R.styleable.PostContentView_contentContainerPaddingTop, contentContainerPaddingTop);
            // The TypedArray goes back to the system pool only after every attribute has been
            // read; it must not be used after recycle.
            a.recycle();
        }

        initViews();
    }

    /**
     * Loads the voice bar sizes and the four text colors, applies the container padding, and maps
     * each XML visibility flag onto its view. delete_tv always starts hidden whatever the
     * attributes say; only setSendBtnListener shows it.
     */
    private void initViews() {
        voiceWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.publish_voice_container_width);
        voiceHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.text_item_height_edit);
        colorHighLight = ContextCompat.getColor(getContext(), R.color.fontDarkBlue);
        colorHint = ContextCompat.getColor(getContext(), R.color.fontLightGray);
        colorGray = ContextCompat.getColor(getContext(), R.color.fontGray);
        colorRed = ContextCompat.getColor(getContext(), R.color.fontRed);

        // 给 content_container_ll 设置 padding
        content_container_ll.setPadding(contentContainerPaddingLeft, contentContainerPaddingTop, 0, 0);

        ask_status_tv.setVisibility(askStatusVisible ? VISIBLE : GONE);
        // The ask-status text carries clickable spans built by CommonUtils.getAskStatus, and it
        // needs a link movement method for those spans to receive taps.
        ask_status_tv.setMovementMethod(new LinkTouchMovementMethod2());
        publish_voice_container_rl.setVisibility(publishVoiceContainerVisible ? VISIBLE : GONE);
        file_container_ll.setVisibility(fileContainerVisible ? VISIBLE : GONE);
        publish_images.setVisibility(publishImagesVisible ? VISIBLE : GONE);
        quick_operation_container_ll.setVisibility(quickOperationVisible ? VISIBLE : GONE);
        answer_container_ll.setVisibility(answerContainerVisible ? VISIBLE : GONE);
        comment_container_ll.setVisibility(commentContainerVisible ? VISIBLE : GONE);
        more_comment_container_ll.setVisibility(moreCommentContainerVisible ? VISIBLE : GONE);
        divider.setVisibility(dividerVisible ? VISIBLE : GONE);
        operator_iv.setVisibility(operatorVisible ? VISIBLE : GONE);
        operation_with_name_container_ll.setVisibility(operationWithNameContainerVisible ? VISIBLE : GONE);
        editor_iv.setVisibility(editorVisible ? VISIBLE : GONE);
        send_tv.setVisibility(sendBtnVisible ? VISIBLE : GONE);
        posting_ll.setVisibility(postingVisible ? VISIBLE : GONE);
        red_packets_container_ll.setVisibility(redPacketsVisible ? VISIBLE : GONE);
        delete_tv.setVisibility(GONE);
    }

    /**
     * Ids of posts edited locally. setSendBtnListener uses it to give such posts a posting or
     * failed status, so it has to be set before that call.
     */
    public PostContentView setMyEditIdCacheList(List<String> myEditIdCacheList) {
        this.myEditIdCacheList = myEditIdCacheList;
        return this;
    }

    /**
     * 设置点击时是否当作点击整个帖子处理，并保存对应的监听
     */
    public PostContentView setClickAsPost(boolean clickAsPost, OnPostDetailsClickListener onPostDetailsClickListener) {
        this.clickAsPost = clickAsPost;
        this.onPostDetailsClickListener = onPostDetailsClickListener;
        return this;
    }

    /**
     * 设置 recyclerView 中要用到的数据
     *
     * @param positionInList
     * @param postListData
     */
    public PostContentView bindDataWithRecycler(int positionInList, List<CirclePostDetailsBean> postListData) {
        // Takes the post at positionInList from the list, then runs initData. If the list is null,
        // empty or too short, postDetails keeps whatever it held before. initData then works from
        // the previously bound post, or takes its reset branch if none was ever bound. The list
        // reference is kept so like toggles can write back into the caller's data.
        this.positionInList = positionInList;
        this.postListData = postListData;
        if (postListData != null && !postListData.isEmpty() && postListData.size() > positionInList) {
            this.postDetails = postListData.get(positionInList);
        }
        initData();
        return this;
    }

    private void initData() {
        // Derives every display field from postDetails so the setters need no parsing. Counts and
        // flags arrive as strings: an empty count becomes 0, and a flag is on only for exactly
        // "1". Example: praise count "" gives 0 and "12" gives 12; isTop "1" is true while "0" or
        // "" is false.
        self = Cache.getUserInfo(getContext());
        if (postDetails != null) {
            postUser = postDetails.getUser();
            if (self != null) {
                self.setUserType(postDetails.getCurrentUserType());
            }
            // An empty type counts as 0. Type 1 grants share and comment permission below even
            // when the post itself disallows them.
            selfUserType = self == null || TextUtils.isEmpty(self.getUserType()) ? 0 : Integer.valueOf(self.getUserType());
            circleBean = new CircleBean(postDetails.getCommunityId(), postDetails.getCommunityTitle());
            praiseCount = TextUtils.isEmpty(postDetails.getPraiseCount()) ? 0 : Integer.valueOf(postDetails.getPraiseCount());
            replyCount = TextUtils.isEmpty(postDetails.getReplyCount()) ? 0 : Integer.valueOf(postDetails.getReplyCount());
            isLiked = postDetails.isPraise();
            isTop = !TextUtils.isEmpty(postDetails.getIsTop()) && postDetails.getIsTop().equals("1");
            boolean isEssence = !TextUtils.isEmpty(postDetails.getIsEssence()) && postDetails.getIsEssence().equals("1");
            boolean isCollected = postDetails.isCollection();

            isAllowShare = (postDetails.getIsAllowShare() != null && postDetails.getIsAllowShare().equals("1"))
                    || selfUserType == 1;
            isAllowComment = (postDetails.getIsComment() != null && postDetails.getIsComment().equals("1"))
                    || selfUserType == 1;
            isPostAsk = !TextUtils.isEmpty(postDetails.getCategory()) && postDetails.getCategory().equals("2");
            isAskReply = postDetails.getPostReply() != null;

            // The operator objects need the post's author. With no author both stay null, and the
            // operator button can then never be shown for this bind.
            OperatorCirclePostDao operatorCirclePostDao = postUser == null ? null : new OperatorCirclePostDao(postDetails.getCommunityId(), postUser == null ? null : postUser.getId(), postDetails.getId());
            postInfoOperatorDao = operatorCirclePostDao == null ? null : new PostInfoOperatorDao(isTop, isEssence, isCollected, operatorCirclePostDao, postUser, positionInList);
            if (postInfoOperatorDao != null) {
                postInfoOperatorDao.setCategory(postDetails.getCategory());
            }

            if (CommonUtils.isPostVoice(postDetails) && postDetails.getVideoList() != null && !postDetails.getVideoList().isEmpty()) {
                publishVoiceData = postDetails.getVideoList().get(0);
            } else {
                publishVoiceData = null;
            }

            // Files are kept only when the post grants file access; otherwise fileList is null and
            // setFileClickListener hides the file block. A new list is made so this view works on
            // its own list object.
            if (postDetails.isHaveFileAuthory() && postDetails.getFileList() != null && !postDetails.getFileList().isEmpty()) {
                fileList = new ArrayList<>();
                fileList.addAll(postDetails.getFileList());
            } else {
                fileList = null;
            }

            if (postDetails.getImageList() != null && !postDetails.getImageList().isEmpty()) {
                publishImages = new ArrayList<>();
                publishImages.addAll(postDetails.getImageList());
            } else {
                publishImages = null;
            }

            postReplyBean = postDetails.getPostReply();
            replayUser = postReplyBean == null ? null : postReplyBean.getUser();
            answerVoiceData = postReplyBean == null ? null : postReplyBean.getVideoFile();

            // Playback point, total time and status are stored on the post bean. A row rebound
            // after scrolling therefore resumes its bubble from the saved state instead of
            // DEFAULT.
            currentPublishVoicePoint = postDetails.getCurrentPublishVoicePoint();
            currentAnswerVoicePoint = postDetails.getCurrentAnswerVoicePoint();

            // A positive stored total wins. Otherwise the file duration, in seconds, is scaled to
            // milliseconds: a duration of 12 gives 12000.
            if (postDetails.getPublishVoiceTotalTime() > 0) {
                publishVoiceTotalTime = postDetails.getPublishVoiceTotalTime();
            } else {
                publishVoiceTotalTime = publishVoiceData != null ? publishVoiceData.getFileDuration() * 1000 : 0;
            }

            if (postDetails.getAnswerVoiceTotalTime() > 0) {
                answerVoiceTotalTime = postDetails.getAnswerVoiceTotalTime();
            } else {
                answerVoiceTotalTime = answerVoiceData != null ? answerVoiceData.getFileDuration() * 1000 : 0;
            }

            answerVoiceStatus = postDetails.getAnswerVoiceStatus();
            publishVoiceStatus = postDetails.getPublishVoiceStatus();

            // Categories "4" and "5" show the price block, and "5" adds the unit name after a
            // slash. Current state 1 paints all three price texts red and hides the status image;
            // any other state paints them gray and shows it.
            if ("4".equals(postDetails.getCategory()) || "5".equals(postDetails.getCategory())) {
                price_container_ll.setVisibility(VISIBLE);
                price_tv.setText(String.valueOf(postDetails.getPrice()));
                if ("4".equals(postDetails.getCategory())) {
                    unit_name_tv.setVisibility(GONE);
                } else {
                    unit_name_tv.setVisibility(VISIBLE);
                    unit_name_tv.setText("/" + postDetails.getUnitName());  // 单位，比如次，千克
                }
                price_tv.setTextColor(postDetails.getCurrentState() == 1 ? colorRed : colorGray); // 灰色表示无效
                price_unit_tv.setTextColor(postDetails.getCurrentState() == 1 ? colorRed : colorGray);
                unit_name_tv.setTextColor(postDetails.getCurrentState() == 1? colorRed : colorGray);
                // The market-price line appears only for category "4", and only when
                // CommonUtils.isSamePrice reports that the two prices differ.
                if (!CommonUtils.isSamePrice(postDetails.getPrice(), postDetails.getMarketPrice()) && !"5".equals(postDetails.getCategory())) {
                    original_price_tv.setVisibility(VISIBLE);
                    original_price_tv.setText("原价 " + postDetails.getMarketPrice());  // 服务不显示原价
                } else {
                    original_price_tv.setVisibility(GONE);
                }
                product_status_iv.setVisibility(postDetails.getCurrentState() == 1 ? GONE : VISIBLE);
                sale_count_tv.setText("已售：" + postDetails.getSaleCount());
            } else {
                price_container_ll.setVisibility(GONE);
            }
        } else {
            // With no post, every derived field is reset to its default (status DEFAULT, zero times,
            // null lists), so nothing from a previous row leaks into this one.
            postUser = null;
            circleBean = null;
            praiseCount = 0;
            replyCount = 0;
            isLiked = false;
            isAllowShare = false;
            isAllowComment = false;
            isPostAsk = false;
            isAskReply = false;
            postInfoOperatorDao = null;
            publishVoiceData = null;
            fileList = null;
            publishImages = null;
            postReplyBean = null;
            replayUser = null;
            answerVoiceData = null;
            currentPublishVoicePoint = 0;
            currentAnswerVoicePoint = 0;
            publishVoiceTotalTime = 0;
            answerVoiceTotalTime = 0;
            answerVoiceStatus = VoiceService.DEFAULT;
            publishVoiceStatus = VoiceService.DEFAULT;
            price_container_ll.setVisibility(GONE);
        }
    }

    /**
     * 设置圈子名字和操作栏可见
     */
    public PostContentView setCircleNameAndOperationVisible(boolean visible,
                                                            OnCircleNameClickListener onCircleNameClickListener,
                                                            final OnOperationLikeListener onOperationLikeListener) {
        // The bottom bar needs a circle, and initData builds one only when a post is bound. With
        // no post the bar stays hidden whatever visible says. The like handler matches the quick
        // bar's handler but updates the bottom bar's own views.
        operationWithNameContainerVisible = visible && circleBean != null;
        operation_with_name_container_ll.setVisibility(operationWithNameContainerVisible ? VISIBLE : GONE);
        if (!operationWithNameContainerVisible) {
            return this;
        }

        // Unlike the quick bar, which falls back to a text label, this comment label is left empty
        // when there are no replies.
        String commentString = replyCount > 0 ? "评论" + CommonUtils.getHandledNumberString(replyCount) : "";
        comment_count_tv.setText(commentString);
        if (onOperationLikeListener != null && postDetails != null) {
            // Like toggle. A post with any postStatus (sending or failed) ignores the tap.
            // Otherwise the state flips and the count moves by one, clamped at zero. Both the
            // bound bean and the list entry at positionInList are updated, so a rebind shows the
            // same count. Example: a count of 0 with isLiked true becomes -1 on tap and is clamped
            // to 0.
            bottom_like_ll.setOnClickListener(v -> {
                if (postDetails.getPostStatus() != null) {
                    return;
                }

                isLiked = !isLiked;
                praiseCount = isLiked ? praiseCount + 1 : praiseCount - 1;
                praiseCount = praiseCount < 0 ? 0 : praiseCount;
                if (postDetails != null) {
                    postDetails.setPraise(isLiked);
                    postDetails.setPraiseCount(String.valueOf(praiseCount));
                }
                if (postListData != null && postListData.size() > positionInList) {
                    postListData.get(positionInList).setPraise(isLiked);
                    postListData.get(positionInList).setPraiseCount(String.valueOf(praiseCount));
                }

                bottom_operation_like_iv.setSelected(isLiked);
                bottom_likes_number_tv.setText(praiseCount > 0 ? CommonUtils.getHandledNumberString(praiseCount) : "赞");
                // The listener runs after local state and both beans are updated, so it sees the
                // new like state on the bean it receives.
                onOperationLikeListener.onOperationLike(postDetails, positionInList);
            });
        }
        bottom_likes_number_tv.setText(praiseCount > 0 ? CommonUtils.getHandledNumberString(praiseCount) : "赞");
        bottom_operation_like_iv.setSelected(isLiked);

        circle_name_tv2.setText(circleBean.getTitle());
        if (onCircleNameClickListener != null && circleBean != null) {
            circle_name_tv2.setOnClickListener(v -> {
                onCircleNameClickListener.onCircleNameCLick(circleBean);
            });
        }
        return this;
    }

    /**
     * @param visible 总开关
     */
    public PostContentView setEditorVisible(boolean visible, final OnPostDetailsClickListener onEditorListener) {
        // Only category "0" posts set editorVisible, and the button's visibility follows it.
        editorVisible = visible && postDetails != null
                && postDetails.getCategory().equals("0");
        editor_iv.setVisibility(editorVisible ? VISIBLE : GONE);
        // The click listener is installed only when a post is bound and both onEditorListener and
        // the field set by setClickAsPost are non-null. setClickAsPost therefore has to run first
        // for the editor button to respond.
        if (postDetails != null && onPostDetailsClickListener != null && onEditorListener != null) {
            editor_iv.setOnClickListener(v -> {
                onEditorListener.onPostDetailsClick(postDetails, positionInList);
            });
        }
        return this;
    }

    /**
     * 设置发表状态时显示的按钮,成功失败显示的按钮
     */
    public PostContentView setSendBtnListener(final OnPostDetailsClickListener onSendPostListener,
                                              final OnPostDetailsClickListener onResendPostListener) {

        // 判断idcache
        if (postDetails.getPostStatus() == null && myEditIdCacheList != null && !myEditIdCacheList.isEmpty() &&
                myEditIdCacheList.contains(postDetails.getId())) {
            // A locally edited post with no status gets one from PostingIdCache: "0" while its id
            // is still posting and "1" otherwise. The status is written into the bean, so later
            // binds skip this lookup.
            postDetails.setPostStatus(PostingIdCache.isPosting(postDetails.getId()) ? "0" : "1");
        }
        // Status "1" shows the send and delete buttons, and status "0" shows the posting progress
        // row. Null or any other value shows neither.
        sendBtnVisible = postDetails != null && "1".equals(postDetails.getPostStatus());
        postingVisible = postDetails != null && "0".equals(postDetails.getPostStatus());
        delete_tv.setVisibility(sendBtnVisible ? VISIBLE : GONE);
        posting_ll.setVisibility(postingVisible ? VISIBLE : GONE);
        send_tv.setVisibility(sendBtnVisible ? VISIBLE : GONE);
        if (sendBtnVisible || postingVisible) {
            // 如果显示发送失败和发表中，则强制隐藏修改和操作按钮
            editorVisible = false;
            operatorVisible = false;
            editor_iv.setVisibility(GONE);
            operator_iv.setVisibility(GONE);
        }
        if (sendBtnVisible && onSendPostListener != null) {
            send_tv.setOnClickListener(v -> {
                onSendPostListener.onPostDetailsClick(postDetails, positionInList);
            });
        }
        if (sendBtnVisible && onResendPostListener != null) {
            delete_tv.setOnClickListener(v -> {
                onResendPostListener.onPostDetailsClick(postDetails, positionInList);
            });
        }

        // 进度条动画
        if (postAnim != null) {
            // The previous looping animator is detached and cancelled first. Without this, a
            // rebound row would keep driving its progress bar from the old animator.
            postAnim.removeAllUpdateListeners();
            if (postAnim.isRunning()) {
                postAnim.cancel();
            }
        }
        if (postingVisible) { // 如果显示发表中，则开启循环进度动画
            posting_pb.setProgress(0);
            // Loops from 0 to 100 every 2000 ms with no end. Each value is posted to the view's
            // queue before it reaches the progress bar. It runs until the next call here or until
            // recycler.
            postAnim = ValueAnimator.ofInt(0, 100);
            postAnim.setDuration(2000);
            postAnim.setRepeatCount(ValueAnimator.INFINITE);
            postAnim.addUpdateListener(animation -> {
                int level = (int) animation.getAnimatedValue();
                post(() -> {
                    posting_pb.setProgress(level);
                });
            });
            postAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            postAnim.start();
        }

        return this;
    }

    /**
     * 该方法是显示发布者头像和名字设置监听
     */
    public PostContentView setPublisherClickListener(final OnUserClickListener onPublisherClickListener) {
        // Fills the header from the bound post. With no post, the avatar loader gets a null logo,
        // and the name and time are set to null.
        Configure.getAvatarLoader().displayImage(getContext().getApplicationContext(), postUser == null ? null : postUser.getLogo(), publisher_avatar_iv);
        publisher_name_tv.setText(getPostUserName());
        top_iv.setVisibility(isTop ? VISIBLE : GONE);
        publish_time_tv.setText(postDetails == null ? null : postDetails.getCreateTime());
        if (onPublisherClickListener != null && postUser != null && postUser.getId() != null) {
            // For category "2" posts flagged anonymous, both listeners are still installed but
            // ignore taps, so the author's id never reaches the callback.
            boolean isAnonymous = !TextUtils.isEmpty(postDetails.getCategory())
                    && postDetails.getCategory().equals("2")
                    && !TextUtils.isEmpty(postDetails.getAskIsAnonymous()) && postDetails.getAskIsAnonymous().equals("1");
            publisher_avatar_iv.setOnClickListener(v -> {
                if (!isAnonymous) {
                    onPublisherClickListener.onAvatarClick(postUser.getId(), postDetails == null ? null : postDetails.getCommunityId());
                }
            });
            publisher_name_tv.setOnClickListener(v -> {
                if (!isAnonymous) {
                    onPublisherClickListener.onAvatarClick(postUser.getId(), postDetails == null ? null : postDetails.getCommunityId());
                }
            });
        }
        return this;
    }

    /**
     * 隐藏置顶标识
     */
    public PostContentView hideTopView() {
        // Must run after setPublisherClickListener, which shows the top mark again for a top post.
        top_iv.setVisibility(GONE);
        return this;
    }

    /**
     * 设置操作按钮在绑定后设置
     */
    public PostContentView setOnOperatorVisible(boolean visible, final OnOperatorClickListener onOperatorClickListener) {
        // The button needs a caller listener and an operator data object, and the latter exists
        // only when the post has an author.
        operatorVisible = visible && onOperatorClickListener != null && postInfoOperatorDao != null;
        if (!operatorVisible) {
            operator_iv.setVisibility(GONE);
            return this;
        }

        // 添加用户类型判定
        boolean isSelf = postInfoOperatorDao.getUserBean() != null && Cache.getUserInfo(getContext()) != null && postInfoOperatorDao.getUserBean().getUserId().equals(Cache.getUserInfo(getContext()).getUserId());
        // Empty user types on either side count as 0, the same as in initData.
        int currentUserType = Cache.getUserInfo(getContext()) == null || TextUtils.isEmpty(Cache.getUserInfo(getContext()).getUserType()) ? 0 : Integer.valueOf(Cache.getUserInfo(getContext()).getUserType());
        int userType = postInfoOperatorDao.getUserBean() == null || TextUtils.isEmpty(postInfoOperatorDao.getUserBean().getUserType()) ? 0 : Integer.valueOf(postInfoOperatorDao.getUserBean().getUserType());
        boolean isAdvert = "6".equals(postDetails.getCategory());
        // Visibility rule: the button shows for the author, or for a viewer of type 1 or 2 when
        // the author's type is not 1, and never for category "6". Example: a viewer of type 2 on a
        // type-1 author's post, not their own, sees nothing; a viewer of type 1 on a type-0
        // author's post sees the button.
        isSelf = isSelf || (currentUserType == 1 || currentUserType == 2) && userType != 1;
        operatorVisible = operatorVisible && isSelf && !isAdvert;

        operator_iv.setVisibility(operatorVisible ? VISIBLE : GONE);
        if (!operatorVisible) {
            return this;
        }

        if (onOperatorClickListener != null && postInfoOperatorDao != null) {
            operator_iv.setOnClickListener(v -> {
                onOperatorClickListener.onOperatorClick(postInfoOperatorDao, postDetails, isAllowShare);
            });
        }

        return this;
    }

    /**
     * 该方法用于显示问题，表现方法就是在标题（正文）前面添加一些内容
     *
     * @param onQuestionerClickListener
     */
    public PostContentView setQuestionerClickListener(final OnUserClickListener onQuestionerClickListener) {
        // CommonUtils.getAskStatus returns null when there is nothing to show. The line is then
        // hidden and the body text gets bigDividerMargin as its top margin; when the line shows,
        // that margin is 0.
        SpannableString askStatusSp = CommonUtils.getAskStatus(postDetails, onQuestionerClickListener, self, colorHighLight, colorHint);
        askStatusVisible = askStatusSp != null;
        ask_status_tv.setVisibility(askStatusVisible ? VISIBLE : GONE);
        if (askStatusVisible) {
            ask_status_tv.setText(askStatusSp);
        }
        ((LinearLayout.LayoutParams) expand_text_view.getLayoutParams()).topMargin = askStatusVisible ? 0 : bigDividerMargin;
        return this;
    }

    /**
     * 设置、绑定 title+content 题主问题描述，这里提供了对应的点击监听
     */
    public PostContentView updatePublishContent(final OnUserClickListener onContentPalyerClickListener,
                                                final OnContentLabelClickListener onContentLabelClickListener,
                                                final OnContentUrlClickListener onContentUrlClickListener,
                                                final OnPostDetailsClickListener onImageClickListener,
                                                final OnPostContentCopyListener onPostContentCopyListener) {

        // Category "6" replaces the body text with a red-packet card; any other category shows the
        // expandable text. Each path sets the other block's visibility as well, so a recycled row
        // switches between the two forms correctly.
        boolean isPostRedPackets = isPostRedPackets();
        if (isPostRedPackets) {
            expand_text_view.setVisibility(GONE);
            redPacketsVisible = true;
            red_packets_container_ll.setVisibility(VISIBLE);
            // Any state other than 0 marks the card and icon selected. States 0 to 3 each have a
            // status text; any other value leaves the text null.
            red_packets_container_ll.setSelected(postDetails.getRedPacketState() != 0);
            red_packets_iv.setSelected(postDetails.getRedPacketState() != 0);
            red_packets_title_tv.setText(postDetails.getTitle());  // 标题

            String redPToast = null;
            switch (postDetails.getRedPacketState()) {
                case 0:
                    redPToast = "点击领取红包";
                    break;
                case 1:
                    redPToast = "红包已领取";
                    break;
                case 2:
                    redPToast = "红包已被领完";
                    break;
                case 3:
                    redPToast = "红包已过期";
                    break;
            }
            red_packets_status_tv.setText(redPToast);

            // Uses the listener saved by setClickAsPost rather than a parameter, so without that
            // call a tap on the card does nothing.
            red_packets_container_ll.setOnClickListener(v -> {
                if (onPostDetailsClickListener != null) {
                    onPostDetailsClickListener.onPostDetailsClick(postDetails, positionInList);
                }
            });

        } else {
            redPacketsVisible = false;
            red_packets_container_ll.setVisibility(GONE);
            expand_text_view.setVisibility(VISIBLE);
            // Links, labels, images and copy actions in the body are handled inside the expandable
            // view. clickAsPost tells it whether a tap on the text counts as opening the post.
            expand_text_view.updateText4RecyclerView(CommonUtils.getPostContent(postDetails), positionInList,
                    onContentPalyerClickListener, onContentLabelClickListener, onContentUrlClickListener, onImageClickListener, postDetails, clickAsPost, onPostContentCopyListener);
        }
        return this;
    }

    private boolean isPostRedPackets() {
        return postDetails != null && "6".equals(postDetails.getCategory());
    }

    /**
     * 设置、绑定 语音问题，这里提供了对应的点击监听
     */
    public PostContentView updatePublishVoiceListener(final OnPlayVoiceListener onPlayPublishVoiceListener,
                                                      final OnPauseVoiceListener onPausePublishVoiceListener,
                                                      final OnRestartVoiceListener onRestartPublishVoiceListener) {
        // The bubble shows only for voice posts that have a voice file. The listeners are stored
        // in fields because onClick, bound by ButterKnife, reads them later.
        publishVoiceContainerVisible = publishVoiceData != null;
        publish_voice_container_rl.setVisibility(publishVoiceContainerVisible ? VISIBLE : GONE);
        if (!publishVoiceContainerVisible) {
            return this;
        }

        this.onPlayPublishVoiceListener = onPlayPublishVoiceListener;
        this.onPausePublishVoiceListener = onPausePublishVoiceListener;
        this.onRestartPublishVoiceListener = onRestartPublishVoiceListener;

        // The loading spinner is hidden once a total of at least one second is known. The label
        // truncates to whole seconds: 2500 ms gives 2, shown as 00:02, and 12000 ms gives 00:12.
        if (publishVoiceTotalTime / 1000.0F >= 1.0F) {
            view_loading.setVisibility(View.GONE);
        }
        publish_voice_time_tv.setText(getStringTime(Float.valueOf(publishVoiceTotalTime / 1000.0F).intValue()));
        // Draws the bubble for the status that initData restored from the bean.
        setPublishVoiceStatus();
        return this;
    }

    /**
     * 显示文件，设置监听
     */
    public PostContentView setFileClickListener(final OnFileContainerClickListener onFileContainerClickListener) {
        // The block shows only when the post grants file access and has files. The listener is
        // skipped for posts with any postStatus, so the files of an unsent post cannot be opened.
        fileContainerVisible = postDetails != null && postDetails.isHaveFileAuthory() && fileList != null && !fileList.isEmpty();
        file_container_ll.setVisibility(fileContainerVisible ? VISIBLE : GONE);
        if (!fileContainerVisible) {
            return this;
        }

        if (onFileContainerClickListener != null && fileList != null && !fileList.isEmpty() &&
                postDetails.getPostStatus() == null) {
            file_container_ll.setOnClickListener(v -> {
                onFileContainerClickListener.onFileContainerClick(postDetails, fileList);
            });
        }

        if (fileList != null && !fileList.isEmpty()) {
            // The icon comes from the first file's type alone. The total size is the sum of each
            // file's size string parsed as an int, formatted by CommonUtils.getFileSize.
            first_file_type_iv.setImageResource(CommonUtils.getFileTypeImageResources(fileList.get(0).getFileType()));
            int fileSize = 0;
            for (FileBean f : fileList) {
                fileSize += Integer.valueOf(f.getFileSize());
            }
            file_size_tv.setText(CommonUtils.getFileSize(fileSize));
            file_number_tv.setText(fileList.size() + "个文件");
        }
        return this;
    }

    /**
     * Both sizes are computed on first use and then cached for the life of this view instance.
     */
    int imageSingleSize = 0;
    int imageSize = 0;

    /**
     * 显示图片，点击监听交给图片适配器
     */
    public PostContentView setImagesClickListener(final OnImageClickListener onImageClickListener) {
        publishImagesVisible = publishImages != null && !publishImages.isEmpty();
        publish_images.setVisibility(publishImagesVisible ? VISIBLE : GONE);
        if (!publishImagesVisible) {
            return this;
        }
        // Each grid cell is a third of the screen width after removing the content left padding
        // and two gaps. Example: screen 1080, padding 90 and gap 10 give (1080 - 90 - 20) / 3 =
        // 323 px.
        if (imageSize == 0) {
            imageSize = (ScreenUtils.getScreenWidth(getContext()) - contentContainerPaddingLeft
                    - getResources().getDimensionPixelOffset(R.dimen.image_gap) * 2) / 3;
        }

        // One image uses a single column sized from the image's aspect ratio within a 200 dp box.
        // Four images form a 2 x 2 grid exactly two cells plus one gap wide, for example 2 * 323 +
        // 10 = 656. Any other count uses three columns at full width.
        if (publishImages.size() == 1) {
            publish_images.setNumColumns(1);
            FileBean imageFile = publishImages.get(0);
            int width = 0;
            int height = 0;
            if (imageSingleSize == 0) {
                imageSingleSize = ScreenUtils.dp2px(getContext(), 200);
            }
            // Without known dimensions the image is shown as a square. Otherwise it is first
            // scaled to the box width, and if that makes it taller than the box it is scaled to
            // the box height instead. Example with a 600 px box: 1200x800 gives 600x400, and
            // 600x1200 gives 300x600.
            if (imageFile.getImageWidth() == 0 || imageFile.getImageHeight() == 0) {
                width = imageSingleSize;
                height = width;
            } else {
                float spaceMultiplication = imageSingleSize / (float) imageFile.getImageWidth();
                if (imageSingleSize < (int) (spaceMultiplication * imageFile.getImageHeight())) {
                    // 按宽缩放后高度超出时，改为按高度缩放
                    height = imageSingleSize;
                    width = (int) (imageSingleSize / (float) imageFile.getImageHeight() * imageFile.getImageWidth());
                } else {
                    width = imageSingleSize;
                    height = (int) (spaceMultiplication * imageFile.getImageHeight());
                }
            }
            publish_images.getLayoutParams().width = width;
            publish_images.setAdapter(new MyGridViewImgAdapter(publishImages, onImageClickListener, width, height));
        } else if (publishImages.size() == 4) {
            publish_images.setNumColumns(2);
            publish_images.getLayoutParams().width = 2 * imageSize + getResources().getDimensionPixelOffset(R.dimen.image_gap);
            publish_images.setAdapter(new MyGridViewImgAdapter(publishImages, onImageClickListener, imageSize));
        } else {
            publish_images.setNumColumns(3);
            publish_images.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            publish_images.setAdapter(new MyGridViewImgAdapter(publishImages, onImageClickListener, imageSize));
        }
        return this;
    }

    /**
     * @param visible
     * @param onOperationShareListener
     * @param onOperationLikeListener
     * @param onOperationCommentListener
     */
    public PostContentView setQuickOperationContainerVisible(boolean visible,
                                                             final OnOperationShareListener onOperationShareListener,
                                                             final OnOperationLikeListener onOperationLikeListener,
                                                             final OnOperationCommentListener onOperationCommentListener) {
        // 快捷操作栏设置显示的状态
        quickOperationVisible = visible && postDetails != null && (!isPostAsk || isAskReply);
        // For category "2" posts the bar shows only once a reply exists. Other posts show it
        // whenever a post is bound and visible is true.
        quick_operation_container_ll.setVisibility(quickOperationVisible ? VISIBLE : GONE);
        if (!quickOperationVisible) {
            return this;
        }

        // The share listener is installed when sharing is allowed, but the share icon is set to
        // GONE further down in every case.
        if (onOperationShareListener != null && postDetails != null && isAllowShare) {
            operation_share_iv.setOnClickListener(v -> {
                onOperationShareListener.onOperationShare(postDetails);
            });
        }

        if (onOperationLikeListener != null && postDetails != null) {
            // Same like toggle as the bottom bar. It is ignored for posts with a postStatus,
            // clamped at zero, written back to the bean and the list entry, and then reported.
            operation_like_ll.setOnClickListener(v -> {
                if (postDetails.getPostStatus() != null) {
                    return;
                }

                isLiked = !isLiked;
                praiseCount = isLiked ? praiseCount + 1 : praiseCount - 1;
                praiseCount = praiseCount < 0 ? 0 : praiseCount;
                if (postDetails != null) {
                    postDetails.setPraise(isLiked);
                    postDetails.setPraiseCount(String.valueOf(praiseCount));
                }
                if (postListData != null && postListData.size() > positionInList) {
                    postListData.get(positionInList).setPraise(isLiked);
                    postListData.get(positionInList).setPraiseCount(String.valueOf(praiseCount));
                }

                operation_like_iv.setSelected(isLiked);
                likes_number_tv.setText(praiseCount > 0 ? CommonUtils.getHandledNumberString(praiseCount) : "赞");
                onOperationLikeListener.onOperationLike(postDetails, positionInList);
            });
        }
        likes_number_tv.setText(praiseCount > 0 ? CommonUtils.getHandledNumberString(praiseCount) : "赞");
        comment_number_tv.setText(replyCount > 0 ? CommonUtils.getHandledNumberString(replyCount) : "评论");

        operation_like_iv.setSelected(isLiked);
        operation_share_iv.setVisibility(GONE); // 隐藏分享按钮
        // The comment button shows only when comments are allowed, and initData also grants that
        // to user type 1.
        operation_comment_ll.setVisibility(isAllowComment ? VISIBLE : GONE);
        if (onOperationCommentListener != null && postDetails != null && isAllowComment) {
            operation_comment_ll.setOnClickListener(v -> {
                onOperationCommentListener.onOperationComment(postDetails, positionInList);
            });
        }
        return this;
    }

    public void setView_count_ll(int flag, String num) {
        // flag is a View visibility constant. The count text is written only when the flag is
        // VISIBLE, so a hidden counter keeps its old text.
        view_count_ll.setVisibility(flag);
        if (flag == View.VISIBLE) {
            view_count_tv.setText(num);
        }
    }

    /**
     * 设置、绑定 回答标签的数据和监听
     */
    public PostContentView updateAnswerContent(final OnUserClickListener onAnswererClickListener, // 公用头像点击事件
                                               final OnAnswerPayListener onAnswerPayListener,
                                               final OnPlayVoiceListener onPlayAnswerVoiceListener,
                                               final OnPauseVoiceListener onPauseAnswerVoiceListener,
                                               final OnRestartVoiceListener onRestartAnswerVoiceListener,
                                               final OnPostDetailsClickListener onAnswerImageClickListener,
                                               final OnPostContentCopyListener onAnswerContentCopyListener) {
        // The block shows only when the post has a reply. A reply without a voice URL is shown as
        // text: free when its show status is not 3, and as a paid peek when it is 3. A reply with
        // a voice URL goes to the voice bubble, which receives the same permission flag.
        answerContainerVisible = postReplyBean != null;
        answer_container_ll.setVisibility(answerContainerVisible ? VISIBLE : GONE);
        if (!answerContainerVisible) {
            return this;
        }


        if (postReplyBean != null) {
            boolean hasVideo = postReplyBean.getVideoFile() != null
                    && postReplyBean.getVideoFile().getFileUrl() != null;
            boolean canAnswerListen = postReplyBean.getShowStatus() != 3;

            if (!hasVideo) {
                if (canAnswerListen) {
                    updateFreeTextAnswer(onAnswererClickListener, onAnswerImageClickListener, onAnswerContentCopyListener);
                } else {
                    updatePayTextAnswer(onAnswererClickListener, onAnswerPayListener);
                }
            } else {
                updateRecyclerViewReplyVoice(onAnswererClickListener, canAnswerListen, onAnswerPayListener, onPlayAnswerVoiceListener, onPauseAnswerVoiceListener, onRestartAnswerVoiceListener);
            }
        }


        return this;
    }

    private void updateFreeTextAnswer(final OnUserClickListener onAnswererClickListener,
                                      final OnPostDetailsClickListener onAnswerImageClickListener,
                                      final OnPostContentCopyListener onAnswerContentCopyListener) {
        // Free text answer: shows the full reply text with trailing line breaks removed, and hides
        // the voice and peek bubbles.
        answer_voice_container_bl.setVisibility(GONE);
        peek_answer_container_bl.setVisibility(GONE);
        answer_text_container_bl.setVisibility(VISIBLE);

        Configure.getAvatarLoader().displayImage(getContext(), replayUser == null ? null : replayUser.getLogo(), answerer_avatar_iv);
        answer_text_tv.updateForRecyclerView(CommonUtils.removeEndLineBreak(postReplyBean.getTitle()), positionInList, postListData,
                onAnswerImageClickListener, onAnswerContentCopyListener);
        if (onAnswererClickListener != null) {
            answerer_avatar_iv.setOnClickListener(v -> {
                // Passes the replier's user id and the post's community id, or a null community id
                // when no post is bound.
                onAnswererClickListener.onAvatarClick(replayUser.getUserId(), postDetails == null ? null : postDetails.getCommunityId());
            });
        }
    }

    /**
     * Paid text answer: only the reply's character count is shown, followed by a unit label. A tap
     * on the peek bubble reports onAnswerPay with isText true.
     */
    private void updatePayTextAnswer(final OnUserClickListener onAnswererClickListener, final OnAnswerPayListener onAnswerPayListener) {
        int textNum = 0;
        if (postReplyBean != null && postReplyBean.getTitle() != null) {
            textNum = postReplyBean.getTitle().length();
        }

        answer_voice_container_bl.setVisibility(GONE);
        peek_answer_container_bl.setVisibility(VISIBLE);
        answer_text_container_bl.setVisibility(GONE);

        Configure.getAvatarLoader().displayImage(getContext(), replayUser == null ? null : replayUser.getLogo(), answerer_avatar_iv);
        answer_text_number_tv.setText(textNum + "字");
        if (onAnswerPayListener != null && postDetails != null) {
            peek_answer_container_bl.setOnClickListener(v -> {
                onAnswerPayListener.onAnswerPay(postDetails, positionInList, true);
            });
        }
        if (onAnswererClickListener != null) {
            answerer_avatar_iv.setOnClickListener(v -> {
                onAnswererClickListener.onAvatarClick(replayUser.getUserId(), postDetails == null ? null : postDetails.getCommunityId());
            });
        }
    }

    private void updateRecyclerViewReplyVoice(final OnUserClickListener onAnswererClickListener, // 公用头像点击事件
                                              boolean canAnswerListen,
                                              final OnAnswerPayListener onAnswerPayListener,
                                              final OnPlayVoiceListener onPlayAnswerVoiceListener,
                                              final OnPauseVoiceListener onPauseAnswerVoiceListener,
                                              final OnRestartVoiceListener onRestartAnswerVoiceListener) {
        // Voice answer: shows the duration label and colors the bubble blue when listening is
        // allowed, green when it is not. The status text comes from the reply's show status:
        // values 1, 2 and 3 each have a text, and any other value keeps the default that 3 uses.
        // The playback state is drawn only when listening is allowed.
        answer_voice_container_bl.setVisibility(VISIBLE);
        peek_answer_container_bl.setVisibility(GONE);
        answer_text_container_bl.setVisibility(GONE);
        Configure.getAvatarLoader().displayImage(getContext(), replayUser == null ? null : replayUser.getLogo(), answerer_avatar_iv);
        if (onAnswererClickListener != null) {
            answerer_avatar_iv.setOnClickListener(v -> {
                onAnswererClickListener.onAvatarClick(replayUser.getUserId(), postDetails == null ? null : postDetails.getCommunityId());
            });
        }
        // Stored because onClick reads this field to choose between asking to pay and handling
        // playback.
        this.canAnswerListen = canAnswerListen;
        this.onAnswerPayListener = onAnswerPayListener;

        this.onPlayAnswerVoiceListener = onPlayAnswerVoiceListener;
        this.onPauseAnswerVoiceListener = onPauseAnswerVoiceListener;
        this.onRestartAnswerVoiceListener = onRestartAnswerVoiceListener;
        answer_voice_time_tv.setText(getStringTime(Float.valueOf(answerVoiceTotalTime / 1000.0F).intValue()));
        answer_voice_container_bl.setBgColor(ContextCompat.getColor(getContext(), canAnswerListen ? R.color.backgroundBlue : R.color.color_green));
        answer_voice_anim_iv.setImageResource(R.mipmap.icon_voice_dynamic_white_03);
        String answerVoiceStatus = "1元偷偷听";
        if (postReplyBean != null) {
            switch (postReplyBean.getShowStatus()) {
                case 1:
                    answerVoiceStatus = "点击播放";
                    break;
                case 3:
                    answerVoiceStatus = "1元偷偷听";
                    break;
                case 2:
                    answerVoiceStatus = "限时免费听";
                    break;
            }
        }
        answer_voice_status_tv.setText(answerVoiceStatus);
        if (canAnswerListen) {
            setAnswerVoiceStatus();
        }
    }

    /**
     * Fills the four comment views from the post's comment list and shows the view-all row when
     * replyCount exceeds 4. Each comment becomes one string plus character ranges for the author,
     * the addressee, an optional private marker and an optional image label. The comment view
     * turns these ranges into clickable spans.
     */
    public PostContentView setCommentContainer(final OnUserClickListener onUserClickListener,
                                               final OnCommentClickListener onCommentClickListener,
                                               final OnCommentLongClickListener onCommentLongClickListener,
                                               final OnPostDetailsClickListener onPostDetailsClickListener,
                                               final OnContentUrlClickListener onContentUrlClickListener,
                                               final OnImageClickListener onImageClickListener) {
        commentContainerVisible = postDetails != null && postDetails.getCommentList() != null && !postDetails.getCommentList().isEmpty();
        comment_container_ll.setVisibility(commentContainerVisible ? VISIBLE : GONE);
        // Uses the server reply count, not the list size: a post listing 3 comments but with
        // replyCount 7 still shows the row.
        moreCommentContainerVisible = commentContainerVisible && replyCount > 4;
        more_comment_container_ll.setVisibility(moreCommentContainerVisible ? VISIBLE : GONE);
        if (!commentContainerVisible) {
            return this;
        }

        // 获取匿名用户的用户id
        boolean isAnonymous = !TextUtils.isEmpty(postDetails.getCategory()) && postDetails.getCategory().equals("2")
                && !TextUtils.isEmpty(postDetails.getAskIsAnonymous()) && postDetails.getAskIsAnonymous().equals("1");
        // For anonymous category "2" posts, the author's user id is handed to every comment view
        // so it can treat that user as anonymous.
        String anonymousId = isAnonymous ? postDetails.getUser() == null ? null : postDetails.getUser().getUserId() : null;

        for (int i = 0; i < commentTvList.size(); i++) {
            if (postDetails.getCommentList().size() > i) {
                commentTvList.get(i).setVisibility(VISIBLE);
                final CommentBean commentBean = postDetails.getCommentList().get(i);
                UserBean toUserBean = commentBean.getToUser();
                UserBean userBean = commentBean.getUser();
                boolean isPrivate = "1".equals(commentBean.getIsPrivate());
                String comment = null;
                String nickName, toNickName;
                Expandable4CommentTextView.UserRange userRange, toUserRange, imageRange, privatedRange = null;
                // Reply form: author, a two-character connector, addressee, a full-width colon,
                // then markers and the title. Offsets are computed from these literal lengths, so
                // any change to the connector or markers must also change the ranges. Example with
                // nicknames "abc" and "de": author 0-3, addressee 5-7, colon at 7, private marker
                // 8-9.
                if (toUserBean != null) {
                    nickName = userBean.getUserNickname() == null ? "" : userBean.getUserNickname();
                    toNickName = toUserBean.getUserNickname() == null ? "" : toUserBean.getUserNickname();
                    String text;
                    if (isPrivate) {
                        privatedRange = new Expandable4CommentTextView.UserRange(
                                nickName.length() + 3 + toNickName.length(),
                                nickName.length() + 4 + toNickName.length(),
                                null);
                    }
                    // With an image, the four-character image label follows the colon and markers.
                    // For the example names, a private comment has markers at 8 and 9 and the
                    // label at 10-14. A public one still has one marker at 8, with the label at
                    // 9-13.
                    if (!TextUtils.isEmpty(commentBean.getReplyImage())) {
                        if (isPrivate) {
                            // 评论回复张三 ：[图片]
                            text = nickName + "回复" + toNickName + "：■■查看图片" + commentBean.getTitle();
                            imageRange = new Expandable4CommentTextView.UserRange(
                                    nickName.length() + 5 + toNickName.length(),
                                    nickName.length() + 9 + toNickName.length(),
                                    commentBean.getReplyImage());
                        } else {
                            text = nickName + "回复" + toNickName + "：■查看图片" + commentBean.getTitle();
                            imageRange = new Expandable4CommentTextView.UserRange(
                                    nickName.length() + 4 + toNickName.length(),
                                    nickName.length() + 8 + toNickName.length(),
                                    commentBean.getReplyImage());
                        }
                    } else {
                        if (isPrivate) {
                            text = nickName + "回复" + toNickName + "：■" + commentBean.getTitle();
                        } else {
                            text = nickName + "回复" + toNickName + "：" + commentBean.getTitle();
                        }
                        imageRange = null;
                    }
                    comment = text;
                    userRange = new Expandable4CommentTextView.UserRange(0, nickName.length(), userBean.getUserId());
                    toUserRange = new Expandable4CommentTextView.UserRange(nickName.length() + 2,
                            nickName.length() + 2 + toNickName.length(), toUserBean.getUserId());
                } else if (userBean != null) {
                    // Plain form: author, colon, markers, title. For "abc": author 0-3 and colon
                    // at 3, with the private marker at 4-5. The image label sits at 6-10 when
                    // private and at 5-9 when public.
                    nickName = userBean.getUserNickname() == null ? "" : userBean.getUserNickname();
                    if (isPrivate) {
                        privatedRange = new Expandable4CommentTextView.UserRange(nickName.length() + 1, nickName.length() + 2, null);
                    }
                    String text;
                    if (!TextUtils.isEmpty(commentBean.getReplyImage())) {
                        if (isPrivate) {
                            // 张三 ：[图片]
                            text = nickName + "：■■查看图片" + commentBean.getTitle();
                            imageRange = new Expandable4CommentTextView.UserRange(nickName.length() + 3,
                                    nickName.length() + 7, commentBean.getReplyImage());
                        } else {
                            text = nickName + "：■查看图片" + commentBean.getTitle();
                            imageRange = new Expandable4CommentTextView.UserRange(nickName.length() + 2,
                                    nickName.length() + 6, commentBean.getReplyImage());
                        }
                    } else {
                        if (isPrivate) {
                            text = nickName + "：■" + commentBean.getTitle();
                        } else {
                            text = nickName + "：" + commentBean.getTitle();
                        }
                        imageRange = null;
                    }
                    comment = text;
                    userRange = new Expandable4CommentTextView.UserRange(0, nickName.length(), userBean.getUserId());
                    toUserRange = null;
                } else {
                    // A comment with neither user gets null text and no ranges, yet its view is
                    // still made visible and updated.
                    userRange = null;
                    toUserRange = null;
                    imageRange = null;
                }

                // Each flag is true when its field is anything other than "1". Both are passed to
                // the comment view as they are.
                boolean isCommentAnonymous = !"1".equals(commentBean.getIsAnonymous());
                boolean isCommentToUserAnonymous = !"1".equals(commentBean.getIsToUserAnonymous());
                commentTvList.get(i).updateForRecyclerView(comment, postListData, positionInList, i,
                        onUserClickListener, onCommentClickListener, userRange, toUserRange,
                        imageRange, onImageClickListener, onPostDetailsClickListener, isAllowComment,
                        anonymousId, privatedRange, isCommentAnonymous, isCommentToUserAnonymous, onContentUrlClickListener);
                if (onCommentLongClickListener != null) {
                    // finalI pins the loop index for the lambda. The long press reports the
                    // comment's index among the four views.
                    final int finalI = i;
                    commentTvList.get(i).setOnLongClickListener(v -> {
                        onCommentLongClickListener.onCommentLongClick(commentBean, positionInList, finalI);
                        return true;
                    });
                }
            } else {
                commentTvList.get(i).setVisibility(GONE);
            }
        }

        if (!moreCommentContainerVisible) {
            return this;
        }

        // The row text embeds the full server reply count, not the number of comments shown.
        more_comment_tv.setText("查看全部" + replyCount + "条评论");
        if (onPostDetailsClickListener != null && postDetails != null) {
            more_comment_container_ll.setOnClickListener(v -> {
                onPostDetailsClickListener.onPostDetailsClick(postDetails, positionInList);
            });
        }
        return this;
    }

    /**
     * 根据最下方可见的区块调整分割线的上边距
     */
    public PostContentView analysisDividerMargin() {
        // The nested ternary picks the lowest visible block in this order: more comments,
        // comments, answer, quick bar, name bar. Only the two operation bars give the divider a
        // margin of 0; any other block, or none, gives bigDividerMargin. The flags are the ones
        // the setters last wrote, so call this after them.
        int normalMargin = 0;
        switch (moreCommentContainerVisible ? R.id.more_comment_container_ll :
                commentContainerVisible ? R.id.comment_container_ll :
                        answerContainerVisible ? R.id.answer_container_ll :
                                quickOperationVisible ? R.id.quick_operation_container_ll :
                                        operationWithNameContainerVisible ? R.id.operation_with_name_container_ll : View.NO_ID) {
            case R.id.answer_container_ll:
            case R.id.comment_container_ll:
            case R.id.more_comment_container_ll:
                normalMargin = bigDividerMargin;
                break;
            case R.id.operation_with_name_container_ll:
            case R.id.quick_operation_container_ll:
                normalMargin = 0;
                break;
            default:
                normalMargin = bigDividerMargin;
                break;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) divider.getLayoutParams();
        lp.setMargins(0, normalMargin, 0, 0);
        divider.setLayoutParams(lp);
        return this;
    }

    @OnClick({R.id.publish_voice_container_rl, R.id.answer_voice_container_bl})
    public void onClick(View v) {
        // ButterKnife binds this to both voice bubbles. With clickAsPost, the post-click listener
        // fires first and the voice handling still runs afterwards.
        if (clickAsPost) {
            if (onPostDetailsClickListener != null) {
                onPostDetailsClickListener.onPostDetailsClick(this.postDetails, positionInList);
            }
        }
        switch (v.getId()) {
            case R.id.publish_voice_container_rl:
                // Publish voice state machine on click: DEFAULT/PREPARING/STOP/COMPLETE start
                // playback, PLAYING/RESTART pause, PAUSE resumes. Any other value does nothing.
                if (publishVoiceStatus == VoiceService.DEFAULT || publishVoiceStatus == VoiceService.PREPARING || publishVoiceStatus == VoiceService.STOP || publishVoiceStatus == VoiceService.COMPLETE) {
                    if (onPlayPublishVoiceListener != null && publishVoiceData != null) {
                        // Starts the loading frame animation from the spinner's background before
                        // asking the caller to play; updatePublishVoiceListener hides the spinner
                        // again once a total time is known. The body text is passed as the text of
                        // the last played voice.
                        AnimationDrawable loadingAnim = (AnimationDrawable) view_loading.getBackground();
                        loadingAnim.start();
                        view_loading.setVisibility(View.VISIBLE);
                        onPlayPublishVoiceListener.onPlayVoice(publishVoiceData, positionInList, postDetails.getId(), postDetails.getCommunityId(), expand_text_view.getText());
                    }
                } else if (publishVoiceStatus == VoiceService.PLAYING || publishVoiceStatus == VoiceService.RESTART) {
                    if (onPausePublishVoiceListener != null) {
                        onPausePublishVoiceListener.onPauseVoice();
                    }
                } else if (publishVoiceStatus == VoiceService.PAUSE) {
                    if (onRestartPublishVoiceListener != null) {
                        onRestartPublishVoiceListener.onRestartVoice();
                    }
                }
                break;
            case R.id.answer_voice_container_bl:
                // Without listen permission, a tap asks to pay, with isText false to tell it apart
                // from the text peek. With permission, it follows the same state groups as the
                // publish bubble and passes the reply title as the text.
                if (!canAnswerListen) {
                    if (onAnswerPayListener != null && postDetails != null) {
                        onAnswerPayListener.onAnswerPay(postDetails, positionInList, false);
                    }
                } else {
                    if (answerVoiceStatus == VoiceService.DEFAULT || answerVoiceStatus == VoiceService.PREPARING || answerVoiceStatus == VoiceService.STOP || answerVoiceStatus == VoiceService.COMPLETE) {
                        if (onPlayAnswerVoiceListener != null && answerVoiceData != null) {
                            onPlayAnswerVoiceListener.onPlayVoice(answerVoiceData, positionInList, postDetails.getId(), postDetails.getCommunityId(), postReplyBean.getTitle());
                        }
                    } else if (answerVoiceStatus == VoiceService.PLAYING || answerVoiceStatus == VoiceService.RESTART) {
                        if (onPauseAnswerVoiceListener != null) {
                            onPauseAnswerVoiceListener.onPauseVoice();
                        }
                    } else if (answerVoiceStatus == VoiceService.PAUSE) {
                        if (onRestartAnswerVoiceListener != null) {
                            onRestartAnswerVoiceListener.onRestartVoice();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Stops the icon animation, detaches and cancels both bar animators, then drops all three
     * references. Listeners are removed before cancel so that no final value can resize the bar
     * after a new state is drawn. Each step checks for null, so a second call has nothing left to
     * do.
     */
    private void cancelPublishVoiceAnim() {
        if (publishVoiceAnim != null && publishVoiceAnim.isRunning()) {
            publishVoiceAnim.stop();
        }
        publishVoiceAnim = null;

        // 进度条动画
        if (mPublishVoiceProgressAnimator != null) {
            mPublishVoiceProgressAnimator.removeAllUpdateListeners();
            if (mPublishVoiceProgressAnimator.isRunning()) {
                mPublishVoiceProgressAnimator.cancel();
            }
        }
        mPublishVoiceProgressAnimator = null;
        if (mPublishVoiceAnimator != null) {
            mPublishVoiceAnimator.removeAllUpdateListeners();
            if (mPublishVoiceAnimator.isRunning()) {
                mPublishVoiceAnimator.cancel();
            }
        }
        mPublishVoiceAnimator = null;
    }

    /**
     * Answer-bubble counterpart of cancelPublishVoiceAnim, with one bar animator instead of two.
     */
    private void cancelAnswerVoiceAnim() {
        if (answerVoiceAnim != null && answerVoiceAnim.isRunning()) {
            answerVoiceAnim.stop();
        }
        answerVoiceAnim = null;

        if (mAnswerVoiceAnimator != null) {
            mAnswerVoiceAnimator.removeAllUpdateListeners();
            if (mAnswerVoiceAnimator.isRunning()) {
                mAnswerVoiceAnimator.cancel();
            }
        }
        mAnswerVoiceAnimator = null;
    }

    private void setPublishVoiceStatus() {
        // Cancels the previous animations first. The drawing for the current status is then queued
        // with post(), so it runs from the view's message queue after the current binding work.
        cancelPublishVoiceAnim();

        // DEFAULT and PREPARING both show the idle bubble with an empty bar; STOP and COMPLETE
        // below do the same. All four are the states in which a click starts playback.
        if (publishVoiceStatus == VoiceService.DEFAULT || publishVoiceStatus == VoiceService.PREPARING) {
            post(() -> {
                publish_voice_anim_iv.setImageResource(R.mipmap.icon_voice_dynamic_white_03);
                publish_voice_status_tv.setText("点击播放");
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(0, voiceHeight);
                publish_voice_anim_v.setLayoutParams(params);
            });

        } else if (publishVoiceStatus == VoiceService.PLAYING || publishVoiceStatus == VoiceService.RESTART) {
            // PLAYING and RESTART both show the playing animation and drive the progress bar. A
            // click in these states pauses.
            post(() -> {
                publish_voice_status_tv.setText("正在播放");
                if (publishVoiceAnim != null && publishVoiceAnim.isRunning()) {
                    publishVoiceAnim.stop();
                }
                publish_voice_anim_iv.setImageResource(R.drawable.white_paly_record_anim);
                publishVoiceAnim = (AnimationDrawable) publish_voice_anim_iv.getDrawable();
                publishVoiceAnim.start();
                if (mPublishVoiceAnimator != null && mPublishVoiceAnimator.isRunning()) {
                    mPublishVoiceAnimator.cancel();
                }
                // The bar restarts from the saved point whenever its current width differs from
                // that point. Example: a point of 15000 ms out of 60000 ms on a 200 px bar gives a
                // start of 50. The animator then grows the bar to 200 linearly over the remaining
                // 45000 ms.
                int start = ((RelativeLayout.LayoutParams) publish_voice_anim_v.getLayoutParams()).width;
                if (start == 0 && currentPublishVoicePoint != 0 || start != currentPublishVoicePoint) {
                    start = Float.valueOf(1.0F * currentPublishVoicePoint / (1.0F * publishVoiceTotalTime) * (1.0F * voiceWidth)).intValue();
                }
                mPublishVoiceAnimator = ValueAnimator.ofInt(start, voiceWidth);
                // ValueAnimator rejects a negative duration, and Math.abs keeps the value
                // non-negative even if the saved point exceeds the total.
                mPublishVoiceAnimator.setDuration(Math.abs(publishVoiceTotalTime - currentPublishVoicePoint));
                mPublishVoiceAnimator.addUpdateListener(animation -> {
                    int params = (Integer) animation.getAnimatedValue();
                    post(() -> {
                        RelativeLayout.LayoutParams ps =
                                new RelativeLayout.LayoutParams(params, voiceHeight);
                        publish_voice_anim_v.setLayoutParams(ps);
                    });
                });
                mPublishVoiceAnimator.setInterpolator(new LinearInterpolator());
                mPublishVoiceAnimator.start();
            });
        } else if (publishVoiceStatus == VoiceService.PAUSE) {
            post(() -> {
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) publish_voice_anim_v.getLayoutParams();
                // PAUSE is the only publish state that keeps the bar part-filled. A rebound view
                // starts at width 0, so the width is rebuilt from the saved point.
                if (params.width == 0 && currentPublishVoicePoint != 0) { // 防止若已播放再切后台然后重进界面后显示异常
                    // Example: 30000 ms out of 60000 ms on a 200 px bar rebuilds the width as 100
                    // px.
                    params.width = Float.valueOf(1.0F * currentPublishVoicePoint / (1.0F * publishVoiceTotalTime) * (1.0F * voiceWidth)).intValue();
                    publish_voice_anim_v.setLayoutParams(params);
                }

                publish_voice_anim_iv.setImageResource(R.mipmap.icon_voice_dynamic_white_03);
                publish_voice_status_tv.setText("点击继续");
            });
        } else if (publishVoiceStatus == VoiceService.STOP || publishVoiceStatus == VoiceService.COMPLETE) {
            post(() -> {
                publish_voice_anim_iv.setImageResource(R.mipmap.icon_voice_dynamic_white_03);
                publish_voice_status_tv.setText("点击播放");
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(0, voiceHeight);
                publish_voice_anim_v.setLayoutParams(params);
            });
        }

    }

    /**
     * Same state groups as the publish bubble. PAUSE here only changes the icon and text; it
     * does not rebuild the bar width.
     */
    public void setAnswerVoiceStatus() {
        // Mirrors setPublishVoiceStatus for the answer bubble. The idle and stopped states restore
        // the show-status text, using the same mapping as updateRecyclerViewReplyVoice, instead of
        // one fixed play text.
        cancelAnswerVoiceAnim();

        if (answerVoiceStatus == VoiceService.DEFAULT || answerVoiceStatus == VoiceService.PREPARING) {
            post(() -> {
                answer_voice_anim_iv.setImageResource(R.mipmap.icon_voice_dynamic_white_03);

                String answerVoiceStatusString = "1元偷偷听";
                if (postReplyBean != null) {
                    switch (postReplyBean.getShowStatus()) {
                        case 1:
                            answerVoiceStatusString = "点击播放";
                            break;
                        case 3:
                            answerVoiceStatusString = "1元偷偷听";
                            break;
                        case 2:
                            answerVoiceStatusString = "限时免费听";
                            break;
                    }
                }
                answer_voice_status_tv.setText(answerVoiceStatusString);
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(0, voiceHeight);
                answer_voice_anim_v.setLayoutParams(params);
            });


        } else if (answerVoiceStatus == VoiceService.PLAYING || answerVoiceStatus == VoiceService.RESTART) {
            post(() -> {
                answer_voice_status_tv.setText("正在播放");

                if (answerVoiceAnim != null && answerVoiceAnim.isRunning()) {
                    answerVoiceAnim.stop();
                }
                answer_voice_anim_iv.setImageResource(R.drawable.white_paly_record_anim);
                answerVoiceAnim = (AnimationDrawable) answer_voice_anim_iv.getDrawable();
                answerVoiceAnim.start();
                if (mAnswerVoiceAnimator != null && mAnswerVoiceAnimator.isRunning()) {
                    mAnswerVoiceAnimator.cancel();
                }
                int start = ((RelativeLayout.LayoutParams) answer_voice_anim_v.getLayoutParams()).width;
                // Unlike the publish bubble, the start width is rebuilt only when the bar is at 0
                // and a point is saved; a part-filled bar continues from its current width.
                if (start == 0 && currentAnswerVoicePoint != 0) { // 防止若已播放再切后台然后重进界面后显示异常
                    start = Float.valueOf(1.0F * currentAnswerVoicePoint / (1.0F * answerVoiceTotalTime) * (1.0F * voiceWidth)).intValue();
                }
                mAnswerVoiceAnimator = ValueAnimator.ofInt(start, voiceWidth);
                mAnswerVoiceAnimator.setDuration(Math.abs(answerVoiceTotalTime - currentAnswerVoicePoint));
                mAnswerVoiceAnimator.addUpdateListener(animation -> {
                    int params = (Integer) animation.getAnimatedValue();
                    post(() -> {
                        RelativeLayout.LayoutParams ps =
                                new RelativeLayout.LayoutParams(params, voiceHeight);
                        answer_voice_anim_v.setLayoutParams(ps);
                    });
                });
                mAnswerVoiceAnimator.setInterpolator(new LinearInterpolator());
                mAnswerVoiceAnimator.start();
            });
        } else if (answerVoiceStatus == VoiceService.PAUSE) {
            post(() -> {
                answer_voice_anim_iv.setImageResource(R.mipmap.icon_voice_dynamic_white_03);
                answer_voice_status_tv.setText("点击继续");
            });
        } else if (answerVoiceStatus == VoiceService.STOP || answerVoiceStatus == VoiceService.COMPLETE) {
            post(() -> {
                answer_voice_anim_iv.setImageResource(R.mipmap.icon_voice_dynamic_white_03);
                String answerVoiceStatusString = "1元偷偷听";
                if (postReplyBean != null) {
                    switch (postReplyBean.getShowStatus()) {
                        case 1:
                            answerVoiceStatusString = "点击播放";
                            break;
                        case 3:
                            answerVoiceStatusString = "1元偷偷听";
                            break;
                        case 2:
                            answerVoiceStatusString = "限时免费听";
                            break;
                    }
                }
                answer_voice_status_tv.setText(answerVoiceStatusString);
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(0, voiceHeight);
                answer_voice_anim_v.setLayoutParams(params);
            });
        }
    }

    public void recycler() {
        // Call when the row is recycled or detached. It stops every voice and posting animation so
        // that no animator keeps posting layout changes to a view that now shows another post.
        cancelPublishVoiceAnim();
        cancelAnswerVoiceAnim();
        if (postAnim != null) {
            postAnim.removeAllUpdateListeners();
            if (postAnim.isRunning()) {
                postAnim.cancel();
            }
        }
        postAnim = null;
    }

    // 时间转换
    public String getStringTime(int time) {
        // time is in seconds, and minutes are not capped at 59. Example: 125 gives 02:05 and 3725
        // gives 62:05. The fixed locale keeps the digit formatting the same on every device.
        int m = time / 60;
        int s = time % 60;
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    private String getPostUserName() {
        // Viewers always see their own name, even on an anonymous post. Others see a fixed
        // anonymous label for anonymous category "2" posts. A name gains the user type name in
        // full-width parentheses when both type fields are set and the type is not 0.
        if (postDetails == null) {
            return null;
        }

        if (self != null && self.getUserId() != null && postUser != null && postUser.getUserId() != null
                && self.getUserId().equals(postUser.getUserId())) {

            String nameString = postUser.getUserNickname();

            if (TextUtils.isEmpty(postUser.getUserTypeName()) || TextUtils.isEmpty(postUser.getUserType()) || Integer.valueOf(postUser.getUserType()) == 0) {
                return nameString;
            } else {
                return nameString + "（" + postUser.getUserTypeName() + "）";
            }
        }

        if (!TextUtils.isEmpty(postDetails.getCategory()) && postDetails.getCategory().equals("2") && !TextUtils.isEmpty(postDetails.getAskIsAnonymous()) && postDetails.getAskIsAnonymous().equals("1")) {
            return "匿名用户";
        } else {
            if (postUser == null) {
                return null;
            }
            String nameString = postUser.getUserNickname();

            if (TextUtils.isEmpty(postUser.getUserTypeName()) || TextUtils.isEmpty(postUser.getUserType()) || Integer.valueOf(postUser.getUserType()) == 0) {
                return nameString;
            } else {
                return nameString + "（" + postUser.getUserTypeName() + "）";
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs the same cleanup as recycler when the object is finalized. The JVM does not define
        // when finalization happens, so this is no substitute for calling recycler.
        cancelPublishVoiceAnim();
        cancelAnswerVoiceAnim();
        if (postAnim != null) {
            postAnim.removeAllUpdateListeners();
            if (postAnim.isRunning()) {
                postAnim.cancel();
            }
        }
        postAnim = null;
        super.finalize();
    }

    /**
     * 点击整个postContentView的监听
     */
    public interface OnPostDetailsClickListener {
        /**
         * Receives the bound bean and its list position. This class uses it for the red-packet
         * card, the editor, send and delete buttons and the view-all row, and hands it to the body
         * and comment views.
         */
        void onPostDetailsClick(CirclePostDetailsBean postDetailsBean, int positionInList);
    }

    /**
     * 点击某个评论item的监听
     *
     * @param commentBean
     */
    public interface OnCommentClickListener {
        /**
         * Passed through to each comment view; positionInCommentList is the comment's index, from
         * 0 to 3.
         */
        void onCommentClick(CommentBean commentBean, int positionInPostList, int positionInCommentList);
    }

    /**
     * 长按某个评论item的监听
     *
     * @param commentBean
     */
    public interface OnCommentLongClickListener {
        /**
         * Called from a long press on a comment view. The handler then returns true, which
         * consumes the press so no click follows.
         */
        void onCommentLongClick(CommentBean commentBean, int positionInPostList, int positionInCommentList);
    }

    /**
     * 点击某个圈子名的监听
     */
    public interface OnCircleNameClickListener {
        /**
         * Receives the CircleBean that initData builds from the post's community id and title.
         */
        void onCircleNameCLick(CircleBean circleBean);
    }

    /**
     * 点击用户头像或名字的监听
     */
    public interface OnUserClickListener {
        /**
         * communityId is null when no post is bound. The header never calls this for an anonymous
         * category "2" author.
         */
        void onAvatarClick(String userId, String communityId);
    }

    /**
     * 打赏的监听
     */
    public interface OnOperationRewardListener {
        void onOperationReward(CirclePostDetailsBean postDetailsBean, int positionInList);
    }

    /**
     * 点赞的监听
     */
    public interface OnOperationLikeListener {
        void onOperationLike(CirclePostDetailsBean postDetailsBean, int positionInList);
    }

    /**
     * 评论的监听
     */
    public interface OnOperationCommentListener {
        void onOperationComment(CirclePostDetailsBean postDetailsBean, int positionInList);
    }

    /**
     * 分享的监听
     */
    public interface OnOperationShareListener {
        void onOperationShare(CirclePostDetailsBean postDetailsBean);
    }

    /**
     * 打开文件的监听
     */
    public interface OnFileContainerClickListener {
        /**
         * fileList is the list object this view made in initData.
         */
        void onFileContainerClick(CirclePostDetailsBean postDetailsBean, List<FileBean> fileList);
    }

    /**
     * 点击操作按钮的监听
     */
    public interface OnOperatorClickListener {
        /**
         * isAllowShare already includes the override that initData grants to user type 1.
         */
        void onOperatorClick(PostInfoOperatorDao postInfoOperatorDao, CirclePostDetailsBean postDetailsBean, boolean isAllowShare);
    }

    /**
     * 播放语音
     */
    public interface OnPlayVoiceListener {
        /**
         * lastPlayedVoiceText is the body text for the publish bubble and the reply title for the
         * answer bubble.
         */
        void onPlayVoice(FileBean voiceFile, int positionInList, String postId, String communityId, CharSequence lastPlayedVoiceText);
    }

    /**
     * 拖动语音播放 进度条
     */
    public interface OnSeekToVoiceListener {
        void onSeekToVoice(int position, FileBean voiceFile, int positionInList, String postId, String communityId, CharSequence lastPlayedVoiceText);
    }

    /**
     * 暂停播放
     */
    public interface OnPauseVoiceListener {
        void onPauseVoice();
    }

    /**
     * 继续播放
     */
    public interface OnRestartVoiceListener {
        void onRestartVoice();
    }

    /**
     * 付费查看回答的监听
     */
    public interface OnAnswerPayListener {
        /**
         * isText is true when the call comes from the paid text peek and false when it comes from
         * the voice bubble.
         */
        void onAnswerPay(CirclePostDetailsBean postDetailsBean, int positionInList, boolean isText);
    }

    /**
     * 点击帖子中的url的监听
     */
    public interface OnContentUrlClickListener {
        /**
         * Passed through unchanged to the body and comment text views.
         */
        void onContentUrlClick(UrlDao content);
    }

    /**
     * 点击帖子中的标签的监听
     */
    public interface OnContentLabelClickListener {
        /**
         * Passed through unchanged to the body text view.
         */
        void onContentLabelClick(IdDao content);
    }

    /****** imageClick ******/
    public interface OnImageClickListener {
        /**
         * Handed to the image grid adapter and to the comment views.
         */
        void onImageClick(View v, int positionInImages, List<FileBean> images);
    }

    /****** copy ******/
    public interface OnPostContentCopyListener {
        /**
         * Handed to the body and answer text views.
         */
        void onPostContentCopy(String copyContent);
    }
}
