/*
 * A ListView adapter for thesis stage rows (Paper items), where each row shows an icon, a name, a
 * status text, a divider and a right arrow. getView binds each row from mDataList. Tapping the row
 * named "当前阶段" sends the user to the screen for the stage in current_code. It finds that stage's
 * entry in mOtherList by code and checks can_enter and is_begin, then either starts an activity or
 * explains in a dialog or toast why it can't. The click handler reads the ids, current_code and
 * mOtherList when the row is tapped, not when it is drawn, so setIDs, setCurrent_code and
 * addAllStatusList must have run before the user taps.
 */
package com.braratia.shesis.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.ui.ApplicationDefenceActivity;
import com.braratia.shesis.ui.AscertainResultActivity;
import com.braratia.shesis.ui.GraduationShesisActivity;
import com.braratia.shesis.ui.GuidanceShesisStudentActivity;
import com.braratia.shesis.ui.MiddleReportActivity;
import com.braratia.shesis.ui.OpenReportActivity;
import com.braratia.shesis.ui.TaskActivity;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.vo.CanEnter;
import com.braratia.shesis.vo.Paper;
import com.braratia.shesis.widget.DialogStageNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * 阶段说明
 */
public class StudentShesisDetaialsListAdapter extends BaseAdapter {

    /**
     * Cast to Activity inside the click handler, so the adapter must be built with an Activity
     * context, not an application context.
     */
    private Context mContext;
    private List<Paper> mDataList = new ArrayList<>();
    /**
     * The same request code 8 is passed for every stage screen started for a result, so the result
     * can't tell which stage produced it.
     */
    private int Request = 8;
    /**
     * Per-stage status entries searched by code at tap time; kept apart from mDataList, which
     * holds the rows that are shown.
     */
    private List<Paper> mOtherList = new ArrayList<>();
    /**
     * Code of the stage the user is in, compared as a string ("1", "2", "3", "7", "8") to choose
     * the target screen.
     */
    private String current_code;
    private String student_id;
    private String teacher_id;

    public StudentShesisDetaialsListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not show until setData runs again.
     */
    public void setData(List<Paper> vo) {

        if (null == this.mDataList) {
            this.mDataList = new ArrayList<>();
        }
        this.mDataList.clear();
        this.mDataList.addAll(vo);
        notifyDataSetChanged();
    }

    public void setIDs(String student_id, String teacher_id) {

        this.student_id = student_id;
        this.teacher_id = teacher_id;
    }

    /**
     * Appends rather than replaces; call removeAllStatusList first to refresh. If codes repeat,
     * the lookup loops stop at the first match, so the entry added earliest wins.
     */
    public void addAllStatusList(List<Paper> vo) {
        if (null == mOtherList) {
            mOtherList = new ArrayList<>();
        }
        mOtherList.addAll(vo);
    }

    public void removeAllStatusList() {
        if (null != mOtherList) {
            mOtherList.clear();
        }

    }

    public void setCurrent_code(String current_code) {
        this.current_code = current_code;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        StudentShesisDetaialsListAdapter.ViewHolder vh;
        // A null view means nothing is recycled: inflate the layout and cache its child views in a
        // ViewHolder tag so later binds skip findViewById.
        if (null == view) {
            view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.studnet_shesis_detiasl_list_item, null);
            vh = new StudentShesisDetaialsListAdapter.ViewHolder();
            vh.Linear_Task = (LinearLayout) view.findViewById(R.id.Linear_Task);
            vh.imageView = (SimpleDraweeView) view.findViewById(R.id.imageView);
            vh.Tv_Name = (TextView) view.findViewById(R.id.Tv_Name);
            vh.Tv_Status = (TextView) view.findViewById(R.id.Tv_Status);
            // Keeps the layout's own status colours, taken once when the row is created, so a
            // recycled row can get them back after being greyed as row 0.
            vh.statusColors = vh.Tv_Status.getTextColors();
            vh.view = view.findViewById(R.id.view);
            vh.ImageView_Right = (ImageView) view.findViewById(R.id.ImageView_Right);
            view.setTag(vh);
        } else {
            vh = (StudentShesisDetaialsListAdapter.ViewHolder) view.getTag();
        }
        final Paper paper = mDataList.get(i);
        FaceBookImageUtil.display(paper.icon, vh.imageView, R.mipmap.icon_app_default);
        vh.Tv_Name.setText(paper.name);
        // is_begin is a string flag. "false" shows the start time with "开始" appended, for example
        // "2024-03-01开始". Any other value, null included, shows paper.value.
        if ("false".equals(paper.is_begin)) {
            vh.Tv_Status.setText(paper.begin_time + "开始");
        } else {
            vh.Tv_Status.setText(paper.value);
        }
        // Only the first row gets the fixed grey; every other position restores the saved colours,
        // because a recycled view may still carry the grey.
        if (i == 0) {
            vh.Tv_Status.setTextColor(Color.parseColor("#999999"));

        } else {
            vh.Tv_Status.setTextColor(vh.statusColors);
            if (i == 1) {
                vh.Tv_Name.setText(paper.name);
            } else {
                vh.Tv_Name.setText(paper.name);
            }
        }

        // The divider is hidden on the last row only. With 5 rows, position 4 hides it and
        // positions 0–3 show it.
        if (i == mDataList.size() - 1) {
            vh.view.setVisibility(View.GONE);
        } else {
            vh.view.setVisibility(View.VISIBLE);
        }
        // INVISIBLE rather than GONE keeps the arrow's space, so rows line up. No code means no
        // arrow. A "答辩申请" row shows the arrow to students only.
        if (paper.code == null || "".equals(paper.code)) {
            vh.ImageView_Right.setVisibility(View.INVISIBLE);
        } else if ("答辩申请".equals(paper.value)) { //答辩申请的情况
            if (App.getInstance().getLoginVO().getIsTeacher()) {//老师不显示箭头
                vh.ImageView_Right.setVisibility(View.INVISIBLE);
            } else {
                vh.ImageView_Right.setVisibility(View.VISIBLE);
            }
        } else {
            vh.ImageView_Right.setVisibility(View.VISIBLE);
        }
        // The listener is set again on every bind so that the captured paper belongs to this
        // position and not to the row the view was recycled from.
        vh.Linear_Task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops taps that come too quickly after the last one, so a double tap doesn't
                // start two screens.
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                // Only the current-stage row reacts. Which screen opens depends on current_code,
                // not on this row's own code, except in the "10" branch.
                if ("当前阶段".equals(paper.name)) {
                    Activity activity = (Activity) mContext;
                    // Each stage branch follows the same pattern: find the first mOtherList entry
                    // whose code matches, then open the screen only if can_enter.value and
                    // is_begin are both "true".
                    if ("1".equals(current_code)) {    //任务书阶段
                        CanEnter can_enter = null;
                        int index = -1;
                        for (int i = 0; i < mOtherList.size(); i++) {
                            if ("1".equals(mOtherList.get(i).code)) {
                                index = i;
                                can_enter = mOtherList.get(i).can_enter;
                                break;
                            }
                        }
                        // If the stage has begun but can_enter.value isn't "true", the dialog
                        // shows the server's can_enter.msg. If it hasn't begun, the dialog shows
                        // the period as begin_time + "至" + end_time.
                        if ("true".equals(can_enter.value) && "true".equals(mOtherList.get(index).is_begin)) {
                            Intent intent = new Intent(activity, TaskActivity.class);
                            // The "" + prefix turns a null id into the text "null" rather than a
                            // null extra. Here both ids are always sent.
                            intent.putExtra("student_id", "" + student_id);
                            intent.putExtra("teacher_id", "" + teacher_id);
                            activity.startActivityForResult(intent, Request);
                        } else {
                            String title = "温馨提示";
                            if ("true".equals(mOtherList.get(index).is_begin)) {
                                title = "温馨提示";
                                showDialog(title, can_enter.msg);
                            } else {
                                title = "任务书阶段时间为";
                                String message = mOtherList.get(index).begin_time + "至" + mOtherList.get(index).end_time;
                                showDialog(title, message);
                            }

                        }
                    } else if ("2".equals(current_code)) {    //开题阶段
                        CanEnter can_enter = null;
                        int index = -1;
                        for (int i = 0; i < mOtherList.size(); i++) {
                            if ("2".equals(mOtherList.get(i).code)) {
                                index = i;
                                can_enter = mOtherList.get(i).can_enter;
                                break;
                            }
                        }
                        if ("true".equals(can_enter.value) && "true".equals(mOtherList.get(index).is_begin)) {
                            Intent intent = new Intent(mContext, OpenReportActivity.class);
                            intent.putExtra("student_id", "" + student_id);
                            // The opening-report screen gets teacher_id only when the logged-in
                            // user is a teacher. Students get student_id alone.
                            if (App.getInstance().getLoginVO().getIsTeacher()) {
                                intent.putExtra("teacher_id", "" + teacher_id);
                            }
                            activity.startActivityForResult(intent, Request);
                        } else {
                            String title = "温馨提示";
                            if ("true".equals(mOtherList.get(index).is_begin)) {
                                title = "温馨提示";
                                showDialog(title, can_enter.msg);
                            } else {
                                title = "开题报告阶段时间为";
                                String message = mOtherList.get(index).begin_time + "至" + mOtherList.get(index).end_time;
                                showDialog(title, message);
                            }

                        }

                    } else if ("3".equals(current_code)) {    //中期检查阶段
                        CanEnter can_enter = null;
                        int index = -1;
                        for (int i = 0; i < mOtherList.size(); i++) {
                            if ("3".equals(mOtherList.get(i).code)) {
                                index = i;
                                can_enter = mOtherList.get(i).can_enter;
                                break;
                            }
                        }
                        if ("true".equals(can_enter.value) && "true".equals(mOtherList.get(index).is_begin)) {
                            Intent intent = new Intent(mContext, MiddleReportActivity.class);
                            intent.putExtra("student_id", "" + student_id);
                            if (App.getInstance().getLoginVO().getIsTeacher()) {
                                intent.putExtra("teacher_id", "" + teacher_id);
                            }
                            activity.startActivityForResult(intent, Request);
                        } else {
                            String title = "温馨提示";
                            if ("true".equals(mOtherList.get(index).is_begin)) {
                                title = "温馨提示";
                                showDialog(title, can_enter.msg);
                            } else {
                                title = "中期检查阶段时间为";
                                String message = mOtherList.get(index).begin_time + "至" + mOtherList.get(index).end_time;
                                showDialog(title, message);
                            }

                        }
                    } else if ("8".equals(current_code)) {    //毕业论文阶段
                        CanEnter can_enter = null;
                        int index = -1;
                        for (int i = 0; i < mOtherList.size(); i++) {
                            if ("8".equals(mOtherList.get(i).code)) {
                                index = i;
                                can_enter = mOtherList.get(i).can_enter;
                                break;
                            }
                        }
                        if ("true".equals(can_enter.value) && "true".equals(mOtherList.get(index).is_begin)) {
                            Intent intent = null;
                            // The graduation-thesis stage opens a different screen for teachers
                            // and for students. Only the teacher version receives teacher_id.
                            if (App.getInstance().getLoginVO().getIsTeacher()) {
                                intent = new Intent(mContext, GraduationShesisActivity.class);
                            } else {
                                intent = new Intent(mContext, GuidanceShesisStudentActivity.class);
                            }
                            intent.putExtra("student_id", "" + student_id);
                            if (App.getInstance().getLoginVO().getIsTeacher()) {
                                intent.putExtra("teacher_id", "" + teacher_id);
                            }
                            activity.startActivityForResult(intent, Request);
                        } else {
                            String title = "温馨提示";
                            if ("true".equals(mOtherList.get(index).is_begin)) {
                                title = "温馨提示";
                                showDialog(title, can_enter.msg);
                            } else {
                                title = "毕业论文阶段时间为";
                                String message = mOtherList.get(index).begin_time + "至" + mOtherList.get(index).end_time;
                                showDialog(title, message);
                            }

                        }
                    } else if ("10".equals(paper.code)) {    //答辩申请阶段
                        // This branch is chosen by the tapped row's code "10" rather than
                        // current_code, and does nothing for teachers.
                        if (!App.getInstance().getLoginVO().getIsTeacher()) {
                            CanEnter can_enter = null;
                            int index = -1;
                            for (int i = 0; i < mOtherList.size(); i++) {
                                if ("10".equals(mOtherList.get(i).code)) {
                                    index = i;
                                    can_enter = mOtherList.get(i).can_enter;
                                    break;
                                }
                            }
                            if ("true".equals(can_enter.value) && "true".equals(mOtherList.get(index).is_begin)) {
                                Intent intent = new Intent(mContext, ApplicationDefenceActivity.class);
                                // Started with startActivity, not for a result, and with no ids
                                // attached.
                                mContext.startActivity(intent);
                            } else {
                                String title = "温馨提示";
                                if ("true".equals(mOtherList.get(index).is_begin)) {
                                    title = "温馨提示";
                                    showDialog(title, can_enter.msg);
                                } else {
                                    title = "答辩申请阶段时间为";
                                    String message = mOtherList.get(index).begin_time + "至" + mOtherList.get(index).end_time;
                                    showDialog(title, message);
                                }

                            }
                        }

                    } else if ("7".equals(current_code)) {    //成绩确认阶段
                        // The grade-confirmation stage uses the tapped row's own can_enter instead
                        // of an mOtherList entry, and reports refusal with a toast instead of a
                        // dialog.
                        CanEnter can_enter = paper.can_enter;
                        if ("true".equals(can_enter.value)) {
                            Intent intent = new Intent(mContext, AscertainResultActivity.class);
                            // student_id is put in as is, without the "" prefix. isAnonymous false
                            // and type "teacher" are fixed values for this screen.
                            intent.putExtra("student_id", student_id);
                            intent.putExtra("isAnonymous", false);
                            intent.putExtra("type", "teacher");
                            ((Activity) mContext).startActivityForResult(intent, Request);
                        } else {
                            Toast.makeText(mContext, can_enter.msg + "", Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        // Any other stage code shows a short "该功能开发中" toast.
                        Toast.makeText(activity, "该功能开发中", Toast.LENGTH_SHORT).show();

                    }
                }

            }
        });
        return view;
    }

    //设置点击信息监听
    private void setCS(final TextView v) {
        // Wraps the trimmed text in one clickable span covering the whole string. A tap on it
        // toasts that same text. The span is set on a new SpannableString, which then replaces the
        // view's text.
        final String source2 = v.getText().toString().trim();
        SpannableString ss2 = new SpannableString(source2);
        ss2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Toast.makeText(mContext, source2 + "", Toast.LENGTH_SHORT).show();
            }
        }, 0, source2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        v.setText(ss2);
    }

    /**
     * Holds the child views of one inflated row plus its original status colours, stored as the
     * row's tag.
     */
    static class ViewHolder {
        View view;
        LinearLayout Linear_Task;
        SimpleDraweeView imageView;
        TextView Tv_Name;
        TextView Tv_Status;
        ColorStateList statusColors;
        ImageView ImageView_Right;

    }

    /**
     * Kept in a field so the dialog's own button listener can dismiss it. Each showDialog call
     * overwrites it with the newest dialog.
     */
    private DialogStageNotice dialogStageNotice;

    public void showDialog(String title, String message) {
        // Builds a fresh dialog on every call with the MessageDialog style. Its click listener
        // only closes it.
        dialogStageNotice = new DialogStageNotice(mContext, R.style.MessageDialog, title, message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getId();
                dialogStageNotice.dismiss();
            }
        });
        dialogStageNotice.show();
    }
}
