/*
 * Lets the user pick a second supervising teacher from a paged list fetched from the server,
 * optionally filtered by a searched name, and hands the pick back to the calling screen. init
 * reads the launch extras, sets up the header button, starts the first load, creates the adapter
 * and wires up the search box and its cancel button. The full load, pull-to-refresh and load-more
 * share pageIndex and teacherName. The first two reset to page 1 and replace the adapter data;
 * load-more moves to the next page, appends, and steps back on failure. An item click through the
 * adapter callback records the choice and enables the header confirm, which returns "Id" and
 * "Name" with RESULT_OK.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.SecondTeacherAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.TeacherVo;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择第二指导老师
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_create_subject_chouce_second_teacher)
public class CreateSubjectChouceSecondTeacherActivity extends ExtraActivity implements PullDownListView.OnRefreshListioner {

    @InjectView
    private ListView listView;//显示数据Lv
    @InjectView
    private ImageView imageView_NoData;//无数据显示
    @InjectView
    private PullDownListView mPullDownView;//刷新View
    @InjectView
    private EditText Edittext_Search;//搜索
    @InjectView
    private RelativeLayout Relative_Search_Cancle;//取消搜索

    private SecondTeacherAdapter secondTeacherAdapter;//Adpter
    private List<TeacherVo> mDataList = new ArrayList<>();//数据
    private boolean canEdit;//可编辑
    private boolean isShowRight;//是否显示确定
    /**
     * Starts from the "secondTeacherId" extra (0 when absent) and is handed to the adapter before
     * any data arrives; each item click overwrites it.
     */
    private long secondTeacherId;
    private String secondTeacherName;
    private String teacherId;
    /**
     * Null until a search is made and "" after a cancel; sent as the name filter on every page
     * request, so refresh and load-more stay within the current search.
     */
    private String teacherName;//搜索的老师名
    /**
     * Stays false until an item is clicked, so the header confirm does nothing even when a
     * secondTeacherId was preset from the extras.
     */
    private boolean canCommit = false;//是否可以提交
    private String collegeId;//大学ID
    private String loginId;//用户ID
    private int intentCode;
    /**
     * 1-based page number; only load-more raises it, and the full load and refresh set it back to
     * 1.
     */
    private int pageIndex = 1;//当前页
    private MyProgressDialog myProgressDialog;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("选择第二指导老师");
        Intent intent = getIntent();
        mPullDownView.setRefreshListioner(this);
        mPullDownView.setAutoLoadMore(true);
        if (intent != null) {
            // Both flags default to true when the launcher does not supply them.
            canEdit = intent.getBooleanExtra("canEdit", true);
            isShowRight = intent.getBooleanExtra("isShowRight", true);
            teacherId = intent.getStringExtra("teacherId");
            secondTeacherId = intent.getLongExtra("secondTeacherId", 0);
            collegeId = intent.getStringExtra("collegeId");
            loginId = intent.getStringExtra("loginId");
            intentCode = intent.getIntExtra("Status",-1);
        }
        if (isShowRight) {
            // Starts in the translucent colour #50000000 and turns solid black (#000000) once an
            // item is clicked, showing that confirm is now active.
            setRight("确定");
            setRightColor("#50000000");
        } else {
            setRight("");
        }
        // The response callback writes into secondTeacherAdapter, which is only assigned below, so
        // the first response must arrive after that assignment.
        loodSecondTeacher();
        secondTeacherAdapter = new SecondTeacherAdapter(this, canEdit, new SecondTeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(long id, String name) {
                // Picking an item only records the id and name; nothing is returned until the
                // header confirm is pressed.
                secondTeacherId = id;
                secondTeacherName = name;
                setRightColor("#000000");
                canCommit = true;
            }
        });
        secondTeacherAdapter.setSecondTeacherId(secondTeacherId);
        listView.setAdapter(secondTeacherAdapter);


        Relative_Search_Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the filter and reloading from page 1 brings back the unfiltered list.
                teacherName = "";
                Edittext_Search.setText("");
                loodSecondTeacher();
            }
        });

        Edittext_Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This local copy hides the field of the same name, so the field is assigned
                // explicitly through the outer instance.
                String teacherName = Edittext_Search.getText().toString().trim();
                if (!StringUtil.isEmpty(teacherName)) {
                    CreateSubjectChouceSecondTeacherActivity.this.teacherName = teacherName;
                    loodSecondTeacher();
                } else {
                    Toast.makeText(CreateSubjectChouceSecondTeacherActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    // Returning false on empty input leaves the editor action unhandled, so the
                    // keyboard's default behaviour proceeds; true consumes it after a search
                    // starts.
                    return false;
                }
                return true;
            }
        });
    }

    //选择第二指导老师
    @Override
    protected void onHeaderRightClick(View v) {
        // The caller reads the long "Id" and String "Name" extras; without a prior click the press
        // is ignored.
        if (canCommit) {
            Intent intent = new Intent();
            intent.putExtra("Id", secondTeacherId);
            intent.putExtra("Name", secondTeacherName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    //默认第二指导老师数据
    private void loodSecondTeacher() {
        // The dialog is built on the first call and reused on later loads, such as after a search
        // or cancel.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("读取数据...");
        myProgressDialog.show();
        // A new search or reload always starts from the first page, whatever load-more had
        // reached.
        pageIndex = 1;
        NetApi.Shesis.GetSecondTeacherList(loginId, teacherId, collegeId, teacherName, pageIndex, new ResponseListener<ResponseList<TeacherVo>>() {
            @Override
            public void onResponse(ResponseList<TeacherVo> response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    List<TeacherVo> teacherVos = response.getList();
                    if (teacherVos != null) {
                        secondTeacherAdapter.setData(teacherVos);
                        if (teacherVos.size() == 0) {
                            imageView_NoData.setVisibility(View.VISIBLE);
                        } else {
                            imageView_NoData.setVisibility(View.GONE);
                        }
                        // A full page of exactly 10 is taken to mean more may follow: 10 results
                        // give setMore(true, 10), while 7 give setMore(false, 7) and stop auto
                        // load-more.
                        if (teacherVos.size() == 10) {
                            mPullDownView.setMore(true, secondTeacherAdapter.getCount());
                        } else {
                            mPullDownView.setMore(false, secondTeacherAdapter.getCount());
                        }
                    } else {
                        imageView_NoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // String concatenation turns a null message into the text "null" instead of
                    // passing null to the toast.
                    Toast.makeText(CreateSubjectChouceSecondTeacherActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //刷新
    @Override
    public void onRefresh() {
        // Same request and handling as the full load, but with no progress dialog; the pull view's
        // own refresh indicator is ended in the callback instead.
        pageIndex = 1;
        NetApi.Shesis.GetSecondTeacherList(loginId, teacherId, collegeId, teacherName, pageIndex, new ResponseListener<ResponseList<TeacherVo>>() {
            @Override
            public void onResponse(ResponseList<TeacherVo> response) {
                mPullDownView.onRefreshComplete();
                if (response.isSuccess()) {
                    List<TeacherVo> teacherVos = response.getList();
                    if (teacherVos != null) {
                        secondTeacherAdapter.setData(teacherVos);
                        if (teacherVos.size() == 0) {
                            imageView_NoData.setVisibility(View.VISIBLE);
                        } else {
                            imageView_NoData.setVisibility(View.GONE);
                        }
                        if (teacherVos.size() == 10) {
                            mPullDownView.setMore(true, secondTeacherAdapter.getCount());
                        } else {
                            mPullDownView.setMore(false, secondTeacherAdapter.getCount());
                        }
                    } else {
                        imageView_NoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(CreateSubjectChouceSecondTeacherActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // The page is advanced before the request so it goes out with the next page number.
        pageIndex += 1;
        NetApi.Shesis.GetSecondTeacherList(loginId, teacherId, collegeId, teacherName, pageIndex, new ResponseListener<ResponseList<TeacherVo>>() {
            @Override
            public void onResponse(ResponseList<TeacherVo> response) {
                mPullDownView.onLoadMoreComplete();
                if (response.isSuccess()) {
                    List<TeacherVo> teacherVos = response.getList();
                    if (teacherVos != null) {
                        // Appends to what is already shown, so the count passed on grows: after
                        // pages 1 and 2 of 10 each, setMore(true, 20).
                        secondTeacherAdapter.addMore(teacherVos);
                        if (teacherVos.size() == 10) {
                            mPullDownView.setMore(true,secondTeacherAdapter.getCount());
                        } else {
                            mPullDownView.setMore(false,secondTeacherAdapter.getCount());
                        }
                    } else {
                        imageView_NoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Rolls the page back so the next load-more asks for the same page again, e.g.
                    // a failed page 3 leaves pageIndex at 2.
                    pageIndex -= 1;
                    Toast.makeText(CreateSubjectChouceSecondTeacherActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
