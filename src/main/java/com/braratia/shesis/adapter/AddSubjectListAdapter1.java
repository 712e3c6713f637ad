package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.AddSubjectVo;

import java.util.ArrayList;
import java.util.List;

/**
 * A teacher's draft or refused topics: title and second tutor per row. Rows are tapped and long
 * pressed through the list itself; deleteByPosition drops a row the server has deleted.
 */
public class AddSubjectListAdapter1 extends BaseAdapter {

    private Context mContext;
    private List<AddSubjectVo> mDataList = new ArrayList<>();

    public AddSubjectListAdapter1(Context context) {
        this.mContext = context;
    }

    public void setData(List<AddSubjectVo> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addMore(List<AddSubjectVo> list) {
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void deleteByPosition(int position) {
        if (position >= 0 && position < mDataList.size()) {
            mDataList.remove(position);
            notifyDataSetChanged();
        }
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
            holder = new ViewHolder();
            holder.Tv_Title = (TextView) convertView.findViewById(R.id.Tv_Title);
            holder.Tv_SecondTeacher = (TextView) convertView.findViewById(R.id.Tv_SecondTeacher);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddSubjectVo item = mDataList.get(position);
        holder.Tv_Title.setText(item.title);
        holder.Tv_SecondTeacher.setText(StringUtil.isEmpty(item.second_guide_teacher_name) ? "" : "第二指导老师：" + item.second_guide_teacher_name);
        return convertView;
    }

    static class ViewHolder {
        TextView Tv_Title;
        TextView Tv_SecondTeacher;
    }
}
