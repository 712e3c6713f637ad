/*
 * Lists the thesis drafts of one student and teacher pair and opens the draft the user picks. init
 * takes student_id and teacher_id from the intent, builds the adapter with its item-click handler
 * and calls loadData. onRefresh, fired by the pull-down list, repeats the same getPaperList
 * request without the progress dialog. Both responses replace the adapter's data, and an empty
 * list also shows a hint toast. A tapped draft opens GraduationShesisActivity for a teacher login
 * and GuidanceShesisStudentActivity otherwise.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.ShesisDrafListAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.ShesisDrafVo;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.util.List;

/**
 * Record list screen, laid out from activity_shesis_draf_list inside R.id.content; it also acts as
 * the pull-down list's refresh listener.
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_shesis_draf_list)
public class ShesisDrafListActivity extends ExtraActivity implements View.OnClickListener, PullDownListView.OnRefreshListioner {
    @InjectView
    private PullDownListView mPullDownView;
    @InjectView
    private ListView listView;

    private MyProgressDialog myProgressDialog;
    private ShesisDrafListAdapter adapter;
    private String student_id;

    private String teacher_id;//教师id
    private String login_id;
    private boolean isTeacher;  //是否为教师
    private boolean isAnonymous = false;  // 判断是否为匿名
    private int Report = 5;//报告情况


    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("记录查询");
        Intent intent = getIntent();
        if (intent != null) {
            // Both ids come from the caller, such as ShesisDetailsTeacherActivity's header action,
            // and are used unchanged as the list query.
            student_id = intent.getStringExtra("student_id");
            teacher_id = intent.getStringExtra("teacher_id");
            isAnonymous = intent.getBooleanExtra("isAnonymous", false);
        }
        login_id = App.getInstance().getLoginVO().login_id + "";
        isTeacher = App.getInstance().getLoginVO().getIsTeacher();

        // Registering here makes pull-down gestures call onRefresh.
        mPullDownView.setRefreshListioner(this);
        adapter = new ShesisDrafListAdapter(this);
        adapter.setOnItemClickListener(new ShesisDrafListAdapter.OnItemClick() {
            @Override
            public void onItemClick(ShesisDrafVo vo) {
                if (vo != null) {
                    Intent intent;
                    // The role is read from the login at tap time to pick the target screen.
                    if (App.getInstance().getLoginVO().getIsTeacher()) {
                        intent = new Intent(ShesisDrafListActivity.this, GraduationShesisActivity.class);
                    } else {
                        intent = new Intent(ShesisDrafListActivity.this, GuidanceShesisStudentActivity.class);
                    }
                    // The draft's own ids are passed on, and showRight is sent as false with them.
                    intent.putExtra("student_id", vo.getStudent_id());
                    intent.putExtra("teacher_id", vo.getTeacher_id());
                    intent.putExtra("shesisId", vo.getId());
                    intent.putExtra("showRight", false);
                    startActivity(intent);
                }

            }
        });
        listView.setAdapter(adapter);
        loadData();
    }


    @Override
    public void onClick(View v) {
        // Fast taps are dropped before the switch.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {

        }
    }

    /**
     * 加载数据
     */
    public void loadData() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();

        NetApi.Shesis.getPaperList(login_id, student_id, teacher_id, new ResponseListener<ResponseList<ShesisDrafVo>>() {
            @Override
            public void onResponse(com.braratia.shesis.net.entity.ResponseList<ShesisDrafVo> response) {
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (response.isSuccess()) {
                    List<ShesisDrafVo> list = response.getList();
                    // Only a non-null empty list triggers the hint; the list, null or not, is
                    // handed to the adapter.
                    if (list != null && list.size() == 0) {
                        Toast.makeText(ShesisDrafListActivity.this, "还没有记录哦", Toast.LENGTH_SHORT).show();
                    }
                    adapter.setData(list);
                } else {
                    Toast.makeText(ShesisDrafListActivity.this, response.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // Refresh uses the pull-down indicator in place of the progress dialog, and
        // onRefreshComplete runs first so the indicator also stops on failure.
        NetApi.Shesis.getPaperList(login_id, student_id, teacher_id, new ResponseListener<ResponseList<ShesisDrafVo>>() {
            @Override
            public void onResponse(com.braratia.shesis.net.entity.ResponseList<ShesisDrafVo> response) {
                mPullDownView.onRefreshComplete();
                if (response.isSuccess()) {
                    List<ShesisDrafVo> list = response.getList();
                    if (list != null && list.size() == 0) {
                        Toast.makeText(ShesisDrafListActivity.this, "还没有记录哦", Toast.LENGTH_SHORT).show();
                    }
                    adapter.setData(list);
                } else {
                    Toast.makeText(ShesisDrafListActivity.this, response.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Left empty: each load replaces the whole list, and no further page is requested.
     */
    @Override
    public void onLoadMore() {

    }
}
