/*
 * Shows a bottom sheet for rewarding a post or comment. It holds the author's avatar and name, up
 * to ten avatars of users who already rewarded, and fixed-amount, custom and reward-list actions.
 * The nested Builder collects the inputs and copies them into the fragment's fields through its
 * setters. onCreateDialog then inflates the layout, and init reads those fields to fill the views
 * and attach the click handlers. Clicks do not close the sheet; they hand the listeners a
 * ReportPostDao built from refType, refId and the chosen amount, together with the caller's
 * position.
 */
package renrolin.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

import renrolin.config.Configure;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.ReportPostDao;

public class RewardPostDialog extends DialogFragment {

    OnRewardClickListener onRewardClickListener;
    UserBean targetUser;
    List<UserBean> rewardUserList;
    OnCustomRewardClickListener onCustomRewardClickListener;
    /**
     * Opaque index handed back unchanged in every fixed and custom reward callback; stays 0 unless
     * set.
     */
    int position = 0;
    /**
     * Id of the post or comment being rewarded. Builder.create sets it only when a post or comment
     * id was given; otherwise it is null and every ReportPostDao carries a null id.
     */
    private String refId;
    /**
     * "0" when refId is a post id and "1" when it is a comment id, as chosen in Builder.create. It
     * also decides whether the reward-list listener receives an id.
     */
    private String refType;
    OnRewardListClickListener onRewardListClickListener;

    public void setOnRewardListClickListener(OnRewardListClickListener onRewardListClickListener) {
        this.onRewardListClickListener = onRewardListClickListener;
    }

    public void setOnCustomRewardClickListener(OnCustomRewardClickListener onCustomRewardClickListener) {
        this.onCustomRewardClickListener = onCustomRewardClickListener;
    }

    public void setRefType(String refType) {
        this.refType = refType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnRewardClickListener(OnRewardClickListener onRewardClickListener) {
        this.onRewardClickListener = onRewardClickListener;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setTargetUser(UserBean targetUser) {
        this.targetUser = targetUser;
    }

    public void setRewardUserList(List<UserBean> rewardUserList) {
        this.rewardUserList = rewardUserList;
    }

    /**
     * Reads the fields once, so every setter must be called before the dialog is created. Each
     * group of click handlers is attached only when its listener is non-null; without a listener
     * those views do nothing.
     */
    private void init(View view) {
        if (targetUser != null) {
            CircleImageView avatarIv = view.findViewById(R.id.avatar_iv);
            EmojiconTextView masterNameTv = view.findViewById(R.id.master_name_tv);
            // The name is the nickname (empty when null) followed by the user type name in
            // full-width parentheses when present. With a null nickname, only the bracketed type
            // shows.
            masterNameTv.setText((targetUser.getUserNickname() != null ? targetUser.getUserNickname() : "")
                    + (targetUser.getUserTypeName() != null ? "（" + targetUser.getUserTypeName() + "）" : ""));
            //显示圆形头像
            Configure.getAvatarLoader().displayImage(getContext(), targetUser.getLogo(), avatarIv);
        }
        TextView rewardUserCountTv = view.findViewById(R.id.reward_user_count_tv);
        LinearLayout userListContainerLl = view.findViewById(R.id.user_list_container_ll);
        // A null list and an empty list are handled alike: the fixed empty-state text is shown and
        // the avatar row is hidden.
        if (rewardUserList != null && !rewardUserList.isEmpty()) {
            // The count uses the full list size even though at most ten avatars are drawn. For 15
            // users the text starts with 15 while only ten avatars appear.
            rewardUserCountTv.setText(rewardUserList.size() + "人赞赏了这条话题");
            userListContainerLl.setVisibility(View.VISIBLE);
            // Clears any children the row holds before adding avatars, so the row contains only
            // the avatars built here.
            userListContainerLl.removeAllViews();
            // Both values are pixel sizes from dimension resources. Each avatar becomes a square
            // of avatar_small_dia with image_divider margins on its left and right.
            int avatarSize = getContext().getResources().getDimensionPixelOffset(R.dimen.avatar_small_dia);
            int margin = getContext().getResources().getDimensionPixelOffset(R.dimen.image_divider);
            for (int i = 0; i < rewardUserList.size(); i++) {
                // Only indexes 0 to 9 build an avatar; the loop passes over later entries.
                if (i < 10) {
                    UserBean userBean = rewardUserList.get(i);
                    CircleImageView circleImageView = new CircleImageView(getContext());
                    userListContainerLl.addView(circleImageView);
                    circleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Overrides the MATCH_PARENT placeholders, so both width and height become
                    // avatarSize.
                    layoutParams.height = layoutParams.width = avatarSize;
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    layoutParams.setMargins(margin, 0, margin, 0);
                    circleImageView.setLayoutParams(layoutParams);
                    Configure.getAvatarLoader().displayImage(getContext(), userBean.getLogo(), circleImageView);
                }
            }
        } else {
            rewardUserCountTv.setText("暂无赞赏");
            userListContainerLl.setVisibility(View.GONE);
        }
        // Each fixed-amount row sends a new ReportPostDao whose third argument is that row's
        // amount as a string (1, 2, 8, 18, 28 or 88), together with the position. refType and
        // refId are read from the fields at click time.
        if (onRewardClickListener != null) {
            view.findViewById(R.id.reward_1_ll).setOnClickListener(v ->
                    onRewardClickListener.onRewardClick(new ReportPostDao(refType, refId, "1"), position));
            view.findViewById(R.id.reward_2_ll).setOnClickListener(v ->
                    onRewardClickListener.onRewardClick(new ReportPostDao(refType, refId, "2"), position));
            view.findViewById(R.id.reward_8_ll).setOnClickListener(v ->
                    onRewardClickListener.onRewardClick(new ReportPostDao(refType, refId, "8"), position));
            view.findViewById(R.id.reward_18_ll).setOnClickListener(v ->
                    onRewardClickListener.onRewardClick(new ReportPostDao(refType, refId, "18"), position));
            view.findViewById(R.id.reward_28_ll).setOnClickListener(v ->
                    onRewardClickListener.onRewardClick(new ReportPostDao(refType, refId, "28"), position));
            view.findViewById(R.id.reward_88_ll).setOnClickListener(v ->
                    onRewardClickListener.onRewardClick(new ReportPostDao(refType, refId, "88"), position));
        }
        if (onCustomRewardClickListener != null) {
            // The custom option sends the same refType and refId but null in place of an amount.
            view.findViewById(R.id.custom_reward_tv).setOnClickListener(view1 ->
                    onCustomRewardClickListener.onCustomClickListener(new ReportPostDao(refType, refId, null), position));
        }
        // Both the count text and the avatar row call the reward-list listener. It receives refId
        // only when refType is "1" and null otherwise. For example, a Builder given only postId
        // "p7" yields refType "0", so the listener gets null.
        if (onRewardListClickListener != null) {
            view.findViewById(R.id.reward_user_count_tv).setOnClickListener(v ->
                    onRewardListClickListener.onRewardListClick(refType != null && refType.equals("1") ? refId : null));
            view.findViewById(R.id.user_list_container_ll).setOnClickListener(v ->
                    onRewardListClickListener.onRewardListClick(refType != null && refType.equals("1") ? refId : null));
        }
    }

    /**
     * Builds a plain Dialog with BottomSheetStyle, and init runs on the inflated view before it
     * becomes the content view. The window is then set to bottom gravity, full width and content
     * height, with the decor padding removed so the sheet spans edge to edge.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomSheetStyle);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.reward_post_dialog, null);
        init(view);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        return dialog;
    }

    public interface OnRewardClickListener {
        void onRewardClick(ReportPostDao dao, int position);
    }

    public interface OnCustomRewardClickListener {
        void onCustomClickListener(ReportPostDao dao, int position);
    }

    public interface OnRewardListClickListener {
        void onRewardListClick(String refId);
    }

    /**
     * Collects the inputs in fields and copies them into a new fragment in create; each setter
     * returns the Builder for chaining.
     */
    public static class Builder {

        OnCustomRewardClickListener onCustomRewardClickListener;
        OnRewardListClickListener onRewardListClickListener;
        OnRewardClickListener onRewardClickListener;
        UserBean targetUser;
        int position = 0;
        List<UserBean> rewardUserList;
        private String postId, commentId;

        public Builder setOnRewardListClickListener(OnRewardListClickListener onRewardListClickListener) {
            this.onRewardListClickListener = onRewardListClickListener;
            return this;
        }

        public Builder setOnCustomRewardClickListener(OnCustomRewardClickListener onCustomRewardClickListener) {
            this.onCustomRewardClickListener = onCustomRewardClickListener;
            return this;
        }

        public Builder setCommentId(String commentId) {
            this.commentId = commentId;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setOnRewardClickListener(OnRewardClickListener onRewardClickListener) {
            this.onRewardClickListener = onRewardClickListener;
            return this;
        }

        public Builder setPostId(String postId) {
            this.postId = postId;
            return this;
        }

        public Builder setTargetUser(UserBean targetUser) {
            this.targetUser = targetUser;
            return this;
        }

        public Builder setRewardUserList(List<UserBean> rewardUserList) {
            this.rewardUserList = rewardUserList;
            return this;
        }

        public RewardPostDialog create() {
            RewardPostDialog dialog = new RewardPostDialog();
            dialog.setTargetUser(targetUser);
            dialog.setRewardUserList(rewardUserList);
            dialog.setOnRewardClickListener(onRewardClickListener);
            dialog.setOnCustomRewardClickListener(onCustomRewardClickListener);
            dialog.setOnRewardListClickListener(onRewardListClickListener);
            dialog.setPosition(position);
            // When both ids are set, the post id wins. postId "p1" with commentId "c1" gives refId
            // "p1" and refType "0". Only commentId "c1" gives refId "c1" and refType "1". With
            // neither, both stay null.
            if(postId != null || commentId != null){
                dialog.setRefId((postId != null) ? postId : commentId);
                dialog.setRefType((postId != null) ? "0" : "1");
            }
            return dialog;
        }
    }
}
