/*
 * Binds a list of DebateRecordVo records to list rows showing time, title and status. setData
 * replaces the contents and tells the attached view to redraw, and getView then builds or reuses
 * one row per record. Taps on a row's main layout go to the registered OnItemClickListener, if
 * there is one, with that row's record.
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
import com.braratia.shesis.vo.DebateRecordVo;

import java.util.ArrayList;
import java.util.List;

public class ApplicationdefenceListAdapter1 extends BaseAdapter {

    /**
     * Backing list for getCount, getItem and getView. It changes only through setData, so the row
     * count always equals its size.
     */
    private List<DebateRecordVo> mDataLits = new ArrayList<>();
    private Context mContext;

    public ApplicationdefenceListAdapter1(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the elements into the adapter's own list rather than keeping the caller's list, so
     * later changes to the caller's list appear only after another setData call. A null argument
     * makes addAll throw. notifyDataSetChanged makes the view ask again for getCount and getView.
     */
    public void setData(List<DebateRecordVo> list) {
        if (mDataLits == null) {
            mDataLits = new ArrayList<>();
        }
        mDataLits.clear();
        mDataLits.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataLits.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataLits.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated once, and its child views are looked up and cached in a ViewHolder
        // stored as the view's tag. A recycled row gets its holder back from the tag without any
        // findViewById calls.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.application_defence_list_item1, null);
            holder = new ViewHolder();
            holder.Linear_View = (LinearLayout) convertView.findViewById(R.id.Linear_View);
            holder.Tv_Time = (TextView) convertView.findViewById(R.id.Tv_Time);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.linear_main = (LinearLayout) convertView.findViewById(R.id.linear_main);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture the record for this position.
        final DebateRecordVo debateRecordVo = (DebateRecordVo) getItem(position);
        holder.Tv_Time.setText(debateRecordVo.create_time);
        holder.tv_title.setText(debateRecordVo.title);
        holder.tv_status.setText(debateRecordVo.status);
        // The Linear_View divider is hidden only on the last row. With 3 records, positions 0 and
        // 1 show it and position 2 hides it. The else branch matters because a recycled row may
        // still have it hidden.
        if (position == mDataLits.size() - 1) {
            holder.Linear_View.setVisibility(View.GONE);
        } else {
            holder.Linear_View.setVisibility(View.VISIBLE);
        }
        // Each bind sets a new listener, replacing the one from the row's earlier position, so a
        // recycled row reports the record it shows now.
        holder.linear_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(debateRecordVo);
                }
            }
        });

        if (position == mDataLits.size() - 1) {
            holder.Linear_View.setVisibility(View.GONE);
        } else {
            holder.Linear_View.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        //时间
        TextView Tv_Time;
        //内容
        TextView tv_title;
        //状态
        TextView tv_status;
        LinearLayout Linear_View;
        LinearLayout linear_main;
    }
    /**
     * The listener is read when a tap happens, not when the row is bound, so a listener set after
     * rows are drawn still gets clicks.
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(DebateRecordVo debateRecordVo);
    }
}
