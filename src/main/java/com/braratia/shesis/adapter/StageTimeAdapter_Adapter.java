/*
 * Adapter over StageTimeListVo sub-stage items, inflating one stagetime_adapter_list_adapter row
 * per item through the recycled-view holder pattern. setData replaces the owned list and
 * refreshes.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.vo.StageTimeListVo;

import java.util.ArrayList;
import java.util.List;

public class StageTimeAdapter_Adapter extends BaseAdapter {

    private List<StageTimeListVo> mDataList = new ArrayList<>();
    private Context mContext;

    public StageTimeAdapter_Adapter(Context context) {
        mContext = context;
    }

    /**
     * A null list is ignored. Otherwise the previous items are dropped and the new ones copied in,
     * so the count follows the latest non-null list.
     */
    public void setData(List<StageTimeListVo> data) {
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
        // The layout is inflated only when no recycled view is offered; for a recycled view, the
        // cached holder is read back from its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.stagetime_adapter_list_adapter, null);
            holder = new ViewHolder();
            holder.stage_name = (TextView) convertView.findViewById(R.id.stage_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StageTimeListVo stageTimeListVo = mDataList.get(position);
        return convertView;
    }

    static class ViewHolder {
        TextView stage_name;//阶段名
    }

}
