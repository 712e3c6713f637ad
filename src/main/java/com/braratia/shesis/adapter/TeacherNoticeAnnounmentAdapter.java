/*
 * Binds NoticeVo notices to rows of teacher_notive_announcement_list_item, showing title,
 * publisher, read count, a formatted date and an unread marker. setData replaces the backing list
 * and addMore appends to it; each then rebinds through getView. Tapping a row marks an unread
 * notice as read in the in-memory list, refreshes so the marker disappears, then opens
 * TeacherNewsDetailsActivity with the notice id.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.R;
import com.braratia.shesis.ui.TeacherNewsDetailsActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.vo.NoticeVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TeacherNoticeAnnounmentAdapter extends BaseAdapter {
	private List<NoticeVo> mDataList;
	private Context mContext;
	private String imagePath="http://files.example:9090/uploadFiles/file/user/20170509/20170509163303_743.jpg";
	/**
	 * The pattern yyyy.MM.dd gives year, month and day joined by dots, with month and day padded
	 * to two digits. One instance is shared by every bind, and getView runs on the UI thread.
	 */
	private SimpleDateFormat formatter;
	
	public TeacherNoticeAnnounmentAdapter(Context mContext) {
		mDataList = new ArrayList<NoticeVo>();
		this.mContext = mContext;
		formatter=new SimpleDateFormat("yyyy.MM.dd");
	}
	
	public  void setData(List<NoticeVo> data){
		if(mDataList==null){
			mDataList=new ArrayList<NoticeVo>();
		}
		mDataList.clear();
		mDataList.addAll(data);
		notifyDataSetChanged();
	}
	/**
	 * Unlike setData, this keeps the existing rows and adds the new ones after them. A null data
	 * list still makes addAll throw.
	 */
	public void addMore(List<NoticeVo> data){
		if(mDataList==null){
			mDataList=new ArrayList<NoticeVo>();
		}
		mDataList.addAll(data);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder=null;
		if(convertView==null){
			LayoutInflater mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=mInflater.inflate(R.layout.teacher_notive_announcement_list_item, null);
			mViewHolder=new ViewHolder();
			mViewHolder.Tv_Title=(TextView) convertView.findViewById(R.id.Tv_Title);
			mViewHolder.Tv_From=(TextView) convertView.findViewById(R.id.Tv_From);
			mViewHolder.Tv_hits=(TextView) convertView.findViewById(R.id.Tv_hits);
			mViewHolder.Tv_Time=(TextView) convertView.findViewById(R.id.Tv_Time);
			mViewHolder.icon_isread=(ImageView) convertView.findViewById(R.id.icon_isread);
			mViewHolder.Linear_ImageThree=(LinearLayout) convertView.findViewById(R.id.Linear_ImageThree);
			mViewHolder.simpleImage_01=(SimpleDraweeView) convertView.findViewById(R.id.simpleImage_01);
			mViewHolder.simpleImage_02=(SimpleDraweeView) convertView.findViewById(R.id.simpleImage_02);
			mViewHolder.simpleImage_03=(SimpleDraweeView) convertView.findViewById(R.id.simpleImage_03);
			mViewHolder.simpleImage_Right=(SimpleDraweeView) convertView.findViewById(R.id.simpleImage_Right);
			mViewHolder.Linear_View=(LinearLayout) convertView.findViewById(R.id.Linear_View);
			mViewHolder.Linear_Main=(LinearLayout) convertView.findViewById(R.id.Linear_Main);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		final NoticeVo mVo=(NoticeVo) getItem(position);
		// Both image containers are reset to GONE on every bind, so a recycled row never keeps
		// them from an earlier notice.
		mViewHolder.Linear_ImageThree.setVisibility(View.GONE);
		mViewHolder.simpleImage_Right.setVisibility(View.GONE);
		if(position==mDataList.size()-1){
			mViewHolder.Linear_View.setVisibility(View.GONE);
		}else{
			mViewHolder.Linear_View.setVisibility(View.VISIBLE);
		}
		mViewHolder.Tv_Title.setText(mVo.title);
		mViewHolder.Tv_hits.setText("已阅："+mVo.receive_num+"人");
		mViewHolder.Tv_From.setText(mVo.publisher);
		// The unread dot is visible exactly when is_read is false.
		mViewHolder.icon_isread.setVisibility(mVo.is_read?View.GONE:View.VISIBLE);
		// SimpleDateFormat.format accepts a Date or a Number of epoch milliseconds. A create_time
		// of any other type throws IllegalArgumentException.
		mViewHolder.Tv_Time.setText(formatter.format(mVo.create_time));
		
		mViewHolder.Linear_Main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(NoFastClickUtils.isFastClick()){
					return;
				}
				// The read flag is set on the NoticeVo held in the list before the activity
				// starts, so the row shows as read when the user comes back, without a reload. A
				// later setData with fresh data replaces this local change.
				if(!mVo.is_read){
					mVo.is_read=true;
					notifyDataSetChanged();
				}
				Intent mIntent=new Intent(mContext, TeacherNewsDetailsActivity.class);
				// The id is sent as a String extra under newsId, so the receiver reads it with
				// getStringExtra.
				mIntent.putExtra("newsId", ""+mVo.id);
				mContext.startActivity(mIntent);
			}
		});
		
		
		return convertView;
	}
	static class ViewHolder{
		TextView Tv_Title,Tv_From,Tv_Time,Tv_hits;
		ImageView icon_isread;
		LinearLayout Linear_ImageThree;
		SimpleDraweeView simpleImage_01,simpleImage_02,simpleImage_03,simpleImage_Right;
		LinearLayout Linear_View,Linear_Main;
	}

}
