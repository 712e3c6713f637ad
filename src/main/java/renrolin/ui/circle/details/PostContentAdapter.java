/*
 * Shows a list of circle post beans in a RecyclerView, with each row being one PostContentView.
 * Callers configure the adapter through chained setters that store listeners, visibility flags and
 * a pending voice-playback state, and onBindViewHolder passes all of them to the row view in one
 * fluent chain. Voice progress reaches rows in two ways. The notify...StatusChange methods write
 * status and progress into the bean at an index and redraw that row. The pending circle-id/post-id
 * pairs are matched once during binding, which restores a voice state on the matching bean,
 * reports its position and then clears the pair. The list is held by reference, so add and remove
 * here change the caller's list and do not notify the RecyclerView.
 */
package renrolin.ui.circle.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import java.util.List;

import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.service.VoiceService;
import renrolin.ui.widget.PostContentView;

public class PostContentAdapter extends RecyclerView.Adapter<PostContentAdapter.ViewHolder> {
    /**
     * The list given to the constructor, kept by reference. Binding and the notify methods write
     * voice state into the beans it holds.
     */
    private List<CirclePostDetailsBean> postListData;
    private PostContentView.OnCircleNameClickListener onCircleNameClickListener;
    private PostContentView.OnCommentLongClickListener onCommentLongClickListener;
    /**
     * Answer and publish voices have separate listener sets. Binding passes the publish trio to
     * updatePublishVoiceListener and the answer trio, together with the pay listener, to
     * updateAnswerContent.
     */
    private PostContentView.OnPlayVoiceListener onPlayAnswerVoiceListener;
    private PostContentView.OnPauseVoiceListener onPauseAnswerVoiceListener;
    private PostContentView.OnRestartVoiceListener onRestartAnswerVoiceListener;
    private PostContentView.OnPlayVoiceListener onPlayPublishVoiceListener;
    private PostContentView.OnPauseVoiceListener onPausePublishVoiceListener;
    private PostContentView.OnRestartVoiceListener onRestartPublishVoiceListener;
    private PostContentView.OnCommentClickListener onCommentClickListener;
    private PostContentView.OnOperationLikeListener onOperationLikeListener;
    private PostContentView.OnOperatorClickListener onOperatorClickListener;
    /**
     * Handed to several parts of the row: click-as-post, publish content, answer content and the
     * comment container.
     */
    private PostContentView.OnPostDetailsClickListener onPostDetailsClickListener;
    private PostContentView.OnUserClickListener onUserClickListener;
    /**
     * Shares the post-details listener type with onDeleteListener, and both are passed together to
     * setSendBtnListener.
     */
    private PostContentView.OnPostDetailsClickListener onSendListener;
    private PostContentView.OnPostDetailsClickListener onDeleteListener;
    private PostContentView.OnPostContentCopyListener onPostContentCopyListener;
    private PostContentView.OnImageClickListener onImageClickListener;
    private PostContentView.OnContentLabelClickListener onContentLabelClickListener;
    private PostContentView.OnContentUrlClickListener onContentUrlClickListener;
    private PostContentView.OnOperationCommentListener onOperationCommentListener;
    private PostContentView.OnOperationShareListener onOperationShareListener;
    private PostContentView.OnAnswerPayListener onAnswerPayListener;
    private PostContentView.OnFileContainerClickListener onFileContainerClickListener;
    private PostContentView.OnPostDetailsClickListener onPostDetailsEditorClickListener;

    /**
     * Pending publish-voice status and progress, written into the one bean whose ids match the
     * pending circle and post ids when it is next bound.
     */
    private int currentPublishVoiceStatus = VoiceService.DEFAULT;
    private int currentAnswerVoiceStatus = VoiceService.DEFAULT;
    private int currentPublishVoicePoint = 0;
    private int currentAnswerVoicePoint = 0;
    /**
     * Both ids must be non-null and equal the bean's community id and post id. Both are set back
     * to null after the first match, so the pending state is applied only once.
     */
    private String currentPublishVoiceCircleId;
    private String currentPublishVoicePostId;
    private String currentAnswerVoiceCircleId;
    private String currentAnswerVoicePostId;
    private OnPostClickListener onPostClickListener;
    /**
     * When true, this also hides the quick operation container, whatever quickOperatorVisible
     * says.
     */
    private boolean circleNameWithOperatorVisible = false;
    private boolean operatorVisible = true;
    private Context context;
    /**
     * When set, the operator stays visible even for posts of category "6".
     */
    private boolean fromNewest = false;
    private boolean hideTopView;
    private boolean quickOperatorVisible = true;
    /**
     * One-shot callbacks that binding nulls right after the first matching row reports its
     * position.
     */
    private OnCatchVoicePositionListener onCatchPublishVoicePositionListener;
    private OnCatchVoicePositionListener onCatchAnswerVoicePositionListener;
    /**
     * Passed unchanged to every row view on each bind.
     */
    private List<String> myEditIdCacheList;
    private boolean clickAsPost = false;
    private boolean editorVisible = false;

    public PostContentAdapter(List<CirclePostDetailsBean> postListData) {
        this.postListData = postListData;
    }

    /**
     * Every setter returns this so that configuration can be chained. Values are read only in
     * onBindViewHolder, so a change made after rows are bound shows only once those rows are
     * rebound or notified.
     */
    public PostContentAdapter setMyEditIdCacheList(List<String> myEditIdCacheList) {
        this.myEditIdCacheList = myEditIdCacheList;
        return this;
    }

    public PostContentAdapter setOnSendListener(PostContentView.OnPostDetailsClickListener onSendListener) {
        this.onSendListener = onSendListener;
        return this;
    }

    public PostContentAdapter setOnDeleteListener(PostContentView.OnPostDetailsClickListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
        return this;
    }

    public PostContentAdapter setQuickOperatorVisible(boolean quickOperatorVisible) {
        this.quickOperatorVisible = quickOperatorVisible;
        return this;
    }

    public PostContentAdapter setHideTopView(boolean hideTopView) {
        this.hideTopView = hideTopView;
        return this;
    }

    public PostContentAdapter setOnPostContentCopyListener(PostContentView.OnPostContentCopyListener onPostContentCopyListener) {
        this.onPostContentCopyListener = onPostContentCopyListener;
        return this;
    }

    public PostContentAdapter setOnPostDetailsEditorClickListener(PostContentView.OnPostDetailsClickListener onPostDetailsEditorClickListener) {
        this.onPostDetailsEditorClickListener = onPostDetailsEditorClickListener;
        return this;
    }

    /**
     * Drops the pending callback without firing it.
     */
    public void clearOnCatchPublishVoicePositionListener() {
        this.onCatchPublishVoicePositionListener = null;
    }

    public void clearOnCatchAnswerVoicePositionListener() {
        this.onCatchAnswerVoicePositionListener = null;
    }

    public PostContentAdapter setEditorVisible(boolean editorVisible) {
        this.editorVisible = editorVisible;
        return this;
    }

    /**
     * Must be registered before the matching row binds. It fires at most once, with that row's
     * adapter position.
     */
    public PostContentAdapter setOnCatchPublishVoicePositionListener(OnCatchVoicePositionListener onCatchPublishVoicePositionListener) {
        this.onCatchPublishVoicePositionListener = onCatchPublishVoicePositionListener;
        return this;
    }

    public PostContentAdapter setOnCatchAnswerVoicePositionListener(OnCatchVoicePositionListener onCatchAnswerVoicePositionListener) {
        this.onCatchAnswerVoicePositionListener = onCatchAnswerVoicePositionListener;
        return this;
    }

    /**
     * The point is copied into the matched bean as given; unlike notifyPublishVoiceStatusChange, a
     * negative value is not clamped to 0 here.
     */
    public PostContentAdapter setCurrentPublishVoicePoint(int currentPublishVoicePoint) {
        this.currentPublishVoicePoint = currentPublishVoicePoint;
        return this;
    }

    public PostContentAdapter setCurrentAnswerVoicePoint(int currentAnswerVoicePoint) {
        this.currentAnswerVoicePoint = currentAnswerVoicePoint;
        return this;
    }

    public PostContentAdapter setCurrentPublishVoiceStatus(int currentPublishVoiceStatus) {
        this.currentPublishVoiceStatus = currentPublishVoiceStatus;
        return this;
    }

    public PostContentAdapter setCurrentAnswerVoiceStatus(int currentAnswerVoiceStatus) {
        this.currentAnswerVoiceStatus = currentAnswerVoiceStatus;
        return this;
    }

    /**
     * A match needs this id and the circle id set by the next setter together. For example, circle
     * id "c1" with post id "p7" only hits a bean whose getCommunityId is "c1" and getId is "p7".
     */
    public PostContentAdapter setCurrentPublishVoicePostId(String currentPublishVoicePostId) {
        this.currentPublishVoicePostId = currentPublishVoicePostId;
        return this;
    }

    public PostContentAdapter setCurrentPublishVoiceCircleId(String currentPublishVoiceCircleId) {
        this.currentPublishVoiceCircleId = currentPublishVoiceCircleId;
        return this;
    }

    public PostContentAdapter setCurrentAnswerVoicePostId(String currentAnswerVoicePostId) {
        this.currentAnswerVoicePostId = currentAnswerVoicePostId;
        return this;
    }

    public PostContentAdapter setCurrentAnswerVoiceCircleId(String currentAnswerVoiceCircleId) {
        this.currentAnswerVoiceCircleId = currentAnswerVoiceCircleId;
        return this;
    }

    public PostContentAdapter setClickAsPost(boolean clickAsPost) {
        this.clickAsPost = clickAsPost;
        return this;
    }

    public PostContentAdapter setOperatorVisible(boolean operatorVisible) {
        this.operatorVisible = operatorVisible;
        return this;
    }

    public PostContentAdapter setFromNewest(boolean fromNewest) {
        this.fromNewest = fromNewest;
        return this;
    }

    public PostContentAdapter setOnCircleNameClickListener(PostContentView.OnCircleNameClickListener onCircleNameClickListener) {
        this.onCircleNameClickListener = onCircleNameClickListener;
        return this;
    }

    public PostContentAdapter setCircleNameWithOperatorVisible(boolean circleNameWithOperatorVisible) {
        this.circleNameWithOperatorVisible = circleNameWithOperatorVisible;
        return this;
    }

    public PostContentAdapter setOnCommentLongClickListener(PostContentView.OnCommentLongClickListener onCommentLongClickListener) {
        this.onCommentLongClickListener = onCommentLongClickListener;
        return this;
    }

    public PostContentAdapter setOnPlayAnswerVoiceListener(PostContentView.OnPlayVoiceListener onPlayAnswerVoiceListener) {
        this.onPlayAnswerVoiceListener = onPlayAnswerVoiceListener;
        return this;
    }

    public PostContentAdapter setOnPauseAnswerVoiceListener(PostContentView.OnPauseVoiceListener onPauseAnswerVoiceListener) {
        this.onPauseAnswerVoiceListener = onPauseAnswerVoiceListener;
        return this;
    }

    public PostContentAdapter setOnRestartAnswerVoiceListener(PostContentView.OnRestartVoiceListener onRestartAnswerVoiceListener) {
        this.onRestartAnswerVoiceListener = onRestartAnswerVoiceListener;
        return this;
    }

    public PostContentAdapter setOnPlayPublishVoiceListener(PostContentView.OnPlayVoiceListener onPlayPublishVoiceListener) {
        this.onPlayPublishVoiceListener = onPlayPublishVoiceListener;
        return this;
    }

    public PostContentAdapter setOnPausePublishVoiceListener(PostContentView.OnPauseVoiceListener onPausePublishVoiceListener) {
        this.onPausePublishVoiceListener = onPausePublishVoiceListener;
        return this;
    }

    public PostContentAdapter setOnRestartPublishVoiceListener(PostContentView.OnRestartVoiceListener onRestartPublishVoiceListener) {
        this.onRestartPublishVoiceListener = onRestartPublishVoiceListener;
        return this;
    }

    public PostContentAdapter setOnCommentClickListener(PostContentView.OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
        return this;
    }

    public PostContentAdapter setOnAnswerPayListener(PostContentView.OnAnswerPayListener onAnswerPayListener) {
        this.onAnswerPayListener = onAnswerPayListener;
        return this;
    }

    public PostContentAdapter setOnPostDetailsClickListener(PostContentView.OnPostDetailsClickListener onPostDetailsClickListener) {
        this.onPostDetailsClickListener = onPostDetailsClickListener;
        return this;
    }

    public PostContentAdapter setOnOperationCommentListener(PostContentView.OnOperationCommentListener onOperationCommentListener) {
        this.onOperationCommentListener = onOperationCommentListener;
        return this;
    }

    public PostContentAdapter setOnOperationLikeListener(PostContentView.OnOperationLikeListener onOperationLikeListener) {
        this.onOperationLikeListener = onOperationLikeListener;
        return this;
    }

    public PostContentAdapter setOnOperationShareListener(PostContentView.OnOperationShareListener onOperationShareListener) {
        this.onOperationShareListener = onOperationShareListener;
        return this;
    }

    public PostContentAdapter setOnImageClickListener(PostContentView.OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
        return this;
    }

    public PostContentAdapter setOnFileContainerClickListener(PostContentView.OnFileContainerClickListener onFileContainerClickListener) {
        this.onFileContainerClickListener = onFileContainerClickListener;
        return this;
    }

    public PostContentAdapter setOnContentLabelClickListener(PostContentView.OnContentLabelClickListener onContentLabelClickListener) {
        this.onContentLabelClickListener = onContentLabelClickListener;
        return this;
    }

    public PostContentAdapter setOnContentUrlClickListener(PostContentView.OnContentUrlClickListener onContentUrlClickListener) {
        this.onContentUrlClickListener = onContentUrlClickListener;
        return this;
    }

    public PostContentAdapter setOnOperatorClickListener(PostContentView.OnOperatorClickListener onOperatorClickListener) {
        this.onOperatorClickListener = onOperatorClickListener;
        return this;
    }

    public PostContentAdapter setOnUserClickListener(PostContentView.OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
        return this;
    }

    /**
     * Empty lists and out-of-range positions are ignored silently; with 3 items, position 3 or -1
     * does nothing. A negative progress value is clamped to 0. A totalTime of 0 or less keeps the
     * bean's earlier total, so progress-only updates leave the duration intact.
     */
    public void notifyPublishVoiceStatusChange(int position, int publishVoiceStatus, int currentPublishVoicePoint, int totalTime) {
        if (postListData != null && !postListData.isEmpty() && postListData.size() > position && position >= 0) {
            postListData.get(position).setPublishVoiceStatus(publishVoiceStatus);
            if (currentPublishVoicePoint < 0) {
                currentPublishVoicePoint = 0;
            }
            postListData.get(position).setCurrentPublishVoicePoint(currentPublishVoicePoint);
            if (totalTime > 0) {
                postListData.get(position).setPublishVoiceTotalTime(totalTime);
            }
            // Redraws only this row, so its view reads the new status from the bean on rebind.
            notifyItemChanged(position);
        }
    }

    /**
     * Same checks and clamping as the publish variant, but it writes the answer-voice fields.
     */
    public void notifyAnswerVoiceStatusChange(int position, int answerVoiceStatus, int currentAnswerVoicePoint, int totalTime) {
        if (postListData != null && !postListData.isEmpty() && postListData.size() > position && position >= 0) {
            postListData.get(position).setAnswerVoiceStatus(answerVoiceStatus);
            if (currentAnswerVoicePoint < 0) {
                currentAnswerVoicePoint = 0;
            }
            postListData.get(position).setCurrentAnswerVoicePoint(currentAnswerVoicePoint);
            if (totalTime > 0) {
                postListData.get(position).setAnswerVoiceTotalTime(totalTime);
            }
            notifyItemChanged(position);
        }
    }

    @Override
    public PostContentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context; each created holder replaces the value.
        context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row itself. The holder
        // constructor binds content_root through ButterKnife.
        return ViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_content, parent, false));
    }

    @Override
    public void onViewRecycled(PostContentAdapter.ViewHolder holder) {
        // Lets the row view reset its per-item state before the holder is reused for another bean.
        holder.content_root.recycler();
        super.onViewRecycled(holder);
    }

    public PostContentAdapter setOnPostClickListener(OnPostClickListener onPostClickListener) {
        this.onPostClickListener = onPostClickListener;
        return this;
    }

    @Override
    public void onBindViewHolder(PostContentAdapter.ViewHolder holder, int position) {
        // The bean is looked up by the position argument, which reflects the current adapter data.
        CirclePostDetailsBean bean = postListData.get(position);

        // The pending status and point are written to the bean only when both its community id and
        // its post id match, so a bean from another circle that shares a post id is left alone.
        if (currentPublishVoiceCircleId != null && currentPublishVoiceCircleId.equals(bean.getCommunityId())) {
            if (currentPublishVoicePostId != null && currentPublishVoicePostId.equals(bean.getId())) {
                bean.setPublishVoiceStatus(currentPublishVoiceStatus);
                postListData.get(position).setPublishVoiceStatus(currentPublishVoiceStatus);
                bean.setCurrentPublishVoicePoint(currentPublishVoicePoint);
                postListData.get(position).setCurrentPublishVoicePoint(currentPublishVoicePoint);
                bean.setCurrentPublishVoicePoint(currentPublishVoicePoint);
                if (onCatchPublishVoicePositionListener != null) {
                    onCatchPublishVoicePositionListener.onCatchVoicePosition(position);
                }
                // Clearing the listener and both ids makes the match one-shot. Later binds of the
                // same bean keep whatever the bean now holds, including values written by
                // notifyPublishVoiceStatusChange.
                onCatchPublishVoicePositionListener = null;
                this.currentPublishVoiceCircleId = null;
                this.currentPublishVoicePostId = null;
            }
        }
        // The answer voice uses its own one-shot match, independent of the publish one, so a
        // single bind can apply both.
        if (currentAnswerVoiceCircleId != null && currentAnswerVoiceCircleId.equals(bean.getCommunityId())) {
            if (currentAnswerVoicePostId != null && currentAnswerVoicePostId.equals(bean.getId())) {
                bean.setAnswerVoiceStatus(currentAnswerVoiceStatus);
                postListData.get(position).setAnswerVoiceStatus(currentAnswerVoiceStatus);
                bean.setCurrentAnswerVoicePoint(currentAnswerVoicePoint);
                postListData.get(position).setCurrentAnswerVoicePoint(currentAnswerVoicePoint);
                bean.setCurrentAnswerVoicePoint(currentAnswerVoicePoint);
                if (onCatchAnswerVoicePositionListener != null) {
                    onCatchAnswerVoicePositionListener.onCatchVoicePosition(position);
                }
                onCatchAnswerVoicePositionListener = null;
                this.currentAnswerVoiceCircleId = null;
                this.currentAnswerVoicePostId = null;
            }
        }

        // The row gets the whole list plus the position. The operator is shown when
        // operatorVisible is true and at least one of these holds: the category is not "6",
        // fromNewest is set, or the current user type is "1" or "2". For example, a category "6"
        // post with user type "0" outside the newest list hides it. The quick operation container
        // shows only when quickOperatorVisible is true and circleNameWithOperatorVisible is false.
        holder.content_root.bindDataWithRecycler(position, postListData)
                .setMyEditIdCacheList(myEditIdCacheList)
                .setPublisherClickListener(onUserClickListener)
                .setClickAsPost(clickAsPost, onPostDetailsClickListener)
                .setEditorVisible(editorVisible, onPostDetailsEditorClickListener)
                .setCircleNameAndOperationVisible(circleNameWithOperatorVisible, onCircleNameClickListener, onOperationLikeListener)
                .setOnOperatorVisible(operatorVisible && (!"6".equals(bean.getCategory()) || fromNewest || "1".equals(bean.getCurrentUserType()) || "2".equals(bean.getCurrentUserType())), onOperatorClickListener)
                .setSendBtnListener(onSendListener, onDeleteListener)
                .setQuestionerClickListener(onUserClickListener)
                .updatePublishContent(onUserClickListener, onContentLabelClickListener, onContentUrlClickListener, onPostDetailsClickListener, onPostContentCopyListener)
                .updatePublishVoiceListener(onPlayPublishVoiceListener, onPausePublishVoiceListener, onRestartPublishVoiceListener)
                .setFileClickListener(onFileContainerClickListener)
                .setImagesClickListener(onImageClickListener)
                .setQuickOperationContainerVisible(quickOperatorVisible && !circleNameWithOperatorVisible, onOperationShareListener, onOperationLikeListener, onOperationCommentListener)
                .updateAnswerContent(onUserClickListener, onAnswerPayListener, onPlayAnswerVoiceListener, onPauseAnswerVoiceListener, onRestartAnswerVoiceListener, onPostDetailsClickListener, onPostContentCopyListener)
                .setCommentContainer(onUserClickListener, onCommentClickListener, onCommentLongClickListener, onPostDetailsClickListener, onContentUrlClickListener, onImageClickListener)
                .analysisDividerMargin();
        // Runs after the binding chain, so the hide applies on top of the fresh binding.
        if (hideTopView) {
            holder.content_root.hideTopView();
        }
        // The bean is captured at bind time, while getLayoutPosition is read at click time, so the
        // reported index reflects the holder's current layout position.
        if (onPostClickListener != null) {
            holder.itemView.setOnClickListener(view -> onPostClickListener.onPostClick(bean, holder.getLayoutPosition()));
        }
        // A view count of 0 hides the count row. Any other count is shown as text, so 15 becomes
        // "15".
        if (bean.getViewCount() == 0) {
            holder.content_root.setView_count_ll(View.GONE, null);
        } else {
            holder.content_root.setView_count_ll(View.VISIBLE, bean.getViewCount() + "");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. The other data methods index into the list directly and
        // need it to be non-null.
        return postListData == null ? 0 : postListData.size();
    }

    /**
     * No range check is made, so an invalid index throws from the list.
     */
    public CirclePostDetailsBean getItemWithPosition(int index) {
        return postListData.get(index);
    }

    /**
     * Positions past the end are ignored, but a negative position reaches the list and throws. No
     * notify is issued, so the caller has to notify the RecyclerView of the removal.
     */
    public void removeWithPosition(int position) {
        if (position < postListData.size()) {
            postListData.remove(position);
        }
    }

    /**
     * Inserts without notifying the RecyclerView. The position must be between 0 and the list size
     * inclusive, or the list throws.
     */
    public void addWithPosition(int position, CirclePostDetailsBean bean) {
        postListData.add(position, bean);
    }

    /**
     * Holds the single PostContentView of each row, bound by ButterKnife in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content_root)
        PostContentView content_root;

        public static ViewHolder newInstance(View itemView) {
            return new ViewHolder(itemView);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the bean captured at bind time and the holder's layout position at the moment of
     * the click.
     */
    public interface OnPostClickListener {
        void onPostClick(CirclePostDetailsBean bean, int position);
    }

    /**
     * Called at most once per registration, with the adapter position of the row that matched the
     * pending voice ids.
     */
    public interface OnCatchVoicePositionListener {
        void onCatchVoicePosition(int position);
    }
}
