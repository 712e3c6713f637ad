/*
 * Lists job tags as tiles, each a quarter of the window width, showing the tag icon and name.
 * Tapping a tile opens JobListActivity titled with that tag's name. setData replaces the tags and
 * refreshes, and getView binds a new or recycled tile through a ViewHolder.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.R;
import com.braratia.shesis.ui.JobListActivity;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.vo.IndexJobTag;

import java.util.ArrayList;
import java.util.List;

public class HorizonListAdapter extends BaseAdapter {
    private ArrayList<IndexJobTag> dataList=new ArrayList<>();
    private Context mContext;
    private int windowWrith;

    public HorizonListAdapter(Context context, int windowWrith){
        this.mContext=context;
        this.windowWrith=windowWrith;
    }
    /**
     * Replaces rather than appends. The null check only matters if the field has been set to null,
     * in which case a fresh list is created before filling.
     */
    public void setData(List<IndexJobTag> newData){
        if (dataList==null){
            dataList=new ArrayList<>();
        }
        dataList.clear();
        dataList.addAll(newData);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView=((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_horizonlist_item,null);
            holder=new ViewHolder();
            //得到各个控件对象
            holder.Image=(SimpleDraweeView) convertView.findViewById(R.id.image);
            holder.Tv_Name=(TextView)convertView.findViewById(R.id.Tv_Name);
            holder.linear_mian=(LinearLayout)convertView.findViewById(R.id.linear_mian);
            holder.Relative=(RelativeLayout)convertView.findViewById(R.id.Relative);
            //绑定ViewHolder对象
            convertView.setTag(holder);
        }
        else{
            holder=(ViewHolder)convertView.getTag();
        }

        // The width is windowWrith / 4 pixels, e.g. 1080 / 4 = 270, and integer division drops any
        // remainder, so 1082 / 4 is also 270. The width is set on linear_mian, while the click
        // listener goes on Relative.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(windowWrith/4, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.linear_mian.setLayoutParams(params);
        IndexJobTag vo=dataList.get(position);
        holder.Tv_Name.setText(vo.tagName);
        FaceBookImageUtil.display(vo.tagIcon,holder.Image,R.mipmap.ic_default);
        holder.Relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quick repeated taps reported by NoFastClickUtils are ignored.
                if(NoFastClickUtils.isFastClick()){
                    return;
                }
                // Reads the tag at click time through the captured position, so it sees the
                // current contents of dataList rather than the entry bound when the listener was
                // created.
                IndexJobTag vo=dataList.get(position);
                Intent intent=new Intent(mContext, JobListActivity.class);
                // The + "" sends the text "null" as the title when tagName is null.
                intent.putExtra("title",vo.tagName+"");
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder{
        SimpleDraweeView Image;
        TextView Tv_Name;
        LinearLayout linear_mian;
        RelativeLayout Relative;
    }
}
