/*
 * Shows check types with a name, a required or optional badge, provider, price and free-count
 * lines, and lets the user pick one entry. The selection is stored in each CheckTypeVo's select
 * flag. Tapping a row's select area, when that item's status is "true", clears the flag on every
 * item, sets it on the tapped one and redraws, so getSelectVo later returns it. For any other
 * status the tap only shows a toast chosen by the item's free count. Tapping the row body instead
 * forwards the item to the registered OnItemClickListener.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shesis.R;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.CheckTypeVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：检查类型列表adapter
 */

public class CheckTypeAdapter extends BaseAdapter {

    /**
     * Owned list; setData copies entries in, and the select flags are read and written on these
     * same objects.
     */
    private List<CheckTypeVo> mDataList = new ArrayList<CheckTypeVo>();
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public CheckTypeAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<CheckTypeVo> dataList) {
        this.mDataList.clear();
        this.mDataList.addAll(dataList);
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
        final ViewHolder holder;
        if (convertView == null) {
            // The holder pattern is used: views are looked up once per inflated row and kept in
            // the tag.
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.checktype_list_item, null);
            holder = new ViewHolder();
            // 初始化
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.view_line = convertView.findViewById(R.id.view_line);
            holder.linear_main = (LinearLayout) convertView.findViewById(R.id.linear_main);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.Tv_Select = (TextView) convertView.findViewById(R.id.Tv_Select);
            holder.linear_select = (LinearLayout) convertView.findViewById(R.id.linear_select);
            // 提供方，价格，次数
            holder.tv_provider = (TextView) convertView.findViewById(R.id.tv_provider);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_times = (TextView) convertView.findViewById(R.id.tv_times);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows show remark and name joined by a colon, so remark A and name B give "A:B". Only an
        // is_required value of exactly "true" gets the required badge; null or anything else gets
        // the optional one. An empty provider or price shows only the label, and the free count is
        // printed as is.
        final CheckTypeVo checkTypeVo = mDataList.get(position);
        // 名称
        holder.tv_name.setText(checkTypeVo.getRemark() + ":" + checkTypeVo.getName());
        // 标签
        if ("true".equals(checkTypeVo.getIs_required())) {
            holder.tv_status.setText("必选项");
            holder.tv_status.setBackgroundResource(R.drawable.shape_orange_red_5);
        } else {
            holder.tv_status.setText("可选项");
            holder.tv_status.setBackgroundResource(R.drawable.shape_green_5);
        }
        // 提供方
        holder.tv_provider.setText("提供方：" + (StringUtil.isEmpty(checkTypeVo.getProvider()) ? "" : checkTypeVo.getProvider()));
        // 价格
        holder.tv_price.setText("价格：" + (StringUtil.isEmpty(checkTypeVo.getPrice()) ? "" : checkTypeVo.getPrice()));
        // 次数
        holder.tv_times.setText("免费次数：" + checkTypeVo.getFree_count());

        // Both branches set visibility since a recycled view may have been the last row; GONE also
        // removes the divider's space.
        if (position == mDataList.size() - 1) {
            holder.view_line.setVisibility(View.GONE);
        } else {
            holder.view_line.setVisibility(View.VISIBLE);
        }
        // The marker is reset from the item's flag on every bind, so a recycled row never shows
        // another item's selection.
        if (checkTypeVo.isSelect()) {
            holder.Tv_Select.setSelected(true);
        } else {
            holder.Tv_Select.setSelected(false);
        }
        // item上面添加点击事件
        holder.linear_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set later still applies.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(checkTypeVo);
                }

            }
        });
        // 添加选择按钮事件
        holder.linear_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only items whose status is exactly "true" can be selected.
                if ("true".equals(checkTypeVo.getStatus())) {
                    // Tapping the item that is already selected does nothing.
                    if (holder.Tv_Select.isSelected()) {
                        return;
                    } else {
                        // 重置所有选择
                        for (int i = 0; i < mDataList.size(); i++) {
                            mDataList.get(i).setSelect(false);
                        }
                        // Clearing every flag before setting this one keeps at most one item
                        // selected; notifyDataSetChanged then redraws all markers from the flags.
                        if (!holder.Tv_Select.isSelected()) {
                            checkTypeVo.setSelect(true);
                        }
                        notifyDataSetChanged();
                    }
                } else {
                    // 免费
                    if (checkTypeVo.getFree_count() > 0) {
                        // A positive free count and a count of zero or less each get their own
                        // message; neither changes the selection.
                        Toast.makeText(mContext, "还没有定稿，暂时不能提交检测！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "免费检测次数已经用完！", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

        return convertView;
    }

    /*
     * 得到当前选择的项
     */
    public CheckTypeVo getSelectVo() {
        CheckTypeVo checkTypeVo = null;
        // Scans every item and keeps the last flagged one, or null when none is flagged;
        // selections made through the select tap leave at most one.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).isSelect()) {
                checkTypeVo = mDataList.get(i);
            }
        }
        return checkTypeVo;
    }

    static class ViewHolder {
        TextView tv_name, tv_status;
        View view_line;
        LinearLayout linear_main;
        TextView Tv_Select;
        LinearLayout linear_select;
        TextView tv_provider;
        TextView tv_price;
        TextView tv_times;
    }

    /*
     * 添加点击事件接口
     */
    public interface OnItemClickListener {
        public void onItemClick(CheckTypeVo checkTypeVo);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
