package com.braratia.shesis.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.R;

public class FindFragmenGridViewAdapter extends BaseAdapter {
	
	public Context mContext;
	private String[] titleArray;
	private Integer[] imageIdArray;
	
	public FindFragmenGridViewAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}
	
	/**
	 * 数据源
	 * @param titleArray
	 * @param imageIdArray
	 */
	public void setDataArray(String[] titleArray, Integer[] imageIdArray) {
		this.titleArray = titleArray;
		this.imageIdArray = imageIdArray;
	}

	@Override
	public int getCount() {
		return titleArray.length;
	}

	@Override
	public Object getItem(int arg0) {
		return titleArray[arg0];
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (null == convertView) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.findfragment_list_item_item, null);
			holder = new ViewHolder();
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
			holder.Tv_Name = (TextView) convertView.findViewById(R.id.Tv_Name);
			holder.Linear_Main= (LinearLayout) convertView.findViewById(R.id.Linear_Main);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// GONE hides the content, but the cell still keeps its grid slot. The VISIBLE branch has
		// to reset this, because a recycled view may come from a blank cell.
		if(titleArray[position]==null||"".equals(titleArray[position])){// 空格子
			holder.Linear_Main.setVisibility(View.GONE);
		}else{// 显示
			holder.Linear_Main.setVisibility(View.VISIBLE);
			Uri uri = Uri.parse("res://com.braratia.shesis/" + imageIdArray[position]);
			holder.image.setImageURI(uri);
			holder.Tv_Name.setText(titleArray[position]);
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		
		SimpleDraweeView image;
		TextView Tv_Name;// 名字
		LinearLayout Linear_Main;
		
	}

}
