/*
 * Shows a student's adjournment applications as a paged, pull-to-refresh list filtered by a stage
 * code, and lets the student open, delete or start an application. init wires the views, the
 * adapter callbacks and the refresh listener, then calls loadData for page 1. loadData, reLoadData
 * and onRefresh each fetch page 1 and replace the adapter rows, while onLoadMore appends the next
 * page. The fields pageIndex, stage, notice and can_apply carry state between these calls, and the
 * stage picker and the application screen both report back through onActivityResult under one
 * request code.
 */
package com.braratia.shesis.ui.adjournment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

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
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.AdjournmentStuent;
import com.braratia.shesis.vo.AdjournmentStuentVo;
import com.braratia.shesis.vo.StageVo;
import com.braratia.shesis.vo.TitleOptions;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.content, value = R.layout.activity_application_adjournment_list_student)
public class ApplicationAdjournmentListStudentActivity extends ExtraActivity implements View.OnClickListener, PullDownListView.OnRefreshListioner {


    @InjectView
    private ListView listView;
    @InjectView
    private PullDownListView mPullDownView;
    private AdjournmentStuentAdapter adapter;
    @InjectView
    private TextView tv_stage;
    @InjectView
    private LinearLayout linear_stage;
    /**
     * loginId comes from the logged-in user held by App and studentId from the launching intent;
     * both are sent with every request.
     */
    private String loginId, studentId;
    private List<TitleOptions> mList = new ArrayList<>();
    private MyProgressDialog myProgressDialog;
    /**
     * 1-based page of the list; the reload paths reset it to 1, onLoadMore raises it and lowers it
     * again when that request fails.
     */
    private int pageIndex = 1;
    /**
     * Stays -1 until the stage row is tapped, then becomes 1; nothing shown sets it back, and
     * onActivityResult reads it to choose how to treat a returned result.
     */
    private int clickNum = -1;
    private int Report = 5;
    /**
     * Request code shared by the stage picker and the application screen; it is also passed to the
     * picker as its "Status" extra.
     */
    private int ApplicationAdjpurnmentList = 36;
    /**
     * Stage code sent with every list request and compared with each option code to decide which
     * option is checked.
     */
    private String stage = "";
    @InjectView
    private RelativeLayout Relaive_Add;
    /**
     * can_apply and notice are taken only from page-1 list responses and decide what tapping
     * Relaive_Add does.
     */
    private boolean can_apply;
    private String notice;

    /**
     * Runs as the injection entry point, so the injected views are used here; it registers every
     * listener before the first loadData call.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("申请延期");
        // Concatenating with an empty string turns login_id into a String whatever its declared
        // type.
        loginId = App.getInstance().getLoginVO().login_id + "";
        studentId = getIntent().getStringExtra("studentId");
        linear_stage.setOnClickListener(this);
        Relaive_Add.setOnClickListener(this);
        mPullDownView.setRefreshListioner(this);
        adapter = new AdjournmentStuentAdapter(this);
        listView.setAdapter(adapter);
        // Tapping a row opens the application screen with that record's id; a RESULT_OK return
        // reaches onActivityResult and reloads page 1.
        adapter.setOnItemClickListener(new AdjournmentStuentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AdjournmentStuent data) {
                if (data != null) {
                    Intent intent = new Intent(ApplicationAdjournmentListStudentActivity.this, ApplicationAdjournmentStudentActivity.class);
                    intent.putExtra("applyId", data.getId());
                    intent.putExtra("studentId", studentId);
                    startActivityForResult(intent, ApplicationAdjpurnmentList);
                }
            }
        });

        adapter.setOnDeleteListener(new AdjournmentStuentAdapter.OnDeleteListener() {
            @Override
            public void onDelete(AdjournmentStuent data, final int position) {
                if (data != null) {
                    // The progress dialog is created once and shared by deletion, loadData and
                    // delayApplyStageList; the instance kept is the one from createDialog.
                    if (myProgressDialog == null) {
                        myProgressDialog = new MyProgressDialog(ApplicationAdjournmentListStudentActivity.this);
                        myProgressDialog = MyProgressDialog.createDialog(ApplicationAdjournmentListStudentActivity.this);
                    }
                    myProgressDialog.setMessage("正在提交数据...");
                    myProgressDialog.show();
                    NetApi.Shesis.delayApplyDeleteApplication(loginId, data.getId(), new ResponseListener<Response>() {
                        @Override
                        public void onResponse(Response res) {
                            if (myProgressDialog != null) {
                                myProgressDialog.dismiss();
                            }

                            if (res.isSuccess()) {
                                adapter.removeWithPosition(position);
                            } else {
                                Toast.makeText(ApplicationAdjournmentListStudentActivity.this, res.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
        loadData();
    }

    /**
     * Same request as reLoadData but with the blocking progress dialog; init calls it with
     * pageIndex still 1.
     */
    public void loadData() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        NetApi.Shesis.delayApplyApplyList(loginId, studentId, stage, pageIndex, new ResponseListener<ResponseVo<AdjournmentStuentVo>>() {
            @Override
            public void onResponse(ResponseVo<AdjournmentStuentVo> res) {
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (res.isSuccess()) {

                    // pageIndex is read when the response arrives, so notice and can_apply are
                    // only overwritten by a page-1 result.
                    if (pageIndex == 1) {
                        notice = res.getVo().getNotice();
                        can_apply = res.getVo().isCan_apply();
                    }
                    // Each successful list load also refetches the stage options quietly.
                    // Rebuilding mList keeps the check mark on the currently selected stage.
                    delayApplyStageList(false);
                    List<AdjournmentStuent> data = res.getVo().getData();

                    if (data != null) {
                        // setData replaces the rows, which fits a page-1 result; appending happens
                        // only in onLoadMore.
                        adapter.setData(data);
                        // A page of exactly 15 rows is taken to mean more pages may follow.
                        // Shorter pages clear the load-more flag.
                        mPullDownView.setHasMore(data.size() == 15);
                    }
                } else {
                    Toast.makeText(ApplicationAdjournmentListStudentActivity.this, res.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps arriving too soon after the previous one are dropped, so one tap cannot open two
        // screens.
        if (NoFastClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.linear_stage:
                clickNum = 1;
                // With no options cached, the options are fetched with the dialog shown and the
                // picker is opened from that callback; otherwise the cached mList is passed
                // straight away.
                if (mList.size() == 0) {
                    delayApplyStageList(true);
                } else {
                    Intent intent = new Intent(this, TitleFromActivity.class);
                    // The cast works because mList is an ArrayList.
                    intent.putExtra("List", (Serializable) mList);
                    intent.putExtra("Status", ApplicationAdjpurnmentList);
                    intent.putExtra("isShowRight", true);
                    intent.putExtra("canEdit", true);
                    intent.putExtra("Title", "申请延期阶段");
                    startActivityForResult(intent, ApplicationAdjpurnmentList);
                }
                break;
            case R.id.Relaive_Add:
                // Without a notice the form opens straight away, but only when can_apply is true;
                // otherwise the tap does nothing.
                if (TextUtils.isEmpty(notice)) {
                    if (can_apply) {
                        Intent intent1 = new Intent(this, ApplicationAdjournmentStudentActivity.class);
                        // applyId "0" is sent in place of an existing record's id, unlike the row
                        // tap in init.
                        intent1.putExtra("applyId", "0");
                        intent1.putExtra("studentId", studentId);
                        startActivityForResult(intent1, ApplicationAdjpurnmentList);
                    }
                    break;
                }
                // With a notice the student must first confirm it, and confirming still opens the
                // form only when can_apply is true.
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage(notice)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                if (can_apply) {
                                    Intent intent1 = new Intent(ApplicationAdjournmentListStudentActivity.this, ApplicationAdjournmentStudentActivity.class);
                                    intent1.putExtra("applyId", "0");
                                    intent1.putExtra("studentId", studentId);
                                    startActivityForResult(intent1, ApplicationAdjpurnmentList);
                                }
                            }
                        }).create().show();

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results under the shared request code with RESULT_OK are handled; cancelled screens
        // change nothing.
        if (ApplicationAdjpurnmentList == requestCode && resultCode == Activity.RESULT_OK) {
            // With clickNum 1 and data present the result is treated as a picked stage; for
            // example options "A" and "B" with "B" returned leave only "B" checked, show its name
            // and reload once.
            if (clickNum == 1 && data != null) {
                String stages = data.getStringExtra("Value");
                // stage takes the returned value even when no option matches, and in that case no
                // reload is run.
                stage = stages;
                for (int i = 0; i < mList.size(); i++) {
                    if (stages.equals(mList.get(i).value)) {
                        mList.get(i).check = true;
                        tv_stage.setText(mList.get(i).name);
                        stage = mList.get(i).value;
                        reLoadData();
                    } else {
                        mList.get(i).check = false;
                    }
                }
            } else {
                // Any other accepted result, such as a saved or new application, reloads page 1
                // with the current stage.
                reLoadData();
            }
        }

    }

    /**
     * Resets to page 1 and replaces the rows like loadData, but without showing the progress
     * dialog.
     */
    public void reLoadData() {
        pageIndex = 1;
        NetApi.Shesis.delayApplyApplyList(loginId, studentId, stage, pageIndex, new ResponseListener<ResponseVo<AdjournmentStuentVo>>() {
            @Override
            public void onResponse(ResponseVo<AdjournmentStuentVo> res) {

                if (res.isSuccess()) {
                    if (pageIndex == 1) {
                        notice = res.getVo().getNotice();
                        can_apply = res.getVo().isCan_apply();
                    }
                    delayApplyStageList(false);

                    List<AdjournmentStuent> data = res.getVo().getData();
                    if (data != null) {
                        adapter.setData(data);
                        mPullDownView.setHasMore(data.size() == 15);
                    }
                } else {
                    Toast.makeText(ApplicationAdjournmentListStudentActivity.this, res.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the stage options and rebuilds mList; a true flag shows the dialog and opens the
     * picker once loaded, a false flag refreshes the options quietly after each successful list
     * load.
     */
    public void delayApplyStageList(final boolean isShowProgress) {

        if (isShowProgress) {
            if (myProgressDialog == null) {
                myProgressDialog = new MyProgressDialog(this);
                myProgressDialog = MyProgressDialog.createDialog(this);
            }
            myProgressDialog.setMessage("正在获取数据...");
            myProgressDialog.show();
        }
        // The third argument is always "1" here, whichever caller asks.
        NetApi.Shesis.delayApplyStageList(loginId, studentId, "1", new ResponseListener<ResponseList<StageVo>>() {
            @Override
            public void onResponse(ResponseList<StageVo> res) {
                if (isShowProgress && myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (res.isSuccess()) {
                    List<StageVo> list = res.getList();
                    if (list != null) {
                        // Clearing before refilling keeps one entry per returned option instead of
                        // adding duplicates on every list load.
                        mList.clear();
                        for (int i = 0; i < list.size(); i++) {
                            // Each option is checked only when its code equals stage; with stage
                            // "B" and codes "A" and "B", only the second is checked.
                            mList.add(new TitleOptions(list.get(i).getName(), list.get(i).getCode(), stage.equals(list.get(i).getCode())));
                        }

                        if (isShowProgress) {
                            Intent intent = new Intent(ApplicationAdjournmentListStudentActivity.this, TitleFromActivity.class);
                            intent.putExtra("List", (Serializable) mList);
                            intent.putExtra("Status", ApplicationAdjpurnmentList);
                            intent.putExtra("isShowRight", true);
                            intent.putExtra("canEdit", true);
                            intent.putExtra("Title", "申请延期阶段");
                            startActivityForResult(intent, ApplicationAdjpurnmentList);
                        }
                    }
                } else {
                    Toast.makeText(ApplicationAdjournmentListStudentActivity.this, res.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Pull-down handler that restarts at page 1 and replaces the rows, using the pull indicator
     * instead of the dialog.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        NetApi.Shesis.delayApplyApplyList(loginId, studentId, stage, pageIndex, new ResponseListener<ResponseVo<AdjournmentStuentVo>>() {
            @Override
            public void onResponse(ResponseVo<AdjournmentStuentVo> res) {
                // Completed before the success check, so the pull indicator stops even when the
                // request fails.
                mPullDownView.onRefreshComplete();
                if (res.isSuccess()) {
                    if (pageIndex == 1) {
                        notice = res.getVo().getNotice();
                        can_apply = res.getVo().isCan_apply();
                    }
                    delayApplyStageList(false);
                    List<AdjournmentStuent> data = res.getVo().getData();
                    if (data != null) {
                        adapter.setData(data);
                        mPullDownView.setHasMore(data.size() == 15);

                    }
                } else {
                    Toast.makeText(ApplicationAdjournmentListStudentActivity.this, res.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the next page and appends it; notice and can_apply stay as they are because pageIndex
     * is above 1 here.
     */
    @Override
    public void onLoadMore() {
        // Raised before the request so the call asks for the next page; for example from page 2 it
        // requests page 3.
        pageIndex += 1;
        NetApi.Shesis.delayApplyApplyList(loginId, studentId, stage, pageIndex, new ResponseListener<ResponseVo<AdjournmentStuentVo>>() {
            @Override
            public void onResponse(ResponseVo<AdjournmentStuentVo> res) {
                mPullDownView.onLoadMoreComplete();
                if (res.isSuccess()) {
                    delayApplyStageList(false);
                    List<AdjournmentStuent> data = res.getVo().getData();
                    if (data != null) {
                        // addMore appends after the rows already shown instead of replacing them.
                        adapter.addMore(data);
                        mPullDownView.setHasMore(data.size() == 15);

                    }
                } else {
                    // Rolling back on failure means the next load-more asks for the same page
                    // again, so no page is skipped.
                    pageIndex -= 1;
                    Toast.makeText(ApplicationAdjournmentListStudentActivity.this, res.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
