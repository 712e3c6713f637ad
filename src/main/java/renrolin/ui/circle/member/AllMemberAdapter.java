/*
 * A section of a vlayout DelegateAdapter that lists the users of one CircleMemberBean in a single
 * column. Each row shows a nickname. Tapping the row passes the position and user to the item
 * listener; tapping the explain text calls the explain listener. Both listeners come through
 * chainable setters, and a null user list gives no rows.
 */
package renrolin.ui.circle.member;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.braratia.shesis.R;

import java.util.List;

import renrolin.net.bean.CircleMemberBean;
import renrolin.net.bean.UserBean;

/**
 * The "@all members" entry (group "-1") shown when members are picked for a mention: one row
 * per user of that group, tapped like a member row, with a link to what "@all" does.
 */
public class AllMemberAdapter extends DelegateAdapter.Adapter<AllMemberAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, UserBean user);
    }

    public interface OnExplainClickListener {
        void onExplainClick();
    }

    private final List<UserBean> users;
    private OnItemClickListener onItemClickListener;
    private OnExplainClickListener onExplainClickListener;

    public AllMemberAdapter(CircleMemberBean group) {
        // Only the group's user list is kept; the group itself is not.
        this.users = group.getUsers();
    }

    public AllMemberAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public AllMemberAdapter setOnExplainClickListener(OnExplainClickListener onExplainClickListener) {
        this.onExplainClickListener = onExplainClickListener;
        return this;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // LinearLayoutHelper stacks this section's rows in one column within the combined list.
        return new LinearLayoutHelper();
    }

    /**
     * One fixed type for every row, with a value kept apart from the other sections' types, so a
     * recycled item_all_member holder is not handed to another section.
     */
    @Override
    public int getItemViewType(int position) {
        // apart from member rows (0x22), the footer (0x44) and titles (0x55)
        return 0x66;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_member, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserBean user = users.get(position);
        holder.name_tv.setText(user.getUserNickname());
        // The position captured at bind is the one reported on tap.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(position, user);
        });
        holder.explain_tv.setOnClickListener(v -> {
            if (onExplainClickListener != null) onExplainClickListener.onExplainClick();
        });
    }

    @Override
    public int getItemCount() {
        // A group with no user list shows nothing rather than failing.
        return users == null ? 0 : users.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name_tv;
        TextView explain_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.name_tv);
            explain_tv = itemView.findViewById(R.id.explain_tv);
        }
    }
}
