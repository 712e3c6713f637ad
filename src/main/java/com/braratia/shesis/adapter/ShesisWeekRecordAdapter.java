/*
 * Shows weekly record rows in a ListView built from the list passed to setData. Tapping a row's
 * body starts ShesisWeekRecordStudentActivity for a result with request code addRequest, so the
 * hosting Activity gets the outcome in onActivityResult under that code. Every row opens the same
 * screen, since the click handler does not depend on the position. The divider below a row is
 * hidden on the last row.
 */
package com.braratia.shesis.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.ui.ShesisWeekRecordStudentActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.vo.ShesisRecordVo;

import java.util.ArrayList;
import java.util.List;

public class ShesisWeekRecordAdapter extends BaseAdapter {
    private List<ShesisRecordVo> mDataList=new ArrayList<>();
    private Context mContext;
    /**
     * Request code passed to startActivityForResult; the host Activity's onActivityResult must
     * check for this same value.
     */
    private int addRequest=5;

    public ShesisWeekRecordAdapter(Context context){
        this.mContext=context;
    }

    /**
     * Copies the given list into the owned one and redraws. A null list makes addAll throw.
     */
    public void setData(List<ShesisRecordVo> list){
        if(mDataList==null){
            mDataList=new ArrayList<>();
        }
        mDataList.clear();
        mDataList.addAll(list);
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            // LAYOUT_INFLATER_SERVICE is the static Context constant, reached here through the
            // instance.
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.shesis_week_record_list_item, null);

            viewHolder = new ViewHolder();
            viewHolder.Tv_StartTime = convertView.findViewById(R.id.Tv_StartTime);
            viewHolder.Tv_EndTime = convertView.findViewById(R.id.Tv_EndTime);
            viewHolder.Tv_Content = convertView.findViewById(R.id.Tv_Content);
            viewHolder.Tv_Status = convertView.findViewById(R.id.Tv_Status);
            viewHolder.Linear_View = convertView.findViewById(R.id.Linear_View);
            viewHolder.Linear_Main = convertView.findViewById(R.id.Linear_Main);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // The divider is set in both branches because a recycled view may have been the last row
        // before.
        if(position==mDataList.size()-1){
            viewHolder.Linear_View.setVisibility(View.GONE);
        }else {
            viewHolder.Linear_View.setVisibility(View.VISIBLE);
        }
        // A fresh listener is set on each bind. It ignores the position, so every row starts the
        // same screen.
        viewHolder.Linear_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that NoFastClickUtils reports as fast clicks are dropped, so rapid taps
                // don't start the screen several times.
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                // mContext must be an Activity, since it is cast here for startActivityForResult;
                // any other Context throws ClassCastException on tap.
                Activity act = (Activity) mContext;
                Intent intent = new Intent(act, ShesisWeekRecordStudentActivity.class);
                act.startActivityForResult(intent,addRequest);
            }
        });

        return convertView;
    }

    static class ViewHolder{
        TextView Tv_StartTime;
        TextView Tv_EndTime;
        TextView Tv_Content;
        TextView Tv_Status;
        LinearLayout Linear_View;
        LinearLayout Linear_Main;
    }


}
