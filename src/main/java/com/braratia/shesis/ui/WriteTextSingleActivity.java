/*
 * Shows one text field whose title, hint and starting text come from intent extras, and in edit
 * mode posts the trimmed text to one of six save calls, chosen by an exact match on the title.
 * init reads the extras, picks editable or read-only mode, and attaches a watcher. The watcher
 * keeps a countdown from 500 and the canCommit flag, which gates both the header right button and
 * the unsaved-changes dialog. After a successful response the screen returns RESULT_OK to its
 * caller and finishes. In edit mode onResume also opens the soft keyboard after a delay.
 */
package com.braratia.shesis.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraPictureActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.widget.DialogNotice;
import com.braratia.shesis.widget.MyProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

@InjectLayer(parent = R.id.content, value = R.layout.activity_write_text_single)
public class WriteTextSingleActivity extends ExtraPictureActivity implements View.OnClickListener {

    /**
     * Taken from the "isEdit" extra; it turns on submission, the delayed keyboard and the
     * leave-confirmation dialog.
     */
    private boolean isEdit = false;


    @InjectView
    private EditText Et_Content;
    @InjectView
    private TextView Tv_ContentNum;
    @InjectView
    private RelativeLayout Re_Bottom;
    /**
     * Besides being shown as the heading, the title picks the save endpoint in onHeaderRightClick,
     * so it must match one of the six literal titles there exactly.
     */
    private String title = "";
    private String content = "";
    /**
     * True only after a text change leaves non-empty trimmed text; init resets it to false at its
     * end, so nothing can be submitted until the user edits.
     */
    private boolean canCommit = false;
    private boolean isShowRight = true;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);

        Intent intent = getIntent();
        if (intent != null) {
            String hint = intent.getStringExtra("Hint");
            isEdit = intent.getBooleanExtra("isEdit", false);
            isShowRight = intent.getBooleanExtra("isShowRight", true);
            title = intent.getStringExtra("Title");
            content = intent.getStringExtra("Content");
            // taskId and loginId are passed unchanged to every save call; both are null when the
            // caller leaves them out.
            taskId = intent.getStringExtra("taskId");
            loginId=intent.getStringExtra("loginId");

            // With no title extra the default heading is shown, and no submit branch can match.
            if (title != null) {
                setTitle(title);
            } else {
                setTitle("请填写内容");
            }

            if (hint != null && !"".equals(hint)) {
                Et_Content.setHint(hint);
            }
            Et_Content.setText(content);
            // The cursor goes to the trimmed length, so for "abc  " it lands at 3, before the
            // trailing spaces; the trimmed length never exceeds the full length, so the index
            // stays in range.
            if (content != null) {
                Et_Content.setSelection(content.trim().length());
            }
        }

        Et_Content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The local shadows the content field; counting trimmed text means spaces alone
                // neither use up the countdown nor allow a submit, e.g. " hello " shows 495.
                String content = Et_Content.getText().toString().trim();
                if (content != null) {
                    Tv_ContentNum.setText((500 - content.length()) + "");

                    if (content.length() > 0) {
                        // Opaque black marks the right button as usable, and the 0x50-alpha black
                        // marks it as dimmed; canCommit changes together with the colour.
                        setRightColor("#000000");
                        canCommit = true;
                    } else {
                        setRightColor("#50000000");
                        canCommit = false;
                    }
                }
            }
        });

        // Modes: right button shown and editing gives an editable field; right button shown but
        // not editing gives a read-only field with "完成"; no right button gives read-only with
        // empty right text. Every mode except the first hides the bottom bar.
        if (isShowRight) {
            setRight("完成");
            if (!isEdit) {
                Re_Bottom.setVisibility(View.GONE);
                Et_Content.setFocusable(false);//不可编辑
                // Setting the text again after the watcher is attached triggers afterTextChanged,
                // which can set canCommit to true, so the reset below has to come after these
                // calls.
                Et_Content.setText(content);
            }
        } else {
            setRight("");
            Re_Bottom.setVisibility(View.GONE);
            Et_Content.setFocusable(false);//不可编辑
            Et_Content.setText(content);
        }
        setRightColor("#50000000");
        canCommit = false;
    }


    /**
     * The confirmation dialog appears only when the user has typed (canCommit), the screen is
     * editable and the field still holds non-blank text; every other path finishes at once without
     * saving.
     */
    @Override
    protected void onHeaderLeftClick(View v) {
        if (canCommit) {
            if (isEdit) {
                if (Et_Content.getText().toString().trim().length() > 0) {
                    dialogLogin = new DialogNotice(this, R.style.MessageDialog,
                            "信息尚未保存,确定要离开吗?", "", "取消", "确定",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int id = v.getId();
                                    // Only the OK button leaves; any other button just closes the
                                    // dialog, and the text stays as it was.
                                    if (id == R.id.btn_ok) {
                                        dialogLogin.dismiss();
                                        finish();
                                    } else {
                                        dialogLogin.dismiss();
                                    }
                                }
                            });
                    dialogLogin.show();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that NoFastClickUtils reports as too close to the previous one.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        v.getId();
    }

    /**
     * Submission needs canCommit, and in edit mode at least 5 trimmed characters ("abcd" shows the
     * toast and stays). A title that matches none of the six branches does nothing.
     */
    @Override
    protected void onHeaderRightClick(View view) {
        if (!canCommit) {
            return;//不可提交
        }
        if (isEdit) {
            String content = Et_Content.getText().toString().trim();
            if (content.length()<5){
                Toast.makeText(this,"至少需要输入5个字哦",Toast.LENGTH_SHORT).show();
                return;
            }
            if (content == null || "".equals(content)) {
                return;
            }
            if ("选题的目的(或意义)".equals(title)) {
                commitPurpose(content);
            }else if("工作任务(或内容)".equals(title)){
                commitWorkContent(content);
            }else if("基本任务".equals(title)){
                commitBaseTask(content);
            }else if("拟解决的主要问题".equals(title)){
                commitMajorProblem(content);
            }else if ("预期成果".equals(title)){
                saveExpectedResult(content);
            }else if ("主要参考文献".equals(title)){
                saveReferences(content);
            }
        } else {
            finish();
        }
    }

    /**
     * 保存选题目的
     */
    public void commitPurpose(String content){
        // The progress dialog is created once and reused by all six save methods, so later
        // submissions only change its message and show it again.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();

        // The callback always dismisses the dialog; only a successful response returns RESULT_OK
        // and closes the screen, otherwise the screen stays open with its text for another try.
        NetApi.Shesis.savePurpose(loginId, taskId, content, new ResponseListener<Response>() {

            @Override
            public void onResponse(com.braratia.shesis.net.entity.Response response) {
                myProgressDialog.dismiss();

                if (response.isSuccess()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });

    }

    /**
     * 保存工作内容
     */
    public void commitWorkContent(String content){
        // Same flow as commitPurpose, but it posts to saveWorkContent.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();

        NetApi.Shesis.saveWorkContent(loginId, taskId, content, new ResponseListener<Response>() {
            @Override
            public void onResponse(com.braratia.shesis.net.entity.Response response) {
                myProgressDialog.dismiss();

                if (response.isSuccess()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * 保存基本任务
     */
    public void commitBaseTask(String s){
        // Same flow as commitPurpose, but it posts to saveBaseTask.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();

        NetApi.Shesis.saveBaseTask(loginId, taskId, s, new ResponseListener<Response>() {
            @Override
            public void onResponse(com.braratia.shesis.net.entity.Response response) {
                myProgressDialog.dismiss();

                if (response.isSuccess()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the base class's CloseWin after the platform's own teardown.
        CloseWin();
    }

    public void commitMajorProblem(String s){
        // Same flow as commitPurpose, but it posts to saveMajorProblems.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();

        NetApi.Shesis.saveMajorProblems(loginId, taskId, s, new ResponseListener<Response>() {
            @Override
            public void onResponse(com.braratia.shesis.net.entity.Response response) {
                myProgressDialog.dismiss();

                if (response.isSuccess()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }

    public void saveExpectedResult(String s){
        // Same flow as commitPurpose, but it posts to saveExpectedResult.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();

        NetApi.Shesis.saveExpectedResult(loginId, taskId, s, new ResponseListener<Response>() {
            @Override
            public void onResponse(com.braratia.shesis.net.entity.Response response) {
                myProgressDialog.dismiss();

                if (response.isSuccess()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }

    public void saveReferences(String s){
        // Same flow as commitPurpose, but it posts to saveReferences.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();

        NetApi.Shesis.saveReferences(loginId, taskId, s, new ResponseListener<Response>() {
            @Override
            public void onResponse(com.braratia.shesis.net.entity.Response response) {
                myProgressDialog.dismiss();

                if (response.isSuccess()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume in edit mode schedules another keyboard request, including a return from
        // the background.
        if (isEdit) {
            OpenKey();
        }
    }

    /**
     * 打开键盘的方法
     */
    public void OpenKey() {
        // Each call starts a new Timer thread. The task runs once after 600 ms, which gives the
        // window time to take focus, and then cancels its own timer so the thread ends.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) Et_Content.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(Et_Content, 0);
                timer.cancel();
            }
        }, 600);
    }

    /**
     * Kept as a field so the dialog's click listener can dismiss the same instance it belongs to.
     */
    private DialogNotice dialogLogin;
    private MyProgressDialog myProgressDialog;
    private String taskId;
    private String loginId;
}
