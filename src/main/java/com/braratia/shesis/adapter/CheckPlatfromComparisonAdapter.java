/*
 * Shows platform comparison entries, one row per PlatfromComparisonVo, with six text fields and a
 * divider. Rows use the holder pattern: their views are looked up once per inflated row and kept
 * in the row's tag. setData replaces the whole list, and a tap on a row's main layout passes that
 * row's item to the listener registered through setOnItemClickLintener.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.vo.PlatfromComparisonVo;

import java.util.ArrayList;
import java.util.List;

  /**
 * 功能描述:检测对比
 */
public class CheckPlatfromComparisonAdapter extends BaseAdapter {

	/**
	 * Owned list; setData copies the caller's entries into it, so later changes to the caller's
	 * list are not seen.
	 */
	private List<PlatfromComparisonVo> mDataList = new ArrayList<PlatfromComparisonVo>();
	private Context mContext;
	private OnItemClickLintener onItemClickLintener;
	public CheckPlatfromComparisonAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<PlatfromComparisonVo> dataList) {
		this.mDataList.clear();
		this.mDataList.addAll(dataList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// No range check; an out-of-range position throws IndexOutOfBoundsException.
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.comparison_list_item, null);
			holder = new ViewHolder();
			/*** 初始化 ***/
			holder.tv_platfrom = (TextView) convertView
					.findViewById(R.id.tv_platfrom);
			holder.tv_time_expenditure = (TextView) convertView
					.findViewById(R.id.tv_time_expenditure);
			holder.tv_capacity = (TextView) convertView
					.findViewById(R.id.tv_capacity);
			holder.tv_language = (TextView) convertView
					.findViewById(R.id.tv_language);
			holder.tv_check_mode = (TextView) convertView
					.findViewById(R.id.tv_check_mode);

			holder.tv_report_trait = (TextView) convertView
					.findViewById(R.id.tv_report_trait);
			holder.view_line = convertView
					.findViewById(R.id.view_line);
			holder.linear_main=(LinearLayout)convertView.findViewById(R.id.linear_main);
			// Storing the holder lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PlatfromComparisonVo vo = mDataList.get(position);

		// A null entry leaves the recycled row's old texts and click handler in place.
		if (vo != null) {
			holder.tv_platfrom.setText(vo.getName());
			holder.tv_time_expenditure.setText(vo.getTime_expenditure());
			holder.tv_capacity.setText(vo.getCapacity());
			holder.tv_language.setText(vo.getLanguage());
			holder.tv_check_mode.setText(vo.getCheck_mode());
			holder.tv_report_trait.setText(vo.getReport_trait());	
            // 添加点击事件
            holder.linear_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after the rows
                    // were built still receives clicks.
                    if (onItemClickLintener!=null) {
                        onItemClickLintener.onItemClick(vo);
                    }
                }
            });
		}
		// Both branches set visibility because a recycled view may have been the last row;
		// INVISIBLE hides the divider of the last row but keeps its space.
		if (position==mDataList.size()-1) {
			holder.view_line.setVisibility(View.INVISIBLE);
		}else {
			holder.view_line.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	static class ViewHolder {
		TextView tv_platfrom, tv_time_expenditure, tv_capacity, tv_language,
				tv_check_mode,tv_report_trait;
		View view_line;
		LinearLayout linear_main;
	}
	public interface OnItemClickLintener{
	    public void onItemClick(PlatfromComparisonVo vo);
	}
	
	public void setOnItemClickLintener(OnItemClickLintener onItemClickLintener) {
	    this.onItemClickLintener=onItemClickLintener;
	}
}
