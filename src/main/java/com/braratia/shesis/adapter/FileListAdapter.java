/*
 * Binds file records to rows that show the name, modified time, size and a type icon, and tracks
 * which records are checked. Selection lives on each record's isCheck flag, so setData, row clicks
 * and getCheckedVo all read and write the same objects. In single-choice mode at most one record
 * stays checked. Changes are reported through OnCheckChange, which must be set before setData gets
 * a checked record or a row is tapped. Taps on the content area go to the optional OnItemClick
 * listener.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.TimeChange;
import com.braratia.shesis.vo.FileVo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends BaseAdapter {

	private Context mContext;
	private List<FileVo> mDataList = new ArrayList<FileVo>();
	private DecimalFormat df = new DecimalFormat("#.00");
	/**
	 * Controls how setData trims pre-checked records and whether a tap clears the others, so set
	 * it before calling setData.
	 */
	private boolean isMultipleChoice = false;// 是否是多选模式
	private OnCheckChange onCheckChange;// 选择item时回调
	private OnItemClick onItemClick;

	public FileListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Copies the given records into the adapter's own list, so later changes to the caller's list
	 * do not show until setData runs again. The record objects are shared, and this call may clear
	 * their isCheck flags.
	 */
	public void setData(List<FileVo> mDataList) {
		if (this.mDataList == null) {
			this.mDataList = new ArrayList<FileVo>();
		}
		this.mDataList.clear();
		this.mDataList.addAll(mDataList);
		
		// 如果是单选模式的话，重新赋值时，只保留第一个选中的文件
		boolean isFirst = false;
		// Single-choice example: if records A, B and C arrive checked, only A stays checked and
		// the callback fires once with true. In multiple-choice mode it fires once per checked
		// record. With nothing checked it never fires, so no false is sent from here.
		for (FileVo mFileVo : this.mDataList) {
			if(mFileVo.isCheck){
				if(isMultipleChoice){
					onCheckChange.checkChange(true);// 选择了文件
				}else{
					if(!isFirst){
						onCheckChange.checkChange(true);// 选择了文件
						isFirst = !isFirst;
					}else{
						mFileVo.isCheck = false;
					}
				}
			}
		}

		notifyDataSetChanged();
	}
	
	/**
	 * 设置是否是单选模式
	 * @param isMultipleChoice 默认false单选模式，true多选
	 */
	public void setMultipleChoice(boolean isMultipleChoice) {
		this.isMultipleChoice = isMultipleChoice;
	}

	public void clearData() {
		this.mDataList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mDataList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Each row is inflated once and its child views are cached in a ViewHolder on the tag.
		// Recycled rows reuse that holder, and every field below is bound again.
		if (null == convertView) {
			
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.file_list_item, null);
			holder = new ViewHolder();
			holder.Tv_Select = (TextView) convertView.findViewById(R.id.Tv_Select);
			holder.Tv_Name = (TextView) convertView.findViewById(R.id.Tv_Name);
			holder.Tv_Time = (TextView) convertView.findViewById(R.id.Tv_Time);
			holder.Tv_Size = (TextView) convertView.findViewById(R.id.Tv_Size);
			holder.ImageView_Tag = (ImageView) convertView
					.findViewById(R.id.ImageView_Tag);
			holder.Linear_Main = (LinearLayout) convertView
					.findViewById(R.id.Linear_Main);
			holder.Linear_Content = (LinearLayout) convertView
					.findViewById(R.id.Linear_Content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final FileVo fileVo = mDataList.get(position);
		holder.Tv_Name.setText(fileVo.name);
		holder.Tv_Time.setText(TimeChange.changeLongTime(fileVo.lastModified));
		holder.Tv_Size.setText(countSize(fileVo.size));
		// 根据文件类型设置图标
		if (".zip".equals(fileVo.fileType)) {
			holder.ImageView_Tag.setImageResource(R.mipmap.icon_zip);
		} else if (".doc".equals(fileVo.fileType)) {
			holder.ImageView_Tag.setImageResource(R.mipmap.icon_word);
		} else if (".docx".equals(fileVo.fileType)) {
			holder.ImageView_Tag.setImageResource(R.mipmap.icon_word);
		} else if (".rar".equals(fileVo.fileType)) {
			holder.ImageView_Tag.setImageResource(R.mipmap.icon_zip);
		} else if (".html".equals(fileVo.fileType)) {
			holder.ImageView_Tag.setImageResource(R.mipmap.icon_html);
		}
		
		if(fileVo.isCheck){
			holder.Tv_Select.setSelected(true);
		}else{
			holder.Tv_Select.setSelected(false);
		}
		
		// The click handler reads the row index back from this tag, not from the captured
		// parameter.
		holder.Linear_Main.setTag(position);
		holder.Linear_Main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(NoFastClickUtils.isFastClick()){// 快速点击无效
					return;
				}
				int mPosition = Integer.parseInt(v.getTag().toString());
				FileVo mFileVo = mDataList.get(mPosition);
				// Tapping a checked record unchecks it. Tapping an unchecked one in single-choice
				// mode first clears every record, so with B checked, tapping C leaves only C
				// checked.
				if(mFileVo.isCheck){
					mFileVo.isCheck = false;// 取消选中
				}else{
					if(!isMultipleChoice){
						for (FileVo mTemp : mDataList) {
							mTemp.isCheck = false;
						}
					}
					mFileVo.isCheck = true;// 当前选中
				}
				
				// isKong ends true if any record is still checked, so the callback gets false only
				// after the last checked record has just been unchecked.
				boolean isKong = false;
				for (FileVo mTemp : mDataList) {
					if(mTemp.isCheck){
						isKong = true;
					}
				}
				
				onCheckChange.checkChange(isKong);// 是否选择了文件
				notifyDataSetChanged();
			}
		});
		
		// The content area hands the bound record to the item listener instead of toggling
		// selection.
		holder.Linear_Content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(NoFastClickUtils.isFastClick()){// 快速点击无效
					return;
				}
				if(onItemClick != null){
					onItemClick.onItemClick(fileVo);// 点击某个item
				}
			}
		});

		return convertView;
	}
	
	/**
	 * 获取选中的文件
	 * @return
	 */
	public ArrayList<FileVo> getCheckedVo(){
		// Returns a new list in list order. The records in it are the adapter's own objects, so
		// changing their isCheck changes the rows after the next refresh.
		ArrayList<FileVo> mList = new ArrayList<FileVo>();
		for (FileVo mFileVo : mDataList) {
			if(mFileVo.isCheck){
				mList.add(mFileVo);
			}
		}
		return mList;
	}
	
	static class ViewHolder {
		
		TextView Tv_Select;// 选择
		TextView Tv_Name;// 名字
		TextView Tv_Time;// 时间
		TextView Tv_Size;// 文件大小
		ImageView ImageView_Tag;
		LinearLayout Linear_Main;
		LinearLayout Linear_Content;
		
	}
	
	/**
	 * 转换文件大小
	 * @param size
	 * @return
	 */
	private String countSize(double size) {

		// Divides by 1024 at most twice, with a strict greater-than. 500 gives "500.00B", 1024
		// stays "1024.00B", 2048 gives "2.00KB" and 3145728 gives "3.00M". The "#.00" pattern
		// drops a leading zero, so 0.5 gives ".50".
		String unit = "B";
		if (size > 1024) {
			size = size / 1024;
			unit = "KB";
			if (size > 1024) {
				size = size / 1024;
				unit = "M";
			}
		}
		return df.format(size) + unit;
	}

	/**
	 * 选择文件回调
	 * @param onCheckChange
	 */
	public void setOnCheckChange(OnCheckChange onCheckChange) {
		this.onCheckChange = onCheckChange;
	}
	
	/**
	 * 点击某个文件
	 * @param onItemClick
	 */
	public void setOnItemClickListener(OnItemClick onItemClick) {
		this.onItemClick = onItemClick;
	}
	
	/**
	 * setData and the row click both pass a Boolean that tells whether at least one file is
	 * checked.
	 */
	public interface OnCheckChange<T> {
		void checkChange(T obj);
	}
	
	public interface OnItemClick<T> {
		void onItemClick(FileVo obj);
	}

}
