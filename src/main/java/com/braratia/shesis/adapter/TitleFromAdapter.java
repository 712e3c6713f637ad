/*
 * Shows TitleOptions as a single-choice list in which each row sets a selected state on Tv_Select.
 * setData supplies the options together with canEdit. When canEdit is true, tapping a row makes
 * that option the only checked one, shows the option's can_choose message if it is marked false,
 * notifies the OnSelectChange listener and rebinds. getSelect and getSelectCanCommit let the
 * caller read the chosen option and whether it may be submitted.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shesis.R;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.vo.TitleOptions;

import java.util.ArrayList;
import java.util.List;

public class TitleFromAdapter extends BaseAdapter {
	private List<TitleOptions> mListData;
	private Context mContext;
	/**
	 * Set only through setData; while it is false, row taps change nothing.
	 */
	private boolean canEdit;
	
	public TitleFromAdapter(Context mContext) {
		mListData=new ArrayList<TitleOptions>();
		this.mContext = mContext;
	}
	
	public void setData(List<TitleOptions> mData,boolean canEdit){
		this.canEdit=canEdit;
		if(mListData==null){
			mListData=new ArrayList<TitleOptions>();
		}
		mListData.clear();
		mListData.addAll(mData);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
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
			convertView=mInflater.inflate(R.layout.title_from_list_item, null);
			mViewHolder=new ViewHolder();
			mViewHolder.Tv_Name=(TextView) convertView.findViewById(R.id.Tv_Name);
			mViewHolder.Tv_Select=(TextView) convertView.findViewById(R.id.Tv_Select);
			mViewHolder.Linear_Main=(LinearLayout) convertView.findViewById(R.id.Linear_Main);
			mViewHolder.view=convertView.findViewById(R.id.view);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		TitleOptions vo=mListData.get(position);
		mViewHolder.Tv_Name.setText(vo.name);
		if(vo.check){
			mViewHolder.Tv_Select.setSelected(true);
		}else{
			mViewHolder.Tv_Select.setSelected(false);
		}
		
		mViewHolder.Linear_Main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(NoFastClickUtils.isFastClick()){
					return;
				}
				if(canEdit){
					// Walks every option so exactly one ends up checked. For example, tapping
					// position 2 of four sets check to true at 2 and to false at 0, 1 and 3.
					for (int i = 0; i < mListData.size(); i++) {
						if(i==position){
							// The option is still selected when can_choose is false. The toast
							// only shows its message, and getSelectCanCommit then returns false
							// for it.
							mListData.get(i).check=true;
							if(mListData.get(i).can_choose!=null&&"false".equals(mListData.get(i).can_choose.getValue())){
								Toast.makeText(mContext, mListData.get(i).can_choose.getMsg(), Toast.LENGTH_SHORT).show();
							}
						}else{
							mListData.get(i).check=false;
						}
					}
					// change must have been set through setOnSelectChange before an editable tap,
					// otherwise this call throws NullPointerException.
					change.selectChaneg(true);
					notifyDataSetChanged();
				}
			}
		});
		
		if(position==mListData.size()-1){
			mViewHolder.view.setVisibility(View.GONE);
		}else{
			mViewHolder.view.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * Returns the first checked option, or null when none is checked.
	 */
	public TitleOptions getSelect(){
		for (int i = 0; i < mListData.size(); i++) {
			if(mListData.get(i).check){
				return mListData.get(i);
			}
		}
		return null;
	}
	/**
	 * Decides from the first checked option. No can_choose gives true, a value of exactly "true"
	 * gives true, and anything else, including a null value, gives false. With nothing checked the
	 * result is false.
	 */
	public boolean getSelectCanCommit(){
		for (int i = 0; i < mListData.size(); i++) {
			if(mListData.get(i).check){
				if(mListData.get(i).can_choose!=null){
					if("true".equals(mListData.get(i).can_choose.getValue())){
						return true;
					}else{
						return false;
					}
				}else{
					return true;
				}
			}
		}
		return false;
	}
	static class ViewHolder{
		LinearLayout Linear_Main;
		TextView Tv_Name,Tv_Select;
		View view;
	}
	/**
	 * Raw generic callback; this adapter passes Boolean true after each selection.
	 */
	public interface OnSelectChange<T>{
		public void selectChaneg(T t);
	}
	
	private OnSelectChange change;
	
	public void setOnSelectChange(OnSelectChange change){
		this.change=change;
	}
}
