/*
 * Grid adapter that binds each String item to a thumbnail and a selection mark, reading selection
 * state from mSelectedImage, which is keyed by item position. When mDirPath is set, items are bare
 * file names joined as mDirPath/item; when it is null, items are used as full paths. Both deal and
 * getSelectPath apply this rule.
 */
package com.braratia.shesis.imageMultipleChoice;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.BwAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageMultipleChoiceAdapter extends BwAdapter<String, ImageMultipleChoiceAdapter.ViewHolder> {

	public ImageMultipleChoiceAdapter(Context context, List<String> mDatas,
			String dirPath, int photo_top_limit, OnChangeListener listener, String mFromEditInfoActivity) {
		super(context, mDatas, R.layout.grid_item_image);
		mDirPath = dirPath;
		this.photo_top_limit = photo_top_limit;
		this.context = context;
		mSelectedImage = new SparseBooleanArray();
		this.listener = listener;
		this.mFromeEditInfoActivity = mFromEditInfoActivity;
	}

	private String mDirPath;
	private int photo_top_limit;
	private Context context;
	public int count;//显示选中的数量

	/**
	 * 用户选中的图片，按位置记录是否选中
	 */
	public SparseBooleanArray mSelectedImage;
	private ViewHolder holder;
	private int previous = -1;
	private OnChangeListener listener;
	private String mFromeEditInfoActivity = "";


	@Override
	protected void deal(final String item, ViewHolder holder, final int position, View convertView) {
		holder.id_item_image.setImageResource(R.mipmap.pictures_no);
		holder.id_item_select.setImageResource(R.mipmap.picture_unselected);
		if (mDirPath != null)
			ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(
					mDirPath + "/" + item, holder.id_item_image);
		else
			ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(item, holder.id_item_image);
		holder.id_item_image.setColorFilter(null);
		if (mSelectedImage.get(position)) {
			holder.id_item_select.setImageResource(R.mipmap.pictures_selected);
			holder.id_item_image.setColorFilter(Color.parseColor("#77000000"));
		}

	}

	public interface OnChangeListener {
		void onChange(boolean b);
	}

	public class ViewHolder {
		@InjectView
		ImageView id_item_image;
		@InjectView
		ImageButton id_item_select;

	}

	/**
	 * 获得选择的集合
	 *
	 */
	public ArrayList<String> getSelectPath(int min) {
		ArrayList<String> selectPaths = new ArrayList<>();
		// Walks only the stored keys and keeps those mapped to true, so positions that were
		// unselected again are skipped; each path gets the directory prefix when mDirPath is set.
		for (int i = 0; i < mSelectedImage.size(); i++) {
			int id = mSelectedImage.keyAt(i);
			if (mSelectedImage.get(id)) {
				if (mDirPath != null)
					selectPaths.add(mDirPath + "/" + getItem(id));
				else
					selectPaths.add(getItem(id));
			}
		}
		return selectPaths;
	}

}
