/*
 * Shows a teacher's paged list of student delay-apply records, filtered by a chosen stage
 * (reportType) and by the trimmed text in the header search box. init builds the list header,
 * wires the listeners and loads page 1 behind a progress dialog. Pull-to-refresh, load-more,
 * search and stage changes all call the same list request, and differ only in how they set
 * pageIndex and whether they replace or append rows. The stage picker is filled from mList, which
 * delayApplyStageList rebuilds. The picked code comes back through onActivityResult into
 * reportType before the list reloads. A floating copy of the stage bar appears once the header has
 * scrolled up past the status bar plus the bar's height.
 */
package com.braratia.shesis.ui.adjournment;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.braratia.shesis.adapter.AdjournmentTeacherAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.ui.TitleFromActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.SharedPreferencesHelper;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.AdjournmentTeacher;
import com.braratia.shesis.vo.StageVo;
import com.braratia.shesis.vo.TitleOptions;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The injected view fields are used in init without null checks, so init must run only after
 * injection has filled them.
 */
@InjectLayer(value = R.layout.activity_application_adjournment_list_teacher, parent = R.id.content)
public class ApplicationAdjournmentListTeacherActivity extends ExtraActivity implements View.OnClickListener, PullDownListView.OnRefreshListioner {

    /**
     * The pull-down list calls back onRefresh and onLoadMore on this activity once it is
     * registered in init.
     */
    @InjectView
    private PullDownListView mPullDownView;
    @InjectView
    private ListView listView;
    /**
     * The floating stage bar outside the list, shown or hidden only by the scroll callback in
     * init.
     */
    @InjectView
    private LinearLayout linear_stage_main;
    @InjectView
    private LinearLayout linear_stage;
    @InjectView
    private TextView tv_stage;
    @InjectView
    private ImageView imageView_NoData;

    private AdjournmentTeacherAdapter adapter;

    private MyProgressDialog myProgressDialog;
    private String loginId;
    /**
     * These three views and search_et live in the list header, so they scroll away with the rows.
     */
    private LinearLayout linear_view_top;
    private LinearLayout linear_stage_top;
    private TextView tv_stage_top;
    /**
     * The scroll threshold in pixels; 0 means it has not been computed yet.
     */
    private int linear_stage_height = 0;

    /**
     * The page number is 1-based. Refresh and reload set it back to 1, load-more raises it, and a
     * failed load-more takes the step back.
     */
    private int pageIndex = 1;

    /**
     * These are the stage options handed to the picker, with check marking the current selection.
     */
    private List<TitleOptions> mList = new ArrayList<TitleOptions>();
    /**
     * Stays -1 until a stage bar is tapped; onActivityResult applies a returned Value only when it
     * is 1. Nothing here resets it.
     */
    private int clickNum = -1;
    private int Report = 5;
    /**
     * One request code serves both the stage picker and the detail screen, and it is also sent to
     * the picker as the Status extra.
     */
    private int ApplicationAdjpurnmentList = 36;
    private String teacherId;//老师id
    /**
     * Null until a stage is picked, so the first requests send no stage filter.
     */
    private String reportType;//申请阶段
    private EditText search_et;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(ApplicationAdjournmentListTeacherActivity.this);
        setTitle("申请延期");
        loginId = App.getInstance().getLoginVO().login_id + "";
        teacherId =  getIntent().getStringExtra("teacherId");
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is inflated without a parent and then added as a list header, so it scrolls
        // together with the rows.
        View view = mInflater.inflate(R.layout.adjournment_teacher_list_top, null);
        linear_view_top = (LinearLayout) view.findViewById(R.id.linear_view_top);
        linear_stage_top = (LinearLayout) view.findViewById(R.id.linear_stage_top);
        tv_stage_top = (TextView) view.findViewById(R.id.tv_stage_top);
        search_et = (EditText) view.findViewById(R.id.search_et);
        listView.addHeaderView(view);
        mPullDownView.setRefreshListioner(this);
        adapter = new AdjournmentTeacherAdapter(ApplicationAdjournmentListTeacherActivity.this);

        // The span covers only index 0 to 1, the single "0" placeholder, so the hint shows the
        // icon followed by a space and the text.
        ImageSpan span = new ImageSpan(ApplicationAdjournmentListTeacherActivity.this, R.mipmap.icon_gray_search);//取代提示文字中索引为开始的字符
        SpannableString spannableString = new SpannableString("0 " + "搜索");
        spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        search_et.setHint(spannableString);

        search_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matching only ACTION_UP makes one Enter press run one search. Returning false
                // for other keys leaves normal typing to the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() ==
                        KeyEvent.ACTION_UP) {
                    hideSoftInputFromWindow();
                    reLoadData();
                    return true;
                }
                return false;
            }
        });

        adapter.setOnItemClickListener(new AdjournmentTeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AdjournmentTeacher item) {
                // The detail screen opens with the shared request code. If it returns RESULT_OK
                // with no data, onActivityResult just reloads page 1.
                if (item != null) {
                    Intent intent = new Intent(ApplicationAdjournmentListTeacherActivity.this, ApplicationAdjournmentTeacherActivity.class);
                    intent.putExtra("applyId", item.getId());
                    intent.putExtra("studentId", item.getStudent().id + "");
                    startActivityForResult(intent, ApplicationAdjpurnmentList);
                }

            }
        });

        listView.setAdapter(adapter);
        linear_stage.setOnClickListener(this);
        linear_stage_top.setOnClickListener(this);
        loadData();

        mPullDownView.setOnChildListViewScroll(new PullDownListView.ChildListViewScroll() {
            @Override
            public void childScroll(Object o) {
                // Heights are 0 before layout, so the threshold is computed lazily on scroll. If
                // the stored status bar height is 0, the threshold stays 0 and is retried on the
                // next scroll.
                if (linear_stage_height == 0) {
                    int statusBarHeight = SharedPreferencesHelper.getIntProcess(getActivity(), "StatusBarHeight", 0);
                    if (statusBarHeight != 0) {
                        linear_stage_height = statusBarHeight + linear_stage_top.getHeight();
                    }
                }
                int[] location = new int[2];
                linear_view_top.getLocationOnScreen(location);
                // Example: a status bar of 60 and a bar of 120 give a threshold of 180. A header
                // top at y=150 shows the floating bar; at y=200 it is hidden.
                if (location[1] < linear_stage_height) {
                    linear_stage_main.setVisibility(View.VISIBLE);
                } else {
                    linear_stage_main.setVisibility(View.GONE);
                }
            }
        });
    }

    public void showData() {
    }

    public void loadData() {
        // The dialog is created once and reused by later loads and by the user-triggered stage
        // fetch.
        if (myProgressDialog == null) {
            new MyProgressDialog(ApplicationAdjournmentListTeacherActivity.this);
            myProgressDialog = MyProgressDialog.createDialog(ApplicationAdjournmentListTeacherActivity.this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        NetApi.Shesis.delayApplyGetStudentApplyList(loginId, teacherId, reportType, search_et.getText().toString().trim(), pageIndex, new ResponseListener<ResponseList<AdjournmentTeacher>>() {
            @Override
            public void onResponse(ResponseList<AdjournmentTeacher> response) {
                // The dialog is dismissed before checking success, so a failed response does not
                // leave it on screen.
                if(myProgressDialog != null){
                    myProgressDialog.dismiss();
                }
                if (response.isSuccess()) {
                    // Every successful list load also refetches the stages silently. That rebuilds
                    // mList, keeping the chosen stage checked.
                    delayApplyStageList(false);
                    List<AdjournmentTeacher> list = response.getList();
                    // A null list leaves the adapter rows and the no-data image as they were.
                    if (list != null) {
                        adapter.setData(list);
                        if (list.size() == 0) {
                            imageView_NoData.setVisibility(View.VISIBLE);
                        } else {
                            imageView_NoData.setVisibility(View.GONE);
                        }
                        // A full page means more may exist. With 15 rows per page and 30 records,
                        // page 2 sets hasMore true, and page 3 returns 0 rows and turns it off.
                        mPullDownView.setHasMore(list.size() == 15);
                    }
                } else {
                    Toast.makeText(ApplicationAdjournmentListTeacherActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.linear_stage:
            case R.id.linear_stage_top:
                // Marks that the next OK result from the shared request code carries a stage
                // value.
                clickNum = 1;
                // With no cached options, the stages are fetched with isInt true and the picker
                // opens once they arrive. Otherwise it opens at once with the cached mList.
                if (mList.size() == 0) {
                    delayApplyStageList(true);
                } else {
                    Intent intent = new Intent(ApplicationAdjournmentListTeacherActivity.this, TitleFromActivity.class);
                    // The list goes into the Intent as a Serializable extra, so its elements must
                    // be serializable too.
                    intent.putExtra("List", (Serializable) mList);
                    intent.putExtra("Status", ApplicationAdjpurnmentList);
                    intent.putExtra("isShowRight", true);
                    intent.putExtra("canEdit", true);
                    intent.putExtra("Title", "申请延期阶段");
                    startActivityForResult(intent, ApplicationAdjpurnmentList);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with data is treated as a stage choice. A result without data, as from the
        // detail screen, only reloads.
        if (ApplicationAdjpurnmentList == requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra("Value");
                if (clickNum == 1) {
                    reportType = result;
                    // Exactly the option whose value equals the result gets checked, and both
                    // stage labels take its name. If no option matches, reportType still changes,
                    // but nothing is relabelled or reloaded.
                    for (int i = 0; i < mList.size(); i++) {
                        if (result.equals(mList.get(i).value)) {
                            mList.get(i).check = true;
                            tv_stage_top.setText(mList.get(i).name);
                            tv_stage.setText(mList.get(i).name);
                            reLoadData();
                        } else {
                            mList.get(i).check = false;
                        }
                    }
                }
            } else {
                reLoadData();
            }
        }

    }


    /**
     * Does the same request and handling as loadData, but without the dialog. It is used after a
     * search or a stage change, and starts again from page 1.
     */
    public void reLoadData() {
        pageIndex = 1;
        NetApi.Shesis.delayApplyGetStudentApplyList(loginId, teacherId, reportType, search_et.getText().toString().trim() + "", pageIndex, new ResponseListener<ResponseList<AdjournmentTeacher>>() {
            @Override
            public void onResponse(ResponseList<AdjournmentTeacher> response) {
                if (response.isSuccess()) {
                    delayApplyStageList(false);
                    List<AdjournmentTeacher> list = response.getList();
                    if (list != null) {
                        adapter.setData(list);
                        if (list.size() == 0) {
                            imageView_NoData.setVisibility(View.VISIBLE);
                        } else {
                            imageView_NoData.setVisibility(View.GONE);
                        }
                        mPullDownView.setHasMore(list.size() == 15);
                    }
                } else {
                    Toast.makeText(ApplicationAdjournmentListTeacherActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 申请延期阶段列表
     */
    public void delayApplyStageList(boolean isInt) {
        // isInt true is the user-triggered path, which shows the dialog and opens the picker.
        // false is the silent rebuild run after each successful list load.
        if (isInt) {
            if (myProgressDialog == null) {
                new MyProgressDialog(ApplicationAdjournmentListTeacherActivity.this);
                myProgressDialog = MyProgressDialog.createDialog(ApplicationAdjournmentListTeacherActivity.this);
            }
            myProgressDialog.setMessage("正在获取数据...");
            myProgressDialog.show();
        }
        NetApi.Shesis.delayApplyStageList(loginId, "", "1", new ResponseListener<ResponseList<StageVo>>() {
            @Override
            public void onResponse(ResponseList<StageVo> response) {
                if (isInt && myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (response.isSuccess()) {
                    List<StageVo> tempList = response.getList();
                    if (tempList != null) {
                        // Clearing only when a list came back keeps the old options if the fetch
                        // returns none.
                        mList.clear();
                        for (int i = 0; i < tempList.size(); i++) {
                            // Each option is checked when its code equals the current reportType,
                            // so the picker shows the active stage.
                            mList.add(new TitleOptions(tempList.get(i).getName(), tempList.get(i).getCode(), reportType != null && reportType.equals(tempList.get(i).getCode())));
                        }
                        if (isInt) {
                            Intent intent = new Intent(ApplicationAdjournmentListTeacherActivity.this, TitleFromActivity.class);
                            intent.putExtra("List", (Serializable) mList);
                            intent.putExtra("Status", ApplicationAdjpurnmentList);
                            intent.putExtra("isShowRight", true);
                            intent.putExtra("canEdit", true);
                            intent.putExtra("Title", "申请延期阶段");
                            startActivityForResult(intent, ApplicationAdjpurnmentList);
                        }
                    }
                } else {
                    Toast.makeText(ApplicationAdjournmentListTeacherActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        NetApi.Shesis.delayApplyGetStudentApplyList(loginId, teacherId, reportType, search_et.getText().toString().trim(), pageIndex, new ResponseListener<ResponseList<AdjournmentTeacher>>() {
            @Override
            public void onResponse(ResponseList<AdjournmentTeacher> response) {
                // The pull spinner is stopped before the success check, so a failed request also
                // ends the refresh.
                mPullDownView.onRefreshComplete();
                if (response.isSuccess()) {
                    delayApplyStageList(false);
                    List<AdjournmentTeacher> list = response.getList();
                    if (list != null) {
                        adapter.setData(list);
                        if (list.size() == 0) {
                            imageView_NoData.setVisibility(View.VISIBLE);
                        } else {
                            imageView_NoData.setVisibility(View.GONE);
                        }
                        mPullDownView.setHasMore(list.size() == 15);
                    }
                } else {
                    Toast.makeText(ApplicationAdjournmentListTeacherActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request is sent; the failure branch lowers it again so
        // that a retry asks for the same page.
        pageIndex += 1;
        NetApi.Shesis.delayApplyGetStudentApplyList(loginId, teacherId, reportType, search_et.getText().toString().trim(), pageIndex, new ResponseListener<ResponseList<AdjournmentTeacher>>() {
            @Override
            public void onResponse(ResponseList<AdjournmentTeacher> response) {
                mPullDownView.onLoadMoreComplete();
                if (response.isSuccess()) {
                    delayApplyStageList(false);
                    List<AdjournmentTeacher> list = response.getList();
                    if (list != null) {
                        // Rows are appended rather than replaced, and the no-data image is left
                        // alone because earlier pages already set it.
                        adapter.addMore(list);
                        mPullDownView.setHasMore(list.size() == 15);
                    }
                } else {
                    pageIndex -= 1;
                    Toast.makeText(ApplicationAdjournmentListTeacherActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void hideSoftInputFromWindow() {
        // peekDecorView can return null before the window has a decor. The window token is needed
        // to hide the keyboard.
        final View view = getWindow().peekDecorView();
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

}
