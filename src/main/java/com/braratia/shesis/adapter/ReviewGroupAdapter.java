/*
 * Lists groups by name, time, place and date, and passes a tapped group to the registered
 * listener. setData copies the given records into the adapter's list and refreshes the view.
 * getView reuses cells through a tagged ViewHolder. Taps that NoFastClickUtils reports as too fast
 * are ignored.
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
import com.braratia.shesis.vo.ReviewGroupVo;

import java.util.ArrayList;
import java.util.List;

public class ReviewGroupAdapter extends BaseAdapter {

    /**
     * Public and shared with outside code. Changes made there are not shown until
     * notifyDataSetChanged runs.
     */
    public List<ReviewGroupVo> mDataList = new ArrayList<>();
    private Context mContext;

    public ReviewGroupAdapter(Context context) {
        mContext = context;
    }

    /**
     * Clears first, so each call replaces the contents rather than adding to them.
     */
    public void setData(List<ReviewGroupVo> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);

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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new cell is inflated only when no recycled view is offered. Otherwise the holder is
        // read back from the tag.
        if (view == null) {
            view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.review_group_list_item, null);
            holder = new ViewHolder();

            holder.Tv_Name = (TextView) view.findViewById(R.id.Tv_Name);
            holder.Tv_Time = (TextView) view.findViewById(R.id.Tv_Time);
            holder.Tv_Address = (TextView) view.findViewById(R.id.Tv_Address);
            holder.Tv_Date = (TextView) view.findViewById(R.id.Tv_Date);

            holder.Linear_Main = (LinearLayout) view.findViewById(R.id.Linear_Main);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ReviewGroupVo reviewGroupVo = (ReviewGroupVo) getItem(position);

        holder.Tv_Name.setText(reviewGroupVo.getName());
        holder.Tv_Time.setText(reviewGroupVo.getTime());
        holder.Tv_Address.setText(reviewGroupVo.getPlace());
        holder.Tv_Date.setText(reviewGroupVo.getDate());

        // The listener is set again on every bind, so a recycled row reports its current group,
        // not the one it held before.
        holder.Linear_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is dropped when isFastClick returns true.
                if (NoFastClickUtils.isFastClick()) return;

                // The listener field is read at tap time, so setting it after the rows are built
                // still works.
                if (onItemClickListen != null) {
                    onItemClickListen.onItemClickListener(reviewGroupVo);
                }
            }
        });

        return view;
    }

    /**
     * Public field. It can be set directly or through the setter below.
     */
    public OnItemClickListen onItemClickListen;

    public void setOnItemClickListener(OnItemClickListen onItemClickListen) {
        this.onItemClickListen = onItemClickListen;
    }

    public interface OnItemClickListen {
        public void onItemClickListener(ReviewGroupVo reviewGroupVo);
    }

    static class ViewHolder {
        TextView Tv_Name;
        TextView Tv_Time;
        TextView Tv_Address;
        TextView Tv_Date;
        LinearLayout Linear_Main;
    }
}
