/*
 * Supplies a vlayout linear section with one row per CircleBean, showing its image, title, sign,
 * subtitle, price name and joined-member count. Row taps go to an optional listener with the
 * position and the item. The list is kept by reference, so changes made to it appear only after
 * the caller notifies the adapter.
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

public class CourseAdapter extends DelegateAdapter.Adapter<CourseAdapter.ViewHolder> {

    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<CircleBean> data;
    private OnItemClickListener onItemClickListener;

    public CourseAdapter(List<CircleBean> data) {
        this.data = data;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    /**
     * Only calls the superclass; this holder has no animation or playback to stop.
     */
    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Normally true because the row count equals data.size(); otherwise the row is hidden but
        // its view is still kept.
        if (data != null && !data.isEmpty() && position < data.size()) {
            holder.itemView.setVisibility(View.VISIBLE);
            CircleBean item = data.get(position);
            Configure.getImageLoader().displayImage(holder.itemView.getContext(), item.getImgUrl(), holder.photo_iv);
            holder.title_tv.setText(item.getTitle());
            holder.sign_tv.setText(item.getUserSignName());
            holder.subtitle_tv.setText(item.getSubtitle());
            holder.price_unit_tv.setText(item.getPayTypeFeeName());
            // A null or empty count shows as "0", giving the text "0人已加入".
            String countStr = TextUtils.isEmpty(item.getUserCount()) ? "0" : item.getUserCount();
            holder.member_count_tv.setText(countStr + "人已加入");
            // Attached only if a listener exists at bind time; a later setOnItemClickListener
            // reaches rows only after they are rebound.
            if (onItemClickListener != null) {
                // The position and item are captured at bind, so a tap reports the values from the
                // last bind.
                holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(position, item));
            }
        } else { // 如果当前条目没有数据
            // INVISIBLE rather than GONE, so the row keeps its height and the layout does not
            // shift.
            holder.itemView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public CourseAdapter setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one type, so any of these holders can be reused for any position.
        return AdapterViewType.TYPE_CONTENT;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, CircleBean item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.photo_iv)
        RoundedImageView     photo_iv;
        @BindView(R.id.title_tv)
        EmojiconTextView    title_tv;
        @BindView(R.id.subtitle_tv)
        EmojiconTextView    subtitle_tv;
        @BindView(R.id.sign_tv)
        EmojiconTextView    sign_tv;
        @BindView(R.id.price_unit_tv)
        TextView            price_unit_tv;
        @BindView(R.id.member_count_tv)
        TextView            member_count_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public static ViewHolder newInstance(View itemView) {
            return new ViewHolder(itemView);
        }
    }
}
