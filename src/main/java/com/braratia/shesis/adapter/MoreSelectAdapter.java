/*
 * Backs a list of selectable options (TitleOptions), each row showing a name and a selected state
 * taken from the option's check flag. setData replaces the rows and sets whether taps may edit.
 * When editing is allowed, tapping a row flips that option's check, calls the OnSelectChange
 * callback and redraws. The list holds the same TitleOptions objects the caller passed in, so the
 * caller sees these toggles too. getSelect, getSelectIds and getSelectValues read the current
 * check flags back out.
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
import com.braratia.shesis.vo.TitleOptions;

import java.util.ArrayList;
import java.util.List;

public class MoreSelectAdapter extends BaseAdapter {
    /**
     * Starts empty; setData clears and refills this same list rather than replacing it.
     */
    private List<TitleOptions> mListData = new ArrayList<>();
    private Context mContext;
    private OnSelectChange change;
    /**
     * Set only by setData, so it is false until then and taps do nothing before the first setData
     * call.
     */
    private boolean canEdit;

    public MoreSelectAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * list must be non-null because addAll is called on it directly; passing isCanEdit false makes
     * every row display-only.
     */
    public void setData(List<TitleOptions> list, boolean isCanEdit) {
        this.canEdit = isCanEdit;
        if (mListData == null) {
            mListData = new ArrayList<>();
        }
        mListData.clear();
        mListData.addAll(list);
        this.notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.title_from_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.Tv_Name = convertView.findViewById(R.id.Tv_Name);
            viewHolder.Tv_Select = convertView.findViewById(R.id.Tv_Select);
            viewHolder.Linear_Main = convertView.findViewById(R.id.Linear_Main);
            viewHolder.view = convertView.findViewById(R.id.view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TitleOptions info = mListData.get(position);
        viewHolder.Tv_Name.setText(info.name);
        if (info.check) {
            viewHolder.Tv_Select.setSelected(true);
        } else {
            viewHolder.Tv_Select.setSelected(false);
        }
        // The listener is reattached on each bind because a recycled row may now stand for a
        // different position, and the captured position must match the row shown.
        viewHolder.Linear_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canEdit) {
                    // Only the tapped option changes; other checked options stay checked, so
                    // several options can be selected at once.
                    for (int i = 0; i < mListData.size(); i++) {
                        if (i == position) {
                            if (mListData.get(i).check) {
                                mListData.get(i).check = false;
                            } else {
                                mListData.get(i).check = true;
                            }
                        }
                    }
                    // change must be set through setOnSelectChange before an editable row is
                    // tapped, since it is called without a null check; the value passed is always
                    // true.
                    change.selectChaneg(true);
                    notifyDataSetChanged();
                }
            }
        });
        // The child with id view is hidden only on the final row, and is made visible again on
        // every other row because recycled rows may carry the hidden state.
        if (position == mListData.size() - 1) {
            viewHolder.view.setVisibility(View.GONE);
        } else {
            viewHolder.view.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Returns the first checked option in list order, or null when none is checked or the list is
     * empty.
     */
    public TitleOptions getSelect() {
        TitleOptions titleOptions = null;
        for (int i = 0; i < mListData.size(); i++) {
            if (mListData.get(i).check) {
                titleOptions = mListData.get(i);
                break;
            }
        }
        return titleOptions;
    }
    /**
     * Joins the ids of checked options in list order, each followed by a comma: with ids 3 and 7
     * checked the result is "3,7,", and with none checked it is the empty string.
     */
    public String getSelectIds(){
        String ids="";
        for (int i = 0; i < mListData.size(); i++) {
            if (mListData.get(i).check) {
                ids=ids+mListData.get(i).id+",";
            }
        }
        return ids;
    }
    /**
     * Same joining as getSelectIds but over each checked option's value field, so a non-empty
     * result also ends with a comma.
     */
    public String getSelectValues(){
        String ids="";
        for (int i = 0; i < mListData.size(); i++) {
            if (mListData.get(i).check) {
                ids=ids+mListData.get(i).value+",";
            }
        }
        return ids;
    }
    static class ViewHolder {
        TextView Tv_Name, Tv_Select;
        LinearLayout Linear_Main;
        View view;
    }

    public void setOnSelectChange(OnSelectChange change1) {
        this.change = change1;
    }

    public interface OnSelectChange<T> {
        void selectChaneg(T value);
    }
}
