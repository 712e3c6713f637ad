/*
 * Lists a student's title change records in a ListView where each row sits in a SwipeMenuLayout
 * with a delete button. setData replaces the rows and addMore appends to them. Taps on the row
 * body and on the delete button each pass the item and its position to a caller-set listener. The
 * adapter removes nothing on a delete tap; a row goes away only when removeWithPosition is called.
 * Rows are recycled through a ViewHolder, and the delete button shows only for records whose
 * isCan_delete() is true.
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
import com.braratia.shesis.vo.TitleChange;
import com.braratia.shesis.widget.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class ShesisTitleStudentListAdapter extends BaseAdapter {
    private List<TitleChange> mListData = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private OnDeleteListener onDeleteListener;

    public ShesisTitleStudentListAdapter(Context context){
        this.mContext=context;
    }

    public void setData(List<TitleChange> list){
        mListData.clear();
        mListData.addAll(list);
        notifyDataSetChanged();
    }

    public void addMore(List<TitleChange> list){
        mListData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Positions at or beyond the size are ignored. A negative position still reaches remove and
     * throws IndexOutOfBoundsException.
     */
    public void removeWithPosition(int position){
        if(position<mListData.size()){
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
        // The row id is the position, so ids shift when an item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declared final so the delete listener can close this row's swipe menu.
        final ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.shesis_title_change_student_list_item, null);

             viewHolder=new ViewHolder();
            viewHolder.view_01 = convertView.findViewById(R.id.view_01);
            viewHolder.linear_main = convertView.findViewById(R.id.linear_main);
            viewHolder.swipeMenuLayout = convertView.findViewById(R.id.swipeMenuLayout);
            viewHolder.TextView_Delete = convertView.findViewById(R.id.TextView_Delete);
            viewHolder.tv_status = convertView.findViewById(R.id.tv_status);
            viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.tv_context = convertView.findViewById(R.id.tv_context);

            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }

        TitleChange titleChange = mListData.get(position);
        if (titleChange != null) {
            // A null modify type name, review status name or title shows as an empty string.
            viewHolder.tv_name.setText(titleChange.getModify_type_name()==null?"":titleChange.getModify_type_name());
            viewHolder.tv_time.setText(titleChange.getCreate_time());
            viewHolder.tv_status.setText(titleChange.getReview_status_name()==null?"":titleChange.getReview_status_name());
            viewHolder.tv_context.setText(titleChange.getTitle() != null ? titleChange.getTitle() : "");

            // The tag holds the position at bind time and is read when tapped to index mListData.
            // After removeWithPosition, notifyDataSetChanged rebinds the rows, so the tags match
            // the shifted list again.
            viewHolder.linear_main.setTag(position);
            viewHolder.linear_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    if(onItemClickListener!=null){
                        onItemClickListener.onItemClick(mListData.get(index),index);
                    }
                }
            });

            //删除
            viewHolder.TextView_Delete.setTag(position);
            // Visibility is set in both branches because a recycled row may come from a record
            // that could be deleted.
            if (titleChange.isCan_delete()) {
                viewHolder.TextView_Delete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.TextView_Delete.setVisibility(View.GONE);
            }
            viewHolder.TextView_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    // The swipe menu is closed before the listener runs, so the row is not left
                    // open when the listener acts on it.
                    viewHolder.swipeMenuLayout.quickClose();
                    if (onDeleteListener != null) {
                        onDeleteListener.onDelete(mListData.get(index), index);
                    }
                }
            });
        }

        // This sits outside the null check, so even a null entry hides or shows its divider. Only
        // the last row hides it.
        if (position == mListData.size() - 1) {
            viewHolder.view_01.setVisibility(View.GONE);
        }else {
            viewHolder.view_01.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.onItemClickListener=itemClickListener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public interface OnItemClickListener{
        void onItemClick(TitleChange titleChange,int position);
    }

    public interface OnDeleteListener {
        void onDelete(TitleChange titleChange, int position);
    }

    /**
     * Caches each row's child views, including the swipe layout and delete button used by the
     * listeners.
     */
    static class ViewHolder {
        TextView tv_status;
        TextView tv_time;
        TextView tv_name;
        TextView tv_context;
        LinearLayout linear_main;
        View view_01;
        SwipeMenuLayout swipeMenuLayout;
        TextView TextView_Delete;
    }
}
