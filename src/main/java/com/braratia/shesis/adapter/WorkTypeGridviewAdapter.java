/*
 * Shows each JobCategoryVo name as a centred TextView whose colour follows the category's state.
 * setDataArray keeps the given list by reference, treats null as empty, and refreshes the grid.
 * The enabled flag and checked state live on the items, so a caller that changes them must notify
 * the adapter before the colours update.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braratia.shesis.vo.JobCategoryVo;

import java.util.ArrayList;

/**
 * Grid of a company's job categories (CompanyDetialsActivity): the checked one in blue, a disabled
 * one (no open jobs) in grey.
 */
public class WorkTypeGridviewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<JobCategoryVo> mDataList = new ArrayList<>();

	public WorkTypeGridviewAdapter(Context context) {
		this.mContext = context;
	}

	public void setDataArray(ArrayList<JobCategoryVo> data) {
		mDataList = data == null ? new ArrayList<JobCategoryVo>() : data;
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
		JobCategoryVo item = mDataList.get(position);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(8, 16, 8, 16);
		textView.setText(item.name);
		// Disabled wins over checked, so a category with enable false stays grey even when
		// isCheck() is true. The colour is set on every bind because a recycled TextView keeps the
		// one from its previous row.
		textView.setTextColor(!item.enable ? Color.parseColor("#BBBBBB") : item.isCheck() ? Color.parseColor("#3568FF") : Color.parseColor("#333333"));
		return textView;
	}
}
