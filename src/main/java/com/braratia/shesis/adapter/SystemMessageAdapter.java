/*
 * Lists system messages in swipeable rows, each showing a title, content, a formatted creation
 * time and a badge while the message is new. Tapping the main area passes the position and message
 * to the item listener. Tapping the revealed delete button closes the swipe menu, then passes the
 * same pair to the delete listener. The host can replace the list, append to it, put one message
 * at the top or remove one by index.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.utils.DataChange;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.vo.SystemMesVo;
import com.braratia.shesis.widget.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {
    private Context mContext;
    private List<SystemMesVo> mDataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnDeleteListener onDeleteListener;

    public SystemMessageAdapter(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Copies the given messages into the adapter's own list; null input throws from addAll.
     */
    public void setData(List<SystemMesVo> dataList) {
        if (this.mDataList == null) {
            this.mDataList = new ArrayList<>();
        }
        this.mDataList.clear();
        this.mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows, so existing positions do not change.
     */
    public void addMore(List<SystemMesVo> dataList) {
        this.mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    //添加一个元素
    public void addObject(SystemMesVo obj) {
        // Inserting at index 0 puts the message at the top and moves every existing row down by
        // one.
        this.mDataList.add(0, obj);
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list; the caller must call notifyDataSetChanged for the removed row to
     * disappear.
     */
    public void removeByPosition(int position) {
        this.mDataList.remove(position);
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
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.system_mes_list_item, null);
            holder = new ViewHolder();
            holder.TextView_MesTitle = convertView.findViewById(R.id.TextView_MesTitle);
            holder.TextView_Content = convertView.findViewById(R.id.TextView_Content);
            holder.TextView_MesData = convertView.findViewById(R.id.TextView_MesData);
            holder.Linear_Main = convertView.findViewById(R.id.Linear_Main);
            holder.system_badge = convertView.findViewById(R.id.system_badge);
            holder.TextView_Delete = convertView.findViewById(R.id.TextView_Delete);
            holder.swipeMenuLayout = (SwipeMenuLayout) convertView.findViewById(R.id.swipeMenuLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SystemMesVo systemMesVo = (SystemMesVo) getItem(position);
        holder.TextView_MesTitle.setText(systemMesVo.title);
        holder.TextView_Content.setText(systemMesVo.content);
        holder.TextView_MesData.setText(DataChange.formatDisplayTime3(systemMesVo.create_time, ""));
        // Position and message are captured per bind, so a recycled row reports its current item.
        holder.Linear_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoFastClickUtils.isFastClick())
                    return;
                // setOnItemClickListener must have been called before any row can be tapped, since
                // the listener is invoked directly.
                onItemClickListener.onItemClickListener(position, systemMesVo);
            }
        });
        // Only the exact text "true" shows the badge; null or any other value hides it.
        if ("true".equals(systemMesVo.is_new)) {
            holder.system_badge.setVisibility(View.VISIBLE);
        } else {
            holder.system_badge.setVisibility(View.GONE);
        }

        final ViewHolder finalHolder = holder;
        holder.TextView_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoFastClickUtils.isFastClick())
                    return;
                // Closes the open swipe menu first, so the row does not stay slid open after
                // deleting.
                finalHolder.swipeMenuLayout.quickClose();
                // The delete listener is optional; without one, the tap only closes the menu.
                if (onDeleteListener != null) {
                    onDeleteListener.onItemClickListener(position, systemMesVo);
                }
            }
        });
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    static class ViewHolder {
        LinearLayout Linear_Main;
        TextView TextView_MesTitle, TextView_Content, TextView_MesData, TextView_Delete;
        ImageView system_badge;
        SwipeMenuLayout swipeMenuLayout;
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, SystemMesVo systemMesVo);
    }

    /**
     * Shares its method name with OnItemClickListener, but only the delete button calls it.
     */
    public interface OnDeleteListener {
        void onItemClickListener(int position, SystemMesVo systemMesVo);
    }
}
