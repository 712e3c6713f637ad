/*
 * Lets the user pick one option from a list passed in by the caller, then either saves the choice
 * through a network call or hands it back to the caller as an activity result. init reads every
 * setting from the launching intent into fields, fills the TitleFromAdapter, and arms the header's
 * right button only after the adapter reports a selection. onHeaderRightClick then branches on the
 * integer status code from the intent. Some codes post the selected value through one of four
 * NetApi.Shesis save methods, which share one lazily created progress dialog. The rest return the
 * value with the caller's Flag through setResult and finish.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.TitleFromAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.Modules;
import com.braratia.shesis.widget.DialogLogin;
import com.braratia.shesis.widget.MyProgressDialog;

import java.util.List;

/**
 * 选题方式
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_title_from)
public class TitleFromActivity extends ExtraActivity {

    /**
     * Intent extra keys a caller uses with the Shesis_2 status to supply the anonymous-teacher
     * flags and the current and total draft counts read in init.
     */
    public static final String IsAnonymousTeacher_Tag = "isAnonymousTeacher";
    public static final String HasAnonymousTeacher_Tag = "hasAnonymousTeacher";
    public static final String Current_Count_Tag = "current_count";
    public static final String Total_Count_Tag = "total_count";
    @InjectView
    private ListView listView;
    //是否可以编辑
    private boolean canEdit = true;
    //是否能提交
    private boolean canCommit = false;
    /**
     * Holds the option list; its current selection supplies the value (and for CreateTitle the id)
     * that every submit path sends or returns.
     */
    private TitleFromAdapter adapter;
    /**
     * Status code from the intent, -1 when the extra is absent; onHeaderRightClick compares it
     * with the code fields below, and a code matching none of them makes the confirm button do
     * nothing.
     */
    private int intentCode;
    /**
     * Created on the first submit and then reused by all four save methods, so one progress dialog
     * serves the whole activity.
     */
    private MyProgressDialog myProgressDialog;

    private Modules modules;
    private String student_id, taskId, loginId;

    /**
     * Values that intentCode is compared against; each one selects a branch of onHeaderRightClick.
     */
    private int Report = 5;//开题报告
    private int Task = 4;
    private int MessageBack = 8;
    private int CreateTitle = 6;
    private int MiddleReport = 24;
    private int Setting = 7;
    private int MIDDLE_CHECK = 22;//中期检查
    private int Shesis_2 = 9;//毕设二
    private int Defence = 1;//毕设答辩
    private int ShesisEdit = 23;
    private int TitleEdit = 25;
    /**
     * Defaults to true when the extra is missing; when false the header gets an empty right label
     * and, together with canEdit, the list is built read-only.
     */
    private boolean isShowRight;//是否需要提交

    private int ApplicationAdjpurnment = 34;
    private int ApplicationStudent = 35;
    private int ApplicationAdjpurnmentList = 36;

    private DialogLogin dialogNotice;
    /**
     * Tag from the caller, echoed back in result intents. For MiddleReport, Report and Shesis_2 an
     * empty Flag means save on the server instead, and for Defence an empty Flag means the button
     * does nothing.
     */
    private String Flag;

    @InjectView
    private LinearLayout linear_message;
    @InjectView
    private TextView tv_agree;
    @InjectView
    private TextView tv_revise;

    @InjectView
    private TextView Tv_Title;

    /**
     * Draft numbers for the Shesis_2 review messages; both default to 0, which falls into the
     * final-draft wording.
     */
    private long current_count, total_count;

    /**
     * Reads every launch extra into fields, so the values onHeaderRightClick and the save methods
     * rely on are set only here. If the intent is null they keep their field defaults: intentCode
     * stays 0, which matches no branch, and isShowRight stays false.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        adapter = new TitleFromAdapter(this);
        listView.setAdapter(adapter);
        Intent intent = getIntent();
        if (intent != null) {
            List list = (List) intent.getSerializableExtra("List");
            canEdit = intent.getBooleanExtra("canEdit", true);//是否能编辑
            isShowRight = intent.getBooleanExtra("isShowRight", true);//是否显示确定按钮
            String title = intent.getStringExtra("Title");//标题
            modules = (Modules) intent.getSerializableExtra("Modules");
            student_id = intent.getStringExtra("student_id");
            taskId = intent.getStringExtra("taskId");
            loginId = intent.getStringExtra("loginId");
            intentCode = intent.getIntExtra("Status", -1);
            Flag = intent.getStringExtra("Flag");
            // The list is selectable only when editing is allowed and the confirm button is shown
            // as well.
            adapter.setData(list, canEdit & isShowRight);
            // Both sides of the non-short-circuit & run, but "".equals(title) is false for null,
            // so a null or empty title falls to the default header text. A title given together
            // with modules goes into the in-page Tv_Title, because the header itself is replaced
            // further down by the select or view label.
            if (null != title & !"".equals(title)) {
                if (modules != null) {
                    Tv_Title.setText(title);
                    Tv_Title.setVisibility(View.VISIBLE);
                } else {
                    Tv_Title.setVisibility(View.GONE);
                    setTitle(title);
                }
            } else {
                setTitle("选题方式");
            }
            // The agree/revise explanation panel is made visible only for the Shesis_2 status
            // while editing is allowed; in every other case it keeps the visibility from the
            // layout.
            if (intentCode == Shesis_2 && canEdit) {
                linear_message.setVisibility(View.VISIBLE);
                isAnonymousTeacher = intent.getBooleanExtra(IsAnonymousTeacher_Tag, false);
                hasAnonymousTeacher = intent.getBooleanExtra(HasAnonymousTeacher_Tag, false);
                current_count = intent.getLongExtra(Current_Count_Tag, 0);
                total_count = intent.getLongExtra(Total_Count_Tag, 0);
                // Intermediate-draft wording is used only when there are several drafts and the
                // current one is not the last. For example, current 2 of total 3 reaches the inner
                // else: revising keeps the next submission at draft 2, agreeing moves on to draft
                // 3. current == total, total <= 1 or current < 1 (including the 0 defaults) all
                // use the final-draft texts.
                if (total_count > 1 && current_count >= 1) {
                    if (current_count == total_count) {
                        // The final-draft texts depend on whether anonymous teachers take part at
                        // all and whether the current reviewer is one of them.
                        if (hasAnonymousTeacher) {
                            if (isAnonymousTeacher) {
                                tv_revise.setText("若多数匿名导师评阅为“修改”，则需要学生修改提交后导师再次评阅；否则论文将定稿；");
                                tv_agree.setText("若多数匿名导师评阅为“同意”，则论文将定稿；否则需要学生修改提交后导师再次评阅；");
                            } else {
                                tv_revise.setText("需要学生修改提交后导师再次评阅。");
                                tv_agree.setText("同意之后需匿名老师评阅，若匿名导师评阅通过，则论文将定稿；否则需要学生修改提交后导师再次评阅；");
                            }
                        } else {
                            tv_revise.setText("需要学生修改提交后导师再次评阅。");
                            tv_agree.setText("论文将定稿");
                        }
                    } else {
                        tv_revise.setText("需要学生修改提交后导师再次评阅，学生下次提交也为“" + current_count + "稿”。");
                        tv_agree.setText("“" + current_count + "稿”结束，将进入“" + (current_count + 1) + "稿”");
                    }
                } else {
                    // Same three-way choice as the current == total case; the plain agree text
                    // differs only by its trailing full stop.
                    if (hasAnonymousTeacher) {
                        if (isAnonymousTeacher) {
                            tv_revise.setText("若多数匿名导师评阅为“修改”，则需要学生修改提交后导师再次评阅；否则论文将定稿；");
                            tv_agree.setText("若多数匿名导师评阅为“同意”，则论文将定稿；否则需要学生修改提交后导师再次评阅；");
                        } else {
                            tv_revise.setText("需要学生修改提交后导师再次评阅。");
                            tv_agree.setText("同意之后需匿名老师评阅，若匿名导师评阅通过，则论文将定稿；否则需要学生修改提交后导师再次评阅；");
                        }
                    } else {
                        tv_revise.setText("需要学生修改提交后导师再次评阅。");
                        tv_agree.setText("论文将定稿。");
                    }
                }
            }
        }
        // Any selection change turns the right button from the translucent grey set below to
        // opaque black and unlocks onHeaderRightClick; canCommit is never set back to false.
        adapter.setOnSelectChange(new TitleFromAdapter.OnSelectChange<Boolean>() {
            @Override
            public void selectChaneg(Boolean aBoolean) {
                setRightColor("#000000");
                canCommit = true;
            }
        });
        // When modules is present the header title is replaced by the select or view label,
        // overriding any text set above.
        if (isShowRight) {
            if (modules != null)
                setTitle("选择");
            setRight("确定");
            setRightColor("#50000000");
        } else {
            if (modules != null)
                setTitle("查看");
            setRight("");
        }
    }

    private boolean isAnonymousTeacher = false;
    private boolean hasAnonymousTeacher = false;

    /**
     * Does nothing until the adapter has reported a selection. After that, the status code picks
     * one of three outcomes. The first is a server save: Task, ShesisEdit after confirmation, or
     * MiddleReport, Report or Shesis_2 with an empty Flag. The second is an adapter check followed
     * by a result. The third is an immediate RESULT_OK carrying the selected Value and Flag.
     * Result paths call finish, so the caller receives the choice in onActivityResult.
     */
    @Override
    protected void onHeaderRightClick(View v) {
        if (!canCommit)
            return;
        // Task saves into the task book when modules was passed, otherwise it posts the choice as
        // the title source.
        if (intentCode == Task) {
            if (modules != null) {
                SaveTaskBook(modules);
            } else {
                commit();
            }
        } else if (intentCode == ShesisEdit) {
            // The save runs only when the clicked view's id is the OK button; any other button
            // just closes the dialog. Inside this listener the local int Flag shadows the String
            // field Flag.
            dialogNotice = new DialogLogin(this, R.style.MessageDialog, "确定修改?", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int Flag = view.getId();
                    dialogNotice.dismiss();
                    if (Flag == R.id.btn_ok) {
                        if (modules != null) {
                            SaveTaskBook(modules);
                        } else {
                            commit();
                        }
                    }
                }
            });
            dialogNotice.show();
        } else if (intentCode == MiddleReport) {
            if (StringUtil.isEmpty(Flag)) {
                saveMiddleReport(adapter.getSelect().value);
            } else {
                Intent intent1 = new Intent();
                intent1.putExtra("Value", adapter.getSelect().value);
                intent1.putExtra("Flag", Flag);
                setResult(RESULT_OK, intent1);
                finish();
            }
        } else if (intentCode == Report) {
            if (StringUtil.isEmpty(Flag)) {
                saveReportMes(adapter.getSelect().value);
            } else {
                Intent intent1 = new Intent();
                intent1.putExtra("Value", adapter.getSelect().value);
                intent1.putExtra("Flag", Flag);
                setResult(RESULT_OK, intent1);
                finish();
            }
        } else if (intentCode == Shesis_2) {
            if (StringUtil.isEmpty(Flag)) {
                saveReportMes(adapter.getSelect().value);
            } else {
                Intent intent1 = new Intent();
                intent1.putExtra("Value", adapter.getSelect().value);
                intent1.putExtra("Flag", Flag);
                setResult(RESULT_OK, intent1);
                finish();
            }
        } else if (intentCode == MessageBack) {
            Intent intent1 = new Intent();
            intent1.putExtra("Value", adapter.getSelect().value);
            intent1.putExtra("Flag", Flag);
            setResult(RESULT_OK, intent1);
            finish();
        } else if (ApplicationAdjpurnment == intentCode) {
            // For the three application codes the adapter's own check decides. When it fails, the
            // selected item's can_choose message is toasted (an empty toast if can_choose is null)
            // and the activity stays open.
            if (!adapter.getSelectCanCommit()) {
                Toast.makeText(this, adapter.getSelect().can_choose != null ? adapter.getSelect().can_choose.getMsg() : "", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent1 = new Intent();
            intent1.putExtra("Value", adapter.getSelect().value);
            intent1.putExtra("Flag", Flag);
            setResult(RESULT_OK, intent1);
            finish();
        } else if (intentCode == ApplicationStudent) {
            if (!adapter.getSelectCanCommit()) {
                Toast.makeText(this, adapter.getSelect().can_choose != null ? adapter.getSelect().can_choose.getMsg() : "", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent1 = new Intent();
            intent1.putExtra("Value", adapter.getSelect().value);
            intent1.putExtra("Flag", Flag);
            setResult(RESULT_OK, intent1);
            finish();
        } else if (intentCode == ApplicationAdjpurnmentList) {
            if (!adapter.getSelectCanCommit()) {
                Toast.makeText(this, adapter.getSelect().can_choose != null ? adapter.getSelect().can_choose.getMsg() : "", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent1 = new Intent();
            intent1.putExtra("Value", adapter.getSelect().value);
            intent1.putExtra("Flag", Flag);
            setResult(RESULT_OK, intent1);
            finish();
        } else if (intentCode == TitleEdit) {
            Intent intent1 = new Intent();
            intent1.putExtra("Value", adapter.getSelect().value);
            intent1.putExtra("Flag", Flag);
            setResult(RESULT_OK, intent1);
            finish();
        } else if (intentCode == CreateTitle) {
            Intent intent1 = new Intent();
            intent1.putExtra("Value", adapter.getSelect().value);
            // CreateTitle is the only branch that also returns the selected item's id.
            intent1.putExtra("Id", adapter.getSelect().id);
            intent1.putExtra("Flag", Flag);
            setResult(RESULT_OK, intent1);
            finish();
        } else if (intentCode == Setting) {
            Intent intent1 = new Intent();
            intent1.putExtra("Value", adapter.getSelect().value);
            intent1.putExtra("Flag", Flag);
            setResult(RESULT_OK, intent1);
            finish();
        } else if (intentCode == MIDDLE_CHECK) {
            Intent intent1 = new Intent();
            intent1.putExtra("Value", adapter.getSelect().value);
            intent1.putExtra("Flag", Flag);
            setResult(RESULT_OK, intent1);
            finish();
        } else if (intentCode == Defence) {
            // Defence returns a result only with a non-empty Flag; otherwise the click is ignored
            // and the activity stays open.
            if (!StringUtil.isEmpty(Flag)) {
                Intent intent1 = new Intent();
                intent1.putExtra("Value", adapter.getSelect().value);
                intent1.putExtra("Flag", Flag);
                setResult(RESULT_OK, intent1);
                finish();
            }
        }
    }

    /**
     * Posts the selected value as the title source for loginId and taskId. On success it toasts a
     * saved message and finishes with RESULT_OK; on failure it toasts the server's message and
     * stays open, so the user can press confirm again.
     */
    public void commit() {
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            // Kept in the field, so later submits reuse this dialog and only reset its message.
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        NetApi.Shesis.saveTitleSource(loginId, taskId, adapter.getSelect().value, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response stateVo) {
                // Dismissed before the outcome is checked, so both success and failure clear the
                // progress dialog.
                myProgressDialog.dismiss();
                if (stateVo.isSuccess()) {
                    Toast.makeText(TitleFromActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(TitleFromActivity.this, "" + stateVo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Saves the selection into the task book part given by modules, also sending student_id.
     * Unlike commit it shows no toast on success, and it only finishes when the server reports
     * success.
     */
    public void SaveTaskBook(Modules modules) {
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        NetApi.Shesis.SaveTaskBook(loginId, student_id, taskId, modules, adapter.getSelect().value, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response stateVo) {
                myProgressDialog.dismiss();
                if (stateVo.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(TitleFromActivity.this, "" + stateVo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Saves value for the MiddleReport status with the same ids and the modules field; reached
     * only when Flag is empty.
     */
    public void saveMiddleReport(String value) {
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        NetApi.Shesis.saveMiddleReport(loginId, student_id, taskId, modules, value, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response stateVo) {
                myProgressDialog.dismiss();
                if (stateVo.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(TitleFromActivity.this, "" + stateVo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Used by both Report and Shesis_2 when Flag is empty. It calls saveBeginReport and, like the
     * other saves, finishes only on success and otherwise toasts the server's message.
     */
    public void saveReportMes(String value) {
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        NetApi.Shesis.saveBeginReport(loginId, student_id, taskId, modules, value, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response stateVo) {
                myProgressDialog.dismiss();
                if (stateVo.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(TitleFromActivity.this, "" + stateVo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
