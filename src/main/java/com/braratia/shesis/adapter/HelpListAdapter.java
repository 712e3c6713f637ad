/*
 * Shows help entries as a list of titles and opens a detail screen for the tapped entry. setData
 * replaces the entries and addMore appends a further batch; both refresh the list. getView fills a
 * new or recycled row and attaches a click handler that passes that row's HelpBean to
 * HelpDetailsActivity under the extra key "HelpBean".
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.ui.HelpDetailsActivity;
import com.braratia.shesis.vo.HelpBean;

import java.util.ArrayList;
import java.util.List;

public class HelpListAdapter extends BaseAdapter {

    private List<HelpBean> mDataList=new ArrayList<>();
    private Context mContext;
    public HelpListAdapter(Context context){
        this.mContext=context;
    }

    public void setData(List<HelpBean> newData){
        if(mDataList==null){
            mDataList=new ArrayList<>();
        }
        mDataList.clear();
        mDataList.addAll(newData);
        notifyDataSetChanged();
    }
    /**
     * Appends without clearing, so repeated calls grow the list, as when loading another page.
     * Duplicate entries are kept as separate rows.
     */
    public void addMore(List<HelpBean> newData){
        if(mDataList==null){
            mDataList=new ArrayList<>();
        }
        mDataList.addAll(newData);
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(convertView ==null){
            convertView=((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_help_content_layout,null);
            holder=new ViewHolder();
            //得到各个控件的对象
            holder.Linear_Main = (LinearLayout) convertView.findViewById(R.id.Linear_Main);
            holder.content_item_tv = (TextView) convertView.findViewById(R.id.content_item_tv);
            convertView.setTag(holder);//绑定ViewHolder对象
        }
        else{
            holder=(ViewHolder)convertView.getTag();//取出ViewHolder对象

        }
        holder.content_item_tv.setText(mDataList.get(position).getTitle());
        // Stores the current bean on the row so the click handler reads it from the clicked view
        // instead of capturing position. A new tag and listener are set on every bind, so a
        // recycled row always opens the entry it currently shows.
        holder.Linear_Main.setTag(mDataList.get(position));
        holder.Linear_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, HelpDetailsActivity.class);
                // The cast relies on the tag set during binding being a HelpBean. The extra also
                // needs HelpBean to match one of Intent's putExtra overloads, such as Serializable
                // or Parcelable.
                intent.putExtra("HelpBean",(HelpBean)view.getTag());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
    static class ViewHolder {
        LinearLayout Linear_Main ;
        TextView content_item_tv;
    }
}
