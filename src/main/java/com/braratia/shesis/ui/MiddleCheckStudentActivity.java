/*
 * Builds the student's mid-term check form. Each tappable row opens either a choice screen or a
 * text-entry screen, and when that screen returns, a short status is written on the row's label.
 * onClick stores the tapped row's index in clickNum before launching. All rows share one request
 * code, so onActivityResult uses that index to pick the label to update. A text watcher on the
 * topic-change label shows the change-reason row only while that label reads "是", and init must
 * run first because it reads the teacher flag and attaches all listeners.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.TitleOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc:学生中期检查
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_middle_check_student)
public class MiddleCheckStudentActivity extends ExtraActivity implements View.OnClickListener {

    @InjectView
    private LinearLayout Linear_Four, Linear_Finish;
    @InjectView
    private LinearLayout Linear_TaskProgressStstus, Linear_UnFinishTask;
    @InjectView
    private LinearLayout Linear_CanFinish, Linear_Problem;
    @InjectView
    private LinearLayout Linear_ChangeResaon, Linear_Method;//变化原因，拟采取的办法
    @InjectView
    private LinearLayout Linear_Suggestion;
    @InjectView
    private TextView Tv_Finish, Tv_UnFinishTask;
    @InjectView
    private TextView Tv_TaskProgressStstus, Tv_CanFinish, Tv_TitleIsChange;
    @InjectView
    private TextView Tv_Problem, Tv_Method, Tv_Suggestion;

    /**
     * Shared by every launched screen, so it only separates this form's results from others;
     * clickNum identifies the row.
     */
    private int RequestCode = 4;
    /**
     * Read once in init; text-entry screens receive its negation as isShowRight, the reverse of
     * the teacher form, while choice screens always receive true.
     */
    private boolean isTeacher = false;
    private int MIDDLE_CHECK = 22;

    /**
     * Index of the last tapped row, 0 to 6 in switch order; it stays -1 until a row is tapped, and
     * -1 matches no branch in onActivityResult.
     */
    private int clickNum = -1;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("中期检查");
        isTeacher = App.getInstance().getLoginVO().getIsTeacher();

        Linear_Four.setVisibility(View.VISIBLE);

        // Each row wired here reaches the same onClick, which dispatches on the view id.
        Linear_Finish.setOnClickListener(this);
        Linear_TaskProgressStstus.setOnClickListener(this);
        Linear_UnFinishTask.setOnClickListener(this);
        Linear_Problem.setOnClickListener(this);
        Linear_Method.setOnClickListener(this);
        Linear_CanFinish.setOnClickListener(this);
        Linear_Suggestion.setOnClickListener(this);

        // 变化原因一栏仅在选择“是”时显示
        Tv_TitleIsChange.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The label is trimmed and compared to "是" exactly, so any other text, including
                // an empty label, hides the change-reason row. The watcher reacts only to changes
                // made after it is registered, so the row keeps its layout visibility until the
                // label first changes.
                if ("是".equals(Tv_TitleIsChange.getText().toString().trim())) {
                    Linear_ChangeResaon.setVisibility(View.VISIBLE);
                } else {
                    Linear_ChangeResaon.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before clickNum changes, so the row that opened the
        // pending screen stays recorded.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        Intent intent;
        List<TitleOptions> list;
        switch (v.getId()) {
            case R.id.Linear_Finish://目前已完成的任务
                clickNum = 0;
                // Text rows share one pattern: empty Content and ids, editing turned on, and
                // isShowRight set to !isTeacher; only the hint, the title and clickNum differ.
                intent = new Intent(this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入目前已完成的任务，5~500");
                intent.putExtra("Title", "目前已完成的任务");
                intent.putExtra("isShowRight", !isTeacher);
                intent.putExtra("Status", MIDDLE_CHECK);
                intent.putExtra("isEdit", true);
                intent.putExtra("Content", "");
                intent.putExtra("taskId", "");
                intent.putExtra("loginId", "");
                intent.putExtra("student_id", "");
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Linear_TaskProgressStstus://任务进度
                clickNum = 1;
                list = new ArrayList<>();
                // These "yes" and "no" values must match the strings onActivityResult compares
                // against; the label then shows "符合" or "不符合", the same words as the options.
                list.add(new TitleOptions("符合", "yes", false));
                list.add(new TitleOptions("不符合", "no", false));
                intent = new Intent(this, TitleFromActivity.class);
                intent.putExtra("List", (Serializable) list);
                intent.putExtra("Status", MIDDLE_CHECK);
                intent.putExtra("isShowRight", true);
                intent.putExtra("canEdit", true);
                intent.putExtra("Flag", "Select");
                intent.putExtra("Title", "是否符合任务书要求进度");
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Linear_UnFinishTask://尚需完成的任务
                clickNum = 2;
                intent = new Intent(this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入尚需完成的任务，5~500");
                intent.putExtra("Title", "尚需完成的任务");
                intent.putExtra("isShowRight", !isTeacher);
                intent.putExtra("Status", MIDDLE_CHECK);
                intent.putExtra("isEdit", true);
                intent.putExtra("Content", "");
                intent.putExtra("taskId", "");
                intent.putExtra("loginId", "");
                intent.putExtra("student_id", "");
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Linear_CanFinish://能否按期完成任务
                clickNum = 3;
                list = new ArrayList<>();
                list.add(new TitleOptions("能", "yes", false));
                list.add(new TitleOptions("不能", "no", false));
                intent = new Intent(this, TitleFromActivity.class);
                intent.putExtra("List", (Serializable) list);
                intent.putExtra("Status", MIDDLE_CHECK);
                intent.putExtra("isShowRight", true);
                intent.putExtra("canEdit", true);
                intent.putExtra("Flag", "Select");
                intent.putExtra("Title", "能否按期完成任务");
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Linear_Problem://存在的原因
                clickNum = 4;
                intent = new Intent(this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入存在的原因，5~500");
                intent.putExtra("Title", "存在的原因");
                intent.putExtra("isShowRight", !isTeacher);
                intent.putExtra("Status", MIDDLE_CHECK);
                intent.putExtra("isEdit", true);
                intent.putExtra("Content", "");
                intent.putExtra("taskId", "");
                intent.putExtra("loginId", "");
                intent.putExtra("student_id", "");
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Linear_Method://拟采取的办法
                clickNum = 5;
                intent = new Intent(this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入拟采取的办法，5~500");
                intent.putExtra("Title", "拟采取的办法");
                intent.putExtra("isShowRight", !isTeacher);
                intent.putExtra("Status", MIDDLE_CHECK);
                intent.putExtra("isEdit", true);
                intent.putExtra("Content", "");
                intent.putExtra("taskId", "");
                intent.putExtra("loginId", "");
                intent.putExtra("student_id", "");
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Linear_Suggestion://对指导老师的建议
                clickNum = 6;
                intent = new Intent(this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入对指导老师的建议，5~500");
                intent.putExtra("Title", "对指导老师的建议");
                intent.putExtra("isShowRight", !isTeacher);
                intent.putExtra("Status", MIDDLE_CHECK);
                intent.putExtra("isEdit", true);
                intent.putExtra("Content", "");
                intent.putExtra("taskId", "");
                intent.putExtra("loginId", "");
                intent.putExtra("student_id", "");
                startActivityForResult(intent, RequestCode);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode && resultCode == RESULT_OK) {
            // A RESULT_OK that arrives without an Intent is skipped here, so no label changes.
            if (data != null) {
                data.getStringExtra("Content");
                String Value = data.getStringExtra("Value");
                // Example: tap the finished-tasks row (clickNum 0) and return a Value that
                // StringUtil does not treat as empty, and Tv_Finish reads "已填"; an empty Value
                // keeps the previous label, and the text itself is never displayed.
                if (clickNum == 0) {
                    if (!StringUtil.isEmpty(Value)) {
                        Tv_Finish.setText("已填");
                    }
                } else if (clickNum == 1) {
                    // Choice rows map Value to fixed text. A null or unexpected Value matches
                    // neither branch and leaves the label unchanged.
                    if ("yes".equals(Value)) {
                        Tv_TaskProgressStstus.setText("符合");
                    } else if ("no".equals(Value)) {
                        Tv_TaskProgressStstus.setText("不符合");
                    }
                } else if (clickNum == 2) {
                    if (!StringUtil.isEmpty(Value)) {
                        Tv_UnFinishTask.setText("已填");
                    }
                } else if (clickNum == 3) {
                    // Same mapping for whether the work can finish on time: "yes" gives "能" and
                    // "no" gives "不能".
                    if ("yes".equals(Value)) {
                        Tv_CanFinish.setText("能");
                    } else if ("no".equals(Value)) {
                        Tv_CanFinish.setText("不能");
                    }
                } else if (clickNum == 4) {
                    // The remaining text rows follow the clickNum 0 rule, each marking only its
                    // own label.
                    if (!StringUtil.isEmpty(Value)) {
                        Tv_Problem.setText("已填");
                    }
                } else if (clickNum == 5) {
                    if (!StringUtil.isEmpty(Value)) {
                        Tv_Method.setText("已填");
                    }
                } else if (clickNum == 6) {
                    if (!StringUtil.isEmpty(Value)) {
                        Tv_Suggestion.setText("已填");
                    }
                }
            }
        }
    }
}
