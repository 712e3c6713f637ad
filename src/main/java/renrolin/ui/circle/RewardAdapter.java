/*
 * Binds a list of RewardBean rows to a RecyclerView, each showing avatar, nickname, creation time
 * and a "¥"-prefixed amount. The list is held by reference, so whoever owns it changes it and then
 * notifies the adapter; a null list counts as no rows. An optional listener, set through a
 * chainable setter, receives the rewarding user's id when a row is tapped; rows with no user get
 * no click handler.
 */
package renrolin.ui.circle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

import renrolin.config.Configure;
import renrolin.net.bean.RewardBean;
import renrolin.net.bean.UserBean;

/**
 * One row per reward of a post or comment: who gave it, the amount and when. The list is held by
 * reference; RewardListActivity changes it and notifies the adapter. A click hands on the
 * rewarder's user id.
 */
public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.ViewHolder> {

    /**
     * The caller's list itself, not a snapshot; changes to it show after a notify call.
     */
    private List<RewardBean> data;
    private OnItemClickListener onItemClickListener;

    public RewardAdapter(List<RewardBean> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reward, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RewardBean item = data.get(holder.getLayoutPosition());
        UserBean user = item.getUser();
        // A missing user passes null to the avatar loader and clears the name, so a recycled row
        // does not keep the previous user's nickname.
        Configure.getAvatarLoader().displayImage(holder.itemView.getContext(),
                user == null ? null : user.getLogo(), holder.avatar_iv);
        holder.name_tv.setText(user == null ? null : user.getUserNickname());
        holder.time_tv.setText(item.getCreateTime());
        // An amount of "5.00" shows as "¥5.00"; a null amount clears the text instead of showing
        // "¥null".
        holder.amount_tv.setText(item.getAmount() == null ? null : "¥" + item.getAmount());
        // The handler is reset to null otherwise, because recycled rows would keep the click of
        // whatever user they showed before.
        if (onItemClickListener != null && user != null) {
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(user.getUserId()));
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public RewardAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Receives the id taken from the row's UserBean at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(String userId);
    }

    /**
     * Looks up the four row views once per inflated row, so binding only sets their content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar_iv;
        EmojiconTextView name_tv;
        TextView time_tv;
        TextView amount_tv;

        ViewHolder(View itemView) {
            super(itemView);
            avatar_iv = itemView.findViewById(R.id.avatar_iv);
            name_tv = itemView.findViewById(R.id.name_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            amount_tv = itemView.findViewById(R.id.amount_tv);
        }
    }
}
