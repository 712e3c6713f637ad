/*
 * Shows a pull-to-refresh list of administrators that can be filtered by department. init wires
 * the listeners and the adapter, then loadData fetches the unfiltered administrator list and,
 * separately, the department list that fills mTitleList. Tapping the department row hands
 * mTitleList to TitleFromActivity. The picked value returns through onActivityResult, which ticks
 * the matching option, shows its name and refetches the filtered list. Pull-to-refresh repeats
 * that filtered fetch with whatever AppraiseResult currently holds, and back navigation sets
 * RESULT_OK only when hasSuccessData is true.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.KeyEvent;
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
import com.braratia.shesis.adapter.ManagerListAdapter;
import com.braratia.shesis.base.ExtraPictureActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.DepartmentVo;
import com.braratia.shesis.vo.ManagerVo;
import com.braratia.shesis.vo.TitleOptions;
import com.braratia.shesis.widget.DialogCancleLogin;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理员列表
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_manager_list)
public class ManagerListActivity extends ExtraPictureActivity implements View.OnClickListener,PullDownListView.OnRefreshListioner {
    @InjectView
    private PullDownListView mPullDownView;
    @InjectView
    private ListView listView;
    /**
     * Shared by every administrator fetch; each successful non-null response is handed to setData.
     */
    private ManagerListAdapter adapter;
    private String loginId;

    /**
     * 数据加载中的提示
     */
    private MyProgressDialog myProgressDialog;

    private DialogCancleLogin dialogLogin;

    @InjectView
    private LinearLayout Linear_Search_Top;
    @InjectView
    private LinearLayout linear_faculty;
    @InjectView
    private TextView tv_status_faculty;
    /**
     * Department value returned by the picker and sent as the filter by reLoadData and onRefresh;
     * it stays null until the picker returns a value.
     */
    private String AppraiseResult;
    /**
     * Matched in onActivityResult to recognise the picker's result.
     */
    private int RequestCode = 32;    //title需要的相关三个
    /**
     * Passed to the picker as its "Status" extra.
     */
    private int Report =5;

    private boolean hasSuccessData = false;
    @InjectView
    private ImageView imageView_NoData;
    /**
     * Department options built from getDepList, sent to the picker and used again to mark the
     * chosen one.
     */
    private List<TitleOptions> mTitleList =new ArrayList<>();

    @InjectInit
    private void init(){
        StatusBackSetting.setBackColor(this);
        // Appending "" turns login_id into the String that every request sends.
        loginId = App.getInstance().getLoginVO().login_id + "";
        setTitle("管理员联系方式");
        mPullDownView.setRefreshListioner(this);
        linear_faculty.setOnClickListener(this);
        Linear_Search_Top.setOnClickListener(this);
        //加载适配器
        adapter =new ManagerListAdapter(this);
        listView.setAdapter(adapter);
        // Runs after the adapter is attached so the response callbacks have a list to fill.
        loadData();
    }

    /**
     * 头部返回
     */
    @Override
    protected void onHeaderLeftClick(View v) {
        // Both branches finish; they differ only in whether the caller receives RESULT_OK.
        if(hasSuccessData) {
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }
    }

    /**
     * 硬件back键返回
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A repeat count of 0 stops a held key from firing again, and returning true consumes the
        // event so the default back handling in super does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
            if(hasSuccessData) {
                setResult(RESULT_OK);
                finish();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped, so a double tap cannot open
        // the picker twice.
        if(NoFastClickUtils.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.linear_faculty:
                Intent intent = new Intent(this,TitleFromActivity.class);
                intent.putExtra("List", (Serializable) mTitleList);
                intent.putExtra("Status", Report);
                intent.putExtra("isShowRight", true);
                intent.putExtra("canEdit", true);
                // The picker echoes this flag back, and onActivityResult accepts a result only
                // when it matches.
                intent.putExtra("Flag", "AppraiseResult");
                intent.putExtra("Title", "院系");
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Linear_Search_Top:
                startActivity(new Intent(this,SearchManagerActivity.class));
                break;
        }
    }

    public void loadData() {
    	// The dialog is created on the first call only and reused by later calls.
    	if(myProgressDialog == null) {
			new MyProgressDialog(this);
	        myProgressDialog = MyProgressDialog.createDialog(this);
    	}
	    myProgressDialog.setMessage("正在获取数据...");
	    myProgressDialog.show();
        //管理员列表
       NetApi.Shesis.adminList(loginId, "", "", new ResponseListener<ResponseList<ManagerVo>>() {
           @Override
           public void onResponse(ResponseList<ManagerVo> response) {
               // Dismissed before the success check, so the dialog closes on a failed response
               // too.
               if (myProgressDialog!=null){
                   myProgressDialog.dismiss();
               }
               if (response.isSuccess()) {
                   List<ManagerVo> list = response.getList();
                   // A null list leaves the rows already shown in place.
                   if (list != null) {
                       adapter.setData(list);
                   }
               } else {
                   Toast.makeText(ManagerListActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
               }
           }
       });
       //院系
        NetApi.Shesis.getDepList(loginId, new ResponseListener<ResponseList<DepartmentVo>>() {
            @Override
            public void onResponse(ResponseList<DepartmentVo> response) {
                if (response.isSuccess()) {
                    List<DepartmentVo> mlist = response.getList();
                    if (mlist != null && mlist.size() != 0){
                        mTitleList.clear();
                        for (int i = 0;i<mlist.size();i++){
                            mTitleList.add(new TitleOptions(mlist.get(i).getDep_name(),mlist.get(i).getDep_id(), false));
                        }
                    }
                } else {
                    Toast.makeText(ManagerListActivity.this,response.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 加载数据院系
     */
    public void reLoadData() {
        // Same request as in loadData but filtered by AppraiseResult, and no progress dialog is
        // shown.
        NetApi.Shesis.adminList(loginId, AppraiseResult, "", new ResponseListener<ResponseList<ManagerVo>>() {
            @Override
            public void onResponse(ResponseList<ManagerVo> response) {
                if (response.isSuccess()) {
                    List<ManagerVo> list = response.getList();
                    if (list != null) {
                       adapter.setData(list);
                    }

                } else {
                    Toast.makeText(ManagerListActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == RequestCode && resultCode == RESULT_OK && data != null) {
            if("AppraiseResult".equals(data.getStringExtra("Flag"))) {
                // Example: if "Value" is "12" and one option has value "12", that option is
                // checked, its name goes into tv_status_faculty and reLoadData fetches that
                // department's administrators, while every other option is unchecked. If nothing
                // matches, the label and the list stay as they were.
                AppraiseResult = data.getStringExtra("Value");

                for(int i = 0;i < mTitleList.size();i++) {
                    if(AppraiseResult.equals(mTitleList.get(i).value)) {
                        mTitleList.get(i).check = true;
                        tv_status_faculty.setText(mTitleList.get(i).name);
                        reLoadData();
                    } else {
                        mTitleList.get(i).check = false;
                    }
                }
            }
        }
    }


    @Override
    public void onRefresh() {
        //加载指定院系的数据
        NetApi.Shesis.adminList(loginId, AppraiseResult, "", new ResponseListener<ResponseList<ManagerVo>>() {
            @Override
            public void onResponse(ResponseList<ManagerVo> response) {
                // The refresh indicator is stopped before the success check, so it ends on failure
                // as well.
                mPullDownView.onRefreshComplete();
                if (response.isSuccess()) {
                    List<ManagerVo> list = response.getList();
                    if (list != null) {
                        adapter.setData(list);
                    }

                } else {
                    Toast.makeText(ManagerListActivity.this,response.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {

    }
}
