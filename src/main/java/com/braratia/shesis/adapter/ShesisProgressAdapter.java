/*
 * Backs a list of thesis progress entries, binding each entry's date range and content into a
 * recycled row along with a selection toggle that shows only when that entry's own canEdit flag is
 * set. Tapping a row flips the entry's isSelect flag while the toggle is visible; otherwise it
 * opens AddShesisProgressActivity for a result, passing the entry's ids, the entry itself and the
 * adapter-level canEdit and EditTask flags. Selection is stored on the data objects rather than
 * the views, so getSelect and isAllSelect read it back from the list. The context given to the
 * constructor must be an Activity, because the click handler casts it.
 */
package com.braratia.shesis.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.ui.AddShesisProgressActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.vo.ShesisProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 论文进度
 */
public class ShesisProgressAdapter extends BaseAdapter {
    private Context mContext;

    private ArrayList<ShesisProgress> mDataList = new ArrayList<>();
    /**
     * Request code for startActivityForResult, so the hosting Activity sees 5 in onActivityResult.
     */
    private int addRequest = 5;
    /**
     * When true the editor receives an "EditTask" extra; when false the extra is left out entirely
     * rather than sent as false.
     */
    private boolean EditTask = false;
    /**
     * Adapter-wide flag forwarded to the editor, separate from each entry's own canEdit field,
     * which controls the selection toggle.
     */
    private boolean canEdit = true;

    public ShesisProgressAdapter(Context context) {
        this.mContext = context;

    }

    public void setIsEditTask(boolean isEditTask) {
        EditTask = isEditTask;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list don't
     * show until this is called again; a null list throws from addAll.
     */
    public void setDataList(List<ShesisProgress> list) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();

    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void addShesisProgress(ShesisProgress shesisProgress) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.add(shesisProgress);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, not a copy; changes made through it need
     * notifyDataSetChanged before they are redrawn.
     */
    public List<ShesisProgress> getData() {
        return mDataList;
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
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.shesisprogress_list_item, null);
            holder = new ViewHolder();
            holder.Tv_Time = convertView.findViewById(R.id.Tv_Time);
            holder.Tv_WorkContent = convertView.findViewById(R.id.Tv_WorkContent);
            holder.Linear_Main = convertView.findViewById(R.id.Linear_Main);
            holder.Tv_Select = convertView.findViewById(R.id.Tv_Select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ShesisProgress shesisProgress = mDataList.get(position);
        holder.Tv_Time.setText(shesisProgress.start_date + "~" + shesisProgress.end_date);
        holder.Tv_WorkContent.setText(shesisProgress.content);

        // The click handler later reads this visibility back from the view to decide between
        // toggling the selection and opening the editor.
        if (shesisProgress.canEdit) {
            holder.Tv_Select.setVisibility(View.VISIBLE);
        } else {
            holder.Tv_Select.setVisibility(View.GONE);
        }

        // Set on every bind because rows are recycled; without it a reused row would keep the
        // previous entry's selected look.
        if (shesisProgress.isSelect) {
            holder.Tv_Select.setSelected(true);
        } else {
            holder.Tv_Select.setSelected(false);
        }

        final ViewHolder finalHolder = holder;
        holder.Linear_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips taps that NoFastClickUtils reports as too fast, so a double tap neither
                // toggles twice nor launches the editor twice.
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                //判断复选框是否开启
                if (finalHolder.Tv_Select.getVisibility() == View.VISIBLE) {
                    // Updates both the view and the entry, so the choice survives row recycling
                    // and is seen by getSelect and isAllSelect.
                    if (finalHolder.Tv_Select.isSelected()) {
                        finalHolder.Tv_Select.setSelected(false);
                        shesisProgress.isSelect = false;
                    } else {
                        finalHolder.Tv_Select.setSelected(true);
                        shesisProgress.isSelect = true;
                    }

                } else {

                    //跳转到编辑详情页面
                    Activity activity = (Activity) mContext;

                    Intent intent = new Intent(activity, AddShesisProgressActivity.class);

                    // Ids travel as strings by concatenation with "", so a task_id of 12 arrives
                    // as "12".
                    intent.putExtra("taskId", "" + shesisProgress.task_id);
                    intent.putExtra("loginId", "" + App.getInstance().getLoginVO().login_id);
                    intent.putExtra("scheduleId", "" + shesisProgress.id);
                    intent.putExtra("ShesisProgress", shesisProgress);
                    intent.putExtra("canEdit", canEdit);

                    if (EditTask) {
                        intent.putExtra("EditTask", EditTask);
                    }
                    activity.startActivityForResult(intent, addRequest);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        TextView Tv_Time, Tv_WorkContent, Tv_Select;
        LinearLayout Linear_Main;
    }

    //获取选中的ID
    public String getSelect() {
        String selectId = "";
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).isSelect) {
                if ("".equals(selectId)) {
                    selectId = "" + mDataList.get(i).id;
                } else {
                    selectId += "," + mDataList.get(i).id;
                }

            }
        }
        return selectId;
    }

    //判断是否全选
    public boolean isAllSelect() {
        boolean isAllSelect = true;
        for (int i = 0; i < mDataList.size(); i++) {
            if (!mDataList.get(i).isSelect) {
                isAllSelect = false;
            }
        }

        return isAllSelect;
    }

}
