/*
 * Lists the uploaded files first, then the picked files, then one add row. With u uploaded and d
 * picked files, positions 0 to u-1 read uploadedFileList, positions u to u+d-1 read data at
 * position minus u, and position u+d is the add row. The data list belongs to the caller and is
 * edited in place on delete. The uploaded list belongs to the adapter: it is filled through
 * addUploadedFileList and read back through getUploadedFileList. The add row shows the file count
 * and passes the same total to OnAddFileClickListener.
 */
package renrolin.ui.subject;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.net.bean.FileBean;
import com.braratia.shesis.vo.FileVo;
import renrolin.utils.CommonUtils;

public class EditFileAdapter extends RecyclerView.Adapter {
    private List<FileVo> data;

    private final int TYPE_CONTENT = 0x122, TYPE_FOOTER = 0x133;

    /**
     * Returned as the live list rather than a copy, so callers see the deletions made here.
     */
    private List<FileBean> uploadedFileList = new ArrayList<>();

    public EditFileAdapter(List<FileVo> data) {
        this.data = data;
    }

    public List<FileBean> getUploadedFileList() {
        return uploadedFileList;
    }

    public void addUploadedFileList(List<FileBean> list) {
        uploadedFileList.addAll(list);
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionAddFile(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        if (type == TYPE_CONTENT) {
            return ContentViewHolder.newInstance(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_edit_file, viewGroup, false));
        } else {
            return FooterViewHolder.newInstance(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add_file, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (isPositionAddFile(viewHolder.getAdapterPosition())) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
            // Example: 2 uploaded and 3 picked files show "5".
            footerViewHolder.number_tv.setText(String.valueOf(((data == null ? 0 : data.size()) + uploadedFileList.size())));
            // The click handler is attached only if a listener was set before this row was bound.
            if (onAddFileClickListener != null) {
                footerViewHolder.itemView.setOnClickListener(view -> {
                    onAddFileClickListener.onAddFileClick(data == null ? uploadedFileList.size() : uploadedFileList.size() + data.size());
                });
            }
        } else {
            int pos = viewHolder.getAdapterPosition();
            ContentViewHolder holder = (ContentViewHolder) viewHolder;
            // Example: with 2 uploaded files, position 3 shows data.get(1).
            if (pos < uploadedFileList.size()) {
                FileBean bean = uploadedFileList.get(pos);
                holder.file_type_iv.setImageResource(CommonUtils.getFileTypeImageResources(bean.getFileType()));
                holder.files_num_tv.setText(bean.getFileName());
            } else {
                FileVo vo = data.get(pos - uploadedFileList.size());
                holder.file_type_iv.setImageResource(CommonUtils.getFileTypeImageResources(vo.fileType));
                holder.files_num_tv.setText(vo.name);
            }
            holder.delete_fl.setOnClickListener(view -> {
                // The row can already be removed or pending an update; acting then would delete
                // the wrong entry.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // Reads the position when the tap happens, not the one captured at bind time, so
                // earlier deletions do not make it stale.
                if (viewHolder.getAdapterPosition() < uploadedFileList.size()) {
                    uploadedFileList.remove(viewHolder.getAdapterPosition());
                } else {
                    data.remove(viewHolder.getAdapterPosition() - uploadedFileList.size());
                }
                notifyItemRemoved(viewHolder.getLayoutPosition());
                // After a removal the add row sits at the new total, e.g. 2 + 3 files minus one
                // puts it at position 4; rebinding it updates the shown count.
                notifyItemChanged(data == null ? uploadedFileList.size() : data.size() + uploadedFileList.size());
            });
        }
    }

    private boolean isPositionAddFile(int position) {
        // With no files at all, the add row is the only row, so any position counts as the add
        // row.
        if (data == null || data.isEmpty()) {
            if (uploadedFileList.isEmpty())
                return true;
        }
        return position == (data == null ? 0 : data.size()) + uploadedFileList.size();
    }

    @Override
    public int getItemCount() {
        // The +1 is the add row, which is always present.
        return (data == null ? uploadedFileList.size() : uploadedFileList.size() + data.size()) + 1;
    }

    private OnAddFileClickListener onAddFileClickListener;


    /**
     * Holds one file row; ButterKnife fills the three view fields from the row layout when the
     * holder is created.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.file_type_iv)
        ImageView file_type_iv;
        @BindView(R.id.files_num_tv)
        TextView files_num_tv;
        @BindView(R.id.delete_fl)
        FrameLayout delete_fl;

        public static ContentViewHolder newInstance(View itemView) {
            return new ContentViewHolder(itemView);
        }

        public ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the add row; only its count view is bound, and the row's click is set in
     * onBindViewHolder.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.number_tv)
        TextView number_tv;

        public static FooterViewHolder newInstance(View itemView) {
            return new FooterViewHolder(itemView);
        }

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public EditFileAdapter setOnAddFileClickListener(OnAddFileClickListener l) {
        this.onAddFileClickListener = l;
        return this;
    }

    public interface OnAddFileClickListener {
        void onAddFileClick(int total);
    }
}
