/*
 * Shows each function name as a centred, padded TextView in a grid and reuses the recycled view
 * when it is already a TextView. setData keeps the caller's list itself rather than a copy, treats
 * null as empty, and refreshes the grid.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter of MoreFunctionActivity: one tile per function name.
 */
public class FunctionListAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mDataList = new ArrayList<>();

	public FunctionListAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<String> data) {
		// The list is shared with the caller, so its later edits show up at the next refresh.
		mDataList = data == null ? new ArrayList<String>() : data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int i) {
		return mDataList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		textView.setGravity(Gravity.CENTER);
		// These padding values are raw pixels, not dp.
		textView.setPadding(8, 24, 8, 24);
		textView.setText(mDataList.get(position));
		return textView;
	}
}
