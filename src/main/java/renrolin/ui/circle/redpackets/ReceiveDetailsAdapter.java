/*
 * Feeds a RecyclerView from one RedPacketsReceiveDetailsBean. Row 0 is a header describing the red
 * packet and the viewer's own share, and each later row shows one entry of the bean's list.
 * setData swaps the bean and redraws everything, and getItemViewType marks position 0 as the
 * header type. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it,
 * reading list entries at position minus one. The header's wallet link reports clicks through
 * OnRedClickListener, which the owner sets.
 */
package renrolin.ui.circle.redpackets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import renrolin.config.Configure;
import renrolin.net.bean.RedPacketsReceiveDetailsBean;
import renrolin.net.bean.UserBean;

public class ReceiveDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setData runs; while it is null the adapter reports no rows, so onBindViewHolder
     * never reads it unset.
     */
    RedPacketsReceiveDetailsBean detailsBean;
    private Context mContext;
    /**
     * ONE and TWO are only view-type tags; what matters is that they differ.
     */
    private final static int ONE = 0x123;
    private final static int TWO = 0x234;
    private OnRedClickListener onRedClickListener;

    public ReceiveDetailsAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(RedPacketsReceiveDetailsBean detailsBean) {
        this.detailsBean = detailsBean;
        // Rebinds every row, since both the header and the list rows depend on the whole bean.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than ONE gets the claimant-row layout.
        if (viewType == ONE) {
            return HeaderViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_packets_details_header, parent, false));
        }
        return ViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_packets_receive_details, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position 0 is always the header, as in getItemViewType, so the cast to HeaderViewHolder
        // holds.
        if (position == 0) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            UserBean user = detailsBean.getUser();
            Configure.getAvatarLoader().displayImage(holder.itemView.getContext(), user == null ? null : user.getLogo(), headerViewHolder.avatar_iv);
            // With no user the name is blank; otherwise a fixed literal suffix is added to the
            // nickname.
            headerViewHolder.user_name_tv.setText(user == null ? "" : user.getUserNickname() + "的红包");
            headerViewHolder.red_packets_title_tv.setText(detailsBean.getTitle());
            headerViewHolder.money_tv.setText(String.valueOf(detailsBean.getUserRedPacketAmount()));
            // The share row and the wallet-link listener are set up only when the viewer's amount
            // is positive; an amount of 0 or less hides linear_get_packet.
            if (detailsBean.getUserRedPacketAmount() > 0) {
                headerViewHolder.linear_get_packet.setVisibility(View.VISIBLE);
                headerViewHolder.check_wallet_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is optional; with none set, the tap does nothing.
                        if (onRedClickListener != null) {
                            onRedClickListener.onRedClick();
                        }
                    }
                });
            } else {
                headerViewHolder.linear_get_packet.setVisibility(View.GONE);
            }
            headerViewHolder.red_packets_status_tv.setText(detailsBean.getRedPacketNotice());
            // image_ping shows only when the packet type is the string "0"; any other value, null
            // included, hides it.
            if ("0".equals(detailsBean.getRedPacketType())){
                headerViewHolder.image_ping.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.image_ping.setVisibility(View.GONE);
            }
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Rows after the header map to list index position - 1; for example, position 3 reads
            // index 2, the third entry.
            RedPacketsReceiveDetailsBean.Data data = detailsBean.getList().get(position - 1);
            Configure.getAvatarLoader().displayImage(holder.itemView.getContext(), data.getLogo(), viewHolder.avatar_iv);
            viewHolder.name_tv.setText(data.getUserName());
            viewHolder.join_time_tv.setText(data.getCreateTime());
            // Adds a literal currency suffix after the amount.
            viewHolder.money_tv.setText(data.getAmount() + "元");
            // The most-lucky marker shows only when getIsMax() equals exactly 1.
            viewHolder.most_lucky_tv.setVisibility(data.getIsMax() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One header plus one row per list entry: a list of 3 gives 4 rows, a null list gives just
        // the header, and a null bean gives 0.
        return detailsBean != null ? ((detailsBean.getList() != null ? detailsBean.getList().size() : 0) + 1) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ONE : TWO;
    }

    /**
     * Callback for a tap on the header's wallet link.
     */
    interface OnRedClickListener {
        void onRedClick();
    }

    public void setOnRedClickListener(OnRedClickListener onRedClickListener) {
        this.onRedClickListener = onRedClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public static ViewHolder newInstance(View view) {
            return new ViewHolder(view);
        }

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.join_time_tv)
        TextView join_time_tv;
        @BindView(R.id.name_tv)
        EmojiconTextView name_tv;
        @BindView(R.id.avatar_iv)
        CircleImageView avatar_iv;
        @BindView(R.id.most_lucky_tv)
        TextView most_lucky_tv;
        @BindView(R.id.money_tv)
        TextView money_tv;

    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public static HeaderViewHolder newInstance(View view) {
            return new HeaderViewHolder(view);
        }

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.avatar_iv)
        CircleImageView avatar_iv;        //头像

        @BindView(R.id.user_name_tv)
        EmojiconTextView user_name_tv;        //姓名

        @BindView(R.id.red_packets_title_tv)
        EmojiconTextView red_packets_title_tv;        //标题

        @BindView(R.id.money_tv)
        TextView money_tv;        //金钱

        @BindView(R.id.red_packets_status_tv)
        TextView red_packets_status_tv;        //领取状态

        @BindView(R.id.check_wallet_tv)
        TextView check_wallet_tv;        //查看钱包

        @BindView(R.id.image_ping)
        ImageView image_ping;//平字

        @BindView(R.id.linear_get_packet)
        LinearLayout linear_get_packet;//领到金钱
    }

}
