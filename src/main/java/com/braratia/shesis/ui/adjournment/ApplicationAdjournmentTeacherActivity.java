/*
 * Shows a teacher one student's deferral application, fetched by applyId, and lets the teacher
 * pick a review result, write an opinion and set the deferral time before submitting. init reads
 * the ids from the intent and calls loadData. Its response is rendered by showData, which also
 * sets canEdit from the server's can_modify flag. Each clickable row opens a child screen with the
 * shared request code ApplicationStudent and records the row in clickNum, so onActivityResult can
 * route the returned "Value" into stage, time, result or reason. commit checks those fields and
 * posts them, and on success returns RESULT_OK and closes.
 */
package com.braratia.shesis.ui.adjournment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.AdjournmentStuentAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.ui.SelectTimeActivity;
import com.braratia.shesis.ui.TitleFromActivity;
import com.braratia.shesis.ui.WriteTextActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.AdjournmentTeacherVo;
import com.braratia.shesis.vo.StageVo;
import com.braratia.shesis.vo.TitleOptions;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：
 * 申请延期（老师）
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_application_adjournment_teacher)
public class ApplicationAdjournmentTeacherActivity extends ExtraActivity implements View.OnClickListener {

    /**
     * Submit button; this activity becomes its click listener only when showData sees can_modify
     * equal to "true", and commit is still guarded by canEdit in onClick.
     */
    @InjectView
    private Button Button_Sure;

    @InjectView
    private ScrollView scrollView;

    @InjectView
    private LinearLayout linear_stage;

    @InjectView
    private TextView tv_stage;

    @InjectView
    private LinearLayout linear_reason;

    @InjectView
    private TextView tv_reason;

    @InjectView
    private LinearLayout linear_time;

    @InjectView
    private TextView tv_time;

    @InjectView
    private LinearLayout linear_result;

    @InjectView
    private TextView tv_result;

    @InjectView
    private LinearLayout linear_suggestion;

    @InjectView
    private TextView tv_suggestion;

    @InjectView
    private TextView notice_tv;

    @InjectView
    private LinearLayout Linear_ReportRecordMain;

    @InjectView
    private TextView Tv_StudentName;

    @InjectView
    private TextView Tv_Profession;

    @InjectView
    private TextView Tv_changeTime;

    @InjectView
    private TextView Tv_Status;

    @InjectView
    private TextView tv_count;

    @InjectView
    private LinearLayout linaer_record;

    //申请阶段
    private List<TitleOptions> mList = new ArrayList<>();
    //审核结果
    private List<TitleOptions> mResultList = new ArrayList<>();

    /**
     * Sent as the first argument of every request made here.
     */
    private String loginId;
    private String applyId;
    private String studentId;
    /**
     * Code (not the display name) of the selected stage.
     */
    private String stage;
    /**
     * Holds the teacher's review opinion, not the applicant's reason; it is sent as the opinion in
     * commit, while the applicant's reason is read from adjournmentTeacherVo.
     */
    private String reason;
    /**
     * Deferral date as returned by SelectTimeActivity or the server, without the " 23:59" suffix
     * shown on screen.
     */
    private String time;
    /**
     * Value of the chosen result option, "modify" or "accept", or null until one is chosen or
     * loaded.
     */
    private String result;

    private MyProgressDialog myProgressDialog;

    /**
     * Taken from the server's can_modify flag; gates submitting and is passed to child screens so
     * they open read-only when false.
     */
    private boolean canEdit = false;

    private int Report = 5;
    /**
     * Request code and "Status" extra for every child screen; since all rows share it, results are
     * told apart by clickNum instead.
     */
    private int ApplicationStudent = 35;
    /**
     * Row that opened the last child screen: 1 stage, 2 applicant reason, 3 time, 4 result, 5
     * opinion; -1 until a row is tapped, so earlier results are ignored.
     */
    private int clickNum = -1;
    private AdjournmentStuentAdapter adapter;
    /**
     * Null until the detail request succeeds with a vo.
     */
    private AdjournmentTeacherVo adjournmentTeacherVo;

    @InjectInit
    private void init() {

        StatusBackSetting.setBackColor(this);

        setTitle("延期申请信息");

        // Concatenation with "" turns the login id into the string the request methods take.
        this.loginId = "" + App.getInstance().getLoginVO().login_id;

        this.applyId = getIntent().getStringExtra("applyId");
        // May be absent; delayApplyStageList then falls back to the student id from the loaded
        // detail.
        this.studentId = getIntent().getStringExtra("studentId");

        linear_stage.setOnClickListener(this);
        linear_reason.setOnClickListener(this);
        linear_time.setOnClickListener(this);
        linear_result.setOnClickListener(this);
        linear_suggestion.setOnClickListener(this);
        linaer_record.setOnClickListener(this);


        // Data arrives asynchronously; the scroll view stays hidden until showData makes it
        // visible.
        loadData();

    }

    /**
     * Fetches the application detail; on success with a non-null vo it keeps the vo and renders
     * it, otherwise it toasts the server message. The progress dialog is created once and reused
     * by the other requests.
     */
    public void loadData() {

        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();

        NetApi.Shesis.delayApplyGetTeacherDetail(loginId, applyId, new ResponseListener<ResponseVo<AdjournmentTeacherVo>>() {
            @Override
            public void onResponse(ResponseVo<AdjournmentTeacherVo> entity) {
                // Dismissed before checking success so the dialog closes on both outcomes.
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }

                if (entity.isSuccess()) {
                    adjournmentTeacherVo = entity.getVo();
                    if (adjournmentTeacherVo != null) {
                        showData(adjournmentTeacherVo);
                    }
                } else {
                    Toast.makeText(ApplicationAdjournmentTeacherActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Fills the form from the detail and seeds the editable fields (stage, time, result, reason)
     * so a teacher who changes nothing can still submit the loaded values.
     */
    public void showData(AdjournmentTeacherVo minute) {

        // Cleared first so a second call does not duplicate the two options.
        mResultList.clear();
        mResultList.add(new TitleOptions("驳回", "modify", false));
        mResultList.add(new TitleOptions("同意", "accept", false));

        if (minute.getStudent() != null) {
            Tv_StudentName.setText(minute.getStudent().name);
            Tv_Profession.setText(minute.getStudent().profession_name);
        }
        tv_count.setText(minute.getDelay_count());

        // The earlier-review block appears only when the detail has a review; its applied count is
        // shown as "第N次申请".
        if (minute.getReview() != null) {
            Linear_ReportRecordMain.setVisibility(View.VISIBLE);
            Tv_changeTime.setText("第" + minute.getReview().getApplied_count() + "次申请");
            Tv_Status.setText(minute.getReview().getStatus_name());
        } else {
            Linear_ReportRecordMain.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(minute.getNotice())) {
            notice_tv.setVisibility(View.GONE);
        } else {
            notice_tv.setVisibility(View.VISIBLE);
            notice_tv.setText(minute.getNotice());
        }


        // On the first load mList is still empty, so this match only takes effect once the stage
        // list has been fetched.
        if (mList != null && mList.size() != 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).name.equals(minute.getStage_name())) {
                    mList.get(i).check = true;
                    stage = mList.get(i).value;
                }
            }
        }

        //申请阶段
        tv_stage.setText(minute.getStage_name());

        //申请原因
        if (StringUtil.isEmpty(minute.getReason())) {
            // The row shows only a "已填" marker, never the text itself; the full text is opened
            // through the row.
            tv_reason.setText("");
        } else {
            tv_reason.setText("已填");
        }

        //延期时间
        time = minute.getDelay_time();
        // time is stored even when empty, but the label keeps its layout text in that case.
        if (!StringUtil.isEmpty(minute.getDelay_time())) {
            tv_time.setText(minute.getDelay_time());
        }

        if (minute.getReview() != null) {
            //审核结果
            for (int i = 0; i < mResultList.size(); i++) {
                if (mResultList.get(i).value.equals(minute.getReview().getStatus())) {
                    mResultList.get(i).check = true;
                } else {
                    mResultList.get(i).check = false;
                }
            }

            // Copies the matching value and label; with no match, result keeps its earlier value
            // (null on first load) and commit will ask for a result.
            for (int i = 0; i < mResultList.size(); i++) {
                if (mResultList.get(i).value.equals(minute.getReview().getStatus())) {
                    result = mResultList.get(i).value;
                    tv_result.setText(mResultList.get(i).name);
                }
            }


            //审核意见
            if (StringUtil.isEmpty(minute.getReview().getOpinion())) {
                tv_suggestion.setText("");
            } else {
                // Prefilling reason with the earlier opinion lets a resubmission carry it without
                // retyping.
                reason = minute.getReview().getOpinion();
                tv_suggestion.setText("已填");
            }
        }

        // can_modify is compared as the string "true", so any other value, null included, leaves
        // the form read-only.
        if ("true".equals(minute.getCan_modify())) {
            canEdit = true;
            Button_Sure.setTextColor(Color.parseColor("#3568ff"));
            Button_Sure.setOnClickListener(this);
        } else {
            canEdit = false;
            // Same blue with 0x50 alpha so the button looks disabled; no listener is attached in
            // this branch.
            Button_Sure.setTextColor(Color.parseColor("#503568ff"));
        }

        //主体内容可以解开
        scrollView.setVisibility(View.VISIBLE);

    }


    @Override
    public void onClick(View v) {

        // Taps arriving too close together are dropped to avoid opening a screen or submitting
        // twice.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.Button_Sure:
                if (canEdit == true) {
                    commit();
                }
                break;
            case R.id.linaer_record:
                Intent intent=new Intent(ApplicationAdjournmentTeacherActivity.this,AdjournmentRecordActivity.class);
                intent.putExtra("Title","审核记录");
                // The review history list is passed whole as a Serializable extra.
                intent.putExtra("Review_list", (Serializable)adjournmentTeacherVo.getReview_list());
                startActivity(intent);
                break;
            case R.id.linear_reason:
                clickNum = 2;
                Intent intentReason = new Intent(ApplicationAdjournmentTeacherActivity.this, WriteTextActivity.class);
                intentReason.putExtra("Hint", "请输入申请理由，5~50字");
                intentReason.putExtra("Title", "申请理由");
                intentReason.putExtra("isShowRight", false);
                // The applicant's reason is always opened read-only, whatever canEdit is.
                intentReason.putExtra("isEdit", false);
                intentReason.putExtra("Content", adjournmentTeacherVo.getReason());
                intentReason.putExtra("Status", ApplicationStudent);
                startActivityForResult(intentReason, ApplicationStudent);
                break;

            case R.id.linear_time:
                clickNum = 3;
                Intent intentTime = new Intent(ApplicationAdjournmentTeacherActivity.this, SelectTimeActivity.class);
                intentTime.putExtra("Title", "延期时间");
                intentTime.putExtra("isShowRight", true);
                intentTime.putExtra("isEdit", canEdit);
                intentTime.putExtra("Content", time);
                intentTime.putExtra("Status", ApplicationStudent);
                // The school deadline is passed as StageTime for the time picker.
                intentTime.putExtra("StageTime", adjournmentTeacherVo.getSchool_deadline());
                startActivityForResult(intentTime, ApplicationStudent);
                break;

            case R.id.linear_result:
                clickNum = 4;
                Intent intentBloodor = new Intent(this, TitleFromActivity.class);
                // The picker receives the current check flags and returns the chosen option's
                // value as "Value".
                intentBloodor.putExtra("List", (Serializable) mResultList);
                intentBloodor.putExtra("Status", ApplicationStudent);
                intentBloodor.putExtra("isShowRight", true);
                intentBloodor.putExtra("canEdit", canEdit);
                intentBloodor.putExtra("Title", "审核结果");
                startActivityForResult(intentBloodor, ApplicationStudent);
                break;

            case R.id.linear_suggestion:
                clickNum = 5;
                Intent intentZz = new Intent(this, WriteTextActivity.class);
                intentZz.putExtra("Hint", "请输入审核意见，2~50字");
                intentZz.putExtra("Title", "审核意见");
                intentZz.putExtra("isShowRight", true);
                // MustHasData false lets the opinion screen return without text; commit enforces
                // an opinion only for a non-accept result.
                intentZz.putExtra("MustHasData", false);
                intentZz.putExtra("isEdit", canEdit);
                intentZz.putExtra("Content", reason);
                intentZz.putExtra("Status", ApplicationStudent);
                startActivityForResult(intentZz, ApplicationStudent);
                break;

            case R.id.linear_stage:

                clickNum = 1;
                //申请阶段
                if (mList.size() == 0) {
                    delayApplyStageList(true);
                } else {
                    Intent intentStatus = new Intent(this, TitleFromActivity.class);
                    intentStatus.putExtra("List", (Serializable) mList);
                    intentStatus.putExtra("Status", ApplicationStudent);
                    intentStatus.putExtra("isShowRight", false);
                    intentStatus.putExtra("canEdit", false);
                    intentStatus.putExtra("Title", "申请延期阶段");
                    startActivityForResult(intentStatus, ApplicationStudent);
                }
                break;
        }
    }

    /**
     * Routes a child screen's "Value" by clickNum, because every child uses the same request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens and results without data change nothing.
        if (requestCode == ApplicationStudent && resultCode == Activity.RESULT_OK && data != null) {
            String value = data.getStringExtra("Value");

            if (clickNum == 1) {

                // Stores the code, checks only the matching option and shows its name; a value
                // matching no option unchecks all and keeps the old label.
                stage = value;
                for (int i = 0; i < mList.size(); i++) {
                    if (value.equals(mList.get(i).value)) {
                        mList.get(i).check = true;
                        tv_stage.setText(mList.get(i).name);
                    } else {
                        mList.get(i).check = false;
                    }
                }
            } else if (clickNum == 2) {
                // The applicant-reason screen is read-only, so its returned value is ignored and
                // only the marker is set.
                tv_reason.setText("已填");
            } else if (clickNum == 3) {
                time = value;
                // Only the label gets the end-of-day suffix: a returned value v shows as "v 23:59"
                // while time stays v for commit.
                tv_time.setText(time + " 23:59");
            } else if (clickNum == 4) {
                result = value;
                for (int i = 0; i < mResultList.size(); i++) {
                    if (value.equals(mResultList.get(i).value)) {
                        mResultList.get(i).check = true;
                        tv_result.setText(mResultList.get(i).name);
                    } else {
                        mResultList.get(i).check = false;
                    }
                }
            } else if (clickNum == 5) {
                // The returned opinion replaces reason and is what commit sends.
                reason = value;
                tv_suggestion.setText("已填");
            }
        }
    }

    /**
     * Loads the stage options for the student and rebuilds mList, preselecting the stage named in
     * the detail; flag controls both the progress dialog and whether the picker opens afterwards.
     */
    public void delayApplyStageList(final boolean flag) {


        String student_id;

        // Uses the intent's studentId when given, else the student id from the detail; with
        // neither there is no request and no feedback.
        if (StringUtil.isEmpty(studentId)) {
            if (adjournmentTeacherVo != null && adjournmentTeacherVo.getStudent() != null) {
                if (StringUtil.isEmpty("" + adjournmentTeacherVo.getStudent().id)) {
                    return;
                } else {
                    student_id = adjournmentTeacherVo.getStudent().id + "";
                }
            } else {
                return;
            }
        } else {
            student_id = studentId;
        }


        if (flag) {
            if (myProgressDialog == null) {
                new MyProgressDialog(this);
                myProgressDialog = MyProgressDialog.createDialog(this);
            }
            myProgressDialog.setMessage("正在获取数据...");
            myProgressDialog.show();
        }
        NetApi.Shesis.delayApplyStageList(loginId, student_id, "0", new ResponseListener<ResponseList<StageVo>>() {
            @Override
            public void onResponse(ResponseList<StageVo> entity) {
                // Only dismissed when this call showed it, so a silent refresh leaves another
                // request's dialog alone.
                if (flag && myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (entity.isSuccess()) {
                    List<StageVo> schoolList = entity.getList();
                    // A successful response without a list leaves mList and the label untouched.
                    if (schoolList == null) {
                        return;
                    }

                    mList.clear();
                    for (int i = 0; i < schoolList.size(); i++) {
                        // The entry named "全部" is left out of the options.
                        if (!"全部".equals(schoolList.get(i).getName())) {
                            if (adjournmentTeacherVo != null) {
                                // The stage whose name equals the detail's stage name is
                                // pre-checked, and its code becomes stage.
                                if (schoolList.get(i).getName().equals(adjournmentTeacherVo.getStage_name())) {
                                    mList.add(new TitleOptions(schoolList.get(i).getName(), schoolList.get(i).getCode(), true, schoolList.get(i).getCan_choose()));
                                    tv_stage.setText(adjournmentTeacherVo.getStage_name());
                                    stage = schoolList.get(i).getCode();
                                } else {
                                    mList.add(new TitleOptions(schoolList.get(i).getName(), schoolList.get(i).getCode(), false, schoolList.get(i).getCan_choose()));
                                }
                            } else {
                                mList.add(new TitleOptions(schoolList.get(i).getName(), schoolList.get(i).getCode(), false, schoolList.get(i).getCan_choose()));
                            }
                        }

                    }

                    if (flag) {
                        Intent intentStatus = new Intent(ApplicationAdjournmentTeacherActivity.this, TitleFromActivity.class);
                        intentStatus.putExtra("List", (Serializable) mList);
                        intentStatus.putExtra("Status", ApplicationStudent);
                        intentStatus.putExtra("isShowRight", false);
                        intentStatus.putExtra("canEdit", false);
                        intentStatus.putExtra("Title", "申请延期阶段");
                        startActivityForResult(intentStatus, ApplicationStudent);
                    }

                } else {
                    Toast.makeText(ApplicationAdjournmentTeacherActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Checks run in order: "accept" with no time asks for a time; no result asks for a result; any
     * result other than "accept" with no opinion asks for an opinion. So "accept" may be sent
     * without an opinion, and "modify" without a time.
     */
    public void commit() {

        // equals on the literal keeps this check safe while result is still null.
        if ("accept".equals(result) && StringUtil.isEmpty(time)) {
            Toast.makeText(this, "请选择延期时间", Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtil.isEmpty(result)) {
            Toast.makeText(this, "请选择审核结果", Toast.LENGTH_SHORT).show();
            return;
        }


        if (!"accept".equals(result) && StringUtil.isEmpty(reason)) {
            Toast.makeText(this, "请填写审核意见", Toast.LENGTH_SHORT).show();
            return;
        }


        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();

        // Sends the deferral time, the result value and the opinion for this application.
        NetApi.Shesis.delayApplyTeacherSubmit(loginId, applyId, time, result, reason, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response entity) {
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (entity.isSuccess()) {
                    // RESULT_OK tells the launching screen the review was submitted before this
                    // screen closes.
                    setResult(Activity.RESULT_OK);
                    ApplicationAdjournmentTeacherActivity.this.finish();
                } else {
                    Toast.makeText(ApplicationAdjournmentTeacherActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
