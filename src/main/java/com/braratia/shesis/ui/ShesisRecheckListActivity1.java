/*
 * Shows a single list of the user's paper-check recordings. init reads the login and student ids,
 * attaches the adapter and calls loadData, which fetches the list behind a progress dialog and
 * shows a no-data image when the list is empty. Rows have no click handling here.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.ShesisRecheckListAdapter1;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.ShesisRecheck;
import com.braratia.shesis.widget.MyProgressDialog;

import java.util.List;

@InjectLayer(parent = R.id.content, value = R.layout.activity_shesis_recheck_list1)
public class ShesisRecheckListActivity1 extends ExtraActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult checks before showing the returned "Content" extra.
     */
    private int RequestCode = 4;
    private String loginId;
    private String studentId;
    @InjectView
    private ImageView imageView_NoData;

    private LinearLayout Linear_Four;
    private TextView Tv_FourName;
    private TextView Tv_FourContent;

    @InjectView
    private ListView listView;
    private ShesisRecheckListAdapter1 adapter;
    private MyProgressDialog myProgressDialog;

    /**
     * Runs after the layout and views are injected; the ids must come from a logged-in user
     * because every request sends them.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);//设置沉浸态
        setTitle("论文检测记录");
        loginId = App.getInstance().getLoginVO().login_id + "";
        studentId = App.getInstance().getLoginVO().getStudent().id + "";

        adapter = new ShesisRecheckListAdapter1(this);
        listView.setAdapter(adapter);
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Clicks within the fast-click window are ignored.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        v.getId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode && resultCode == RESULT_OK) {
            Toast.makeText(this, "" + data.getStringExtra("Content"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the recordings behind a progress dialog that is created once and reused on later
     * calls.
     */
    public void loadData() {
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        NetApi.Shesis.GetPaperCheckRecordings(loginId, studentId, new ResponseListener<ResponseList<ShesisRecheck>>() {
            @Override
            public void onResponse(ResponseList<ShesisRecheck> paperConsultingVoResponseList) {
                // The dialog is non-null here because it is created above before the request is
                // sent.
                myProgressDialog.dismiss();
                if (paperConsultingVoResponseList.isSuccess()) {
                    List<ShesisRecheck> tempList = paperConsultingVoResponseList.getList();
                    // A null list leaves the adapter and no-data image unchanged; an empty list is
                    // still set on the adapter and shows the image.
                    if (tempList != null) {
                        adapter.setData(tempList);
                        if (tempList.size() == 0) {
                            imageView_NoData.setVisibility(View.VISIBLE);
                        } else {
                            imageView_NoData.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // String concatenation shows a missing server message as "null".
                    Toast.makeText(ShesisRecheckListActivity1.this, "" + paperConsultingVoResponseList.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
