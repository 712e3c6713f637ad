/*
 * Shows a thesis task document for the signed-in teacher or student, loads it from the server and
 * lets the user open editor screens for its parts. init wires the views and list adapter and then
 * calls loadData. loadData falls back to createTask when the server answers 4404, and
 * showDetialsAndStatus renders the result and sets canEdit. Click handlers and list items start
 * child screens with the same request code; each OK result triggers reLoadData, which refreshes
 * mTaskVo. The bottom button either validates and sends the task (teacher) or accepts it
 * (student).
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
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

/*
界面banner填写状态：
paper_title:题目，can_edit_title值为true时可以填写，false时不能填写，
default_title：默认题目，
begin_time、end_time：日程时间段，如果没有起始时间则不显示
 */

@InjectLayer(parent = R.id.content, value = R.layout.activity_task)
public class TaskActivity extends ExtraActivity implements View.OnClickListener {
    /**
     * Latest task returned by the server. It is replaced on every successful load and on every
     * successful reload that carries a body, and every click handler and submit step reads it.
     */
    private TaskVo mTaskVo;
    /**
     * Built in init from the login record with + "", so it is always a string, and it is passed to
     * every server call and child screen.
     */
    private String login_id;
    /**
     * Both ids come from the launching intent, and either may be null if the extra is absent.
     */
    private String student_id;
    /**
     * For students loadData overwrites this with an empty string, so every later request
     * (createTask, reLoadData) and the edit screen get "" instead of the intent value.
     */
    private String teacher_id;
    /**
     * Created lazily by whichever of loadData, send or recevice runs first, and then reused with a
     * new message each time.
     */
    private MyProgressDialog myProgressDialog;
    /*底部显示*/
    @InjectView
    private Button Button_Sure;       // 底部的接受按钮
    @InjectView
    private LinearLayout Linear_Button;

    /*状态整体显示*/
    @InjectView
    private ScrollView scrollView;
    /*1001*/
    @InjectView
    private TextView Tv_StudentName;  //姓名
    @InjectView
    private TextView Tv_Profession;   //专业

    /*1002*/
    @InjectView
    private TextView Tv_Title_Must;
    @InjectView
    private TextView Tv_ShesisTitle;   //设计论文标题
    @InjectView
    private LinearLayout Linear_Title;
    @InjectView
    private ImageView ImageView_ShesisTitle;
    @InjectView
    private TextView Tv_MustSelect;   //必选

    /*设计论文阶段*/
    @InjectView
    private TextView Tv_StageTime;
    @InjectView
    private TextView Tv_ShesisFrom;  // 论文阶段来源 String default_title,日程表

    @InjectView
    private TextView Tv_ProgressPlan;  // 日程表status
    @InjectView
    private LinearLayout Linear_Shesis_Progress;  //设计论文日程表--点击



    /*论文进度安排*/
    @InjectView
    private ListView listView;



    /*用来显示隐藏的布局*/
    @InjectView
    private LinearLayout linear_isDiversification;

    /*提示信息*/
    @InjectView
    private LinearLayout hint_message_ll;
    @InjectView
    private TextView hint_message_tv;

    // 不管是学生还是老师,老师需要学生id和老师id
    // 判断登录的身份，如果是老师,判断当前老师是否有权限修改论文标题,可否对整个页面进行编辑

    private int RequestCode = 4;  //跳转到不同的页面返回的值
    /**
     * Assigned only in the Linear_Task click branch.
     */
    private int clickNum = -1;
    /**
     * Read once from the login record in init, and then used to choose the teacher or student
     * rendering, button action and request parameters.
     */
    private boolean isTeacher = false;
    private MoudleListAdapter_Task adapter;
    private boolean canEdit = false;         // 用来控制按钮点击,目前不管是老师还是学生，这个属性都是一样的
    /**
     * Cleared the first time can_edit.msg is shown, so the server message appears once per
     * activity instance, not on every reload.
     */
    private boolean isShowToast = true;

    /**
     * Sent as the Status extra to every child screen this activity opens.
     */
    private int Task = 4;

    /**
     * Injection hook run after the layout and views are bound. It reads ids from the intent and
     * the login state, builds the module list adapter, registers click listeners and starts the
     * first load.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("任务书");
        Intent intent = getIntent();
        if (intent != null) {
            student_id = intent.getStringExtra("student_id");
            teacher_id = intent.getStringExtra("teacher_id");
        }
        // The appended empty string turns the stored login id into text for the request APIs.
        login_id = App.getInstance().getLoginVO().login_id + "";
        isTeacher = App.getInstance().getLoginVO().getIsTeacher();
        // The adapter receives the role so it can render rows differently for teachers.
        adapter = new MoudleListAdapter_Task(this, isTeacher);
        listView.setAdapter(adapter);
        // Each module row opens a screen chosen by its type string, and every branch passes the
        // module, ids and canEdit so the child can save against the same task. A type matching
        // none of the branches opens nothing.
        adapter.setOnItemClickListener(new MoudleListAdapter_Task.OnItemClickListener<Modules>() {
            @Override
            public void clickListener(Modules it) {
                // type判断跳转到哪个布局,将type传过去，然后把不同的对应的不同的属性值传入后续操作
                if ("textarea".equals(it.type) || "text".equals(it.type)) {
                    // Plain and multi-line text modules share one text editor, seeded with the
                    // module's placeholder, label and current value.
                    Intent intent = new Intent(TaskActivity.this, WriteTextActivity.class);
                    intent.putExtra("Hint", it.placeholder);
                    intent.putExtra("Title", it.text);
                    intent.putExtra("isShowRight", isTeacher);
                    intent.putExtra("Status", Task);
                    intent.putExtra("isEdit", canEdit);
                    intent.putExtra("Content", it.value);
                    intent.putExtra("taskId", mTaskVo.id + "");
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("Modules", it);
                    intent.putExtra("student_id", student_id);
                    startActivityForResult(intent, RequestCode);
                } else if ("select".equals(it.type)) {
                    // value_list holds the options as a JSON array. It is parsed here and passed
                    // as a Serializable extra, which is why the list is cast.
                    List<TitleOptions> list = JSON.parseArray(it.value_list, TitleOptions.class);
                    Intent intent = new Intent(TaskActivity.this, TitleFromActivity.class);
                    intent.putExtra("List", (Serializable) list);
                    intent.putExtra("Status", Task);
                    intent.putExtra("canEdit", canEdit);
                    intent.putExtra("isShowRight", isTeacher);
                    intent.putExtra("taskId", mTaskVo.id + "");
                    intent.putExtra("Modules", it);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("Title", it.text);
                    intent.putExtra("student_id", student_id);
                    startActivityForResult(intent, RequestCode);

                } else if ("editor".equals(it.type)) {
                    // Whether editing is allowed picks the activity: one variant when canEdit is
                    // true, the other when it is false.
                    Intent intent = null;
                    if (canEdit) {
                        intent = new Intent(TaskActivity.this, EditorMobileWebViewActivity2.class);
                    } else {
                        intent = new Intent(TaskActivity.this, EditorMobileWebViewActivity.class);
                    }
                    intent.putExtra("title", it.text);
                    // A null or empty value is replaced by "", so the editor always receives a
                    // string.
                    intent.putExtra("content", (StringUtil.isEmpty(it.value) ? "" : it.value));
                    intent.putExtra("canSliping", false);
                    intent.putExtra("Status", Task);
                    intent.putExtra("canEdit", canEdit);
                    intent.putExtra("isShowRight", isTeacher);
                    intent.putExtra("taskId", mTaskVo.id + "");
                    intent.putExtra("Modules", it);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("student_id", student_id);
                    TaskActivity.this.startActivityForResult(intent, RequestCode);
                } else if ("checkbox".equals(it.type)) {
                    // Multi-select uses the same JSON option format as select but opens a screen
                    // for choosing several options.
                    List<TitleOptions> list1 = JSON.parseArray(it.value_list, TitleOptions.class);
                    Intent intent = new Intent(TaskActivity.this, MoreSelectActivity.class);
                    intent.putExtra("List", (Serializable) list1);
                    intent.putExtra("Status", Task);
                    intent.putExtra("canEdit", canEdit);
                    intent.putExtra("isShowRight", isTeacher);
                    intent.putExtra("Title", it.text);
                    intent.putExtra("Modules", it);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("student_id", student_id);
                    intent.putExtra("taskId", mTaskVo.id + "");
                    startActivityForResult(intent, RequestCode);
                } else if ("datetime".equals(it.type)) {
                    // The datetime and date branches send identical extras to the same screen, so
                    // the only difference the child receives is inside the Modules object.
                    Intent intent = new Intent(TaskActivity.this, ChouceDataTimeActivity.class);
                    intent.putExtra("Status", Task);
                    intent.putExtra("canEdit", canEdit);
                    intent.putExtra("isShowRight", isTeacher);
                    intent.putExtra("Title", it.text);
                    intent.putExtra("Modules", it);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("student_id", student_id);
                    intent.putExtra("taskId", mTaskVo.id + "");
                    startActivityForResult(intent, RequestCode);
                } else if ("date".equals(it.type)) {
                    Intent intent = new Intent(TaskActivity.this, ChouceDataTimeActivity.class);
                    intent.putExtra("Status", Task);
                    intent.putExtra("canEdit", canEdit);
                    intent.putExtra("isShowRight", isTeacher);
                    intent.putExtra("Title", it.text);
                    intent.putExtra("Modules", it);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("student_id", student_id);
                    intent.putExtra("taskId", mTaskVo.id + "");
                    startActivityForResult(intent, RequestCode);
                }

            }
        });



        // The schedule row, the bottom button and the title row share onClick, which switches on
        // the view id.
        Linear_Shesis_Progress.setOnClickListener(this);
        Button_Sure.setOnClickListener(this);
        Linear_Title.setOnClickListener(this);
        // Called last, so the adapter and listeners exist before the asynchronous response reaches
        // showDetialsAndStatus.
        loadData();
    }



    // 根据老师和学生的ID加载数据
    public void loadData() {
        // The dialog is reused, so repeated loads after createTask do not stack dialogs.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this).createDialog(this);
        }
        myProgressDialog.setMessage("数据加载中...");
        myProgressDialog.show();



        // Students request their task without a teacher id. Because the field itself is cleared,
        // the change persists for the rest of this activity.
        if (!isTeacher) {
            teacher_id = "";
        }
        NetApi.Shesis.getTaskData(login_id, student_id, teacher_id, new ResponseListener<ResponseVo<TaskVo>>() {
            @Override
            public void onResponse(ResponseVo<TaskVo> response) {
                // Dismissed before branching, so the spinner closes on success, on the 4404 path
                // and on other errors alike.
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    // Assigned even when the body is null; showDetialsAndStatus then shows a
                    // load-error toast and returns.
                    mTaskVo = response.getVo();
                    showDetialsAndStatus(mTaskVo);
                } else {
                    // 4404 is handled as "task does not exist yet". createTask asks the server to
                    // create it and then runs loadData again. If creation fails, the server message
                    // is shown, and the progress dialog is already dismissed.
                    if (response.getCode() == 4404) {
                        createTask(); //处理数据不存在的情况
                    } else {
                        Toast.makeText(TaskActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Asks the server to create the task for the same three ids. On success loadData runs again
     * and shows the dialog again; on failure only the server message is shown.
     */
    public void createTask() {
        NetApi.Shesis.createTask(login_id, student_id, teacher_id, new ResponseListener<com.braratia.shesis.net.entity.Response>() {
            @Override
            public void onResponse(com.braratia.shesis.net.entity.Response response) {
                if (response.isSuccess()) {
                    loadData();
                } else {
                    Toast.makeText(TaskActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Header action for editing the whole task. It opens TaskEditActivity with the student and
     * teacher ids.
     */
    @Override
    protected void onHeaderRightClick(View view) {  //编辑按钮
        // The right header text is set only by showDetialsAndStatus, for teachers whose task has
        // show_edit_button "true". While it is empty, tapping the header does nothing.
        if (!TextUtils.isEmpty(getRightString())) {
            Intent intent = new Intent(this, TaskEditActivity.class);
            // The appended "" passes a string even when the field is null; a null field becomes
            // the literal text "null".
            intent.putExtra("student_id", student_id + "");
            intent.putExtra("teacher_id", teacher_id + "");
            startActivity(intent);
        }
    }



    /**
     * Renders a task onto the screen and decides the button state. A null task leaves the scroll
     * view untouched and shows a toast. Otherwise it fills the shared fields and then takes a
     * teacher or student branch that sets canEdit, the button label and colour, and the header
     * action.
     */
    private void showDetialsAndStatus(TaskVo vo) {
        if (vo == null) {
            // 请求成功了,但没有返回数据
            Toast.makeText(this, "数据加载错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // The notice bar is hidden when the server sends no notice text, so it never shows stale
        // text from an earlier load.
        if (TextUtils.isEmpty(vo.notice_msg)) {
            hint_message_ll.setVisibility(View.GONE);
        } else {
            hint_message_ll.setVisibility(View.VISIBLE);
            hint_message_tv.setText(vo.notice_msg);
        }

        /*0X1001*/
        Tv_StudentName.setText(vo.student_name);
        Tv_Profession.setText(vo.profession_name);



        /*0X1002*/
        Tv_ShesisTitle.setText(StringUtil.isEmpty(vo.paper_title) ? "无" : vo.paper_title);
        Tv_ShesisFrom.setText(vo.default_title);
        // Flags arrive as strings, so only the exact text "true" shows the optional section.
        if ("true".equals(vo.is_diversity)) {
            linear_isDiversification.setVisibility(View.VISIBLE);
        } else {
            linear_isDiversification.setVisibility(View.GONE);
        }




        /*设计论文阶段*/
        if (!StringUtil.isEmpty(vo.begin_time)) {
            // When begin_time is present the range is shown as "begin至end" with no check on
            // end_time. Without begin_time the field is cleared.
            Tv_StageTime.setText(vo.begin_time + "至" + vo.end_time);
        } else {
            Tv_StageTime.setText("");
        }

        /*论文进度安排*/

        if (vo.modules != null && vo.modules.size() != 0) {
            // A null or empty module list leaves the adapter's current rows in place instead of
            // clearing them.
            adapter.setData(vo.modules);
        }


        // In the teacher branch the title is editable only when can_edit_title is "true", and the
        // bottom button issues the task.
        if (isTeacher) {// 说明老师进来
            Tv_MustSelect.setVisibility(View.VISIBLE);
            /*论文标题判断是否可编辑*/
            if ("true".equals(vo.can_edit_title)) {
                ImageView_ShesisTitle.setVisibility(View.VISIBLE);
            } else {
                ImageView_ShesisTitle.setVisibility(View.GONE);
            }
            // Only a true value changes the label, so without schedules the label keeps whatever
            // it showed before.
            if (vo.any_schedules) {
                Tv_ProgressPlan.setText("已填");
            }
            // Teachers see "立即下达" (issue now). canEdit below requires both can_edit.value and
            // show_button to be "true": for example, value "true" with show_button "false" leaves
            // the button faded and canEdit false.
            Button_Sure.setText("立即下达");
            // When can_edit is null, or its value is neither "true" nor "false", canEdit and the
            // button colour keep their previous state.
            if (vo.can_edit != null) {
                if ("true".equals(vo.can_edit.value)) {
                    // 进一步判断
                    if ("true".equals(vo.show_button)) {
                        // The enabled colour has six hex digits. The disabled colour below puts an
                        // alpha byte in front of the same RGB, so the button looks faded.
                        Button_Sure.setTextColor(Color.parseColor("#3568ff"));
                        canEdit = true;
                    } else {
                        Button_Sure.setTextColor(Color.parseColor("#503568ff"));
                        canEdit = false;
                    }
                } else if ("false".equals(vo.can_edit.value)) {
                    Button_Sure.setTextColor(Color.parseColor("#503568ff"));
                    canEdit = false;
                }
                if (!StringUtil.isEmpty(vo.can_edit.msg)) {
                    if (isShowToast) {
                        isShowToast = false;
                        Toast.makeText(this, vo.can_edit.msg + "", Toast.LENGTH_SHORT).show();
                    }
                }

            }
            /*标题栏编辑判断是否可编辑*/
            if ("true".equals(vo.show_edit_button)) {
                // Shown only when allowed and never cleared here, so once set the edit action
                // stays for the life of the activity.
                setRight("修改");
                setRightColor("#000000");
            }
        } else {
            //如果学生进入的话,不可以修改论文标题
            Tv_Title_Must.setVisibility(View.GONE);
            // Students cannot change the title, so the required markers and the edit icon are
            // hidden and the title wraps over several lines.
            Tv_MustSelect.setVisibility(View.GONE); //多余的必填*去掉
            ImageView_ShesisTitle.setVisibility(View.GONE);
            Tv_ShesisTitle.setSingleLine(false);
            // Students only view the schedule, so the row reads "查看" (view) and the button reads
            // "接受" (accept).
            Tv_ProgressPlan.setText("查看");
            Button_Sure.setText("接受");
            // For students the button's enabled state depends only on show_button.
            if ("true".equals(vo.show_button)) {
                Button_Sure.setTextColor(Color.parseColor("#3568ff"));
                canEdit = true;
            } else {
                Button_Sure.setTextColor(Color.parseColor("#503568ff"));
                canEdit = false;
            }
        }
        //恢复正常
        scrollView.setVisibility(View.VISIBLE);
    }


    /**
     * Clicks that follow too quickly after the previous one are dropped, which keeps double taps
     * from opening two screens or submitting twice.
     */
    @Override
    public void onClick(View v) {
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        Intent intent = null;
        switch (id) {
            // With canEdit false the tap is ignored. Otherwise the role picks between validated
            // sending and direct acceptance.
            case R.id.Button_Sure:
                    // 老师则点击立即下达按钮，学生则点击接受
                if (canEdit) {
                    if (isTeacher) {
                        send();
                    } else {
                        recevice();
                    }
                }
                break;
           // The schedule screen reports back with the same request code, so saving there also
           // triggers reLoadData.
           case R.id.Linear_Shesis_Progress:  //设计论文日程表
                intent = new Intent(TaskActivity.this, ShesisProgressShowActivity.class);
                intent.putExtra("taskId", mTaskVo.id + "");
                intent.putExtra("loginId", login_id);
                intent.putExtra("canEdit", canEdit);
                startActivityForResult(intent, RequestCode);
                break;
            // Opens the text editor for the task content field with fixed hint and title strings.
            case R.id.Linear_Task:
                // 修改工作任务
                clickNum = 3;
                intent = new Intent(TaskActivity.this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入工作任务(或内容)，5~500字");
                intent.putExtra("Title", "工作任务(或内容)");
                intent.putExtra("isShowRight", isTeacher);
                intent.putExtra("Status", Task);
                intent.putExtra("isEdit", canEdit);
                intent.putExtra("Content", mTaskVo.task_content);
                intent.putExtra("taskId", mTaskVo.id + "");
                intent.putExtra("loginId", login_id);
                startActivityForResult(intent, RequestCode);
                break;
            // The title editor opens only for a teacher, once a task is loaded, and when
            // can_edit_title is "true"; any other case ignores the tap.
            case R.id.Linear_Title: // 点击标题栏
                // 修改设计论文的标题
                if (isTeacher) {
                    if (mTaskVo != null) {
                        if ("true".equals(mTaskVo.can_edit_title)) {
                            intent = new Intent(TaskActivity.this, WriteTextActivity.class);
                            intent.putExtra("Hint", "请输入论文题目，2~200字");
                            intent.putExtra("Title", "论文题目");
                            intent.putExtra("isShowRight", isTeacher);
                            intent.putExtra("isEdit", canEdit);
                            // An empty title is passed as "", so the editor starts blank instead
                            // of showing null.
                            intent.putExtra("Content", "" + (StringUtil.isEmpty(mTaskVo.paper_title) ? "" : mTaskVo.paper_title));
                            intent.putExtra("taskId", mTaskVo.id + "");
                            intent.putExtra("Status", Task);
                            intent.putExtra("loginId", login_id);
                            startActivityForResult(intent, RequestCode);
                        }
                    }
                }
                break;
            default:
                break;
        }

    }


    /*必选字段判断*/
    public void send() {
        // Checks run in order and stop at the first failure: title, required modules, then
        // schedules. With can_edit_title "true", a null or empty title gives the first toast, and
        // a one-character title such as "A" gives the 2~200 toast. When the title is not editable,
        // both checks are skipped.
        if (StringUtil.isEmpty(mTaskVo.paper_title) && "true".equals(mTaskVo.can_edit_title)) {
            Toast.makeText(this, "请填写论文题目", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (mTaskVo.paper_title != null && mTaskVo.paper_title.length() < 2 && "true".equals(mTaskVo.can_edit_title)) {
                Toast.makeText(this, "请输入论文题目，2~200字", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // 再检查任务书所有是必填的字段是否填写了和内容长度
        for (int i = 0; mTaskVo.modules != null && i < mTaskVo.modules.size(); i++) {
            if (("true").equals(mTaskVo.modules.get(i).is_required)) {
                if (StringUtil.isEmpty(mTaskVo.modules.get(i).value)) {
                    Toast.makeText(this, "请填写" + mTaskVo.modules.get(i).text, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (!StringUtil.isEmpty(mTaskVo.modules.get(i).value) && mTaskVo.modules.get(i).value.length() < mTaskVo.modules.get(i).min_length) {
                        if ("editor".equals(mTaskVo.modules.get(i).type)) {
                            Toast.makeText(this, "请填写" + mTaskVo.modules.get(i).text + "," + mTaskVo.modules.get(i).min_length + "~" + mTaskVo.modules.get(i).max_length + "字", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }
        }
        // 再检查是否填写时间进度安排
        if (!mTaskVo.any_schedules) {
            // At least one schedule entry must exist before sending.
            Toast.makeText(this, "请填写毕业论文(设计)进度安排", Toast.LENGTH_SHORT).show();
            return;
        }
        // 上面条件都通过之后,调用提交的接口
        dialogLogin = new DialogLogin(this, R.style.MessageDialog, "确定下达?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_ok) {
                    if (myProgressDialog == null) {
                        myProgressDialog = new MyProgressDialog(TaskActivity.this).createDialog(TaskActivity.this);
                    }
                    myProgressDialog.setMessage("正在提交数据...");
                    myProgressDialog.show();

                    // Only the task id and login id are sent; the content was already saved by the
                    // child screens.
                    NetApi.Shesis.send(login_id, mTaskVo.id + "", new ResponseListener<com.braratia.shesis.net.entity.Response>() {
                        @Override
                        public void onResponse(com.braratia.shesis.net.entity.Response response) {
                            myProgressDialog.dismiss();
                            if (response.isSuccess()) {
                                // On success the confirmation closes and the activity finishes
                                // with RESULT_OK, so the caller can refresh.
                                dialogLogin.dismiss();
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                // 4404 closes the confirmation and runs loadData, which may create
                                // the task again. Other errors keep the confirmation open so the
                                // user can retry or cancel.
                                if (response.getCode() == 4404) {
                                    dialogLogin.dismiss();
                                    loadData();
                                } else {
                                    Toast.makeText(TaskActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                } else if (R.id.btn_cancle == id) {
                    dialogLogin.dismiss();
                }
            }
        });
        dialogLogin.show();
    }

    /**
     * Replaced on every send call and used only by that call's callbacks.
     */
    private DialogLogin dialogLogin;

    /**
     * Student acceptance runs without a confirmation dialog or field validation. On success it
     * finishes with RESULT_OK; on failure the server message is shown and the screen stays open.
     */
    public void recevice() {    //学生接受
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this).createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();

        NetApi.Shesis.recevice(login_id, mTaskVo.id + "", new ResponseListener<com.braratia.shesis.net.entity.Response>() {
            @Override
            public void onResponse(com.braratia.shesis.net.entity.Response response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(TaskActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Every child screen is started with RequestCode, so any of them returning RESULT_OK refreshes
     * the task; cancelled results change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode && resultCode == RESULT_OK) {
            // 发送网络请求,从服务器重新刷新
            reLoadData();
        }
    }

    /**
     * Unlike loadData, this refresh shows no progress dialog and does not turn 4404 into
     * createTask. A successful response with a null body keeps the previous mTaskVo, and
     * showDetialsAndStatus then shows its load-error toast.
     */
    public void reLoadData() {
        NetApi.Shesis.getTaskData(login_id, student_id, teacher_id, new ResponseListener<ResponseVo<TaskVo>>() {
            @Override
            public void onResponse(ResponseVo<TaskVo> response) {

                if (response.isSuccess()) {
                    TaskVo vo = response.getVo();
                    if (vo != null) {
                        mTaskVo = vo;
                    }
                    showDetialsAndStatus(vo);
                } else {
                    Toast.makeText(TaskActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
