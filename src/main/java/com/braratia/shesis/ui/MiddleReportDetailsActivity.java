/*
 * Shows one mid-term check record of a thesis, fetched by record id, and lets a student submit it
 * or a supervising teacher save a review result. init reads the launch extras and the login, wires
 * a module list whose item clicks open a child screen chosen by module type, then calls
 * loadDataByRecord. That call's callback stores the MiddleReportInfo in middleReport and fills the
 * views through showData. Child screens answer through onActivityResult: an empty result triggers
 * reLoadData, and a Flag/Value result updates the review result or suggestion held in fields. The
 * confirm button runs submitMiddleReport or saveMiddleOpinion depending on isTeacher, and both
 * rely on middleReport already being loaded.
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
import com.braratia.shesis.vo.MiddleReportInfo;
import com.braratia.shesis.vo.Modules;
import com.braratia.shesis.vo.TitleOptions;
import com.braratia.shesis.widget.DialogLogin;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The layout is placed inside the parent's content container. init reads the InjectView fields
 * below directly, so they must be bound before it runs.
 */
@InjectLayer(value = R.layout.activity_middle_report_details,parent = R.id.content)
public class MiddleReportDetailsActivity extends ExtraActivity implements View.OnClickListener {
    @InjectView
    private TextView Tv_StageTime; //阶段检查时间
    @InjectView
    private TextView Tv_StudentName; //学生名字
    @InjectView
    private TextView Tv_Profession; //专业
    @InjectView
    private TextView Tv_ShesisTitle; //毕业论文题目
    @InjectView
    private TextView Tv_FourContent;  //研究方向
    @InjectView
    private TextView Tv_FileName;//上传文档说明
    /**
     * Hidden in both branches of the document section of showData.
     */
    @InjectView
    private TextView Tv_hasFile;
    @InjectView
    private ImageView ImageView_ShesisTitle;


    /**
     * Its click acts only while BtnSureCanClick is true.
     */
    @InjectView
    private Button Button_Sure;

    /**
     * Opens the review result chooser with the options held in mList.
     */
    @InjectView
    private LinearLayout Linear_AppraiseResult;

    /**
     * Set only from a returned AppraiseResult value: "modify" and "accept" each have a label, and
     * other values leave the text as it was.
     */
    @InjectView
    private TextView Tv_AppraiseResult;

    @InjectView
    private LinearLayout Linear_Title;
    @InjectView
    private TextView Tv_Status;
    /**
     * Hidden for teachers in showData, left as laid out for students.
     */
    @InjectView
    private TextView Tv_Title_Must;

    /**
     * Opens the file viewer only when the loaded report has a file whose id is above zero.
     */
    @InjectView
    private LinearLayout Linear_File;

    @InjectView
    private LinearLayout Linear_Suggestion;
    /**
     * Switched to the filled label once a non-empty suggestion comes back from a child screen.
     */
    @InjectView
    private TextView Tv_Suggestion;

    @InjectView
    private RelativeLayout Relative_ReportRecord;
    @InjectView
    private TextView Tv_changeTime;
    @InjectView
    private LinearLayout Linear_ReportRecordMain;

    @InjectView
    private LinearLayout Linear_Teacher;

    /**
     * Visible only when the report's is_diversity is exactly the string "true".
     */
    @InjectView
    private LinearLayout linear_isDiversification;

    @InjectView
    private LinearLayout Linear_Four;

    @InjectView
    private ListView listView;
    /**
     * Built in init with isTeacher, and filled with the report's modules by showData.
     */
    private MoudleListAdapter adapter;

    /**
     * Returned together with the suggestion text and forwarded unchanged to saveMiddleOpinion.
     */
    private String suggestionStatus;

    /**
     * Made visible by showData once a report has been shown.
     */
    @InjectView
    private ScrollView scrollView;

    /**
     * One request code shared by every child screen started for a result. onActivityResult ignores
     * results carrying any other code.
     */
    private int RequestCode = 4;

    /**
     * Read from the launch intent, defaulting to false. When set, the student name is replaced by
     * the anonymous label.
     */
    private boolean isAnonymous;
    /**
     * Taken from the login. It picks the confirm button's action, and its negation is sent as
     * isShowRight to the module screens.
     */
    private boolean isTeacher = false;
    /**
     * Gates the confirm button. It is also passed to child screens as their edit flag and picks
     * which editor activity opens.
     */
    private boolean BtnSureCanClick = false;
    private String Suggestion = ""; //意见

    /**
     * Filled from the loaded report in showData and sent with every child screen and request.
     */
    private String student_id;
    private String teacher_id;
    private String login_id;
    private String recordId;

    /**
     * Null until the first successful load. Item clicks, the file row and both submit paths read
     * it, so they need a loaded report.
     */
    private MiddleReportInfo middleReport;

    /**
     * Runs once the views are bound. It sets up the list and listeners before starting the load,
     * so the load callback can hand modules straight to the adapter.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("中期检查");

        Intent intent = getIntent();
        if(intent != null){
            isAnonymous = intent.getBooleanExtra("isAnonymous",false);
            // Stays null if the extra is missing, and is sent as is to both fetch calls.
            recordId = intent.getStringExtra("recordId");
        }
        // Concatenating with "" stores the login id as a string whatever its declared type.
        login_id = "" + App.getInstance().getLoginVO().login_id;
        isTeacher = App.getInstance().getLoginVO().getIsTeacher();

        adapter = new MoudleListAdapter(this,isTeacher);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MoudleListAdapter.OnItemClickListener<Modules>() {
            @Override
            public void clickListener(Modules module) {
                // Dispatches on the module's type string. A type matching none of the branches
                // opens nothing.
                if("textarea".equals(module.type) || "text".equals(module.type)) {
                    Intent intent = new Intent(MiddleReportDetailsActivity.this, WriteTextActivity.class);
                    intent.putExtra("Hint",module.placeholder);
                    intent.putExtra("Title",module.text);
                    // Students see the right-hand action on their own modules, and teachers do
                    // not.
                    intent.putExtra("isShowRight",!isTeacher);
                    intent.putExtra("Status",MiddleReport);
                    intent.putExtra("isEdit",BtnSureCanClick);
                    intent.putExtra("Content",module.value);
                    // The report id is turned into a string by concatenation.
                    intent.putExtra("taskId",""+middleReport.report_id);
                    intent.putExtra("loginId",login_id);
                    intent.putExtra("Modules",module);
                    intent.putExtra("student_id",student_id);
                    startActivityForResult(intent, RequestCode);
                }else if("select".equals(module.type)) {
                    // value_list holds the options as a JSON array, parsed into TitleOptions. The
                    // cast relies on the parsed list being Serializable for the intent extra.
                    List<TitleOptions> list = JSON.parseArray(module.value_list, TitleOptions.class);
                    Intent intent = new Intent(MiddleReportDetailsActivity.this, TitleFromActivity.class);
                    intent.putExtra("List", (Serializable) list);
                    intent.putExtra("Status", MiddleReport);
                    intent.putExtra("canEdit",BtnSureCanClick);
                    intent.putExtra("isShowRight",!isTeacher);
                    intent.putExtra("taskId",""+middleReport.report_id);
                    intent.putExtra("Modules",module);
                    intent.putExtra("loginId",login_id);
                    intent.putExtra("Title",module.text);
                    intent.putExtra("student_id",student_id);
                    startActivityForResult(intent, RequestCode);
                }else if("editor".equals(module.type)) {
                    Intent intent;
                    // An editable report opens the second editor activity, and a read-only one
                    // opens the first.
                    if(BtnSureCanClick){
                        intent = new Intent(MiddleReportDetailsActivity.this, EditorMobileWebViewActivity2.class);
                    }else{
                        intent = new Intent(MiddleReportDetailsActivity.this, EditorMobileWebViewActivity.class);
                    }
                    intent.putExtra("title",module.text);
                    // A null or empty value is sent as "" so the editor always gets a string.
                    intent.putExtra("content", StringUtil.isEmpty(module.value) ? "" : module.value);
                    intent.putExtra("canSliping",false);
                    intent.putExtra("Status",MiddleReport);
                    intent.putExtra("canEdit",BtnSureCanClick);
                    intent.putExtra("isShowRight",!isTeacher);
                    intent.putExtra("taskId",""+middleReport.report_id);
                    intent.putExtra("Modules",module);
                    intent.putExtra("loginId",login_id);
                    intent.putExtra("student_id",student_id);
                    startActivityForResult(intent, RequestCode);
                }else if("checkbox".equals(module.type)) {
                    List<TitleOptions> list = JSON.parseArray(module.value_list, TitleOptions.class);
                    Intent intent = new Intent(MiddleReportDetailsActivity.this, MoreSelectActivity.class);
                    intent.putExtra("List", (Serializable) list);
                    intent.putExtra("Status", MiddleReport);
                    intent.putExtra("canEdit",BtnSureCanClick);
                    intent.putExtra("isShowRight",!isTeacher);
                    intent.putExtra("Title",module.text);
                    intent.putExtra("Modules",module);
                    intent.putExtra("loginId",login_id);
                    intent.putExtra("student_id",student_id);
                    intent.putExtra("taskId",""+middleReport.report_id);
                    startActivityForResult(intent, RequestCode);
                }else if("datetime".equals(module.type)) {
                    Intent intent = new Intent(MiddleReportDetailsActivity.this, ChouceDataTimeActivity.class);
                    intent.putExtra("Status", MiddleReport);
                    intent.putExtra("canEdit",BtnSureCanClick);
                    intent.putExtra("isShowRight",!isTeacher);
                    intent.putExtra("Title",module.text);
                    intent.putExtra("Modules",module);
                    intent.putExtra("loginId",login_id);
                    intent.putExtra("student_id",student_id);
                    intent.putExtra("taskId",""+middleReport.report_id);
                    startActivityForResult(intent, RequestCode);
                }else if("date".equals(module.type)) {
                    Intent intent = new Intent(MiddleReportDetailsActivity.this, ChouceDataTimeActivity.class);
                    intent.putExtra("Status", MiddleReport);
                    intent.putExtra("canEdit",BtnSureCanClick);
                    intent.putExtra("isShowRight",!isTeacher);
                    intent.putExtra("Title",module.text);
                    intent.putExtra("Modules",module);
                    intent.putExtra("loginId",login_id);
                    intent.putExtra("student_id",student_id);
                    intent.putExtra("taskId",""+middleReport.report_id);
                    startActivityForResult(intent, RequestCode);
                }
            }
        });

        // Linear_Suggestion and Relative_ReportRecord are registered too, but onClick has no case
        // for their ids, so taps on them do nothing.
        Linear_AppraiseResult.setOnClickListener(this);
        Linear_Suggestion.setOnClickListener(this);
        Relative_ReportRecord.setOnClickListener(this);
        Linear_Title.setOnClickListener(this);
        Button_Sure.setOnClickListener(this);
        Linear_File.setOnClickListener(this);

        loadDataByRecord();
    }

    /**
     * Created lazily on first use and reused by the load and both submit paths.
     */
    private MyProgressDialog myProgressDialog;
    public void loadDataByRecord(){
        // Only createDialog's result is kept, so one dialog serves every later call.
        if (myProgressDialog == null) {
            new MyProgressDialog(MiddleReportDetailsActivity.this);
            myProgressDialog = MyProgressDialog.createDialog(MiddleReportDetailsActivity.this);
        }
        myProgressDialog.setMessage("数据加载中...");
        myProgressDialog.show();
        // The dialog is dismissed first, whatever the outcome. On failure middleReport keeps its
        // earlier value and only a toast appears.
        NetApi.Shesis.getMiddleDetailByRecordId(login_id, recordId, new ResponseListener<ResponseVo<MiddleReportInfo>>() {
            @Override
            public void onResponse(ResponseVo<MiddleReportInfo> response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    middleReport = response.getVo();
                    showData(middleReport);
                } else {
                    // Prefixing "" turns a null message into the text null rather than failing.
                    Toast.makeText(MiddleReportDetailsActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A null report only raises a toast and leaves every view as it was.
     */
    public void showData(MiddleReportInfo middleReport){
        if(middleReport == null){
            Toast.makeText(MiddleReportDetailsActivity.this,"数据加载错误",Toast.LENGTH_SHORT).show();
            return;
        }
        // The report's own student, passed on to the child screens and sent with its requests.
        student_id = middleReport.student_id + "";
        if(isAnonymous){
            Tv_StudentName.setText("匿名");
        }else{
            Tv_StudentName.setText(middleReport.student_name);
        }

        if("true".equals(middleReport.is_diversity)){
            linear_isDiversification.setVisibility(View.VISIBLE);
        }else {
            linear_isDiversification.setVisibility(View.GONE);
        }

        Tv_Profession.setText(middleReport.profession_name);
        Tv_ShesisTitle.setText(middleReport.paper_title);
        Tv_FourContent.setText(middleReport.research_direction);
        // With begin_time "A" and end_time "B" the label reads "A至B". An empty begin_time clears
        // the label.
        if(!StringUtil.isEmpty(middleReport.begin_time)){
            Tv_StageTime.setText(middleReport.begin_time + "至" + middleReport.end_time);
        }else{
            Tv_StageTime.setText("");
        }

        // Null modules leave the adapter's previous list in place.
        if(middleReport.modules != null){
            adapter.setData(middleReport.modules);
        }

        // The title image is hidden for both roles, and only the must-fill marker depends on the
        // role.
        if(isTeacher){
            Tv_Title_Must.setVisibility(View.GONE);
            ImageView_ShesisTitle.setVisibility(View.GONE);
        }else{
            ImageView_ShesisTitle.setVisibility(View.GONE);
        }
        scrollView.setVisibility(View.VISIBLE);

        //文档
        if(middleReport.file != null &&  middleReport.file.id > 0){
            Tv_FileName.setText(middleReport.file.name);
            Tv_FileName.setVisibility(View.VISIBLE);
            Tv_hasFile.setVisibility(View.GONE);
        }else{
            Tv_FileName.setText("无");
            Tv_hasFile.setVisibility(View.GONE);
        }
    }

    //中期检查阶段的状态值
    private int MiddleReport = 24;

    @Override
    public void onClick(View view) {
        // Taps arriving too quickly after the previous one are dropped before any branch runs.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()){
            case R.id.Button_Sure:
                if(BtnSureCanClick){
                    if(isTeacher){//导师
                        saveMiddleOpinion();
                    }else{
                        submitMiddleReport();
                    }
                }
                break;
            case R.id.Linear_AppraiseResult:{
                Intent intent = new Intent(MiddleReportDetailsActivity.this, TitleFromActivity.class);
                intent.putExtra("List", (Serializable) mList);
                intent.putExtra("Status", MiddleReport);
                // Unlike the module screens, this one gets isTeacher itself as isShowRight, since
                // the reviewer sets the result.
                intent.putExtra("isShowRight",isTeacher);
                intent.putExtra("canEdit",BtnSureCanClick);
                intent.putExtra("Flag","AppraiseResult");
                intent.putExtra("Title","评阅结果");
                startActivityForResult(intent, RequestCode);
                break;
            }
            case R.id.Linear_File:{
                // Repeats showData's file test, so the row opens a viewer exactly when a file name
                // is shown.
                if(middleReport.file != null &&  middleReport.file.id > 0){
                    Intent intent1 = new Intent(this, FileShowActivity.class);
                    intent1.putExtra("FilePath", middleReport.file.url);
                    intent1.putExtra("FileSize", middleReport.file.size);
                    intent1.putExtra("FileName", "" + middleReport.file.name);
                    startActivity(intent1);
                }
                break;
            }
            case R.id.Linear_Title:{
                break;
            }
        }

    }

    /**
     * Null until a child screen returns one. saveMiddleOpinion refuses to send without it.
     */
    private String AppraiseResult;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data means a child screen saved on its own, so the record is fetched
        // again. A result with data carries a Flag/Value pair that is applied locally.
        if(requestCode == RequestCode && resultCode == RESULT_OK) {
            if(data == null){
                reLoadData();
            }else{
                String Flag = data.getStringExtra("Flag");
                if("AppraiseResult".equals(Flag)){
                    AppraiseResult = data.getStringExtra("Value"); //评阅结果
                    // The raw value is stored before the labels are checked, so an unknown value
                    // still reaches saveMiddleOpinion.
                    if("modify".equals(AppraiseResult)){
                        Tv_AppraiseResult.setText("待修改");
                    }else if("accept".equals(AppraiseResult)){
                        Tv_AppraiseResult.setText("已评阅");
                    }
                }else if("Suggestion".equals(Flag)){//评阅意见
                    // Replaced even when empty. Only the label update waits for non-empty text, so
                    // an empty return keeps the old label.
                    Suggestion = data.getStringExtra("Value");
                    suggestionStatus = data.getStringExtra("suggestionStatus");

                    if (Suggestion != null && !"".equals(Suggestion)) {
                        Tv_Suggestion.setText("已填");
                    }
                }
            }
        }
    }

    /**
     * Same fetch as loadDataByRecord but without the progress dialog. On failure the current
     * display and middleReport stay unchanged.
     */
    public void reLoadData(){
        NetApi.Shesis.getMiddleDetailByRecordId(login_id, recordId, new ResponseListener<ResponseVo<MiddleReportInfo>>() {
            @Override
            public void onResponse(ResponseVo<MiddleReportInfo> response) {
                if (response.isSuccess()) {
                    middleReport = response.getVo();
                    showData(middleReport);
                } else {
                    Toast.makeText(MiddleReportDetailsActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //提交中期报告
    public void submitMiddleReport(){
        // Assumes modules is non-null. The first required module that fails stops the submit with
        // a toast naming it, so only one problem is reported at a time.
        for(int i = 0;i < middleReport.modules.size();i++){
            if("true".equals(middleReport.modules.get(i).is_required)){ //必填项
                if(StringUtil.isEmpty(middleReport.modules.get(i).value)){
                    Toast.makeText(MiddleReportDetailsActivity.this,"请填写"+ middleReport.modules.get(i).text,Toast.LENGTH_SHORT).show();
                    return;
                }else if(!StringUtil.isEmpty(middleReport.modules.get(i).value)){
                    // Only editor modules have their length checked. With min_length 100,
                    // max_length 500 and an 80-character value, the toast reads "请填写" plus the
                    // module text, then ",100~500字", and nothing is sent.
                    if(middleReport.modules.get(i).value.length() < middleReport.modules.get(i).min_length && "editor".equals(middleReport.modules.get(i).type)){
                        Toast.makeText(MiddleReportDetailsActivity.this,"请填写"+ middleReport.modules.get(i).text+"," + middleReport.modules.get(i).min_length + "~" + middleReport.modules.get(i).max_length + "字",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        }

        if (myProgressDialog == null) {
            new MyProgressDialog(MiddleReportDetailsActivity.this);
            myProgressDialog = MyProgressDialog.createDialog(MiddleReportDetailsActivity.this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        // Sends the current paper title with a fixed empty string and "false". Success returns
        // RESULT_OK to the caller and closes this screen.
        NetApi.Shesis.submitMiddleReport(login_id, student_id, ""+middleReport.report_id,middleReport.paper_title,"","false",
                new ResponseListener<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        myProgressDialog.dismiss();
                        if (response.isSuccess()) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(MiddleReportDetailsActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private List<TitleOptions> mList = new ArrayList<>(); //评阅结果选项


    private DialogLogin dialogLogin;
    //评阅结果为通过时先确认：该阶段将结束，不能再修改
    public void saveMiddleOpinion(){
        // A review result must have come back from the chooser before anything is sent.
        if(AppraiseResult == null || "".equals(AppraiseResult)) {
            Toast.makeText(MiddleReportDetailsActivity.this, "请选择评阅结果", Toast.LENGTH_SHORT).show();
            return;
        }
        // "modify" needs a suggestion of at least 5 characters. length counts UTF-16 units, so a
        // four-character Chinese text gives 4 and is rejected.
        if ("modify".equals(AppraiseResult)) { //待修改
            if(Suggestion == null || "".equals(Suggestion)) {
                Toast.makeText(MiddleReportDetailsActivity.this, "请输入意见", Toast.LENGTH_SHORT).show();
                return;
            }else if(!StringUtil.isEmpty(Suggestion)){
                if (Suggestion.length() < 5) {
                    Toast.makeText(MiddleReportDetailsActivity.this, "请输入意见，5~500字", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        //accept
        if("accept".equals(AppraiseResult)){
            String info = "该阶段将结束，不能再修改。\n确定提交?";
            dialogLogin = new DialogLogin(MiddleReportDetailsActivity.this, R.style.MessageDialog, info, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = v.getId();
                    dialogLogin.dismiss();
                    if (i == R.id.btn_ok) {
                        if (myProgressDialog == null) {
                            new MyProgressDialog(MiddleReportDetailsActivity.this);
                            myProgressDialog = MyProgressDialog.createDialog(MiddleReportDetailsActivity.this);
                        }
                        myProgressDialog.setMessage("正在提交数据...");
                        myProgressDialog.show();
                        // Same arguments as the direct path below. Only the confirmation step
                        // differs.
                        NetApi.Shesis.saveMiddleOpinion(login_id, student_id, ""+ middleReport.report_id,teacher_id, Suggestion,AppraiseResult, suggestionStatus,"",
                                new ResponseListener<Response>() {
                                    @Override
                                    public void onResponse(Response response) {
                                        myProgressDialog.dismiss();
                                        if (response.isSuccess()) {
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            Toast.makeText(MiddleReportDetailsActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                }
            });
            dialogLogin.show();
        }else{
            if (myProgressDialog == null) {
                new MyProgressDialog(MiddleReportDetailsActivity.this);
                myProgressDialog = MyProgressDialog.createDialog(MiddleReportDetailsActivity.this);
            }
            myProgressDialog.setMessage("正在提交数据...");
            myProgressDialog.show();
            // On success the caller gets RESULT_OK and this screen closes. On failure it stays
            // open with the server message.
            NetApi.Shesis.saveMiddleOpinion(login_id, student_id, ""+ middleReport.report_id,teacher_id, Suggestion,AppraiseResult, suggestionStatus,"",
                    new ResponseListener<Response>() {
                        @Override
                        public void onResponse(Response response) {
                            myProgressDialog.dismiss();
                            if (response.isSuccess()) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Toast.makeText(MiddleReportDetailsActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
