/*
 * Lists HighSchool names and colors the search text wherever it appears in a name. setData keeps
 * the items and the input that goes with them. getView replaces each occurrence of the input with
 * a font-tagged copy and displays it through Html.fromHtml. A ViewHolder in the row's tag lets
 * recycled rows skip the view lookup.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.vo.HighSchool;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter1 extends BaseAdapter {
    private List<HighSchool> mDataList = new ArrayList<HighSchool>();
    private Context mContext;
    private String inputText;
    /**
     * Tag pair wrapped around each match of inputText.
     */
    private String first = "<font color='#6969ff'>";
    private String last = "</font>";

    public SearchAdapter1(Context context) {
        this.mContext = context;
    }

    /**
     * The input is kept for all later binds and should match the list given with it.
     */
    public void setData(List<HighSchool> mList, String inputText) {
        this.inputText = inputText;
        if (mDataList == null) {
            mDataList = new ArrayList<HighSchool>();
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and lookup happen only for a new row. A recycled row takes its TextView from
        // the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.string_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.Tv_Name = (TextView) convertView.findViewById(R.id.Tv_Name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HighSchool school = mDataList.get(position);
        // With non-empty input, every case-sensitive occurrence is wrapped. For example, "No. 1
        // School" with input "1" becomes "No. " + first + "1" + last + " School". A name without
        // the input, or an empty input, is shown as plain text.
        if (!"".equals(inputText)) {
            if (school.getName().contains(inputText)) {
                String text = school.getName().replace(inputText, first + inputText + last);
                viewHolder.Tv_Name.setText(Html.fromHtml(text));
            } else {
                viewHolder.Tv_Name.setText(school.getName());
            }
        } else {
            viewHolder.Tv_Name.setText(school.getName());
        }
        return convertView;
    }

    static class ViewHolder {
        TextView Tv_Name;
    }
}
