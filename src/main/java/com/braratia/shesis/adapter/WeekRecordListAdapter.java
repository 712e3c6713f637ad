/*
 * Shows one row per AppraiseVo, but fills each row from fixed values rather than from the record:
 * three suggestion rows with collapsible text, and a selected style that marks only position 0.
 * The backing list sets the row count and decides which divider is hidden after the last row. Each
 * suggestion row measures its text after layout; when the text runs past four lines it is
 * collapsed and an expand toggle is shown.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.vo.AppraiseVo;

import java.util.ArrayList;
import java.util.List;

public class WeekRecordListAdapter extends BaseAdapter {
	private List<AppraiseVo> mList;
	private Context mContext;

	public WeekRecordListAdapter(Context mContext) {
		mList=new ArrayList<AppraiseVo>();
		this.mContext = mContext;
	}

	public void setData(List<AppraiseVo> data){
		if(mList==null){
			mList=new ArrayList<AppraiseVo>();
		}
		mList.clear();
		mList.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder=null;
		if(convertView==null){
			LayoutInflater mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=mInflater.inflate(R.layout.weekrecord_list_adapter_item, null);
			mViewHolder=new ViewHolder();
			mViewHolder.Tv_Status=(TextView) convertView.findViewById(R.id.Tv_Status);
			mViewHolder.Linear_Main=(LinearLayout) convertView.findViewById(R.id.Linear_Main);
			mViewHolder.Linear_ItemList=(LinearLayout) convertView.findViewById(R.id.Linear_ItemList);
			mViewHolder.view=convertView.findViewById(R.id.view);
			mViewHolder.ImageView_False=(ImageView) convertView.findViewById(R.id.ImageView_False);
			mViewHolder.ImageView_True=(ImageView) convertView.findViewById(R.id.ImageView_True);
			mViewHolder.Linear_Time=(LinearLayout) convertView.findViewById(R.id.Linear_Time);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder=(ViewHolder) convertView.getTag();
		}

		// Clears the suggestion rows left by an earlier bind of a recycled view; without this,
		// each rebind would add three more rows.
		mViewHolder.Linear_ItemList.removeAllViews();
		for (int i = 0; i < 3; i++) {
			// Three child rows are inflated fresh on every bind and are not cached in the
			// ViewHolder.
			View mViewItem=((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.appraise_list_adapter_item_item, null);
			final TextView Tv_Suggestion=(TextView) mViewItem.findViewById(R.id.Tv_Suggestion);
			final RelativeLayout Relative_Up_Down=(RelativeLayout) mViewItem.findViewById(R.id.Relative_Up_Down);
			final TextView Textview_Up_Down=(TextView) mViewItem.findViewById(R.id.Textview_Up_Down);
			TextView Tv_Time=(TextView) mViewItem.findViewById(R.id.Tv_Time);
			// The middle row (i == 1) gets a long fixed text and the other two get a short one.
			if(i==1){
				Tv_Suggestion.setText("你好，我的意见是：文档内容可以写的比较长一点,大声哭就好打打瞌睡卡的撒谎的看哈可视电话打开撒谎的看哈速度快卡萨丁会看上的卡是肯定会打开花洒觉得卡死了的骄傲");
			}else{
				Tv_Suggestion.setText("没有意见");
			}
			// getLineCount is only meaningful once the TextView has been laid out, so the check
			// runs in a posted Runnable after the current layout pass.
			Tv_Suggestion.post(new Runnable() {
				
				@Override
				public void run() {
					// Text longer than four lines starts collapsed at four lines, with the toggle
					// shown and unselected. Shorter text hides the toggle.
					if(Tv_Suggestion.getLineCount()>4){
						Textview_Up_Down.setSelected(false);
						Tv_Suggestion.setMaxLines(4);
						Tv_Suggestion.requestLayout();
						Relative_Up_Down.setVisibility(View.VISIBLE);
					}else{
						Relative_Up_Down.setVisibility(View.GONE);
					}
				}
			});
			
			Relative_Up_Down.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(NoFastClickUtils.isFastClick()){
						return;
					}
					// The toggle's selected state records expansion: selected means full text with
					// Integer.MAX_VALUE lines, unselected means four lines.
					if(Textview_Up_Down.isSelected()){
						Textview_Up_Down.setSelected(false);
						Tv_Suggestion.setMaxLines(4);
						Tv_Suggestion.requestLayout();
					}else{
						Textview_Up_Down.setSelected(true);
						Tv_Suggestion.setMaxLines(Integer.MAX_VALUE);
						Tv_Suggestion.requestLayout();
					}
				}
			});
			mViewHolder.Linear_ItemList.addView(mViewItem);
		}
		
		// The divider is hidden only for the final position.
		if(position==mList.size()-1){
			mViewHolder.view.setVisibility(View.GONE);
		}else{
			mViewHolder.view.setVisibility(View.VISIBLE);
		}
		// only the first record is shown as selected
		if(position==0){
			mViewHolder.ImageView_False.setVisibility(View.GONE);
			mViewHolder.ImageView_True.setVisibility(View.VISIBLE);
			mViewHolder.Tv_Status.setSelected(true);
			mViewHolder.Linear_Time.setSelected(true);
		}else{
			mViewHolder.ImageView_False.setVisibility(View.VISIBLE);
			mViewHolder.ImageView_True.setVisibility(View.GONE);
			mViewHolder.Tv_Status.setSelected(false);
			mViewHolder.Linear_Time.setSelected(false);;
		}

		return convertView;
	}
	/**
	 * Holds the row's fixed children; the suggestion rows are not kept here and are rebuilt on
	 * each bind.
	 */
	static class ViewHolder{
		LinearLayout Linear_Main,Linear_ItemList,Linear_Time;
		View view;
		ImageView ImageView_True,ImageView_False;
		TextView Tv_Status;
	}
}
