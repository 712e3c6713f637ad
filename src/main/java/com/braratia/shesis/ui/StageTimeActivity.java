/*
 * Lists the time periods of each thesis stage for one student, with pull-down refresh. init reads
 * student_id from the intent, attaches the adapter and calls loadData. onRefresh repeats the same
 * request without the progress dialog. In both paths, a failure shows the server message, and a
 * null or empty list leaves the rows already shown.
 */
package com.braratia.shesis.ui;

import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.StageTimeAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.StageTimeVo;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.util.List;

@InjectLayer(parent = R.id.content, value = R.layout.activity_stage_time)
public class StageTimeActivity extends ExtraActivity implements PullDownListView.OnRefreshListioner {

    @InjectView
    private PullDownListView mPullDownView;

    @InjectView
    private ListView listView;

    private StageTimeAdapter adapter;
    private String login_id, student_id;
    private MyProgressDialog myProgressDialog;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("时间节点");
        student_id = getIntent().getStringExtra("student_id");
        login_id = App.getInstance().getLoginVO().login_id + "";
        mPullDownView.setRefreshListioner(this);
        adapter = new StageTimeAdapter(this);
        listView.setAdapter(adapter);
        loadData();
    }

    /**
     * The pull indicator is ended first, so it stops whether the request succeeds or fails.
     */
    @Override
    public void onRefresh() {
        NetApi.Shesis.paperGetEachStagePeriod(login_id, student_id, new ResponseListener<ResponseList<StageTimeVo>>() {
            @Override
            public void onResponse(ResponseList<StageTimeVo> response) {
                mPullDownView.onRefreshComplete();
                if (response.isSuccess()) {
                    List<StageTimeVo> stageTimeVoList = response.getList();
                    if (stageTimeVoList != null && stageTimeVoList.size() != 0) {
                        adapter.setData(stageTimeVoList);
                    }
                } else
                    Toast.makeText(StageTimeActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The list has no paging, so loading more does nothing.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * The progress dialog is created on first use and reused on later calls.
     */
    public void loadData() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = myProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("数据加载中...");
        myProgressDialog.show();
        NetApi.Shesis.paperGetEachStagePeriod(login_id, student_id, new ResponseListener<ResponseList<StageTimeVo>>() {
            @Override
            public void onResponse(ResponseList<StageTimeVo> response) {
                if (myProgressDialog != null)
                    myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    List<StageTimeVo> stageTimeVoList = response.getList();
                    if (stageTimeVoList != null && stageTimeVoList.size() != 0) {
                        adapter.setData(stageTimeVoList);
                    }
                } else
                    Toast.makeText(StageTimeActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
