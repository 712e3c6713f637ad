/*
 * Renders one group's users as a vertical list section inside a vlayout DelegateAdapter, showing
 * an avatar, nickname, an optional identity badge and the cost of asking. A tap on a row reports
 * the row's position within this section, along with its user, to the listener set through the
 * chaining setter. The activity builds one instance per member group and places it right after
 * that group's title adapter.
 */
package renrolin.ui.subject.selectmember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

import renrolin.config.AdapterViewType;
import renrolin.config.Configure;
import renrolin.net.bean.UserBean;

public class SelectMemberAdapter extends DelegateAdapter.Adapter<SelectMemberAdapter.ViewHolder> {
    private List<UserBean> data;
    private OnItemClickListener onItemClickListener;

    public SelectMemberAdapter(List<UserBean> data) {
        // The list is stored by reference, not copied; a null list just makes the section empty.
        this.data = data;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // LinearLayoutHelper stacks this section's rows one per line.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        return ViewHolder.newInstance(LayoutInflater.from(context).inflate(R.layout.item_select_member, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        UserBean userBean = data.get(position);
        Configure.getAvatarLoader().displayImage(viewHolder.itemView.getContext(), userBean.getLogo(), viewHolder.avatar_iv);

        viewHolder.name_tv.setText(userBean.getUserNickname());

        // A null user type counts as 0, which hides the badge; a non-numeric type makes
        // Integer.valueOf throw.
        int identity = userBean.getUserType() == null ? 0 : Integer.valueOf(userBean.getUserType());
        viewHolder.identity_tv.setVisibility(identity == 0 ? View.GONE : View.VISIBLE);

        // Pay type "0" means asking is free. Otherwise the fee is shown and defaults to 0 when
        // missing, so a fee of 5 reads ¥5/问题.
        boolean freeAsk = userBean.getAskPaytype().equals("0");
        String askPayfeeText = userBean.getAskPayfee() != null ? userBean.getAskPayfee() : "0";
        String costText = freeAsk ? "免费提问" : "¥" + askPayfeeText + "/问题";
        viewHolder.coast_tv.setText(costText);

        if (identity != 0) {
            viewHolder.identity_tv.setText(userBean.getUserTypeName());
            // Badge colour: type 1 is blue, type 3 is orange, and any other non-zero type is
            // green.
            viewHolder.identity_tv.setBackgroundResource(
                    identity == 1 ? R.drawable.rectangle_corner_50_blue :
                            identity == 3 ? R.drawable.rectangle_corner_50_orange : R.drawable.rectangle_corner_50_green);
        }

        // The listener is read at bind time, so it must be set before rows bind. The reported
        // position counts only within this section, not across the whole recycler.
        if (onItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(position, userBean));
        }
    }

    /**
     * Returns this so the caller can build and configure the adapter in one expression.
     */
    public SelectMemberAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses TYPE_CONTENT, so rows from all user sections share one recycled-view pool.
        // Other sections with different layouts in the same recycler need different types.
        return AdapterViewType.TYPE_CONTENT;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar_iv)
        CircleImageView avatar_iv;
        @BindView(R.id.name_tv)
        EmojiconTextView name_tv;
        @BindView(R.id.identity_tv)
        TextView identity_tv;
        @BindView(R.id.coast_tv)
        TextView coast_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public static ViewHolder newInstance(View itemView) {
            return new ViewHolder(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, UserBean userBean);
    }
}
