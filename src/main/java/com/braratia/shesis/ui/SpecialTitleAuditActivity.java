/*
 * Shows one thesis title-change application to a reviewer and lets them record a verdict and an
 * opinion, and optionally correct the Chinese title, the English title and the stages the change
 * covers. init reads the apply id, wires the row clicks and calls loadData, whose showData fills
 * the screen and sets canEdit from the application's review status. Every row opens a child screen
 * with the same request code, so onClick stores clickNum to tell onActivityResult which field a
 * returned "Value" belongs to. The selectable stage list is fetched only on the first stage edit,
 * and commit sends only the fields that differ from what was loaded.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.StageVo;
import com.braratia.shesis.vo.TitleChange;
import com.braratia.shesis.vo.TitleChangeStudent;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.content, value = R.layout.activity_special_title_aduit)
public class SpecialTitleAuditActivity extends ExtraActivity implements View.OnClickListener {

    @InjectView
    private TextView tv_stage_title, Tv_student_id, Tv_AppraiseResult, Tv_Suggestion, Tv_Profession, Tv_StudentName, notice_tv;
    @InjectView
    private LinearLayout linear_stage, linear_reason, linear_change, linear_en_change, Linear_Suggestion, Linear_AppraiseResult;
    @InjectView
    private View linear_en_v;

    @InjectView
    private Button Button_Sure;

    /**
     * Application as loaded. commit compares the edited titles against it, and the row clicks read
     * its reason, so it stays null until loadData succeeds.
     */
    private TitleChange titleChange;

    private String applyId, shesisTitle, shesisEnTitle;
    private boolean canEdit = false;
    /**
     * mOldList holds the stages the loaded application already names. mList holds the full
     * selectable stage list, which stays empty until delayApplyStageList fills it on the first
     * stage edit.
     */
    private List<StageVo> mOldList = new ArrayList<>(), mList = new ArrayList<>();
    /**
     * appraiseResult is "accept", "refuse" or empty, and suggestion is the reviewer's opinion
     * text; commit requires both to be non-empty.
     */
    private String loginId, appraiseResult = "", suggestion = "";
    /**
     * ApplicationStudent is the request code for every child screen and is also passed as their
     * "Status" extra. clickNum starts at -1, is reset to 0 on each accepted tap, then set to 1 for
     * stages, 3 for the title and 4 for the English title; onActivityResult treats any other value
     * as the opinion row.
     */
    private int ApplicationStudent = 35, clickNum = -1;
    private TitleChangeStudent student;
    private boolean isAll = false;
    private MyProgressDialog myProgressDialog;
    /**
     * stage holds comma-separated positions in mList of the chosen stages, for example "0,2".
     * oldStage is its value right after the first stage fetch, and commit sends stages only when
     * the two differ.
     */
    private String stage = "", oldStage = "";

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("修改题目申请信息");
        // Concatenation turns the login id into the string passed to every request here.
        loginId = App.getInstance().getLoginVO().login_id + "";
        applyId = getIntent().getStringExtra("applyId");
        linear_stage.setOnClickListener(this);
        linear_reason.setOnClickListener(this);
        linear_change.setOnClickListener(this);
        linear_en_change.setOnClickListener(this);
        Linear_AppraiseResult.setOnClickListener(this);
        Linear_Suggestion.setOnClickListener(this);

        loadData();
    }

    @Override
    public void onClick(View v) {
        // Taps arriving too soon after the previous one are dropped before clickNum is touched, so
        // a dropped tap leaves the earlier code in place.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        // Rows that do not set their own code leave 0, which sends a returned Value to the opinion
        // branch of onActivityResult.
        clickNum = 0;
        Intent intent;
        switch (v.getId()) {
            // The reason is shown read-only (isEdit false) from the loaded application.
            case R.id.linear_reason:
                intent = new Intent(this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入申请理由，5~50字");
                intent.putExtra("Title", "申请理由");
                intent.putExtra("isShowRight", false);
                intent.putExtra("isEdit", false);
                intent.putExtra("Content", titleChange.getModify_reason() != null ? titleChange.getModify_reason() : "");
                intent.putExtra("Status", ApplicationStudent);
                startActivityForResult(intent, ApplicationStudent);
                break;
            case R.id.linear_stage:
                if (canEdit) {
                    clickNum = 1;
                    intent = new Intent(this, ShesisTitleChouceStateActivity.class);
                    // With no stage list yet, the row is disabled to block repeat fetches, and
                    // delayApplyStageList opens the chooser itself once the list arrives. break
                    // skips the intent built above.
                    if (mList.size() == 0) {
                        linear_stage.setClickable(false);
                        delayApplyStageList();
                        break;
                    }
                    intent.putExtra("List", (Serializable) mList);
                    intent.putExtra("isAll", isAll);
                    intent.putExtra("Status", ApplicationStudent);
                    intent.putExtra("isShowRight", true);
                    intent.putExtra("canEdit", canEdit);
                    intent.putExtra("Title", "申请阶段");
                    startActivityForResult(intent, ApplicationStudent);
                } else {
                    intent = new Intent(this, ShesisTitleChouceStateActivity.class);
                    intent.putExtra("List", (Serializable) mOldList);
                    intent.putExtra("isAll", isAll);
                    intent.putExtra("canEdit", canEdit);
                    startActivityForResult(intent, ApplicationStudent);
                }
                break;
            case R.id.linear_change:
                clickNum = 3;
                intent = new Intent(this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入修改论文题目，2~200字");
                intent.putExtra("Title", "修改论文题目");
                intent.putExtra("isShowRight", false);
                intent.putExtra("isEdit", false);
                intent.putExtra("Content", shesisTitle != null ? shesisTitle : "");
                intent.putExtra("Status", ApplicationStudent);
                startActivityForResult(intent, ApplicationStudent);
                break;
            case R.id.linear_en_change:
                clickNum = 4;
                intent = new Intent(this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入修改论文英文题目，2~200字");
                intent.putExtra("Title", "修改论文英文题目");
                intent.putExtra("isShowRight", false);
                intent.putExtra("isEdit", false);
                intent.putExtra("Content", shesisEnTitle != null ? shesisEnTitle : "");
                intent.putExtra("Status", ApplicationStudent);
                startActivityForResult(intent, ApplicationStudent);
                break;

            // This screen returns an "appraiseResult" extra, which onActivityResult handles in its
            // own branch, so clickNum does not matter here.
            case R.id.Linear_AppraiseResult:
                intent = new Intent(this, ShesisTitleChouceAppraiseResultActivity.class);
                intent.putExtra("canEdit", canEdit);
                intent.putExtra("appraiseResult", appraiseResult);
                startActivityForResult(intent, ApplicationStudent);
                break;

            // The opinion editor is editable and shows its confirm control only when canEdit is
            // true.
            case R.id.Linear_Suggestion:
                intent = new Intent(this, WriteTextActivity.class);
                intent.putExtra("Hint", "请填写审核意见，2~500字");
                intent.putExtra("Title", "审核意见");
                intent.putExtra("isShowRight", canEdit);
                intent.putExtra("isEdit", canEdit);
                intent.putExtra("Content", suggestion != null ? suggestion : "");
                intent.putExtra("Status", ApplicationStudent);
                startActivityForResult(intent, ApplicationStudent);
                break;
            // showData attaches this listener to Button_Sure only when canEdit is true, so the
            // check here repeats that rule.
            case R.id.Button_Sure:
                if (canEdit)
                    commit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled child leaves every field as it was.
        if (requestCode == ApplicationStudent && resultCode == RESULT_OK) {
            if (data != null) {
                // Only the stage chooser replies with "isAll". Choosing all clears stage and every
                // mList flag; otherwise its Value, a comma-separated index list, is taken only if
                // the last tap was the stage row.
                if (data.hasExtra("isAll")) {
                    isAll = data.getBooleanExtra("isAll", false);
                    if (isAll) {
                        stage = "";
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setSelect(false);
                        }
                    } else {
                        String Value = data.getStringExtra("Value");
                        if (clickNum == 1)
                            stage = Value;
                    }
                    setTv_stage();
                } else if (data.hasExtra("appraiseResult")) {
                    appraiseResult = data.getStringExtra("appraiseResult");
                    setTv_AppraiseResult();
                } else {
                    String Value = data.getStringExtra("Value");
                    if (clickNum == 3)
                        shesisTitle = Value;
                    else if (clickNum == 4)
                        shesisEnTitle = Value;
                    else {
                        suggestion = Value;
                        Tv_Suggestion.setText("已填");
                    }
                }
            }
        }
    }

    /**
     * The progress dialog is created on first use and reused by commit. On success, the
     * application's stages are appended to mOldList and titleChange is stored before showData
     * runs. On failure, the server message is shown and titleChange stays null.
     */
    public void loadData() {
        if (myProgressDialog == null) {
            myProgressDialog=new MyProgressDialog(this);
            myProgressDialog = myProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        NetApi.Shesis.GetModifyTitleInfoDetail(loginId, applyId, new ResponseListener<ResponseVo<TitleChange>>() {
            @Override
            public void onResponse(ResponseVo<TitleChange> response) {
                if (myProgressDialog != null)
                    myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    if (response.getVo() != null) {
                        mOldList.addAll(response.getVo().getModify_type_data());
                        titleChange = response.getVo();
                        showData(response.getVo());
                    }
                } else
                    Toast.makeText(SpecialTitleAuditActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Needs the student set by showData. Without it, the row is re-enabled and nothing is fetched.
     * On success, it replaces mList, marks each entry whose code matches one in mOldList, records
     * those positions in stage, copies stage into oldStage and opens the chooser. For example,
     * with mOldList codes {B} and mList codes [A,B,C], stage and oldStage both become "1".
     */
    public void delayApplyStageList() {
        Log.d("ListRequest", "delayApplyStageList: ===================" + loginId);
        if (student == null) {
            linear_stage.setClickable(true);
            return;
        }
        Log.d("ListRequest", "delayApplyStageList: ===================" + student.getId());
        NetApi.Shesis.getModifyTitleStageList(loginId, student.getId(), new ResponseListener<ResponseList<StageVo>>() {
            @Override
            public void onResponse(ResponseList<StageVo> response) {
                // The row is re-enabled whether the request succeeds or fails.
                linear_stage.setClickable(true);
                if (response.isSuccess()) {
                    List<StageVo> list = response.getList();
                    if (list != null) {
                        mList.clear();
                        mList.addAll(list);
                        for (int i = 0; i < mOldList.size(); i++) {
                            for (int j = 0; j < mList.size(); j++) {
                                if (mOldList.get(i).getCode().equals(mList.get(j).getCode())) {
                                    mList.get(j).setSelect(true);
                                    // Indexes are joined with commas, so matches at positions 1
                                    // and 3 give "1,3".
                                    if (TextUtils.isEmpty(stage))
                                        stage += j;
                                    else
                                        stage += "," + j;
                                }
                            }
                        }
                        // Taking the snapshot here makes commit treat the preselected stages as
                        // unchanged until the chooser returns a different selection.
                        oldStage = stage;
                        setTv_stage();
                        Intent intent = new Intent(SpecialTitleAuditActivity.this, ShesisTitleChouceStateActivity.class);
                        intent.putExtra("List", (Serializable) mList);
                        intent.putExtra("Status", ApplicationStudent);
                        intent.putExtra("isAll", isAll);
                        intent.putExtra("isShowRight", true);
                        intent.putExtra("canEdit", canEdit);
                        intent.putExtra("Title", "申请阶段");
                        startActivityForResult(intent, ApplicationStudent);
                    }
                } else {
                    Toast.makeText(SpecialTitleAuditActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Maps the two server status codes to their labels; any other value, including empty, clears
     * the text.
     */
    private void setTv_AppraiseResult() {
        if ("accept".equals(appraiseResult))
            Tv_AppraiseResult.setText("同意");
        else if ("refuse".equals(appraiseResult))
            Tv_AppraiseResult.setText("驳回");
        else
            Tv_AppraiseResult.setText("");
    }

    /**
     * Rebuilds the mList selection flags from stage and shows the chosen names joined by commas.
     * For example, stage "0,2" over names X, Y, Z selects items 0 and 2 only and shows "X,Z".
     * Every index in stage must be a valid position in mList.
     */
    private void setTv_stage() {
        if (isAll)
            tv_stage_title.setText("所有阶段");
        else {
            if (TextUtils.isEmpty(stage))
                tv_stage_title.setText("");
            else {
                String index[] = stage.split(",");
                String Value = "";
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setSelect(false);
                }
                for (int i = 0; i < index.length; i++) {
                    mList.get(Integer.parseInt(index[i])).setSelect(true);
                    if (TextUtils.isEmpty(Value))
                        Value += mList.get(Integer.parseInt(index[i])).getName();
                    else
                        Value += "," + mList.get(Integer.parseInt(index[i])).getName();
                }
                tv_stage_title.setText(Value);
            }
        }
    }

    /**
     * The stage label comes from the server's modify_type_name because mList is not loaded yet.
     * The review block, when present, seeds appraiseResult and suggestion, so an already-reviewed
     * application shows its earlier verdict.
     */
    private void showData(TitleChange data) {
        tv_stage_title.setText(data.getModify_type_name());
        if (data.getReview_content() != null) {
            suggestion = data.getReview_content().getReview_opinion();
            appraiseResult = data.getReview_content().getReview_status();
            setTv_AppraiseResult();
            if (!TextUtils.isEmpty(data.getReview_content().getReview_opinion()))
                Tv_Suggestion.setText("已填");
            else
                Tv_Suggestion.setText("");
        }

        if (data != null && "all".equals(data.getModify_category())) {
            isAll = true;
        } else {
            isAll = false;
        }
        // canEdit is true only for review status "wait". Otherwise the confirm button keeps the
        // same color with partial alpha and gets no click listener.
        if (data.getReview_status() != null && "wait".equals(data.getReview_status()))
            canEdit = true;
        else
            canEdit = false;
        if (canEdit) {
            Button_Sure.setTextColor(Color.parseColor("#3568ff"));
            Button_Sure.setOnClickListener(this);
        } else {
            Button_Sure.setTextColor(Color.parseColor("#503568ff"));
        }

        // The notice line is shown only when the server sends non-empty text.
        if (TextUtils.isEmpty(data.getNotice())) {
            notice_tv.setVisibility(View.GONE);
        } else {
            notice_tv.setVisibility(View.VISIBLE);
            notice_tv.setText(data.getNotice());
        }

        shesisTitle = data.getTitle();
        shesisEnTitle = data.getTitle_en();

        // The English title row and its divider are shown or hidden together, following the
        // application's flag.
        linear_en_change.setVisibility(data.isShow_title_en() ? View.VISIBLE : View.GONE);
        linear_en_v.setVisibility(data.isShow_title_en() ? View.VISIBLE : View.GONE);

        // Kept for delayApplyStageList, which needs the student id to fetch stages.
        student = data.getStudent();
        if (student != null) {
            Tv_StudentName.setText(student.getName());
            Tv_Profession.setText(student.getProfession_name());
            Tv_student_id.setText(student.getStudent_num());
        }
    }

    /**
     * Requires a verdict and an opinion; otherwise it shows a message and sends nothing. Each
     * title is sent only when non-null and different from the loaded value, else null. Stages are
     * sent as a JSON array of {code, title} objects for every selected mList entry, or as a single
     * {"code":"all","title":"all"} entry when isAll is set. On success it returns RESULT_OK and
     * closes.
     */
    public void commit() {
        if (StringUtil.isEmpty(appraiseResult)) {
            Toast.makeText(SpecialTitleAuditActivity.this, "请选择审核结果！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtil.isEmpty(suggestion)) {
            Toast.makeText(SpecialTitleAuditActivity.this, "请填写审核意见！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (myProgressDialog == null) {
            myProgressDialog=new MyProgressDialog(this);
            myProgressDialog = myProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        String modify_title = null;
        if (shesisTitle != null && !shesisTitle.equals(titleChange.getTitle()))
            modify_title = shesisTitle;
        String modify_title_en = null;
        if (shesisEnTitle != null && !shesisEnTitle.equals(titleChange.getTitle_en()))
            modify_title_en = shesisEnTitle;

        String modify_type_ids = null;
        // Both strings stay empty until a stage fetch or chooser reply, so stages are sent only
        // after the selection actually changes.
        if (!oldStage.equals(stage)) {
            JSONArray modify_type_ids1 = new JSONArray();
            if (isAll) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", "all");
                jsonObject.put("title", "all");
                modify_type_ids1.add(jsonObject);
            } else {
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelect()) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", mList.get(i).getCode());
                        jsonObject.put("title", mList.get(i).getTitle());
                        modify_type_ids1.add(jsonObject);
                    }
                }
            }
            modify_type_ids = modify_type_ids1.toJSONString();
        }
        // A null title or stage argument marks a field the reviewer left as loaded.
        NetApi.Shesis.SubmitApplyModifyTitle(loginId, applyId, appraiseResult, suggestion, modify_title, modify_title_en, modify_type_ids,
                new ResponseListener<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        if (myProgressDialog != null)
                            myProgressDialog.dismiss();
                        if (response.isSuccess()) {
                            setResult(RESULT_OK);
                            finish();
                        } else
                            Toast.makeText(SpecialTitleAuditActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
