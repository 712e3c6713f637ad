/*
 * Supplies the recommended-circle rows inside a vlayout DelegateAdapter. onCreateLayoutHelper
 * stacks the rows linearly, and onCreateViewHolder inflates item_recommend and binds its views.
 * onBindViewHolder then fills each row from the CircleBean list. The list is held by reference, so
 * the owning fragment refills that same object and then calls notifyDataSetChanged. The row count
 * is fixed, and slots without data keep their space but are hidden.
 */
package renrolin.ui.main.find.recommend;

import android.text.TextUtils;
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
import com.makeramen.roundedimageview.RoundedImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

import renrolin.config.AdapterViewType;
import renrolin.config.Configure;
import renrolin.net.bean.CircleBean;

public class RecommendAdapter extends DelegateAdapter.Adapter<RecommendAdapter.ViewHolder> {

    /**
     * This is the same list object the fragment clears and refills; this adapter never replaces or
     * copies it.
     */
    private List<CircleBean> data;
    private OnItemClickListener onItemClickListener;

    public RecommendAdapter(List<CircleBean> data) {
        this.data = data;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false));
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any position without an item takes the else branch; for example, with two beans loaded,
        // position 2 is hidden.
        if (data != null && !data.isEmpty() && position < data.size()) {
            holder.itemView.setVisibility(View.VISIBLE);
            CircleBean circle = data.get(position);
            Configure.getImageLoader().displayImage(holder.itemView.getContext(), circle.getImgUrl(), holder.photo_iv);
            holder.title_tv.setText(circle.getTitle());
            holder.sign_tv.setText(circle.getUserSignName());
            holder.subtitle_tv.setText(circle.getSubtitle());
            holder.price_unit_tv.setText(circle.getPayTypeFeeName());
            // A null or empty count is shown as "0", so the label reads "0人已购买" and never
            // "null人已购买".
            String userCount = TextUtils.isEmpty(circle.getUserCount()) ? "0" : circle.getUserCount();
            holder.member_count_tv.setText(userCount + "人已购买");
            if (onItemClickListener != null) {
                // The lambda captures this bind's position and bean, so each rebind installs a
                // fresh listener for the new item. If no listener is set, none is attached here.
                holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(position, circle));
            }
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's height in the layout.
            holder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Always three rows, whatever the list size; onBindViewHolder hides the rows that have no
        // data.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return AdapterViewType.TYPE_CONTENT;
    }

    /**
     * Returns this so the fragment can chain the call onto the constructor; it should be set
     * before rows are bound.
     */
    public RecommendAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, CircleBean bean);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo_iv)
        RoundedImageView photo_iv;
        @BindView(R.id.title_tv)
        EmojiconTextView title_tv;
        @BindView(R.id.subtitle_tv)
        EmojiconTextView subtitle_tv;
        @BindView(R.id.sign_tv)
        EmojiconTextView sign_tv;
        @BindView(R.id.price_unit_tv)
        TextView price_unit_tv;
        @BindView(R.id.member_count_tv)
        TextView member_count_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public static ViewHolder newInstance(View itemView) {
            return new ViewHolder(itemView);
        }

    }
}
