/*
 * Feeds a grid of local pictures, each with a selection mark. setData copies a list of picture
 * records in and refreshes the grid. getView shows the checked state as a selected icon plus a
 * dark overlay on the thumbnail, then loads the image. When a directory is set, each picture's
 * path is joined to it with "/" for both loading and the selected-path helpers, so the same full
 * path is used everywhere.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braratia.shesis.R;
import com.braratia.shesis.imageMultipleChoice.ImageLoader;
import com.braratia.shesis.vo.PictureVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择适配器
 */
public class PictureSelectAdapter extends BaseAdapter {
    /**
     * Optional folder prefix. When null, each picture's path is used as it is.
     */
    private String mDirPath;
    /**
     * Stays null until the first setData. getCount reports 0 until then, and getItem needs data to
     * have been set.
     */
    private ArrayList<PictureVo> pictureList;
    private Context mContext;

    public PictureSelectAdapter(Context context) {
        mContext = context;
    }

    public void setDir(String mDirPath) {
        this.mDirPath = mDirPath;
    }

    /**
     * The list is cleared and refilled rather than replaced, so later changes to the caller's list
     * do not reach the grid.
     */
    public void setData(List<PictureVo> dataList) {
        if (pictureList == null) {
            pictureList = new ArrayList<>();
        }

        pictureList.clear();
        pictureList.addAll(dataList);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return pictureList == null ? 0 : pictureList.size();
    }

    @Override
    public Object getItem(int position) {
        return pictureList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled cell keeps its ViewHolder in the view tag, which saves repeated findViewById
        // calls.
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.grid_item_image, null);
            holder = new ViewHolder();
            holder.id_item_image = (ImageView)
                    convertView.findViewById(R.id.id_item_image);
            holder.id_item_select = (ImageView)
                    convertView.findViewById(R.id.id_item_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PictureVo pictureVo = pictureList.get(position);

        // Both branches reset the icon and the filter, because a recycled cell may still show the
        // previous picture's state.
        if (pictureVo.isCheck()) {

            holder.id_item_select.setImageResource(R.mipmap.pictures_selected);
            // A semi-transparent black filter darkens checked thumbnails.
            holder.id_item_image.setColorFilter(Color.parseColor("#77000000"));

        } else {
            holder.id_item_select.setImageResource(R.mipmap.picture_unselected);
            holder.id_item_image.setColorFilter(null);

        }
        // Example: dir "/sdcard/DCIM" and path "a.jpg" load "/sdcard/DCIM/a.jpg".
        if (mDirPath != null) {
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(mDirPath
                    + "/" + pictureVo.getPath(), holder.id_item_image);
        } else {
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(
                    pictureVo.getPath(), holder.id_item_image);
        }

        return convertView;
    }

    /**
     * 获取选中图片的全路径 的集合
     */
    public ArrayList<String> getSelectedImage(ArrayList<PictureVo> selectList) {
        ArrayList<String> selectedImage = new ArrayList<String>();
        for (int i = 0; i < selectList.size(); i++) {
            PictureVo pictureVo = selectList.get(i);
            if (pictureVo.isCheck()) {
                if (mDirPath != null) {
                    selectedImage.add(mDirPath
                            + "/" + pictureVo.getPath());
                } else {
                    selectedImage.add(pictureVo.getPath());
                }
            }
        }
        return selectedImage;
    }

    /**
     * 获取选中的图片全路径
     */
    public String getSelectedImage(PictureVo pictureVo) {
        String selectedImage = null;
        if (mDirPath != null) {
            selectedImage = mDirPath
                    + "/" + pictureVo.getPath();
        } else {
            selectedImage = pictureVo.getPath();
        }
        return selectedImage;
    }

    static class ViewHolder {
        ImageView id_item_image;
        ImageView id_item_select;
    }

}
