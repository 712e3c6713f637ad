/*
 * Lists Province names and highlights the search text inside each one. setData stores the items
 * together with the current input. getView wraps every occurrence of that input in a colored font
 * tag and renders the result through Html.fromHtml. Rows are recycled via a ViewHolder kept in the
 * view's tag.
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
import com.braratia.shesis.vo.Province;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private List<Province> mDataList = new ArrayList<Province>();
    private Context mContext;
    private String inputText;
    /**
     * Opening and closing tags placed around each match of inputText.
     */
    private String first = "<font color='#6969ff'>";
    private String last = "</font>";

    public SearchAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * inputText is reused by every later getView, so it should be passed along with the list it
     * matches.
     */
    public void setData(List<Province> mList, String inputText) {
        this.inputText = inputText;
        if (mDataList == null) {
            mDataList = new ArrayList<Province>();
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
        // Only a new row is inflated. A recycled row reuses the TextView held in its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.string_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.Tv_Name = (TextView) convertView.findViewById(R.id.Tv_Name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Province province = mDataList.get(position);
        // An empty input shows the plain name. Otherwise String.replace marks every occurrence,
        // case-sensitively. For example, "Shanxi" with input "an" becomes "Sh" + first + "an" +
        // last + "xi", which Html.fromHtml turns into styled text.
        if (!"".equals(inputText)) {
            if (province.Province_Name.contains(inputText)) {
                String text = province.Province_Name.replace(inputText, first + inputText + last);
                viewHolder.Tv_Name.setText(Html.fromHtml(text));
            } else {
                viewHolder.Tv_Name.setText(province.Province_Name);
            }
        } else {
            viewHolder.Tv_Name.setText(province.Province_Name);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView Tv_Name;
    }
}
