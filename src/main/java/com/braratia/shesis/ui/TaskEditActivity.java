/*
 * Loads one student's thesis task document from the server and shows its fixed fields and a list
 * of server-defined modules. Teachers can then issue the task, and students can accept it. init
 * reads the student and teacher ids from the intent and wires the module adapter so that each
 * module type opens a matching editor screen; it then calls loadData. loadData fetches the edit
 * detail and, when the server answers 4404, creates the task first. showDetialsAndStatus fills the
 * views and sets canEdit by role. Every child screen is started with request code ShesisEdit, and
 * an OK result from it triggers reLoadData, which refreshes mTaskVo and the views.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.MoudleListAdapter_Task;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.Modules;
import com.braratia.shesis.vo.TaskVo;
import com.braratia.shesis.vo.TitleOptions;
import com.braratia.shesis.widget.DialogLogin;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.List;

/**
 * 修改任务书
 */
@InjectLayer(value = R.layout.activity_task, parent = R.id.content)
public class TaskEditActivity extends ExtraActivity implements View.OnClickListener {
    @InjectView
    private LinearLayout Linear_Shesis_Progress, Linear_Button, Linear_Title;
    @InjectView
    private Button Button_Sure;
    @InjectView
    private ListView listView;
    @InjectView
    private LinearLayout linear_isDiversification;//是否辅修生
    @InjectView
    private ScrollView scrollView;
    @InjectView
    private TextView Tv_StudentName, Tv_Profession, Tv_ShesisTitle, Tv_ShesisFrom, Tv_ProgressPlan, Tv_StageTime, Tv_MustSelect, Tv_Title_Must;
    @InjectView
    private ImageView ImageView_ShesisTitle;


    /**
     * login_id is the logged-in user's id turned into a string; student_id comes from the intent
     * and is passed to every task request and most child screens.
     */
    private String login_id, student_id;
    /**
     * Used as the request code for every child screen and also passed to them as the "Status"
     * extra; onActivityResult reloads only for this code.
     */
    private int ShesisEdit = 23;
    private MoudleListAdapter_Task adapter;
    /**
     * Current task detail, replaced by each successful load; the click handlers read its id and
     * fields, so they assume a load has already succeeded.
     */
    private TaskVo mTaskVo;
    /**
     * Created by whichever of loadData, send or recevice runs first, then reused for every later
     * request on this page.
     */
    private MyProgressDialog myProgressDialog;
    private int clickNum = -1;
    /**
     * Taken from the login data; it picks send versus recevice, the adapter mode and which view
     * variants showDetialsAndStatus applies.
     */
    private boolean isTeacher = false;
    /**
     * 判断当前是否可以修改
     */
    private boolean canEdit = false;
    /**
     * From the intent, but loadData sets it to an empty string for students, so createTask and
     * reLoadData then send it empty too.
     */
    private String teacher_id;
    /**
     * Kept in a field so the network callback inside send can dismiss the confirmation dialog
     * after a successful issue.
     */
    private DialogLogin dialogLogin;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("修改任务书");
        Intent intent = getIntent();
        if (null != intent) {
            student_id = intent.getStringExtra("student_id");
            teacher_id = intent.getStringExtra("teacher_id");
        }
        // Concatenating with "" turns the login id into the string form sent with every request.
        login_id = App.getInstance().getLoginVO().login_id + "";
        isTeacher = App.getInstance().getLoginVO().getIsTeacher();
        // The adapter is told the role, and its item callback below is the only path from a module
        // row to an editor screen.
        adapter = new MoudleListAdapter_Task(this, isTeacher);
        listView.setAdapter(adapter);

        // Dispatches on the module type: text and textarea open WriteTextActivity, select opens
        // TitleFromActivity, checkbox opens MoreSelectActivity, and date and datetime both open
        // ChouceDataTimeActivity. editor opens one of two web editor screens, and any other type
        // does nothing.
        adapter.setOnItemClickListener(new MoudleListAdapter_Task.OnItemClickListener<Modules>() {
            @Override
            public void clickListener(Modules modules) {
                if ("textarea".equals(modules.type) || "text".equals(modules.type)) {
                    Intent intent = new Intent(TaskEditActivity.this, WriteTextActivity.class);
                    intent.putExtra("Hint", modules.placeholder);
                    intent.putExtra("Title", modules.text);
                    intent.putExtra("isShowRight", isTeacher);
                    intent.putExtra("Status", ShesisEdit);
                    intent.putExtra("isEdit", canEdit);
                    intent.putExtra("Content", modules.value);
                    intent.putExtra("taskId", "" + mTaskVo.id);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("Modules", modules);
                    intent.putExtra("student_id", student_id);
                    startActivityForResult(intent, ShesisEdit);
                } else if ("select".equals(modules.type)) {
                    // value_list holds a JSON array of options parsed into TitleOptions; the cast
                    // lets the list travel as a Serializable extra, so the list that fastjson
                    // returns must be serializable at runtime.
                    List<TitleOptions> list = JSON.parseArray(modules.value_list, TitleOptions.class);
                    Intent intent = new Intent(TaskEditActivity.this, TitleFromActivity.class);
                    intent.putExtra("List", (Serializable) list);
                    intent.putExtra("Status", ShesisEdit);
                    intent.putExtra("canEdit", canEdit);
                    intent.putExtra("isShowRight", isTeacher);
                    intent.putExtra("taskId", "" + mTaskVo.id);
                    intent.putExtra("Modules", modules);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("Title", modules.text);
                    intent.putExtra("student_id", student_id);
                    startActivityForResult(intent, ShesisEdit);
                } else if ("editor".equals(modules.type)) {
                    Intent intent = null;
                    // Editable modules open EditorMobileWebViewActivity2 and read-only ones open
                    // EditorMobileWebViewActivity; both receive the same extras.
                    if (canEdit) {
                        intent = new Intent(TaskEditActivity.this, EditorMobileWebViewActivity2.class);
                    } else {
                        intent = new Intent(TaskEditActivity.this, EditorMobileWebViewActivity.class);
                    }
                    intent.putExtra("title", modules.text);
                    // When StringUtil.isEmpty reports the value empty, an empty string is sent, so
                    // the editor never receives a null content extra.
                    intent.putExtra("content", StringUtil.isEmpty(modules.value) ? "" : modules.value);
                    intent.putExtra("canSliping", false);//不能滑动
                    intent.putExtra("Status", ShesisEdit);
                    intent.putExtra("canEdit", canEdit);
                    intent.putExtra("isShowRight", isTeacher);
                    intent.putExtra("taskId", "" + mTaskVo.id);
                    intent.putExtra("Modules", modules);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("student_id", student_id);
                    startActivityForResult(intent, ShesisEdit);
                } else if ("checkbox".equals(modules.type)) {
                    // Same option parsing as the select branch, but the options go to the
                    // multi-choice screen.
                    List<TitleOptions> list = JSON.parseArray(modules.value_list, TitleOptions.class);
                    Intent intent = new Intent(TaskEditActivity.this, MoreSelectActivity.class);
                    intent.putExtra("List", (Serializable) list);
                    intent.putExtra("Status", ShesisEdit);
                    intent.putExtra("canEdit", canEdit);
                    intent.putExtra("isShowRight", isTeacher);
                    intent.putExtra("Title", modules.text);
                    intent.putExtra("Modules", modules);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("student_id", student_id);
                    intent.putExtra("taskId", "" + mTaskVo.id);
                    startActivityForResult(intent, ShesisEdit);
                } else if ("datetime".equals(modules.type)) {
                    Intent intent = new Intent(TaskEditActivity.this, ChouceDataTimeActivity.class);
                    intent.putExtra("Status", ShesisEdit);
                    intent.putExtra("canEdit", canEdit);
                    intent.putExtra("isShowRight", isTeacher);
                    intent.putExtra("Title", modules.text);
                    intent.putExtra("Modules", modules);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("student_id", student_id);
                    intent.putExtra("taskId", "" + mTaskVo.id);
                    startActivityForResult(intent, ShesisEdit);
                } else if ("date".equals(modules.type)) {
                    Intent intent = new Intent(TaskEditActivity.this, ChouceDataTimeActivity.class);
                    intent.putExtra("Status", ShesisEdit);
                    intent.putExtra("canEdit", canEdit);
                    intent.putExtra("isShowRight", isTeacher);
                    intent.putExtra("Title", modules.text);
                    intent.putExtra("Modules", modules);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("student_id", student_id);
                    intent.putExtra("taskId", "" + mTaskVo.id);
                    startActivityForResult(intent, ShesisEdit);
                }

            }
        });
        // Only these three views are registered with this listener here; onClick switches on their
        // ids.
        Linear_Shesis_Progress.setOnClickListener(this);
        Button_Sure.setOnClickListener(this);
        Linear_Title.setOnClickListener(this);

        // The first load runs once the views and listeners are ready, so its callback can fill
        // them directly.
        loadData();
    }

    public void loadData() {
        // Lazily creates the shared progress dialog; later calls reuse it and only change its
        // message.
        if (null == myProgressDialog) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("数据加载中...");
        myProgressDialog.show();
        // A student's request carries an empty teacher id, and so does any later request on this
        // page, because the field itself is overwritten.
        if (!isTeacher) {
            teacher_id = "";
        }
        NetApi.Shesis.getEditDetail(login_id, student_id, teacher_id, new ResponseListener<ResponseVo<TaskVo>>() {
            @Override
            public void onResponse(ResponseVo<TaskVo> vo) {
                // Dismissed before branching, so every response, success or error, ends the
                // spinner.
                myProgressDialog.dismiss();
                if (vo.isSuccess()) {
                    mTaskVo = vo.getVo();
                    showDetialsAndStatus(mTaskVo);
                    return;
                }

                // 4404: 任务书尚不存在, 先创建
                if (vo.getCode() == 4404) {
                    // Each successful create starts another loadData. A failed create shows
                    // its message, and the progress dialog has already been dismissed.
                    createTask();
                } else {
                    // Concatenating with "" shows the text "null" instead of passing a null
                    // message to the toast.
                    Toast.makeText(TaskEditActivity.this, "" + vo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs without a progress dialog of its own and shows the message of a failure.
     */
    public void createTask() {
        // Uses the same three ids as loadData; on success the loadData call fetches the newly
        // created task and shows it.
        NetApi.Shesis.createTask(login_id, student_id, teacher_id, new ResponseListener<Response>() {

            @Override
            public void onResponse(Response response) {
                if (response.isSuccess()) {
                    loadData();
                } else {
                    Toast.makeText(TaskEditActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fills the header views, the module list and the role-dependent controls from one task; a
     * null task only shows an error toast and leaves every view unchanged.
     */
    private void showDetialsAndStatus(TaskVo mTaskVo) {
        if (null == mTaskVo) {
            Toast.makeText(this, "数据加载错误", Toast.LENGTH_SHORT).show();
            return;
        }

        /**
         * 基本数据
         */
        Tv_StudentName.setText(mTaskVo.student_name);

        Tv_Profession.setText(mTaskVo.profession_name);//专业学位
        // An empty title is shown as "无" instead of a blank line.
        Tv_ShesisTitle.setText(StringUtil.isEmpty(mTaskVo.paper_title) ? "无" : mTaskVo.paper_title);//"论文题目"
        Tv_ShesisFrom.setText(mTaskVo.default_title);//论文来源

        // Only the exact string "true" shows the minor-student row; any other value, null
        // included, hides it.
        if ("true".equals(mTaskVo.is_diversity)) {
            linear_isDiversification.setVisibility(View.VISIBLE);
        } else {
            linear_isDiversification.setVisibility(View.GONE);
        }
        /**
         * 日期的显示
         */
        if (!StringUtil.isEmpty(mTaskVo.begin_time)) {
            Tv_StageTime.setText(mTaskVo.begin_time + "至" + mTaskVo.end_time);
        } else {
            Tv_StageTime.setText("");
        }
        /**
         * 刷新可变内容
         */

        if (null != mTaskVo.modules && mTaskVo.modules.size() != 0) {
            adapter.setData(mTaskVo.modules);
        }
        // Teacher branch: the required marker is shown, and the title edit icon appears only when
        // can_edit_title is exactly "true".
        if (isTeacher) {
            Tv_MustSelect.setVisibility(View.VISIBLE);
            if ("true".equals(mTaskVo.can_edit_title)) {
                ImageView_ShesisTitle.setVisibility(View.VISIBLE);
            } else {
                ImageView_ShesisTitle.setVisibility(View.GONE);
            }

            // When any_schedules is false, the progress plan text keeps whatever it showed before.
            if (mTaskVo.any_schedules) {

                Tv_ProgressPlan.setText("已填");


            }
            Button_Sure.setText("立即下达");
            Button_Sure.setTextColor(Color.parseColor("#3568ff"));
            // Teachers can always edit here, whatever the server flags say, and the bottom button
            // bar is hidden for them.
            canEdit = true;
            Button_Sure.setText("立即修改");
            Linear_Button.setVisibility(View.GONE);
        } else {
            // Student branch: the title markers and edit icon are hidden, and the title is allowed
            // to wrap onto several lines.
            Tv_Title_Must.setVisibility(View.GONE);
            Tv_MustSelect.setVisibility(View.GONE);
            ImageView_ShesisTitle.setVisibility(View.GONE);
            Tv_ShesisTitle.setSingleLine(false);
            Tv_ProgressPlan.setText("查看");
            Button_Sure.setText("接受");
            // A student can accept only when show_button is exactly "true"; otherwise the button
            // keeps the same blue at alpha 0x50 (about 31% opacity) and canEdit stays false.
            if ("true".equals(mTaskVo.show_button)) {
                Button_Sure.setTextColor(Color.parseColor("#3568ff"));
                canEdit = true;
            } else {
                Button_Sure.setTextColor(Color.parseColor("#503568ff"));
                canEdit = false;
            }
        }
        // The content scroll view becomes visible only after a task has been applied; the
        // null-task path returns before this line.
        scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Taps that come too soon after the previous one, as judged by NoFastClickUtils, are
        // dropped, so one tap cannot send two requests.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.Button_Sure:
                // With canEdit false the button does nothing, so a dimmed student button ignores
                // taps.
                if (canEdit) {
                    if (isTeacher) {
                        send();
                    } else {
                        recevice();
                    }
                }
                break;
            case R.id.Linear_Shesis_Progress:
                // The progress screen gets the current edit right and the EditTask flag; an OK
                // result from it reloads the task like any other child screen.
                Intent intent = new Intent(this, ShesisProgressShowActivity.class);
                intent.putExtra("taskId", "" + mTaskVo.id);
                intent.putExtra("loginId", login_id);
                intent.putExtra("canEdit", canEdit);
                intent.putExtra("EditTask", true);
                startActivityForResult(intent, ShesisEdit);
                break;
            case R.id.Linear_Task:
                // Opens the work-content editor with the task's current task_content text, using
                // the same request code as the module editors.
                clickNum = 3;
                Intent intent1 = new Intent(TaskEditActivity.this, WriteTextActivity.class);
                intent1.putExtra("Hint", "请输入工作任务(或内容)，5~500字");
                intent1.putExtra("Title", "工作任务(或内容)");
                intent1.putExtra("isShowRight", isTeacher);
                intent1.putExtra("Status", ShesisEdit);
                intent1.putExtra("isEdit", canEdit);
                intent1.putExtra("Content", mTaskVo.task_content);
                intent1.putExtra("taskId", "" + mTaskVo.id);
                intent1.putExtra("loginId", login_id);
                startActivityForResult(intent1, ShesisEdit);
                break;
            case R.id.Linear_Title:
                // The title can be edited only by a teacher and only when the server sets
                // can_edit_title to "true"; other taps are ignored.
                if (isTeacher && "true".equals(mTaskVo.can_edit_title)) {
                    Intent titleintent = new Intent(TaskEditActivity.this, WriteTextActivity.class);
                    titleintent.putExtra("Hint", "请输入论文题目，2~200字");
                    titleintent.putExtra("Title", "论文题目");
                    titleintent.putExtra("isShowRight", isTeacher);
                    titleintent.putExtra("isEdit", canEdit);
                    titleintent.putExtra("Content", "" + (StringUtil.isEmpty(mTaskVo.paper_title) ? "" : mTaskVo.paper_title));
                    titleintent.putExtra("taskId", "" + mTaskVo.id);
                    titleintent.putExtra("Status", ShesisEdit);
                    titleintent.putExtra("loginId", login_id);
                    startActivityForResult(titleintent, ShesisEdit);
                }
                break;
        }
    }

    /**
     * 下达
     */
    public void send() {
        // Checks run in this order and the first failure shows its toast and returns: title empty,
        // title shorter than 2 characters (both only when the title is editable), a required
        // module empty, a required editor module below min_length, no schedules. For example, the
        // title "A" fails the second check.
        if (StringUtil.isEmpty(mTaskVo.paper_title) && "true".equals(mTaskVo.can_edit_title)) {
            Toast.makeText(this, "请填写论文题目", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mTaskVo.paper_title != null && mTaskVo.paper_title.length() < 2 && "true".equals(mTaskVo.can_edit_title)) {
            Toast.makeText(this, "请输入论文题目，2~200字", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null module list skips the loop, because the condition checks for null before each
        // index.
        for (int m = 0; mTaskVo.modules != null && m < mTaskVo.modules.size(); m++) {
            if ("true".equals(mTaskVo.modules.get(m).is_required)) {
                if (StringUtil.isEmpty(mTaskVo.modules.get(m).value)) {
                    Toast.makeText(this, "请填写" + mTaskVo.modules.get(m).text, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The length check applies only to editor modules: with min_length 50, max_length
                // 200 and a 30-character value, the toast reads 请填写<text>,50~200字.
                if (!StringUtil.isEmpty(mTaskVo.modules.get(m).value) && mTaskVo.modules.get(m).value.length() < mTaskVo.modules.get(m).min_length && "editor".equals(mTaskVo.modules.get(m).type)) {
                    Toast.makeText(this, "请填写" + mTaskVo.modules.get(m).text + "," + mTaskVo.modules.get(m).min_length + "~" + mTaskVo.modules.get(m).max_length + "字", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        if (!mTaskVo.any_schedules) {
            Toast.makeText(this, "请填写毕业论文(设计)进度安排", Toast.LENGTH_SHORT).show();
            return;
        }


        // The task is issued only when the user confirms in this dialog; cancel just closes it.
        dialogLogin = new DialogLogin(TaskEditActivity.this, R.style.MessageDialog, "下达后不能再修改。\n确定下达?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {

                    case R.id.btn_ok:
                        if (null == myProgressDialog) {
                            new MyProgressDialog(TaskEditActivity.this);
                            myProgressDialog = MyProgressDialog.createDialog(TaskEditActivity.this);
                        }
                        myProgressDialog.setMessage("正在提交数据...");
                        myProgressDialog.show();
                        NetApi.Shesis.send(login_id, mTaskVo.id + "", new ResponseListener<Response>() {
                            @Override
                            public void onResponse(Response response) {
                                // The dialog is dismissed first, so the spinner ends whatever the
                                // outcome.
                                myProgressDialog.dismiss();
                                if (response.isSuccess()) {
                                    // RESULT_OK tells the opening screen the task changed. The
                                    // dialog is dismissed before finish closes this page.
                                    setResult(RESULT_OK);
                                    dialogLogin.dismiss();
                                    finish();
                                } else {
                                    // On failure the confirmation dialog stays open, so the user
                                    // can confirm again or cancel.
                                    Toast.makeText(TaskEditActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        break;
                    case R.id.btn_cancle:
                        dialogLogin.dismiss();
                        break;
                }
            }

        });
        dialogLogin.show();

    }

    /**
     * 接受
     */
    public void recevice() {
        // Acceptance runs without a confirmation dialog and posts straight away with the task id.
        if (null == myProgressDialog) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        NetApi.Shesis.recevice(login_id, mTaskVo.id + "", new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    // RESULT_OK tells the opening screen that the task was accepted before this
                    // page closes.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(TaskEditActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only child screens started with ShesisEdit that return RESULT_OK cause a reload;
        // cancelled screens leave the page as it is.
        if (requestCode == ShesisEdit && resultCode == RESULT_OK) {
            reLoadData();
        }
    }

    public void reLoadData() {
        // Uses getTaskData instead of getEditDetail, shows no progress dialog and does not handle
        // the 4404 create path; any failure is shown as a toast.
        NetApi.Shesis.getTaskData(login_id, student_id, teacher_id, new ResponseListener<ResponseVo<TaskVo>>() {
            @Override
            public void onResponse(ResponseVo<TaskVo> vo) {
                if (vo.isSuccess()) {
                    // A null task keeps the previous mTaskVo for later clicks, while
                    // showDetialsAndStatus still receives the null and shows its load error toast.
                    if (vo.getVo() != null) {
                        mTaskVo = vo.getVo();
                    }
                    showDetialsAndStatus(vo.getVo());
                } else {
                    Toast.makeText(TaskEditActivity.this, "" + vo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
