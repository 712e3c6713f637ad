/*
 * Binds a list of thesis-stage Paper records to rows and sends a tap on a row to the screen for
 * that stage. getView fills in the icon, name and status text, hides the divider on the last row,
 * and attaches a click listener. That listener picks a branch mostly by paper.code and, for two
 * entries, by the shown title. Most stages open only when both can_enter.value and is_begin are
 * "true"; otherwise showDialog explains why. Callers load rows with setData and set the ids with
 * setIDs before taps, and the Context must be an Activity because the click handler casts it.
 */
package com.braratia.shesis.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.R;
import com.braratia.shesis.ui.AscertainResultActivity;
import com.braratia.shesis.ui.GraduationShesisActivity;
import com.braratia.shesis.ui.MiddleCheckActivity;
import com.braratia.shesis.ui.MiddleReportActivity;
import com.braratia.shesis.ui.OpenReportActivity;
import com.braratia.shesis.ui.ShesisRecheckActivity;
import com.braratia.shesis.ui.ShesisWeekRecordActivity;
import com.braratia.shesis.ui.TaskActivity;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.vo.CanEnter;
import com.braratia.shesis.vo.Paper;
import com.braratia.shesis.widget.DialogStageNotice;

import java.util.ArrayList;
import java.util.List;

public class StudentShesisDetaialsListAdapter1 extends BaseAdapter {
    private Context mContext;
    private List<Paper> mDataList = new ArrayList<>();
    private String student_id, teacher_id;
    private DialogStageNotice dialogStageNotice;
    /**
     * Request code passed to every startActivityForResult call here, so the host Activity's
     * onActivityResult receives 8 for any stage screen started this way.
     */
    private int Request = 8;
    private String current_code;//当前的状态

    /**
     * The Context inflates rows, builds dialogs and Toasts, and is cast to Activity on click, so
     * passing a non-Activity Context throws ClassCastException at the first tap.
     */
    public StudentShesisDetaialsListAdapter1(Context mContext) {
        this.mContext = mContext;
    }

    public void setCurrent_code(String code) {
        this.current_code = code;
    }

    /**
     * The list is refilled in place rather than replaced, so a reference from getList sees the new
     * rows; data must not be null, since addAll would throw.
     */
    public void setData(List<Paper> data) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The ids are read only when a row is tapped, so calling this after setData still applies to
     * later taps.
     */
    public void setIDs(String student_id, String teacher_id) {
        this.student_id = student_id;
        this.teacher_id = teacher_id;
    }

    /**
     * Returns the adapter's own backing list, so edits made through it are not shown until
     * notifyDataSetChanged is called.
     */
    public List<Paper> getList() {
        return mDataList;
    }


    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder finalHolder;
        ViewHolder holder;
        // A row view is inflated only when none is recycled, and its child lookups are cached in a
        // ViewHolder kept as the view's tag so reused rows skip findViewById.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout params on the item's root element are not applied by
            // the inflater.
            view = inflater.inflate(R.layout.studnet_shesis_detiasl_list_item, null);
            holder = new ViewHolder();
            holder.Linear_Task = (LinearLayout) view.findViewById(R.id.Linear_Task);
            holder.imageView = (SimpleDraweeView) view.findViewById(R.id.imageView);
            holder.Tv_Name = (TextView) view.findViewById(R.id.Tv_Name);
            holder.Tv_Status = (TextView) view.findViewById(R.id.Tv_Status);
            holder.ImageView_Right = (ImageView) view.findViewById(R.id.ImageView_Right);
            holder.view = view.findViewById(R.id.view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Paper paper = mDataList.get(position);
        FaceBookImageUtil.display(paper.icon, holder.imageView, R.mipmap.icon_app_default);
        holder.Tv_Name.setText(paper.name);
        // Only the exact string "false" counts as not started; any other value, including null,
        // shows paper.value. For example, is_begin "false" shows begin_time followed by a fixed
        // suffix.
        if ("false".equals(paper.is_begin)) {  //未开始
            holder.Tv_Status.setText(paper.begin_time + "开始");
        } else {
            holder.Tv_Status.setText(paper.value);
        }

        // Both branches set visibility because a recycled row may carry the other state; only the
        // final position hides its divider.
        if (position == (mDataList.size() - 1)) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);

        }
        // INVISIBLE rather than GONE keeps the arrow's space, so row text stays aligned with the
        // other rows.
        if ("答辩申请".equals(paper.name)){
            holder.ImageView_Right.setVisibility(View.INVISIBLE);
        }else {
            holder.ImageView_Right.setVisibility(View.VISIBLE);
        }


        // The anonymous listener can only capture an effectively final local, and holder is
        // assigned in two branches, so it is copied here.
        finalHolder = holder;
        // A new listener is set on every bind, replacing the one from a recycled row, so the
        // captured paper always matches this position.
        holder.Linear_Task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps arriving too quickly after a previous one are ignored, which prevents
                // opening the same screen twice.
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                // The title is the trimmed paper.name as shown in the row, and it drives the two
                // branches that match on text rather than code.
                String title = finalHolder.Tv_Name.getText().toString().trim();

                Activity activity = ((Activity) mContext);
                // Code and title tests are interleaved, so order decides the branch. A row with
                // code "1" or "2" never reaches the title tests, and the title test for the weekly
                // record wins over code "3".
                if ("1".equals(paper.code)) {   //等于任务书
                    CanEnter can_enter = paper.can_enter;
                    // Both flags must be exactly "true"; can_enter is dereferenced here, so it
                    // must be present for this code.
                    if ("true".equals(can_enter.value) && "true".equals(paper.is_begin)) {
                        Intent intent = new Intent(activity, TaskActivity.class);
                        // Concatenating with "" turns a null id into the text "null" instead of a
                        // missing extra.
                        intent.putExtra("student_id", "" + student_id);
                        intent.putExtra("teacher_id", "" + teacher_id);
                        activity.startActivityForResult(intent, Request);
                    } else {
                        String errMessage;
                        String title1;
                        // If the stage has begun but entry is refused, the server's msg is shown;
                        // if it has not begun, the dialog shows begin_time and end_time joined by
                        // a separator.
                        if ("true".equals(paper.is_begin)) {
                            errMessage = can_enter.msg;
                            title1 = "温馨提示";
                        } else {
                            errMessage = paper.begin_time + "至" + paper.end_time;
                            title1 = "任务书阶段时间为";
                        }

                        showDialog(title1, errMessage);
                    }
                } else if ("2".equals(paper.code)) {
                    CanEnter can_enter = paper.can_enter;
                    if ("true".equals(can_enter.value) && "true".equals(paper.is_begin)) {
                        Intent intent = new Intent(activity, OpenReportActivity.class);
                        intent.putExtra("student_id", "" + student_id);
                        intent.putExtra("teacher_id", "" + teacher_id);
                        activity.startActivityForResult(intent, Request);
                    } else {
                        String errMessage;
                        String title1;
                        if ("true".equals(paper.is_begin)) { //等于开始
                            errMessage = can_enter.msg;
                            title1 = "温馨提示";
                        } else {
                            errMessage = paper.begin_time + "至" + paper.end_time;
                            title1 = "开题报告阶段时间为";
                        }

                        showDialog(title1, errMessage);
                    }
                } else if ("论文周记".equals(title)) {
                    Intent intent = new Intent(mContext, ShesisWeekRecordActivity.class);
                    mContext.startActivity(intent);
                } else if ("3".equals(paper.code)) { // 等于中期报告
                    CanEnter can_enter = paper.can_enter;
                    if ("true".equals(can_enter.value) && "true".equals(paper.is_begin)) {
                        Intent intent = new Intent(mContext, MiddleReportActivity.class);
                        intent.putExtra("student_id", "" + student_id);
                        intent.putExtra("teacher_id", "" + teacher_id);
                        activity.startActivityForResult(intent, Request);
                    } else {

                        String errMessage;
                        String title1;
                        if ("true".equals(paper.is_begin)) {
                            errMessage = can_enter.msg;
                            title1 = "温馨提示";
                        } else {
                            errMessage = paper.begin_time + "至" + paper.end_time;
                            title1 = "中期检查阶段时间为";
                        }
                        showDialog(title1, errMessage);
                    }
                } else if ("中期检查".equals(title)) {
                    Intent intent = new Intent(mContext, MiddleCheckActivity.class);
                    mContext.startActivity(intent);


                } else if ("8".equals(paper.code)) { //毕业论文
                    CanEnter can_enter = paper.can_enter;
                    if ("true".equals(can_enter.value) && "true".equals(paper.is_begin)) {
                        Intent intent = new Intent(mContext, GraduationShesisActivity.class);
                        intent.putExtra("student_id", "" + student_id);
                        intent.putExtra("teacher_id", "" + teacher_id);
                        activity.startActivityForResult(intent, Request);
                    } else {
                        String errMessage;
                        String title1;
                        if ("true".equals(paper.is_begin)) { //等于开始
                            errMessage = can_enter.msg;
                            title1 = "温馨提示";
                        } else {
                            errMessage = paper.begin_time + "至" + paper.end_time;
                            title1 = "毕业论文阶段时间为";
                        }
                        showDialog(title1, errMessage);
                    }

                } else if ("5".equals(paper.code)) {
                    CanEnter can_enter = paper.can_enter;
                    if ("true".equals(can_enter.value) && "true".equals(paper.is_begin)) {
                        // Unlike the other gated stages, this screen is started without ids and
                        // without Request, so no result comes back.
                        Intent intent = new Intent(mContext, ShesisRecheckActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        String errMessage;
                        String title1;
                        if ("true".equals(paper.is_begin)) { //等于开始
                            errMessage = can_enter.msg;
                            title1 = "温馨提示";
                        } else {
                            errMessage = paper.begin_time + "至" + paper.end_time;
                            title1 = "论文检测阶段时间为";
                        }
                        showDialog(title1, errMessage);
                    }
                } else if ("10".equals(paper.code)) {

                } else if ("7".equals(paper.code)) {
                    CanEnter can_enter = paper.can_enter;
                    // Here only can_enter.value gates entry and is_begin is ignored. student_id is
                    // passed as is, so a null stays null, and a refusal shows a Toast instead of a
                    // dialog.
                    if ("true".equals(can_enter.value)) {
                        Intent intent = new Intent(mContext, AscertainResultActivity.class);
                        intent.putExtra("student_id", student_id);
                        intent.putExtra("isAnonymous", false);
                        intent.putExtra("type", "teacher");
                        ((Activity) mContext).startActivityForResult(intent, Request);
                    } else {
                        // The "" prefix prints a null msg as "null" rather than throwing.
                        Toast.makeText(mContext, "" + can_enter.msg, Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });


        return view;
    }


    /**
     * Holds the row's child views so a recycled row can be rebound without repeated lookups.
     */
    static class ViewHolder {
        LinearLayout Linear_Task;
        SimpleDraweeView imageView;
        TextView Tv_Name, Tv_Status;
        ImageView ImageView_Right;
        View view;
    }

    /**
     * Each call builds a new dialog and stores it in the field. Any click passed to the listener
     * dismisses the dialog held in that field, whatever the clicked view's id.
     */
    public void showDialog(String title, String message) {
        dialogStageNotice = new DialogStageNotice(mContext, R.style.MessageDialog, title, message,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                        }
                        dialogStageNotice.dismiss();
                    }
                });

        dialogStageNotice.show();
    }
}
