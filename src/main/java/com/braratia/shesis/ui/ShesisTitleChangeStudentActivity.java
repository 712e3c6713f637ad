/*
 * Runs the screen where a student creates, edits or views a request to change a thesis title, made
 * up of the stages, a reason, a title and, when shown, an English title. init reads the apply id
 * from the intent: "0" means a new request and showData(null) fills empty defaults, while any
 * other id goes through loadData and then showData with the server record. Each row opens a child
 * screen with the shared request code 35, and onActivityResult uses clickNum to route the returned
 * "Value" into the matching field. After each change, setIsSave and setIsCommit recompute whether
 * the header draft action and the confirm button respond. commit posts everything with "1" for a
 * draft or "0" for a submission.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import renrolin.ui.widget.MessageAlertDialog;

@InjectLayer(value = R.layout.activity_shesis_title_change_student, parent = R.id.content)
public class ShesisTitleChangeStudentActivity extends ExtraActivity implements View.OnClickListener {

    @InjectView
    private LinearLayout linear_stage, linear_reason, linear_change, linear_main, linear_teacher, linear_en_change;
    @InjectView
    private TextView tv_stage, tv_reason, tv_must_stage, tv_change, tv_teacher, tv_stage_title, tv_en_change;
    @InjectView
    private ImageView arrow_right;
    @InjectView
    private View linear_en_v;
    @InjectView
    private Button Button_Sure;
    /**
     * True only when setIsCommit found stages, a reason, a title and, if the English row is
     * visible, an English title; the confirm click returns early while it is false.
     */
    private boolean isCommit = false;
    /**
     * True when setIsSave found at least one filled input; the header draft action returns early
     * while it is false.
     */
    private boolean isSave = false;
    /**
     * Set in showData: from the server's can_edit value for an existing request, and always true
     * for a new one; it also decides whether child screens open editable.
     */
    private boolean canEdit = false;
    private String loginId;
    private String applyId;
    private String studentId;
    /**
     * Stage options, filled either from the detail response or from the stage list request; the
     * indexes in stage refer to positions in this list, and each entry's select flag is kept in
     * step with stage by setTv_stage.
     */
    private List<StageVo> mList = new ArrayList<>();
    /**
     * Request code 35 used for both the stage chooser and the text editor, and also passed to them
     * as "Status"; because the code is shared, clickNum tells the results apart.
     */
    private int ApplicationStudent = 35;
    /**
     * Which row was tapped last: 1 stages, 2 reason, 3 title, 4 English title, and -1 before any
     * tap; onActivityResult and writeText both branch on it.
     */
    private int clickNum = -1;
    /**
     * When true the request covers every stage, and the per-stage selection in mList is ignored
     * when building the stage JSON.
     */
    private boolean isAll = false;
    /**
     * Comma-separated indexes into mList, e.g. "0,2" for the first and third entries; empty when
     * nothing or all stages are chosen.
     */
    private String stage = "";
    private String reason;
    private String shesisTitle;
    private String shesisEnTitle;
    private TitleChange titleChange;
    private String title;
    /**
     * Becomes true once any child screen returns RESULT_OK, which makes a back press ask before
     * leaving.
     */
    private boolean isChange = false;
    @InjectInit
    private void init(){
        StatusBackSetting.setBackColor(this);
        // Login and student ids are turned into strings by concatenation, so they are never null
        // here even if the numeric fields are unset.
        loginId = App.getInstance().getLoginVO().login_id + "";
        applyId = getIntent().getStringExtra("applyId");
        studentId = App.getInstance().getLoginVO().getStudent().id + "";
        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            setTitle("我要申请");
        }else {
            setTitle(title);
        }
        linear_stage.setOnClickListener(this);
        linear_reason.setOnClickListener(this);
        linear_change.setOnClickListener(this);
        linear_en_change.setOnClickListener(this);
        // A null applyId also takes the loadData path, since only the exact string "0" counts as a
        // new request; showData(null) is only reached on the new-request path, where titleChange
        // is never dereferenced.
        if (!"0".equals(applyId)) {
            loadData();
        }else {
            showData(null);
        }
    }

    private MyProgressDialog myProgressDialog;

    public void loadData(){
        // The progress dialog is created lazily and reused by commit, so both requests share one
        // instance.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = myProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        NetApi.Shesis.GetModifyTitleInfoDetail(loginId, applyId, new ResponseListener<ResponseVo<TitleChange>>() {
            @Override
            public void onResponse(ResponseVo<TitleChange> result) {
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (result.isSuccess()) {
                    if (result.getVo() != null) {
                        // Stages are appended before showData runs, because showData derives the
                        // stage string from the entries' select flags; the record is kept in
                        // titleChange for the teacher-opinion row.
                        mList.addAll(result.getVo().getModify_type_data());
                        titleChange = result.getVo();
                        showData(result.getVo());
                    }
                }else {
                    Toast.makeText(ShesisTitleChangeStudentActivity.this,result.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    public void showData(TitleChange titleChange){
        // A modify_category of "all" means the saved request covers every stage; a null record
        // yields false here, but the new-request branch below sets isAll to true anyway.
        if (titleChange != null && "all".equals(titleChange.getModify_category())) {
            isAll = true;
        }else {
            isAll = false;
        }
        if (!"0".equals(applyId)) {
            tv_must_stage.setVisibility(View.GONE);
            tv_stage_title.setText("申请阶段");
            // Rebuilds stage from the selected flags; e.g. entries 1 and 3 selected give "1,3".
            // Indexes are appended to whatever stage already holds.
            for (int i = 0; i < mList.size() ; i++) {
                if (mList.get(i).isSelect()) {
                    if (TextUtils.isEmpty(stage)) {
                        stage += i;
                    }else {
                        stage += "," + i;
                    }
                }
            }
            // setTv_stage shows "所有阶段" when isAll is set, otherwise the joined names of the chosen
            // entries.
            setTv_stage();
            if (StringUtil.isEmpty(titleChange.getModify_reason())) {
                tv_reason.setText("");
            }else {
                reason = titleChange.getModify_reason();
                tv_reason.setText("已填");
            }
            if (StringUtil.isEmpty(titleChange.getTitle())) {
                tv_change.setText("");
            }else {
                shesisTitle = titleChange.getTitle();
                tv_change.setText("已填");
            }
            if (StringUtil.isEmpty(titleChange.getTitle_en())) {
                tv_en_change.setText("");
            }else {
                shesisEnTitle = titleChange.getTitle_en();
                tv_en_change.setText("已填");
            }
            // The English row's visibility is set before setIsCommit and setIsSave run below,
            // because both read it to decide whether the English title is required or counted.
            linear_en_change.setVisibility(titleChange.isShow_title_en() ?View.VISIBLE:View.GONE);
            linear_en_v.setVisibility(titleChange.isShow_title_en() ?View.VISIBLE:View.GONE);
            // can_edit is compared as the string "true"; any other value leaves the form read-only
            // with the confirm button hidden and no draft action enabled.
            if ("true".equals(titleChange.getCan_edit().value)) {
                canEdit = true;
                Button_Sure.setOnClickListener(this);
                setIsCommit();
                Button_Sure.setVisibility(View.VISIBLE);
                setRight("保存草稿");
                setIsSave();
            }else {
                canEdit = false;
                Button_Sure.setVisibility(View.GONE);
            }
            // Review content decides both whether the teacher row is shown and whether it gets a
            // click listener and an arrow; without it the row stays hidden and inert.
            if (titleChange.getReview_content() == null) {
                linear_teacher.setVisibility(View.GONE);
            }else {
                linear_teacher.setVisibility(View.VISIBLE);
                tv_teacher.setText(titleChange.getReview_content().getReview_status_name());
            }
            if (titleChange.getReview_content() == null) {
                arrow_right.setVisibility(View.GONE);
            }else {
                arrow_right.setVisibility(View.VISIBLE);
                linear_teacher.setOnClickListener(this);
            }
        }else {
            // For a new request, every stage is preselected through isAll, so setIsSave finds a
            // non-empty stage array and enables the draft action at once, while setIsCommit still
            // stays off until the reason and title are filled.
            isAll = true;
            canEdit = true;
            tv_stage_title.setText("申请修改题目阶段");
            tv_must_stage.setVisibility(View.VISIBLE);
            Button_Sure.setOnClickListener(this);
            Button_Sure.setVisibility(View.VISIBLE);
            // The English-title row's visibility comes from the "show_title_en" intent extra,
            // defaulting to hidden.
            linear_en_change.setVisibility(getIntent().getBooleanExtra("show_title_en",false) ? View.VISIBLE : View.GONE);
            linear_en_v.setVisibility(getIntent().getBooleanExtra("show_title_en",false) ? View.VISIBLE : View.GONE);
            setIsCommit();
            linear_teacher.setVisibility(View.GONE);
            setRight("保存草稿");
            setIsSave();
        }
        linear_main.setVisibility(View.VISIBLE);
    }

    private MessageAlertDialog alertDialog;

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any row handling.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.linear_stage://申请阶段
                clickNum = 1;
                // If no stages are loaded yet, the row is disabled and the list is fetched;
                // delayApplyStageList re-enables the row and opens the chooser itself when the
                // list arrives.
                if (mList.size() == 0) {
                    linear_stage.setClickable(false);
                    delayApplyStageList();
                }else {
                    intent = new Intent(ShesisTitleChangeStudentActivity.this,ShesisTitleChouceStateActivity.class);
                    intent.putExtra("List", (Serializable) mList);
                    intent.putExtra("Status", ApplicationStudent);
                    intent.putExtra("isAll", isAll);
                    intent.putExtra("isShowRight", true);
                    // The chooser is editable when the record allows editing or the request is
                    // new.
                    intent.putExtra("canEdit", (canEdit || "0".equals(applyId)));
                    intent.putExtra("Title","申请阶段");
                    startActivityForResult(intent,ApplicationStudent);
                }
                break;
            case R.id.Button_Sure://确定
                // On a read-only record the confirm tap does nothing; on an editable one it only
                // proceeds once setIsCommit has marked the form complete.
                if (canEdit) {
                    if (!isCommit) {
                        return;
                    }
                    MessageAlertDialog.Builder builder = new MessageAlertDialog.Builder(this);
                    builder.setTitle("");
                    builder.setMsg("确定要提交此申请");
                    builder.setCancelButtonColor(R.color.color_title_back);
                    builder.setCancelButton("取消", new MessageAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            alertDialog.dismiss();
                        }
                    });
                    builder.setConfirmButtonColor(R.color.color_title_back);
                    builder.setConfirmButton("确定", new MessageAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            alertDialog.dismiss();
                            // "0" sends the request as a submission rather than a draft.
                            commit("0");
                        }
                    });
                    alertDialog = builder.create();
                    alertDialog.show();
                }
                break;
            case R.id.linear_reason://申请理由
                clickNum = 2;
                writeText("请输入申请理由，5~50字","申请理由");
                break;
            case R.id.linear_change://修改论文题目
                clickNum = 3;
                writeText("请输入修改论文题目，2~200字","修改论文题目");
                break;
            case R.id.linear_en_change://修改论文英文题目
                clickNum = 4;
                writeText("请输入修改论文英文题目，2~200字","修改论文英文题目");
                break;
            case R.id.linear_teacher://老师意见
                intent = new Intent(ShesisTitleChangeStudentActivity.this,ShesisTitleChangeStateActivity.class);
                // titleChange is only set by loadData, and this row only gets a listener in the
                // existing-request branch when review content exists, so the record is present
                // here.
                intent.putExtra("reviewContent", titleChange.getReview_content());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation only after a child screen has returned a change; otherwise it
        // leaves at once.
        if (isChange) {
            MessageAlertDialog.Builder builder = new MessageAlertDialog.Builder(this);
            builder.setTitle("");
            builder.setMsg("确定要放弃申请");
            builder.setCancelButtonColor(R.color.color_title_back);
            builder.setCancelButton("取消", new MessageAlertDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick() {
                    alertDialog.dismiss();
                }
            });
            builder.setConfirmButtonColor(R.color.color_title_back);
            builder.setConfirmButton("确定", new MessageAlertDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick() {
                    alertDialog.dismiss();
                    // The outer class's super call is needed here, because calling onBackPressed
                    // from this listener would reopen the same dialog.
                    ShesisTitleChangeStudentActivity.super.onBackPressed();
                }
            });
            alertDialog = builder.create();
            alertDialog.show();
        }else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onHeaderRightClick(View v) {
        super.onHeaderRightClick(v);
        // Drafts can be saved when the record is editable or the request is new, and only while
        // setIsSave reports some filled input.
        if (canEdit || "0".equals(applyId)) {
            if (!isSave) {
                return;
            }
            MessageAlertDialog.Builder builder = new MessageAlertDialog.Builder(this);
            builder.setTitle("");
            builder.setMsg("确定要将此次申请保存为草稿");
            builder.setCancelButtonColor(R.color.color_title_back);
            builder.setCancelButton("取消", new MessageAlertDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick() {
                    alertDialog.dismiss();
                }
            });
            builder.setConfirmButtonColor(R.color.color_title_back);
            builder.setConfirmButton("确定", new MessageAlertDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick() {
                    alertDialog.dismiss();
                    // "1" sends the current inputs as a draft.
                    commit("1");
                }
            });
            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    private void setTv_stage() {
        if (isAll) {
            tv_stage.setText("所有阶段");
        }else {
            if (TextUtils.isEmpty(stage)) {
                tv_stage.setText("");
            } else {
                String s = "";
                String[] stages = stage.split(",");
                // Clears every select flag, then sets only those listed in stage, so the flags in
                // mList always match the string; e.g. "0,2" selects entries 0 and 2 and shows
                // their names joined by a full-width comma.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setSelect(false);
                }
                for (int i = 0; i < stages.length; i++) {
                    // Each index is parsed from stage and must lie within mList.
                    mList.get(Integer.parseInt(stages[i])).setSelect(true);
                    if (TextUtils.isEmpty(s)) {
                        s += mList.get(Integer.parseInt(stages[i])).getName();
                    } else {
                        s += "，" + mList.get(Integer.parseInt(stages[i])).getName();
                    }
                }
                tv_stage.setText(s);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ApplicationStudent && resultCode == RESULT_OK) {
            isChange = true;
            if (data != null) {
                if (data.hasExtra("isAll")) {
                    // The assignment stores the chooser's all-stages choice; when true, the stage
                    // string and flags are cleared, and the early return skips the "Value"
                    // handling. When false, isAll is reset and the returned index string is read
                    // below.
                    if ((isAll = data.getBooleanExtra("isAll",false))) {
                        stage = "";
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setSelect(false);
                        }
                        setTv_stage();
                        setIsSave();
                        setIsCommit();
                        return;
                    }
                }
                // For the stage chooser "Value" is the index string; for the text editor it is the
                // entered text.
                String value = data.getStringExtra("Value");
                if (clickNum == 1) {
                    stage = value;
                    setTv_stage();
                } else if (clickNum == 2) {
                    reason = value;
                    tv_reason.setText("已填");
                } else if (clickNum == 3) {
                    shesisTitle = value;
                    tv_change.setText("已填");
                }else if (clickNum == 4) {
                    shesisEnTitle = value;
                    tv_en_change.setText("已填");
                }
                // Any returned value can change completeness, so both action states are
                // recomputed.
                setIsSave();
                setIsCommit();
            }
        }
    }

    public void delayApplyStageList() {
        Log.d("ListRequest", "delayApplyStageList: ==================="+loginId);
        Log.d("ListRequest", "delayApplyStageList: ==================="+studentId);
        NetApi.Shesis.getModifyTitleStageList(loginId, studentId, new ResponseListener<ResponseList<StageVo>>() {
            @Override
            public void onResponse(ResponseList<StageVo> mList) {
                // The stage row is re-enabled whether or not the request succeeded.
                linear_stage.setClickable(true);
                if (mList.isSuccess()) {
                    List<StageVo> vos = mList.getList();
                    if (vos != null) {
                        // The list is replaced rather than appended, then the chooser opens with
                        // the same extras as a direct tap.
                        ShesisTitleChangeStudentActivity.this.mList.clear();
                        ShesisTitleChangeStudentActivity.this.mList.addAll(vos);
                        Intent intent = new Intent(ShesisTitleChangeStudentActivity.this, ShesisTitleChouceStateActivity.class);
                        intent.putExtra("List", (Serializable) ShesisTitleChangeStudentActivity.this.mList);
                        intent.putExtra("Status", ApplicationStudent);
                        intent.putExtra("isAll", isAll);
                        intent.putExtra("isShowRight", true);
                        intent.putExtra("canEdit", (canEdit || "0".equals(applyId)));
                        intent.putExtra("Title", "申请阶段");
                        startActivityForResult(intent, ApplicationStudent);
                    }
                } else {
                    Toast.makeText(ShesisTitleChangeStudentActivity.this, mList.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void writeText(String hint, String title) {
        Intent intent = new Intent(this, WriteTextActivity.class);
        intent.putExtra("Hint", hint);
        intent.putExtra("Title", title);
        // Both flags follow canEdit, so a read-only record opens the editor without editing.
        intent.putExtra("isShowRight", canEdit);
        intent.putExtra("isEdit", canEdit);
        // Prefills the editor with the current value of the field picked by clickNum, which
        // onClick sets before calling, using an empty string when nothing is stored.
        if (clickNum == 2) {
            intent.putExtra("Content", reason != null ? reason : "");
        }else if (clickNum == 3) {
            intent.putExtra("Content", shesisTitle != null ? shesisTitle : "");
        }else if (clickNum == 4) {
            intent.putExtra("Content", shesisEnTitle != null ? shesisEnTitle : "");
        }
        intent.putExtra("Status", ApplicationStudent);
        // The result comes back through onActivityResult under the shared request code.
        startActivityForResult(intent, ApplicationStudent);
    }
    private void setIsCommit() {
        JSONArray array = new JSONArray();
        // When every stage is chosen, a single "all" pseudo-entry stands in for the stage list.
        if (isAll) {
            JSONObject object = new JSONObject();
            object.put("code", "all");
            object.put("title", "all");
            array.add(object);
        }else {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isSelect()) {
                    JSONObject object = new JSONObject();
                    object.put("code", mList.get(i).getCode());
                    object.put("title", mList.get(i).getTitle());
                    array.add(object);
                }
            }
        }
        // Submission needs a non-empty stage array, a title, a reason and, only when the English
        // row is visible, an English title; the button color uses the same hue with a lower alpha
        // byte to look dimmed while incomplete.
        if (array.size() == 0 || StringUtil.isEmpty(shesisTitle) || (linear_en_change.getVisibility() == View.VISIBLE && StringUtil.isEmpty(shesisEnTitle)) || StringUtil.isEmpty(reason)) {
            isCommit = false;
            Button_Sure.setTextColor(Color.parseColor("#503568ff"));
        }else {
            isCommit = true;
            Button_Sure.setTextColor(Color.parseColor("#3568ff"));
        }
    }

    private void setIsSave() {
        JSONArray array = new JSONArray();
        if (isAll) {
            JSONObject object = new JSONObject();
            object.put("code", "all");
            object.put("title", "all");
            array.add(object);
        }else {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isSelect()) {
                    JSONObject object = new JSONObject();
                    object.put("code", mList.get(i).getCode());
                    object.put("title", mList.get(i).getTitle());
                    array.add(object);
                }
            }
        }
        // Saving is disabled only when every input is empty; the English title counts only when
        // its row is visible. E.g. a new request with isAll still true stays savable because the
        // "all" entry fills the array.
        if (array.size() == 0 && StringUtil.isEmpty(shesisTitle) && (linear_en_change.getVisibility() != View.VISIBLE || StringUtil.isEmpty(shesisEnTitle)) && StringUtil.isEmpty(reason)) {
            isSave = false;
            setRightColor("#cacbcc");
        }else {
            isSave = true;
            setRightColor("#000000");
        }
    }

    public void commit(final String val) {
        // Builds the same stage array as setIsCommit: either the single "all" entry or one object
        // with code and title per selected entry.
        JSONArray array = new JSONArray();
        if (isAll) {
            JSONObject object = new JSONObject();
            object.put("code", "all");
            object.put("title", "all");
            array.add(object);
        }else {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isSelect()) {
                    JSONObject object = new JSONObject();
                    object.put("code", mList.get(i).getCode());
                    object.put("title", mList.get(i).getTitle());
                    array.add(object);
                }
            }
        }
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = myProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        // val is "0" from the confirm button and "1" from the header draft action; the stage array
        // is sent as a JSON string.
        NetApi.Shesis.ApplyModifyTitle(loginId, applyId, studentId, shesisTitle, shesisEnTitle, array.toJSONString(), reason, val, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (response.isSuccess()) {
                    // On success the screen returns RESULT_OK to its launcher and closes; on
                    // failure it stays open and shows the server message.
                    ShesisTitleChangeStudentActivity.this.setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(ShesisTitleChangeStudentActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
