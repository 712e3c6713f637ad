/*
 * Binds a list of StudentVo records to rows of teacherfragment_list_item for a ListView, and
 * reuses inflated rows through a ViewHolder kept in each view's tag. setData replaces the whole
 * list and addMore appends to it; both call notifyDataSetChanged so the list rebinds through
 * getView. Each bind fills the avatar, badges, class line, status and title, and installs two
 * click listeners. Tapping the row opens StudentShesisDetialsActivity with the student's id, and
 * tapping the chat button passes the position and record to the listener set by
 * setOnItemChatClickListener.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.R;
import com.braratia.shesis.ui.StudentShesisDetialsActivity;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.RandomUtils;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.StudentVo;

import java.util.ArrayList;
import java.util.List;

public class TeacherFragmentAdapter extends BaseAdapter {
	
	private ArrayList<StudentVo> mList;
	private Context mContext;
	private OnItemChatClickListener onItemChatClickListener;
	private String imagePath="http://files.example:9090/uploadFiles/file/user/20170509/20170509163303_743.jpg";
	/**
	 * Taken once in the constructor from RandomUtils.getRandom and added to every avatar URL as an
	 * img query parameter, so all rows of one adapter instance request the same URL for a given
	 * avatar.
	 */
	private int random;
	
	public TeacherFragmentAdapter(Context mContext) {
		mList=new ArrayList<StudentVo>();
		this.mContext = mContext;
		random = RandomUtils.getRandom();
	}

	/**
	 * Replaces the current rows with the given elements. A null list makes addAll throw, while an
	 * empty list just clears the view.
	 */
	public void setData(List<StudentVo> data){
		if(mList==null){
			mList=new ArrayList<StudentVo>();
		}
		mList.clear();
		mList.addAll(data);
		notifyDataSetChanged();
	}
	
	/**
	 * Appends data after the rows already shown. A null data list makes addAll throw.
	 */
	public void addMore(List<StudentVo> data){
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
		// A recycled convertView already carries its ViewHolder in its tag, so the findViewById
		// lookups run only when a row is inflated for the first time.
		if(convertView==null){
			LayoutInflater mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=mInflater.inflate(R.layout.teacherfragment_list_item, null);
			mViewHolder=new ViewHolder();
			mViewHolder.Tv_StudentName=(TextView) convertView.findViewById(R.id.Tv_StudentName);
			mViewHolder.View_Line=convertView.findViewById(R.id.View_Line);
			mViewHolder.pic = (SimpleDraweeView) convertView
					.findViewById(R.id.pic);
			mViewHolder.Linear_Main=(LinearLayout) convertView.findViewById(R.id.Linear_Main);
			mViewHolder.Btn_Chat=(Button) convertView.findViewById(R.id.Btn_Chat);
			mViewHolder.Tv_ClassMes=(TextView) convertView.findViewById(R.id.Tv_ClassMes);
			mViewHolder.Tv_StatusName=(TextView) convertView.findViewById(R.id.Tv_StatusName);
			mViewHolder.Tv_StatusValue=(TextView) convertView.findViewById(R.id.Tv_StatusValue);
			mViewHolder.Iv_StatusIcon=(SimpleDraweeView) convertView.findViewById(R.id.Iv_StatusIcon);
			mViewHolder.Tv_ShesisName=(TextView) convertView.findViewById(R.id.Tv_ShesisName);
			mViewHolder.second_techer_icon=(ImageView) convertView.findViewById(R.id.second_techer_icon);
			mViewHolder.duoyanghua_icon=(ImageView) convertView.findViewById(R.id.duoyanghua_icon);
			mViewHolder.review_type_name_tv=(TextView) convertView.findViewById(R.id.review_type_name_tv);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		final StudentVo studentVo=mList.get(position);
		
		// The placeholder image depends on sex: exactly "woman" picks the girl icon and exactly
		// "man" the boy icon. Any other value, including null, falls back to the generic user
		// icon.
		if("woman".equals(studentVo.sex)){
        	FaceBookImageUtil.display(studentVo.avatar+"?img="+random, mViewHolder.pic,R.mipmap.icon_default_girl);
        }else if("man".equals(studentVo.sex )){
        	FaceBookImageUtil.display(studentVo.avatar+"?img="+random, mViewHolder.pic,R.mipmap.icon_default_boy);
        }else{
        	FaceBookImageUtil.display(studentVo.avatar+"?img="+random, mViewHolder.pic,R.mipmap.ic_my_point_user_default);
        }
		// Each visibility branch sets both states because a recycled row keeps whatever the
		// previous record left. TextUtils.isEmpty treats null and "" alike.
		if(TextUtils.isEmpty(studentVo.review_type_name)){
			mViewHolder.review_type_name_tv.setVisibility(View.GONE);
		}else{
			mViewHolder.review_type_name_tv.setVisibility(View.VISIBLE);
			mViewHolder.review_type_name_tv.setText(studentVo.review_type_name);
		}
		// Only the exact value 1 shows the second-teacher icon; 0 or any other number hides it.
		if(studentVo.is_second_student==1){
			mViewHolder.second_techer_icon.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.second_techer_icon.setVisibility(View.GONE);
		}
		if(studentVo.is_diversify){
			mViewHolder.duoyanghua_icon.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.duoyanghua_icon.setVisibility(View.GONE);
		}
		mViewHolder.Tv_StudentName.setText(studentVo.name);
		// Class line example: grade 2015, profession CS and class_name 1 give 2015CS/1. An empty
		// class_name drops the slash and yields 2015CS.
		mViewHolder.Tv_ClassMes.setText(studentVo.grade+studentVo.profession+(StringUtil.isEmpty(studentVo.class_name)?"":"/"+studentVo.class_name));
		mViewHolder.Tv_StatusName.setText(studentVo.status_name);
		mViewHolder.Tv_StatusValue.setText(studentVo.status_value);
		// A null or empty title shows a fixed placeholder string instead of a blank line.
		if(studentVo.title==null||"".equals(studentVo.title)){
			mViewHolder.Tv_ShesisName.setText("暂无论文");
		}else{
			mViewHolder.Tv_ShesisName.setText(studentVo.title);
		}
		FaceBookImageUtil.display(studentVo.status_icon, mViewHolder.Iv_StatusIcon,R.mipmap.icon_image_default_small);
		
		// The divider under the row is hidden only at the last position, for example position 4 in
		// a five-item list.
		if(position==mList.size()-1){
			mViewHolder.View_Line.setVisibility(View.GONE);
		}else{
			mViewHolder.View_Line.setVisibility(View.VISIBLE);
		}
		// Listeners are replaced on every bind so a recycled row acts on the record it now shows.
		// That is why position and studentVo are captured as finals.
		mViewHolder.Linear_Main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When isFastClick returns true the tap is dropped, so a quick second tap does not
				// start a duplicate activity.
				if(NoFastClickUtils.isFastClick()){
					return;
				}
				Intent mIntent=new Intent(mContext, StudentShesisDetialsActivity.class);
				// The id is sent as a String extra under student_id, made by joining it to an
				// empty string, so the receiver must read it with getStringExtra.
				mIntent.putExtra("student_id", ""+studentVo.id);
				mContext.startActivity(mIntent);
			}
		});
		
		mViewHolder.Btn_Chat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(NoFastClickUtils.isFastClick()){
					return;
				}
				// With no listener registered, the chat tap does nothing after the fast-click
				// check.
				if(onItemChatClickListener!=null){
					onItemChatClickListener.onItemChatClickListener(position,studentVo);
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Caches the row's child views so rebinding a recycled row skips repeated findViewById calls.
	 */
	static class ViewHolder{
		SimpleDraweeView pic;
		TextView Tv_StudentName,Tv_ClassMes,Tv_ShesisName,Tv_StatusName,Tv_StatusValue,review_type_name_tv;
		SimpleDraweeView  Iv_StatusIcon;
		View View_Line;
		ImageView second_techer_icon;
		ImageView duoyanghua_icon;
		Button Btn_Chat;
		LinearLayout Linear_Main;
	}
	
	/**
	 * Callback for the chat button; it receives the row position and the record bound to that row
	 * when it was clicked.
	 */
	public interface OnItemChatClickListener{
		void onItemChatClickListener(int position,StudentVo vo);
	} 

	public void setOnItemChatClickListener(OnItemChatClickListener onItemChatClickListener) {
		this.onItemChatClickListener = onItemChatClickListener;
	}
}
