/*
 * Shows one row per Paper stage with an icon, the stage name and a status line. Tapping a row
 * routes on the stage's code, or on its shown name, either to the matching screen or to a notice
 * dialog. setData fills the rows. The ids from setIDs are passed as extras to the screens that get
 * them. Every screen opened for a result uses request code 8, so the hosting Activity's
 * onActivityResult receives those results. The context passed to the constructor must be an
 * Activity, because the click handler casts it.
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
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.R;
import com.braratia.shesis.ui.ApplicationDefenceActivity;
import com.braratia.shesis.ui.AscertainResultActivity;
import com.braratia.shesis.ui.GuidanceShesisStudentActivity;
import com.braratia.shesis.ui.LastShesisActivity;
import com.braratia.shesis.ui.MiddleCheckStudentActivity;
import com.braratia.shesis.ui.MiddleReportActivity;
import com.braratia.shesis.ui.OpenReportActivity;
import com.braratia.shesis.ui.ShesisRecheckActivity;
import com.braratia.shesis.ui.ShesisRecordWeekRecordListActivity;
import com.braratia.shesis.ui.TaskActivity;
import com.braratia.shesis.ui.TeacherEvaluateActivity;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.vo.CanEnter;
import com.braratia.shesis.vo.Paper;
import com.braratia.shesis.widget.DialogStageNotice;

import java.util.ArrayList;
import java.util.List;

public class StudentShesisDetaialsListAdapter2 extends BaseAdapter {
    private Context mContext;
    private List<Paper> mDataList = new ArrayList<>();
    /**
     * The ids are added to extras as id + "", so an id that was never set arrives as the text
     * "null".
     */
    private String student_id, teacher_id, current_code;
    /**
     * Request code for every startActivityForResult call in this adapter; the host compares
     * against 8 when results return.
     */
    private int Request = 8;
    /**
     * Holds the latest dialog so that its own click listener can dismiss it.
     */
    private DialogStageNotice dialogStageNotice;

    public StudentShesisDetaialsListAdapter2(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Copies the items into the adapter's own list instead of keeping the caller's list; an empty
     * list clears every row.
     */
    public void setData(List<Paper> dataList) {
        if (this.mDataList == null) {
            this.mDataList = new ArrayList<Paper>();
        }
        this.mDataList.clear();
        this.mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setIDs(String student_id, String teacher_id) {
        this.student_id = student_id;
        this.teacher_id = teacher_id;
    }

    /**
     * Returns the live internal list, so edits made through it show only after
     * notifyDataSetChanged.
     */
    public List<Paper> getList() {
        return mDataList;
    }

    public void setCurrent_code(String code) {
        this.current_code = code;
    }

    @Override
    public int getCount() {
        return this.mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row's cached views when there is one, and inflates and caches them
        // only for a new row.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.studnet_shesis_detiasl_list_item, null);
            holder = new ViewHolder();
            holder.Linear_Task = (LinearLayout) convertView.findViewById(R.id.Linear_Task);
            holder.imageView = (SimpleDraweeView) convertView
                    .findViewById(R.id.imageView);
            holder.Tv_Name = (TextView) convertView.findViewById(R.id.Tv_Name);
            holder.Tv_Status = (TextView) convertView.findViewById(R.id.Tv_Status);
            holder.Tv_StatusNum = (TextView) convertView.findViewById(R.id.Tv_StatusNum);
            holder.view = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The click listener reads the shown name through this holder when the row is tapped, not
        // when it is bound.
        ViewHolder finalHolder = holder;
        Paper paper = this.mDataList.get(position);
        FaceBookImageUtil.display(paper.icon, holder.imageView, R.mipmap.icon_app_default);
        holder.Tv_Name.setText(paper.name);
        // Only the exact text "false" counts as not started, and then the row shows the start time
        // followed by the start marker; any other value, null included, shows paper.value.
        if ("false".equals(paper.is_begin)) {
            holder.Tv_Status.setText(paper.begin_time + "开始");
        } else {
            holder.Tv_Status.setText(paper.value);
        }
        // Hides the divider under the last row only; with 4 items, position 3 hides it.
        if (position == (mDataList.size() - 1)) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }
        // Only the weekly-journal row shows the extra count view.
        if ("论文周记".equals(paper.name)) {
            holder.Tv_StatusNum.setVisibility(View.VISIBLE);
        } else {
            holder.Tv_StatusNum.setVisibility(View.GONE);
        }

        // The listener is set again on every bind, so a recycled row acts on its current paper,
        // not the one it showed before.
        holder.Linear_Task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated quick taps are dropped here, so one tap opens one screen or dialog.
                if (NoFastClickUtils.isFastClick())
                    return;
                String type = finalHolder.Tv_Name.getText().toString().trim();
                // Throws ClassCastException if the adapter was built with a non-Activity context.
                Activity activity = (Activity) mContext;
                // The first matching branch wins. The branches test paper.code or the shown name
                // in turn.
                if ("1".equals(paper.code)) {//任务书
                    CanEnter can_enter = paper.can_enter;
                    // A gated stage opens only when both can_enter.value and is_begin are exactly
                    // "true". Otherwise a stage that has begun shows can_enter.msg, and one that
                    // has not shows its begin and end times. The other gated branches follow the
                    // same rule.
                    if ("true".equals(can_enter.value) && "true".equals(paper.is_begin)) {
                        Intent intent = new Intent(activity, TaskActivity.class);
                        intent.putExtra("student_id", student_id + "");
                        intent.putExtra("teacher_id", teacher_id + "");
                        // The result returns to the hosting Activity with request code 8.
                        activity.startActivityForResult(intent, Request);
                    } else {
                        String title = "温馨提示";
                        String content = "";
                        if ("true".equals(paper.is_begin)) {
                            content = can_enter.msg;
                        } else {
                            title = "任务书阶段时间为";
                            content = paper.begin_time + "至" + paper.end_time;
                        }
                        showDialog(title, content);
                    }
                } else if ("2".equals(paper.code)) {//开题报告
                    CanEnter can_enter = paper.can_enter;
                    if ("true".equals(can_enter.value) && "true".equals(paper.is_begin)) {
                        Intent intent = new Intent(mContext, OpenReportActivity.class);
                        intent.putExtra("student_id", student_id + "");
                        activity.startActivityForResult(intent, Request);
                    } else {
                        String title = "温馨提示";
                        String content = "";
                        if ("true".equals(paper.is_begin)) {
                            content = can_enter.msg;
                        } else {
                            title = "开题报告阶段时间为";
                            content = paper.begin_time + "至" + paper.end_time;
                        }
                        showDialog(title, content);
                    }
                } else if ("论文周记".equals(type)) {
                    CanEnter can_enter = paper.can_enter;
                    if ("true".equals(can_enter.value) && "true".equals(paper.is_begin)) {
                        Intent intent = new Intent(mContext, ShesisRecordWeekRecordListActivity.class);
                        // Started without a request code, so the host gets no result from this
                        // screen.
                        mContext.startActivity(intent);
                    } else {
                        String title = "温馨提示";
                        String content = "";
                        if ("true".equals(paper.is_begin)) {
                            content = can_enter.msg;
                        } else {
                            title = "论文周记阶段时间为";
                            content = paper.begin_time + "至" + paper.end_time;
                        }
                        showDialog(title, content);
                    }
                } else if ("3".equals(paper.code)) {//中期检查
                    CanEnter can_enter = paper.can_enter;
                    if ("true".equals(can_enter.value) && "true".equals(paper.is_begin)) {
                        Intent intent = new Intent(mContext, MiddleReportActivity.class);
                        intent.putExtra("student_id", student_id + "");
                        activity.startActivityForResult(intent, Request);
                    } else {
                        String title = "温馨提示";
                        String content = "";
                        if ("true".equals(paper.is_begin)) {
                            content = can_enter.msg;
                        } else {
                            title = "中期检查阶段时间为";
                            content = paper.begin_time + "至" + paper.end_time;
                        }
                        showDialog(title, content);
                    }
                } else if ("中期检查".equals(type)) {
                    Intent intent = new Intent(mContext, MiddleCheckStudentActivity.class);
                    mContext.startActivity(intent);
                } else if ("7".equals(paper.code)) {//学生结果
                    CanEnter can_enter = paper.can_enter;
                    // Code "7" checks only can_enter.value and ignores is_begin. When entry is
                    // refused it shows a toast, not the dialog.
                    if ("true".equals(can_enter.value)) {
                        Intent intent = new Intent(mContext, AscertainResultActivity.class);
                        //传入学生的student_id
                        intent.putExtra("student_id", student_id);
                        //是否是匿名
                        intent.putExtra("isAnonymous", false);
                        //是老师还是学生
                        intent.putExtra("type", "teacher");
                        ((Activity) mContext).startActivityForResult(intent, Request);
                    } else {
                        // The "" + prefix turns a null message into the text "null" instead of a
                        // crash.
                        Toast.makeText(mContext, "" + can_enter.msg, Toast.LENGTH_SHORT).show();
                    }
                } else if ("8".equals(paper.code)) {//论文指导
                    CanEnter can_enter = paper.can_enter;
                    if ("true".equals(can_enter.value) && "true".equals(paper.is_begin)) {
                        Intent intent = new Intent(mContext, GuidanceShesisStudentActivity.class);
                        intent.putExtra("student_id", student_id + "");
                        activity.startActivityForResult(intent, Request);
                    } else {
                        String title = "温馨提示";
                        String content = "";
                        if ("true".equals(paper.is_begin)) {
                            content = can_enter.msg;
                        } else {
                            title = "毕业论文阶段时间为";
                            content = paper.begin_time + "至" + paper.end_time;
                        }
                        showDialog(title, content);
                    }
                } else if ("论文检测".equals(type)) {
                    Intent intent = new Intent(mContext, ShesisRecheckActivity.class);
                    mContext.startActivity(intent);
                } else if ("10".equals(paper.code)) {//论文答辩
                    CanEnter can_enter = paper.can_enter;
                    if ("true".equals(can_enter.value) && "true".equals(paper.is_begin)) {
                        Intent intent = new Intent(mContext, ApplicationDefenceActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        String title = "温馨提示";
                        String content = "";
                        if ("true".equals(paper.is_begin)) {
                            content = can_enter.msg;
                        } else {
                            title = "答辩申请阶段时间为";
                            content = paper.begin_time + "至" + paper.end_time;
                        }
                        showDialog(title, content);
                    }
                } else if ("导师评价".equals(type)) {
                    Intent intent = new Intent(mContext, TeacherEvaluateActivity.class);
                    mContext.startActivity(intent);
                } else if ("论文终稿".equals(type)) {
                    Intent intent = new Intent(mContext, LastShesisActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Builds a new dialog on each call and replaces the field. The listener closes the dialog in
     * the field whatever view id fired it, because the switch has only a default case.
     */
    public void showDialog(String title, String message) {
        dialogStageNotice = new DialogStageNotice(mContext, R.style.MessageDialog, title, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    default:
                        break;
                }
                dialogStageNotice.dismiss();
            }
        });
        dialogStageNotice.show();
    }

    /**
     * Caches a row's child views so that getView avoids findViewById on recycled rows.
     */
    static class ViewHolder {
        SimpleDraweeView imageView;
        TextView Tv_Name, Tv_Status, Tv_StatusNum;
        View view;
        LinearLayout Linear_Task;
    }
}
