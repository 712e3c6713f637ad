/*
 * Shows a list of JobDetialsScreen options, each row holding the option text and a select icon.
 * SetData replaces the whole backing list and refreshes the view, and getView then reads each
 * item's isCheck flag to show or hide the icon and pick the text colour. The adapter only renders
 * state and never changes an item's check flag itself.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.vo.JobDetialsScreen;

import java.util.ArrayList;
import java.util.List;

public class SimpleCheckAdapter extends BaseAdapter{

	private List<JobDetialsScreen> mDataList;
	private Context mContext;


	public SimpleCheckAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * Copies the given items into a list the adapter owns, so later adding or removing in arry
	 * does not reach it. The list is created on the first call, so this must run before the list
	 * asks for getCount.
	 */
	public void SetData(List<JobDetialsScreen> arry) {
		if (mDataList == null) {
			mDataList = new ArrayList<JobDetialsScreen>();
		}
		mDataList.clear();
		mDataList.addAll(arry);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mDataList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder	holder = null;
		
		// Rows are reused: a new row is inflated and its views cached in a ViewHolder tag only
		// when no recycled view is passed in.
		if (convertView == null){
			LayoutInflater inflater = (LayoutInflater)this.mContext.getSystemService(this.mContext.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.simplecheckadapter_listitem, null);
			holder = new ViewHolder();
			holder.ImageView_Select = (ImageView)convertView.findViewById(R.id.ImageView_Select);
			holder.TextView_Content = (TextView)convertView.findViewById(R.id.TextView_Content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		JobDetialsScreen selectVo = mDataList.get(position);
		holder.TextView_Content.setText(selectVo.text);
		// Both branches set visibility and colour, so a recycled row never keeps the previous
		// item's look.
		if (selectVo.isCheck()) {
			holder.ImageView_Select.setVisibility(View.VISIBLE);
			holder.TextView_Content.setTextColor(Color.parseColor("#6699ff"));
		} else {
			holder.ImageView_Select.setVisibility(View.GONE);
			holder.TextView_Content.setTextColor(Color.parseColor("#999999"));
		}

		return convertView;
	}
	
	static class ViewHolder{
		TextView TextView_Content;
		ImageView ImageView_Select;
	}
	
}
