/*
 * Keeps its own copy of a list of AddSubjectVo rows and shows each as a title plus an optional
 * second-tutor line, reusing inflated views through a ViewHolder. setData replaces the rows and
 * addMore appends the next page, and both refresh the list. When a listener is set, getView gives
 * each row view a click handler that ignores fast repeated taps and passes that row's item.
 * Without a listener no handler is attached, so taps reach the list's own item clicks.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.AddSubjectVo;

import java.util.ArrayList;
import java.util.List;

/**
 * A teacher's published topics: title and second tutor per row; a tap on a row goes to the
 * OnItemClickListener, where one is set (else rows are tapped through the list itself).
 */
public class AddSubjectListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Protected so that AddSubjectListAdapter1 can remove rows. Entries are copied into this list,
     * so later changes to a caller's list do not show here.
     */
    protected List<AddSubjectVo> mDataList = new ArrayList<>();
    private OnItemClickListener<AddSubjectVo> onItemClickListener;

    public AddSubjectListAdapter(Context context) {
        this.mContext = context;
    }

    public interface OnItemClickListener<T> {
        void clickListener(T t);
    }

    public void setOnItemClickListener(OnItemClickListener<AddSubjectVo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null list leaves the adapter empty but still refreshes the view.
     */
    public void setData(List<AddSubjectVo> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * A null list appends nothing; the refresh still runs.
     */
    public void addMore(List<AddSubjectVo> list) {
        if (list != null) {
            mDataList.addAll(list);
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.add_subject_list_item, null);
            // The holder is built once per inflated view and kept as its tag, so a recycled view
            // skips the findViewById lookups.
            holder = new ViewHolder();
            holder.Tv_Title = (TextView) convertView.findViewById(R.id.Tv_Title);
            holder.Tv_SecondTeacher = (TextView) convertView.findViewById(R.id.Tv_SecondTeacher);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so that the click handler captures this position's item; a recycled view gets a
        // fresh handler on each bind, replacing the one for its earlier row.
        final AddSubjectVo item = mDataList.get(position);
        holder.Tv_Title.setText(item.title);
        // An empty tutor name gives a blank line rather than the label with nothing after it.
        holder.Tv_SecondTeacher.setText(StringUtil.isEmpty(item.second_guide_teacher_name) ? "" : "第二指导老师：" + item.second_guide_teacher_name);
        if (onItemClickListener == null) {
            return convertView;
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                onItemClickListener.clickListener(item);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView Tv_Title;
        TextView Tv_SecondTeacher;
    }
}
