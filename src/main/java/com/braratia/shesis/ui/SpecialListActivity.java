/*
 * Lists the special-case items returned by NetApi.Shesis.exceptionList and routes a tap to the
 * title-change or adjournment list screen for the logged-in teacher or student. init reads the
 * login ids and the Group list passed in the intent, wires the adapter and the pull-down listener,
 * then calls loadData. loadData and onRefresh send the same request and give each item the count
 * of the Group entry with the same code. They then hand the list to SpecialListAdapter. They
 * differ only in whether a progress dialog or the pull-down indicator shows the request in
 * progress.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.SpecialListAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.ui.adjournment.ApplicationAdjournmentListStudentActivity;
import com.braratia.shesis.ui.adjournment.ApplicationAdjournmentListTeacherActivity;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.Group;
import com.braratia.shesis.vo.SpecialItem;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.util.List;

@InjectLayer(value = R.layout.activity_special_list, parent = R.id.content)
public class SpecialListActivity extends ExtraActivity implements PullDownListView.OnRefreshListioner {

    @InjectView
    private PullDownListView mPullDownView;
    @InjectView
    private ListView listView;
    private MyProgressDialog myProgressDialog;
    private SpecialListAdapter adapter;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("特殊情况处理");
        // These fields are assigned here, before loadData sends them; teacher_id stays null for
        // students.
        login_id = App.getInstance().getLoginVO().login_id + "";
        if (App.getInstance().getLoginVO().getIsTeacher()) {
            teacher_id = App.getInstance().getLoginVO().getTeacher().id + "";
        }
        // The caller may pass no Group extra; in that case item counts stay as the server sent
        // them.
        group = (List<Group>) getIntent().getSerializableExtra("Group");
        mPullDownView.setRefreshListioner(this);
        adapter = new SpecialListAdapter(this);
        listView.setAdapter(adapter);
        adapter.setOnitemClickListener(new SpecialListAdapter.OnitemClickListener() {
            @Override
            public void onItemClick(SpecialItem info) {
                // A tap on any code other than modify_list or delay_report does nothing.
                if ("modify_list".equals(info.getCode())) {
                    if (App.getInstance().getLoginVO().getIsTeacher()) {
                        Intent intent = new Intent(SpecialListActivity.this, ShesisTitleChangeListActivity.class);
                        SpecialListActivity.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent(SpecialListActivity.this, ShesisTitleChangeListStudentActivity.class);
                        // Students pass their own id as studentId, while the teacher's
                        // title-change screen is started with no extra.
                        intent.putExtra("studentId", App.getInstance().getLoginVO().getStudent().id + "");
                        SpecialListActivity.this.startActivity(intent);
                    }
                } else if ("delay_report".equals(info.getCode())) {
                    if (App.getInstance().getLoginVO().getIsTeacher()) {
                        Intent intent = new Intent(SpecialListActivity.this, ApplicationAdjournmentListTeacherActivity.class);
                        // Teachers pass their teacher id as teacherId to the adjournment list.
                        intent.putExtra("teacherId", App.getInstance().getLoginVO().getTeacher().id + "");
                        SpecialListActivity.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent(SpecialListActivity.this, ApplicationAdjournmentListStudentActivity.class);
                        intent.putExtra("studentId", App.getInstance().getLoginVO().getStudent().id + "");
                        SpecialListActivity.this.startActivity(intent);
                    }
                }
            }
        });
        loadData();
    }

    public void loadData() {
        // The dialog is built only on the first load and reused on later calls.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("数据加载中...");
        myProgressDialog.show();
        NetApi.Shesis.exceptionList(login_id, teacher_id, new ResponseListener<ResponseList<SpecialItem>>() {
            @Override
            public void onResponse(ResponseList<SpecialItem> response) {
                // The dialog is dismissed before success is checked, so it also closes when the
                // request fails.
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (response.isSuccess()) {
                    List<SpecialItem> list = response.getList();
                    // A null or empty list leaves the adapter showing its previous data.
                    if (list != null && list.size() != 0) {
                        if (group != null) {
                            for (int i = 0; i < list.size(); i++) {
                                for (int j = 0; j < group.size(); j++) {
                                    // For example, an item with code delay_report and a Group
                                    // entry with code delay_report and count 3 ends with count
                                    // "3"; if several entries match, the last one wins.
                                    if (list.get(i).getCode().equals(group.get(j).getCode())) {
                                        list.get(i).setCount(group.get(j).getCount() + "");
                                    }
                                }
                            }
                        }
                        adapter.setData(list);

                    }
                } else {
                    // On failure, the server's message is shown and the list is left unchanged.
                    Toast.makeText(SpecialListActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * login_id is sent with every request, teacher_id is null unless the user is a teacher, and
     * group holds the per-code counts from the caller.
     */
    private String login_id;
    private String teacher_id;
    private List<Group> group;

    @Override
    public void onRefresh() {
        // Repeats the request and count merge from loadData, without the progress dialog.
        NetApi.Shesis.exceptionList(login_id, teacher_id, new ResponseListener<ResponseList<SpecialItem>>() {
            @Override
            public void onResponse(ResponseList<SpecialItem> response) {
                // The pull-down animation ends before the result is checked, so it stops on
                // failure too.
                mPullDownView.onRefreshComplete();
                if (response.isSuccess()) {
                    List<SpecialItem> list = response.getList();
                    if (list != null && list.size() != 0) {
                        if (group != null) {
                            for (int i = 0; i < list.size(); i++) {
                                for (int j = 0; j < group.size(); j++) {
                                    if (list.get(i).getCode().equals(group.get(j).getCode())) {
                                        list.get(i).setCount(group.get(j).getCount() + "");
                                    }
                                }
                            }
                        }
                        adapter.setData(list);

                    }
                } else {
                    Toast.makeText(SpecialListActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {

    }
}
