/*
 * Binds a list of graded modules to rows, one row per GradeModules entry, showing its name,
 * percentage weight and score. setData replaces the whole backing list and triggers a redraw.
 * getView then inflates a new row or recycles an old one and fills it through a cached ViewHolder.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.utils.NumberUtil;
import com.braratia.shesis.vo.GradeModules;

import java.util.ArrayList;
import java.util.List;

public class GradeMoudleAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The adapter owns this list and never replaces it. setData copies entries into it, so later
     * changes to the caller's list do not reach the rows.
     */
    private List<GradeModules> mDataList=new ArrayList<>();

    public GradeMoudleAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<GradeModules> list){
        // Clearing first makes each call replace rather than append. Passing null makes addAll
        // throw a NullPointerException after the list has already been emptied, and
        // notifyDataSetChanged is then never reached.
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    };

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
        ViewHolder holder;
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_grade_moudles_item, null);
            holder = new ViewHolder();
            /**得到各个控件的对象*/
            holder.Tv_Name= (TextView) convertView.findViewById(R.id.Tv_Name);
            holder.Tv_Percent= (TextView) convertView.findViewById(R.id.Tv_Percent);
            holder.Tv_GradeTutor= (TextView) convertView.findViewById(R.id.Tv_GradeTutor);
            holder.view= convertView.findViewById(R.id.view);
            convertView.setTag(holder);//绑定ViewHolder对象
        }
        else {
            holder = (ViewHolder) convertView.getTag();//取出ViewHolder对象
        }
        GradeModules module=mDataList.get(position);
        holder.Tv_Name.setText(module.name);
        // Wraps the formatted percent in full-width parentheses followed by a percent sign, giving
        // text of the form （value%）.
        holder.Tv_Percent.setText("（"+NumberUtil.subZeroAndDot(module.percent)+"%）");
        holder.Tv_GradeTutor.setText(module.score);

        // Hides the separator on the final row only. The else branch must set it visible again,
        // because a recycled row may still carry GONE from when it was the last position.
        if(position==mDataList.size()-1){
            holder.view.setVisibility(View.GONE);
        }else {
            holder.view.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    static class ViewHolder {
        TextView Tv_Name ;
        TextView Tv_Percent ;
        TextView Tv_GradeTutor ;
        View view;
    }
}
