/*
 * Feeds a list view with AdjournmentStuent rows, each a swipeable item showing the stage name,
 * creation time and status. Callers fill the adapter's own list with setData, which replaces it,
 * or addMore, which appends to it, and can drop one row with removeWithPosition; each of these
 * calls notifyDataSetChanged so the list redraws. getView recycles row views through a ViewHolder
 * stored as the view's tag and binds the item at the position. A tap on the row body goes to
 * OnItemClickListener. A tap on the delete button closes the swipe menu, then passes the item and
 * its position to OnDeleteListener.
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
import com.braratia.shesis.vo.AdjournmentStuent;
import com.braratia.shesis.widget.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class AdjournmentStuentAdapter extends BaseAdapter {
    /**
     * Starts empty and is never replaced, so getCount is 0 until setData or addMore runs; those
     * methods add the caller's elements here rather than keeping the caller's list object.
     */
    private List<AdjournmentStuent> mListData = new ArrayList<>();
    private Context mContext;

    public AdjournmentStuentAdapter(Context context) {
        super();
        this.mContext = context;
    }

    public void setData(List<AdjournmentStuent> list) {
        mListData.clear();
        mListData.addAll(list);
        notifyDataSetChanged();
    }

    public void addMore(List<AdjournmentStuent> list) {
        mListData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Positions at or past the current size are ignored, so with 3 rows a call with 3 does nothing
     * and no refresh happens.
     */
    public void removeWithPosition(int position) {
        if(position < mListData.size()) {
            mListData.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts whenever an earlier row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
         ViewHolder holder = null;
        // A row view is inflated and its child views looked up only once; the holder is kept in
        // the view's tag so later binds of a recycled view skip findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adjournment_student_list_item, null);
            holder = new ViewHolder();
            holder.view_01 = convertView.findViewById(R.id.view_01);
            holder.linear_main = (LinearLayout) convertView.findViewById(R.id.linear_main);
            holder.swipeMenuLayout = (SwipeMenuLayout) convertView.findViewById(R.id.swipeMenuLayout);
            holder.TextView_Delete = (TextView) convertView.findViewById(R.id.TextView_Delete);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AdjournmentStuent adjournmentStuent = (AdjournmentStuent) getItem(position);

        if(adjournmentStuent!=null){
            // A null stage or status shows as empty text instead of throwing.
            holder.tv_name.setText(adjournmentStuent.getStage() == null ? "" : adjournmentStuent.getStage().getName());
            holder.tv_time.setText(adjournmentStuent.getCreate_time());
            holder.tv_status.setText(adjournmentStuent.getStatus()!=null ? adjournmentStuent.getStatus().getName() : "");

            // Listeners are set again on every bind because a recycled view would otherwise still
            // hold listeners that captured an earlier item.
            holder.linear_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(adjournmentStuent);
                    }
                }
            });

            // The holder is copied into a final local so the anonymous listener can reach it.
            final ViewHolder finalHolder = holder;
            holder.TextView_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the swipe menu before the callback so the row is not left open after
                    // its data changes.
                    finalHolder.swipeMenuLayout.quickClose();
                    if (onDeleteListener != null) {
                        // Reports the position this row had when it was bound, which matches the
                        // index removeWithPosition expects.
                        onDeleteListener.onDelete(adjournmentStuent, position);
                    }
                }
            });
        }

        // Hides the divider under the last row only. With 3 items, positions 0 and 1 show it and
        // position 2 hides it. Both branches set visibility because a recycled view keeps whatever
        // it had before.
        if(position == (mListData.size() - 1)){
            holder.view_01.setVisibility(View.GONE);
        }else {
            holder.view_01.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches one row's child views so getView can rebind without searching the layout again.
     */
    static class ViewHolder {
        SwipeMenuLayout swipeMenuLayout;
        TextView tv_name, tv_time, tv_status, TextView_Delete;
        LinearLayout linear_main;
        View view_01;
    }

    public interface OnItemClickListener {
        void onItemClick(AdjournmentStuent item);
    }

    public interface OnDeleteListener {
        void onDelete(AdjournmentStuent item, int position);
    }

    /**
     * Both listeners are optional. When either is null its taps do nothing, except that the delete
     * tap still closes the swipe menu.
     */
    private OnItemClickListener onItemClickListener;
    private OnDeleteListener onDeleteListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }
}
