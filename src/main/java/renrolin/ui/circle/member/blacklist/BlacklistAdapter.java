/*
 * Renders blacklisted members as rows showing an avatar, a nickname and an optional join time,
 * reading directly from a list owned by the caller. Avatar taps and more-button taps go to
 * listeners set through chained setters, and the more-button listener also gets the row's current
 * position. The constructor turns the viewer's user type into a swipeEnable flag.
 */
package renrolin.ui.circle.member.blacklist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

import renrolin.config.Configure;
import renrolin.net.bean.UserBean;

public class BlacklistAdapter extends RecyclerView.Adapter<BlacklistAdapter.SwipeHolder> {

    /**
     * The caller's list, not a copy; whoever changes it must notify the adapter.
     */
    List<UserBean> data;
    UserBean mySelf;
    /**
     * True only when the viewer's user type parses to 1 or 2; otherwise false, including when
     * mySelf or its type is null.
     */
    boolean swipeEnable = true;

    public interface OnMoreClickListener {
        public void onMoreClick(UserBean user, int position);
    }

    public interface OnAvatarClickListener {
        public void onAvatarClick(UserBean user);
    }

    public interface OnDeleteClickListener {
        public void onDeleteClick(int position, UserBean user);
    }

    private OnMoreClickListener onMoreClickListener;
    private OnAvatarClickListener onAvatarClickListener;

    public BlacklistAdapter(List<UserBean> data, UserBean mySelf) {
        this.data = data;
        this.mySelf = mySelf;
        int userType = 0;
        if (mySelf != null && mySelf.getUserType() != null) {
            // A user type string that is not an integer makes Integer.valueOf throw
            // NumberFormatException here.
            userType = Integer.valueOf(mySelf.getUserType());
        }
        this.swipeEnable = userType == 2 || userType == 1;
    }

    @Override
    public SwipeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View itemView = inflater.inflate(R.layout.item_circle_blacklist, viewGroup, false);
        return SwipeHolder.newInstance(itemView);
    }

    @Override
    public void onBindViewHolder(SwipeHolder swipeLayout, int i) {
        // The bound index i is used to look up the row.
        UserBean user = data.get(i);
        Configure.getAvatarLoader().displayImage(swipeLayout.itemView.getContext(), user.getLogo(), swipeLayout.avatar_iv);
        swipeLayout.name_tv.setText(user.getUserNickname());
        // The join time view is hidden when the time is null or empty, so rows without one take no
        // space for it.
        swipeLayout.join_time_tv.setVisibility(TextUtils.isEmpty(user.getJoinDateTime()) ? View.GONE : View.VISIBLE);
        swipeLayout.join_time_tv.setText(user.getJoinDateTime());
        // Listeners are attached only if they were set before this row was bound; rows bound
        // earlier keep the handlers they already have.
        if (onAvatarClickListener != null) {
            swipeLayout.avatar_iv.setOnClickListener(v -> {
                onAvatarClickListener.onAvatarClick(user);
            });
        }
        if (onMoreClickListener != null) {
            swipeLayout.more_fl.setOnClickListener(v -> {
                // The position is read when the button is clicked, not taken from the index the
                // row was bound with.
                onMoreClickListener.onMoreClick(user, swipeLayout.getLayoutPosition());
            });
        }
    }

    /**
     * Each setter returns the adapter so calls can be chained, as initViews does.
     */
    public BlacklistAdapter setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
        return this;
    }

    public BlacklistAdapter setOnAvatarClickListener(OnAvatarClickListener onAvatarClickListener) {
        this.onAvatarClickListener = onAvatarClickListener;
        return this;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    public static class SwipeHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.more_fl)
        FrameLayout more_fl;
        @BindView(R.id.join_time_tv)
        TextView join_time_tv;
        @BindView(R.id.name_tv)
        EmojiconTextView name_tv;
        @BindView(R.id.avatar_iv)
        CircleImageView avatar_iv;

        public static SwipeHolder newInstance(View itemView) {
            return new SwipeHolder(itemView);
        }

        public SwipeHolder(View itemView) {
            super(itemView);
            // Binds the four row views through the SwipeHolder view binding.
            ButterKnife.bind(this, itemView);
        }
    }
}
