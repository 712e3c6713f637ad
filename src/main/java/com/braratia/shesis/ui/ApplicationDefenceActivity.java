/*
 * Loads, shows and submits a student's thesis defence application. init reads the login and
 * student ids from the app's login data and fetches the defence detail. showData then fills the
 * screen, builds the two postpone options and sets canCommit from the server's edit flag and
 * show_button. Each editable row opens a child screen for a result under one request code, and
 * clickNum records which row so onActivityResult knows which debateVo field to overwrite. commit
 * validates, asks for confirmation and sends every field in one request, finishing with RESULT_OK
 * on success.
 */
package com.braratia.shesis.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.ShesisRecheckListAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.DebateVo;
import com.braratia.shesis.vo.FileUpVo;
import com.braratia.shesis.vo.TitleOptions;
import com.braratia.shesis.widget.DialogNotice;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The layout is injected under the R.id.content container as parent.
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_application_defence)
public class ApplicationDefenceActivity extends ExtraActivity implements OnClickListener {

    @InjectView
    private LinearLayout Linear_Main, Linear_Title, Linear_Word_Report, Linear_Word
            , Linear_Report, Linear_Remarks, Linear_File;
    @InjectView
    private TextView Tv_StageTime, Tv_ShesisTitle, Tv_KeyWord, Tv_ReportContent
            , Tv_hasFile, Tv_FileName, Tv_Remarks, Tv_Sure;
    @InjectView
    private RelativeLayout Relative_Sure;

    /**
     * Every child screen is started with this same code, so the code alone cannot tell the rows
     * apart; clickNum carries that instead.
     */
    private int RequestCode = 4;

    /**
     * Set on any OK result that carries data, even if the text came back unchanged, and checked by
     * onHeaderLeftClick and onKeyUp to decide whether to prompt before leaving.
     */
    private boolean isHasheChange;//是否需要保存

    private DebateVo debateVo;

    private String loginId;

    private String studentId;

    private ShesisRecheckListAdapter adapter;

    @InjectView
    private TextView notice_message_tv;

    @InjectView
    private TextView tv_selectway;
    @InjectView
    private LinearLayout linear_select;
    /**
     * Holds the string "true" or "false" and is sent as the postpone choice in commit; set by
     * showData from is_late and again by the option screen's result.
     */
    private String selectResult;

    /**
     * Gates the submit button and is also passed to child screens as isEdit or canEdit, so what
     * the user may change there follows the same flag.
     */
    private boolean canCommit = false;

    /**
     * The attachment sent at commit: either built from the server's file in showData or returned
     * by the file picker; when null, commit sends file id "0".
     */
    private FileUpVo fileUpVo;

    /**
     * Passed to every child screen as the "Status" extra.
     */
    private int Defence = 1;
    private MyProgressDialog myProgressDialog;
    //1：论文主题词；2：本人申请报告；4：附件；5：是否推迟答辩；6：备注
    private int clickNum = -1;

    /**
     * Index 0 is the "是"/true option and index 1 the "否"/false option; onActivityResult flips
     * their check flags by these positions.
     */
    private List<TitleOptions> mList = new ArrayList<>();
    /**
     * Kept as a field so the anonymous click listener can dismiss the same dialog it belongs to.
     */
    DialogNotice dialogLogin;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("答辩申请");
        setRight("记录");

        // Appending "" turns the ids into strings for the network calls.
        loginId = App.getInstance().getLoginVO().login_id + "";
        studentId = App.getInstance().getLoginVO().getStudent().id + "";

        Linear_Word.setOnClickListener(this);
        Linear_Report.setOnClickListener(this);
        Relative_Sure.setOnClickListener(this);
        Linear_File.setOnClickListener(this);
        Tv_FileName.setOnClickListener(this);
        linear_select.setOnClickListener(this);
        Linear_Remarks.setOnClickListener(this);

        // Runs after the listeners are attached; rows tapped before the response arrives would
        // find debateVo still null.
        loadData();
    }

    @Override
    public void onClick(View updateBtn) {
        // Taps that come too soon after the previous one are dropped, so a double tap does not
        // open two child screens.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        Intent intent;
        switch (updateBtn.getId()) {
            case R.id.Linear_Word://论文主题词

                clickNum = 1;
                intent = new Intent(this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入论文主题词，2~500字");
                intent.putExtra("Title", "论文主题词");
                intent.putExtra("isShowRight", true);
                intent.putExtra("minLength", 2);
                intent.putExtra("isEdit", canCommit);
                // Prefills the editor with the saved subject, or an empty string when there is
                // none.
                intent.putExtra("Content", "" + (StringUtil.isEmpty(debateVo.debate.subject) ? "" : debateVo.debate.subject));
                intent.putExtra("Status", Defence);
                startActivityForResult(intent, RequestCode);
                break;

            case R.id.Linear_Report://本人申请报告

                clickNum = 2;
                // word_limit is a JSON string with "min" and "max"; for {"min":500,"max":3000} the
                // hint ends "500~3000字" and the editor gets minLength 500 and maxLength 3000.
                JSONObject obj = JSONObject.parseObject(debateVo.debate.word_limit);
                intent = new Intent(this, WriteTextActivity.class);
                intent.putExtra("Hint", "本人申请报告（包括简历、完成计划情况、学问论文（设计）的主要研究成果、见解），"
                        + obj.getIntValue("min") + "~" + obj.getIntValue("max") + "字");
                intent.putExtra("Title", "本人申请报告");
                intent.putExtra("isShowRight", true);
                intent.putExtra("minLength", obj.getIntValue("min"));
                intent.putExtra("maxLength", obj.getIntValue("max"));
                intent.putExtra("isEdit", canCommit);
                intent.putExtra("Content", "" + (StringUtil.isEmpty(debateVo.debate.report_content) ? "" : debateVo.debate.report_content));
                intent.putExtra("Status", Defence);
                startActivityForResult(intent, RequestCode);
                break;

            case R.id.Tv_FileName://附件

                // Prefers fileUpVo, which holds either a freshly picked file or a copy of the
                // server file; otherwise falls back to the debate's own file fields.
                if (fileUpVo != null) {
                    intent = new Intent(ApplicationDefenceActivity.this, FileShowActivity.class);
                    intent.putExtra("FilePath", fileUpVo.file_url);
                    intent.putExtra("FileSize", "" + (StringUtil.isEmpty(fileUpVo.file_size) ? "" : fileUpVo.file_size));
                    intent.putExtra("FileName", "" + fileUpVo.file_raw_name);
                    startActivity(intent);
                } else {
                    intent = new Intent(ApplicationDefenceActivity.this, FileShowActivity.class);
                    intent.putExtra("FilePath", debateVo.debate.file.url);
                    intent.putExtra("FileSize", StringUtil.isEmpty(debateVo.debate.file.size) ? "" : debateVo.debate.file.size);
                    intent.putExtra("FileName", debateVo.debate.file.name);
                    startActivity(intent);
                }
                break;
            case R.id.linear_select://是否推迟答辩

                // The current mList is passed so the chooser opens with the present choice
                // checked.
                clickNum = 5;
                intent = new Intent(this, TitleFromActivity.class);
                intent.putExtra("List", (Serializable) mList);
                intent.putExtra("Status", Defence);
                intent.putExtra("isShowRight", true);
                intent.putExtra("canEdit", canCommit);
                intent.putExtra("Flag", "SelectWay");
                intent.putExtra("Title", "是否推迟答辩");
                startActivityForResult(intent, RequestCode);

                break;
            case R.id.Relative_Sure://提交申请

                // When canCommit is false the tap does nothing; the faded text colour set in
                // showData signals this.
                if (canCommit) {
                    commit();
                }
                break;
            case R.id.Linear_File://附件

                // The file picker opens regardless of canCommit.
                clickNum = 4;
                intent = new Intent(this, FindFileActivity.class);
                startActivityForResult(intent, RequestCode);

                break;
            case R.id.Linear_Remarks://备注
                clickNum = 6;
                intent = new Intent(this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入备注，5~500字");
                intent.putExtra("Title", "备注");
                intent.putExtra("isShowRight", true);
                intent.putExtra("isEdit", canCommit);
                intent.putExtra("Content", "" + (StringUtil.isEmpty(debateVo.debate.remarks) ? "" : debateVo.debate.remarks));
                intent.putExtra("Status", Defence);
                startActivityForResult(intent, RequestCode);
                break;
            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from other request codes, cancelled screens and results without data are ignored
        // and do not mark the form changed.
        if (requestCode == RequestCode) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    //可能有修改
                    isHasheChange = true;
                    // Text rows return their text under "Value"; the attachment row uses the
                    // "FileUpVo" extra instead.
                    String vlaue = data.getStringExtra("Value");
                    if (clickNum == 1) {
                        //论文主题词
                        debateVo.debate.subject = vlaue;
                        Tv_KeyWord.setText("已填");
                    } else if (clickNum == 2) {
                        //本人申请报告
                        debateVo.debate.report_content = vlaue;
                        Tv_ReportContent.setText("已填");
                    } else if (clickNum == 4) {
                        //附件
                        fileUpVo = (FileUpVo) data.getSerializableExtra("FileUpVo");
                        if (fileUpVo != null) {
                            Tv_hasFile.setText("更改");
                            Tv_FileName.setText(fileUpVo.file_raw_name);
                            Tv_FileName.setVisibility(View.VISIBLE);
                        }
                    } else if (clickNum == 5) {
                        // The "Flag" extra confirms the result came from the postpone chooser
                        // before its value is applied.
                        if ("SelectWay".equals(data.getStringExtra("Flag"))) {
                            //是否推迟答辩
                            selectResult = data.getStringExtra("Value");
                            // Values other than "true" and "false" are stored in selectResult but
                            // leave the label and the option checks as they were.
                            if ("true".equals(selectResult)) {
                                tv_selectway.setText("是");
                                mList.get(0).check = true;
                                mList.get(1).check = false;
                            } else if ("false".equals(selectResult)) {
                                tv_selectway.setText("否");
                                mList.get(0).check = false;
                                mList.get(1).check = true;
                            }
                        }
                    } else if (clickNum == 6) {
                        //备注
                        debateVo.debate.remarks = vlaue;
                        Tv_Remarks.setText("已填");
                    }
                }
            }
        }
    }

    @Override
    protected void onHeaderLeftClick(View v) {
        // With unsent changes the user must confirm before the screen closes; without them it
        // closes at once.
        if (isHasheChange) {
            dialogLogin = new DialogNotice(ApplicationDefenceActivity.this, R.style.MessageDialog,
                    "信息尚未提交，确定要离开吗？", "", "取消", "确定", new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the confirm button finishes the activity; any other button in the
                    // dialog just closes it.
                    if (view.getId() == R.id.btn_ok) {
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
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the first Back event is handled, so holding the key does not open several dialogs;
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isHasheChange) {
                dialogLogin = new DialogNotice(ApplicationDefenceActivity.this, R.style.MessageDialog,
                        "信息尚未提交，确定要离开吗？", "", "取消", "确定", new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.btn_ok) {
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
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }


    /**
     * With this empty, the default finish on Back does not run, and onKeyUp alone decides whether
     * to prompt or finish.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onHeaderRightClick(View v) {
        // Opens the application history for this debate id; it needs debateVo to be loaded.
        Intent intent = new Intent(this, ApplicationDefenceListActivity.class);
        intent.putExtra("debateId", debateVo.debate.id + "");
        startActivity(intent);
    }

    /**
     * 加载答辩申请详情
     */
    public void loadData() {

        // The dialog is created once and reused by later loads and by commit; the instance
        // returned by createDialog is the one kept.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(ApplicationDefenceActivity.this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();

        // On success the response is stored and rendered; on failure only the server message is
        // shown and showData is not called, so the main panel is not made visible here.
        NetApi.Shesis.GetdebateDetail(loginId, studentId, new ResponseListener<ResponseVo<DebateVo>>() {
            @Override
            public void onResponse(ResponseVo<DebateVo> response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    debateVo = response.getVo();
                    showData(debateVo);
                } else {
                    Toast.makeText(ApplicationDefenceActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void showData(DebateVo vo) {
        if (vo == null) {
            Toast.makeText(ApplicationDefenceActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Cleared first so that rendering again does not append a second pair of options.
        mList.clear();
        //阶段时间
        if (!StringUtil.isEmpty(vo.debate.begin_time)) {
            // Shown as "begin至end"; with no begin time the line is blanked.
            Tv_StageTime.setText(vo.debate.begin_time + "至" + vo.debate.end_time);
        } else {
            Tv_StageTime.setText("");
        }
        //提示
        if (TextUtils.isEmpty(vo.debate.notice_message)) {
            notice_message_tv.setVisibility(View.GONE);
        } else {
            notice_message_tv.setVisibility(View.VISIBLE);
            notice_message_tv.setText(vo.debate.notice_message);
        }

        Tv_ShesisTitle.setText(vo.debate.paper_title);
        // The "已填" marks are only set here, never cleared, so an empty field keeps the layout's
        // default text.
        if (!StringUtil.isEmpty(vo.debate.subject)) {
            Tv_KeyWord.setText("已填");
        }
        if (!StringUtil.isEmpty(vo.debate.report_content)) {
            Tv_ReportContent.setText("已填");
        }

        // Any is_late other than "true", including a missing one, is treated as not postponed, and
        // the "否" option starts checked.
        if ("true".equals(vo.debate.is_late)) {
            selectResult = "true";
            mList.add(new TitleOptions("是", "true", true));
            mList.add(new TitleOptions("否", "false", false));
            tv_selectway.setText("是");
        } else {
            selectResult = "false";
            mList.add(new TitleOptions("是", "true", false));
            mList.add(new TitleOptions("否", "false", true));
            tv_selectway.setText("否");
        }

        if (vo.debate != null) {
            if (!StringUtil.isEmpty(vo.debate.remarks)) {
                Tv_Remarks.setText("已填");
            }
            //附件
            if (vo.debate.file != null) {
                // Copies the server file into a FileUpVo so commit and the file-name tap read a
                // single shape whether or not a new file was picked.
                fileUpVo = new FileUpVo();
                fileUpVo.file_url = vo.debate.file.url;
                fileUpVo.file_raw_name = vo.debate.file.name;
                fileUpVo.file_size = vo.debate.file.size;
                fileUpVo.file_id = vo.debate.file.id;
                //文件文字处理
                Tv_hasFile.setText("更改");
                Tv_FileName.setVisibility(View.VISIBLE);
                Tv_FileName.setText(vo.debate.file.name);
                // Turns the file name into clickable text that toasts the name.
                setCS(Tv_FileName);
            } else {
                // With no attachment, the action reads "上传" and the name view stays INVISIBLE,
                // keeping its space.
                Tv_hasFile.setText("上传");
                Tv_FileName.setVisibility(View.INVISIBLE);
            }
        } else {
            Tv_hasFile.setText("更改");
            Tv_FileName.setText(fileUpVo.file_raw_name);
            setCS(Tv_FileName);
        }

        //判断是否可编辑
        if (vo.debate.can_edit != null) {
            if ("true".equals(vo.debate.can_edit.value)) {
                //可编辑
                if ("true".equals(vo.show_button)){
                    canCommit = true;
                    Tv_Sure.setTextColor(Color.parseColor("#3568ff"));
                }else{
                    canCommit = false;
                    // "#503568ff" is the same blue as the enabled colour with alpha 0x50, shown as
                    // a faded button.
                    Tv_Sure.setTextColor(Color.parseColor("#503568ff"));
                }
            } else if ("false".equals(vo.debate.can_edit.value)) {
                //不可编辑
                canCommit = false;
                Tv_Sure.setTextColor(Color.parseColor("#503568ff"));

                Toast.makeText(ApplicationDefenceActivity.this, "" + vo.debate.can_edit.msg, Toast.LENGTH_SHORT).show();
            }

        } else {
            if ("true".equals(vo.show_button)){
                canCommit = true;
                Tv_Sure.setTextColor(Color.parseColor("#3568ff"));
            }else{
                canCommit = false;
                Tv_Sure.setTextColor(Color.parseColor("#503568ff"));
            }
        }

        Linear_Main.setVisibility(View.VISIBLE);

        // When is_showall is false the subject and report rows are hidden, and commit skips their
        // checks.
        Linear_Word_Report.setVisibility(vo.debate.is_showall ? View.VISIBLE : View.GONE);
    }

    public void commit() {

        // Each check returns after its toast, so the user sees only the first problem found.
        if (debateVo.debate.is_showall) {

            if (StringUtil.isEmpty(debateVo.debate.subject)) {
                Toast.makeText(ApplicationDefenceActivity.this, "请填写论文主题词", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!StringUtil.isEmpty(debateVo.debate.subject)) {

                // For example a one-character subject fails the two-character minimum and is
                // rejected here.
                if (debateVo.debate.subject.length() < 2) {
                    Toast.makeText(ApplicationDefenceActivity.this, "请输入论文主题词，2~500字", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (StringUtil.isEmpty(debateVo.debate.report_content)) {
                Toast.makeText(ApplicationDefenceActivity.this, "请填写本人申请报告", Toast.LENGTH_SHORT).show();
                return;
            }

            // Only the minimum from word_limit is checked here; with min 500, a 499-character
            // report is rejected.
            JSONObject obj = JSONObject.parseObject(debateVo.debate.word_limit);
            if (!StringUtil.isEmpty(debateVo.debate.report_content)) {

                if (debateVo.debate.report_content.length() < obj.getIntValue("min")) {
                    Toast.makeText(ApplicationDefenceActivity.this, "本人申请报告（包括简历、完成计划情况、学问论文（设计）的主要研究成果、见解），"
                            + obj.getIntValue("min") + "~" + obj.getIntValue("max") + "字", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

        }

        // selectResult is set by showData whenever data loads, so this check only fires if no data
        // has been rendered.
        if (StringUtil.isEmpty(selectResult)) {
            Toast.makeText(ApplicationDefenceActivity.this, "请选择是否推迟答辩", Toast.LENGTH_SHORT).show();
            return;
        }
        // Nothing is sent until the user confirms with "确定"; "取消" just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提醒").setMessage("确认提交答辩申请，提交后需等待审核?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (myProgressDialog == null) {
                    myProgressDialog = new MyProgressDialog(ApplicationDefenceActivity.this);
                    myProgressDialog = MyProgressDialog.createDialog(ApplicationDefenceActivity.this);
                }
                myProgressDialog.setMessage("正在提交数据...");
                myProgressDialog.show();

                // Sends the debate id, title, subject, report, postpone choice, file id and
                // remarks in one call, with "0" as the file id when there is no attachment.
                NetApi.Shesis.SubmitdebateApplication(loginId, studentId, debateVo.debate.id + "",
                        debateVo.debate.paper_title, debateVo.debate.subject, debateVo.debate.report_content,
                        selectResult, fileUpVo == null ? "0" : fileUpVo.file_id + "",
                        debateVo.debate.remarks,
                        new ResponseListener<Response>() {
                            @Override
                            public void onResponse(Response response) {
                                myProgressDialog.dismiss();
                                if (response.isSuccess()) {
                                    // RESULT_OK tells the caller that the application was
                                    // submitted.
                                    ApplicationDefenceActivity.this.setResult(RESULT_OK);
                                    ApplicationDefenceActivity.this.finish();
                                } else {
                                    Toast.makeText(ApplicationDefenceActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }).create().show();
    }

    /**
     * Rebuilds the view's trimmed text as a SpannableString whose whole length is one
     * ClickableSpan that toasts the same text.
     */
    private void setCS(TextView textView) {
        final String str = textView.getText().toString().trim();
        SpannableString sp = new SpannableString(str);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Toast.makeText(ApplicationDefenceActivity.this, "" + str, Toast.LENGTH_SHORT
                ).show();
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside the span.
        sp.setSpan(clickableSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sp);
    }
}
