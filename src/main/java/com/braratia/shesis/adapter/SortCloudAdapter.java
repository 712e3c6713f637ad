/*
 * Lists filter groups (JobScreenType), each row showing a title and a TagCloudView holding one
 * CheckBox per JobDetialsScreen option. getView rebuilds the tag cloud on every bind, and each
 * checkbox's click listener keeps the checkboxes and the items' check flags in step so that
 * checking one option unchecks the others in the same group. The flags live on the
 * JobDetialsScreen objects handed to SetData, so selections survive rebinding and can be read by
 * whoever holds those lists.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.vo.JobDetialsScreen;
import com.braratia.shesis.vo.JobScreenType;
import com.braratia.shesis.widget.TagCloudView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SortCloudAdapter extends BaseAdapter {

	private List<JobScreenType> mDataList;
	private Context mContext;
	private HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>(
			0);
	public SortCloudAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * Replaces the owned list with a copy of arry and refreshes. mDataList stays null until the
	 * first call, so getCount needs SetData to have run first.
	 */
	public void SetData(List<JobScreenType> arry) {
		if (mDataList == null) {
			mDataList = new ArrayList<JobScreenType>();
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder	holder = null;
		if (convertView == null){
			LayoutInflater inflater = (LayoutInflater)this.mContext.getSystemService(this.mContext.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.sortclooud_listitem, null);
			holder = new ViewHolder();
			holder.TextView_Content = (TextView)convertView.findViewById(R.id.TextView_Content);
			holder.tagCloudView = (TagCloudView)convertView.findViewById(R.id.tagCloudView);
		
			convertView.setTag(holder);
		}else{

			holder = (ViewHolder)convertView.getTag();
		}
		final ViewHolder finalHolder = holder;
		holder.TextView_Content.setText(mDataList.get(position).title);
		final List<JobDetialsScreen> strList = mDataList.get(position).data;
		// The cloud is cleared before refilling because a recycled row still holds the previous
		// group's checkboxes; after this, child index k matches option index k in strList.
		holder.tagCloudView.removeAllViews();
		for (int i = 0; i < strList.size(); i++) {
			LinearLayout linearLayout = (LinearLayout)((LayoutInflater)this.mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sortadapter_item_item, null);
			//取出CHECKBOX出来 赋值属性
			final CheckBox checkBox = (CheckBox) linearLayout.getChildAt(0);
			// The checkbox's own LayoutParams object is given to its wrapper, so the 5-pixel
			// margins space the wrappers inside the cloud.
			final LinearLayout.LayoutParams layoutParams = ( LinearLayout.LayoutParams) checkBox.getLayoutParams();
			layoutParams.setMargins(5, 5, 5, 5);
			linearLayout.setLayoutParams(layoutParams);

			final JobDetialsScreen jobDetialsScreen = strList.get(i);
			final int checkIndex = i;
			checkBox.setText(jobDetialsScreen.text);

			if (jobDetialsScreen.isCheck()){
				checkBox.setChecked(true);
			}else{
				checkBox.setChecked(false);
			}
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click that comes too soon after the previous one is undone by resetting
					// the checkbox to the item's stored flag, which has not been changed yet.
					if (NoFastClickUtils.isFastClick()) {
						checkBox.setChecked(jobDetialsScreen.isCheck());
						return;
					}
					// Checking an option clears every other checkbox and flag in the group. For
					// example, with three options and option 1 checked, clicking option 2 leaves
					// the flags false, false, true. Unchecking clears only this option's flag, so
					// a group can end up with nothing selected.
					if (checkBox.isChecked()){
						for (int k = 0;k<finalHolder.tagCloudView.getChildCount();k++){

							if (k != checkIndex){
    							CheckBox c = (CheckBox)((LinearLayout)finalHolder.tagCloudView.getChildAt(k)).getChildAt(0);
    							c.setChecked(false);
    							strList.get(k).setCheck(false);
							}else{
								strList.get(k).setCheck(true);
							}
						}
					}else{
    					jobDetialsScreen.setCheck(false);
					}
				}
			});

			finalHolder.tagCloudView.addView(linearLayout);
		}


		return convertView;
	}

	private void bindPositionView(TagCloudView tagCloudView, List<String> mList, int position) {
		for (int i = 0; i < mList.size(); i++) {
			if (i == position) {
				if (map.get(i)) {
					map.put(i, false);
				} else {
					map.put(i, true);
				}
			} else {
				if (map.get(i)) {
					map.put(i, true);

				} else {
					map.put(i, false);
				}
			}
		}
		tagCloudView.setTagsByPosition(map, mList);
		for (int j = 0; j < mList.size(); j++) {
			if (map.get(j)) {
				tagCloudView.getChildAt(j).setBackgroundResource(R.drawable.edit_style_write);
			}
		}
	}
	
	static class ViewHolder{
		TextView TextView_Content;
		TagCloudView tagCloudView;
	}
	
}
