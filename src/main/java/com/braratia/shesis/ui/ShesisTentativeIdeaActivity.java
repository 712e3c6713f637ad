/*
 * Shows a student's preliminary thesis idea, which has four text fields (topic, target, conception
 * and expected outcome), and lets it be edited and submitted or, for a teacher, accepted or
 * refused as a pairing. init reads the mode and ids from the launching intent, sets visibility
 * from the login role and the Flag, and calls loadData, which fetches the record into the shared
 * conception field. Each row opens WriteTextActivity for a result, and onActivityResult writes the
 * returned text into the field chosen by clickNum. checkCanCommit enables submit once all four
 * fields are non-empty, and commit sends them with SaveThesisConception. The agree and refuse
 * buttons confirm in a dialog and then call SavePair.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import renrolin.utils.file.FileUtil;
import com.braratia.shesis.vo.ConceptionVo;
import com.braratia.shesis.vo.GuideListVo;
import com.braratia.shesis.widget.DialogAgreeOrRefused;
import com.braratia.shesis.widget.DialogNotice;
import com.braratia.shesis.widget.MyProgressDialog;

/**
 * An activity for the preliminary thesis idea, with views bound from the annotated fields; the
 * field names match the ids compared in onClick.
 */
@InjectLayer(value = R.layout.activity_shesis_tentative_idea, parent = R.id.content)
public class ShesisTentativeIdeaActivity extends ExtraPictureActivity implements View.OnClickListener {
    @InjectView
    private RelativeLayout Relative_Main;
    @InjectView
    private LinearLayout Linear_ShesisTitle;
    @InjectView
    private LinearLayout Linear_ShesisSubject;
    @InjectView
    private LinearLayout Linear_ShesisBase;
    @InjectView
    private LinearLayout Linear_ShesisResult;
    @InjectView
    private RelativeLayout Relative_Sure;
    @InjectView
    private TextView Tv_ShesisTitle;
    @InjectView
    private TextView Tv_Target;
    @InjectView
    private TextView Tv_Conception;
    @InjectView
    private TextView Tv_ExpectedOutcome;
    @InjectView
    private TextView Tv_Commit;
    @InjectView
    private LinearLayout Linear_Bottom;
    @InjectView
    private TextView Tv_Agree;
    @InjectView
    private TextView Tv_Refused;
    @InjectView
    private LinearLayout Linear_Look;
    @InjectView
    private LinearLayout Linear_Message;
    /**
     * Both back paths reuse this field, and the inner listeners read it, so they always dismiss
     * the most recently created dialog.
     */
    private DialogNotice dialogNotice;
    /**
     * Request code 4 is used for every WriteTextActivity launch, and onActivityResult ignores
     * results with any other code.
     */
    private int RequestCode = 4;
    /**
     * Stays false until checkCanCommit finds all four fields filled, and showData resets it to
     * false; it gates the submit click and the unsaved-changes prompt.
     */
    private boolean CanCommit = false;
    /**
     * Passed unchanged as the "Status" extra on every editor launch.
     */
    private int Conception = 7;
    /**
     * Flag comes from the intent, but loadData may switch it to "Look" when the server reports the
     * record as not editable.
     */
    private String studentId, loginId, teacherId, Flag;
    /**
     * Stays null until loadData gets a successful response; onActivityResult, checkCanCommit and
     * commit all dereference it.
     */
    private ConceptionVo conception;
    private MyProgressDialog myProgressDialog;
    /**
     * Records which row was opened, 1 to 4, so onActivityResult knows which field the returned
     * text belongs to; it is 0 before any row click.
     */
    private int clickNum = 0;
    /**
     * True only when Flag is "Edit"; it is forwarded to the editor as isEdit and isShowRight and
     * decides whether leaving may prompt.
     */
    private boolean canEdit = false;  //item不可以编辑
    private boolean ShowBottom = true;
    private DialogAgreeOrRefused dialogLogin;
    /**
     * Stays 0 when the dep_id extra is empty; the agree handler matches it against department ids
     * in the guide list.
     */
    private long dep_id;
    private String dep_name;
    /**
     * Sent to SavePair with "^1" or "^0" appended, for example "42^1" when join_id is "42".
     */
    private String join_id;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(ShesisTentativeIdeaActivity.this);
        setTitle("论文初步设想");
        Intent intent = getIntent();
        if (intent != null) {
            studentId = intent.getStringExtra("studentId");
            Flag = intent.getStringExtra("Flag");
            join_id = intent.getStringExtra("join_id");
            String strDepId = intent.getStringExtra("dep_id");
            dep_name = intent.getStringExtra("dep_name");
            // Parsed only when non-empty, and Long.parseLong throws NumberFormatException for
            // non-numeric text.
            if (!StringUtil.isEmpty(strDepId)) {
                dep_id = Long.parseLong(strDepId);
            }
            ShowBottom = intent.getBooleanExtra("ShowBottom", true);
        }

        // Any exception here is swallowed; loginId is assigned before the teacher lookup, so a
        // failure there still leaves loginId set while teacherId stays null.
        try {
            loginId = App.getInstance().getLoginVO().login_id + "";
            teacherId = App.getInstance().getLoginVO().getTeacher().id + "";//教师ID
        } catch (Exception e) {
        }
        // The role sets the first visibility, and the Flag block below can override it.
        if (App.getInstance().getLoginVO().getIsTeacher()) {
            Linear_Look.setVisibility(View.VISIBLE);
            Tv_Commit.setVisibility(View.GONE);
            Linear_Message.setVisibility(View.GONE);//学生留言
        } else {
            Linear_Look.setVisibility(View.GONE);
            Tv_Commit.setVisibility(View.VISIBLE);
            Linear_Message.setVisibility(View.VISIBLE);
        }


        // Edit mode forces the bottom bar visible and hides the teacher's agree/refuse row.
        if ("Edit".equals(Flag)) {//编辑
            Linear_Bottom.setVisibility(View.VISIBLE);
            Linear_Look.setVisibility(View.GONE);
            canEdit = true;
        } else if ("Look".equals(Flag)) { //查看
            Tv_Commit.setVisibility(View.GONE);
            canEdit = false;
            // Tv_Commit was hidden just above, so the bottom bar shows only when ShowBottom is
            // true and Linear_Look is visible, which happens only for a teacher login; a Flag that
            // is neither value leaves canEdit false and the role-based visibility as set.
            if (ShowBottom && (Tv_Commit.getVisibility() == View.VISIBLE || Linear_Look.getVisibility() == View.VISIBLE)) {
                Linear_Bottom.setVisibility(View.VISIBLE);
            } else {
                Linear_Bottom.setVisibility(View.GONE);
            }
        }
        // Tv_Commit gets no listener of its own; Relative_Sure is the clickable submit area.
        Relative_Sure.setOnClickListener(this);
        Linear_ShesisTitle.setOnClickListener(this);
        Linear_ShesisSubject.setOnClickListener(this);
        Linear_ShesisBase.setOnClickListener(this);
        Linear_ShesisResult.setOnClickListener(this);
        Tv_Agree.setOnClickListener(this);
        Tv_Refused.setOnClickListener(this);

        // Called last, so views and listeners are configured before the response can arrive.
        loadData();
    }

    @Override
    protected void onHeaderLeftClick(View v) {

        // Prompts only when editing and CanCommit is true; since CanCommit needs all four fields
        // filled, a partly edited record leaves without asking.
        if (canEdit) {
            if (CanCommit) {
                dialogNotice = new DialogNotice(this, R.style.MessageDialog, "信息尚未保存,确定要离开吗?", "", "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // btn_ok confirms leaving; any other button only closes the dialog.
                        if (v.getId() == R.id.btn_ok) {
                            dialogNotice.dismiss();
                            finish();
                        } else {
                            dialogNotice.dismiss();
                        }
                    }
                });
                dialogNotice.show();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handles only the first back key-up event with the same unsaved-changes logic as the
        // header button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            FileUtil.getCurPath();
            if (canEdit) {
                if (CanCommit) {
                    dialogNotice = new DialogNotice(this, R.style.MessageDialog, "信息尚未保存,确定要离开吗?", "", "取消", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.btn_ok) {
                                dialogNotice.dismiss();
                                finish();
                            } else {
                                dialogNotice.dismiss();
                            }
                        }
                    });
                    dialogNotice.show();
                } else {
                    finish();
                }
            } else {
                finish();
            }
            // Returning true consumes the back key, so super.onKeyUp does not run the default back
            // handling as well.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public void onClick(View v) {

        // Returns early whenever isFastClick reports true, so nothing is launched or submitted for
        // that click.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            // Each row case sets clickNum before launching, then sends the hint, title, edit
            // flags, current value, loginId and Status; when conception has not loaded, the
            // content is "", and a null field is sent as the text "null" because of the string
            // concatenation.
            case R.id.Linear_ShesisTitle:// 研究题目(范围)
                clickNum = 1;
                Intent ShesisTitleIntent = new Intent(this, WriteTextActivity.class);
                ShesisTitleIntent.putExtra("Hint", "请输入论文研究题目(范围)，2~200字");
                ShesisTitleIntent.putExtra("Title", "论文研究题目");
                ShesisTitleIntent.putExtra("isShowRight", canEdit);
                ShesisTitleIntent.putExtra("isEdit", canEdit);
                if (conception != null) {
                    ShesisTitleIntent.putExtra("Content", conception.topic + "");
                } else {
                    ShesisTitleIntent.putExtra("Content", "");
                }
                ShesisTitleIntent.putExtra("loginId", loginId);
                ShesisTitleIntent.putExtra("Status", Conception);
                startActivityForResult(ShesisTitleIntent, RequestCode);

                break;
            // clickNum 2 maps to target, 3 to conception and 4 to expected_outcome in
            // onActivityResult; the length ranges in the hints are not checked in this class.
            case R.id.Linear_ShesisSubject: //研究对象(企业或行业)
                clickNum = 2;
                Intent TargetIntent = new Intent(this, WriteTextActivity.class);
                TargetIntent.putExtra("Hint", "请输入研究对象(企业或行业)，5~500字");
                TargetIntent.putExtra("Title", "研究对象(企业或行业)");
                TargetIntent.putExtra("isShowRight", canEdit);
                TargetIntent.putExtra("isEdit", canEdit);
                if (conception != null) {
                    TargetIntent.putExtra("Content", conception.target + "");
                } else {
                    TargetIntent.putExtra("Content", "");
                }
                TargetIntent.putExtra("loginId", loginId);
                TargetIntent.putExtra("Status", Conception);
                startActivityForResult(TargetIntent, RequestCode);

                break;
            case R.id.Linear_ShesisBase: //论文基础设想
                clickNum = 3;
                Intent ConceptionIntent = new Intent(this, WriteTextActivity.class);
                ConceptionIntent.putExtra("Hint", "请输入论文基础设想，5~500字");
                ConceptionIntent.putExtra("Title", "论文基础设想");
                ConceptionIntent.putExtra("isShowRight", canEdit);
                ConceptionIntent.putExtra("isEdit", canEdit);
                if (conception != null) {
                    ConceptionIntent.putExtra("Content", conception.conception + "");
                } else {
                    ConceptionIntent.putExtra("Content", "");
                }
                ConceptionIntent.putExtra("loginId", loginId);
                ConceptionIntent.putExtra("Status", Conception);
                startActivityForResult(ConceptionIntent, RequestCode);

                break;
            case R.id.Linear_ShesisResult: //论文预期效果
                clickNum = 4;
                Intent ExpectedOutcomeIntent = new Intent(this, WriteTextActivity.class);
                ExpectedOutcomeIntent.putExtra("Hint", "请输入论文预期效果，5~500字");
                ExpectedOutcomeIntent.putExtra("Title", "论文预期效果");
                ExpectedOutcomeIntent.putExtra("isShowRight", canEdit);
                ExpectedOutcomeIntent.putExtra("isEdit", canEdit);
                if (conception != null) {
                    ExpectedOutcomeIntent.putExtra("Content", conception.expected_outcome + "");
                } else {
                    ExpectedOutcomeIntent.putExtra("Content", "");
                }
                ExpectedOutcomeIntent.putExtra("loginId", loginId);
                ExpectedOutcomeIntent.putExtra("Status", Conception);
                startActivityForResult(ExpectedOutcomeIntent, RequestCode);

                break;
            case R.id.Relative_Sure: //提交
                // A tap before all four fields are filled is ignored without any message.
                if (CanCommit) {
                    commit();
                }
                break;
            case R.id.Tv_Agree://同意匹配
                GuideListVo glist = null;
                // Scans the guide list held statically by MatchGuideActivity; the last entry whose
                // department id equals dep_id wins, and when none matches, for example with dep_id
                // 0, the handler returns without a dialog.
                for (int i = 0; i < MatchGuideActivity.matchGuideVo.getGuide_list().size(); i++) {//匹配时候的列表
                    if (MatchGuideActivity.matchGuideVo.getGuide_list().get(i).getDep().getId() == dep_id) {
                        glist = MatchGuideActivity.matchGuideVo.getGuide_list().get(i);
                    }
                }
                if (glist == null) {
                    return;
                }
                // Tells the teacher how many guidance places remain in the matched department
                // before confirming.
                String msessage = "当前" + dep_name + "可指导名额剩余" + glist.getRemain_guide_count() + "个";
                dialogLogin = new DialogAgreeOrRefused(ShesisTentativeIdeaActivity.this, R.style.MessageDialog, "确定同意匹配？", msessage, new View.OnClickListener() {
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_ok:
                                // The dialog closes right after the request is fired, and SavePair
                                // shows its own progress dialog.
                                SavePair(join_id + "^1", 1);// 保存师生对
                                dialogLogin.dismiss();
                                break;
                            case R.id.btn_cancle:
                                dialogLogin.dismiss();
                                break;
                        }

                    }
                });
                dialogLogin.show();
                break;
            case R.id.Tv_Refused://拒绝该学生
                dialogLogin = new DialogAgreeOrRefused(ShesisTentativeIdeaActivity.this, R.style.MessageDialog, "确定拒绝该学生吗？", "", new View.OnClickListener() {
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_ok:
                                // "^0" marks a refusal, in the same format that the agree path
                                // uses with "^1".
                                SavePair(join_id + "^0", 0);// 保存师生对
                                dialogLogin.dismiss();
                                break;
                            case R.id.btn_cancle:
                                dialogLogin.dismiss();
                                break;
                        }

                    }
                });
                dialogLogin.show();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result that carries data is applied; a missing "Value" extra stores null in
        // the chosen field.
        if (requestCode == RequestCode && resultCode == RESULT_OK && data != null) {
            String Value = data.getStringExtra("Value");
            if (clickNum == 1) { //研究题目
                // Each branch sets the label to "已填" whatever the Flag, then overwrites the
                // matching field of the loaded record.
                Tv_ShesisTitle.setText("已填");
                conception.topic = Value;
            } else if (clickNum == 2) { //研究对象(企业或行业)
                Tv_Target.setText("已填");
                conception.target = Value;
            } else if (clickNum == 3) { //论文基础设想
                Tv_Conception.setText("已填");
                conception.conception = Value;
            } else if (clickNum == 4) { //论文预期效果
                Tv_ExpectedOutcome.setText("已填");
                conception.expected_outcome = Value;
            }
            // Re-checked after every stored value, so filling the last empty field, for example
            // the fourth when three were loaded, enables submit.
            checkCanCommit();
        }
    }

    public void loadData() {
        // The progress dialog is created lazily and reused by commit and SavePair.
        if (myProgressDialog == null) {
            new MyProgressDialog(ShesisTentativeIdeaActivity.this.getActivity());
            myProgressDialog = MyProgressDialog.createDialog(ShesisTentativeIdeaActivity.this.getActivity());
        }

        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        NetApi.Shesis.GetThesisConception(loginId, studentId, new ResponseListener<ResponseVo<ConceptionVo>>() {
            @Override
            public void onResponse(ResponseVo<ConceptionVo> response) {
                myProgressDialog.dismiss();
                // Only Flag changes on this response; canEdit and the visibility set in init keep
                // their values, so the downgrade affects only the labels that showData chooses.
                if (response.isSuccess()) {
                    conception = response.getVo();
                    if (!"Look".equals(Flag)) {
                        if (conception.can_edit != null) {
                            if ("false".equals(conception.can_edit.value)) {
                                Flag = "Look";
                            }
                        }

                    }

                    showData(conception);
                } else {
                    // On failure showData is not called, so Relative_Main is not made visible and
                    // CanCommit keeps its value.
                    Toast.makeText(ShesisTentativeIdeaActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void showData(ConceptionVo conception) {
        // Labels are set only for a saved record (non-zero id) and only for non-empty fields, "查看"
        // in Look mode and otherwise "已填"; empty fields keep their layout text.
        if (conception.conception_id != 0) {//保存id不为0的时候显示
            if (!StringUtil.isEmpty(conception.topic)) {
                if ("Look".equals(Flag)) {
                    Tv_ShesisTitle.setText("查看");
                } else {
                    Tv_ShesisTitle.setText("已填");
                }

            }
            if (!StringUtil.isEmpty(conception.target)) {
                if ("Look".equals(Flag)) {
                    Tv_Target.setText("查看");
                } else {
                    Tv_Target.setText("已填");
                }

            }
            if (!StringUtil.isEmpty(conception.conception)) {
                if ("Look".equals(Flag)) {
                    Tv_Conception.setText("查看");
                } else {
                    Tv_Conception.setText("已填");
                }

            }
            if (!StringUtil.isEmpty(conception.expected_outcome)) {
                if ("Look".equals(Flag)) {
                    Tv_ExpectedOutcome.setText("查看");
                } else {
                    Tv_ExpectedOutcome.setText("已填");
                }

            }
        }
        // parseColor reads eight digits as ARGB, so this is the enabled blue with alpha 0x50,
        // which shows submit as dimmed.
        Tv_Commit.setTextColor(Color.parseColor("#503568ff"));
        // Resetting here means even a fully filled loaded record needs at least one edit before it
        // can be submitted.
        CanCommit = false;
        Relative_Main.setVisibility(View.VISIBLE);
    }

    //判断是否可提交
    public void checkCanCommit() {

        // Never sets CanCommit back to false; once enabled, it stays enabled until showData runs
        // again.
        if ((!StringUtil.isEmpty(conception.topic)) && (!StringUtil.isEmpty(conception.target)) && (!StringUtil.isEmpty(conception.conception)) && (!StringUtil.isEmpty(conception.expected_outcome))) {
            Tv_Commit.setTextColor(Color.parseColor("#3568ff"));
            CanCommit = true;
        }

    }

    //保存论文初步设想的网络请求
    public void commit() {
        if (myProgressDialog == null) {
            new MyProgressDialog(ShesisTentativeIdeaActivity.this.getActivity());
            myProgressDialog = MyProgressDialog.createDialog(ShesisTentativeIdeaActivity.this.getActivity());
        }

        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        // Sends the record's current id as text together with all four fields, so the server
        // receives whatever onActivityResult last stored.
        NetApi.Shesis.SaveThesisConception(loginId, studentId, conception.conception_id + "", conception.topic, conception.target, conception.conception, conception.expected_outcome, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                myProgressDialog.dismiss();
                // On success the caller gets RESULT_OK with Flag "tentative_idea" and this screen
                // closes; on failure it stays open with a toast.
                if (response.isSuccess()) {
                    Intent intent = new Intent();
                    intent.putExtra("Flag", "tentative_idea");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(ShesisTentativeIdeaActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 保存师生对
     */
    private void SavePair(String StudentId, final int pos) {
        // Uses the activity itself as the context, where loadData and commit use getActivity().
        if (myProgressDialog == null) {
            new MyProgressDialog(ShesisTentativeIdeaActivity.this);
            myProgressDialog = MyProgressDialog.createDialog(ShesisTentativeIdeaActivity.this);
        }

        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        // teacherId comes from init and stays null if the teacher lookup there threw.
        NetApi.Shesis.SavePair(loginId, teacherId, StudentId, new ResponseListener<Response>() {

            @Override
            public void onResponse(Response response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    Intent intent = new Intent();
                    // Returns the plain studentId extra rather than the joined id with its suffix,
                    // so the caller can tell which student was handled.
                    intent.putExtra("studentId", studentId);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(ShesisTentativeIdeaActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
