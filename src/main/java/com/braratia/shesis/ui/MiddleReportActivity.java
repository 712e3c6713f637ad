/*
 * Android screen that shows one mid-term check report and lets either a supervisor review it or a
 * student fill it in and submit it, depending on the login's isTeacher flag. init reads the intent
 * extras and the login, then calls loadData or loadDataByRecord. Both send the server's
 * MiddleReportVo to showData, which fills the views and sets the shared state: middleReport,
 * fileUpVo, mList, AppraiseResult and BtnSureCanClick. Taps in onClick and on list items open
 * child screens for result, and onActivityResult folds their answers back into that state or
 * reloads. The confirm button finally goes to saveMiddleOpinion for a supervisor or
 * submitMiddleReport for a student, and both end the screen with RESULT_OK on success.
 */
package com.braratia.shesis.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.MoudleListAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.FileUpVo;
import com.braratia.shesis.vo.MiddleReportVo;
import com.braratia.shesis.vo.Modules;
import com.braratia.shesis.vo.TeacherVeivew;
import com.braratia.shesis.vo.TitleOptions;
import com.braratia.shesis.widget.DialogLogin;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@InjectLayer(value = R.layout.activity_middle_report, parent = R.id.content)
public class MiddleReportActivity extends ExtraActivity implements View.OnClickListener {
    /**
     * Runs the setup once: reads the caller's extras and the login, wires the module list and
     * click listeners, then starts exactly one of the two loaders.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("中期检查");
        Intent mIntent = getIntent();
        // With no intent, the ids stay null and isAnonymous stays false, so the detail request
        // goes out with null ids.
        if (mIntent != null) {
            student_id = mIntent.getStringExtra("student_id");
            teacher_id = mIntent.getStringExtra("teacher_id");
            isAnonymous = mIntent.getBooleanExtra("isAnonymous", false);
            recordId = mIntent.getStringExtra("recordId");
        }
        // Concatenating with an empty string turns login_id into a String whatever its declared
        // type is, because it is passed on as a string extra and as a request argument.
        login_id = "" + App.getInstance().getLoginVO().login_id;
        isTeacher = App.getInstance().getLoginVO().getIsTeacher();
        // The adapter gets the role so it can draw the module rows for a supervisor or a student.
        adapter = new MoudleListAdapter(MiddleReportActivity.this, isTeacher);
        listView.setAdapter(adapter);
        // Sends each tapped module to an editor screen chosen by its type string, and a type not
        // listed opens nothing. Every branch passes the module, the login, the student and the
        // report id, and launches with RequestCode, so the answer comes back through
        // onActivityResult.
        adapter.setOnItemClickListener(new MoudleListAdapter.OnItemClickListener<Modules>() {
            @Override
            public void clickListener(Modules modules) {
                if ("textarea".equals(modules.type) || "text".equals(modules.type)) {
                    Intent intent = new Intent(MiddleReportActivity.this, WriteTextActivity.class);
                    intent.putExtra("Hint", modules.placeholder);
                    intent.putExtra("Title", modules.text);
                    // Here isShowRight is the inverse of the role (true only for a student), while
                    // the appraise-result and suggestion screens below pass isTeacher unchanged.
                    intent.putExtra("isShowRight", isTeacher ? false : true);
                    intent.putExtra("Status", MiddleReport);
                    // BtnSureCanClick doubles as the edit permission of the child screen, so a
                    // report that can't be submitted also opens read-only.
                    intent.putExtra("isEdit", BtnSureCanClick);
                    intent.putExtra("Content", modules.value);
                    // The report id is sent as a string, for example 57 becomes "57".
                    intent.putExtra("taskId", "" + middleReport.middle_report_info.report_id);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("Modules", modules);
                    intent.putExtra("student_id", student_id);
                    startActivityForResult(intent, RequestCode);
                } else if ("select".equals(modules.type)) {
                    // value_list holds the options as a JSON array, which is parsed into
                    // TitleOptions and cast to Serializable so it can travel in the intent.
                    List<TitleOptions> list = JSON.parseArray(modules.value_list, TitleOptions.class);
                    Intent intent = new Intent(MiddleReportActivity.this, TitleFromActivity.class);
                    intent.putExtra("List", (Serializable) list);
                    intent.putExtra("Status", MiddleReport);
                    intent.putExtra("canEdit", BtnSureCanClick);
                    intent.putExtra("isShowRight", isTeacher ? false : true);
                    intent.putExtra("taskId", middleReport.middle_report_info.report_id + "");
                    intent.putExtra("Modules", modules);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("Title", modules.text);
                    intent.putExtra("student_id",student_id);
                    startActivityForResult(intent, RequestCode);
                } else if ("editor".equals(modules.type)) {
                    Intent intent;
                    // An editable editor module opens EditorMobileWebViewActivity2 and a read-only
                    // one opens EditorMobileWebViewActivity, and both get the same extras.
                    if (BtnSureCanClick) {
                        intent = new Intent(MiddleReportActivity.this, EditorMobileWebViewActivity2.class);
                    } else {
                        intent = new Intent(MiddleReportActivity.this, EditorMobileWebViewActivity.class);
                    }

                    intent.putExtra("title", modules.text);
                    // An empty or missing value is sent as "" so the editor never gets a null
                    // content.
                    intent.putExtra("content", StringUtil.isEmpty(modules.value) ? "" : modules.value);
                    intent.putExtra("canSliping", false);
                    intent.putExtra("Status", MiddleReport);
                    intent.putExtra("canEdit", BtnSureCanClick);
                    intent.putExtra("isShowRight", isTeacher ? false : true);
                    intent.putExtra("taskId", "" + middleReport.middle_report_info.report_id);
                    intent.putExtra("Modules", modules);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("student_id",student_id);
                    startActivityForResult(intent, RequestCode);
                }else if ("checkbox".equals(modules.type)) {
                    List<TitleOptions> list = JSON.parseArray(modules.value_list, TitleOptions.class);
                    Intent intent = new Intent(MiddleReportActivity.this, MoreSelectActivity.class);
                    intent.putExtra("List", (Serializable) list);
                    intent.putExtra("Status", MiddleReport);
                    intent.putExtra("canEdit", BtnSureCanClick);
                    intent.putExtra("isShowRight", isTeacher ? false : true);
                    intent.putExtra("Title", modules.text);
                    intent.putExtra("Modules", modules);
                    intent.putExtra("loginId",login_id);
                    intent.putExtra("student_id",student_id);
                    intent.putExtra("taskId",middleReport.middle_report_info.report_id+"");
                    startActivityForResult(intent, RequestCode);
                }else if("datetime".equals(modules.type)){
                    Intent intent = new Intent(MiddleReportActivity.this, ChouceDataTimeActivity.class);
                    intent.putExtra("Status", MiddleReport);
                    intent.putExtra("canEdit", BtnSureCanClick);
                    intent.putExtra("isShowRight", isTeacher ? false : true);
                    intent.putExtra("Title", modules.text);
                    intent.putExtra("Modules", modules);
                    intent.putExtra("loginId",login_id);
                    intent.putExtra("student_id",student_id);
                    intent.putExtra("taskId",middleReport.middle_report_info.report_id+"");
                    startActivityForResult(intent, RequestCode);
                }else if("date".equals(modules.type)){
                    Intent intent = new Intent(MiddleReportActivity.this, ChouceDataTimeActivity.class);
                    intent.putExtra("Status", MiddleReport);
                    intent.putExtra("canEdit", BtnSureCanClick);
                    intent.putExtra("isShowRight", isTeacher ? false : true);
                    intent.putExtra("Title", modules.text);
                    intent.putExtra("Modules", modules);
                    intent.putExtra("loginId",login_id);
                    intent.putExtra("student_id",student_id);
                    intent.putExtra("taskId",middleReport.middle_report_info.report_id+"");
                    startActivityForResult(intent, RequestCode);
                }
            }
        });
        // These ids are the cases handled in onClick, and Linear_Title is wired later in showData,
        // only when the report allows diverse titles.
        Linear_AppraiseResult.setOnClickListener(this);
        Linear_Suggestion.setOnClickListener(this);
        Relative_ReportRecord.setOnClickListener(this);
        Button_Sure.setOnClickListener(this);
        Button_Reject.setOnClickListener(this);
        Linear_File.setOnClickListener(this);
        delete_tv.setOnClickListener(this);
        change_tv.setOnClickListener(this);
        Tv_FileName.setOnClickListener(this);
        Tv_FileName2.setOnClickListener(this);
        // A caller that passes a recordId loads that record directly; otherwise the report is
        // looked up by login, student and supervisor.
        if (StringUtil.isEmpty(recordId)){
            loadData();
        }else {
            loadDataByRecord();
        }
    }

    /**
     * Request code shared by every child screen except the review record screen, which uses 1004
     * so onActivityResult can tell the two apart.
     */
    private int RequestCode = 4;
    private boolean isTeacher = false;//true为导师，false为研究生
    @InjectView
    private ImageView ImageView_ShesisTitle;
    @InjectView
    private Button Button_Sure, Button_Reject;
    @InjectView
    private LinearLayout Linear_Title, hint_message_ll;
    @InjectView
    private RelativeLayout Relative_ReportRecord;
    @InjectView
    private TextView Tv_ShesisTitle, Tv_FourContent, Tv_Profession, Tv_StageTime, Tv_changeTime, Tv_Status, Tv_StudentName;
    // 文件
    @InjectView
    private TextView Tv_FileName, Tv_hasFile, Tv_FileName2, change_tv, delete_tv;
    @InjectView
    private LinearLayout Linear_File, Linear_Teacher, Linear_ReportRecordMain, linear_file_main;
    @InjectView
    private LinearLayout Linear_AppraiseResult, Linear_Suggestion, Linear_Four;
    @InjectView
    private TextView Tv_AppraiseResult, Tv_Suggestion, Tv_Title_Must;
    @InjectView
    private LinearLayout Linear_Reject;
    @InjectView
    private ScrollView scrollView;
    @InjectView
    private LinearLayout file_delete_and_change, report_status_name_ll;
    @InjectView
    private ImageView right_imgsss;
    /**
     * Becomes true once a student gets a result carrying data, and is sent as "true"/"false" with
     * the final submission.
     */
    private boolean newFileUpload = false;
    @InjectView
    private TextView report_status_name_tv, hint_message_tv;
    //为了不影响老师的展示，把学生上传的文件和老师的文件信息存放在不同的对象
    private FileUpVo fileUpVo;
    /**
     * The supervisor's attachment to the review opinion, kept apart from fileUpVo so the student's
     * file row stays unchanged.
     */
    private FileUpVo fileUpVoTeacher;

    /**
     * Options for the appraise-result picker, rebuilt by showData, where the third argument marks
     * the option shown as already chosen.
     */
    private List<TitleOptions> mList = new ArrayList<>();// 底部弹出框option（是否同意，是否修改）

    /**
     * Holds "modify", "accept", "" or null, and saveMiddleOpinion refuses to send while it is null
     * or empty.
     */
    private String AppraiseResult;// 评阅结果
    private String Suggestion = "";// 意见
    /**
     * Set only by showData from the server's show_*_button and can_edit flags, and read by the
     * file row, the confirm button and every child screen as its edit flag.
     */
    private boolean BtnSureCanClick;// 确定按钮是否可点击
    private DialogLogin dialogLogin;
    /**
     * Passed as the Status extra to each child screen launched from this one.
     */
    private int MiddleReport = 24;// 状态标识
    private String login_id;// 登录Id
    private String student_id;// 研究生Id
    private String teacher_id;// 导师id
    private String recordId;// 研究生的recordId
    private boolean isAnonymous;// 是否匿名
    /**
     * Comes back from the suggestion screen and is forwarded unchanged to saveMiddleOpinion, so it
     * stays null until that screen has returned a result.
     */
    private String suggestionStatus;//导师填写意见的状态
    @InjectView
    private LinearLayout linear_isDiversification;
    @InjectView
    private ListView listView;//展示 modules 的 listview
    private MoudleListAdapter adapter; //modules 的 listview的 adapter


    /**
     * Shows a progress dialog, fetches the report by login, student and supervisor, and on success
     * stores it in middleReport before drawing it with showData.
     */
    public void loadData() {
        // The dialog is created once and then reused by every later load and submit.
        if (null == myProgressDialog) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("数据加载中...");
        myProgressDialog.show();

        NetApi.Shesis.getMiddleReportDetail(login_id, student_id, teacher_id, new ResponseListener<ResponseVo<MiddleReportVo>>() {
            @Override
            public void onResponse(ResponseVo<MiddleReportVo> response) {
                // The dialog is dismissed before the result is checked, so it closes on failure
                // too.
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    middleReport = response.getVo();
                    showData(middleReport);
                } else {
                    Toast.makeText(MiddleReportActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private MyProgressDialog myProgressDialog;

    /**
     * Redraws the file row from three inputs: fileUpVo, isTeacher and BtnSureCanClick, so it has
     * to run again after any of them changes. The first block sets the texts and the second sets
     * visibility and may overwrite Tv_FileName's text. For example, a supervisor with no file gets
     * the label "无" and no arrow, while an editable student with a file gets delete/change shown
     * and Tv_FileName cleared, so the name is left only in Tv_FileName2.
     */
    private void setLinear_FileView() {
        if (null != fileUpVo) {
            Tv_FileName.setText(fileUpVo.file_raw_name);
            Tv_FileName2.setText(fileUpVo.file_raw_name);
            if (isTeacher) {
                Tv_hasFile.setText("查看");
            } else {
                if (BtnSureCanClick) {
                    Tv_hasFile.setText("");
                } else {
                    Tv_hasFile.setText("查看");
                }
            }
        } else {
            Tv_FileName.setText("");
            Tv_FileName2.setText("");
            if (isTeacher) {
                Tv_hasFile.setText("");
            } else {
                if (BtnSureCanClick) {
                    Tv_hasFile.setText("上传");
                } else {
                    Tv_hasFile.setText("");
                }
            }
        }

        // A supervisor can only view files, so the delete/change controls are always hidden for
        // that role.
        if (isTeacher) {
            file_delete_and_change.setVisibility(View.GONE);
            Tv_FileName.setVisibility(View.VISIBLE);
            Tv_hasFile.setVisibility(View.VISIBLE);
            if (null != fileUpVo) {
                right_imgsss.setVisibility(View.VISIBLE);
                Tv_hasFile.setVisibility(View.VISIBLE);
            } else {
                Tv_FileName.setText("无");
                right_imgsss.setVisibility(View.GONE);
                Tv_hasFile.setVisibility(View.GONE);
            }
        } else {
            // An editable student with no file sees the "上传" label with the arrow, and tapping the
            // row in onClick then opens the file picker.
            if (BtnSureCanClick) {//可编辑
                if (null != fileUpVo) {
                    file_delete_and_change.setVisibility(View.VISIBLE);
                    Tv_FileName.setText("");
                    Tv_FileName.setVisibility(View.VISIBLE);
                    Tv_hasFile.setVisibility(View.GONE);
                    right_imgsss.setVisibility(View.GONE);
                } else {
                    file_delete_and_change.setVisibility(View.GONE);
                    Tv_FileName.setVisibility(View.VISIBLE);
                    Tv_hasFile.setVisibility(View.VISIBLE);
                    right_imgsss.setVisibility(View.VISIBLE);
                }
            } else {
                file_delete_and_change.setVisibility(View.GONE);
                Tv_FileName.setVisibility(View.VISIBLE);
                if (null != fileUpVo) {
                    Tv_hasFile.setVisibility(View.VISIBLE);
                    right_imgsss.setVisibility(View.VISIBLE);
                } else {
                    Tv_hasFile.setVisibility(View.GONE);
                    right_imgsss.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same flow as loadData, but looks the report up by the recordId passed in the intent.
     */
    public void loadDataByRecord() {
        if (null == myProgressDialog) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("数据加载中...");
        myProgressDialog.show();

        NetApi.Shesis.getMiddleDetailByRecordId(login_id, recordId, new ResponseListener<ResponseVo<MiddleReportVo>>() {
            @Override
            public void onResponse(ResponseVo<MiddleReportVo> response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    middleReport = response.getVo();
                    showData(middleReport);
                } else {
                    Toast.makeText(MiddleReportActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private MiddleReportVo middleReport;

    /**
     * Fills every view from the report and sets the shared state that the click and submit code
     * rely on. A null report or a null middle_report_info stops early with an error toast, before
     * the file row is redrawn.
     */
    public void showData(MiddleReportVo middleReport) {
        if (middleReport == null) {
            Toast.makeText(MiddleReportActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The options are cleared first so that reloads don't add the two options again.
            mList.clear();
            if (middleReport.middle_report_info != null) {
                // A file counts only when it has a url, and when there is none, fileUpVo keeps
                // whatever it held before this call.
                if (middleReport.middle_report_info.file != null && !StringUtil.isEmpty(middleReport.middle_report_info.file.url)) {
                    fileUpVo = new FileUpVo();
                    fileUpVo.file_id = middleReport.middle_report_info.file.id;
                    fileUpVo.file_name = middleReport.middle_report_info.file.name;
                    fileUpVo.file_raw_name = middleReport.middle_report_info.file.name;
                    fileUpVo.file_url = middleReport.middle_report_info.file.url;
                    fileUpVo.file_size = middleReport.middle_report_info.file.size;
                }
                // 是否支持题目多元化
                if ("true".equals(middleReport.middle_report_info.is_diversity)) {
                    linear_isDiversification.setVisibility(View.VISIBLE);
                    Linear_Title.setOnClickListener(this);
                } else {
                    linear_isDiversification.setVisibility(View.GONE);
                }

                // The status name row is shown only to a student, and only when the server sent a
                // non-empty name.
                if (isTeacher){
                    //导师
                    report_status_name_ll.setVisibility(View.GONE);
                }else {
                    //研究生

                    if (TextUtils.isEmpty(middleReport.middle_report_info.report_status_name)){
                        report_status_name_ll.setVisibility(View.GONE);
                    }else {
                        report_status_name_tv.setText(middleReport.middle_report_info.report_status_name);
                        report_status_name_ll.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                linear_isDiversification.setVisibility(View.GONE);
            }


            //填写提示
            if (TextUtils.isEmpty(middleReport.notice_msg)) {
                hint_message_ll.setVisibility(View.GONE);
            } else {
                hint_message_ll.setVisibility(View.VISIBLE);
                hint_message_tv.setText(middleReport.notice_msg);
            }


            // Checked again because the block above only guards its own use, and the field reads
            // below need middle_report_info.
            if (middleReport.middle_report_info == null) {
                Toast.makeText(MiddleReportActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
                return;
            }
            Tv_Profession.setText(middleReport.middle_report_info.profession_name);
            Tv_ShesisTitle.setText(middleReport.middle_report_info.paper_title);
            Tv_FourContent.setText(middleReport.middle_report_info.research_direction);

            // The time range is written as "begin至end", for example "A至B". When there is no begin
            // time the text is cleared, whatever the end time is.
            if (!StringUtil.isEmpty(middleReport.middle_report_info.begin_time)) {
                Tv_StageTime.setText(middleReport.middle_report_info.begin_time + "至" + middleReport.middle_report_info.end_time);
            } else {
                Tv_StageTime.setText("");
            }

            // The review record row depends on review_info, but the anonymous check just below
            // hides it anyway.
            if (middleReport.review_info != null) {
                Linear_ReportRecordMain.setVisibility(View.VISIBLE);
                Tv_changeTime.setText(middleReport.review_info.title);
                Tv_Status.setText(middleReport.review_info.status);
            } else {
                Linear_ReportRecordMain.setVisibility(View.GONE);
            }
            // 匿名状态
            if (isAnonymous) {
                Linear_ReportRecordMain.setVisibility(View.GONE);
                Tv_StudentName.setText("匿名");
            } else {
                Tv_StudentName.setText(middleReport.middle_report_info.student_name);
            }

            if (middleReport.middle_report_info.modules != null) {
                adapter.setData(middleReport.middle_report_info.modules);
            }
            // 导师判断
            if (isTeacher) {
                Tv_Title_Must.setVisibility(View.GONE);
                Linear_Teacher.setVisibility(View.VISIBLE);
                ImageView_ShesisTitle.setVisibility(View.GONE);
                if (middleReport.teacher_reivew != null && !"".equals(middleReport.teacher_reivew)) {
                    middleReport.teacherVeivew = JSON.parseObject(middleReport.teacher_reivew, TeacherVeivew.class);
                    if (middleReport.teacherVeivew != null && middleReport.teacherVeivew.file != null) {
                        fileUpVoTeacher = new FileUpVo();
                        fileUpVoTeacher.file_id = middleReport.teacherVeivew.file.id;
                        fileUpVoTeacher.file_name = middleReport.teacherVeivew.file.name;
                        fileUpVoTeacher.file_raw_name = middleReport.teacherVeivew.file.name;
                        fileUpVoTeacher.file_url = middleReport.teacherVeivew.file.url;
                        fileUpVoTeacher.file_size = middleReport.teacherVeivew.file.size;
                    }
                    // A saved opinion is copied into Suggestion so the supervisor can resend it
                    // without opening the suggestion screen again.
                    if (!StringUtil.isEmpty(middleReport.teacherVeivew.content)) {
                        Suggestion = middleReport.teacherVeivew.content;
                        Tv_Suggestion.setText("已填");
                    }
                    if ("待评阅".equals(middleReport.teacherVeivew.status)) {
                        mList.add(new TitleOptions("修改", "modify", false));
                        mList.add(new TitleOptions("同意", "accept", false));
                        AppraiseResult = "";
                    } else if ("待修改".equals(middleReport.teacherVeivew.status)) {
                        Tv_AppraiseResult.setText(middleReport.teacherVeivew.status);
                        Tv_AppraiseResult.setText(middleReport.teacherVeivew.status);
                        AppraiseResult = "modify";
                        mList.add(new TitleOptions("修改", "modify", true));
                        mList.add(new TitleOptions("同意", "accept", false));
                    } else if ("已评阅".equals(middleReport.teacherVeivew.status)) {
                        AppraiseResult = "accept";
                        Tv_AppraiseResult.setText(middleReport.teacherVeivew.status);

                        mList.add(new TitleOptions("修改", "modify", false));
                        mList.add(new TitleOptions("同意", "accept", true));
                    } else if (TextUtils.isEmpty(middleReport.teacherVeivew.status)) {
                        mList.add(new TitleOptions("修改", "modify", false));
                        mList.add(new TitleOptions("同意", "accept", false));
                        middleReport.teacherVeivew = new TeacherVeivew();
                    }
                    // Only the exact strings "true" or "false" change the button; any other value
                    // leaves BtnSureCanClick as it was before.
                    if ("true".equals(middleReport.show_teacher_button)) {
                        BtnSureCanClick = true;
                        Button_Sure.setTextColor(Color.parseColor("#3568ff"));
                    } else if ("false".equals(middleReport.show_teacher_button)) {
                        Button_Sure.setTextColor(Color.parseColor("#503568ff"));
                        BtnSureCanClick = false;
                    }
                } else {
                    mList.add(new TitleOptions("修改", "modify", false));
                    mList.add(new TitleOptions("同意", "accept", false));
                    middleReport.teacherVeivew = new TeacherVeivew();
                    if ("true".equals(middleReport.show_teacher_button)) {
                        BtnSureCanClick = true;
                        Button_Sure.setTextColor(Color.parseColor("#3568ff"));
                    } else if ("false".equals(middleReport.show_teacher_button)) {
                        Button_Sure.setTextColor(Color.parseColor("#503568ff"));
                        BtnSureCanClick = false;
                    }
                }
            } else { // 研究生页面请求
                ImageView_ShesisTitle.setVisibility(View.GONE);
                Linear_Teacher.setVisibility(View.GONE);
                if (middleReport.can_edit != null) {
                    if ("true".equals(middleReport.can_edit.value)) {
                        if ("true".equals(middleReport.show_student_button)) {
                            Button_Sure.setTextColor(Color.parseColor("#3568ff"));
                            BtnSureCanClick = true;
                        } else if ("false".equals(middleReport.show_student_button)) {
                            Button_Sure.setTextColor(Color.parseColor("#503568ff"));
                            BtnSureCanClick = false;
                        }
                    } else if ("false".equals(middleReport.can_edit.value)) {
                        Toast.makeText(this, "" + middleReport.can_edit.msg, Toast.LENGTH_SHORT).show();
                        Button_Sure.setTextColor(Color.parseColor("#503568ff"));
                        BtnSureCanClick = false;
                    }
                }
            }

            // The reject row needs all three: the server flag, the supervisor role and a report
            // that isn't anonymous.
            if ("true".equals(middleReport.show_reject_button) && isTeacher && !isAnonymous) {
                Linear_Reject.setVisibility(View.VISIBLE);
            } else {
                Linear_Reject.setVisibility(View.GONE);
            }
            // The content is made visible only after a successful fill, so a failed load leaves it
            // in whatever state the layout gives it.
            scrollView.setVisibility(View.VISIBLE);
        }
        // Runs last because the file row reads the BtnSureCanClick value set just above.
        setLinear_FileView();

    }

    @Override
    public void onClick(View v) {
        // Taps that come too fast are dropped, so a double tap can't start two screens or two
        // submissions.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.Linear_Title: //题目 的点击 监听
                break;

            // The record screen gets the review list and word limit, and an OK result from it
            // triggers reLoadData.
            case R.id.Relative_ReportRecord:
                Intent ReportRecord = new Intent(MiddleReportActivity.this, OpenReportRecordActivity.class);
                ReportRecord.putExtra("Title", "中期检查记录");
                ReportRecord.putExtra("Status", "MiddleReport");
                ReportRecord.putExtra("ReviewList", (Serializable) middleReport.review_list);
                ReportRecord.putExtra("review_word_limit", middleReport.review_word_limit);
                startActivityForResult(ReportRecord, 1004);
                break;
            // When submitting isn't allowed the tap does nothing. Otherwise the role decides which
            // request is sent.
            case R.id.Button_Sure:
                if (BtnSureCanClick) {
                    if (isTeacher) {
                        saveMiddleOpinion();
                    } else {
                        submitMiddleReport();
                    }
                }
                break;
            case R.id.Linear_File: // 详细文件

                // A supervisor opens the viewer when a file exists, and an editable student with
                // no file opens the picker. An editable student who already has a file does
                // nothing here and uses change/delete instead, while a read-only student can only
                // view.
                if (isTeacher) {
                    if (null != fileUpVo) {
                        Intent mIntent33 = new Intent(this, FileShowActivity.class);
                        mIntent33.putExtra("FilePath", fileUpVo.file_url);
                        mIntent33.putExtra("FileSize", fileUpVo.file_size);
                        mIntent33.putExtra("FileName", "" + fileUpVo.file_raw_name);
                        startActivity(mIntent33);
                    }
                } else {
                    if (BtnSureCanClick) {
                        if (null == fileUpVo) {
                            startActivityForResult(new Intent(this, FindFileActivity.class), RequestCode);
                        }
                    } else {
                        if (null != fileUpVo) {
                            Intent mIntent33 = new Intent(this, FileShowActivity.class);
                            mIntent33.putExtra("FilePath", fileUpVo.file_url);
                            mIntent33.putExtra("FileSize", fileUpVo.file_size);
                            mIntent33.putExtra("FileName", "" + fileUpVo.file_raw_name);
                            startActivity(mIntent33);
                        }
                    }
                }
                break;
            // Opens the option picker on mList, and its answer comes back with Flag
            // "AppraiseResult" and the option code in "Value".
            case R.id.Linear_AppraiseResult: // 评阅结果
                Intent mintent = new Intent(this, TitleFromActivity.class);
                mintent.putExtra("List", (Serializable) mList);
                mintent.putExtra("Status", MiddleReport);
                mintent.putExtra("isShowRight", isTeacher);
                mintent.putExtra("canEdit", BtnSureCanClick);
                mintent.putExtra("Flag", "AppraiseResult");
                mintent.putExtra("Title", "评阅结果");
                startActivityForResult(mintent, RequestCode);
                break;
            case R.id.Linear_Suggestion: // 意见
                // review_word_limit is a JSON object with min and max, for example min 10 and max
                // 500, which gives the hint "请输入意见，10~500字" and length limits 10 and 500.
                JSONObject obj = JSONObject.parseObject(middleReport.review_word_limit);
                Intent intent = new Intent(this, SuggestionActivity.class);
                intent.putExtra("Hint", "请输入意见，" + obj.getIntValue("min") + "~" + obj.getIntValue("max") + "字");
                intent.putExtra("Title", "意见");
                intent.putExtra("isShowRight", isTeacher);
                intent.putExtra("minLength", obj.getIntValue("min"));
                intent.putExtra("maxLength", obj.getIntValue("max"));
                intent.putExtra("isEdit", BtnSureCanClick);
                intent.putExtra("Content", middleReport.teacherVeivew.content);
                intent.putExtra("taskId", "");
                intent.putExtra("Status", MiddleReport);
                intent.putExtra("Flag", "Suggestion");
                intent.putExtra("loginId", login_id);
                // The supervisor's current attachment is passed in so the suggestion screen can
                // return it, changed or not, in its result.
                intent.putExtra("FileUpVo", fileUpVoTeacher);
                startActivityForResult(intent, RequestCode);

                break;
            case R.id.Button_Reject:
                // Marks the pending result as a rejection, so an OK result with no data closes
                // this screen instead of reloading it.
                clickNum = 10;
                Intent mIntent2 = new Intent(this, WriteTextActivity.class);
                mIntent2.putExtra("Hint", "请输入打回意见，2~500字");
                mIntent2.putExtra("Title", "打回意见");
                mIntent2.putExtra("isShowRight", isTeacher ? true : false);
                mIntent2.putExtra("isEdit", true);
                mIntent2.putExtra("Content", "");
                mIntent2.putExtra("taskId", "" + middleReport.middle_report_info.report_id);
                mIntent2.putExtra("Status", MiddleReport);
                mIntent2.putExtra("loginId", login_id);
                mIntent2.putExtra("student_id", student_id);
                mIntent2.putExtra("teacher_id", teacher_id);
                startActivityForResult(mIntent2, RequestCode);
                break;
            case R.id.Tv_FileName:
                if (null != fileUpVo) {
                    Intent mIntent3 = new Intent(this, FileShowActivity.class);
                    mIntent3.putExtra("FilePath", fileUpVo.file_url);
                    mIntent3.putExtra("FileSize", fileUpVo.file_size);
                    mIntent3.putExtra("FileName", "" + fileUpVo.file_raw_name);
                    startActivity(mIntent3);
                }
                break;
            case R.id.Tv_FileName2:
                if (null != fileUpVo) {
                    Intent mIntent4 = new Intent(this, FileShowActivity.class);
                    mIntent4.putExtra("FilePath", fileUpVo.file_url);
                    mIntent4.putExtra("FileSize", fileUpVo.file_size);
                    mIntent4.putExtra("FileName", "" + fileUpVo.file_raw_name);
                    startActivity(mIntent4);
                }
                break;
            case R.id.change_tv:
                // The picked file comes back through onActivityResult, which replaces fileUpVo and
                // saves it as a draft.
                startActivityForResult(new Intent(MiddleReportActivity.this, FindFileActivity.class), RequestCode);
                break;
            case R.id.delete_tv:
                // Clearing the file first makes commitFileDraf send "0", and the redraw then shows
                // the upload state.
                fileUpVo = null;
                commitFileDraf();
                setLinear_FileView();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled reject screen must not leave clickNum at 10, or a later empty OK result
        // would close this screen.
        if (requestCode == RequestCode && resultCode != RESULT_OK) {
            clickNum = -1;
        }
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            reLoadData();
        }
        if (requestCode == RequestCode && resultCode == RESULT_OK) {
            // An OK result with no data either ends a rejection, by passing RESULT_OK up and
            // finishing, or means a child changed the report on the server, so it is reloaded.
            if (data == null) {
                if (10 == clickNum) {
                    clickNum = -1;
                    setResult(RESULT_OK);
                    finish();
                } else {
                    reLoadData();
                }
            } else {
                // For a student, any result with data replaces fileUpVo with its FileUpVo extra,
                // which is null when the extra is absent, and sets newFileUpload. Only a non-null
                // file is saved as a draft.
                if (!isTeacher) {
                    fileUpVo = (FileUpVo) data.getSerializableExtra("FileUpVo");
                    newFileUpload = true;
                    if (null != fileUpVo) {
                        commitFileDraf();
                    }
                }
                setLinear_FileView();
                String flag = data.getStringExtra("Flag");
                // The code is turned back into the labels showData uses: "modify" shows "待修改" and
                // "accept" shows "已评阅".
                if ("AppraiseResult".equals(flag)) {
                    AppraiseResult = data.getStringExtra("Value");

                    if ("modify".equals(AppraiseResult)) {
                        Tv_AppraiseResult.setText("待修改");
                    } else if ("accept".equals(AppraiseResult)) {
                        Tv_AppraiseResult.setText("已评阅");
                    }
                } else if ("Suggestion".equals(flag)) {// 给导师使用
                    Suggestion = data.getStringExtra("Value");
                    suggestionStatus = data.getStringExtra("suggestionStatus");
                    fileUpVoTeacher = (FileUpVo) data.getSerializableExtra("FileUpVo");
                    // The label and teacherVeivew.content change only for a non-empty text, while
                    // Suggestion itself takes the returned value even when it is empty.
                    if (Suggestion != null && !"".equals(Suggestion)) {
                        middleReport.teacherVeivew.content = Suggestion;
                        Tv_Suggestion.setText("已填");
                    }
                }
            }
        }

    }

    /**
     * Same request as loadData but with no progress dialog, and it always looks the report up by
     * student and supervisor, even when the screen was opened with a recordId.
     */
    public void reLoadData() {
        NetApi.Shesis.getMiddleReportDetail(login_id, student_id, teacher_id, new ResponseListener<ResponseVo<MiddleReportVo>>() {
            @Override
            public void onResponse(ResponseVo<MiddleReportVo> response) {
                if (response.isSuccess()) {
                    middleReport = response.getVo();
                    showData(middleReport);
                } else {
                    Toast.makeText(MiddleReportActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Checks every module marked is_required "true" in list order and stops at the first failure
     * with a toast, then asks for confirmation before sending. Modules that aren't required are
     * never checked.
     */
    public void submitMiddleReport() {
        // 必填项检查
        for (int i = 0; i < middleReport.middle_report_info.modules.size(); i++) {
            if ("true".equals(middleReport.middle_report_info.modules.get(i).is_required)) {
                if (StringUtil.isEmpty(middleReport.middle_report_info.modules.get(i).value)) {
                    Toast.makeText(this, "请填写" + middleReport.middle_report_info.modules.get(i).text, Toast.LENGTH_SHORT).show();
                    return;
                }
                //value存在的情况，判断最小输入限制
                if (!StringUtil.isEmpty(middleReport.middle_report_info.modules.get(i).value) && middleReport.middle_report_info.modules.get(i).value.length() < middleReport.middle_report_info.modules.get(i).min_length  && "editor".equals(middleReport.middle_report_info.modules.get(i).type)) {
                    Toast.makeText(this, "请填写" + middleReport.middle_report_info.modules.get(i).text + "," + middleReport.middle_report_info.modules.get(i).min_length + "~" + middleReport.middle_report_info.modules.get(i).max_length + "字", Toast.LENGTH_SHORT).show();
                    return;
                }

                // An editor module whose value still equals its default_content counts as
                // unfilled.
                if ("editor".equals(middleReport.middle_report_info.modules.get(i).type) && ((middleReport.middle_report_info.modules.get(i).default_content!=null && middleReport.middle_report_info.modules.get(i).value!=null && middleReport.middle_report_info.modules.get(i).default_content.equals(middleReport.middle_report_info.modules.get(i).value)) ||
                        StringUtil.isEmpty(middleReport.middle_report_info.modules.get(i).value))) {
                    Toast.makeText(this, "请填写" + middleReport.middle_report_info.modules.get(i).text + "," + middleReport.middle_report_info.modules.get(i).min_length + "~" + middleReport.middle_report_info.modules.get(i).max_length + "字", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        new AlertDialog.Builder(this).setTitle("提醒").setMessage("确认要提交，提交后需等待导师评阅？").setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                // With no student file, file_id is sent as an empty string.
                String file_id = "";
                if (null != fileUpVo) {
                    file_id = fileUpVo.file_id + "";
                }
                if (null == myProgressDialog) {
                    myProgressDialog = new MyProgressDialog(MiddleReportActivity.this);
                    myProgressDialog = MyProgressDialog.createDialog(MiddleReportActivity.this);
                }
                myProgressDialog.setMessage("正在提交数据...");
                myProgressDialog.show();
                // newFileUpload goes out as the text "true" or "false", and a success returns
                // RESULT_OK to the caller and closes this screen.
                NetApi.Shesis.submitMiddleReport(login_id, student_id, middleReport.middle_report_info.report_id + "", middleReport.middle_report_info.paper_title, file_id,newFileUpload+"", new ResponseListener<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        myProgressDialog.dismiss();
                        if (response.isSuccess()) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(MiddleReportActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).create().show();
    }

    /**
     * -1 when idle, and 10 while a reject screen launched from this one is open.
     */
    private int clickNum = -1;

    /**
     * Needs a chosen appraise result first, then a non-empty opinion, each failing with its own
     * toast. The opinion must reach the minimum length from review_word_limit, and no maximum is
     * checked here. "accept" asks for confirmation in a DialogLogin first, while any other result
     * is sent at once with the same arguments.
     */
    public void saveMiddleOpinion() {

        if (null != AppraiseResult && !"".equals(AppraiseResult)) { // 评阅结果
            if (null != Suggestion && !"".equals(Suggestion)) { // 意见

                JSONObject obj = JSONObject.parseObject(middleReport.review_word_limit);
                if (!StringUtil.isEmpty(Suggestion) && Suggestion.length() < obj.getIntValue("min")) {
                    Toast.makeText(this, "请输入意见，" + obj.getIntValue("min") + "~" + obj.getIntValue("max") + "字", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The supervisor's attachment id is sent as a string, or as "" when there is none.
                String file_id = null != fileUpVoTeacher ? fileUpVoTeacher.file_id + "" : "";

                if ("accept".equals(AppraiseResult)) {//是否同意------同意
                    dialogLogin = new DialogLogin(MiddleReportActivity.this, R.style.MessageDialog, "该阶段将结束，不能再修改。\n确定提交?", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int id = v.getId();
                            dialogLogin.dismiss();
                            // Only the dialog's OK button sends the request, and any other button
                            // just closes the dialog.
                            if (id == R.id.btn_ok) {

                                if (null == myProgressDialog) {
                                    myProgressDialog = new MyProgressDialog(MiddleReportActivity.this);
                                    myProgressDialog = MyProgressDialog.createDialog(MiddleReportActivity.this);
                                }
                                myProgressDialog.setMessage("正在提交数据...");
                                myProgressDialog.show();
                                NetApi.Shesis.saveMiddleOpinion(login_id, student_id, middleReport.middle_report_info.report_id + "", teacher_id, Suggestion, AppraiseResult, suggestionStatus, file_id, new ResponseListener<Response>() {
                                    @Override
                                    public void onResponse(Response response) {
                                        myProgressDialog.dismiss();
                                        if (response.isSuccess()) {
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            Toast.makeText(MiddleReportActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                            }

                        }
                    });
                    dialogLogin.show();
                } else {

                    if (null == myProgressDialog) {
                        myProgressDialog = new MyProgressDialog(MiddleReportActivity.this);
                        myProgressDialog = MyProgressDialog.createDialog(MiddleReportActivity.this);
                    }
                    myProgressDialog.setMessage("正在提交数据...");
                    myProgressDialog.show();
                    NetApi.Shesis.saveMiddleOpinion(login_id, student_id, middleReport.middle_report_info.report_id + "", teacher_id, Suggestion, AppraiseResult, suggestionStatus, file_id, new ResponseListener<Response>() {
                        @Override
                        public void onResponse(Response response) {
                            myProgressDialog.dismiss();
                            if (response.isSuccess()) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Toast.makeText(MiddleReportActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

            } else {
                Toast.makeText(MiddleReportActivity.this, "请输入意见", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(MiddleReportActivity.this, "请选择评阅结果", Toast.LENGTH_SHORT).show();
        }
    }

    //保存上传数据
    public void commitFileDraf() {
        String fileStr = "0";
        if (fileUpVo != null) {
            fileStr = fileUpVo.file_id + "";
        }

        NetApi.Shesis.saveMiddleReport(login_id, student_id, "" + middleReport.middle_report_info.report_id, "fileId", fileStr, "true", new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                myProgressDialog.dismiss();
                if (!response.isSuccess()) {
                    Toast.makeText(MiddleReportActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
