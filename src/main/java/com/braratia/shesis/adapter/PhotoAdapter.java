/*
 * Feeds a RecyclerView grid of images. Newly selected images come first, the existing photo list
 * follows, and, when adding is allowed, one add-button cell comes last. Each adapter position maps
 * onto one of the two lists by offset. Tapping a photo's cancel icon removes it from whichever
 * list owns it; removals from the selected list are also kept in the delete list. Registered
 * listeners report add-button taps and completed deletions. addSelectedImage sends no change
 * notification, so the caller must refresh the adapter itself.
 */
package com.braratia.shesis.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.config.Configure;
import renrolin.net.bean.FileBean;

/**
 * 修改 主题图片的适配器
 *
 */

public class PhotoAdapter extends RecyclerView.Adapter {
    /**
     * 被选中的图片集合
     */
    private List<FileBean> selectedImageList = new ArrayList<>();
    /**
     * 被删除图片集合
     */
    private List<FileBean> deleteList = new ArrayList<>();
    /**
     * 是否能够增加图片
     */
    private boolean canAdd = true;
    /**
     * 图片集合
     */
    private List<FileBean> photoPath;
    /**
     * 点击添加图片的侦听器
     */
    OnAddPhotoListener onAddPhotoListener;
    /**
     * 点击删除图片的侦听器
     */
    OnAddPhotoListener onDeletePhotoListener;

    /**
     * onCreateViewHolder builds an add-button holder for any type other than TYPE_PHOTO, so these
     * two values only need to differ.
     */
    private final int TYPE_ADD = 0x111;
    private final int TYPE_PHOTO = 0x222;

    /**
     * 返回被删除的图片集合
     */
    public List<FileBean> getDeleteList() {
        return deleteList;
    }

    /**
     * 获取已经选中的图片数量
     */
    public int getSelectedImageCount() {
        return selectedImageList.size();
    }

    public PhotoAdapter(List<FileBean> photo) {
        // Shorthand for an adapter that shows the trailing add button.
        this(photo, true);
    }


    public PhotoAdapter(List<FileBean> photo, boolean can) {
        // The caller's list is kept, not copied, so cancel taps remove entries from that same
        // list. A null list is treated as empty.
        this.photoPath = photo;
        this.canAdd = can;
    }

    /**
     * 增加被选中的图片
     */
    public void addSelectedImage(List<FileBean> selectedImageList) {
        // New entries go to the end of the selected segment, before every photoPath item. No
        // notify call follows.
        this.selectedImageList.addAll(selectedImageList);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 1 selected and 2 photos with canAdd true give position 3 the add type. With
        // canAdd false no position reaches 3, so every cell is a photo.
        if (isPositionAddPhoto(position) && canAdd) {
            return TYPE_ADD;
        } else {
            return TYPE_PHOTO;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_PHOTO) {
            viewHolder = PhotoViewHolder.newInstance(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_publish_subject_photo2, parent, false));
        } else {
            viewHolder = AddViewHolder.newInstance(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_publish_subject_add_photo2, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders created as TYPE_ADD always land on this branch, because the add cell only exists
        // when canAdd is true.
        if (isPositionAddPhoto(holder.getLayoutPosition())) {
            AddViewHolder addViewHolder = (AddViewHolder) holder;
            if (onAddPhotoListener != null) {
                addViewHolder.itemView.setOnClickListener(v -> {
                    // The listener is read again on click, so clearing it after binding also stops
                    // the callback.
                    if (onAddPhotoListener != null) {
                        onAddPhotoListener.onAddPhoto();
                    }
                });
            }
        } else {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            // The click handler below reads the position again when it is clicked.
            final int index = holder.getLayoutPosition();
            String url;
            // Example: 1 selected image and index 2 reads photoPath.get(1).
            if (index < selectedImageList.size()) {
                url = selectedImageList.get(index).getFileUrl();
            } else {
                url = photoPath.get(index - selectedImageList.size()).getFileUrl();
            }

            Configure.getImageLoader().displayImage(photoViewHolder.itemView.getContext(), url, photoViewHolder.photo_iv);

            photoViewHolder.cancel_iv.setOnClickListener(v -> {
                int pos = photoViewHolder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Only images from the selected segment go to deleteList. Entries removed from
                // photoPath are simply dropped.
                if (pos < selectedImageList.size()) {
                    deleteList.add(selectedImageList.get(pos));
                    selectedImageList.remove(pos);
                } else {
                    photoPath.remove(pos - selectedImageList.size());
                }
                notifyItemRemoved(pos);
                // Later cells shift down by one. Rebinding them refreshes the index captured above
                // for the image URL.
                notifyItemRangeChanged(pos, getItemCount() - pos);
                if (onDeletePhotoListener != null) {
                    // The deletion callback reuses the add interface. onAddPhoto here means an
                    // item was just removed.
                    onDeletePhotoListener.onAddPhoto();
                }
            });
        }
    }

    public void setOnDeletePhotoListener(OnAddPhotoListener onDeletePhotoListener) {
        this.onDeletePhotoListener = onDeletePhotoListener;
    }

    /**
     * 设置添加图片侦听器
     */
    public void setOnAddPhotoListener(OnAddPhotoListener listener) {
        this.onAddPhotoListener = listener;
    }


    /**
     * 判断是否是添加图片的按钮
     */
    private boolean isPositionAddPhoto(int position) {
        // When both lists are empty every position counts as the add button. Otherwise only the
        // position just past the last image does. Example: 2 photos and 1 selected give 3.
        return (photoPath == null || photoPath.isEmpty()) && selectedImageList.isEmpty() ? true :
                position == (photoPath == null ? 0 : photoPath.size()) + selectedImageList.size();
    }

    @Override
    public int getItemCount() {
        int plusOne = canAdd ? 1 : 0;
        // Example: 2 photos, 1 selected and canAdd true give 4 cells. A null photoPath counts as
        // zero photos.
        return (photoPath == null ? selectedImageList.size() : selectedImageList.size() + photoPath.size()) + plusOne;
    }


    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.photo_iv)
        ImageView photo_iv;
        @BindView(R.id.cancel_iv)
        ImageView cancel_iv;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            // Fills photo_iv and cancel_iv through the generated binding class.
            ButterKnife.bind(this, itemView);
        }

        public static PhotoViewHolder newInstance(View view) {
            return new PhotoViewHolder(view);
        }
    }

    /**
     * 添加图片的按钮显示类
     */
    public static class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(View itemView) {
            super(itemView);
        }

        public static AddViewHolder newInstance(View view) {
            return new AddViewHolder(view);
        }
    }

    /**
     * 点击添加图片的侦听器接口
     */
    public interface OnAddPhotoListener {
        public void onAddPhoto();
    }
}
