/*
 * Lists the teachers of one review group, fetched by login id and group id; tapping a row opens
 * ReviewGroupTeacherMessageActivity for that teacher. loadData does the first fetch under a
 * progress dialog, and onRefresh repeats the same request for pull-to-refresh. Both give the rows
 * to the adapter unfiltered, and nothing is cached between fetches.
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
import com.braratia.shesis.adapter.ReviewGroupTeacherAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.ReviewGroupTeacher;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.util.List;

@InjectLayer(parent = R.id.content, value = R.layout.activity_review_group_teachers)
public class ReviewGroupTeachersActivity extends ExtraActivity implements View.OnClickListener,PullDownListView.OnRefreshListioner {
    private int RequestCode=4;
    private int clickNum=-1;
    private String teacher_id,student_id,group_id;
    private String login_id;
    private boolean isTeacher=false;//当为学生时，此参数为false

    private ReviewGroupTeacherAdapter adapter;

    @InjectView
    private ListView listView;
    @InjectView
    private PullDownListView mPullDownView;


    private MyProgressDialog myProgressDialog;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("评审导师");
        Intent intent = getIntent();
        if (intent != null) {
            teacher_id = intent.getStringExtra("teacher_id");
            group_id = intent.getStringExtra("group_id");
        }
        // Appending an empty string turns login_id into text for the requests.
        login_id = App.getInstance().getLoginVO().login_id + "";
        isTeacher = App.getInstance().getLoginVO().getIsTeacher();
        mPullDownView.setRefreshListioner(this);
        adapter = new ReviewGroupTeacherAdapter(ReviewGroupTeachersActivity.this);
        // The clicked row's id is sent as the teacher_id extra, which
        // ReviewGroupTeacherMessageActivity reads in its init to load that teacher.
        adapter.setOnItemClickListener(new ReviewGroupTeacherAdapter.OnItemClickListen() {
            @Override
            public void onItemClickListener(ReviewGroupTeacher reviewGroupStudent) {
                Intent intent2=new Intent(ReviewGroupTeachersActivity.this,ReviewGroupTeacherMessageActivity.class);
                intent2.putExtra("teacher_id",reviewGroupStudent.getId());
                startActivity(intent2);
            }
        });

        // The adapter is attached before loadData so a response always has a list to fill.
        listView.setAdapter(adapter);
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (NoFastClickUtils.isFastClick()) return;
        switch (v.getId()) {

        }
    }

    @Override
    public void onRefresh() {
        // Same request as loadData but without the progress dialog; the pull animation is ended
        // first, so it stops whether or not the request succeeds.
        NetApi.Shesis.getTeachersByGroupId(login_id, group_id, new ResponseListener<ResponseList<ReviewGroupTeacher>>() {
            @Override
            public void onResponse(ResponseList<ReviewGroupTeacher> response) {
                mPullDownView.onRefreshComplete();
                if (response.isSuccess()) {
                    List<ReviewGroupTeacher> mListTotal = response.getList();
                    // A null or empty list leaves the adapter showing its previous rows.
                    if (mListTotal != null&&mListTotal.size()!= 0)
                        adapter.setData(mListTotal);
                } else {
                    Toast.makeText(ReviewGroupTeachersActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * The progress dialog is created only on the first call; later calls reuse it and just reset
     * its message.
     */
    public void loadData() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();


        NetApi.Shesis.getTeachersByGroupId(login_id, group_id, new ResponseListener<ResponseList<ReviewGroupTeacher>>() {
            @Override
            public void onResponse(ResponseList<ReviewGroupTeacher> response) {
                // Dismissed before the success check so the dialog never stays open after a
                // response.
                if(myProgressDialog!=null)myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    List<ReviewGroupTeacher> mListTotal = response.getList();
                    if (mListTotal != null&&mListTotal.size()!= 0)
                        adapter.setData(mListTotal);
                } else {
                    Toast.makeText(ReviewGroupTeachersActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
