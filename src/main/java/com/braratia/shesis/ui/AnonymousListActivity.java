/*
 * Shows the anonymous students for one review stage and opens the matching report screen when a
 * row is tapped. init reads the login and teacher ids from App and the "Title" and "stage" extras,
 * wires the adapter and pull-down listener, then calls loadData. Title picks the service: the
 * exact title "评阅导师评分" uses GetAnonymousPaperScoreStudents, any other title uses
 * GetAnonymousStudents, both with the same loginId, teacherId and stage. When a child screen
 * returns RESULT_OK, the list is fetched again and hasSuccessData is set, so leaving by the header
 * or the back key reports RESULT_OK to the caller.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.AnonymousListAdapter;
import com.braratia.shesis.base.ExtraPictureActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.AnonymousStudentsVo;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.util.List;

/**
 * 描述：匿名列表
 */
@InjectLayer(value = R.layout.activity_anonymous_list, parent = R.id.content)
public class AnonymousListActivity extends ExtraPictureActivity implements View.OnClickListener, PullDownListView.OnRefreshListioner {
    @InjectView
    private ImageView imageView_NoData;
    @InjectView
    private ListView listView;
    @InjectView
    private PullDownListView mPullDownView;
    //存取判断
    private boolean hasSuccessData = false;
    private AnonymousListAdapter adapter;//列表适配器
    private String Title;
    /**
     * Request code for every child screen opened from a row; onActivityResult reacts only to this
     * value.
     */
    private int Request = 8;
    private int Report = 5;
    private MyProgressDialog myProgressDialog;
    /**
     * stage comes from the "stage" extra and selects the report screen on click; loginId and
     * teacherId are the current login's ids as strings and are sent with every fetch.
     */
    private String stage, loginId, teacherId;

    @InjectInit
    private void init(){
        StatusBackSetting.setBackColor(this);
        // The + "" turns the numeric ids into strings; App must already hold a LoginVO with a
        // teacher, because both are dereferenced directly.
        loginId = App.getInstance().getLoginVO().login_id + "";
        teacherId = App.getInstance().getLoginVO().getTeacher().id + "";
        //打开这个界面时，需要传过来的参数
        Intent intent = getIntent();
        if (intent != null) {
            Title = intent.getStringExtra("Title");
            stage = intent.getStringExtra("stage");
            // With no Title extra, neither the click handler nor the fetches take the scoring
            // branch, so stage alone decides what happens.
            if(Title != null && !"".equals(Title)){
                setTitle(Title);
            }
        }
        mPullDownView.setRefreshListioner(this);
        //初始化adapter
        adapter = new AnonymousListAdapter(this);
        // The adapter gets the same Title that selects the service in loadData, onRefresh and
        // ReLoadData.
        adapter.setActivityTitle(Title);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AnonymousListAdapter.OnItemClickListener<AnonymousStudentsVo>() {
            @Override
            public void clickListener(AnonymousStudentsVo anonymousStudentsVo) {
                // Title is tested before stage, so on the scoring screen stage never opens a
                // report screen, and a row whose paper_is_over is "0" ignores the tap.
                if("评阅导师评分".equals(Title)){//评阅导师评分
                    if(!"0".equals(anonymousStudentsVo.paper_is_over)){
                        //跳转到确定界面
                        Intent intent = new Intent(AnonymousListActivity.this, AscertainResultActivity.class);
                        // This branch passes student_id without turning it into a string and sends
                        // no teacher_id, unlike the stage branches below.
                        intent.putExtra("student_id", anonymousStudentsVo.student_id);
                        intent.putExtra("isAnonymous", true);
                        intent.putExtra("type", "anonymous_teacher");
                        startActivityForResult(intent, Request);
                    }
                }else if("begin".equals(stage)){
                    //跳转到开题报告界面
                    Intent intent = new Intent(AnonymousListActivity.this, OpenReportActivity.class);
                    intent.putExtra("student_id", anonymousStudentsVo.student_id + "");
                    intent.putExtra("teacher_id", teacherId + "");
                    intent.putExtra("isAnonymous", true);
                    startActivityForResult(intent, Request);
                }else if("middle".equals(stage)){
                    //跳转到中期报告界面
                    Intent intent = new Intent(AnonymousListActivity.this, MiddleReportActivity.class);
                    intent.putExtra("student_id", anonymousStudentsVo.student_id + "");
                    intent.putExtra("teacher_id", teacherId + "");
                    intent.putExtra("isAnonymous", true);
                    startActivityForResult(intent, Request);
                }else if("paper".equals(stage)){
                    //跳转到毕业论文界面
                    Intent intent = new Intent(AnonymousListActivity.this, GraduationShesisActivity.class);
                    intent.putExtra("student_id", anonymousStudentsVo.student_id + "");
                    intent.putExtra("isAnonymous", true);
                    intent.putExtra("teacher_id", teacherId + "");
                    startActivityForResult(intent, Request);
                }
            }
        });
        // The first fetch runs last, after the adapter exists, because the callbacks write
        // straight into it.
        loadData();
    }

    /**
     * Both branches finish; only after a child screen has returned RESULT_OK does the caller get
     * RESULT_OK, otherwise the activity's default result is left in place.
     */
    @Override
    protected void onHeaderLeftClick(View v) {
        //点击标题栏返回时，把结果传过去
        if(hasSuccessData){
            setResult(RESULT_OK);
            finish();
        }else {
            finish();
        }
    }

    /**
     * Back is handled on key release; a repeat count of 0 skips auto-repeated events, and
     * returning true consumes the key so the default back handling does not also run.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //点击Android返回键时，把结果传过去
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(hasSuccessData){
                setResult(RESULT_OK);
                finish();
            }else {
                finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before the id is looked at.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch(v.getId()){

        }
    }

    /**
     * The progress dialog is built on the first call and reused; each call shows it and the
     * response callback dismisses it.
     */
    public void loadData(){
        if(myProgressDialog == null){
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        if("评阅导师评分".equals(Title)){
            NetApi.Shesis.GetAnonymousPaperScoreStudents(loginId , teacherId , stage, new ResponseListener<ResponseList<AnonymousStudentsVo>>() {
                @Override
                public void onResponse(ResponseList<AnonymousStudentsVo> response) {
                    myProgressDialog.dismiss();
                    // On success a non-null list replaces the adapter data, and an empty list
                    // shows the no-data image; a null list leaves rows and image unchanged. On
                    // failure the server message is toasted, and "" + prints a null message as
                    // "null".
                    if(response.isSuccess()){
                        List<AnonymousStudentsVo> list = response.getList();
                        if(list != null){
                            adapter.setData(list);
                            if (list.size() == 0) {
                                imageView_NoData.setVisibility(View.VISIBLE);
                            } else {
                                imageView_NoData.setVisibility(View.GONE);
                            }
                            // After each full reload the pull-down view gets false together with
                            // the current row count.
                            mPullDownView.setMore(false, adapter.getCount());
                        }
                    }else {
                        Toast.makeText(AnonymousListActivity.this , "" + response.getMsg() , Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {
            NetApi.Shesis.GetAnonymousStudents(loginId , teacherId , stage, new ResponseListener<ResponseList<AnonymousStudentsVo>>() {
                @Override
                public void onResponse(ResponseList<AnonymousStudentsVo> response) {
                    myProgressDialog.dismiss();
                    if(response.isSuccess()){
                        List<AnonymousStudentsVo> list = response.getList();
                        if(list != null){
                            adapter.setData(list);
                            if (list.size() == 0) {
                                imageView_NoData.setVisibility(View.VISIBLE);
                            } else {
                                imageView_NoData.setVisibility(View.GONE);
                            }
                            mPullDownView.setMore(false, adapter.getCount());
                        }
                    }else {
                        Toast.makeText(AnonymousListActivity.this , "" + response.getMsg() , Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are ignored; once set, hasSuccessData is never cleared,
        // so later cancelled children still leave it true.
        if(Request == requestCode){//返回列表界面刷新数据
            if(resultCode == RESULT_OK){
                hasSuccessData = true;
                ReLoadData();
            }
        }
    }

    /**
     * Runs the same fetch as loadData but shows no dialog and does not touch the no-data image or
     * the pull-down view, so those keep the state from the previous load.
     */
    public void ReLoadData(){
        if("评阅导师评分".equals(Title)){
            NetApi.Shesis.GetAnonymousPaperScoreStudents(loginId , teacherId , stage, new ResponseListener<ResponseList<AnonymousStudentsVo>>() {
                @Override
                public void onResponse(ResponseList<AnonymousStudentsVo> response) {
                    if(response.isSuccess()){
                        List<AnonymousStudentsVo> list = response.getList();
                        if(list != null){
                            adapter.setData(list);
                        }
                    }else {
                        Toast.makeText(AnonymousListActivity.this , "" + response.getMsg() , Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {
            NetApi.Shesis.GetAnonymousStudents(loginId , teacherId , stage, new ResponseListener<ResponseList<AnonymousStudentsVo>>() {
                @Override
                public void onResponse(ResponseList<AnonymousStudentsVo> response) {
                    if(response.isSuccess()){
                        List<AnonymousStudentsVo> list = response.getList();
                        if(list != null){
                            adapter.setData(list);
                        }
                    }else {
                        Toast.makeText(AnonymousListActivity.this , "" + response.getMsg() , Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Called by the pull-down view; onRefreshComplete runs first in each callback, so the
     * indicator stops on failure as well as success.
     */
    @Override
    public void onRefresh() {
        if("评阅导师评分".equals(Title)){
            NetApi.Shesis.GetAnonymousPaperScoreStudents(loginId , teacherId , stage, new ResponseListener<ResponseList<AnonymousStudentsVo>>() {
                @Override
                public void onResponse(ResponseList<AnonymousStudentsVo> response) {
                    mPullDownView.onRefreshComplete();
                    if(response.isSuccess()){
                        List<AnonymousStudentsVo> list = response.getList();
                        if(list != null){
                            adapter.setData(list);
                            if (list.size() == 0) {
                                imageView_NoData.setVisibility(View.VISIBLE);
                            } else {
                                imageView_NoData.setVisibility(View.GONE);
                            }
                            mPullDownView.setMore(false, adapter.getCount());
                        }
                    }else {
                        Toast.makeText(AnonymousListActivity.this , "" + response.getMsg() , Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {
            NetApi.Shesis.GetAnonymousStudents(loginId , teacherId , stage, new ResponseListener<ResponseList<AnonymousStudentsVo>>() {
                @Override
                public void onResponse(ResponseList<AnonymousStudentsVo> response) {
                    mPullDownView.onRefreshComplete();
                    if(response.isSuccess()){
                        List<AnonymousStudentsVo> list = response.getList();
                        if(list != null){
                            adapter.setData(list);
                            if (list.size() == 0) {
                                imageView_NoData.setVisibility(View.VISIBLE);
                            } else {
                                imageView_NoData.setVisibility(View.GONE);
                            }
                            mPullDownView.setMore(false, adapter.getCount());
                        }
                    }else {
                        Toast.makeText(AnonymousListActivity.this , "" + response.getMsg() , Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onLoadMore() {

    }
}
