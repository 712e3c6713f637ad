/*
 * Shows the students of one review group, fetched from the server by login id, group id and
 * teacher id, and lets the user narrow the list by status through a selection dialog. The
 * unfiltered list from the last fetch is cached in mListTotal, and the chosen status code is kept
 * in select_tag. The pull-to-refresh and return-from-result fetches re-apply that filter before
 * handing rows to the adapter, while the first load passes the list straight through. Tapping a
 * student either shows that student's notice in an alert or opens AscertainResultActivity. A
 * RESULT_OK return from that screen triggers reLoadData.
 */
package com.braratia.shesis.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.ReviewGroupStudentAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.ReviewGroupStudent;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;
import com.braratia.shesis.widget.SelectTypeDialog;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.content, value = R.layout.activity_review_group_students)
public class ReviewGroupStudentsActivity extends ExtraActivity implements View
        .OnClickListener, PullDownListView.OnRefreshListioner {
    /**
     * Request code given to startActivityForResult when a student is opened; onActivityResult
     * reloads only when the returning request carries this value.
     */
    private int RequestCode=4;
    private String teacher_id,student_id,group_id;
    private String login_id;
    private boolean isAnonymous;
    private boolean isTeacher=false;//当为学生时，此参数为false

    private ReviewGroupStudentAdapter adapter;
    /**
     * Unfiltered rows from the last successful fetch, and the source every status filter works
     * from, so changing the filter needs no new request; it stays null until a response succeeds.
     */
    private List<ReviewGroupStudent> mListTotal;
    private SelectTypeDialog dialog;
    private SelectTypeDialog.HeightWheelDialogcallback mCallback_Camera;
    /**
     * Status code last picked in the dialog. The empty starting value makes selectData return the
     * whole list; any other value keeps only students whose getStatus equals it.
     */
    private String select_tag="";

    @InjectView
    private ListView listView;
    @InjectView
    private PullDownListView mPullDownView;
    @InjectView
    private TextView tv_status;
    @InjectView
    private LinearLayout linear_dialog;

    private MyProgressDialog myProgressDialog;
    private int clickNum=-1;

    /**
     * Reads teacher_id, group_id and isAnonymous from the launching intent; each stays null or
     * false if the intent lacks it. Builds the adapter with the anonymity flag, wires the item,
     * header and filter callbacks, then starts the first load.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("评审学生");
        Intent intent = getIntent();
        if (intent != null) {
            teacher_id = intent.getStringExtra("teacher_id");
            group_id = intent.getStringExtra("group_id");
            isAnonymous = intent.getBooleanExtra("isAnonymous", false);
        }
        // Appending an empty string turns login_id into text for the network calls whatever its
        // declared type.
        login_id = App.getInstance().getLoginVO().login_id + "";
        isTeacher = App.getInstance().getLoginVO().getIsTeacher();
        mPullDownView.setRefreshListioner(this);
        adapter = new ReviewGroupStudentAdapter(ReviewGroupStudentsActivity.this,isAnonymous);
        adapter.setOnItemClickListener(new ReviewGroupStudentAdapter.OnItemClickListen() {
            @Override
            public void onItemClickListener(ReviewGroupStudent reviewGroupStudent) {
                // A non-empty notice stops the student from opening: the notice is shown in a
                // one-button alert and the click ends there.
                if(!TextUtils.isEmpty(reviewGroupStudent.getNotice())){
                    new AlertDialog.Builder(ReviewGroupStudentsActivity.this)
                            .setTitle("提醒")
                            .setMessage(reviewGroupStudent.getNotice())
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // User clicked OK button
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                    return;
                }

                // Opens the result screen in teacher_group mode for this student; the request code
                // lets onActivityResult recognise the return and refresh the list.
                Intent intent = new Intent(ReviewGroupStudentsActivity.this, AscertainResultActivity.class);
                intent.putExtra("student_id", reviewGroupStudent.getId());
                intent.putExtra("isAnonymous", isAnonymous);
                intent.putExtra("type", "teacher_group");
                intent.putExtra("group_id",group_id);
                startActivityForResult(intent, RequestCode);

            }
        });

        adapter.setOnHeaderClick(new ReviewGroupStudentAdapter.OnHeaderClick() {
            @Override
            public void OnHeaderClick(ReviewGroupStudent reviewGroupStudent) {
            }
        });

        listView.setAdapter(adapter);
        linear_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh dialog is built on every tap. mCallback_Camera is assigned further down
                // in init, but the tap can only arrive after init has returned, so the callback is
                // already set here.
                dialog = new SelectTypeDialog(getActivity(), getActivity()
                        .getWindowManager());
                dialog.setCanceledOnTouchOutside();
                dialog.setDialogCallback(mCallback_Camera);
                dialog.show();
            }
        });

        // Stores the picked code, re-filters the cached list when it has rows, and sets the status
        // label. For example, picking "1" with cached statuses "0", "1", "1" shows the two
        // matching students under 已评定; a code other than "0" or "1" sets the label 全部学生.
        mCallback_Camera = new SelectTypeDialog.HeightWheelDialogcallback() {
            @Override
            public void dialogdo(String select_, Dialog dialog) {
                select_tag=select_;
                if("0".equals(select_)){
                    //未评定
                    if (mListTotal != null&&mListTotal.size()!= 0)
                        adapter.setData(selectData(mListTotal,select_tag));
                    tv_status.setText("未评定");
                }else if("1".equals(select_)){
                    //已评定
                    if (mListTotal != null&&mListTotal.size()!= 0)
                        adapter.setData(selectData(mListTotal,select_tag));
                    tv_status.setText("已评定");
                }else{
                    //全部
                    if( mListTotal != null&&mListTotal.size()!= 0)
                    adapter.setData(selectData(mListTotal,select_tag));
                    tv_status.setText("全部学生");
                }
            }
        };
        // Runs last, so the adapter and listeners exist before any response can arrive.
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (NoFastClickUtils.isFastClick()) return;
        switch (v.getId()) {

        }
    }

    /**
     * Pull-to-refresh fetch without the progress dialog. It ends the pull animation before
     * checking success, so the animation stops on failure too, and it keeps the current status
     * filter.
     */
    @Override
    public void onRefresh() {
        NetApi.Shesis.getStudentsByGroupId(login_id, group_id, teacher_id,
                new ResponseListener<ResponseList<ReviewGroupStudent>>() {
            @Override
            public void onResponse(ResponseList<ReviewGroupStudent> response) {
                mPullDownView.onRefreshComplete();
                if (response.isSuccess()) {
                    // The cache is replaced even when the new list is empty, but the adapter is
                    // only updated when rows exist, so it then keeps showing the previous rows.
                    mListTotal = response.getList();

                    if (mListTotal != null&&mListTotal.size()!= 0)
                        adapter.setData(selectData(mListTotal,select_tag));

                } else {
                    Toast.makeText(ReviewGroupStudentsActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * First fetch, shown under a progress dialog that is created on the first call and reused
     * afterwards. At start-up select_tag is still empty, so passing the list without selectData
     * gives the same rows as filtering would.
     */
    public void loadData() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        NetApi.Shesis.getStudentsByGroupId(login_id, group_id, teacher_id,
                new ResponseListener<ResponseList<ReviewGroupStudent>>() {
            @Override
            public void onResponse(ResponseList<ReviewGroupStudent> response) {
                // Dismissed before the success check, so the dialog closes on both outcomes.
                if(myProgressDialog!=null)myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    mListTotal = response.getList();
                    if (mListTotal != null&&mListTotal.size()!= 0)
                        adapter.setData(mListTotal);
                } else {
                    Toast.makeText(ReviewGroupStudentsActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * When id is null or empty, returns the input list itself rather than a copy. Otherwise it
     * builds a new list of the items whose getStatus equals id, keeping their order; for example,
     * id "0" over statuses "1", "0", "0" yields the last two. The local mListTotal shadows the
     * field, so the cache is not changed here.
     */
    public List<ReviewGroupStudent> selectData(List<ReviewGroupStudent> mCollegeTypeVoList, String id){
        List<ReviewGroupStudent> mListTotal=new ArrayList<>();
        if(id==null||"".equals(id)){
            return mCollegeTypeVoList;
        }
        for(int i=0;i<mCollegeTypeVoList.size();i++){
            if(id.equals(mCollegeTypeVoList.get(i).getStatus()))
                mListTotal.add(mCollegeTypeVoList.get(i));
        }
        return mListTotal;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed return leaves the list as it is; only RESULT_OK for the matching
        // request refetches.
        if (RequestCode == requestCode && resultCode == Activity.RESULT_OK) {
            reLoadData();
        }
    }
    /**
     * Quiet refetch after the result screen returns, with no progress dialog and no pull animation
     * to end; the current status filter is kept.
     */
    public void reLoadData() {
        NetApi.Shesis.getStudentsByGroupId(login_id, group_id, teacher_id,
                new ResponseListener<ResponseList<ReviewGroupStudent>>() {

            @Override
            public void onResponse(ResponseList<ReviewGroupStudent> response) {
                if (response.isSuccess()) {
                    mListTotal = response.getList();
                    if (mListTotal != null&&mListTotal.size()!= 0)
                        adapter.setData(selectData(mListTotal,select_tag));
                } else {
                    Toast.makeText(ReviewGroupStudentsActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
