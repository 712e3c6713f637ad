/*
 * Lists ShesisDrafVo items in recycled rows that show each item's title, its name in full-width
 * parentheses and its submit count. setData replaces the whole list, and a tap on a row's main
 * layout goes to the OnItemClick registered through setOnItemClickListener, if there is one.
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
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.ShesisDrafVo;

import java.util.ArrayList;
import java.util.List;

public class ShesisDrafListAdapter extends BaseAdapter{
    private List<ShesisDrafVo> mDataList = new ArrayList<>();
    private Context mContext;
    private OnItemClick onItemClick;
    public ShesisDrafListAdapter(Context ctx){
        mContext=ctx;
    }

    /**
     * Clears then refills from list and redraws; list must not be null.
     */
    public void setData(List<ShesisDrafVo> list){
        mDataList.clear();
        mDataList.addAll(list);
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
        // Position is used as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates only when no recycled row is given; otherwise reuses the ViewHolder stored in
        // its tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.shesis_draf_list_item, null);
            holder = new ViewHolder();
            holder.Tv_Time = (TextView) view.findViewById(R.id.Tv_Time);
            holder.Tv_TimeDraf = (TextView) view.findViewById(R.id.Tv_TimeDraf);
            holder.Linear_Main = (LinearLayout) view.findViewById(R.id.Linear_Main);
            holder.Tv_Title = (TextView) view.findViewById(R.id.Tv_Title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ShesisDrafVo shesisDrafVo = mDataList.get(i);
        // A non-empty name shows as e.g. "（Draft）"; otherwise the raw value, empty or null, is set
        // so a recycled row does not keep the previous name.
        if(!StringUtil.isEmpty(shesisDrafVo.getName())){
            holder.Tv_TimeDraf.setText("（"+shesisDrafVo.getName()+"）");
        }else{
            holder.Tv_TimeDraf.setText(shesisDrafVo.getName());
        }
        holder.Tv_Title.setText(shesisDrafVo.getTitle());
        holder.Tv_Time.setText(shesisDrafVo.getSubmit_count());

        // Reattached on each bind to capture this row's item; with no OnItemClick registered the
        // tap does nothing.
        holder.Linear_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClick!=null) {
                    onItemClick.onItemClick(shesisDrafVo);
                }
            }
        });
        return view;
    }

    static class ViewHolder {
        TextView Tv_Time;
        TextView Tv_TimeDraf;
        TextView Tv_Title;
        LinearLayout Linear_Main;
    }
    public interface OnItemClick{
        void onItemClick(ShesisDrafVo shesisDrafVo);
    }

    public void setOnItemClickListener(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }
}
