/*
 * Lists label search results, each an IdDao, as one line of text wrapped in "#" marks and styled
 * against the current keyword. The list belongs to the caller and is read by reference. A tap
 * reports the row position and item to a listener, if one was set before binding.
 */
package renrolin.ui.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

import renrolin.net.dao.IdDao;
import renrolin.utils.CommonUtils;

public class LabelSearchResultAdapter extends RecyclerView.Adapter<LabelSearchResultAdapter.ViewHolder> {

    private List<IdDao> data;
    private String keyword;

    public LabelSearchResultAdapter(List<IdDao> data) {
        this.data = data;
    }

    /**
     * Read on each bind; rows already drawn keep the old styling until they are bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public LabelSearchResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(LabelSearchResultAdapter.ViewHolder holder, int position) {
        IdDao idDao = data.get(holder.getLayoutPosition());
        // A missing name becomes "", so the row renders as "##" instead of failing on null.
        String name = idDao.getName() == null ? "" : idDao.getName();
        holder.name_tv.setText(CommonUtils.getKeywordSpannableString("#" + name + "#", keyword));
        // A row bound while no listener is set gets no click handler.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(holder.getLayoutPosition(),idDao));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name_tv)
        EmojiconTextView name_tv;

        public static ViewHolder newInstance(View root){
            return new ViewHolder(root);
        }

        public ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, IdDao data);
    }

    OnItemClickListener onItemClickListener;

    public LabelSearchResultAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }
}
