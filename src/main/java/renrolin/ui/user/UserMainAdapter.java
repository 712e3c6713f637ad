/*
 * Feeds a user profile list: position 0 is always a header, followed by one row per post, or a
 * single notice row when there are no posts. Callers configure it by chaining the setters for the
 * self id and listeners, then push data with setTargetUser (refreshes the header only) and
 * setNotice (refreshes everything). The header binding compares the shown user with selfId,
 * captures the header's tab placeholder for getHolderView, and applies the name-click listener.
 * Post rows hand their bean list and listeners to PostContentView, with adapter position minus one
 * as the index.
 */
package renrolin.ui.user;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

import renrolin.config.Configure;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.UserBean;
import renrolin.ui.widget.PostContentView;

public class UserMainAdapter extends RecyclerView.Adapter {

    /**
     * The three view-type values only need to differ from one another; onCreateViewHolder matches
     * them exactly.
     */
    private final int TYPE_HEADER = 0x123;
    private final int TYPE_ITEM = 0x321;
    private final int TYPE_NOTICE = 0x111;

    /**
     * Compared against the target user's id to decide whether the profile shown is the viewer's
     * own.
     */
    private String selfId;

    /**
     * May be null until setTargetUser is called; the header then shows only its layout defaults.
     */
    UserBean targetUser;

    private PostContentView.OnUserClickListener onUserClickListener;
    private PostContentView.OnAnswerPayListener onAnswerPayListener;
    private PostContentView.OnOperationLikeListener onOperationLikeListener;
    private PostContentView.OnImageClickListener onImageClickListener;
    private PostContentView.OnPostDetailsClickListener onPostDetailsClickListener;
    private OnNameCLickListener onNameCLickListener;

    /**
     * Null until the header row has been bound at least once.
     */
    private View holderView;

    List<CirclePostDetailsBean> postListData;

    /**
     * A value of -1 means no icon was set, so the notice keeps the image from its layout.
     */
    private int resId = -1;
    private String message = null;

    public UserMainAdapter(List<CirclePostDetailsBean> postListData) {
        this.postListData = postListData;
    }

    /**
     * Stores the id only, without refreshing. Call it before the header binds, or call
     * setTargetUser afterwards to rebind row 0.
     */
    public UserMainAdapter setSelfId(String selfId) {
        this.selfId = selfId;
        return this;
    }

    /**
     * Refreshes the whole list, because the notice row and its contents depend on these values.
     */
    public void setNotice(int resId, String message) {
        this.resId = resId;
        this.message = message;
        notifyDataSetChanged();
    }

    public UserMainAdapter setOnUserClickListener(PostContentView.OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
        return this;
    }

    public UserMainAdapter setOnAnswerPayListener(PostContentView.OnAnswerPayListener onAnswerPayListener) {
        this.onAnswerPayListener = onAnswerPayListener;
        return this;
    }

    public UserMainAdapter setOnOperationLikeListener(PostContentView.OnOperationLikeListener onOperationLikeListener) {
        this.onOperationLikeListener = onOperationLikeListener;
        return this;
    }

    public UserMainAdapter setOnImageClickListener(PostContentView.OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
        return this;
    }

    public UserMainAdapter setOnPostDetailsClickListener(PostContentView.OnPostDetailsClickListener onPostDetailsClickListener) {
        this.onPostDetailsClickListener = onPostDetailsClickListener;
        return this;
    }

    public UserMainAdapter setOnNameCLickListener(OnNameCLickListener onNameCLickListener) {
        this.onNameCLickListener = onNameCLickListener;
        return this;
    }

    /**
     * Only row 0 is rebound, since only the header reads targetUser.
     */
    public void setTargetUser(UserBean user) {
        this.targetUser = user;
        notifyItemChanged(0);
    }

    /**
     * Returns the header's tab placeholder view, or null if the header has not been bound yet.
     */
    public View getHolderView() {
        return holderView;
    }

    @Override
    public int getItemViewType(int position) {
        // With posts [a, b], positions 0, 1 and 2 map to header, item and item. With a null or
        // empty list, position 1 is the notice.
        if (position == 0)
            return TYPE_HEADER;
        else if (postListData != null && !postListData.isEmpty())
            return TYPE_ITEM;
        else
            return TYPE_NOTICE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Any type other than the header or notice falls through to the post row layout.
        if (i == TYPE_HEADER)
            return HeaderViewHolder.newInstance(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_main_header, viewGroup, false));
        else if (i == TYPE_NOTICE)
            return NoticeViewHolder.newInstance(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_network_prompt, viewGroup, false));
        else
            return ItemViewHolder.newInstance(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_post_content, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Branches on the same conditions as getItemViewType, so each cast below matches the
        // holder created for that position.
        if (i == 0) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            // False whenever there is no target user or it has no id, so an unloaded profile is
            // treated as someone else's.
            boolean isSelf = (targetUser != null && targetUser.getUserId() != null && targetUser.getUserId().equals(selfId));
            holderView = holder.tab_holder_v;
            if (targetUser != null) {
                Configure.getAvatarLoader().displayImage(holder.itemView.getContext(), targetUser.getLogo(), holder.avatar_iv);
                holder.name_tv.setText(targetUser.getUserNickname());
                holder.intro_tv.setText(targetUser.getSign());
                // Only registered for other users' profiles, and only when a listener has been
                // set.
                if (onNameCLickListener != null && !isSelf) {
                    holder.name_container_ll.setOnClickListener(view -> onNameCLickListener.onNameClick());
                }
            }
            // Hidden on the viewer's own profile and shown for anyone else.
            holder.edit_name_iv.setVisibility(isSelf ? View.GONE :View.VISIBLE);
        } else if (postListData != null && !postListData.isEmpty()) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // The header occupies position 0, so layout position 1 maps to post index 0. Null
            // arguments switch off the matching PostContentView features for this screen.
            holder.content_root.bindDataWithRecycler(viewHolder.getLayoutPosition() - 1, postListData)
                    .setPublisherClickListener(null)
                    .setClickAsPost(true, onPostDetailsClickListener)
                    .setEditorVisible(false, null)
                    .setCircleNameAndOperationVisible(true, null, onOperationLikeListener)
                    .setOnOperatorVisible(false, null)
                    .setQuestionerClickListener(onUserClickListener)
                    .updatePublishContent(null, null, null, onPostDetailsClickListener, null)
                    .updatePublishVoiceListener(null, null, null)
                    .setFileClickListener(null)
                    .setImagesClickListener(onImageClickListener)
                    .setQuickOperationContainerVisible(false, null, null, null)
                    .updateAnswerContent(onUserClickListener, onAnswerPayListener, null, null, null, onPostDetailsClickListener, null)
                    .analysisDividerMargin();
            // Reads the layout position at click time, so the post passed is the one currently at
            // that row.
            if (onPostDetailsClickListener != null)
                holder.itemView.setOnClickListener(view -> onPostDetailsClickListener.onPostDetailsClick(postListData.get(viewHolder.getLayoutPosition() - 1), viewHolder.getLayoutPosition() - 1));
        } else {
            NoticeViewHolder holder = (NoticeViewHolder) viewHolder;
            // Empty or null messages leave the layout's default text in place.
            if (resId != -1) holder.msg_iv.setImageResource(resId);
            if (!TextUtils.isEmpty(message)) holder.msg_tv.setText(message);
        }
    }

    @Override
    public int getItemCount() {
        // A list of 3 posts yields 4 rows (header plus posts). A null or empty list yields 2
        // (header plus notice).
        return postListData != null && !postListData.isEmpty() ? postListData.size() + 1 : 2;
    }

    /**
     * Created only for position 1 when there are no posts.
     */
    static class NoticeViewHolder extends RecyclerView.ViewHolder {

        public static NoticeViewHolder newInstance(View itemView) {
            return new NoticeViewHolder(itemView);
        }

        public NoticeViewHolder(View itemView) {
            super(itemView);
            // Runs the generated NoticeViewHolder binding, which fills msg_iv and msg_tv or throws
            // if the layout lacks them.
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.msg_iv)
        ImageView msg_iv;
        @BindView(R.id.msg_tv)
        TextView msg_tv;

    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public static ItemViewHolder newInstance(View itemView) {
            return new ItemViewHolder(itemView);
        }

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.content_root)
        PostContentView content_root;

    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public static HeaderViewHolder newInstance(View itemView) {
            return new HeaderViewHolder(itemView);
        }

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.avatar_iv)
        CircleImageView avatar_iv;
        @BindView(R.id.name_container_ll)
        LinearLayout name_container_ll;
        @BindView(R.id.name_tv)
        EmojiconTextView name_tv;
        @BindView(R.id.intro_tv)
        EmojiconTextView intro_tv;
        @BindView(R.id.tab_holder_v)
        View tab_holder_v;
        @BindView(R.id.edit_name_iv)
        ImageView edit_name_iv;

    }

    /**
     * Fired when the name area in another user's header is tapped.
     */
    public interface OnNameCLickListener {
        void onNameClick();
    }
}
