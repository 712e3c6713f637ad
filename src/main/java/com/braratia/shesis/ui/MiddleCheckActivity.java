/*
 * Builds the teacher's mid-term check form. Each tappable row opens either a choice screen
 * (TitleFromActivity) or a text-entry screen (WriteTextActivity), and the reply is then shown on
 * that row's own label. onClick records which row was tapped in clickNum before launching the
 * screen. Every row launches with the same request code, so onActivityResult relies on that
 * recorded index to decide which label to update. The answer on whether the topic changed also
 * shows or hides the change-reason row, and init must run first because it reads the teacher flag
 * and wires the click listeners.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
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
 * @desc:教师端中间检查
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_middle_check)
public class MiddleCheckActivity extends ExtraActivity implements View.OnClickListener {

    @InjectView
    private LinearLayout Linear_Four, Linear_GuidanceSituation;//指导情况
    @InjectView
    private LinearLayout Linear_WorkProcessState, Linear_QualityAccess;//工作进度，质量
    @InjectView
    private LinearLayout Linear_WorkStatus, Linear_TitleHasChange;//工作态度，选题有无变化
    @InjectView
    private LinearLayout Linear_Problem, Linear_Method;//存在问题，解决方案
    @InjectView
    private LinearLayout Linear_ChangeResaon, Linear_Suggestion;//选题变化原因，指导老师评价
    @InjectView
    private TextView Tv_TitleIsChange, Tv_ChangeResaon, Tv_Problem, Tv_Method, Tv_Suggestion;

    /**
     * One request code is shared by every screen this form launches, so it only separates this
     * form's results from other results; the specific row comes from clickNum.
     */
    private int RequestCode = 4;
    /**
     * Read once in init from the logged-in user; it becomes isShowRight for the text-entry
     * screens, while the choice screens always pass true.
     */
    private boolean isTeacher = false;
    /**
     * Passed as the Status extra to both kinds of child screen for every row that sends extras.
     */
    private int MIDDLE_CHECK = 22;
    private String Suggestion;//评语

    /**
     * Index of the last tapped row, 0 to 8 in the order of the switch cases; it stays -1 until a
     * row is tapped, and -1 matches no branch in onActivityResult.
     */
    private int clickNum = -1;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("中期检查");
        // Assigned only here, so a login change made while this screen is open does not reach it.
        isTeacher = App.getInstance().getLoginVO().getIsTeacher();

        Linear_Four.setVisibility(View.VISIBLE);

        // Every wired row goes to the same onClick, which dispatches on the view id.
        Linear_GuidanceSituation.setOnClickListener(this);
        Linear_WorkProcessState.setOnClickListener(this);
        Linear_QualityAccess.setOnClickListener(this);
        Linear_WorkStatus.setOnClickListener(this);
        Linear_TitleHasChange.setOnClickListener(this);
        Linear_Problem.setOnClickListener(this);
        Linear_Method.setOnClickListener(this);
        Linear_ChangeResaon.setOnClickListener(this);
        Linear_Suggestion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before clickNum is touched, so the row that opened the
        // pending screen stays recorded.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        Intent intent;
        List<TitleOptions> list;
        switch (v.getId()) {
            case R.id.Linear_GuidanceSituation://指导情况
                clickNum = 0;
                // The guidance screen is launched without extras, but its result still arrives
                // through onActivityResult with clickNum 0.
                intent = new Intent(this, GuidanceSituationActivity.class);
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Linear_WorkProcessState://工作进度
                clickNum = 1;
                // The three rating rows send identical extras and differ only in the option list
                // and title; each option here carries "hide" or "show" as its second value.
                list = new ArrayList<>();
                list.add(new TitleOptions("按计划完成", "hide", false));
                list.add(new TitleOptions("基本完成", "show", false));
                list.add(new TitleOptions("未完成", "show", false));
                intent = new Intent(this, TitleFromActivity.class);
                intent.putExtra("List", (Serializable) list);
                intent.putExtra("Status", MIDDLE_CHECK);
                intent.putExtra("isShowRight", true);
                intent.putExtra("canEdit", true);
                intent.putExtra("Flag", "Select");
                intent.putExtra("Title", "工作进度完成情况");
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Linear_QualityAccess://质量评价
                clickNum = 2;
                list = new ArrayList<>();
                list.add(new TitleOptions("优", "hide", false));
                list.add(new TitleOptions("良", "show", false));
                list.add(new TitleOptions("差", "show", false));
                intent = new Intent(this, TitleFromActivity.class);
                intent.putExtra("List", (Serializable) list);
                intent.putExtra("Status", MIDDLE_CHECK);
                intent.putExtra("isShowRight", true);
                intent.putExtra("canEdit", true);
                intent.putExtra("Flag", "Select");
                intent.putExtra("Title", "质量评价");
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Linear_WorkStatus://工作态度
                clickNum = 3;
                list = new ArrayList<>();
                list.add(new TitleOptions("优", "hide", false));
                list.add(new TitleOptions("良", "show", false));
                list.add(new TitleOptions("差", "show", false));
                intent = new Intent(this, TitleFromActivity.class);
                intent.putExtra("List", (Serializable) list);
                intent.putExtra("Status", MIDDLE_CHECK);
                intent.putExtra("isShowRight", true);
                intent.putExtra("canEdit", true);
                intent.putExtra("Flag", "Select");
                intent.putExtra("Title", "工作态度");
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Linear_TitleHasChange://选题有无变化
                clickNum = 4;
                list = new ArrayList<>();
                // onActivityResult compares the returned Value against "yes" and "no", the same
                // strings given to these two options, so renaming them here needs the same change
                // there.
                list.add(new TitleOptions("有", "yes", false));
                list.add(new TitleOptions("无", "no", false));
                intent = new Intent(this, TitleFromActivity.class);
                intent.putExtra("List", (Serializable) list);
                intent.putExtra("Status", MIDDLE_CHECK);
                intent.putExtra("isShowRight", true);
                intent.putExtra("canEdit", true);
                intent.putExtra("Flag", "Select");
                intent.putExtra("Title", "选题是否有变化");
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Linear_ChangeResaon://选题变化原因
                clickNum = 5;
                // Free-text rows share one pattern: empty Content and ids, editing turned on, and
                // isShowRight following isTeacher; only the hint, the title and clickNum differ
                // between them.
                intent = new Intent(this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入选题变化的原因，5~500");
                intent.putExtra("Title", "选题变化的原因");
                intent.putExtra("isShowRight", isTeacher);
                intent.putExtra("Status", MIDDLE_CHECK);
                intent.putExtra("isEdit", true);
                intent.putExtra("Content", "");
                intent.putExtra("taskId", "");
                intent.putExtra("loginId", "");
                intent.putExtra("student_id", "");
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Linear_Problem://存在问题
                clickNum = 6;
                intent = new Intent(this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入存在的原因，5~500");
                intent.putExtra("Title", "存在的原因");
                intent.putExtra("isShowRight", isTeacher);
                intent.putExtra("Status", MIDDLE_CHECK);
                intent.putExtra("isEdit", true);
                intent.putExtra("Content", "");
                intent.putExtra("taskId", "");
                intent.putExtra("loginId", "");
                intent.putExtra("student_id", "");
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Linear_Method://解决方案
                clickNum = 7;
                intent = new Intent(this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入解决方案及措施，5~500");
                intent.putExtra("Title", "解决方案及措施");
                intent.putExtra("isShowRight", isTeacher);
                intent.putExtra("Status", MIDDLE_CHECK);
                intent.putExtra("isEdit", true);
                intent.putExtra("Content", "");
                intent.putExtra("taskId", "");
                intent.putExtra("loginId", "");
                intent.putExtra("student_id", "");
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Linear_Suggestion://指导老师评语
                clickNum = 8;
                intent = new Intent(this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入评价该同学阶段性工作，5~500");
                intent.putExtra("Title", "评价该同学阶段性工作");
                intent.putExtra("isShowRight", isTeacher);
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
        // A cancelled screen or a result for a different request code leaves every label and row
        // as it was.
        if (requestCode == RequestCode && resultCode == RESULT_OK) {
            data.getStringExtra("Content");
            String Value = data.getStringExtra("Value");

            // Example: tap the topic-change row (clickNum 4) and pick the option carrying "yes",
            // and the reason row becomes visible while the label reads "是"; "no" hides the row and
            // shows "否", and any other Value changes nothing.
            if (clickNum == 4) {
                if ("yes".equals(Value)) {
                    Linear_ChangeResaon.setVisibility(View.VISIBLE);
                    Tv_TitleIsChange.setText("是");
                } else if ("no".equals(Value)) {
                    Linear_ChangeResaon.setVisibility(View.GONE);
                    Tv_TitleIsChange.setText("否");
                }
            } else if (clickNum == 5) {
                // Only a Value that StringUtil does not treat as empty marks the row "已填"; the
                // entered text itself is not displayed, and an empty reply keeps whatever label
                // was there before.
                if (!StringUtil.isEmpty(Value)) {
                    Tv_ChangeResaon.setText("已填");
                }
            } else if (clickNum == 6) {
                if (!StringUtil.isEmpty(Value)) {
                    Tv_Problem.setText("已填");
                }
            } else if (clickNum == 7) {
                if (!StringUtil.isEmpty(Value)) {
                    Tv_Method.setText("已填");
                }
            } else if (clickNum == 8) {
                if (!StringUtil.isEmpty(Value)) {
                    Tv_Suggestion.setText("已填");
                }
            }
        }
    }
}
