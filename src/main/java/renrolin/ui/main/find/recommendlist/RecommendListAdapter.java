/*
 * Turns a list of CircleBean into item_recommend rows showing an image, title, signer name,
 * subtitle, fee label and member-count label. It keeps the caller's list reference, so the item
 * count follows whatever the caller adds, and the caller must issue the notify calls. Each row's
 * click listener is attached in onBindViewHolder only when a listener is already set, so it must
 * be set before rows are bound.
 */
package renrolin.ui.main.find.recommendlist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;
import com.makeramen.roundedimageview.RoundedImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

import renrolin.config.Configure;
import renrolin.net.bean.CircleBean;

public class RecommendListAdapter extends RecyclerView.Adapter<RecommendListAdapter.ViewHolder> {
    /**
     * The caller's list, not a copy. A null list counts as zero items.
     */
    private List<CircleBean> data;
    private OnItemClickListener onItemClickListener;
    private boolean isCourse = false; //是否是课程信息

    public RecommendListAdapter(List<CircleBean> data, boolean isCourse) {
        this.data = data;
        this.isCourse = isCourse;

    }

    public interface OnItemClickListener {
        void onItemClick(int pos, CircleBean circleBean);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot false, so its layout params
        // come from the parent while RecyclerView attaches it itself.
        return ViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CircleBean cb = data.get(position);
        // The image is loaded through the app-wide loader from Configure, using the row's context.
        Configure.getImageLoader().displayImage(holder.itemView.getContext(), cb.getImgUrl(), holder.photo_iv);
        holder.title_tv.setText(cb.getTitle());
        holder.sign_tv.setText(cb.getUserSignName());
        holder.subtitle_tv.setText(cb.getSubtitle());
        holder.price_unit_tv.setText(cb.getPayTypeFeeName());

        String memberCount = "";
        if (!TextUtils.isEmpty(cb.getUserCount())) {
            memberCount = cb.getUserCount();
        }
        // The label shown is the bean's userCountName.
        holder.member_count_tv.setText(cb.getUserCountName());
        if (onItemClickListener != null) {
            // The lambda captures this bind's position and bean, and passes them to the listener
            // on tap.
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(position, cb));
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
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

        /**
         * This is a plain wrapper around the constructor, which performs all the binding.
         */
        public static ViewHolder newInstance(View v) {
            ViewHolder holder = new ViewHolder(v);
            return holder;
        }

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields below from this row view. Each field must be present in
            // item_recommend.
            ButterKnife.bind(this, view);
        }
    }
}
