/*
 * Lists the defence application records of one debate for the logged-in user. The debate id comes
 * from the launching intent. init reads that id, wires the pull-down list and an adapter whose
 * item clicks open DefenceListDetailActivity, then calls loadData. loadData and onRefresh send the
 * same GetdebateRecordings request and handle the result the same way: they replace the adapter's
 * rows, switch the no-data image and call setMore. loadData shows a progress dialog while the
 * request runs, and onRefresh closes the pull-down header instead.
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
import com.braratia.shesis.adapter.ApplicationdefenceListAdapter1;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.DebateRecordVo;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.util.List;

@InjectLayer(value = R.layout.activity_application_defence_list, parent = R.id.content)
public class ApplicationDefenceListActivity extends ExtraActivity implements View.OnClickListener, PullDownListView.OnRefreshListioner{

    @InjectView
    private ImageView imageView_NoData;

    @InjectView
    private PullDownListView mPullDownView;
    @InjectView
    private ListView listView;

    private LinearLayout Linear_Four;

    private MyProgressDialog myProgressDialog;
    /**
     * Read from the "debateId" intent extra in init; stays null if the extra is absent and is sent
     * as is with every request.
     */
    private String debateId;
    /**
     * The current login's login_id joined to an empty string, so a numeric id becomes its decimal
     * text.
     */
    private String loginId;
    private ApplicationdefenceListAdapter1 adapter;

    private TextView Tv_FourName;
    private TextView Tv_FourContent;
    //返回请求的RequestCode
    private int RequestCode = 4;

    /**
     * The adapter must be created and attached before loadData runs, because the response callback
     * writes into it through setData.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("答辩申请记录");

        Intent intent = getIntent();
        if(intent !=null){
            debateId = intent.getStringExtra("debateId");
        }

        mPullDownView.setRefreshListioner(this);
        mPullDownView.setAutoLoadMore(true);

        loginId = App.getInstance().getLoginVO().login_id + "";



        adapter = new ApplicationdefenceListAdapter1(this);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ApplicationdefenceListAdapter1.OnItemClickListener() {
            @Override
            public void onItemClick(DebateRecordVo vo) {
                if (vo != null) {
                    Intent intent = new Intent(ApplicationDefenceListActivity.this, DefenceListDetailActivity.class);
                    // The record id is sent as text by prefixing an empty string, under the key
                    // "recordindId" as spelled here; a null row is ignored.
                    intent.putExtra("recordindId", "" + vo.id);
                    startActivity(intent);
                }
            }
        });

        loadData();


    }
    @Override
    public void onClick(View v) {
        // A click that NoFastClickUtils reports as too fast is dropped; the switch has only a
        // default branch, so other clicks do nothing.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4 with RESULT_OK is handled; the "Content" extra is shown as a toast,
        // and the empty-string prefix turns a null extra into the text "null".
        if (requestCode == RequestCode && resultCode == RESULT_OK) {
            Toast.makeText(ApplicationDefenceListActivity.this, "" + data.getStringExtra("Content"), Toast.LENGTH_SHORT).show();
        }
    }

    public void loadData(){
        // The dialog is built once and reused on later calls; the response callback dismisses it
        // whether the request succeeded or failed.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();

        NetApi.Shesis.GetdebateRecordings(loginId, debateId, new ResponseListener<ResponseList<DebateRecordVo>>() {
            @Override
            public void onResponse(ResponseList<DebateRecordVo> result) {
                myProgressDialog.dismiss();
                if (result.isSuccess()) {
                    List<DebateRecordVo> list = result.getList();
                    // A null list leaves the old rows and the no-data image as they were; an empty
                    // list clears the rows and shows the image.
                    if(list != null){
                        adapter.setData(list);
                        if (list.size() == 0) {
                            imageView_NoData.setVisibility(View.VISIBLE);
                        } else {
                            imageView_NoData.setVisibility(View.GONE);
                        }
                        // getCount is read after setData, so it counts the rows just loaded.
                        mPullDownView.setMore(false, adapter.getCount());
                    }
                } else {
                    Toast.makeText(ApplicationDefenceListActivity.this, "" + result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public void onRefresh() {
        // Same request and handling as loadData, with no progress dialog.
        NetApi.Shesis.GetdebateRecordings(loginId, debateId, new ResponseListener<ResponseList<DebateRecordVo>>() {
            @Override
            public void onResponse(ResponseList<DebateRecordVo> result) {
                // Called before the result is checked, so the refresh header closes on failure
                // too.
                mPullDownView.onRefreshComplete();
                if (result.isSuccess()) {
                    List<DebateRecordVo> list = result.getList();
                    if(list != null){
                        adapter.setData(list);
                        if (list.size() == 0) {
                            imageView_NoData.setVisibility(View.VISIBLE);
                        } else {
                            imageView_NoData.setVisibility(View.GONE);
                        }
                        mPullDownView.setMore(false, adapter.getCount());
                    }
                } else {
                    Toast.makeText(ApplicationDefenceListActivity.this, "" + result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Empty; each request replaces the adapter's rows rather than appending a further page.
     */
    @Override
    public void onLoadMore() {

    }
}
