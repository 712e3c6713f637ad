/*
 * Shows each ImageFloder as a row with a cover picture, the folder name and its picture count,
 * inflating list_dir_item and looking up the views on every bind. Covers are decoded off the main
 * thread by the shared ImageLoader, which uses the view's tag to match a finished load to its row.
 */
package com.braratia.shesis.imageMultipleChoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.shesis.R;

import java.util.List;

/**
 * The picker's folder list: cover picture, folder name and picture count of each folder.
 */
public class FileAdapter extends BaseAdapter {
    private final Context context;
    private final List<ImageFloder> floders;

    public FileAdapter(Context context, List<ImageFloder> floders) {
        this.context = context;
        this.floders = floders;
    }

    @Override
    public int getCount() {
        return floders.size();
    }

    @Override
    public Object getItem(int position) {
        return floders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_dir_item, parent, false);
        }
        ImageFloder floder = floders.get(position);
        ImageView cover = (ImageView) convertView.findViewById(R.id.id_dir_item_image);
        // The placeholder and the blank tag are set first. Otherwise a recycled row would show the
        // previous folder's cover, and a late load for that folder would still match the tag.
        cover.setImageResource(R.mipmap.pictures_no);
        cover.setTag("");
        if (floder.getFirstImagePath() != null) {
            // The thread count and order only matter on the first getInstance call. After that,
            // the existing loader is returned unchanged.
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(floder.getFirstImagePath(), cover);
        }
        ((TextView) convertView.findViewById(R.id.id_dir_item_name)).setText(floder.getName());
        ((TextView) convertView.findViewById(R.id.id_dir_item_count)).setText(floder.getCount() + "张");
        return convertView;
    }
}
