/*
 * Renders a list of stages, each row showing "name:", the begin and end times joined by 至, an
 * optional remark, and nested sub-stage rows built from StageTimeListVo items. setData swaps in a
 * new list and refreshes. getView binds one StageTimeVo and inflates new child views for its
 * sub-stages on every bind. The divider line is hidden on the last row only.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.vo.StageTimeListVo;
import com.braratia.shesis.vo.StageTimeVo;

import java.util.ArrayList;
import java.util.List;

public class StageTimeAdapter extends BaseAdapter {

    private List<StageTimeVo> mDataList = new ArrayList<>();
    private Context mContext;

    public StageTimeAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list is ignored and the current rows stay as they are; otherwise the items are copied
     * into the owned list.
     */
    public void setData(List<StageTimeVo> data) {
        if (data != null) {
            mDataList.clear();
            mDataList.addAll(data);
            notifyDataSetChanged();
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.stagetime_adapter, null);
            holder = new ViewHolder();
            holder.view_line = convertView.findViewById(R.id.view_line);
            holder.stage_name = (TextView) convertView.findViewById(R.id.stage_name);
            holder.linear_list = (LinearLayout) convertView.findViewById(R.id.linear_list);
            holder.image_view = (ImageView) convertView.findViewById(R.id.image_view);
            holder.linear_main = (LinearLayout) convertView.findViewById(R.id.linear_main);
            holder.Tv_StageTime = (TextView) convertView.findViewById(R.id.Tv_StageTime);
            holder.remark_tv = (TextView) convertView.findViewById(R.id.remark_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //赋值
        StageTimeVo stageTimeVo = mDataList.get(position);
        // Through string concatenation, a null name or time shows up as the text "null".
        holder.stage_name.setText(stageTimeVo.getName() + ":");
        holder.Tv_StageTime.setText(stageTimeVo.getBegin_time() + "至" + stageTimeVo.getEnd_time());
        // The divider sits between rows: with 4 stages, positions 0 to 2 show it and position 3
        // hides it. Both branches set it because rows are reused.
        if (position == mDataList.size() - 1) {
            holder.view_line.setVisibility(View.GONE);
        } else {
            holder.view_line.setVisibility(View.VISIBLE);
        }
        // isEmpty treats both null and "" as no remark, and hiding the view keeps a recycled row
        // from showing the previous stage's remark.
        if (TextUtils.isEmpty(stageTimeVo.getRemark())) {
            holder.remark_tv.setVisibility(View.GONE);
        } else {
            holder.remark_tv.setVisibility(View.VISIBLE);
            holder.remark_tv.setText(stageTimeVo.getRemark());
        }
        // Sub-stage rows are cleared before adding; otherwise a recycled row would pile up
        // children from earlier binds.
        holder.linear_list.removeAllViews();
        if (stageTimeVo.getList() != null && stageTimeVo.getList().size() != 0) {
            // Each sub-stage gets a newly inflated stagetime_adapter_list_adapter view, the same
            // layout StageTimeAdapter_Adapter uses for its rows, filled with "name:" and
            // "begin至end".
            for (int i = 0; i < stageTimeVo.getList().size(); i++) {
                StageTimeListVo stageTimeListVo = stageTimeVo.getList().get(i);
                LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.stagetime_adapter_list_adapter, null);
                TextView stage_name = (TextView) view.findViewById(R.id.stage_name);
                TextView Tv_StageTime = (TextView) view.findViewById(R.id.Tv_StageTime);
                stage_name.setText(stageTimeListVo.getName() + ":");
                Tv_StageTime.setText(stageTimeListVo.getBegin_time() + "至" + stageTimeListVo.getEnd_time());
                holder.linear_list.addView(view);
            }
            holder.linear_list.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {
        View view_line;//灰色的线
        TextView stage_name;//阶段名
        LinearLayout linear_list;//是否的填充的内容
        ImageView image_view; //右图标
        LinearLayout linear_main;//内容整个部分
        TextView Tv_StageTime;//时间
        TextView remark_tv;// 特殊阶段 单独说明的

    }

}
