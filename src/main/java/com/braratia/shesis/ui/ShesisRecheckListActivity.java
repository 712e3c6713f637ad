/*
 * Shows the user's paper-check records in two lists, switched by two tab labels. init reads the
 * login and student ids, sets up one adapter per list and starts both loads. Rows of the first
 * list open ShesisRecheckDetailsActivity with the row id; the second list comes from a separate
 * recordings request and has no click handling here. Each load shows its no-data image when the
 * server returns an empty list.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.ShesisRecheckListAdapter;
import com.braratia.shesis.adapter.ShesisRecheckListAdapter1;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.ShesisCheckVo;
import com.braratia.shesis.vo.ShesisRecheck;
import com.braratia.shesis.widget.MyProgressDialog;

import java.util.List;

@InjectLayer(parent = R.id.content, value = R.layout.activity_shesis_recheck_list)
public class ShesisRecheckListActivity extends ExtraActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult checks before showing the returned "Content" extra.
     */
    private int RequestCode = 4;
    private String loginId;
    private String studentId;
    @InjectView
    private ImageView imageView_NoData_first;
    @InjectView
    private ImageView imageView_NoData_last;

    private LinearLayout Linear_Four;
    private TextView Tv_FourName;
    private TextView Tv_FourContent;

    @InjectView
    private ListView listView_first;
    @InjectView
    private ListView listView_last;
    private ShesisRecheckListAdapter adapter_frist;
    private ShesisRecheckListAdapter1 adapter_last;
    private MyProgressDialog myProgressDialog;
    @InjectView
    private TextView tv_first;
    @InjectView
    private TextView tv_last;
    @InjectView
    RelativeLayout relative_first;
    @InjectView
    RelativeLayout relative_last;
    /**
     * Page number for the first list; it stays at 1 here, so only the first page is requested.
     */
    private int pageIndex = 1;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);//设置沉浸态
        setTitle("论文检测记录");
        loginId = App.getInstance().getLoginVO().login_id + "";
        studentId = App.getInstance().getLoginVO().getStudent().id + "";

        tv_first.setOnClickListener(this);
        tv_last.setOnClickListener(this);

        //第一个列表
        adapter_frist = new ShesisRecheckListAdapter(this);
        listView_first.setAdapter(adapter_frist);
        // Only the record id is sent; the details screen loads the record itself and, since the id
        // is non-empty, counts as opened from the list.
        adapter_frist.setOnItemClickListener(new ShesisRecheckListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ShesisCheckVo shesisCheckVo) {
                if (shesisCheckVo != null) {
                    Intent intent = new Intent(ShesisRecheckListActivity.this, ShesisRecheckDetailsActivity.class);
                    intent.putExtra(ShesisRecheckDetailsActivity.DETAILSID_TAG, shesisCheckVo.getId());
                    startActivity(intent);
                }
            }
        });

        //第二个列表
        adapter_last = new ShesisRecheckListAdapter1(this);
        listView_last.setAdapter(adapter_last);

        //数据获取
        loadDataFirst();
        loadDataLast();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_first:
                tv_first.setBackgroundResource(R.drawable.shape_blue_write_5);
                tv_first.setTextColor(Color.parseColor("#6599fe"));
                tv_last.setBackgroundResource(R.drawable.shape_blue_blue_5);
                tv_last.setTextColor(Color.parseColor("#ffffff"));
                relative_first.setVisibility(View.VISIBLE);
                relative_last.setVisibility(View.GONE);
                break;
            case R.id.tv_last:
                tv_last.setBackgroundResource(R.drawable.shape_blue_write_5);
                tv_last.setTextColor(Color.parseColor("#6599fe"));
                tv_first.setBackgroundResource(R.drawable.shape_blue_blue_5);
                tv_first.setTextColor(Color.parseColor("#ffffff"));
                relative_first.setVisibility(View.GONE);
                relative_last.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode && resultCode == RESULT_OK) {
            // String concatenation turns a missing "Content" extra into the text "null".
            Toast.makeText(this, "" + data.getStringExtra("Content"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads page pageIndex of the first list behind the shared dialog. A null list leaves the
     * adapter and no-data image unchanged; an empty list is still set on the adapter and shows the
     * image.
     */
    public void loadDataFirst() {

        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        NetApi.Shesis.overlapCheckGetPaperpassList(loginId, studentId, pageIndex, new ResponseListener<ResponseList<ShesisCheckVo>>() {
            @Override
            public void onResponse(ResponseList<ShesisCheckVo> paperConsultingVoResponseList) {
                // The dialog is non-null here because it is created above before the request is
                // sent.
                myProgressDialog.dismiss();
                if (paperConsultingVoResponseList.isSuccess()) {
                    List<ShesisCheckVo> tempList = paperConsultingVoResponseList.getList();
                    if (tempList != null) {
                        adapter_frist.setData(tempList);
                        if (tempList.size() == 0) {
                            imageView_NoData_first.setVisibility(View.VISIBLE);
                        } else {
                            imageView_NoData_first.setVisibility(View.GONE);
                        }
                    }
                } else {
                    Toast.makeText(ShesisRecheckListActivity.this, "" + paperConsultingVoResponseList.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the second list without a dialog, with the same null, empty and failure handling as
     * loadDataFirst.
     */
    public void loadDataLast() {
        NetApi.Shesis.GetPaperCheckRecordings(loginId, studentId, new ResponseListener<ResponseList<ShesisRecheck>>() {
            @Override
            public void onResponse(ResponseList<ShesisRecheck> paperConsultingVoResponseList) {
                if (paperConsultingVoResponseList.isSuccess()) {
                    List<ShesisRecheck> tempList = paperConsultingVoResponseList.getList();
                    if (tempList != null) {
                        adapter_last.setData(tempList);
                        if (tempList.size() == 0) {
                            imageView_NoData_last.setVisibility(View.VISIBLE);
                        } else {
                            imageView_NoData_last.setVisibility(View.GONE);
                        }
                    }
                } else {
                    Toast.makeText(ShesisRecheckListActivity.this, "" + paperConsultingVoResponseList.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
