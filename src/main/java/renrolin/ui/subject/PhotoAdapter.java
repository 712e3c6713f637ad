/*
 * Lists newly selected images first, then the photos in photoPath, then an add tile when canAdd is
 * true. With s selected images, positions below s read selectedImageList and the rest read
 * photoPath at position minus s. The photoPath list belongs to the caller and is edited in place
 * on delete. Tapping a photo's cancel button removes it from its list. Only removed selected
 * images are recorded in deleteList, and onDeletePhotoListener is notified after each removal.
 */
package renrolin.ui.subject;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.config.Configure;
import renrolin.net.bean.FileBean;

public class PhotoAdapter extends RecyclerView.Adapter {

    private List<FileBean> photoPath;
    /**
     * 新增的图片
     */
    private List<FileBean> selectedImageList = new ArrayList<>();

    private List<FileBean> deleteList = new ArrayList<>();

    /**
     * When false, there is no add tile and getItemCount counts only the photos.
     */
    private boolean canAdd = true;

    /**
     * 删除的图片集合
     */
    public List<FileBean> getDeleteList() {
        return deleteList;
    }

    /**
     * 获取新增的图片数量
     */
    public int getSelectedImageCount() {
        return selectedImageList.size();
    }

    public PhotoAdapter(List<FileBean> photoPath) {
        this(photoPath, true);
    }

    public PhotoAdapter(List<FileBean> photoPath, boolean canAdd) {
        this.photoPath = photoPath;
        this.canAdd = canAdd;
    }

    public void addSelectedImage(List<FileBean> list) {
        selectedImageList.addAll(list);
    }

    private final int TYPE_ADD = 0x111, TYPE_PHOTO = 0x222;

    @Override
    public int getItemViewType(int position) {
        // Both checks are needed: with canAdd false the position after the last photo is never
        // shown, so every row is a photo.
        if (isPositionAddPhoto(position) && canAdd) {
            return TYPE_ADD;
        }
        return TYPE_PHOTO;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        if (type == TYPE_PHOTO) {
            return PhotoViewHolder.newInstance(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_publish_subject_photo, viewGroup, false));
        } else {
            return AddViewHolder.newInstance(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_publish_subject_add_photo, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Uses the layout position, unlike the adapter-position lookup in the cancel handler.
        if (isPositionAddPhoto(viewHolder.getLayoutPosition())) {
            //添加图片
            AddViewHolder addViewHolder = (AddViewHolder) viewHolder;
            if (onAddPhotoListener != null) {
                // The listener is checked again at tap time because it can be replaced after this
                // row was bound.
                addViewHolder.itemView.setOnClickListener(view -> {
                    if (onAddPhotoListener != null)
                        onAddPhotoListener.onAddPhoto();
                });
            }
        } else {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            int position = viewHolder.getLayoutPosition();
            String url;
            // Example: with 2 selected images, position 3 shows photoPath.get(1).
            if (position < selectedImageList.size()) {
                url = selectedImageList.get(position).getFileUrl();
            } else
                url = photoPath.get(position - selectedImageList.size()).getFileUrl();
            Configure.getImageLoader().displayImage(holder.itemView.getContext(), url, holder.photo_iv);
            // Deletes from whichever list the row's position at tap time falls in, then reports it
            // through onDeletePhotoListener.
            holder.cancel_iv.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION)
                    return;
                if (pos < selectedImageList.size()) {
                    // Recorded before removal, because remove(pos) drops the reference from
                    // selectedImageList.
                    deleteList.add(selectedImageList.get(pos));
                    selectedImageList.remove(pos);
                } else
                    photoPath.remove(pos - selectedImageList.size());
                notifyItemRemoved(pos);
                // Rebinds every row from pos to the end, so their images and the add tile match
                // the shifted positions.
                notifyItemRangeChanged(pos, getItemCount() - pos);
                if (onDeletePhotoListener != null) {
                    // Deletions are reported through the same interface type as adds, so the
                    // callback method is named onAddPhoto.
                    onDeletePhotoListener.onAddPhoto();
                }
            });
        }
    }

    OnAddPhotoListener onDeletePhotoListener;
    OnAddPhotoListener onAddPhotoListener;

    public void setOnDeletePhotoListener(OnAddPhotoListener onDeletePhotoListener) {
        this.onDeletePhotoListener = onDeletePhotoListener;
    }

    public void setOnAddPhotoListener(OnAddPhotoListener onAddPhotoListener) {
        this.onAddPhotoListener = onAddPhotoListener;
    }

    private boolean isPositionAddPhoto(int position) {
        // With both lists empty, any position is treated as the add tile.
        if (photoPath == null || photoPath.isEmpty()) {
            if (selectedImageList.isEmpty())
                return true;
        }
        return position == (photoPath == null ? 0 : photoPath.size()) + selectedImageList.size();
    }

    @Override
    public int getItemCount() {
        int count = selectedImageList.size();
        if (photoPath != null)
            count += photoPath.size();
        // Example: 2 selected and 3 existing photos give 5 rows, or 6 when canAdd adds the add
        // tile.
        return count + (canAdd ? 1 : 0);
    }

    @SuppressLint("NonConstantResourceId")
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo_iv)
        ImageView photo_iv;
        @BindView(R.id.cancel_iv)
        ImageView cancel_iv;

        public static PhotoViewHolder newInstance(View itemView) {
            return new PhotoViewHolder(itemView);
        }

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Has no bound views; its click handler is attached in onBindViewHolder.
     */
    public static class AddViewHolder extends RecyclerView.ViewHolder {
        public static AddViewHolder newInstance(View itemView) {
            return new AddViewHolder(itemView);
        }

        public AddViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnAddPhotoListener {
        void onAddPhoto();
    }
}
