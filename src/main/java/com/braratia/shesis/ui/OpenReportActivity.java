/*
 * Shows one student's opening report and lets either the student fill it in and submit it, or a
 * teacher assess it, depending on the logged-in role. loadData fetches an OpenReportVo through
 * NetApi.Shesis.openReprtDetial and ShowData copies it into the views, the dynamic module list and
 * the shared fields (fileUpVo, mList, AppraiseResult, Suggestion, BtnSureCanClick). Taps open
 * child screens with startActivityForResult, and onActivityResult either reloads the page or folds
 * the returned values into those fields. Students send the report through commit, while teachers
 * send a result and opinion through saveOpinion. The attachment is saved as a draft through
 * commitFileDraf. Most click handlers read openReportVo, so they rely on ShowData having run after
 * a successful load.
 */
package com.braratia.shesis.ui;

import android.app.Activity;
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
import com.braratia.shesis.vo.Modules;
import com.braratia.shesis.vo.OpenReportVo;
import com.braratia.shesis.vo.Report;
import com.braratia.shesis.vo.TeacherVeivew;
import com.braratia.shesis.vo.TitleOptions;
import com.braratia.shesis.widget.DialogLogin;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One activity serves both roles. The isTeacher flag read in init decides which views are shown,
 * whether a tap opens an editor or a viewer, and which submit call Button_Sure triggers.
 */
@InjectLayer(value = R.layout.activity_open_report,parent = R.id.content)
public class OpenReportActivity extends ExtraActivity implements View.OnClickListener{ //毕业设计开题页面
    /**
     * Every child screen opened for editing uses this same request code, except the record screen,
     * which uses 1004. onActivityResult therefore tells results apart only by the returned Flag
     * extra, by whether data is present, and by clickNum.
     */
    private int RequestCode=4;
    private String student_id;//学生id
    private String login_id;//登录id
    @InjectView
    private ScrollView scrollView;//主scrollView容器
    @InjectView
    private RelativeLayout Relative_ReportRecord;//开题报告记录
    @InjectView
    private TextView Tv_Status;//状态
    @InjectView
    private TextView Tv_changeTime;//跟随的修改时间
    @InjectView
    private TextView Tv_StageTime;//阶段时间
    @InjectView
    private TextView Tv_StudentName;//学生姓名
    @InjectView
    private TextView Tv_Profession;//专业
    @InjectView
    private ImageView ImageView_ShesisTitle;//论文题目是否可以修改的选择框
    @InjectView
    private TextView Tv_ShesisTitle;//论文题目
    @InjectView
    private LinearLayout linear_isDiversification;//可以修改的
    @InjectView
    private TextView Tv_Title_Must;//题目是否是必填，必填显示“*”
    @InjectView
    private LinearLayout Linear_Title;//论文题目主布局，可以修改论文题目
    @InjectView
    private TextView Tv_FourContent;//四大方向内容
    @InjectView
    private TextView Tv_ShesisFrom;//论文选题来源
    @InjectView
    private LinearLayout Linear_File;//文件
    @InjectView
    private TextView Tv_hasFile;//已有文件或者是上传
    @InjectView
    private ImageView right_imgsss;//右箭头
    @InjectView
    private LinearLayout file_delete_and_change;//删除和修改文件
    @InjectView
    private TextView delete_tv;//删除文件
    @InjectView
    private TextView change_tv;//修改文件
    @InjectView
    private TextView Tv_FileName;//文件名称
    @InjectView
    private ListView listView;//动态化渲染
    @InjectView
    private LinearLayout Linear_Teacher;//评阅老师显示的内容
    @InjectView
    private LinearLayout Linear_AppraiseResult;//点击下拉评阅的整套布局
    @InjectView
    private TextView Tv_AppraiseResult;//评阅结果
    @InjectView
    private LinearLayout linear_file_main;//文件上传显示
    @InjectView
    private TextView Tv_FileName2;//文件名称
    /**
     * Holds the student's attachment. ShowData builds it from the server file, a file picked in
     * FindFileActivity replaces it, and delete_tv clears it. Its file_id is what commitFileDraf
     * and commit send.
     */
    private FileUpVo fileUpVo;//学生上传的文件信息
    /**
     * Holds the teacher's attachment. It comes from the file inside the parsed teacher opinion, or
     * from SuggestionActivity's result. It is handed back to SuggestionActivity, and saveOpinion
     * sends its id, or "" when it is null.
     */
    private FileUpVo fileUpVoTeacher;//老师上传的文件信息

    @InjectView
    private LinearLayout Linear_Suggestion;//点击填写意见
    @InjectView
    private TextView Tv_Suggestion;//点击填写意见的布局--已填，去填---查看

    @InjectView
    private LinearLayout Linear_Button;//按钮布局
    @InjectView
    private LinearLayout Linear_Reject;//驳回的那一个
    @InjectView
    private LinearLayout report_status_name_ll;//关于报告状态的展示
    @InjectView
    private LinearLayout Linear_ReportRecordMain;//整个主要记录
    @InjectView
    private TextView report_status_name_tv;//报告状态
    @InjectView
    private Button Button_Reject;//驳回按钮
    @InjectView
    private Button Button_Sure;//确认提交按钮
    @InjectView
    private LinearLayout hint_message_ll;
    @InjectView
    private TextView hint_message_tv;
    @InjectView
    private LinearLayout Linear_Four;//四大方向整套主要规则方向
    private MoudleListAdapter adapter;
    /**
     * Set only from SuggestionActivity's result and passed unchanged to saveOpinion. It stays null
     * if the teacher never opens that screen during this visit.
     */
    private String suggestionStatus;

    private boolean isTeacher=false;//是否是老师
    /**
     * Decides whether the current user may still edit or submit. ShowData sets it from
     * show_teacher_button, show_student_button or can_edit, and it is false until then. Child
     * screens receive it as their edit flag, and setLinear_FileView uses it to pick the file-row
     * layout. If the server flag is neither "true" nor "false", the previous value is kept.
     */
    private boolean BtnSureCanClick=false;//是否可以点击确认按钮
    private boolean isAnonymous=false;//是否是匿名
    private MyProgressDialog myProgressDialog;  //全局对话框
    private OpenReportVo openReportVo;
    /**
     * Set to 10 only when the reject screen is opened. onActivityResult reads it before resetting
     * it to -1, so that a RESULT_OK without data from that screen closes this page instead of
     * reloading it.
     */
    private int clickNum=-1;
    /**
     * Sent as the "Status" extra to most child screens. Despite the name, it is a plain int and
     * not the Report object held in the report field.
     */
    private int Report=5;

    /**
     * Holds "modify", "accept", or ""/null when nothing is chosen. It comes from the server status
     * in ShowData or from the TitleFromActivity result, and saveOpinion refuses to send while it
     * is empty.
     */
    private String AppraiseResult;//评阅结果
    /**
     * Starts as "" so the empty check in saveOpinion works. It is filled from the saved teacher
     * opinion content or from SuggestionActivity's "Value" extra.
     */
    private String Suggestion = "";//提交的意见
    private String teacher_id;//老师id
    /**
     * Starts false and is set to true when a student receives result data back. It is sent to
     * submitBeginReport as the string "true" or "false".
     */
    private boolean newFileUpload= false;//是否选择了新的文件

    private Report report;
    private DialogLogin dialogLogin;

    /**
     * For teachers it holds exactly two options after ShowData: index 0 is "modify" and index 1 is
     * "accept". onActivityResult toggles their check flags by these fixed indexes. For students
     * the list stays empty.
     */
    private List<TitleOptions> mList=new ArrayList<>();//单双项选择对话框

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor( this );
        setTitle("开题报告");
        Intent intent=getIntent();
        if(intent !=null){
            student_id=intent.getStringExtra("student_id");
            teacher_id=intent.getStringExtra("teacher_id");
            isAnonymous=intent.getBooleanExtra("isAnonymous",false);
        }
        // Concatenating with "" turns the login id into a String, whatever its declared type,
        // because every request below takes it as a String.
        login_id = App.getInstance().getLoginVO().login_id + "";
        isTeacher=App.getInstance().getLoginVO().getIsTeacher();
        // The adapter is built with the role flag, and its rows are filled later by ShowData
        // through setData.
        adapter = new MoudleListAdapter(this, isTeacher);
        listView.setAdapter(adapter);
        // Opens a different child screen depending on the module's type string, and silently
        // ignores any other type. Every branch reads openReportVo.begin_report_info, so a tap
        // before the first successful load would have no data to pass.
        adapter.setOnItemClickListener(new MoudleListAdapter.OnItemClickListener<Modules>() {
            @Override
            public void clickListener(Modules moudletData) {
                if("textarea".equals(moudletData.type)||"text".equals(moudletData.type)){
                    Intent intent=new Intent(OpenReportActivity.this,WriteTextActivity.class);
                    intent.putExtra("Hint",moudletData.placeholder);
                    // Only the "c10" module gets special wording. When a student opens it and
                    // show_title_en_italic is true, a note is appended to the title telling them
                    // to use the special-case application. Teachers, and every other module, see
                    // the plain text.
                    intent.putExtra("Title",("c10".equals(moudletData.interface_parameter_name)&&!isTeacher)?(openReportVo.begin_report_info.show_title_en_italic?(moudletData.text+"[若需修改，请前往特殊情况申请]"):moudletData.text):moudletData.text);
                    // For "c10" the right-hand action is hidden when show_title_en_italic is true
                    // or the user is a teacher. For every other module it is shown only to
                    // students. For example, a student opening "c10" with the flag false gets
                    // true.
                    intent.putExtra("isShowRight",("c10".equals(moudletData.interface_parameter_name))?(openReportVo.begin_report_info.show_title_en_italic?false:isTeacher?false:true):!isTeacher);
                    intent.putExtra("Status",Report);
                    // "c10" is never editable while show_title_en_italic is true. Every other case
                    // follows BtnSureCanClick.
                    intent.putExtra("isEdit",("c10".equals(moudletData.interface_parameter_name)&&openReportVo.begin_report_info.show_title_en_italic)?false:BtnSureCanClick);
                    intent.putExtra("Content",moudletData.value);
                    intent.putExtra("taskId",""+openReportVo.begin_report_info.begin_report_id);
                    intent.putExtra("loginId",login_id);
                    intent.putExtra("Modules",moudletData);
                    intent.putExtra("student_id",student_id);
                    startActivityForResult(intent,RequestCode);
                }else if("select".equals(moudletData.type)){//单项选择
                    // value_list holds the options as a JSON array string. It is parsed into
                    // TitleOptions here and passed on as a Serializable extra.
                    List<TitleOptions> list= JSON.parseArray(moudletData.value_list,TitleOptions.class);
                    Intent intent=new Intent(OpenReportActivity.this,TitleFromActivity.class);
                    intent.putExtra("List",(Serializable) list);
                    intent.putExtra("Status",Report);
                    intent.putExtra("canEdit",BtnSureCanClick);
                    intent.putExtra("isShowRight",isTeacher?false:true);
                    intent.putExtra("taskId",""+openReportVo.begin_report_info.begin_report_id);
                    intent.putExtra("Modules",moudletData);
                    intent.putExtra("loginId",login_id);
                    intent.putExtra("Title",moudletData.text);
                    intent.putExtra("student_id",student_id);
                    startActivityForResult(intent,RequestCode);
                }else if("editor".equals(moudletData.type)){//富文本编辑
                    // An editable report opens EditorMobileWebViewActivity2; otherwise the
                    // read-only EditorMobileWebViewActivity opens. An empty or null value is sent
                    // as "".
                    Intent intent=null;
                    if(BtnSureCanClick){
                        intent=new Intent(OpenReportActivity.this, com.braratia.shesis.ui.EditorMobileWebViewActivity2.class);
                    }else{
                        intent=new Intent(OpenReportActivity.this, com.braratia.shesis.ui.EditorMobileWebViewActivity.class);
                    }
                    intent.putExtra("title",moudletData.text);
                    intent.putExtra("content", StringUtil.isEmpty(moudletData.value)?"":moudletData.value);
                    intent.putExtra("canSliping",false);
                    intent.putExtra("Status",Report);
                    intent.putExtra("canEdit",BtnSureCanClick);
                    intent.putExtra("isShowRight",isTeacher?false:true);
                    intent.putExtra("taskId",""+openReportVo.begin_report_info.begin_report_id);
                    intent.putExtra("Modules",moudletData);
                    intent.putExtra("loginId",login_id);
                    intent.putExtra("student_id",student_id);
                    startActivityForResult(intent,RequestCode);
                }else if("checkbox".equals(moudletData.type)){//复选实现方式
                    List<TitleOptions> list= JSON.parseArray(moudletData.value_list,TitleOptions.class);
                    Intent intent=new Intent(OpenReportActivity.this,MoreSelectActivity.class);
                    intent.putExtra("List",(Serializable) list);
                    intent.putExtra("Status",Report);
                    intent.putExtra("canEdit",BtnSureCanClick);
                    intent.putExtra("isShowRight",isTeacher?false:true);
                    intent.putExtra("Title",moudletData.text);
                    intent.putExtra("Modules",moudletData);
                    intent.putExtra("loginId",login_id);
                    intent.putExtra("student_id",student_id);
                    intent.putExtra("taskId",""+openReportVo.begin_report_info.begin_report_id);
                    startActivityForResult(intent,RequestCode);
                }else if("datetime".equals(moudletData.type)){//时间
                    Intent intent=new Intent(OpenReportActivity.this,ChouceDataTimeActivity.class);
                    intent.putExtra("Status",Report);
                    intent.putExtra("canEdit",BtnSureCanClick);
                    intent.putExtra("isShowRight",isTeacher?false:true);
                    intent.putExtra("Title",moudletData.text);
                    intent.putExtra("Modules",moudletData);
                    intent.putExtra("loginId",login_id);
                    intent.putExtra("student_id",student_id);
                    intent.putExtra("taskId",""+openReportVo.begin_report_info.begin_report_id);
                    startActivityForResult(intent,RequestCode);
                }else if("date".equals(moudletData.type)){//日期
                    Intent intent=new Intent(OpenReportActivity.this,ChouceDataTimeActivity.class);
                    intent.putExtra("Status",Report);
                    intent.putExtra("canEdit",BtnSureCanClick);
                    intent.putExtra("isShowRight",isTeacher?false:true);
                    intent.putExtra("Title",moudletData.text);
                    intent.putExtra("Modules",moudletData);
                    intent.putExtra("loginId",login_id);
                    intent.putExtra("student_id",student_id);
                    intent.putExtra("taskId",""+openReportVo.begin_report_info.begin_report_id);
                    startActivityForResult(intent,RequestCode);
                }
            }
        });

        // Every fixed view below is handled by the shared onClick switch, keyed on the view id.
        Relative_ReportRecord.setOnClickListener( this );

        Linear_AppraiseResult.setOnClickListener(this);
        Linear_Suggestion.setOnClickListener(this);

        Button_Sure.setOnClickListener(this);
        Button_Reject.setOnClickListener(this);

        Linear_File.setOnClickListener(this);//文件上传，切记只能上传一个

        delete_tv.setOnClickListener(this);
        change_tv.setOnClickListener(this);
        Tv_FileName.setOnClickListener(this);
        Tv_FileName2.setOnClickListener(this);
        // Started last, so all listeners exist before ShowData can fill and show the page.
        loadData();//调用网络请求，获取数据
    }

    @Override
    public void onClick(View v) {
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch(v.getId()){
            case R.id.Tv_FileName2:
            case R.id.Tv_FileName:
                // Both name views open the student's file from fileUpVo, never the teacher's file.
                // When there is no file, the tap does nothing.
                if(fileUpVo==null){
                    //不做任何操作
                }else{//查看文件
                    Intent intent=new Intent(OpenReportActivity.this,FileShowActivity.class);
                    intent.putExtra("FilePath",fileUpVo.file_url);
                    intent.putExtra("FileSize",fileUpVo.file_size);
                    intent.putExtra("FileName",""+fileUpVo.file_raw_name);
                    startActivity(intent);
                }
                break;
            // Picks a replacement file. The chosen file comes back through onActivityResult as the
            // FileUpVo extra, which replaces fileUpVo and is saved as a draft.
            case R.id.change_tv:
                startActivityForResult(new Intent(OpenReportActivity.this, FindFileActivity.class), RequestCode);
                break;
            // fileUpVo is cleared before commitFileDraf runs, so the draft is saved with file id
            // "0". The row is then redrawn in its no-file state.
            case R.id.delete_tv:
                fileUpVo= null;
                commitFileDraf();
                setLinear_FileView();
                break;
            case R.id.Relative_ReportRecord://开题报告评阅记录
                Intent intentRecord=new Intent(OpenReportActivity.this,OpenReportRecordActivity.class);
                intentRecord.putExtra("Title","开题报告记录");
                intentRecord.putExtra("Status","OpenReport");
                intentRecord.putExtra("isAnonymous",isAnonymous);
                // The record screen gets the record list and the word limit. A RESULT_OK from it,
                // under request code 1004, makes onActivityResult reload the page.
                intentRecord.putExtra("ReviewList", (Serializable) openReportVo.review_list);
                intentRecord.putExtra("review_word_limit",openReportVo.review_word_limit);
                startActivityForResult(intentRecord,1004);
                break;
            // This case can only fire when ShowData has attached the listener, which needs
            // can_edit_title to be "true". Even then, teachers are ignored.
            case R.id.Linear_Title:
                if(isTeacher){//不做任何操作
                }else{
                    Intent intent=new Intent(OpenReportActivity.this,WriteTextActivity.class);
                    intent.putExtra("Hint","请输入论文题目，2~200字");
                    intent.putExtra("Title","论文题目");
                    intent.putExtra("isShowRight",!isTeacher);
                    intent.putExtra("isEdit",BtnSureCanClick);
                    intent.putExtra("Content",""+openReportVo.begin_report_info.paper_title);
                    intent.putExtra("taskId",""+openReportVo.begin_report_info.begin_report_id);
                    intent.putExtra("loginId",login_id);
                    intent.putExtra("Status",Report);
                    startActivityForResult(intent,RequestCode);
                }
                break;
            // Teachers can only view an existing file. Students who may edit can pick a file only
            // when none exists, because replacing one goes through change_tv. Students who may not
            // edit can view the file if there is one.
            case R.id.Linear_File:
                if(isTeacher){
                    if(fileUpVo!=null){
                        Intent intent=new Intent(OpenReportActivity.this,FileShowActivity.class);
                        intent.putExtra("FilePath",fileUpVo.file_url);
                        intent.putExtra("FileSize",fileUpVo.file_size);
                        intent.putExtra("FileName",""+fileUpVo.file_raw_name);
                        startActivity(intent);
                    }
                }else{
                    if(BtnSureCanClick){
                        if(fileUpVo==null){
                            startActivityForResult(new Intent(OpenReportActivity.this,FindFileActivity.class),RequestCode);
                        }
                    }else{
                        if(fileUpVo==null){
                            //不做任何操作
                        }else{//查看文件
                            Intent intent=new Intent(OpenReportActivity.this,FileShowActivity.class);
                            intent.putExtra("FilePath",fileUpVo.file_url);
                            intent.putExtra("FileSize",fileUpVo.file_size);
                            intent.putExtra("FileName",""+fileUpVo.file_raw_name);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.Linear_AppraiseResult:
                // Passes mList with the Flag "AppraiseResult". The chosen code comes back as
                // "Value" and is handled in the matching branch of onActivityResult.
                Intent intent=new Intent(OpenReportActivity.this,TitleFromActivity.class);
                intent.putExtra("List", (Serializable) mList);
                intent.putExtra("Status",Report);
                intent.putExtra("isShowRight",isTeacher);
                intent.putExtra("canEdit",BtnSureCanClick);
                intent.putExtra("Flag","AppraiseResult");
                intent.putExtra("Title","评阅结果");
                startActivityForResult(intent,RequestCode);
                break;
            case R.id.Linear_Suggestion:
                // review_word_limit is a JSON string with "min" and "max" keys. fastjson's
                // getIntValue returns 0 for a missing key. For example, {"min":10,"max":500} gives
                // the hint "请输入意见，10~500字", a minLength of 10 and a maxLength of 500.
                JSONObject jsonObject=JSONObject.parseObject(openReportVo.review_word_limit);//把字符串解析成json
                Intent intentSuggestion=new Intent(OpenReportActivity.this,SuggestionActivity.class);
                intentSuggestion.putExtra("Hint","请输入意见，"+""+jsonObject.getIntValue("min")+"~"+jsonObject.getIntValue("max")+"字");
                intentSuggestion.putExtra("Title","意见");
                intentSuggestion.putExtra("isShowRight",isTeacher);
                intentSuggestion.putExtra("minLength",jsonObject.getIntValue("min"));
                intentSuggestion.putExtra("maxLength",jsonObject.getIntValue("max"));
                intentSuggestion.putExtra("isEdit",BtnSureCanClick);
                intentSuggestion.putExtra("Content",openReportVo.teacherVeivew.content);
                intentSuggestion.putExtra("taskId","");
                intentSuggestion.putExtra("Status",Report);
                intentSuggestion.putExtra("Flag","Suggestion");
                intentSuggestion.putExtra("loginId",login_id);
                intentSuggestion.putExtra("FileUpVo",fileUpVoTeacher);
                startActivityForResult(intentSuggestion,RequestCode);
                break;
            case R.id.Button_Sure:
                // Does nothing while BtnSureCanClick is false. Otherwise the role picks the
                // teacher path (saveOpinion) or the student path (commit).
                if(BtnSureCanClick){
                    if(isTeacher) {//是老师的时候
                        saveOpinion();//保存提交
                    }else{//学生的时候
                        commit();//提交
                    }
                }
                break;
            case R.id.Button_Reject:
                // Marks that the reject screen is open. When it returns RESULT_OK without data,
                // onActivityResult closes this page rather than reloading it.
                clickNum=10;
                //跳转到输入打回意见页面
                Intent intentReject=new Intent(OpenReportActivity.this,WriteTextActivity.class);
                intentReject.putExtra("Hint","请输入打回意见，2~500字");
                intentReject.putExtra("Title","打回意见");
                intentReject.putExtra("isShowRight",isTeacher);
                intentReject.putExtra("isEdit",true);
                intentReject.putExtra("Content","");
                intentReject.putExtra("taskId",""+openReportVo.begin_report_info.begin_report_id);
                intentReject.putExtra("loginId",login_id);
                intentReject.putExtra("student_id",student_id);
                intentReject.putExtra("teacher_id",teacher_id);
                intentReject.putExtra("Status",Report);
                startActivityForResult(intentReject,RequestCode);
                break;
        }
    }

    /**
     * Checks the report before submitting and stops at the first problem, showing it in a toast.
     * First, the title must be filled when can_edit_title is "true". Then every required module
     * must have a value. Required "editor" modules must also reach min_length; plain text modules
     * are not length-checked. For example, a required editor module with min_length 100,
     * max_length 2000 and 40 characters stops with "请填写<text>,100~2000字". Only after all checks
     * pass does a confirm dialog appear.
     */
    public void commit(){
        if(openReportVo.begin_report_info!=null){
            if("true".equals(openReportVo.begin_report_info.can_edit_title)&& StringUtil.isEmpty(openReportVo.begin_report_info.paper_title)){
                Toast.makeText(OpenReportActivity.this,"请填写论文题目",Toast.LENGTH_SHORT).show();
                return;
            }
        }
        for(int i=0;i<openReportVo.begin_report_info.modules.size();i++){
            if("true".equals((openReportVo.begin_report_info.modules.get(i).is_required))){//当前为必填数据
                if(StringUtil.isEmpty(openReportVo.begin_report_info.modules.get(i).value)){
                    Toast.makeText(OpenReportActivity.this,"请填写"+openReportVo.begin_report_info.modules.get(i).text,Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!StringUtil.isEmpty(openReportVo.begin_report_info.modules.get(i).value)&&openReportVo.begin_report_info.modules.get(i).value.length()<openReportVo.begin_report_info.modules.get(i).min_length){//判断填写了没有
                    //只判断编辑器的字数,纯文本框不判断
                    if("editor".equals(openReportVo.begin_report_info.modules.get(i).type)){
                        Toast.makeText(OpenReportActivity.this,"请填写"+openReportVo.begin_report_info.modules.get(i).text+","+openReportVo.begin_report_info.modules.get(i).min_length+"~"+openReportVo.begin_report_info.modules.get(i).max_length+"字",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        }
        // Nothing is sent until the user confirms. Cancel only closes the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("提醒")
                .setMessage("确认要提交，提交后需等待导师评阅？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //提交按钮
                        dialog.dismiss();
                        // With no attachment the file id is sent as "", unlike commitFileDraf,
                        // which sends "0".
                        String  finalFile_id="";
                        if(fileUpVo!=null){
                            finalFile_id=fileUpVo.file_id+"";
                        }
                        //显示等待提醒
                        if(myProgressDialog == null){
                            new MyProgressDialog(OpenReportActivity.this);
                            myProgressDialog = MyProgressDialog.createDialog(OpenReportActivity.this);
                        }
                        myProgressDialog.setMessage("正在提交数据...");
                        myProgressDialog.show();
                        //提交开题报告，已有文件的Id使用文件Id---包括学生上传的那一个
                        NetApi.Shesis.submitBeginReport(login_id, student_id, openReportVo.begin_report_info.begin_report_id + "", openReportVo.begin_report_info.paper_title, finalFile_id,newFileUpload+"", new ResponseListener<Response>() {
                            @Override
                            public void onResponse(Response response) {
                                if (myProgressDialog != null && myProgressDialog.isShowing()) {
                                    myProgressDialog.dismiss();
                                }
                                if (response.isSuccess()) {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                } else {
                                    Toast.makeText(OpenReportActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Refuses to send until a result is chosen and an opinion is written. The opinion is checked
     * only against the "min" of review_word_limit, so text below min, such as 5 characters against
     * a min of 10, stops with the full min~max hint.
     */
    public void saveOpinion(){
        if(AppraiseResult==null||"".equals(AppraiseResult)){//判断是否选择了修改或者同意
            Toast.makeText(OpenReportActivity.this,"请选择评阅结果",Toast.LENGTH_SHORT).show();
            return;
        }
        if(Suggestion==null||"".equals(Suggestion)){//判断是不是填写了意见
            Toast.makeText(OpenReportActivity.this,"请输入意见",Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jsonObject=JSONObject.parseObject(openReportVo.review_word_limit);//把字符串解析成json
        if(!StringUtil.isEmpty(Suggestion)&&Suggestion.length()<jsonObject.getIntValue("min")) {//判断填写了没有
            Toast.makeText(OpenReportActivity.this,"请输入意见，"+""+jsonObject.getIntValue("min")+"~"+jsonObject.getIntValue("max")+"字",Toast.LENGTH_SHORT).show();
            return;
        }
        // The teacher's attachment id is sent, or "" when there is none.
        String  finalFile_id=fileUpVoTeacher!=null?fileUpVoTeacher.file_id+"":"";
        // "accept" ends the stage, so it asks for confirmation through DialogLogin first. "modify"
        // is sent at once. Both paths make the same saveOpinion call with the same arguments.
        if("accept".equals(AppraiseResult)){//当前选择为同意，弹出对话框
            dialogLogin = new DialogLogin(OpenReportActivity.this, R.style.MessageDialog, "该阶段将结束，不能再修改。\n确定提交?", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes for any button, and the request is sent only when the
                    // pressed view is btn_ok.
                    int id = v.getId();
                    dialogLogin.dismiss();
                    if (id == R.id.btn_ok) {//确定按钮
                        //显示等待提醒
                        if(myProgressDialog == null){
                            new MyProgressDialog(OpenReportActivity.this);
                            myProgressDialog = MyProgressDialog.createDialog(OpenReportActivity.this);
                        }
                        myProgressDialog.setMessage("正在提交数据...");
                        myProgressDialog.show();
                        NetApi.Shesis.saveOpinion(login_id,teacher_id,student_id, openReportVo.begin_report_info.begin_report_id+"",AppraiseResult,Suggestion, suggestionStatus,finalFile_id, new ResponseListener<Response>() {
                            @Override
                            public void onResponse(Response response) {
                                if (myProgressDialog != null && myProgressDialog.isShowing()) {
                                    myProgressDialog.dismiss();
                                }
                                if (response.isSuccess()) {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                } else {
                                    Toast.makeText(OpenReportActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            });
            dialogLogin.show();
        }else{//当前是修改
            //显示等待提醒
            if(myProgressDialog == null){
                new MyProgressDialog(OpenReportActivity.this);
                myProgressDialog = MyProgressDialog.createDialog(OpenReportActivity.this);
            }
            myProgressDialog.setMessage("正在提交数据...");
            myProgressDialog.show();
            NetApi.Shesis.saveOpinion(login_id,teacher_id, student_id, openReportVo.begin_report_info.begin_report_id+"",AppraiseResult,Suggestion, suggestionStatus,finalFile_id, new ResponseListener<Response>() {
                @Override
                public void onResponse(Response response) {
                    if (myProgressDialog != null && myProgressDialog.isShowing()) {
                        myProgressDialog.dismiss();
                    }
                    if (response.isSuccess()) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(OpenReportActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Fills in and shows the attachment row from fileUpVo, the role and BtnSureCanClick. The text
     * is set first and the visibility second, and the second part can overwrite the first. For
     * example, a student who may edit and has a file sees the delete/change actions and a blank
     * Tv_FileName, while Tv_FileName2 still carries the file name. A teacher with no file sees
     * "无".
     */
    private void setLinear_FileView(){
        if(fileUpVo!=null){
            Tv_FileName.setText(fileUpVo.file_raw_name);
            Tv_FileName2.setText(fileUpVo.file_raw_name);
            // Without a file, the label reads "查看" (view) for teachers and for students who cannot
            // edit. For students who can edit it is blank, because delete and change take its
            // place.
            if(isTeacher){
                Tv_hasFile.setText("查看");
            }else{
                if(BtnSureCanClick){
                    Tv_hasFile.setText("");
                }else{
                    Tv_hasFile.setText("查看");
                }

            }
        }else{
            Tv_FileName.setText("");
            Tv_FileName2.setText("");
            // Without a file, only a student who may edit gets the "上传" (upload) prompt.
            if(isTeacher){
                Tv_hasFile.setText("");
            }else{
                if(BtnSureCanClick){
                    Tv_hasFile.setText("上传");
                }else{
                    Tv_hasFile.setText("");
                }

            }
        }
        if(isTeacher) {//老师进来的时候
            file_delete_and_change.setVisibility(View.GONE);
            Tv_FileName.setVisibility(View.VISIBLE);//文件名称肯定要显示啊
            Tv_hasFile.setVisibility(View.VISIBLE);
            // A teacher gets the arrow and label only when there is a file to open.
            if(fileUpVo!=null){
                right_imgsss.setVisibility(View.VISIBLE);
                Tv_hasFile.setVisibility(View.VISIBLE);
            }else{
                Tv_FileName.setText("无");
                right_imgsss.setVisibility(View.GONE);
                Tv_hasFile.setVisibility(View.GONE);
            }
        }else{//是学生的时候
            if(BtnSureCanClick){//当前点击是可以点击学生按钮的时候，出现上传图片
                if(fileUpVo!=null){
                    file_delete_and_change.setVisibility(View.VISIBLE);
                    // Tv_FileName was given the file name above, but it is blanked here because
                    // the delete/change actions are shown in this state.
                    Tv_FileName.setText("");
                    Tv_FileName.setVisibility(View.VISIBLE);
                    Tv_hasFile.setVisibility(View.GONE);
                    right_imgsss.setVisibility(View.GONE);
                }else{
                    file_delete_and_change.setVisibility(View.GONE);
                    Tv_FileName.setVisibility(View.VISIBLE);
                    Tv_hasFile.setVisibility(View.VISIBLE);
                    right_imgsss.setVisibility(View.VISIBLE);
                }
            }else {//当前点击不可以点击学生按钮的时候，不出现上传图片
                file_delete_and_change.setVisibility(View.GONE);
                Tv_FileName.setVisibility(View.VISIBLE);//文件名称
                if(fileUpVo!=null){//有上传文件的时候
                    Tv_hasFile.setVisibility(View.VISIBLE);
                    right_imgsss.setVisibility(View.VISIBLE);
                }else{//没有上传文件的时候
                    Tv_hasFile.setVisibility(View.GONE);
                    right_imgsss.setVisibility(View.GONE);
                }
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1004&&resultCode==Activity.RESULT_OK){//开题评阅记录
            reLoadData();
        }
        // Saved before the reset below, because the reset must happen for every RequestCode
        // result, including cancelled ones, while the check still needs the old value.
        int lastClickNum=clickNum;
        if(requestCode==RequestCode){
            clickNum=-1;
        }
        if(requestCode==RequestCode&&resultCode== Activity.RESULT_OK){
            if(data==null){
                if(10==lastClickNum){//打回意见提交后直接关闭
                    clickNum=-1;
                    setResult(Activity.RESULT_OK);
                    finish();
                }else{
                    //刷新页面，请求数据
                    reLoadData();
                }
            }else{//数据定制回传
                // For students, fileUpVo is replaced by the FileUpVo extra of any result that
                // carries data. Only a non-null file is saved as a draft. The file row is redrawn
                // for both roles.
                if(!isTeacher){//老师不需要上传啥文件
                    fileUpVo= (FileUpVo) data.getSerializableExtra("FileUpVo");
                    newFileUpload=true;//有了新的文件直接上传
                    if(fileUpVo!=null){
                        commitFileDraf();
                    }
                }
                setLinear_FileView();
                //老师提交意见使用该接口
                String Flag=data.getStringExtra("Flag");
                // The "modify" result selects index 0 and "accept" selects index 1, so this relies
                // on the order ShowData used to build mList. The label changes to "待修改" (needs
                // changes) or "已评阅" (assessed) to match.
                if("AppraiseResult".equals(Flag)){//评阅结果
                    AppraiseResult=data.getStringExtra("Value");//回传的判断数据
                    if("modify".equals(AppraiseResult)){//如果点击的是修改按钮
                        Tv_AppraiseResult.setText("待修改");
                        mList.get(0).check = true;//设置对应位置为选中
                        mList.get(1).check = false;//设置对应位置为未选中
                    }else if("accept".equals(AppraiseResult)){//如果点击的是同意按钮
                        Tv_AppraiseResult.setText("已评阅");
                        mList.get(0).check = false;//设置对应位置为未选中
                        mList.get(1).check = true;//设置对应位置为选中
                    }
                }else if("Suggestion".equals(Flag)){//老师意见
                    Suggestion=data.getStringExtra("Value");
                    suggestionStatus=data.getStringExtra("suggestionStatus");//表示当前的是只保存还是保存并提交的标志符
                    fileUpVoTeacher= (FileUpVo) data.getSerializableExtra("FileUpVo");
                    // An empty opinion leaves the previous content and label as they were. A
                    // non-empty one is also stored in teacherVeivew, so that reopening
                    // SuggestionActivity shows it.
                    if(Suggestion != null && !"".equals(Suggestion)) {
                        openReportVo.teacherVeivew.content = Suggestion;
                        Tv_Suggestion.setText("已填");
                    }
                }
            }
        }
    }

    /**
     * Same request as loadData, but with no progress dialog and no 4404 handling. Any failure only
     * shows the server message, and the page keeps what it already shows.
     */
    public void reLoadData(){
        NetApi.Shesis.openReprtDetial(login_id, student_id, teacher_id, new ResponseListener<ResponseVo<OpenReportVo>>() {
            @Override
            public void onResponse(ResponseVo<OpenReportVo> response) {
                if (response.isSuccess()) {
                    //刷新数据
                    openReportVo=response.getVo();
                    ShowData(openReportVo);
                } else {//网络有误的情况
                    Toast.makeText(OpenReportActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Runs first from init, and again after createReport succeeds. On success the response becomes
     * openReportVo and is drawn.
     */
    public void loadData() {
        if(myProgressDialog == null){
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        NetApi.Shesis.openReprtDetial(login_id, student_id,teacher_id, new ResponseListener<ResponseVo<OpenReportVo>>() {
            @Override
            public void onResponse(ResponseVo<OpenReportVo> response) {
                if (myProgressDialog != null && myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                if (response.isSuccess()) {
                    openReportVo=response.getVo();
                    ShowData(openReportVo);
                } else {//网络有误的情况
                    // createReport keeps the created report in report and then loads the page again.
                    if(response.getCode()==4404){//需要重新建立报告
                        createReport();
                    }else{
                        // Any other failure only shows the message. scrollView is made visible
                        // only by ShowData, so the page stays hidden.
                        Toast.makeText(OpenReportActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //展示数据
    public void ShowData(OpenReportVo openReportVo){
        // Copies a loaded report into the page: the attachment and title state, the header texts,
        // the record section, the module list, the teacher's assessment controls or the student's
        // edit state, the reject button and the file row. A null report or a missing
        // begin_report_info shows "数据加载错误" and stops before anything else changes.
        if(openReportVo==null){//网络数据出现问题
            Toast.makeText(OpenReportActivity.this,"数据加载错误",Toast.LENGTH_SHORT).show();
            return;
        }
        // Cleared on every draw, so a reload rebuilds exactly two options instead of adding more.
        mList.clear();//刷新对话框列表
        if(openReportVo.begin_report_info!=null){
            // The student file is rebuilt only when the server file has a URL. Otherwise fileUpVo
            // keeps whatever it held before this draw.
            if(openReportVo.begin_report_info.file!=null&&!StringUtil.isEmpty(openReportVo.begin_report_info.file.url)){//表示有文件显示
                fileUpVo=new FileUpVo();
                fileUpVo.file_id = openReportVo.begin_report_info.file.id;
                fileUpVo.file_name = openReportVo.begin_report_info.file.name;
                fileUpVo.file_raw_name = openReportVo.begin_report_info.file.name;
                fileUpVo.file_url = openReportVo.begin_report_info.file.url;
                fileUpVo.file_size = openReportVo.begin_report_info.file.size;
            }
            // This is the only place the title row becomes tappable.
            if("true".equals(openReportVo.begin_report_info.can_edit_title)){//是否显示可以修改文件
                linear_isDiversification.setVisibility(View.VISIBLE);
                Linear_Title.setOnClickListener(this);
            }else{
                linear_isDiversification.setVisibility(View.GONE);
            }
            if(isTeacher){
                // Teachers never see the status line. Students see it only when report_status_name
                // is not empty.
                report_status_name_ll.setVisibility(View.GONE);
            }else{
                //设置报告状态，便于学生查看
                if(TextUtils.isEmpty(openReportVo.begin_report_info.report_status_name)){
                    report_status_name_ll.setVisibility(View.GONE);
                }else{
                    report_status_name_tv.setText(openReportVo.begin_report_info.report_status_name);
                    report_status_name_ll.setVisibility(View.VISIBLE);
                }
            }
        }else{
            linear_isDiversification.setVisibility(View.GONE);
            Toast.makeText(OpenReportActivity.this,"数据加载错误",Toast.LENGTH_SHORT).show();
            return;
        }

        //阶段时间
        if(!StringUtil.isEmpty(openReportVo.begin_report_info.begin_time)){
            // The stage period is shown as "<begin_time>至<end_time>", or left blank when
            // begin_time is empty.
            Tv_StageTime.setText((openReportVo.begin_report_info.begin_time) + "至" +(openReportVo.begin_report_info.end_time));//阶段结束时间
        }else{
            Tv_StageTime.setText( "" );
        }

        // The notice strip appears only when notice_msg has text.
        if(TextUtils.isEmpty(openReportVo.notice_msg)){
            hint_message_ll.setVisibility(View.GONE);
        }else{
            hint_message_ll.setVisibility(View.VISIBLE);
            hint_message_tv.setText(openReportVo.notice_msg);
        }
        Tv_Profession.setText((openReportVo.begin_report_info.profession_name));//学生专业
        Tv_ShesisTitle.setText((openReportVo.begin_report_info.paper_title));//论文题目
        Tv_FourContent.setText((openReportVo.begin_report_info.research_direction));//四大主攻方向
        // An empty or null source is shown as "无".
        if(openReportVo.begin_report_info.title_source==null||"".equals(openReportVo.begin_report_info.title_source)){//论文来源
            Tv_ShesisFrom.setText("无");
        }else{
            Tv_ShesisFrom.setText((openReportVo.begin_report_info.title_source));
        }
        //评阅记录
        if(openReportVo.review_info!=null) {
            // The record section and its title and status appear only when review_info exists.
            Linear_ReportRecordMain.setVisibility(View.VISIBLE);
            Tv_changeTime.setText(openReportVo.review_info.title);
            Tv_Status.setText(openReportVo.review_info.status);
        }else{
            Linear_ReportRecordMain.setVisibility(View.GONE);
        }


        // Runs after the record block, so anonymous viewing always hides the record section and
        // replaces the student's name with "匿名".
        if(isAnonymous){//如果是匿名
            Linear_ReportRecordMain.setVisibility(View.GONE);
            Tv_StudentName.setText("匿名");//如果是匿名，名字可以使用匿名显示
        }else{
            Tv_StudentName.setText((openReportVo.begin_report_info.student_name));//学生姓名
        }

        //模块评阅数据是活动数据
        if(openReportVo.begin_report_info.modules!=null){//模块数据，动态化数据
            // When modules is null the adapter keeps its previous rows.
            adapter.setData(openReportVo.begin_report_info.modules);
        }

        // Teacher view: the assessment controls are shown and the title arrow is hidden.
        // teacher_reivew is a JSON string. When it is empty, a blank TeacherVeivew is created, so
        // that later reads of teacherVeivew.content in onClick and onActivityResult have an object
        // to use.
        if(isTeacher){//是老师的时候
            linear_file_main.setVisibility(View.VISIBLE);
            Tv_Title_Must.setVisibility(View.GONE);
            ImageView_ShesisTitle.setVisibility(View.GONE);//右箭头
            //隐藏了
            Linear_Teacher.setVisibility(View.VISIBLE);
            if(openReportVo.teacher_reivew==null||"".equals(openReportVo.teacher_reivew)){
                mList.add(new TitleOptions("修改","modify",false));
                mList.add(new TitleOptions("同意","accept",false));
                openReportVo.teacherVeivew=new TeacherVeivew();
                Tv_AppraiseResult.setText("");
            }else{//老师的评阅页面
                //判断评阅结果
                openReportVo.teacherVeivew= JSON.parseObject(openReportVo.teacher_reivew,TeacherVeivew.class);
                if(openReportVo.teacherVeivew!=null&&openReportVo.teacherVeivew.file!=null){//表示有文件显示
                    fileUpVoTeacher=new FileUpVo();
                    fileUpVoTeacher.file_id = openReportVo.teacherVeivew.file.id;
                    fileUpVoTeacher.file_name = openReportVo.teacherVeivew.file.name;
                    fileUpVoTeacher.file_raw_name = openReportVo.teacherVeivew.file.name;
                    fileUpVoTeacher.file_url = openReportVo.teacherVeivew.file.url;
                    fileUpVoTeacher.file_size = openReportVo.teacherVeivew.file.size;
                }
                if(!StringUtil.isEmpty(openReportVo.teacherVeivew.content)){
                    Suggestion=openReportVo.teacherVeivew.content;
                    Tv_Suggestion.setText("已填");
                }
                // Status text maps to a selection. "待评阅" (awaiting) means none, "待修改" means
                // modify, "已评阅" means accept, and an empty status resets to a blank opinion. Any
                // other status adds no options, so mList stays empty.
                if("待评阅".equals(openReportVo.teacherVeivew.status)){
                    //老师未填写评阅结果
                    AppraiseResult="";
                    mList.add(new TitleOptions("修改","modify",false));
                    mList.add(new TitleOptions("同意","accept",false));
                    Tv_AppraiseResult.setText("");
                }else{
                    if("待修改".equals(openReportVo.teacherVeivew.status)){
                        Tv_AppraiseResult.setText(openReportVo.teacherVeivew.status);//设置评阅结果为待修改
                        AppraiseResult="modify";
                        mList.add(new TitleOptions("修改","modify",true));
                        mList.add(new TitleOptions("同意","accept",false));
                    }
                    if("已评阅".equals(openReportVo.teacherVeivew.status)){
                        Tv_AppraiseResult.setText(openReportVo.teacherVeivew.status);//设置评阅结果为已评阅
                        AppraiseResult="accept";
                        mList.add(new TitleOptions("修改","modify",false));
                        mList.add(new TitleOptions("同意","accept",true));
                    }

                    if(TextUtils.isEmpty(openReportVo.teacherVeivew.status)){//评阅结果为空字符串，默认为未选中状态
                        mList.add(new TitleOptions("修改","modify",false));
                        mList.add(new TitleOptions("同意","accept",false));
                        openReportVo.teacherVeivew=new TeacherVeivew();
                        Tv_AppraiseResult.setText("");
                    }
                }
            }
            // The button is enabled only by "true" and disabled only by "false". "#503568ff" is
            // the same blue with an alpha byte in front (#AARRGGBB), drawing it partly
            // transparent.
            if("true".equals(openReportVo.show_teacher_button)){
                BtnSureCanClick=true;
                Button_Sure.setTextColor(Color.parseColor("#3568ff"));
            }else if("false".equals(openReportVo.show_teacher_button)){
                Button_Sure.setTextColor(Color.parseColor("#503568ff"));
                BtnSureCanClick=false;
            }
        }else{
            // Student view: the title arrow follows can_edit_title, and the assessment fields only
            // offer "查看" (view).
            linear_file_main.setVisibility(View.VISIBLE);
            //显示了
            if(openReportVo.begin_report_info!=null){
                if("true".equals(openReportVo.begin_report_info.can_edit_title)){//是否显示可以修改文件
                    ImageView_ShesisTitle.setVisibility(View.VISIBLE);
                }else{
                    ImageView_ShesisTitle.setVisibility(View.GONE);
                }
            }else{
                ImageView_ShesisTitle.setVisibility(View.GONE);
            }
            Linear_Teacher.setVisibility(View.GONE);
            Tv_AppraiseResult.setText("查看");
            Tv_Suggestion.setText("查看");
            // When can_edit is null, the button state from the previous draw is kept. When
            // can_edit.value is not "true", its msg is shown and submitting is turned off,
            // whatever show_student_button says.
            if(openReportVo.can_edit!=null){
                if("true".equals(openReportVo.can_edit.value)){
                    if("true".equals(openReportVo.show_student_button)){
                        Button_Sure.setTextColor(Color.parseColor("#3568ff"));
                        BtnSureCanClick=true;
                    }else if("false".equals(openReportVo.show_student_button)){
                        Button_Sure.setTextColor(Color.parseColor("#503568ff"));
                        BtnSureCanClick=false;
                    }
                }else{
                    Toast.makeText(OpenReportActivity.this,""+openReportVo.can_edit.msg,Toast.LENGTH_SHORT).show();
                    Button_Sure.setTextColor(Color.parseColor("#503568ff"));
                    BtnSureCanClick=false;
                }
            }
        }
        // Rejecting needs all three conditions: the server flag, the teacher role, and a
        // non-anonymous visit.
        if("true".equals(openReportVo.show_reject_button)&&isTeacher&&!isAnonymous) {//显示驳回按钮
            Linear_Reject.setVisibility(View.VISIBLE);
        }else{
            Linear_Reject.setVisibility(View.GONE);
        }
        // The page becomes visible only after a successful draw, which keeps a half-loaded page
        // hidden.
        scrollView.setVisibility(View.VISIBLE);
        //显示附件,如果可以修改并且没有上传过文件的时候显示上传，如果可以修改并且上传过了文件的时候但是可以重新上传，如果不可修改并且上传过文件的时候显示查看
        setLinear_FileView();
    }
    //重新创建报告
    public void createReport(){
        //显示等待提醒
        if(myProgressDialog == null){
            // Runs only after loadData reports 4404 and uses the shared progress dialog.
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("报告创建中...");
        myProgressDialog.show();

        // The new report from the server is kept in report and the page is loaded again to show
        // it. A failure only shows the server message.
        NetApi.Shesis.createReprtDetial(login_id, student_id, new ResponseListener<ResponseVo<Report>>() {
            @Override
            public void onResponse(ResponseVo<Report> response) {
                if (myProgressDialog != null && myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                if (response.isSuccess()) {
                    report = response.getVo();
                    loadData();
                } else {//网络有误的情况
                    Toast.makeText(OpenReportActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //保存文件
    public void commitFileDraf(){
        // Saves only the "fileId" field of the draft. "0" is sent when fileUpVo is null, which is
        // how deleting the attachment reaches the server. No progress dialog is shown for this
        // call, but one left showing is closed. Success is silent, and failure shows the server
        // message without restoring fileUpVo.
        String finalFile_id="0";
        if(fileUpVo!=null){
            finalFile_id=fileUpVo.file_id+"";
        }
        //保存开题报告草稿中的文件Id
        NetApi.Shesis.saveBeginReport(login_id, student_id, openReportVo.begin_report_info.begin_report_id + "", "fileId", finalFile_id,"true", new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                if (myProgressDialog != null && myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                if (response.isSuccess()) {
                } else {
                    Toast.makeText(OpenReportActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
