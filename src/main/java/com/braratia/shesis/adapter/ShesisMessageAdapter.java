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
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.ShesisMessageVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 系统消息
 */
public class ShesisMessageAdapter extends BaseAdapter {

    private Context mContext;

    private List<ShesisMessageVo> mDataList = new ArrayList<>();

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * only show after another setData call. A null argument makes addAll throw
     * NullPointerException.
     */
    public void setData(List<ShesisMessageVo> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public ShesisMessageAdapter(Context context) {
        this.mContext = context;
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
        // The row position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated only when there is no recycled view. The holder is kept in the view's
        // tag so the child lookups run once per inflated row.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.system_mes_list_item, null);
            holder = new ViewHolder();
            holder.TextView_MesTitle = convertView.findViewById(R.id.TextView_MesTitle);
            holder.TextView_Content = convertView.findViewById(R.id.TextView_Content);
            holder.TextView_MesData = convertView.findViewById(R.id.TextView_MesData);
            holder.Linear_Main = convertView.findViewById(R.id.Linear_Main);
            holder.system_badge = convertView.findViewById(R.id.system_badge);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ShesisMessageVo shesisMessageVo = (ShesisMessageVo) getItem(position);
        holder.TextView_MesTitle.setText(shesisMessageVo.title);
        holder.TextView_Content.setText(shesisMessageVo.content);

        //判断是否为新消息  true代表新消息,false代表已读消息

        if ("true".equals(shesisMessageVo.is_new)) {
            holder.system_badge.setVisibility(View.VISIBLE);
        } else {
            // Any value other than exactly "true", including null, hides the badge.
            holder.system_badge.setVisibility(View.GONE);
        }
        // The date is formatted only for a non-empty create_time; otherwise the date view is not
        // written.
        if (!StringUtil.isEmpty(shesisMessageVo.create_time)) {
            holder.TextView_MesData.setText(DataChange.formatDisplayTime5(shesisMessageVo.create_time, ""));
        }

        // The listener is replaced on every bind so a recycled row reports the item it currently
        // shows.
        holder.Linear_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClickListener(shesisMessageVo);
            }
        });

        return convertView;
    }

    private OnItemClickListener listener;

    /**
     * Rows always pass their ShesisMessageVo to this callback, even though the interface is
     * generic.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    //定义回调接口
    public interface OnItemClickListener<T> {
        void itemClickListener(T item);
    }


    static class ViewHolder {
        TextView TextView_MesTitle, TextView_Content, TextView_MesData;
        LinearLayout Linear_Main;
        ImageView system_badge;

    }

}
