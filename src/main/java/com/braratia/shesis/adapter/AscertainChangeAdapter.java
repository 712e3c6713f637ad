/*
 * Shows ResultChange items as rows with an icon, a name and a status name. setData replaces the
 * contents and redraws the list. getView reuses row views through a ViewHolder tag, fills each row
 * from its item, hides the divider on the last row, and routes taps on the main layout to the
 * registered listener with that row's item.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.R;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.vo.ResultChange;

import java.util.ArrayList;
import java.util.List;

public class AscertainChangeAdapter extends BaseAdapter {

    private List<ResultChange> mDataList = new ArrayList<>();
    private Context mContext;

    public AscertainChangeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Clears the adapter's own list and copies the elements in, so the caller's list is not kept.
     * The argument must be non-null.
     */
    public void setData(List<ResultChange> list) {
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
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated once, with its divider, texts, main layout and image view cached
        // in a ViewHolder set as the tag. Recycled rows get the holder back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ascertain_change_list_item, null);

            holder = new ViewHolder();

            holder.view_line = convertView.findViewById(R.id.view_line);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.linear_main = (LinearLayout) convertView.findViewById(R.id.linear_main);
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.imageView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ResultChange resultChange = mDataList.get(position);
        // Null entries are allowed: such a row still counts and still gets its divider visibility
        // set, but no icon, texts or listener are bound to it.
        if (resultChange != null) {
            // Passes the item's icon value, the target SimpleDraweeView and the
            // R.mipmap.icon_app_default resource to FaceBookImageUtil.display.
            FaceBookImageUtil.display(resultChange.getIcon(), holder.imageView, R.mipmap.icon_app_default);

            holder.tv_name.setText(resultChange.getName());
            holder.tv_status.setText(resultChange.getStatus_name());

            // A fresh listener per bind captures this position's item, replacing any listener from
            // the row's earlier binding.
            holder.linear_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(resultChange);
                    }
                }
            });
        }

        // The divider is hidden on the last row only. For example, with 4 items position 3 hides
        // it and positions 0 to 2 show it.
        if (position == mDataList.size() - 1) {
            holder.view_line.setVisibility(View.GONE);
        } else {
            holder.view_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        View view_line;
        TextView tv_name;
        TextView tv_status;
        LinearLayout linear_main;
        SimpleDraweeView imageView;
    }

    /**
     * The listener is read at tap time. While it is null, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ResultChange resultChange);
    }
}
