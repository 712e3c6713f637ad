/*
 * Draws file search results in a RecyclerView from a list the caller owns; the caller adds the
 * items and sends the change notices itself. Each row shows the file name styled against the
 * current keyword, the community and uploader, the creation time and an icon chosen by file type.
 * A tap reports the row position and item to an optional listener.
 */
package renrolin.ui.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import java.util.List;

import renrolin.net.bean.FileSearchResultBean;
import renrolin.utils.CommonUtils;

public class FileSearchResultAdapter extends RecyclerView.Adapter<FileSearchResultAdapter.ViewHolder> {

    /**
     * Held by reference, so changes made by the owning fragment appear on the next bind.
     */
    private List<FileSearchResultBean> data;
    /**
     * Read on every bind, so set it before the list is refreshed for a new search.
     */
    private String keyword;

    public FileSearchResultAdapter(List<FileSearchResultBean> data) {
        this.data = data;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(FileSearchResultAdapter.ViewHolder holder, int position) {
        FileSearchResultBean fileSearchResultBean = data.get(holder.getLayoutPosition());
        holder.name_tv.setText(CommonUtils.getKeywordSpannableString(fileSearchResultBean.getFileName(), keyword));
        // A fixed prefix, then the community name and the user name separated by a bar.
        holder.info_tv.setText("来自" + fileSearchResultBean.getCommunityName() + "  |  " + fileSearchResultBean.getUserName());;
        holder.time_tv.setText(fileSearchResultBean.getCreateTime());
        holder.avatar_iv.setImageResource(CommonUtils.getFileTypeImageResources(fileSearchResultBean.getFileType()));
        // Set the listener before rows are bound; a row bound while it is null gets no click
        // handler.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(holder.getLayoutPosition(),fileSearchResultBean));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name_tv)
        TextView name_tv;
        @BindView(R.id.info_tv)
        TextView info_tv;
        @BindView(R.id.time_tv)
        TextView time_tv;
        @BindView(R.id.avatar_iv)
        ImageView avatar_iv;

        public static ViewHolder newInstance(View root){
            return new ViewHolder(root);
        }

        public ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, FileSearchResultBean data);
    }

    OnItemClickListener onItemClickListener;

    public FileSearchResultAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return data == null ? 0 : data.size();
    }
}
