/*
 * Displays a list of form modules (Modules), one row per module with its title, a status text
 * chosen by the module's type, and a required marker. The isTeacher flag, fixed at construction,
 * switches how the status text and the marker are chosen. setData replaces the rows. Tapping a row
 * hands its Modules object to the OnItemClickListener unless NoFastClickUtils reports a fast
 * click. Option lists for select and checkbox modules are parsed from the JSON string value_list
 * on every bind.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.braratia.shesis.R;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.Modules;
import com.braratia.shesis.vo.TitleOptions;

import java.util.ArrayList;
import java.util.List;

public class MoudleListAdapter extends BaseAdapter {
    private List<Modules> mDataList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener listener;
    /**
     * Fixed for the adapter's lifetime; it picks between the two display rules in getView and
     * hides the required marker when true.
     */
    private boolean isTeacher;

    public MoudleListAdapter(Context context, boolean isTeacher) {
        this.mContext = context;
        this.isTeacher = isTeacher;
    }

    /**
     * datas must be non-null; the rows become its elements and the list is redrawn.
     */
    public void setData(List<Modules> datas) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        mDataList.addAll(datas);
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
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.modules_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.Tv_Title = convertView.findViewById(R.id.Tv_Title);
            viewHolder.Tv_Result = (TextView) convertView.findViewById(R.id.Tv_Result);
            viewHolder.Linear_Main = convertView.findViewById(R.id.Linear_Main);
            viewHolder.view = convertView.findViewById(R.id.view);
            viewHolder.Tv_MustSelect = convertView.findViewById(R.id.Tv_MustSelect);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Modules info = (Modules) getItem(position);
        viewHolder.Tv_Title.setText(info.text);
        // Cleared first because a recycled row keeps its old text, and several branches below
        // leave it untouched, for example a select module with an empty value.
        viewHolder.Tv_Result.setText("");
        if ("select".equals(info.type)) {
            // In teacher mode any non-empty value shows "查看". Otherwise the row shows the name of
            // the option whose value equals info.value; if several options match, the last one
            // wins, and no match leaves the text blank.
            List<TitleOptions> titleOptions = JSON.parseArray(info.value_list, TitleOptions.class);
            if (isTeacher){
                if (!StringUtil.isEmpty(info.value)){
                    viewHolder.Tv_Result.setText("查看");
                }
            }else {
                for (TitleOptions temp : titleOptions) {
                    if (info.value != null && info.value.equals(temp.value)) {
                        viewHolder.Tv_Result.setText(temp.name);
                    }
                }
            }
        } else if ("checkbox".equals(info.type)) {
            // Outside teacher mode a checkbox answer is judged from the check flags inside
            // value_list, not from info.value; one checked option is enough to show "已填".
            List<TitleOptions> titleOptions = JSON.parseArray(info.value_list, TitleOptions.class);
            if (isTeacher){
                if (!StringUtil.isEmpty(info.value)){
                    viewHolder.Tv_Result.setText("查看");
                }
            }else {
                boolean isUserAnswer = false;
                for (TitleOptions temp : titleOptions) {
                    if (temp.check) {
                        isUserAnswer = true;
                    }
                }
                if (isUserAnswer) {
                    viewHolder.Tv_Result.setText("已填");
                }
            }
        } else if ("editor".equals(info.type)) {
            if (isTeacher){
                if (!StringUtil.isEmpty(info.value)){
                    viewHolder.Tv_Result.setText("查看");
                }
            }else {
                // An editor value equal to default_content counts as unanswered: with
                // default_content "abc" and value "abc" the text stays blank, while value "abcd"
                // shows "已填".
                if (info.default_content != null &&
                        info.value != null && info.default_content.equals(info.value)) {
                } else {
                    if (!StringUtil.isEmpty(info.value)) {
                        viewHolder.Tv_Result.setText("已填");
                    }
                }
            }
        } else if ("date".equals(info.type)) {
            // Date rows show the stored value itself regardless of mode, and an empty value leaves
            // the text blank.
            if (!StringUtil.isEmpty(info.value)) {
                viewHolder.Tv_Result.setText(info.value);
            } else {
                viewHolder.Tv_Result.setText("");
            }
        } else {
            // Any other type shows "查看" in teacher mode and "已填" otherwise, in both cases only for
            // a non-empty value.
            if (isTeacher) {
                if (!StringUtil.isEmpty(info.value)) {
                    viewHolder.Tv_Result.setText("查看");
                }
            } else {
                if (!StringUtil.isEmpty(info.value)) {
                    viewHolder.Tv_Result.setText("已填");
                }
            }
        }
        // The required marker appears only outside teacher mode and only when is_required is
        // exactly the string "true"; any other value, including null, hides it.
        if (!isTeacher) {
            if ("true".equals(info.is_required)) {
                viewHolder.Tv_MustSelect.setVisibility(View.VISIBLE);
            } else {
                viewHolder.Tv_MustSelect.setVisibility(View.GONE);
            }
        }else {
            viewHolder.Tv_MustSelect.setVisibility(View.GONE);
        }
        viewHolder.Linear_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that NoFastClickUtils judges too fast is dropped without reaching the
                // listener.
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.clickListener(info);
                }
            }
        });
        // The child with id view is hidden only on the last row.
        if (position == mDataList.size() - 1) {
            viewHolder.view.setVisibility(View.GONE);
        } else {
            viewHolder.view.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView Tv_Title, Tv_MustSelect, Tv_Result;
        LinearLayout Linear_Main;
        View view;
    }

    public void setOnItemClickListener(OnItemClickListener listener1) {
        this.listener = listener1;
    }

    /**
     * Declared generic but held raw in this class, so the listener receives the Modules object of
     * the tapped row.
     */
    public interface OnItemClickListener<T> {
        void clickListener(T value);
    }
}
