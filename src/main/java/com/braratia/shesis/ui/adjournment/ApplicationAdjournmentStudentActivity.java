/*
 * Shows a student's deferral application form and submits it; an applyId of "0" gives a blank
 * editable form, and any other value loads the saved application and its stage list from the
 * server. The stage and the reason are edited on separate screens started for a result under one
 * shared request code, and clickNum records which one is pending so onActivityResult updates the
 * right field. The stage code, reason text, stage list and edit flag are shared fields that
 * showData and the callbacks fill in, and that commit checks and sends.
 */
package com.braratia.shesis.ui.adjournment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.AdjournmentStuentAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.ui.TitleFromActivity;
import com.braratia.shesis.ui.WriteTextActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.AdjournmentStudent;
import com.braratia.shesis.vo.CanChoose;
import com.braratia.shesis.vo.StageVo;
import com.braratia.shesis.vo.TitleOptions;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@InjectLayer(value = R.layout.activity_application_adjournment_student, parent = R.id.content)
public class ApplicationAdjournmentStudentActivity extends ExtraActivity implements View.OnClickListener {

    @InjectView
    private LinearLayout linear_main, linear_stage, linear_reason,linear_record_main,Linear_ReportRecordMain;
    @InjectView
    private TextView tv_stage, tv_reason,Tv_changeTime,Tv_Status;
    @InjectView
    private Button Button_Sure;

    /**
     * stage holds the selected stage code, not its display name; reason holds the full text, while
     * tv_reason only shows a filled marker.
     */
    private String applyId, studentId, loginId, stage, reason;
    /**
     * Decides whether the submit button works and whether the child screens open in edit mode.
     */
    private boolean canEdit = false;

    /**
     * Stage options shared between the picker screen and the preselection logic; the check flag
     * marks the current choice.
     */
    private List<TitleOptions> mList = new ArrayList<>();

    private MyProgressDialog myProgressDialog;
    private AdjournmentStuentAdapter adapter;
    private AdjournmentStudent adjournmentStudent;

    private int Report = 5;
    /**
     * Serves as the request code for both child screens and as their Status extra, so the stage
     * picker and the reason editor both return under 35.
     */
    private int ApplicationStudent = 35;

    /**
     * 1 means the stage picker is pending and 2 means the reason editor is pending; -1 means no
     * screen has been opened yet.
     */
    private int clickNum = -1;


    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);

        setTitle("申请延期信息");

        // Concatenating with "" turns the login id into a String for the network calls.
        loginId = "" + App.getInstance().getLoginVO().login_id;
        applyId = getIntent().getStringExtra("applyId");
        studentId = getIntent().getStringExtra("studentId");

        // Starts empty so that commit refuses to submit until a stage is chosen or preselected.
        stage = "";

        linear_stage.setOnClickListener(this);
        linear_reason.setOnClickListener(this);
        linear_record_main.setOnClickListener(this);

        // A missing applyId extra is not equal to "0", so it also takes the loading path.
        if (!"0".equals(applyId)) {
            loadData();
        } else {
            showData(null);
        }
    }

    /*加载数据*/
    public void loadData() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = myProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        NetApi.Shesis.delayApplyGetDetail(loginId, applyId, new ResponseListener<ResponseVo<AdjournmentStudent>>() {
            @Override
            public void onResponse(ResponseVo<AdjournmentStudent> responseVo) {
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (responseVo.isSuccess()) {
                    // The stage list is requested here, and the matching stage gets marked from
                    // whichever side finishes last: showData marks it if the list is already
                    // filled, and the list callback marks it if adjournmentStudent is already set.
                    delayApplyStageList(false);

                    adjournmentStudent = responseVo.getVo();
                    if (adjournmentStudent != null) {
                        showData(adjournmentStudent);
                    }
                } else {
                    Toast.makeText(ApplicationAdjournmentStudentActivity.this, responseVo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*显示数据*/
    public void showData(AdjournmentStudent vo) {
        // In the "0" branch vo is null and is never read; the other branch is only reached from
        // loadData with a non-null vo.
        if (!"0".equals(applyId)) {
            if (mList != null) {
                if (mList.size() != 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).name.equals(vo.getStage_name())) {
                            mList.get(i).check = true;
                            stage = mList.get(i).value;
                        }

                    }
                }
            }
            tv_stage.setText(vo.getStage_name());

            // Only a non-empty reason overwrites the field, so an empty server reason leaves
            // reason null and commit will ask for one.
            if (StringUtil.isEmpty(vo.getReason())) {
                tv_reason.setText("");
            } else {
                reason = vo.getReason();
                tv_reason.setText("已填");
            }

            if(vo.getReview() !=null){
                Linear_ReportRecordMain.setVisibility(View.VISIBLE);
                Tv_changeTime.setText("第" + vo.getReview().getApplied_count() + "次申请");
                Tv_Status.setText(vo.getReview().getStatus_name());

            }else{
                Linear_ReportRecordMain.setVisibility(View.GONE);
            }


            // can_modify arrives as a string, so only the exact text "true" enables editing; the
            // click listener is attached only in the editable case.
            if ("true".equals(vo.getCan_modify())) {
                canEdit = true;
                Button_Sure.setOnClickListener(this);
                Button_Sure.setTextColor(Color.parseColor("#3568ff"));
            } else {
                canEdit = false;
                // Same blue with alpha 0x50 (about 31% opacity), so the button looks disabled.
                Button_Sure.setTextColor(Color.parseColor("#503568ff"));
            }

        } else {
            canEdit = true;
            Button_Sure.setOnClickListener(this);
            Button_Sure.setTextColor(Color.parseColor("#3568ff"));
            Linear_ReportRecordMain.setVisibility(View.GONE);
        }

        // Both branches end here, so the form is shown only after its fields are filled.
        linear_main.setVisibility(View.VISIBLE);

    }


    @Override
    public void onClick(View v) {
        // Fast repeated taps are ignored, so a double tap cannot open two screens or submit twice.
        if (NoFastClickUtils.isFastClick())return;
        switch (v.getId()) {
            case R.id.linear_record_main:{
                Intent intent = new Intent(this,AdjournmentRecordActivity.class);
                intent.putExtra("Title","审核记录");
                intent.putExtra("Review_list",(Serializable)adjournmentStudent.getReview_list());
                startActivity(intent);
                break;
            }
            case R.id.linear_stage:{
                // Set before either path, because the picker may be opened later from the stage
                // list callback.
                clickNum = 1;
                if (mList.size() == 0) {
                    delayApplyStageList(true);
                } else {
                    Intent intent = new Intent(this, TitleFromActivity.class);
                    intent.putExtra("List", (Serializable) mList);
                    intent.putExtra("Status", ApplicationStudent);
                    intent.putExtra("isShowRight", true);
                    // The stage can only be changed on a new application; an existing one opens
                    // the picker read-only even when canEdit is true.
                    if (canEdit && ("0".equals(applyId))) {
                        intent.putExtra("canEdit", true);
                    } else {
                        intent.putExtra("canEdit", false);
                    }
                    intent.putExtra("Title", "申请延期阶段");
                    startActivityForResult(intent, ApplicationStudent);
                }
                break;
            }
            case R.id.linear_reason:{
                clickNum = 2;
                Intent intent = new Intent(this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入申请理由，5~50字");
                intent.putExtra("Title", "申请理由");
                intent.putExtra("isShowRight", true);
                // Unlike the stage, the reason stays editable on an existing application whenever
                // can_modify allowed it.
                intent.putExtra("isEdit", canEdit);
                intent.putExtra("Content", reason == null ? "" : reason);
                intent.putExtra("Status", ApplicationStudent);
                startActivityForResult(intent, ApplicationStudent);
                break;
            }
            case R.id.Button_Sure:{
                // Extra guard in case the button still has a listener from an earlier editable
                // render.
                if (!canEdit)return;
                commit();
                break;
            }
            default:
                break;
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ApplicationStudent) {
            if (RESULT_OK == resultCode && null != data) {
                String value = data.getStringExtra("Value");
                // Both child screens return under the same request code, so clickNum alone decides
                // whether the value is a stage code or reason text.
                if (clickNum == 1) {
                    stage = value;
                    // Clears every other check flag so only one option stays selected when the
                    // picker is reopened, and shows the chosen name rather than the code.
                    for (int i = 0; i < mList.size(); i++) {
                        if (value.equals(mList.get(i).value)) {
                            mList.get(i).check = true;
                            tv_stage.setText(mList.get(i).name);
                        } else {
                            mList.get(i).check = false;
                        }
                    }
                } else if (clickNum == 2) {
                    reason = value;
                    // The screen shows only a filled marker; the text itself is kept in reason and
                    // passed back as Content when the editor is reopened.
                    tv_reason.setText("已填");
                }
            }
        }
    }


    /*
    * 获取申请延期的阶段列表
    * */
    public void delayApplyStageList(final boolean isShowProgress) {
        // The progress dialog is shown only for a user tap; the background fetch from loadData
        // runs without it.
        if (isShowProgress) {
            if (myProgressDialog == null) {
                myProgressDialog = new MyProgressDialog(this);
                myProgressDialog = myProgressDialog.createDialog(this);
            }
            myProgressDialog.setMessage("正在获取数据...");
            myProgressDialog.show();
        }
        NetApi.Shesis.delayApplyStageList(loginId, studentId, "0", new ResponseListener<ResponseList<StageVo>>() {
            @Override
            public void onResponse(ResponseList<StageVo> responseList) {
                if (isShowProgress&&myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (responseList.isSuccess()) {
                    List<StageVo> list = responseList.getList();
                    if (list != null) {
                        // The list is rebuilt from scratch, so repeated fetches do not duplicate
                        // entries.
                        mList.clear();
                        for (int i = 0; i < list.size(); i++) {
                            // The server entry named "全部" (all) is dropped because it is not a
                            // real stage to apply for.
                            if(!"全部".equals(list.get(i).getName())){
                                if (adjournmentStudent != null) {
                                    // An existing application's stage is matched by display name
                                    // and converted to its code, which is what commit sends.
                                    if (list.get(i).getName().equals(adjournmentStudent.getStage_name())) {
                                        mList.add(new TitleOptions(list.get(i).getName(), list.get(i).getCode(), true, list.get(i).getCan_choose()));
                                        tv_stage.setText(adjournmentStudent.getStage_name());
                                        stage = list.get(i).getCode();
                                    } else {
                                        mList.add(new TitleOptions(list.get(i).getName(), list.get(i).getCode(), false, list.get(i).getCan_choose()));
                                    }
                                } else {
                                    mList.add(new TitleOptions(list.get(i).getName(), list.get(i).getCode(), false, list.get(i).getCan_choose()));
                                }
                            }
                        }
                        // Only a user-initiated fetch goes on to open the picker, with the same
                        // extras as the onClick branch; a null list opens nothing.
                        if (isShowProgress) {
                            Intent intent = new Intent(ApplicationAdjournmentStudentActivity.this, TitleFromActivity.class);
                            intent.putExtra("List", (Serializable) mList);
                            intent.putExtra("Status", ApplicationStudent);
                            intent.putExtra("isShowRight", true);
                            intent.putExtra("canEdit", canEdit && "0".equals(applyId));
                            intent.putExtra("Title", "申请延期阶段");
                            startActivityForResult(intent, ApplicationStudent);
                        }
                    }
                } else {
                    Toast.makeText(ApplicationAdjournmentStudentActivity.this, responseList.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void commit() {
        // Stage is checked before reason, so a form missing both only reports the missing stage.
        if (StringUtil.isEmpty(stage)) {
            Toast.makeText(this, "请选择申请延期阶段", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtil.isEmpty(reason)) {
            Toast.makeText(this, "请选择申请理由", Toast.LENGTH_SHORT).show();
            return;
        }
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = myProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        // applyId is sent as given, so a new application is submitted with "0".
        NetApi.Shesis.delayApplySubmitApplication(loginId, applyId, studentId, stage, reason, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (response.isSuccess()) {
                    // On success the caller receives RESULT_OK and the screen closes; on failure
                    // it stays open with the server message.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(ApplicationAdjournmentStudentActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
