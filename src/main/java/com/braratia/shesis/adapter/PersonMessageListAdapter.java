/*
 * Lists system message titles, one text per row. setData replaces the rows, and getView reuses a
 * row view through its tagged holder. A tap on a row is passed, as its position, to the listener
 * set through setOnItemClickListener. That listener must be set before the first tap, since the
 * click handler calls it without a check.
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
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.vo.SystemMesVo;

import java.util.ArrayList;
import java.util.List;

public class PersonMessageListAdapter extends BaseAdapter {
	private Context mContext;
	private List<SystemMesVo> mDataList = new ArrayList<>();
	/**
	 * Receives row taps as a position. It is assigned only through setOnItemClickListener.
	 */
	private OnItemClickListener listener;

	public PersonMessageListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Clears the list, copies in every element of data and refreshes the list. data must not be
	 * null.
	 */
	public void setData(List<SystemMesVo> data) {
		if (mDataList == null) {
			mDataList = new ArrayList<SystemMesVo>();
		}
		mDataList.clear();
		mDataList.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Looks up the child views only for a new row view. A reused one gives back its holder
		// from the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.person_mes_list_item, null);
			holder = new ViewHolder();
			holder.TextView_MesTitle = (TextView) convertView.findViewById(R.id.TextView_MesTitle);
			holder.Linear_Main = (LinearLayout) convertView.findViewById(R.id.Linear_Main);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.TextView_MesTitle.setText(mDataList.get(position).title);
		// A new listener is set on every bind and captures this call's position, so a reused view
		// reports the row it now shows.
		holder.Linear_Main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops taps that come too fast before reporting the position.
				if (NoFastClickUtils.isFastClick()) {
					return;
				}
				listener.itemClickListener(position);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		LinearLayout Linear_Main;
		TextView TextView_MesTitle;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		listener = l;
	}

	// 定义一个接口
	public interface OnItemClickListener<T> {
		/**
		 * The adapter passes the row position, boxed as an Integer, as t.
		 */
		public void itemClickListener(T t);
	}
}
