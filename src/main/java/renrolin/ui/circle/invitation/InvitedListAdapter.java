/*
 * Shows invited users in a RecyclerView, one row per InvitedUserBean, with avatar, nickname, join
 * time and community count. It reads the list handed to its constructor directly, so the owner
 * changes that list and then calls notifyDataSetChanged. An optional listener receives the row's
 * user when the row is tapped.
 */
package renrolin.ui.circle.invitation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

import renrolin.config.Configure;
import renrolin.net.bean.InvitedUserBean;
import renrolin.net.bean.UserBean;

public class InvitedListAdapter extends RecyclerView.Adapter<InvitedListAdapter.ViewHolder> {

    /**
     * Shared with the owner, not copied; null counts as empty in getItemCount.
     */
    List<InvitedUserBean> data;

    private OnAvatarClickListener onAvatarClickListener;

    public InvitedListAdapter(List<InvitedUserBean> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolder.newInstance(
                LayoutInflater.from(parent.getContext())
                        .inflate(
                                R.layout.item_invited_list,
                                parent,
                                false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InvitedUserBean item = data.get(holder.getLayoutPosition());
        // A row without a user shows a null logo and name and passes null to the click listener.
        UserBean userBean = item.getUser();

        Configure.getAvatarLoader().displayImage(
                holder.itemView.getContext(),
                userBean == null ? null : userBean.getLogo(),
                holder.avatar_iv);
        holder.name_tv.setText(userBean==null?null:userBean.getUserNickname());
        holder.join_time_tv.setText(item.getCreateTime());
        // A missing count leaves the label bare: "3" gives "已建圈子：3", null gives "已建圈子：".
        String total = item.getCommunityCount() == null ? "" : item.getCommunityCount();
        holder.circle_count_tv.setText("已建圈子："+total);

        // The listener is read when a row binds, so rows bound before setOnAvatarClickListener get
        // no click handler.
        if (onAvatarClickListener != null) {
            holder.itemView.setOnClickListener(v -> onAvatarClickListener.onAvatarClick(userBean));
        }
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public InvitedListAdapter setOnAvatarClickListener(OnAvatarClickListener onAvatarClickListener) {
        this.onAvatarClickListener = onAvatarClickListener;
        return this;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.circle_count_tv)
        TextView circle_count_tv;
        @BindView(R.id.join_time_tv)
        TextView join_time_tv;
        @BindView(R.id.name_tv)
        EmojiconTextView name_tv;
        @BindView(R.id.avatar_iv)
        CircleImageView avatar_iv;

        public static ViewHolder newInstance(View itemView) {
            return new ViewHolder(itemView);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnAvatarClickListener {
        void onAvatarClick(UserBean userBean);
    }
}
