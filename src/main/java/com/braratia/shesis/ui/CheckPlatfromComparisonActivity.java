/*
 * Lists check systems side by side. overlapCheckIntro fills the adapter on first load behind a
 * progress dialog, and pull-to-refresh repeats the same request behind the pull indicator. Tapping
 * an entry opens AgreeOnDetailActivity with the entry's name as "title" and its detail URL as
 * "webUrl". Both load paths show the server message on failure and keep whatever rows the adapter
 * already has.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.CheckPlatfromComparisonAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.ScreenManager;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.PlatfromComparisonVo;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.util.List;

@InjectLayer(parent = R.id.content, value = R.layout.activity_check_paltfrom_omparison)
public class CheckPlatfromComparisonActivity extends ExtraActivity implements View.OnClickListener, PullDownListView.OnRefreshListioner {

    @InjectView
    private PullDownListView mPullDownView;
    @InjectView
    private ListView listView;
    private CheckPlatfromComparisonAdapter adapter;
    private MyProgressDialog myProgressDialog;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        ScreenManager.addRegisterActivity(this);
        setTitle("检测系统对比");
        adapter = new CheckPlatfromComparisonAdapter(CheckPlatfromComparisonActivity.this);
        listView.setAdapter(adapter);
        mPullDownView.setRefreshListioner(this);
        // Null entries are ignored, so only a real vo starts the detail screen.
        adapter.setOnItemClickLintener(new CheckPlatfromComparisonAdapter.OnItemClickLintener() {
            @Override
            public void onItemClick(PlatfromComparisonVo vo) {
                if (vo != null) {
                    Intent intent = new Intent(CheckPlatfromComparisonActivity.this, AgreeOnDetailActivity.class);
                    intent.putExtra("title", vo.getName());
                    intent.putExtra("webUrl", vo.getDetail_url());
                    startActivity(intent);
                }
            }
        });
        loadData();
    }

    @Override
    public void onClick(View v) {
        CloseWin();
        switch (v.getId()) {


        }
    }

    public void loadData() {
        // The progress dialog is created on the first load and reused on later calls.
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(CheckPlatfromComparisonActivity.this);
        }
        myProgressDialog.setMessage("报告创建中...");
        myProgressDialog.show();
        NetApi.Shesis.overlapCheckIntro(new ResponseListener<ResponseList<PlatfromComparisonVo>>() {
            @Override
            public void onResponse(ResponseList<PlatfromComparisonVo> responseVo) {
                // The dialog is dismissed before the result is checked, so it closes on the
                // success, empty and error branches.
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (responseVo.isSuccess()) {
                    List<PlatfromComparisonVo> list = responseVo.getList();
                    // An empty or null list returns without calling setData, so rows from an
                    // earlier load stay on screen.
                    if (list == null || list.size() == 0) {
                        return;
                    } else {
                        adapter.setData(list);
                    }
                } else {
                    Toast.makeText(CheckPlatfromComparisonActivity.this, responseVo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Handles the response the same way as loadData but without the progress dialog, because the
     * pull view shows its own indicator.
     */
    @Override
    public void onRefresh() {
        NetApi.Shesis.overlapCheckIntro(new ResponseListener<ResponseList<PlatfromComparisonVo>>() {
            @Override
            public void onResponse(ResponseList<PlatfromComparisonVo> responseVo) {
                // The indicator is stopped first so it never stays spinning, whatever the result.
                mPullDownView.onRefreshComplete();
                if (responseVo.isSuccess()) {
                    List<PlatfromComparisonVo> list = responseVo.getList();
                    // As in loadData, an empty result keeps the current rows instead of clearing
                    // them.
                    if (list == null || list.size() == 0) {
                        return;
                    } else {
                        adapter.setData(list);
                    }
                } else {
                    Toast.makeText(CheckPlatfromComparisonActivity.this, responseVo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {

    }
}
