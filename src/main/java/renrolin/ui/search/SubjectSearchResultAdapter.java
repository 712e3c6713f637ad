/*
 * Renders subject search results as list rows: the title with the current keyword marked by
 * CommonUtils, a "from community | user" line, and the creation time. The caller owns the result
 * list and passes it in; a null list counts as zero rows. Row taps go to an optional listener that
 * receives the tapped position and bean.
 */
package renrolin.ui.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

import renrolin.net.bean.SubjectSearchResultBean;
import renrolin.utils.CommonUtils;

/**
 * 圈子主题搜索结果
 *
 */

public class SubjectSearchResultAdapter extends RecyclerView.Adapter<SubjectSearchResultAdapter.ViewHolder> {

    /**
     * setKeyword does not notify the adapter, so only rows bound after the change use the new
     * keyword for marking.
     */
    private String keyword;

    private List<SubjectSearchResultBean> data;

    public SubjectSearchResultAdapter(List<SubjectSearchResultBean> data) {
        this.data = data;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is taken from the holder's layout position rather than from the position
        // argument.
        SubjectSearchResultBean bean = data.get(holder.getLayoutPosition());
        holder.name_tv.setText(CommonUtils.getKeywordSpannableString(bean.getTitle(), keyword));
        holder.info_tv.setText("来自" + bean.getCommunityName() + "  |  " + bean.getUserName());
        holder.time_tv.setText(bean.getCreateTime());
        // The listener is read at bind time, so rows already bound before setOnItemClickListener
        // is called get no click handler until they are bound again.
        if (null != onItemClickListener) {
            // The bean is captured when the row is bound, while the position is read again at the
            // moment of the click.
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(holder.getLayoutPosition(), bean));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public static ViewHolder newInstance(View itemView) {
            return new ViewHolder(itemView);
        }

        @BindView(R.id.name_tv)
        EmojiconTextView name_tv;
        @BindView(R.id.info_tv)
        EmojiconTextView info_tv;
        @BindView(R.id.time_tv)
        TextView time_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    OnItemClickListener onItemClickListener;

    /**
     * Returns the adapter itself so that construction and listener setup can be chained.
     */
    public SubjectSearchResultAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public interface OnItemClickListener {
        /**
         * 接口回调
         *
         * @param position 点击的位置
         * @param data     点击的内容
         */
        void onItemClick(int position, SubjectSearchResultBean data);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return null == data ? 0 : data.size();
    }
}
