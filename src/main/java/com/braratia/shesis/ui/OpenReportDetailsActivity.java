/*
 * Shows one opening-report record fetched by record id, and lets a student fill in and submit its
 * modules or a teacher choose a review result and opinion and save them. init reads the intent
 * extras and login, wires the module adapter and click listeners, then loadDataByRecordId fetches
 * an OpenReportInfo that ShowData renders. Tapping a module starts an editor screen chosen by the
 * module type, each with the same request code. On return, a result without data triggers
 * reLoadData, while results flagged AppraiseResult or Suggestion only update local fields.
 * Button_Sure routes to commit for students or saveOpinion for teachers, and each finishes with
 * RESULT_OK once the server reports success.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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
import com.braratia.shesis.vo.Modules;
import com.braratia.shesis.vo.OpenReportInfo;
import com.braratia.shesis.vo.Report;
import com.braratia.shesis.vo.TitleOptions;
import com.braratia.shesis.widget.DialogLogin;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 开题报告详情
 */
@InjectLayer(value = R.layout.activity_open_report_details, parent = R.id.content)
public class OpenReportDetailsActivity extends ExtraActivity implements View.OnClickListener {

    @InjectView
    private RelativeLayout Relative_ReportRecord;
    @InjectView
    private Button Button_Sure;
    @InjectView
    private LinearLayout Linear_AppraiseResult, Linear_Suggestion, Linear_Button, Linear_ReportRecordMain, Linear_Teacher, Linear_Title,
            Linear_Four, Linear_File;
    @InjectView
    private TextView Tv_Status, Tv_changeTime, Tv_StageTime, Tv_Profession, Tv_ShesisTitle, Tv_FourContent, Tv_ShesisFrom, Tv_FileName;
    @InjectView
    private ListView listView;
    @InjectView
    private ScrollView scrollView;
    @InjectView
    private TextView Tv_Title_Must;
    @InjectView
    private ImageView ImageView_ShesisTitle;
    @InjectView
    private TextView Tv_StudentName;
    @InjectView
    private TextView Tv_AppraiseResult;
    @InjectView
    private TextView Tv_Suggestion;
    @InjectView
    private TextView Tv_hasFile;
    @InjectView
    private LinearLayout linear_isDiversification;

    /**
     * Set from the response of createReport.
     */
    private Report report;
    /**
     * Gates Button_Sure and is forwarded as the edit flag to the child screens; it starts false,
     * and while false Button_Sure does nothing and child screens receive read-only flags.
     */
    private boolean BtnSureCanClick = false;
    /**
     * Key of the record to fetch, read from the launching intent; it stays null if the extra is
     * absent.
     */
    private String recordId;
    /**
     * student_id is filled from the loaded report; suggestionStatus comes back with the suggestion
     * result; teacher_id and suggestionStatus are passed along with saveOpinion.
     */
    private String student_id, teacher_id, login_id, suggestionStatus;
    /**
     * Passed unchanged as the "Status" extra to every child screen.
     */
    private int Report = 5;
    private MoudleListAdapter adapter;
    /**
     * Null until the first successful load and replaced on each reload; most click handlers
     * dereference it, so they depend on a load having succeeded.
     */
    public OpenReportInfo openReportVo;
    /**
     * Options handed to the review-result screen; onActivityResult marks index 0 for "modify" and
     * index 1 for "accept".
     */
    private List<TitleOptions> mList = new ArrayList<>();

    /**
     * One code shared by every child screen, so onActivityResult tells results apart by the "Flag"
     * extra rather than by request code.
     */
    private int RequestCode = 4;

    /**
     * Read from the login; it decides between the review flow and the submit flow and inverts most
     * "isShowRight" extras.
     */
    private boolean isTeacher = false;

    /**
     * Holds "modify" or "accept" as returned by the review-result screen; it stays null until a
     * choice is made, and saveOpinion rejects that.
     */
    private String AppraiseResult;

    private boolean isAnonymous = false;

    /**
     * Starts empty, so a "modify" review is refused until a suggestion has come back from its
     * screen.
     */
    private String Suggestion = "";

    private DialogLogin dialogLogin;

    private FileUpVo fileUpVo;

    /**
     * Created lazily on first use and then reused by every method that shows progress.
     */
    private MyProgressDialog myProgressDialog;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("开题报告");
        // Without an intent, recordId stays null and isAnonymous false, yet the load below still
        // runs.
        Intent intent = getIntent();
        if (intent != null) {
            recordId = intent.getStringExtra("recordId");
            isAnonymous = intent.getBooleanExtra("isAnonymous", false);
        }
        // Appending "" turns the login id into the string form that every request and child screen
        // receives.
        login_id = App.getInstance().getLoginVO().login_id + "";
        isTeacher = App.getInstance().getLoginVO().getIsTeacher();
        // The adapter is told the role so it can render modules for a teacher or a student.
        adapter = new MoudleListAdapter(this, isTeacher);
        listView.setAdapter(adapter);

        // Dispatches on the module type string; a type that matches none of the branches is
        // ignored.
        adapter.setOnItemClickListener(new MoudleListAdapter.OnItemClickListener<Modules>() {
            @Override
            public void clickListener(Modules modules) {
                if ("textarea".equals(modules.type) || "text".equals(modules.type)) {
                    Intent intent = new Intent(OpenReportDetailsActivity.this, WriteTextActivity.class);
                    intent.putExtra("Hint", modules.placeholder);
                    String Title = modules.text;
                    // For the c10 module, when show_title_en_italic is set, a student gets a note
                    // appended to the title, and both the right-side action and editing are forced
                    // off.
                    if ("c10".equals(modules.interface_parameter_name) && !isTeacher && openReportVo.show_title_en_italic) {
                        Title = Title + "[若需修改，请前往特殊情况申请]";
                    }
                    intent.putExtra("Title", Title);
                    boolean isShowRight = !isTeacher;
                    // Example: student, show_title_en_italic true, BtnSureCanClick true gives
                    // isShowRight false and isEdit false; with show_title_en_italic false both
                    // stay true.
                    if ("c10".equals(modules.interface_parameter_name)) {
                        isShowRight = !openReportVo.show_title_en_italic && !isTeacher;
                    }
                    intent.putExtra("isShowRight", isShowRight);
                    intent.putExtra("Status", Report);
                    boolean isEdit = BtnSureCanClick;
                    if ("c10".equals(modules.interface_parameter_name)) {
                        isEdit = !openReportVo.show_title_en_italic && BtnSureCanClick;
                    }
                    intent.putExtra("isEdit", isEdit);
                    intent.putExtra("Content", modules.value);
                    // begin_report_id is sent as a string; the same conversion recurs for every
                    // child screen below.
                    intent.putExtra("taskId", openReportVo.begin_report_id + "");
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("Modules", modules);
                    intent.putExtra("student_id", student_id);
                    startActivityForResult(intent, RequestCode);
                } else if ("select".equals(modules.type)) {
                    // value_list is a JSON array of options that is parsed into TitleOptions and
                    // passed as a Serializable list extra.
                    List<TitleOptions> List = JSON.parseArray(modules.value_list, TitleOptions.class);
                    Intent intent = new Intent(OpenReportDetailsActivity.this, TitleFromActivity.class);
                    intent.putExtra("List", (Serializable) List);
                    intent.putExtra("Status", Report);

                    intent.putExtra("canEdit", BtnSureCanClick);
                    intent.putExtra("isShowRight", !isTeacher);
                    intent.putExtra("taskId", openReportVo.begin_report_id + "");
                    intent.putExtra("Modules", modules);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("Title", modules.text);
                    intent.putExtra("student_id", student_id);
                    startActivityForResult(intent, RequestCode);
                } else if ("editor".equals(modules.type)) {
                    Intent intent = null;

                    // An editable report opens the second editor activity, and a read-only one
                    // opens the first; both get identical extras.
                    if (BtnSureCanClick) {
                        intent = new Intent(OpenReportDetailsActivity.this, EditorMobileWebViewActivity2.class);
                    } else {
                        intent = new Intent(OpenReportDetailsActivity.this, EditorMobileWebViewActivity.class);
                    }
                    intent.putExtra("title", modules.text);
                    // A null or empty value is sent as "", so the editor never receives a missing
                    // content extra.
                    intent.putExtra("content", StringUtil.isEmpty(modules.value) ? "" : modules.value);
                    intent.putExtra("canSliping", false);
                    intent.putExtra("Status", Report);
                    intent.putExtra("canEdit", BtnSureCanClick);
                    intent.putExtra("isShowRight", !isTeacher);
                    intent.putExtra("taskId", openReportVo.begin_report_id + "");
                    intent.putExtra("Modules", modules);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("student_id", student_id);


                    startActivityForResult(intent, RequestCode);

                } else if ("checkbox".equals(modules.type)) {
                    List<TitleOptions> List = JSON.parseArray(modules.value_list, TitleOptions.class);
                    Intent intent = new Intent(OpenReportDetailsActivity.this, MoreSelectActivity.class);
                    intent.putExtra("List", (Serializable) List);
                    intent.putExtra("Status", Report);

                    intent.putExtra("canEdit", BtnSureCanClick);
                    intent.putExtra("isShowRight", !isTeacher);
                    intent.putExtra("Title", modules.text);
                    intent.putExtra("Modules", modules);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("student_id", student_id);
                    intent.putExtra("taskId", openReportVo.begin_report_id + "");
                    startActivityForResult(intent, RequestCode);
                } else if ("datetime".equals(modules.type)) { //文档日期选择
                    Intent intent = new Intent(OpenReportDetailsActivity.this, ChouceDataTimeActivity.class);
                    intent.putExtra("Status", Report);
                    intent.putExtra("canEdit", BtnSureCanClick);
                    intent.putExtra("isShowRight", !isTeacher);
                    intent.putExtra("Title", modules.text);
                    intent.putExtra("Modules", modules);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("student_id", student_id);
                    intent.putExtra("taskId", openReportVo.begin_report_id + "");
                    startActivityForResult(intent, RequestCode);
                } else if ("date".equals(modules.type)) {     //日期选择
                    Intent intent = new Intent(OpenReportDetailsActivity.this, ChouceDataTimeActivity.class);
                    intent.putExtra("Status", Report);
                    intent.putExtra("canEdit", BtnSureCanClick);
                    intent.putExtra("isShowRight", !isTeacher);
                    intent.putExtra("Title", modules.text);
                    intent.putExtra("Modules", modules);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("student_id", student_id);
                    intent.putExtra("taskId", openReportVo.begin_report_id + "");
                    startActivityForResult(intent, RequestCode);
                }
            }
        });

        // Listeners are attached before loading starts, so taps that arrive before the data does
        // reach onClick while openReportVo is still null.
        Relative_ReportRecord.setOnClickListener(this);
        Linear_AppraiseResult.setOnClickListener(this);
        Linear_Suggestion.setOnClickListener(this);
        Linear_Title.setOnClickListener(this);
        Button_Sure.setOnClickListener(this);
        Linear_File.setOnClickListener(this);
        // Fetches the record and fills the views when the response arrives.
        loadDataByRecordId();
    }

    @Override
    public void onClick(View view) {
        // Taps arriving in quick succession are dropped before any branch runs.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.Button_Sure:
                // Nothing happens unless submitting is enabled; the role then picks between saving
                // a review and submitting the report.
                if (BtnSureCanClick) {
                    if (isTeacher) {
                        saveOpinion();
                    } else {
                        commit();
                    }
                }
                break;
            case R.id.Linear_Title:
                // Teachers cannot edit the title, so this branch is empty for them.
                if (isTeacher) {
                } else {
                    // can_edit_title is a string flag, so only the exact text "true" opens the
                    // title editor.
                    if ("true".equals(openReportVo.can_edit_title)) {
                        Intent intent = new Intent(this, WriteTextActivity.class);
                        intent.putExtra("Hint", "请输入论文题目，2~200字");
                        intent.putExtra("Title", "论文题目");
                        intent.putExtra("isShowRight", !isTeacher);
                        intent.putExtra("isEdit", BtnSureCanClick);
                        intent.putExtra("Content", openReportVo.paper_title + "");
                        intent.putExtra("taskId", openReportVo.begin_report_id + "");
                        intent.putExtra("loginId", login_id);
                        intent.putExtra("Status", Report);
                        startActivityForResult(intent, RequestCode);
                    }
                }
                break;
            case R.id.Linear_AppraiseResult:
                // The review-result screen gets the local option list and Flag "AppraiseResult",
                // which onActivityResult uses to route the returned value; unlike the module
                // screens, isShowRight here is true for teachers.
                Intent intent = new Intent(this, TitleFromActivity.class);
                intent.putExtra("List", (Serializable) mList);
                intent.putExtra("Status", Report);

                intent.putExtra("isShowRight", isTeacher);
                intent.putExtra("canEdit", BtnSureCanClick);
                intent.putExtra("Flag", "AppraiseResult");
                intent.putExtra("Title", "评阅结果");
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Linear_File:
                // An attachment counts as present only when the file object exists and its id is
                // positive; it opens without expecting a result.
                if (openReportVo.file != null && openReportVo.file.id > 0) {
                    intent = new Intent(this, FileShowActivity.class);
                    intent.putExtra("FilePath", openReportVo.file.url);
                    intent.putExtra("FileSize", openReportVo.file.size);
                    intent.putExtra("FileName", openReportVo.file.name + "");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    //提交申请信息
    public void commit() {
        // The title is mandatory only when the report allows title editing.
        if (openReportVo != null && "true".equals(openReportVo.can_edit_title) && StringUtil.isEmpty(openReportVo.paper_title)) {
            Toast.makeText(this, "请填写论文题目", Toast.LENGTH_SHORT).show();
            return;
        }

        // Checks required modules in order and stops at the first failure. An empty value fails
        // for any type; a minimum length applies only to editor modules.
        for (int i = 0; i < openReportVo.modules.size(); i++) {
            if ("true".equals(openReportVo.modules.get(i).is_required)) {
                if (StringUtil.isEmpty(openReportVo.modules.get(i).value)) {
                    Toast.makeText(this, "请填写" + openReportVo.modules.get(i).text, Toast.LENGTH_SHORT).show();
                    return;
                } else if (!StringUtil.isEmpty(openReportVo.modules.get(i).value)
                        && openReportVo.modules.get(i).value.length() < openReportVo.modules.get(i).min_length
                        && "editor".equals(openReportVo.modules.get(i).type)) {


                    // Example: a required editor module with min_length 100, max_length 2000 and a
                    // 40-character value shows "请填写<text>,100~2000字" and aborts.
                    Toast.makeText(this, "请填写" + openReportVo.modules.get(i).text + "," + openReportVo.modules.get(i).min_length + "~" + openReportVo.modules.get(i).max_length + "字", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        // The progress dialog is built once and reused; the same pattern repeats in the other
        // request methods.
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();

        // Sends the report id and current paper title with fixed "" and "false" arguments.
        NetApi.Shesis.submitBeginReport(login_id, student_id, openReportVo.begin_report_id + "", openReportVo.paper_title, "", "false", new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                myProgressDialog.dismiss();
                // On success the caller receives RESULT_OK and this screen closes; on failure the
                // server message is shown and the screen stays open for another attempt.
                if (response.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(OpenReportDetailsActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    //保存评阅信息
    public void saveOpinion() {
        // A review result must be chosen first; both null and "" are rejected.
        if (AppraiseResult == null || "".equals(AppraiseResult)) {
            Toast.makeText(this, "请选择评阅结果", Toast.LENGTH_SHORT).show();
            return;
        }

        // A "modify" review needs a suggestion of at least 5 characters; for example "ok" has 2,
        // so it shows the 5~500 message. The upper bound is not checked here.
        if ("modify".equals(AppraiseResult)) {  //待修改
            if (Suggestion == null || "".equals(Suggestion)) {
                Toast.makeText(this, "请输入意见", Toast.LENGTH_SHORT).show();
                return;
            } else if (!StringUtil.isEmpty(Suggestion) && Suggestion.length() < 5) {
                Toast.makeText(this, "请输入意见，5~500字", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // "accept" ends the stage, so the request waits for confirmation in a dialog.
        if ("accept".equals(AppraiseResult)) {
            dialogLogin = new DialogLogin(this, R.style.MessageDialog, "该阶段将结束，不能再修改。\n确定提交?", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // The dialog closes on any button, but only btn_ok sends the request.
                    dialogLogin.dismiss();
                    switch (id) {
                        case R.id.btn_ok:
                            if (myProgressDialog == null) {
                                new MyProgressDialog(OpenReportDetailsActivity.this);
                                myProgressDialog = MyProgressDialog.createDialog(OpenReportDetailsActivity.this);
                            }
                            myProgressDialog.setMessage("正在提交数据...");
                            myProgressDialog.show();
                            NetApi.Shesis.saveOpinion(login_id, teacher_id, student_id, openReportVo.begin_report_id + "",
                                    AppraiseResult, Suggestion, suggestionStatus, "", new ResponseListener<Response>() {
                                @Override
                                public void onResponse(Response response) {
                                    myProgressDialog.dismiss();
                                    if (response.isSuccess()) {
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        Toast.makeText(OpenReportDetailsActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            });
            dialogLogin.show();
        } else {
            // Any result other than "accept" is sent straight away, with the same arguments as the
            // confirmed path.
            if (myProgressDialog == null) {
                new MyProgressDialog(this);
                myProgressDialog = MyProgressDialog.createDialog(this);
            }
            myProgressDialog.setMessage("正在提交数据...");
            myProgressDialog.show();

            NetApi.Shesis.saveOpinion(login_id, teacher_id, student_id, openReportVo.begin_report_id + "",
                    AppraiseResult, Suggestion, suggestionStatus, "", new ResponseListener<Response>() {
                @Override
                public void onResponse(Response response) {
                    myProgressDialog.dismiss();
                    if (response.isSuccess()) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(OpenReportDetailsActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the shared request code with RESULT_OK are handled; cancelled child
        // screens change nothing.
        if (requestCode == RequestCode) {
            if (resultCode == RESULT_OK) {

                // A child screen that returns no data is treated as having saved on the server, so
                // the whole record is fetched again.
                if (data == null) {
                    reLoadData();
                } else {
                    String Flag = data.getStringExtra("Flag");
                    if ("AppraiseResult".equals(Flag)) {
                        String result = data.getStringExtra("Value");
                        AppraiseResult = result;

                        // The label and option mark follow the returned value; any other value
                        // updates AppraiseResult but leaves the label unchanged.
                        if ("modify".equals(AppraiseResult)) {  //待修改
                            Tv_AppraiseResult.setText("待修改");
                            mList.get(0).check = true;
                        } else if ("accept".equals(AppraiseResult)) {
                            Tv_AppraiseResult.setText("已评阅");
                            mList.get(1).check = true;
                        }

                    } else if ("Suggestion".equals(Flag)) {
                        Suggestion = data.getStringExtra("Value");
                        suggestionStatus = data.getStringExtra("suggestionStatus");
                        // The label changes only for a non-empty suggestion, while Suggestion and
                        // suggestionStatus are overwritten either way.
                        if (Suggestion != null && !"".equals(Suggestion)) {
                            Tv_Suggestion.setText("已填");
                        }
                    }
                }
            }
        }
    }

    /**
     * Same request as loadDataByRecordId but without a progress dialog, so a refresh after editing
     * happens in the background.
     */
    public void reLoadData() {
        NetApi.Shesis.getOpenDetailByRecordId(login_id, recordId, new ResponseListener<ResponseVo<OpenReportInfo>>() {
            @Override
            public void onResponse(ResponseVo<OpenReportInfo> vo) {
                if (vo.isSuccess()) {
                    openReportVo = vo.getVo();
                    ShowData(openReportVo);
                } else {
                    Toast.makeText(OpenReportDetailsActivity.this, vo.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Initial load, shown behind a progress dialog that is dismissed whatever the outcome.
     */
    public void loadDataByRecordId() {
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        NetApi.Shesis.getOpenDetailByRecordId(login_id, recordId, new ResponseListener<ResponseVo<OpenReportInfo>>() {
            @Override
            public void onResponse(ResponseVo<OpenReportInfo> vo) {
                myProgressDialog.dismiss();
                if (vo.isSuccess()) {
                    openReportVo = vo.getVo();
                    ShowData(openReportVo);
                } else {
                    Toast.makeText(OpenReportDetailsActivity.this, vo.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    public void ShowData(OpenReportInfo info) {
        // Checks the field rather than the parameter; both callers assign the field to the
        // response value just before the call, so the two refer to the same object.
        if (openReportVo == null) {
            Toast.makeText(this, "数据加载错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // The option list is emptied on every render, so review options never accumulate across
        // reloads.
        mList.clear();
        // The report's own student, passed on to the child screens and sent with its requests.
        student_id = openReportVo.student_id + "";

        if (isAnonymous) {
            Tv_StudentName.setText("匿名");
        } else {
            Tv_StudentName.setText(openReportVo.student_name);
        }

        // is_diversity is a string flag; only "true" shows its section, and every other value
        // hides it.
        if ("true".equals(info.is_diversity)) {
            linear_isDiversification.setVisibility(View.VISIBLE);
        } else {
            linear_isDiversification.setVisibility(View.GONE);
        }


        // The stage range is shown only when a start time exists; end_time is appended as it is.
        if (!StringUtil.isEmpty(openReportVo.begin_time)) {
            Tv_StageTime.setText(openReportVo.begin_time + "至" + openReportVo.end_time);
        } else {
            Tv_StageTime.setText("");
        }
        Tv_Profession.setText(openReportVo.profession_name);
        Tv_ShesisTitle.setText(openReportVo.paper_title);

        Tv_FourContent.setText(openReportVo.research_direction);
        // A null or empty title source is shown as "无".
        if (openReportVo.title_source != null && !"".equals(openReportVo.title_source)) {
            Tv_ShesisFrom.setText(openReportVo.title_source);
        } else {
            Tv_ShesisFrom.setText("无");
        }


        // A null module list leaves the adapter holding whatever it showed before.
        if (openReportVo.modules != null) {
            adapter.setData(openReportVo.modules);
        }


        // Teachers never see the required mark or the title edit icon. Students see the icon only
        // when title editing is allowed, and their two review rows show a fixed label instead of a
        // value.
        if (isTeacher) {
            Tv_Title_Must.setVisibility(View.GONE);
            ImageView_ShesisTitle.setVisibility(View.GONE);
        } else {
            if (("true").equals(openReportVo.can_edit_title)) {
                ImageView_ShesisTitle.setVisibility(View.VISIBLE);
            } else {
                ImageView_ShesisTitle.setVisibility(View.GONE);
            }
            Tv_AppraiseResult.setText("查看");
            Tv_Suggestion.setText("查看");
        }

        // The content is revealed only after a successful render, so a failed load keeps it in its
        // layout state.
        scrollView.setVisibility(View.VISIBLE);

        // The attachment name is shown only for a positive file id; otherwise the row reads "无".
        if (openReportVo.file != null && openReportVo.file.id > 0) {
            Tv_FileName.setText(openReportVo.file.name);
            Tv_FileName.setVisibility(View.VISIBLE);
            Tv_hasFile.setVisibility(View.GONE);
        } else {
            Tv_FileName.setText("无");
            Tv_hasFile.setVisibility(View.GONE);
        }
    }


    /**
     * Requests a new report for the current student_id; on success the result is stored in report
     * and showView runs, and on failure the server message is shown.
     */
    public void createReport() {
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("报告创建中...");
        myProgressDialog.show();

        NetApi.Shesis.createReprtDetial(login_id, student_id, new ResponseListener<ResponseVo<Report>>() {
            @Override
            public void onResponse(ResponseVo<Report> vo) {
                myProgressDialog.dismiss();
                if (vo.isSuccess()) {
                    report = vo.getVo();
                    showView();
                } else {
                    Toast.makeText(OpenReportDetailsActivity.this, vo.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void showView() {

    }
}
