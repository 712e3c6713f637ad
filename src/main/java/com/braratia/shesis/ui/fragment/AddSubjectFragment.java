/*
 * Shows the user's released paper topics in a pull-to-refresh list, above a summary of how many
 * topics they must publish, may publish and have had accepted. On setup it registers for
 * TitleReferEvent, draws the summary from the shared AddSubjectActivity.titleCount and loads page
 * 1. Refresh re-requests page 1, and load-more appends the next page. Every fetch goes through
 * NetApi.Shesis.GetPaperTitleList with the same login, teacher and status, and pageIndex is the
 * cursor that the three loaders share. Tapping a row opens CreateSubjectActivity to edit that
 * topic.
 */
package com.braratia.shesis.ui.fragment;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.AddSubjectListAdapter;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.ui.AddSubjectActivity;
import com.braratia.shesis.ui.CreateSubjectActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.vo.AddSubjectVo;
import com.braratia.shesis.vo.TitleReferEvent;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddSubjectFragment extends ExtraFragment implements View.OnClickListener, PullDownListView.OnRefreshListioner {

    @InjectView
    private TextView Tv_Message_01;

    @InjectView
    private TextView Tv_Message_02;

    @InjectView
    private ImageView imageView_NoData;

    @InjectView
    private ListView listView;

    @InjectView
    private PullDownListView mPullDownView;

    private AddSubjectListAdapter adapter;

    private MyProgressDialog myProgressDialog;
    /**
     * Sent as the status filter on every list request, so only topics in this state are shown.
     */
    private String status = "release";
    /**
     * 1-based page cursor; loadData and onRefresh reset it to 1 and onLoadMore advances it.
     */
    private int pageIndex = 1;
    /**
     * Opening tag that, with lastColor, wraps the parenthesised detail in loadTitle in light grey
     * when the text is rendered as HTML.
     */
    private String firstColor = "<font color='#cccccc'>";
    private String lastColor = "</font>";
    private String loginId;
    private String teacherId;

    @InjectBefore
    private void beforeInit(){

    }

    @InjectInit
    private void init() {
        // Must be paired with the unregister in onDestroy, or the bus keeps a reference to the
        // dead fragment.
        EventBus.getDefault().register(this);
        // The ids are turned into strings with + "" because every request and intent extra takes
        // them as strings.
        loginId = App.getInstance().getLoginVO().login_id + "";
        teacherId = App.getInstance().getLoginVO().getTeacher().id + "";

        // The summary is drawn before any data arrives, from whatever titleCount currently holds.
        loadTitle();
        mPullDownView.setRefreshListioner(this);
        // The adapter has to exist before loadData runs, since the response callback fills it.
        adapter = new AddSubjectListAdapter(getActivity());
        listView.setAdapter(adapter);
        loadData();
        adapter.setOnItemClickListener(new AddSubjectListAdapter.OnItemClickListener<AddSubjectVo>() {
            @Override
            public void clickListener(AddSubjectVo addSubjectVo) {
                // The edit screen receives the shared titleCount object and the current text of
                // Tv_Message_02 along with the topic id, with canEdit forced to true.
                Intent intent = new Intent(getActivity(), CreateSubjectActivity.class);
                intent.putExtra("canEdit", true);
                intent.putExtra("loginId", loginId);
                intent.putExtra("teacherId", teacherId);
                intent.putExtra("AddSubject", "");
                intent.putExtra("paperTitleId", addSubjectVo.id);
                intent.putExtra("check_str", Tv_Message_02.getText().toString());
                intent.putExtra("TitleCount", AddSubjectActivity.titleCount);
                intent.putExtra("Title", "编辑题目");
                startActivity(intent);
            }
        });
    }

    /**
     * Delivered on the main thread, so the TextViews can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TitleReferEvent titleReferEvent) {
        loadTitle();
    }

    /**
     * Uses HTML with grey parenthesised details only when titleCount.list has at least two
     * entries; with a null, empty or single-entry list it falls back to plain text with just the
     * three counts.
     */
    private void loadTitle() {
        if (AddSubjectActivity.titleCount.list != null && AddSubjectActivity.titleCount.list.size() > 1) {
            Tv_Message_01.setText(Html.fromHtml("最少发布" + AddSubjectActivity.titleCount.getMin_title_count() + "个论题"
                    + firstColor + "(" + AddSubjectActivity.titleCount.getMinTitle() + ")" + lastColor
                    + "，最多可发布" + AddSubjectActivity.titleCount.getMax_title_count() + "个"
                    + firstColor + "(" + AddSubjectActivity.titleCount.getMaxTitle() + ")" + lastColor
                    + "，已通过"
                    + AddSubjectActivity.titleCount.getAccepted_count() + "个"
                    + firstColor + "(" + AddSubjectActivity.titleCount.getAcceptTtitle() + ")" + lastColor + "。"));
        } else {
            Tv_Message_01.setText("最少发布" + AddSubjectActivity.titleCount.getMin_title_count() + "个论题，最多可发布" + AddSubjectActivity.titleCount.getMax_title_count() + "个，已通过" + AddSubjectActivity.titleCount.getAccepted_count() + "个。");
        }
        Tv_Message_02.setText("审核中的论题，可以进行修改");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onReady() {
        super.onReady();
        // The first page is fetched again each time onReady fires, on top of the load started in
        // init.
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {

        }
    }

    /**
     * Shows a progress dialog that is created once and then reused, and always restarts from page
     * 1 while replacing the adapter contents.
     */
    public void loadData() {
        if (null == myProgressDialog) {
            new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();

        pageIndex = 1;
        NetApi.Shesis.GetPaperTitleList(loginId, teacherId, status, pageIndex, new ResponseListener<ResponseList<AddSubjectVo>>() {
            @Override
            public void onResponse(ResponseList<AddSubjectVo> result) {

                // Dismissed before the success check, so the dialog closes whether the request
                // succeeded or failed.
                myProgressDialog.dismiss();
                if (result.isSuccess()) {
                    List<AddSubjectVo> list = result.getList();
                    if (list != null) {
                        adapter.setData(list);
                        if (list.size() == 0) {
                            imageView_NoData.setVisibility(View.VISIBLE);
                        } else {
                            imageView_NoData.setVisibility(View.GONE);
                            //满 10 条才显示更多
                            if (list.size() == 10) {
                                mPullDownView.setMore(true, adapter.getCount());//设置有更多
                            } else {
                                mPullDownView.setMore(false, adapter.getCount());//设置没有更多
                            }
                        }
                    } else {
                        // A null list counts as empty and shows the no-data image without touching
                        // the adapter.
                        imageView_NoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (getActivity() != null) {
                        // getActivity() is checked first because the response can arrive after the
                        // fragment has detached.
                        Toast.makeText(getActivity(), result.getMsg() + "", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Behaves like loadData, but the pull-down view's spinner stands in for the dialog, and it
     * first asks AddSubjectActivity to reload the title counts for this login and teacher.
     */
    @Override
    public void onRefresh() {
        AddSubjectActivity.referenceTitleCount(loginId, teacherId);
        pageIndex = 1;
        NetApi.Shesis.GetPaperTitleList(loginId, teacherId, status, pageIndex, new ResponseListener<ResponseList<AddSubjectVo>>() {
            @Override
            public void onResponse(ResponseList<AddSubjectVo> result) {
                // The spinner is stopped before the result is checked, so a failed refresh does
                // not leave it spinning.
                mPullDownView.onRefreshComplete();
                if (result.isSuccess()) {
                    List<AddSubjectVo> list = result.getList();
                    if (list != null) {
                        adapter.setData(list);
                        if (list.size() == 0) {
                            imageView_NoData.setVisibility(View.VISIBLE);
                        } else {
                            imageView_NoData.setVisibility(View.GONE);
                            //满 10 条才显示更多
                            if (list.size() == 10) {
                                mPullDownView.setMore(true, adapter.getCount());//设置有更多
                            } else {
                                mPullDownView.setMore(false, adapter.getCount());//设置没有更多
                            }
                        }
                    } else {
                        imageView_NoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), result.getMsg() + "", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page number moves forward before the request is sent and steps back if it fails.
        // loadData and onRefresh set it back to 1.
        ++pageIndex;
        NetApi.Shesis.GetPaperTitleList(loginId, teacherId, status, pageIndex, new ResponseListener<ResponseList<AddSubjectVo>>() {
            @Override
            public void onResponse(ResponseList<AddSubjectVo> result) {
                mPullDownView.onLoadMoreComplete();
                if (result.isSuccess()) {
                    List<AddSubjectVo> list = result.getList();
                    if (list != null) {
                        // Appends to the existing rows instead of replacing them; the no-data
                        // image is not hidden here because earlier pages already control it.
                        adapter.addMore(list);
                        //满 10 条才显示更多
                        if (list.size() == 10) {
                            mPullDownView.setMore(true, adapter.getCount());//设置有更多
                        } else {
                            mPullDownView.setMore(false, adapter.getCount());//设置没有更多
                        }
                    } else if (adapter.getCount() == 0) {
                        imageView_NoData.setVisibility(View.VISIBLE);
                    }

                } else {
                    --pageIndex;
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), result.getMsg() + "", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getViewLayout() {
        // Returns this fragment's body layout; with no header layout, BaseFragment inflates it
        // directly.
        return R.layout.fragment_add_subject;
    }
}
