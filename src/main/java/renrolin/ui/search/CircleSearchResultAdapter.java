/*
 * Feeds a list of circle search results into a RecyclerView, one row per entry, showing the title
 * passed with the current keyword to the highlighting helper, an info line and a circular avatar.
 * The list is held by reference, so the owner changes it and then calls the notify methods. The
 * keyword and click listener are read each time a row is bound.
 */
package renrolin.ui.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

import renrolin.config.Configure;
import renrolin.net.bean.CircleSearchResultBean;
import renrolin.utils.CommonUtils;
import renrolin.utils.ImageViewUtils;

public class CircleSearchResultAdapter extends RecyclerView.Adapter<CircleSearchResultAdapter.ViewHolder> {

    private List<CircleSearchResultBean> data;
    private String keyword;

    public CircleSearchResultAdapter(List<CircleSearchResultBean> data) {
        this.data = data;
    }

    /**
     * This takes effect only for rows bound afterwards, since nothing is refreshed here.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CircleSearchResultBean bean = this.data.get(holder.getLayoutPosition());
        holder.name_tv.setText(CommonUtils.getKeywordSpannableString(bean.getTitle(), keyword));
        // The info line is the user name, three spaces, a fixed label and the creation time,
        // joined as strings.
        holder.info_tv.setText(bean.getUserName() + "   始建于" + bean.getCreateTime());
        Configure.getCircleAvatarLoader()
                .displayImage(holder.itemView.getContext(), bean.getLogoUrl(), holder.avatar_iv);
        ImageViewUtils.setImageViewCircleBorder(holder.avatar_iv);
        // 设置事件
        if(onItemClickListener != null){
            // Rows bound before a listener is set get no click handler. A click reports the layout
            // position at click time together with the bean captured when the row was bound.
            holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(holder.getLayoutPosition(), bean));
        }
    }

    OnItemClickListener onItemClickListener;

    /**
     * It returns the adapter so the call can be chained onto the constructor.
     */
    public CircleSearchResultAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public interface OnItemClickListener{
        void onItemClick(int position, CircleSearchResultBean bean);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.name_tv)
        EmojiconTextView name_tv;
        @BindView(R.id.avatar_iv)
        CircleImageView avatar_iv;
        @BindView(R.id.info_tv)
        EmojiconTextView info_tv;

        public static ViewHolder newInstance(View view){
            return new ViewHolder(view);
        }
        public ViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
