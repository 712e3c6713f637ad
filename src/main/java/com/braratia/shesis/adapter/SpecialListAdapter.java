/*
 * Shows SpecialItem entries as rows with an icon, a name and a count text, and passes a tapped
 * item to a registered OnitemClickListener. setData replaces the owned list, and getView binds
 * each row from it using the recycled-view holder pattern.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.R;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.vo.SpecialItem;

import java.util.ArrayList;
import java.util.List;

public class SpecialListAdapter extends BaseAdapter {

	/**
	 * Created along with the adapter, so getCount returns 0 before setData is ever called.
	 */
	private List<SpecialItem> mDataList = new ArrayList<>();
	private Context mContext;
	private OnitemClickListener onitemClickListener;
	public SpecialListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * data must be non-null, because addAll throws on null. Its items are copied into the owned
	 * list and the list view is refreshed.
	 */
	public void setData(List<SpecialItem> data) {
		mDataList.clear();
		mDataList.addAll(data);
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
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.special_list_item, null);
			holder = new ViewHolder();
			holder.imageView = (SimpleDraweeView) view.findViewById(R.id.imageView);
			holder.Tv_Name = (TextView)view.findViewById(R.id.Tv_Name);
			holder.Tv_Status = (TextView)view.findViewById(R.id.Tv_Status);
			holder.linear_main = (LinearLayout)view.findViewById(R.id.linear_main);
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}

		final SpecialItem specialItem = mDataList.get(i);
		// A null entry skips binding, so the row keeps whatever its inflated or recycled view last
		// showed.
		if (specialItem!= null){
			FaceBookImageUtil.display(specialItem.getIcon(), holder.imageView, R.mipmap.icon_app_default);
			holder.Tv_Name.setText(specialItem.getName());
			// A count of exactly "0" shows empty text; any other string, such as "3", is shown as
			// it is.
			holder.Tv_Status.setText("0".equals(specialItem.getCount()) ? "" : specialItem.getCount());
			// A new listener is set on each bind, so a recycled row reports its current item and
			// not the one it showed before.
			holder.linear_main.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Registering a listener is optional; with none set, taps do nothing.
					if (onitemClickListener !=null){
						onitemClickListener.onItemClick(specialItem);
					}
				}
			});
		}

		return view;
	}

	public void setOnitemClickListener(OnitemClickListener onitemClickListener) {
		this.onitemClickListener = onitemClickListener;
	}

	public interface OnitemClickListener{
		public void onItemClick(SpecialItem specialItem);
	}


	static class ViewHolder {
		SimpleDraweeView imageView;
		TextView Tv_Name;
		TextView Tv_Status;
		LinearLayout linear_main;
	}

}
