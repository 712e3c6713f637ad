/*
 * Backs a list of suggestion rows whose layout is inflated without binding any item data. The item
 * count decides how many rows appear, and the last row hides its divider line. A tap on any row
 * calls the single onItemClick callback with no argument, so the callback cannot tell which row
 * was tapped. Rows reuse their child views through a ViewHolder kept in the view's tag.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.braratia.shesis.R;
import com.braratia.shesis.vo.ScoreSuggestionVo;

import java.util.ArrayList;
import java.util.List;

//建议分数列表
public class ScoreSuggestionListAdapter extends BaseAdapter {
    private List<ScoreSuggestionVo> mDataList = new ArrayList<ScoreSuggestionVo>();
    private Context mContext;
    /**
     * This may stay null, in which case taps are ignored. It is public, so it can be assigned
     * directly as well as through setOnItemClickListener.
     */
    public OnItemClickListener onItemClickListener;

    public ScoreSuggestionListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the items into the adapter's own list. Only their count affects what is drawn.
     */
    public void setData(List<ScoreSuggestionVo> mList) {
        mDataList.clear();
        mDataList.addAll(mList);
        this.notifyDataSetChanged();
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
        ViewHolder viewHolder;
        // A new row is inflated and its two child views looked up once. A recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.score_suggestion_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.view_line = convertView.findViewById(R.id.view_line);
            viewHolder.linear_main = (LinearLayout) convertView.findViewById(R.id.linear_main);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Attached again on every bind, recycled rows included. The null check means taps before a
        // listener is set do nothing.
        viewHolder.linear_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick();
                }
            }
        });
        // Visibility is set in both branches because a recycled row may come back with its line
        // hidden. For 4 items, only position 3 hides it.
        if (position == mDataList.size() - 1) {
            viewHolder.view_line.setVisibility(View.GONE);
        } else {
            viewHolder.view_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        View view_line;
        LinearLayout linear_main;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick();
    }
}
