/*
 * Shows one message to the logged-in user, as a system message or as a thesis message. A system
 * message arrives whole as a SystemMesVo extra. Its title, time and text are shown at once and
 * readMessage marks it read on the server. If it carries a config JSON, a tap on the text opens a
 * screen chosen by the action code and the user's role. A thesis message arrives only as a
 * messageId, and loadData fetches its text. A successful read sets hasDataChange, and finish then
 * returns RESULT_OK to the caller, while loadData and GetPaperTitleCount share one lazily created
 * progress dialog.
 */
package com.braratia.shesis.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraPictureActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.ui.adjournment.ApplicationAdjournmentStudentActivity;
import com.braratia.shesis.ui.adjournment.ApplicationAdjournmentTeacherActivity;
import com.braratia.shesis.utils.DataChange;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.StatusVo;
import com.braratia.shesis.vo.SystemAction;
import com.braratia.shesis.vo.SystemActionData;
import com.braratia.shesis.vo.SystemMesVo;
import com.braratia.shesis.vo.TitleCount;
import com.braratia.shesis.widget.MyProgressDialog;

import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 系统消息详情页面
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_systemdetail_item)
public class SystemDetailActivity extends ExtraPictureActivity {

    /**
     * Holds the message body, which is the only view given a click listener; init fills it for
     * system messages and loadData replaces its text for thesis messages.
     */
    @InjectView
    private TextView to_text;
    @InjectView
    private ImageView to_head;
    /**
     * Shows the system message's create_time after formatting by DataChange.formatDisplayTime4;
     * the thesis path never sets it.
     */
    @InjectView
    private TextView tv_system_time;

    /**
     * Created on first use by loadData or GetPaperTitleCount and then reused, so both requests
     * show and dismiss the same dialog.
     */
    private MyProgressDialog myProgressDialog;
    /**
     * Set from SystemMesVo.id on the system path or from the "messageId" extra on the thesis path,
     * and sent by readMessage and loadData.
     */
    private String messageId;
    /**
     * Kept as a String built from the numeric login id, for loadData's request.
     */
    private String loginId;
    private String token;
    private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日    hh:mm:ss");//简化当前时间格式
    /**
     * Becomes true only when the server confirms the read; finish turns it into RESULT_OK for the
     * launching screen.
     */
    private boolean hasDataChange = false;

    // 跳转目标页面所需的学生、老师和论文 id
    private String student_id;
    /**
     * Starts as the logged-in teacher's id and may be replaced by a non-empty teacherId from the
     * action parameters.
     */
    private String teacherId;
    /**
     * Filled only from the action parameters, so it stays null when they carry no paperId.
     */
    private String paperId;

    /**
     * Marked with InjectInit; reads the login session and the launching intent, then takes one of
     * two display paths.
     */
    @InjectInit
    private void init() {

        StatusBackSetting.setBackColor(this);

        token = App.getInstance().getLoginVO().token;
        // The "" prefix turns login_id into a String for loadData.
        loginId = "" + App.getInstance().getLoginVO().login_id;

        Intent intent = getIntent();

        // With no intent, nothing is shown and no request is sent.
        if (!(intent == null)) {
            String intent_title = intent.getStringExtra("title");
            // A title equal to "系统消息" fills the page from its SystemMesVo; a thesis letter
            // (title "论文消息" and a messageId) is loaded by loadData.
            if ("系统消息".equals(intent_title)) {
                final SystemMesVo systemMesVo = (SystemMesVo) intent.getSerializableExtra("SystemMesVo");

                setTitle(systemMesVo.title);
                tv_system_time.setText(DataChange.formatDisplayTime4(systemMesVo.create_time, ""));
                to_text.setText(systemMesVo.content);
                // Each id lookup sits in its own try, so a failure leaves only that id null and
                // init carries on; the action parameters below may still supply it.
                try {
                    student_id = "" + App.getInstance().getLoginVO().getStudent().id;
                } catch (Exception e) {
                }
                try {
                    teacherId = "" + App.getInstance().getLoginVO().getTeacher().id;
                } catch (Exception e) {
                }
                // Must be set before readMessage, which sends this field.
                messageId = "" + systemMesVo.id;
                // 调用接口把消息状态变成已读
                readMessage();

                // A null or empty config leaves the text plain, with no span and no click
                // listener.
                if (systemMesVo.config != null && !"".equals(systemMesVo.config)) {

                    final SystemAction systemAction = JSON.parseObject(systemMesVo.config, SystemAction.class);
                    // setCS reads the text already set from content, so it has to run after
                    // to_text.setText; it runs only when the action has a code.
                    if (!StringUtil.isEmpty(systemAction.code)) {
                        setCS(to_text);
                    }
                    try {
                        // Parameters replace the ids only when their values are non-empty. For
                        // example, a teacherId of "42" replaces the login teacher id, while an
                        // empty student_id keeps the login student id. A parse failure is
                        // swallowed, and the ids from the login stay in place.
                        SystemActionData systemActionData = JSON.parseObject(systemAction.parameters, SystemActionData.class);
                        if (systemAction.parameters != null) {
                            if (systemActionData.teacherId != null && !"".equals(systemActionData.teacherId)) {
                                teacherId = systemActionData.teacherId;
                            }
                            if (systemActionData.student_id != null && !"".equals(systemActionData.student_id)) {
                                student_id = systemActionData.student_id;
                            }
                            if (systemActionData.paperId != null && !"".equals(systemActionData.paperId)) {
                                paperId = systemActionData.paperId;
                            }
                        }

                    } catch (Exception e) {
                    }

                    // Looks for "匿名" in the content; on the teacher side of codes 10004–10006 it
                    // adds isAnonymous=true to the opened report screen.
                    final boolean finalIsAnonymous = systemMesVo.content.contains("匿名");
                    to_text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Drops taps that NoFastClickUtils reports as too close together, so
                            // one double tap does not open a screen twice.
                            if (NoFastClickUtils.isFastClick()) {
                                return;
                            }
                            // Chooses the target by exact string match on the action code; a code
                            // matching no branch does nothing, and many branches act for only one
                            // role.
                            if ("10000".equals(systemAction.code)) {
                                // 去完成匹配
                                Intent intent = new Intent(SystemDetailActivity.this, MatchGuideActivity.class);
                                startActivity(intent);
                            } else if ("10001".equals(systemAction.code)) {
                                // 填写论文题目 或论文题目被退回时 跳转
                                Intent intent4 = new Intent(SystemDetailActivity.this, SelectTeacherOrSubjectActivity.class);
                                intent4.putExtra("code", "15");
                                startActivity(intent4);
                            } else if ("10002".equals(systemAction.code)) {
                                // 选择论文题目
                                Intent intent2 = new Intent(SystemDetailActivity.this, SelectTeacherOrSubjectActivity.class);
                                intent2.putExtra("code", "11");
                                startActivity(intent2);
                            } else if ("10003".equals(systemAction.code)) {
                                // 填写任务书时跳转
                                Intent intent3 = new Intent(SystemDetailActivity.this, TaskActivity.class);
                                intent3.putExtra("student_id", student_id);
                                intent3.putExtra("teacher_id", teacherId);
                                startActivity(intent3);
                            } else if ("10004".equals(systemAction.code)) {
                                // 开题报告
                                // 针对老师端(不根据entity的里边的teacherId判断切换老师端)
                                if (App.getInstance().getLoginVO().getIsTeacher()) {
                                    Intent intent = new Intent(SystemDetailActivity.this, OpenReportActivity.class);
                                    intent.putExtra("student_id", student_id);
                                    intent.putExtra("teacher_id", teacherId);
                                    if (finalIsAnonymous) {
                                        intent.putExtra("isAnonymous", true);
                                    }
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(SystemDetailActivity.this, OpenReportActivity.class);
                                    intent.putExtra("student_id", student_id);
                                    startActivity(intent);
                                }

                            } else if ("10005".equals(systemAction.code)) {
                                // 中期报告
                                // 针对老师端(不根据entity的里边的teacherId判断切换老师端)
                                if (App.getInstance().getLoginVO().getIsTeacher()) {
                                    Intent intent = new Intent(SystemDetailActivity.this, MiddleReportActivity.class);
                                    intent.putExtra("student_id", student_id);
                                    intent.putExtra("teacher_id", teacherId);
                                    if (finalIsAnonymous) {
                                        intent.putExtra("isAnonymous", true);
                                    }
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(SystemDetailActivity.this, MiddleReportActivity.class);
                                    intent.putExtra("student_id", student_id);
                                    startActivity(intent);
                                }


                            } else if ("10006".equals(systemAction.code)) {
                                // 毕设指导记录
                                if (App.getInstance().getLoginVO().getIsTeacher()) {
                                    Intent intent = new Intent(SystemDetailActivity.this, GraduationShesisActivity.class);
                                    intent.putExtra("student_id", student_id);
                                    intent.putExtra("teacher_id", teacherId);
                                    if (finalIsAnonymous) {
                                        intent.putExtra("isAnonymous", true);
                                    }
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(SystemDetailActivity.this, GuidanceShesisStudentActivity.class);
                                    intent.putExtra("student_id", student_id);
                                    startActivity(intent);
                                }

                            } else if ("10007".equals(systemAction.code)) {
                                // Acts only for students; a teacher tapping a 10007 message gets
                                // no response.
                                if (!App.getInstance().getLoginVO().getIsTeacher()) {
                                    Intent intent = new Intent(SystemDetailActivity.this, ApplicationDefenceActivity.class);
                                    startActivity(intent);
                                }
                            } else if ("10008".equals(systemAction.code)) {
                                // 论文查重
                                if (!App.getInstance().getLoginVO().getIsTeacher()) {
                                    Intent intent = new Intent(SystemDetailActivity.this, ShesisRecheckActivity.class);
                                    startActivity(intent);
                                }
                            } else if ("10009".equals(systemAction.code)) {
                                // 审核论文题目
                                if (App.getInstance().getLoginVO().getIsTeacher()) {
                                    // Parameters are parsed again, this time as a StatusVo. The
                                    // tap only starts a network call, and AddSubjectActivity opens
                                    // after GetPaperTitleCount succeeds.
                                    StatusVo statusVo = JSON.parseObject(systemAction.parameters, StatusVo.class);
                                    if (statusVo != null) {
                                        GetPaperTitleCount(statusVo);
                                    }
                                }
                            } else if ("10010".equals(systemAction.code)) {
                                // 查看毕设成绩
                                if (!App.getInstance().getLoginVO().getIsTeacher()) {
                                    Intent intent = new Intent(SystemDetailActivity.this, LookMyGradeActivity.class);
                                    startActivity(intent);
                                }
                            } else if ("10011".equals(systemAction.code)) {
                                // 老师提交指导记录
                                if (!App.getInstance().getLoginVO().getIsTeacher()) {
                                    Intent intent = new Intent(SystemDetailActivity.this, GuidanceShesisStudentActivity.class);
                                    intent.putExtra("student_id", student_id);
                                    intent.putExtra("shesisId", paperId);
                                    // Unlike other branches, this one passes the login's teacherId
                                    // field rather than the teacherId parsed from the parameters.
                                    intent.putExtra("teacher_id", App.getInstance().getLoginVO().teacherId);
                                    startActivity(intent);
                                }
                            } else if ("10020".equals(systemAction.code)) {
                                // 通知论文题目变更的教师审核或学生填写，
                                StatusVo statusVo = JSON.parseObject(systemAction.parameters, StatusVo.class);
                                if (statusVo != null) {
                                    if (App.getInstance().getLoginVO().getIsTeacher()) {
                                        Intent intent = new Intent(SystemDetailActivity.this, SpecialTitleAuditActivity.class);
                                        intent.putExtra("applyId", statusVo.id);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(SystemDetailActivity.this, ShesisTitleChangeStudentActivity.class);
                                        intent.putExtra("applyId", statusVo.id);
                                        startActivity(intent);
                                    }
                                }


                            } else if ("10021".equals(systemAction.code)) {
                                // 申请修学 学生发起
                                StatusVo statusVo = JSON.parseObject(systemAction.parameters, StatusVo.class);
                                if (!App.getInstance().getLoginVO().getIsTeacher()) {
                                    if (statusVo != null) {
                                        Intent intent = new Intent(SystemDetailActivity.this, ApplicationAdjournmentStudentActivity.class);
                                        intent.putExtra("applyId", statusVo.id);
                                        // The student id comes from the login, not from student_id
                                        // parsed from the parameters.
                                        intent.putExtra("studentId", "" + App.getInstance().getLoginVO().getStudent().id);
                                        startActivity(intent);
                                    }
                                }
                            } else if ("10022".equals(systemAction.code)) {
                                // 申请修学 老师端审核
                                StatusVo statusVo = JSON.parseObject(systemAction.parameters, StatusVo.class);
                                if (App.getInstance().getLoginVO().getIsTeacher()) {
                                    if (statusVo != null) {
                                        Intent intent = new Intent(SystemDetailActivity.this, ApplicationAdjournmentTeacherActivity.class);
                                        intent.putExtra("applyId", statusVo.id);
                                        // The teacher id comes from the login's teacher record.
                                        intent.putExtra("teacherId", "" + App.getInstance().getLoginVO().getTeacher().id);
                                        startActivity(intent);
                                    }
                                }
                            } else if ("20001".equals(systemAction.code)) {
                                //老师审批学生题目
                                StatusVo statusVo = JSON.parseObject(systemAction.parameters, StatusVo.class);
                                if (App.getInstance().getLoginVO().getIsTeacher()) {
                                    if (statusVo != null) {
                                        Intent intent = new Intent(SystemDetailActivity.this, StudentShesisDetialsActivity.class);
                                        // The student id comes from the parsed StatusVo, not from
                                        // the student_id field.
                                        intent.putExtra("student_id", statusVo.student_id);// 选中学生的论文信息页面
                                        startActivity(intent);
                                    }
                                }
                            } else if ("30001".equals(systemAction.code) || "30002".equals(systemAction.code) || "30003".equals(systemAction.code) || "30004".equals(systemAction.code) || "30005".equals(systemAction.code)) {
                                // 需在电脑网页版处理的消息，弹框提示
                                String tips = "";
                                if (!TextUtils.isEmpty(App.getInstance().getLoginVO().school_domain)) {
                                    tips = "若需查看或操作，请前往电脑网页版。\nhttps://" + App.getInstance().getLoginVO().school_domain;
                                } else {
                                    tips = "若需查看或操作，请前往电脑网页版。";
                                }
                                new AlertDialog.Builder(SystemDetailActivity.this)
                                        .setTitle("提示").setMessage(tips).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();


                            }

                        }
                    });
                }
            } else if (intent.getStringExtra("messageId") != null) {
                // On the thesis path, the title comes from the extra and the text from loadData.
                // readMessage is not called here, so hasDataChange stays false.
                setTitle(intent_title);
                messageId = intent.getStringExtra("messageId");
                loadData();
            }
        }


    }

    // 处理动态消息，有动态就显示文字下划线效果症 TextView 点击事件
    private class MyURLSpan extends ClickableSpan {
        /**
         * Stored by the constructor and read only by the log call in onClick.
         */
        private String url;

        public MyURLSpan(final String _url) {
            url = _url;

        }

        @Override
        public void onClick(final View widget) {
            // The same fast-tap guard as the text's click listener; a tap that passes only writes
            // the url to the log.
            if (NoFastClickUtils.isFastClick()) {
                return;
            }
            Log.i("==========url======", "============" + url);
        }
    }

    // 处理动态消息，有动态就显示文字下划线效果点击事件
    private void setCS(final TextView tv) {
        // The text is trimmed, so leading and trailing whitespace of the message is dropped from
        // the view.
        final String source = tv.getText().toString().trim();
        // 动态内容的文字显示
        SpannableString builder = new SpannableString(source);
        // A tap shows a short toast repeating the whole trimmed text.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                Toast.makeText(SystemDetailActivity.this, "" + source, Toast.LENGTH_SHORT).show();
            }
        };
        // The span covers the whole text, from 0 to its length; EXCLUSIVE_EXCLUSIVE keeps text
        // later inserted at either edge outside it.
        builder.setSpan(clickableSpan, 0, source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handles only the first key-up of a back press, not repeats, and routes it through finish
        // so the read result is passed back.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void finish() {
        // Without a confirmed read, no result is set here, so the caller sees the platform
        // default, RESULT_CANCELED.
        if (hasDataChange) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onHeaderLeftClick(View v) {
        // The header back button takes the same path as the back key, through finish.
        finish();
    }

    /**
     * 把系统消息变成已读
     */
    public void readMessage() {
        // The login id is read from the session again here, not from the loginId field, so this
        // call also works on the system path, where loginId is set first.
        NetApi.Shesis.setSystemRead("" + App.getInstance().getLoginVO().login_id,
                messageId, new ResponseListener<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        // Success only sets the flag, so the result waits until the user leaves; a
                        // failure shows the server's message in a toast.
                        if (response.isSuccess()) {
                            hasDataChange = true;
                        } else {
                            Toast.makeText(SystemDetailActivity.this,
                                    "" + response.getMsg(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });

    }

    public void extractMention2Link(TextView tv) {
        // Clears the auto-link mask first so that automatic linking does not redo the links added
        // by hand below.
        tv.setAutoLinkMask(0);
        // First turns plain web addresses in the current text into links.
        Linkify.addLinks(tv, Linkify.WEB_URLS); // http
        Linkify.TransformFilter transformFilter = new Linkify.TransformFilter() {
            @Override
            public String transformUrl(Matcher match, String url) {
                return url;
            }
        };
        String regex = "\\{@link\\s+([^\\s]+)\\s+([^\\}]+)\\}";// {@link %s %s}
        String prefix = "qzb://";
        Pattern pattern = Pattern.compile(regex);
        Linkify.MatchFilter matchFilter = new Linkify.MatchFilter() {
            @Override
            public boolean acceptMatch(CharSequence str, int start, int end) {
                // Rejects a match only when its last character is '!'.
                return str.charAt(end - 1) != '!';
            }
        };
        Linkify.addLinks(tv, pattern, prefix, matchFilter, transformFilter);
    }

    public void loadData() {
        // createDialog's return value replaces the new instance, and that returned dialog is what
        // later calls show and dismiss.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(SystemDetailActivity.this);
            myProgressDialog = myProgressDialog.createDialog(SystemDetailActivity.this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        NetApi.Shesis.GetThesisMessageDetail(loginId, messageId,
                new ResponseListener<ResponseVo<String>>() {
                    @Override
                    public void onResponse(ResponseVo<String> response) {
                        // The dialog is dismissed before the check. A failed response leaves the
                        // text as it was and shows no message, unlike readMessage and
                        // GetPaperTitleCount.
                        myProgressDialog.dismiss();
                        if (response.isSuccess()) {
                            // The reply's vo String becomes the whole message body.
                            to_text.setText(response.getVo());
                        }
                    }
                });

    }

    /**
     * Reached only from the 10009 branch, which checks the teacher role first, so the login has a
     * teacher record to read here.
     */
    public void GetPaperTitleCount(final StatusVo statusVo) {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(SystemDetailActivity.this);
            myProgressDialog = myProgressDialog.createDialog(SystemDetailActivity.this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        NetApi.Shesis.GetPaperTitleCount("" + App.getInstance().getLoginVO().login_id,
                "" + App.getInstance().getLoginVO().getTeacher().id,
                new ResponseListener<ResponseVo<TitleCount>>() {
                    @Override
                    public void onResponse(ResponseVo<TitleCount> response) {
                        myProgressDialog.dismiss();
                        if (response.isSuccess()) {
                            // The title counts travel to AddSubjectActivity as the "TitleCount"
                            // extra, together with the message's status as turnStatus.
                            TitleCount titleCount = response.getVo();
                            Intent intent4 = new Intent(SystemDetailActivity.this, AddSubjectActivity.class);
                            intent4.putExtra("TitleCount", titleCount);
                            intent4.putExtra("turnStatus", statusVo.status);
                            startActivity(intent4);
                        } else {
                            // On failure, the server's message is shown and no screen opens.
                            Toast.makeText(
                                    SystemDetailActivity.this,
                                    "" + response.getMsg(), Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                });
    }


}
