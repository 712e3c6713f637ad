/*
 * Feeds a RecyclerView that shows one post and its comments as a single scrolling list: a header
 * row for the post body, one row per post image, one row of post actions (like, view count, share,
 * sort), then one row per top-level comment with its replies in a nested list. Callers set it up
 * through chained setters for the post bean, the current user and many callbacks, and the adapter
 * keeps its own copy of the image list and of the post's like count, like state and share flag.
 * getItemViewType, getItemCount and onBindViewHolder all derive the row kinds from
 * imageList.size(), so setPostDetailsBean must run before layout and again, followed by a notify
 * call, whenever the post changes. Most user actions go straight to callbacks; the post and
 * comment like buttons also update counts and beans in place first.
 */
package renrolin.ui.subject.details;

import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;
import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import renrolin.config.Cache;
import renrolin.config.Configure;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.CommentBean;
import renrolin.net.bean.FileBean;
import renrolin.net.bean.PostCommentBean;
import renrolin.net.bean.UserBean;
import renrolin.ui.widget.MyListView;
import renrolin.ui.widget.PostContentView.OnAnswerPayListener;
import renrolin.ui.widget.PostContentView.OnCommentClickListener;
import renrolin.ui.widget.PostContentView.OnCommentLongClickListener;
import renrolin.ui.widget.PostContentView.OnContentLabelClickListener;
import renrolin.ui.widget.PostContentView.OnContentUrlClickListener;
import renrolin.ui.widget.PostContentView.OnFileContainerClickListener;
import renrolin.ui.widget.PostContentView.OnOperationLikeListener;
import renrolin.ui.widget.PostContentView.OnOperationRewardListener;
import renrolin.ui.widget.PostContentView.OnOperatorClickListener;
import renrolin.ui.widget.PostContentView.OnPauseVoiceListener;
import renrolin.ui.widget.PostContentView.OnPlayVoiceListener;
import renrolin.ui.widget.PostContentView.OnPostContentCopyListener;
import renrolin.ui.widget.PostContentView.OnPostDetailsClickListener;
import renrolin.ui.widget.PostContentView.OnRestartVoiceListener;
import renrolin.ui.widget.PostContentView.OnSeekToVoiceListener;
import renrolin.ui.widget.PostContentView.OnUserClickListener;
import renrolin.ui.widget.PostDetailsView;
import renrolin.ui.widget.expandable.Expandable4CommentTextView;
import renrolin.ui.widget.expandable.Expandable4CommentTextView2;
import renrolin.utils.CommonUtils;
import renrolin.utils.ScreenUtils;
import renrolin.utils.StringUtil;

/**
 * 帖子详情adapter
 */
public class SubjectDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The four view-type codes only need to differ from each other. getItemViewType returns them,
     * and onCreateViewHolder maps them back to layouts, with any code it does not recognise
     * falling to the comment layout.
     */
    private final int TYPE_HEADER = 0x123;  //头部内容

    private final int TYPE_PICTURE = 0x345; //帖子图片

    private final int TYPE_OPERATOR = 0x456; //操作内容

    private final int TYPE_ITEM = 0x234;    //评论

    /**
     * Text size handed to the header's publish content; stays 0 until setFontSize is called.
     */
    private int fontSize;

    /**
     * Top-level comments, held by reference: the caller's list is read at bind time and changed in
     * place by the comment like toggle, so the caller's own changes show only after a notify.
     */
    private List<PostCommentBean> data;

    /**
     * Gates comment taps: when false, comment rows get no tap handler, and the same flag is passed
     * on to each reply adapter.
     */
    private boolean isAllowComment = false;

    private OnCommentLongClickListener onCommentLongClickListener;

    private OnPostContentCopyListener onPostContentCopyListener;

    /**
     * Top margin for each comment's divider, read once from a dimension resource on the first
     * bind; 0 means not yet loaded.
     */
    private int topMargin = 0;

    /**
     * Copy of the post's image list, refilled by setPostDetailsBean. Its size fixes where the
     * picture rows end and the comment rows start.
     */
    private List<FileBean> imageList = new ArrayList<>();

    private CirclePostDetailsBean postDetailsBean;

    /**
     * One Gson instance reused to parse each comment's reply image on every comment bind.
     */
    private Gson gson;
    private UserBean self;
    private String circleId;
    private OnOperatorClickListener onOperatorClickListener;
    private OnCommentClickListener onCommentClickListener;

    /**
     * User id of the asker of an anonymous question post, or null. Comments by that user get no
     * avatar or name click, and the id is also handed to each reply adapter.
     */
    private String hideNameTargetId;

    private OnCommentLikeListener onCommentLikeListener;
    private OnCommentRewardListClickListener onCommentRewardListClickListener;

    /**
     * Index of this post in an outer list, passed through to the header and to the like, like-list
     * and reward callbacks; -1 until set.
     */
    private int positionInList = -1;
    private OnUserClickListener onUserClickListener;
    private OnRewardListener onRewardListener;

    /**
     * Post like count, reward count, view count and like state, seeded from the bean by
     * setPostDetailsBean. The like toggle changes praiseCount and isLiked here and writes them
     * back into the bean.
     */
    private int praiseCount = 0;
    private int rewardCount = 0;
    private long viewCount = 0;
    private boolean isLiked = false;
    /**
     * Sharing reuses the like callback type; its second argument is a share target code, 0 or 1,
     * not a list position.
     */
    private OnOperationLikeListener onShareListener;
    /**
     * True when the post allows sharing or the current user has type 1; computed in
     * setPostDetailsBean from selfUserType.
     */
    private boolean isAllowShare = false;
    private OnOperationLikeListener onOperationLikeListener;
    /**
     * Receives taps on the like count text, using the same callback type as the like button.
     */
    private OnOperationLikeListener onOperationListListener;
    private OnOperationRewardListener onOperationRewardListener;

    private OnImageClickListener onImageClickListener;

    private OnFileContainerClickListener onFileContainerClickListener;

    /**
     * The operator row's holder_v view from the most recent bind that had a post loaded; null
     * before that.
     */
    private View holderView;

    private OnContentLabelClickListener onContentLabelClickListener;

    private OnContentUrlClickListener onContentUrlClickListener;
    private OnPostDetailsClickListener onCheckReceiveClickListener;

    private OnPlayVoiceListener onPlayPublishVoiceListener;
    private OnPauseVoiceListener onPauseVoiceListener;
    private OnRestartVoiceListener onRestartPublishVoiceListener;
    private OnSeekToVoiceListener onSeekToVoiceListener;

    private OnAnswerPayListener onAnswerPayListener;

    private OnPlayVoiceListener onPlayAnswerVoiceListener;
    private OnPauseVoiceListener onPauseAnswerVoiceListener;
    private OnRestartVoiceListener onRestartAnswerVoiceListener;

    /**
     * Numeric user type of the current user, 0 when unknown; changed only by setSelf.
     */
    private int selfUserType = 0;
    private OnPostDetailsClickListener onCheckWalletClickListener;

    private OnSortClickListener onSortClickListener;

    /**
     * Lets callers convert positions: comment rows start at getImageListSize() + 2.
     */
    public int getImageListSize() {
        return imageList.size();
    }

    public interface OnSortClickListener {
        void onSortClick(ImageView sortIv, TextView sortTv);
    }

    /**
     * Must run before setPostDetailsBean for the user type to count toward isAllowShare. A null
     * user or an empty type gives 0, and a non-numeric type makes Integer.valueOf throw
     * NumberFormatException.
     */
    public SubjectDetailsAdapter setSelf(UserBean self) {
        this.self = self;
        selfUserType = Integer.valueOf(self != null && !TextUtils.isEmpty(self.getUserType()) ? self.getUserType() : "0");
        return this;
    }


    public SubjectDetailsAdapter setFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public View getHolderView() {
        return holderView;
    }


    public interface OnRewardListener {
        void onReward(CommentBean commentBean, int positionInList);
    }

    public SubjectDetailsAdapter setPositionInList(int positionInList) {
        this.positionInList = positionInList;
        return this;
    }


    /**
     * Keeps the caller's list by reference. A null list is allowed and yields only the post rows.
     */
    public SubjectDetailsAdapter(List<PostCommentBean> data) {
        this.data = data;
        gson = new Gson();
    }

    /**
     * Replaces all post-derived state at once. A null bean clears the images, zeroes the counts,
     * clears the like state and shows the asker. Counts arrive as strings: an empty one reads as
     * 0, and a non-numeric one throws NumberFormatException.
     */
    public SubjectDetailsAdapter setPostDetailsBean(CirclePostDetailsBean bean) {
        this.postDetailsBean = bean;
        imageList.clear();
        if (bean != null && bean.getImageList() != null) {
            imageList.addAll(bean.getImageList());
        }
        praiseCount = bean != null ? (TextUtils.isEmpty(bean.getPraiseCount()) ? 0 : Integer.valueOf(bean.getPraiseCount())) : 0;
        rewardCount = bean != null ? (TextUtils.isEmpty(bean.getRewardCount()) ? 0 : Integer.valueOf(bean.getRewardCount())) : 0;
        viewCount = bean != null ? bean.getViewCount() : 0;
        isLiked = bean != null && bean.isPraise();
        // Sharing shows when the post's flag is exactly "1" or the current user has type 1, using
        // the selfUserType from the last setSelf call.
        isAllowShare = (bean != null && bean.getIsAllowShare() != null && bean.getIsAllowShare().equals("1")) || (selfUserType == 1);

        // The asker is hidden only for category "2" posts whose anonymous flag is "1". For
        // example, category "2" with anonymous "0" leaves hideNameTargetId null.
        boolean isHideName = bean != null && !TextUtils.isEmpty(bean.getCategory()) && bean.getCategory().equals("2") && !TextUtils.isEmpty(bean.getAskIsAnonymous()) && bean.getAskIsAnonymous().equals("1");
        if (isHideName) {
            hideNameTargetId = bean.getUser() != null ? bean.getUser().getUserId() : null;
        } else {
            hideNameTargetId = null;
        }

        return this;
    }

    public SubjectDetailsAdapter setCircleId(String circleId) {
        this.circleId = circleId;
        return this;
    }

    /**
     * Read at bind time, so rows already on screen keep their old tap behaviour until they are
     * rebound.
     */
    public SubjectDetailsAdapter setAllowComment(boolean allowComment) {
        isAllowComment = allowComment;
        return this;
    }

    public SubjectDetailsAdapter setOnCheckReceiveClickListener(OnPostDetailsClickListener onCheckReceiveClickListener) {
        this.onCheckReceiveClickListener = onCheckReceiveClickListener;
        return this;
    }

    public SubjectDetailsAdapter setOnCheckWalletClickListener(OnPostDetailsClickListener onCheckWalletClickListener) {
        this.onCheckWalletClickListener = onCheckWalletClickListener;
        return this;
    }

    public interface OnCommentRewardListClickListener {
        void onCommentRewardListClick(String commentId);
    }

    public SubjectDetailsAdapter setOnCommentRewardListClickListener(OnCommentRewardListClickListener onCommentRewardListClickListener) {
        this.onCommentRewardListClickListener = onCommentRewardListClickListener;
        return this;
    }

    public SubjectDetailsAdapter setOnShareListener(OnOperationLikeListener onShareListener) {
        this.onShareListener = onShareListener;
        return this;
    }

    public SubjectDetailsAdapter setOnOperationLikeListener(OnOperationLikeListener onOperationLikeListener) {
        this.onOperationLikeListener = onOperationLikeListener;
        return this;
    }

    public SubjectDetailsAdapter setOnOperationListListener(OnOperationLikeListener onOperationListListener) {
        this.onOperationListListener = onOperationListListener;
        return this;
    }

    public SubjectDetailsAdapter setOnOperationRewardListener(OnOperationRewardListener onOperationRewardListener) {
        this.onOperationRewardListener = onOperationRewardListener;
        return this;
    }

    public SubjectDetailsAdapter setOnPlayPublishVoiceListener(OnPlayVoiceListener listener) {
        this.onPlayPublishVoiceListener = listener;
        return this;
    }

    public SubjectDetailsAdapter setOnPauseVoiceListener(OnPauseVoiceListener listener) {
        this.onPauseVoiceListener = listener;
        return this;
    }

    public SubjectDetailsAdapter setOnRestartPublishVoiceListener(OnRestartVoiceListener listener) {
        this.onRestartPublishVoiceListener = listener;
        return this;
    }

    public SubjectDetailsAdapter setOnSeekToVoiceListener(OnSeekToVoiceListener listener) {
        this.onSeekToVoiceListener = listener;
        return this;
    }

    public SubjectDetailsAdapter setOnAnswerPayListener(OnAnswerPayListener onAnswerPayListener) {
        this.onAnswerPayListener = onAnswerPayListener;
        return this;
    }

    public SubjectDetailsAdapter setOnPlayAnswerVoiceListener(OnPlayVoiceListener listener) {
        this.onPlayAnswerVoiceListener = listener;
        return this;
    }

    public SubjectDetailsAdapter setOnPauseAnswerVoiceListener(OnPauseVoiceListener listener) {
        this.onPauseAnswerVoiceListener = listener;
        return this;
    }

    public SubjectDetailsAdapter setOnRestartAnswerVoiceListener(OnRestartVoiceListener listener) {
        this.onRestartAnswerVoiceListener = listener;
        return this;
    }

    public SubjectDetailsAdapter setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
        return this;
    }

    public SubjectDetailsAdapter setOnFileContainerClickListener(OnFileContainerClickListener onFileContainerClickListener) {
        this.onFileContainerClickListener = onFileContainerClickListener;
        return this;
    }

    public SubjectDetailsAdapter setOnContentLabelClickListener(OnContentLabelClickListener onContentLabelClickListener) {
        this.onContentLabelClickListener = onContentLabelClickListener;
        return this;
    }

    public SubjectDetailsAdapter setOnContentUrlClickListener(OnContentUrlClickListener onContentUrlClickListener) {
        this.onContentUrlClickListener = onContentUrlClickListener;
        return this;
    }

    public SubjectDetailsAdapter setOnPostContentCopyListener(OnPostContentCopyListener onPostContentCopyListener) {
        this.onPostContentCopyListener = onPostContentCopyListener;
        return this;
    }

    public SubjectDetailsAdapter setOnOperatorClickListener(OnOperatorClickListener onOperatorClickListener) {
        this.onOperatorClickListener = onOperatorClickListener;
        return this;
    }

    public SubjectDetailsAdapter setOnCommentLongClickListener(OnCommentLongClickListener onCommentLongClickListener) {
        this.onCommentLongClickListener = onCommentLongClickListener;
        return this;
    }

    public SubjectDetailsAdapter setOnRewardCommentListener(OnRewardListener onRewardListener) {
        this.onRewardListener = onRewardListener;
        return this;
    }

    public SubjectDetailsAdapter setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
        return this;
    }

    /** A tap on a comment row (CommentClickListener): hands the comment on as the row's own listeners do. */
    void onCommentClick(PostCommentBean bean, ViewHolder holder, int position, CommentBean commentBean, View view) {
        if (onCommentClickListener != null && isAllowComment) onCommentClickListener.onCommentClick(commentBean, position, -1);
    }

    public SubjectDetailsAdapter setOnCommentLikeListener(OnCommentLikeListener onCommentLikeListener) {
        this.onCommentLikeListener = onCommentLikeListener;
        return this;
    }

    public SubjectDetailsAdapter setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
        return this;
    }

    /**
     * With 3 images, position 0 is the header, 1 to 3 are pictures, 4 is the operator row and 5
     * onward are comments. With no images, the operator row sits at 1 and comments start at 2.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position == 0) {
            viewType = TYPE_HEADER;
        } else if (position < imageList.size() + 1) {
            viewType = TYPE_PICTURE;
        } else if (position == imageList.size() + 1) {
            viewType = TYPE_OPERATOR;
        } else {
            viewType = TYPE_ITEM;
        }
        return viewType;
    }

    /**
     * Lets the header view release what it holds through recycler() before the holder goes back to
     * the pool; the other row kinds need nothing here.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof SubjectDetailsAdapter.HeaderHolder) {
            ((HeaderHolder) holder).content_root.recycler();
        }
        super.onViewRecycled(holder);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_post_details, viewGroup, false);
            return HeaderHolder.newInstance(view);
        } else if (viewType == TYPE_PICTURE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_post_img, viewGroup, false);
            return ImageHolder.newInstance(view);
        } else if (viewType == TYPE_OPERATOR) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_details_operator_content, viewGroup, false);
            return OperatorHolder.newInstance(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_post_comment, viewGroup, false);
            return ViewHolder.newInstance(view);
        }
    }

    /**
     * Branches on holder.getLayoutPosition() with the same boundaries as getItemViewType, so each
     * branch can cast the holder to the kind onCreateViewHolder made for that position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Falls back to the cached user when setSelf was never called or got null. selfUserType
        // keeps its earlier value, because only setSelf sets it.
        if (self == null) {
            self = Cache.getUserInfo(holder.itemView.getContext());
        }

        if (topMargin == 0) {
            topMargin = holder.itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.horizontal_normal_margin);
        }

        int pos = holder.getLayoutPosition();

        if (pos == 0) {
            final HeaderHolder headerHolder = (HeaderHolder) holder;
            // Without a post bean nothing is bound, so the header keeps whatever content it had
            // before.
            if (postDetailsBean != null) {

                // Pushes the post and all header callbacks into PostDetailsView in one chain. The
                // user callback serves the publisher, the questioner, the publish content and the
                // answer content alike.
                headerHolder.content_root.bindData(postDetailsBean)
                        .setPositionInList(positionInList)
                        .setPublisherClickListener(onUserClickListener)
                        .setOnOperatorClickListener(onOperatorClickListener)
                        .setQuestionerClickListener(onUserClickListener)
                        .setPublishContent(onUserClickListener, onContentLabelClickListener, onContentUrlClickListener, onPostContentCopyListener)
                        .setPublishFontSize(fontSize)
                        .setFileClickListener(onFileContainerClickListener)
                        .setAnswerContent(onUserClickListener, onAnswerPayListener, onPlayAnswerVoiceListener, onPauseAnswerVoiceListener, onRestartAnswerVoiceListener, onPostContentCopyListener)
                        .setPublishVoiceProgressVisible(onPlayPublishVoiceListener, onPauseVoiceListener, onRestartPublishVoiceListener, onSeekToVoiceListener)
                        .setRedPacketsClickListener(onCheckWalletClickListener, onCheckReceiveClickListener);

            }
        } else if (pos < imageList.size() + 1) {
            final ImageHolder imageHolder = (ImageHolder) holder;
            // Picture rows start at position 1, so position 1 shows imageList[0].
            int imageIndex = pos - 1;
            final FileBean bean = imageList.get(imageIndex);
            // The screen width and the 10 dp side gap are read once and cached in fields; 0 means
            // not yet read.
            if (screenWidth == 0) {
                screenWidth = ScreenUtils.getScreenWidth(holder.itemView.getContext());
            }
            if (imgGap == 0) {
                imgGap = ScreenUtils.dp2px(holder.itemView.getContext(), 10);
            }
            // Each picture fills the screen width minus a gap on both sides and keeps its aspect
            // ratio. For example, a 1080 px screen with a 30 px gap gives 1020 px, and a 2040 x
            // 1000 image then gets scale 0.5 and a height of 500 px.
            int imgWidth = screenWidth - imgGap * 2;
            float scale = imgWidth / (float) bean.getImageWidth();
            int imgHeight = (int) (bean.getImageHeight() * scale);
            // The layout params are changed in place, and the cast requires the image view's
            // parent to be a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageHolder.scale_iv.getLayoutParams();
            lp.height = imgHeight;
            lp.width = imgWidth;
            // SubsamplingScaleImageView keeps its scale within these limits, so the computed
            // starting scale is only used as given while it lies between 0.01 and 10.
            imageHolder.scale_iv.setMinScale(0.01f);
            imageHolder.scale_iv.setMaxScale(10f);
            // The tag records which image this view currently expects; a recycled view gets a new
            // tag when it is rebound.
            imageHolder.scale_iv.setTag(bean);
            Glide.with(holder.itemView.getContext())
                    .load(bean.getFileUrl())
                    .downloadOnly(new SimpleTarget<File>() {

                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            // Drops a download that finishes after the view was rebound to another
                            // image, compared by identity with the bean captured at this bind.
                            if (imageHolder.scale_iv.getTag() != bean) {
                                return;
                            }
                            // Shows the downloaded file at the computed scale, so the image starts
                            // fitted to the row width rather than at the view's default scale.
                            imageHolder.scale_iv.setImage(ImageSource.uri(Uri.fromFile(resource)),
                                    new ImageViewState(scale, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                        }
                    });
            // A new gesture detector is built on every bind and replaces the previous touch
            // listener.
            GestureDetector gestureDetector = new GestureDetector(imageHolder.scale_iv.getContext(), new GestureDetector.SimpleOnGestureListener() {

                // Single and double taps both report the same image click, with the image's index,
                // the whole post image list and comment set to false; a long press does nothing.
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (onImageClickListener != null) {
                        onImageClickListener.onImageClick(imageHolder.scale_iv, imageIndex, imageList, false);
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (onImageClickListener != null) {
                        onImageClickListener.onImageClick(imageHolder.scale_iv, imageIndex, imageList, false);
                    }
                    return true;
                }

                public void onLongPress(MotionEvent e) {
                }
            });
            // The listener returns what the detector returns, and a true result stops the view's
            // own touch handling from getting that event.
            imageHolder.scale_iv.setOnTouchListener((view, event) -> gestureDetector.onTouchEvent(event));
        } else if (pos == imageList.size() + 1) {//操作
            final OperatorHolder operatorHolder = (OperatorHolder) holder;
            if (postDetailsBean != null) {

                // Stored so getHolderView can hand this view to the caller; it is only updated
                // when a post is loaded.
                holderView = operatorHolder.holder_v;

                operatorHolder.linear_main.setVisibility(View.VISIBLE);

            }

            // setFlags replaces every paint flag with the underline flag alone, which clears
            // anti-aliasing, so the next line turns it back on.
            operatorHolder.praise_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            operatorHolder.praise_tv.getPaint().setAntiAlias(true);

            // The like icon's selected state mirrors isLiked, so taps and later rebinds agree.
            operatorHolder.praise_iv.setSelected(isLiked);

            // reward_ll is hidden in both branches; only divider_v follows Reward_ll_IsVisiable.
            if (Reward_ll_IsVisiable) {
                operatorHolder.reward_ll.setVisibility(View.GONE);
                operatorHolder.divider_v.setVisibility(View.VISIBLE);
            } else {
                operatorHolder.reward_ll.setVisibility(View.GONE);
                operatorHolder.divider_v.setVisibility(View.GONE);
            }

            // A zero count shows a plain label instead of a number; a positive count goes through
            // CommonUtils.getHandledNumberString before the suffix is added. The view count
            // likewise shows a label when it is 0.
            operatorHolder.praise_tv.setText(praiseCount > 0 ? (CommonUtils.getHandledNumberString(praiseCount) + "个赞") : "赞");
            operatorHolder.view_count_tv.setText(viewCount > 0 ? ("" + viewCount) : "次数");

            // The toggle updates adapter state and the bean before calling back, so the row and
            // any later rebind already show the new state. For example, with 1 like and liked, a
            // tap makes isLiked false and praiseCount 0, and the label falls back to plain text.
            // The count never drops below 0, and the callback still runs with a null bean when no
            // post is loaded.
            operatorHolder.praise_iv.setOnClickListener((v) -> {
                isLiked = !isLiked;

                operatorHolder.praise_iv.setSelected(isLiked);

                if (postDetailsBean != null) {
                    postDetailsBean.setPraise(isLiked);
                    praiseCount = isLiked ? praiseCount + 1 : praiseCount - 1;
                    praiseCount = praiseCount < 0 ? 0 : praiseCount;
                    operatorHolder.praise_tv.setText(praiseCount > 0 ? (CommonUtils.getHandledNumberString(praiseCount) + "个赞") : "赞");
                    postDetailsBean.setPraiseCount(String.valueOf(praiseCount));

                }

                if (onOperationLikeListener != null) {
                    onOperationLikeListener.onOperationLike(postDetailsBean, positionInList);
                }
            });

            // Listeners are attached only when they were set before this bind. A listener set
            // later needs a rebind, and a recycled row keeps its earlier handler when the current
            // listener is null.
            if (onOperationListListener != null) {
                operatorHolder.praise_tv.setOnClickListener((v) -> {
                    onOperationListListener.onOperationLike(postDetailsBean, positionInList);
                });
            }

            if (onOperationRewardListener != null) {
                operatorHolder.reward_iv.setOnClickListener((v) -> {
                    onOperationRewardListener.onOperationReward(postDetailsBean, positionInList);
                });
                operatorHolder.reward_tv.setOnClickListener((v) -> {
                    onOperationRewardListener.onOperationReward(postDetailsBean, positionInList);
                });
            }

            operatorHolder.share_container_ll.setVisibility(isAllowShare ? View.VISIBLE : View.GONE);

            // The codes 0 and 1 go to onShareListener in place of a position, to tell which share
            // target was tapped.
            if (isAllowShare && onShareListener != null) {
                operatorHolder.share_wechat_ll.setOnClickListener((v) -> {
                    onShareListener.onOperationLike(postDetailsBean, 0);
                });
                operatorHolder.share_timeline_ll.setOnClickListener((v) -> {
                    onShareListener.onOperationLike(postDetailsBean, 1);
                });
            }

            //排序
            operatorHolder.sort_type_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // onSortClickListener is read at tap time, so it may be set after binding. The
                    // caller gets the sort icon and label so it can update them itself.
                    if (onSortClickListener != null) {
                        onSortClickListener.onSortClick(operatorHolder.sort_type_iv, operatorHolder.sort_type_tv);
                    }
                }
            });

        } else {//评论
            final ViewHolder hd = (ViewHolder) holder;

            // Comment rows come after the header, the pictures and the operator row. For example,
            // with 3 images, position 5 maps to data[0].
            int commentIndex = hd.getLayoutPosition() - 2 - imageList.size();
            final PostCommentBean postCommentBean = data.get(commentIndex);

            // The comment itself may be null; most reads below check for that and fall back to
            // null, empty or zero values.
            final CommentBean commentBean = postCommentBean.getComment();

            // The avatar, name and click target all come from the comment's author; a null comment
            // leaves them all null.
            UserBean avatarTargetUserBean = commentBean == null ? null : commentBean.getUser();


            // The reply image is stored as a JSON string and parsed with Gson on every bind; an
            // empty or null string means no image.
            String replyImageJson = commentBean == null ? null : commentBean.getReplyImage();
            FileBean replyImageBean = null;
            if (!TextUtils.isEmpty(replyImageJson)) {
                replyImageBean = gson.fromJson(replyImageJson, FileBean.class);
            }

            boolean hasReplyImg = replyImageBean != null;

            hd.photo_iv.setVisibility(replyImageBean == null ? View.GONE : View.VISIBLE);

            // Opens the reply image as a one-item list at index 0 with comment set to true, so the
            // receiver can tell it apart from post images.
            if (onImageClickListener != null && replyImageBean != null) {
                final List<FileBean> fileList = new ArrayList<>();
                fileList.add(replyImageBean);
                hd.photo_iv.setOnClickListener(v -> {
                    onImageClickListener.onImageClick(hd.photo_iv, 0, fileList, true);
                });
            }


            if (replyImageBean != null) {
                Configure.getImageLoader().displayImage(hd.itemView.getContext(),
                        replyImageBean.getFileUrl(), hd.photo_iv);
            }

            String avatarUrl = avatarTargetUserBean == null ? null : avatarTargetUserBean.getLogo();

            Configure.getAvatarLoader().displayImage(hd.itemView.getContext(), avatarUrl, hd.avatar_iv);


            // Avatar and name taps are enabled only when the comment's flag is not "1" and its
            // author is not the hidden asker. For example, with hideNameTargetId "u1", a comment
            // by "u1" gets no tap, while one by "u2" opens that user. An empty id on either side
            // counts as no match.
            if (onUserClickListener != null) {
                String avatarTargetUserId = avatarTargetUserBean == null ? null : avatarTargetUserBean.getUserId();
                boolean isNotAnonymous = !"1".equals(commentBean.getIsAnonymous());

                if ((TextUtils.isEmpty(avatarTargetUserId) || TextUtils.isEmpty(hideNameTargetId) || !avatarTargetUserId.equals(hideNameTargetId)) && isNotAnonymous) {
                    hd.avatar_iv.setOnClickListener((v) -> {
                        onUserClickListener.onAvatarClick(avatarTargetUserId, null);
                    });

                    hd.name_tv.setOnClickListener((v) -> {
                        onUserClickListener.onAvatarClick(avatarTargetUserId, null);
                    });
                } else {
                    // Unset clickable too, so a tap reaches the row as on a row never bound before.
                    hd.avatar_iv.setOnClickListener(null);
                    hd.avatar_iv.setClickable(false);
                    hd.name_tv.setOnClickListener(null);
                    hd.name_tv.setClickable(false);
                }
            }

            hd.name_tv.setText(getPostUserName(avatarTargetUserBean));

            hd.create_time_tv.setText(commentBean == null ? null : commentBean.getCreateTime());

            // These locals shadow the post-level counts with this comment's own. Empty strings
            // read as 0, and non-numeric ones throw NumberFormatException.
            int praiseCount = commentBean == null || TextUtils.isEmpty(commentBean.getPraiseCount()) ? 0 : Integer.valueOf(commentBean.getPraiseCount());

            int rewardCount = commentBean == null || TextUtils.isEmpty(commentBean.getRewardCount()) ? 0 : Integer.valueOf(commentBean.getRewardCount());

            hd.likes_number_tv.setText(praiseCount > 0 ? CommonUtils.getHandledNumberString(praiseCount) : "赞");

            hd.bottom_reword_number_tv.setText(rewardCount > 0 ? CommonUtils.getHandledNumberString(rewardCount) : "赞赏");

            hd.operation_like_iv.setSelected(commentBean != null && commentBean.isPraise());
            if (onCommentLikeListener != null) {
                // The current like state is read from the icon, not from the bean, so the toggle
                // follows what the user sees. For example, "3" and unselected becomes 4 and
                // selected; the count floors at 0. After a tap the text shows the number even at
                // 0, while a fresh bind shows the plain label.
                hd.operation_like_ll.setOnClickListener((v) -> {
                    if (postCommentBean.getComment() != null) {
                        String likeNumStr = postCommentBean.getComment().getPraiseCount();
                        int count = TextUtils.isEmpty(likeNumStr) ? 0 : Integer.valueOf(postCommentBean.getComment().getPraiseCount());

                        boolean isLike = !hd.operation_like_iv.isSelected();

                        if (isLike) {
                            count++;
                        } else {
                            count--;
                        }
                        count = count >= 0 ? count : 0;
                        postCommentBean.getComment().setPraiseCount(String.valueOf(count));
                        postCommentBean.getComment().setPraise(isLike);
                        // Writes the same values through data; they reach the same object as
                        // postCommentBean while the list still holds it at commentIndex.
                        data.get(commentIndex).getComment().setPraiseCount(String.valueOf(count));
                        data.get(commentIndex).getComment().setPraise(isLike);

                        hd.likes_number_tv.setText(CommonUtils.getHandledNumberString(count));

                        hd.operation_like_iv.setSelected(isLike);
                    }

                    // Runs even when the comment is null, with the commentBean and index captured
                    // at bind time.
                    onCommentLikeListener.onCommentLike(commentBean, commentIndex);

                });
            }


            // A comment is private only when its flag is exactly "1".
            boolean isPrivate = commentBean != null && "1".equals(commentBean.getIsPrivate());

            // The reward block is hidden on every comment row, although bottom_reword_number_tv is
            // still filled above.
            hd.bottom_reword_ll.setVisibility(View.GONE);

            String content = "";
            if (commentBean != null) {
                if (!TextUtils.isEmpty(commentBean.getTitle())) {
                    content = commentBean.getTitle();
                }

                // Private comments get a one-character marker in front, and userRange spans
                // exactly that character, offsets 0 to 1.
                if (isPrivate) {
                    content = "\u25A0" + content;
                }
            }
            final Expandable4CommentTextView.UserRange userRange = isPrivate ? new Expandable4CommentTextView.UserRange(0, 1, null) : null;

            hd.expandable_text.setCommentText(content, userRange, onContentUrlClickListener);

            // Without a reply image, the text hides when the title is empty after trailing line
            // breaks are removed. With an image, an empty title hides the text unless the comment
            // is private, in which case the marker alone is shown.
            if (replyImageBean == null) {
                String title = commentBean == null ? null : commentBean.getTitle();
                hd.expandable_text.setVisibility(TextUtils.isEmpty(CommonUtils.removeEndLineBreak(title)) ? View.GONE : View.VISIBLE);
            } else {
                if (commentBean == null || StringUtil.isEmpty(commentBean.getTitle())) {
                    hd.expandable_text.setVisibility(isPrivate ? View.VISIBLE : View.GONE);
                } else {
                    hd.expandable_text.setVisibility(View.VISIBLE);
                }
            }

            // Taps on the row and on the text both report this comment; -1 is passed as the third
            // argument, as in every other comment callback here.
            if (onCommentClickListener != null && isAllowComment) {
                hd.itemView.setOnClickListener((v) -> {
                    onCommentClickListener.onCommentClick(commentBean, commentIndex, -1);
                });
                hd.expandable_text.setOnClickListener((v) -> {
                    onCommentClickListener.onCommentClick(commentBean, commentIndex, -1);
                });
            }

            // Long presses on the text or the photo report the same comment. Returning true marks
            // the long press as handled, so a click does not also fire.
            if (onCommentLongClickListener != null) {
                hd.expandable_text.setOnLongClickListener(v -> {
                    onCommentLongClickListener.onCommentLongClick(commentBean, commentIndex, -1);
                    return true;
                });
                hd.photo_iv.setOnLongClickListener(v -> {
                    onCommentLongClickListener.onCommentLongClick(commentBean, commentIndex, -1);
                    return true;
                });
            }

            //                回复
            List<CommentBean> subCommentList = postCommentBean.getCommentList();
            // size counts the replies; a null list and an empty list both give 0.
            final int size = subCommentList == null || subCommentList.isEmpty() ? 0 : subCommentList.size();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hd.divider.getLayoutParams();
            // The divider's top margin drops to 0 only when there are no replies but there is a
            // reply image; otherwise it uses topMargin.
            lp.setMargins(0, (size == 0 && hasReplyImg) ? 0 : topMargin, 0, 0);
            hd.sub_comment_container_rl.setVisibility(size != 0 ? View.VISIBLE : View.GONE);
            // A new reply adapter is built on every bind and gets the same flags and callbacks as
            // this adapter, plus the comment's index. With no replies the container is hidden, and
            // comment_lv keeps whatever adapter it had.
            if (size != 0) {
                final SubCommentAdapter adapter = new SubCommentAdapter(subCommentList, commentIndex);
                SubCommentAdapter subCommentAdapter = adapter.setAllowComment(isAllowComment)
                        .setHideNameTargetId(hideNameTargetId)
                        .setOnCommentClickListener(onCommentClickListener)
                        .setOnCommentLongClickListener(onCommentLongClickListener)
                        .setOnContentUrlClickListener(onContentUrlClickListener)
                        .setOnImageClickListener(onImageClickListener)
                        .setOnUserClickListener(onUserClickListener);
                hd.comment_lv.setAdapter(subCommentAdapter);
            }
        }
    }



    /**
     * Appends the user type name in full-width parentheses when both type fields are set and the
     * type is a non-zero number. For example, type "2" named "Host" gives "Name（Host）", while type
     * "0" gives just "Name". A null user gives null, and a non-numeric type throws
     * NumberFormatException.
     */
    private String getPostUserName(UserBean postUserBean) {
        if (postUserBean == null) {
            return null;
        }
        String name = postUserBean.getUserNickname();
        if (!TextUtils.isEmpty(postUserBean.getUserTypeName()) && !TextUtils.isEmpty(postUserBean.getUserType()) && Integer.valueOf(postUserBean.getUserType()) != 0) {
            return name + "（" + postUserBean.getUserTypeName() + "）";
        } else {
            return name;
        }
    }

    /**
     * One header row and one operator row, plus the pictures, plus the comments when data is set.
     * For example, 3 images and 10 comments give 15 rows, and a null data list with 3 images gives
     * 5.
     */
    @Override
    public int getItemCount() {
        int count;

        if (data == null) {
            count = imageList.size() + 2;
        } else {
            count = data.size() + 2 + imageList.size();
        }
        return count;
    }

    /**
     * Returns nothing, unlike the other setters, so it cannot be chained.
     */
    public void setOnSortClickListener(OnSortClickListener onSortClickListener) {
        this.onSortClickListener = onSortClickListener;
    }

    /**
     * Holds the whole post body in one PostDetailsView; the constructor binds it, and
     * onViewRecycled releases it.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.content_root)
        PostDetailsView content_root;

        public static HeaderHolder newInstance(View view) {
            return new HeaderHolder(view);
        }

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Action row for the post: like, reward, view count, share targets and the comment sort
     * control, plus holder_v, which is exposed through getHolderView.
     */
    static class OperatorHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.praise_iv)
        ImageView praise_iv;
        @BindView(R.id.praise_tv)
        TextView praise_tv;
        @BindView(R.id.reward_iv)
        ImageView reward_iv;
        @BindView(R.id.reward_tv)
        TextView reward_tv;
        @BindView(R.id.view_count_tv)
        TextView view_count_tv;
        @BindView(R.id.share_container_ll)
        LinearLayout share_container_ll;
        @BindView(R.id.share_wechat_ll)
        LinearLayout share_wechat_ll;
        @BindView(R.id.share_timeline_ll)
        LinearLayout share_timeline_ll;
        @BindView(R.id.holder_v)
        View holder_v;
        @BindView(R.id.reward_ll)
        LinearLayout reward_ll;
        @BindView(R.id.divider_v)
        View divider_v;
        @BindView(R.id.linear_main)
        LinearLayout linear_main;

        @BindView(R.id.sort_type_ll)
        LinearLayout sort_type_ll;
        @BindView(R.id.sort_type_iv)
        ImageView sort_type_iv;
        @BindView(R.id.sort_type_tv)
        TextView sort_type_tv;

        public static OperatorHolder newInstance(View view) {
            return new OperatorHolder(view);
        }

        public OperatorHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Row for one top-level comment, including its author, time, reply image, like and reward
     * controls, expandable text and nested reply list.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar_iv)
        ImageView avatar_iv;
        @BindView(R.id.name_tv)
        EmojiconTextView name_tv;
        @BindView(R.id.create_time_tv)
        TextView create_time_tv;

        @BindView(R.id.likes_number_tv)
        TextView likes_number_tv;
        @BindView(R.id.operation_like_iv)
        ImageView operation_like_iv;
        @BindView(R.id.operation_like_ll)
        LinearLayout operation_like_ll;

        @BindView(R.id.bottom_reword_ll)
        LinearLayout bottom_reword_ll;
        @BindView(R.id.bottom_reword_number_tv)
        TextView bottom_reword_number_tv;
        @BindView(R.id.divider)
        View divider;

        @BindView(R.id.photo_iv)
        ImageView photo_iv;

        @BindView(R.id.comment_lv)
        MyListView comment_lv;
        @BindView(R.id.sub_comment_container_rl)
        RelativeLayout sub_comment_container_rl;
        @BindView(R.id.expandable_text)
        Expandable4CommentTextView2 expandable_text;

        public static ViewHolder newInstance(View view) {
            return new ViewHolder(view);
        }

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Row for one post image, shown in a zoomable view that is sized at bind time.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.scale_iv)
        SubsamplingScaleImageView scale_iv;

        public static ImageHolder newInstance(View view) {
            return new ImageHolder(view);
        }

        public ImageHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Cached screen width and 10 dp gap in pixels for the picture rows, filled on the first
     * picture bind.
     */
    int screenWidth = 0;
    int imgGap = 0;

    public interface OnImageClickListener {

        /**
         * comment is true for a comment's reply image and false for post images; position indexes
         * into data.
         */
        void onImageClick(View view, int position, List<FileBean> data, boolean comment);

    }

    public interface OnCommentLikeListener {

        /**
         * position is the comment's index in the adapter's data list, not its adapter position.
         */
        void onCommentLike(CommentBean commentBean, int position);

    }

    /**
     * Defaults to true and is read on each operator bind, so a change shows only after that row is
     * rebound.
     */
    private boolean Reward_ll_IsVisiable = true;
    /**
     * 设置Reward_ll可见
     */
    public void setReward_llVisiable(boolean isVisiable) {
        Reward_ll_IsVisiable = isVisiable;
    }

}
