/*
 * Shows a single footer row with the count taken from a CircleMemberBean. When the count is
 * non-zero, tapping the row sends the bean's user list to the listener. setData replaces that list
 * on the same bean, and clicks read the list at click time, so the latest list is what gets
 * passed. The number shown comes from getUserCount, not from the size of the list.
 */
package renrolin.ui.circle.member;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.braratia.shesis.R;

import java.util.List;

import renrolin.net.bean.CircleMemberBean;
import renrolin.net.bean.UserBean;

public class MemberFooterAdapter extends DelegateAdapter.Adapter<MemberFooterAdapter.ViewHolder> {
    private CircleMemberBean circleMember;
    private MemberFooterAdapter.OnItemClickListener onItemClickListener;

    public MemberFooterAdapter(CircleMemberBean circleMember) {
        this.circleMember = circleMember;
    }

    /**
     * This writes into the shared bean and does not notify the adapter, so the displayed count
     * stays as it was until the row is bound again.
     */
    public void setData(List<UserBean> users) {
        circleMember.setUsers(users);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // This fixed type code keeps the footer's holder apart from the member and title sections.
        return 0x44;
    }

    @Override
    public MemberFooterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MemberFooterAdapter.ViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_black_list_count, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberFooterAdapter.ViewHolder holder, int position) {
        // The holder is marked non-recyclable, so RecyclerView does not put this footer view back
        // into its pool for reuse.
        holder.setIsRecyclable(false);
        // A null bean or a null count shows as 0. A non-numeric count string makes Integer.valueOf
        // throw.
        int count = circleMember == null || circleMember.getUserCount() == null ? 0 : Integer.valueOf(circleMember.getUserCount());
        holder.number_tv.setText(String.valueOf(count));
        // With a count of 0, no listener is attached, so tapping an empty footer does nothing.
        if (onItemClickListener != null && count != 0)
            holder.itemView.setOnClickListener(v -> {
                        Log.d("Onclick", "MemberFooterAdapter ========黑名单=========>onCLick");
                        onItemClickListener.onItemCLick(circleMember.getUsers());

                    }
            );
    }

    public MemberFooterAdapter setOnItemClickListener(MemberFooterAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    public int getItemCount() {
        // The footer is always exactly one row, whatever the data holds.
        return 1;
    }

    public interface OnItemClickListener {
        public void onItemCLick(List<UserBean> users);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.number_tv)
        TextView number_tv;

        public static MemberFooterAdapter.ViewHolder newInstance(View view) {
            return new MemberFooterAdapter.ViewHolder(view);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
