/*
 * Shows the teacher's accepted titles (status "accept") in a paged pull-down list with the same
 * quota header as the refused-title list, driven by the static AddSubjectActivity.titleCount. init
 * registers for TitleReferEvent, wires the adapter's own item-click callback and loads page 1.
 * onReady reloads page 1, onRefresh also refreshes the shared counts, and onLoadMore appends pages
 * tracked by pageIndex. Tapping a title opens CreateSubjectActivity read-only, and there is no
 * delete path. The EventBus registration made in init is released in onDestroy.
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
import com.braratia.shesis.widget.PullDownListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own refresh listener for mPullDownView, so pull-down and load-more gestures arrive
 * in onRefresh and onLoadMore.
 */
public class SubjectFragment extends ExtraFragment implements View.OnClickListener, PullDownListView.OnRefreshListioner{

    @InjectView
    private PullDownListView mPullDownView;

    @InjectView
    private TextView Tv_Message_01;
    @InjectView
    private TextView Tv_Message_02;
    private String loginId;
    private String teacherId;
    /**
     * Status filter sent with every list request; the requests are otherwise the same as the
     * refused-title list's.
     */
    private String status = "accept";
    /**
     * 1-based number of the last page requested; loadData and onRefresh reset it to 1 and
     * onLoadMore advances it.
     */
    private int pageIndex = 1;
    /**
     * Opening and closing font tags that grey out each parenthesised detail in the HTML header.
     */
    private String firstColor = "<font color='#cccccc'>";
    private String lastColor = "</font>";
    @InjectView
    private ImageView imageView_NoData;
    @InjectView
    private ListView listView;

    /**
     * Item clicks come through this adapter's own listener with the row object, so no ListView
     * position offset is involved.
     */
    private AddSubjectListAdapter adapter;

    @InjectInit
    private void init() {
        EventBus.getDefault().register(this);
        loginId = App.getInstance().getLoginVO().login_id + "";
        teacherId = App.getInstance().getLoginVO().getTeacher().id + "";

        loadTitle();
        mPullDownView.setRefreshListioner(this);

        adapter = new AddSubjectListAdapter(getActivity());
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AddSubjectListAdapter.OnItemClickListener<AddSubjectVo>() {
            @Override
            public void clickListener(final AddSubjectVo vo) {
                // A null row is ignored. The title opens with canEdit false and through
                // startActivity, so no result comes back to this screen.
                if (vo != null){
                    Intent intent = new Intent(getActivity(), CreateSubjectActivity.class);
                    intent.putExtra("canEdit", false);
                    intent.putExtra("loginId", loginId);
                    intent.putExtra("teacherId", teacherId);
                    intent.putExtra("paperTitleId", vo.id);
                    intent.putExtra("check_str", Tv_Message_02.getText().toString());
                    intent.putExtra("TitleCount", AddSubjectActivity.titleCount);
                    intent.putExtra("Title", "查看题目");
                    startActivity(intent);
                }
            }
        });
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TitleReferEvent event){
        loadTitle();
    }

    private void loadTitle() {
        // A null list or one with at most one entry gives the plain summary; two or more entries
        // switch to HTML with the grey parenthesised details from getMinTitle, getMaxTitle and
        // getAcceptTtitle.
        if (AddSubjectActivity.titleCount.list == null || AddSubjectActivity.titleCount.list.size() <= 1){
            Tv_Message_01.setText("最少发布" + AddSubjectActivity.titleCount.getMin_title_count() + "个论题，" +
                    "最多可发布" +  AddSubjectActivity.titleCount.getMax_title_count() + "个，" +
                    "已通过" + AddSubjectActivity.titleCount.getAccepted_count() +"个。");
        }else {
            Tv_Message_01.setText(Html.fromHtml(
                    "最少发布" + AddSubjectActivity.titleCount.getMin_title_count() +  "个论题"
                            +firstColor+ "("+AddSubjectActivity.titleCount.getMinTitle()+")"+lastColor+
                            "，最多可发布" +  AddSubjectActivity.titleCount.getMax_title_count()
                            +"个"+firstColor+ "("+AddSubjectActivity.titleCount.getMaxTitle()+")"+lastColor+
                            "，已通过" + AddSubjectActivity.titleCount.getAccepted_count()
                            +"个"+firstColor+ "("+AddSubjectActivity.titleCount.getAcceptTtitle()+")"+lastColor+"。"
            ));
        }
        // This fixed hint (accepted titles cannot be modified) is also passed to the viewer as
        // check_str.
        Tv_Message_02.setText("审核通过的论题，不可以进行修改");
    }


    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy(){
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onReady() {
        super.onReady();

        loadData();
    }

    @InjectBefore
    private void beforeInit() {
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_subject;
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat clicks, as judged by NoFastClickUtils, are dropped before any view id is
        // checked.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {

        }
    }


    /**
     * Fetches page 1 and replaces the adapter contents. A page of exactly 10 rows enables
     * load-more and a shorter one disables it; an empty or null list shows the no-data image, and
     * a failure keeps the current rows and shows the server message.
     */
    public void loadData(){
        pageIndex  = 1;
        NetApi.Shesis.GetPaperTitleList(loginId, teacherId, status, 1, new ResponseListener<ResponseList<AddSubjectVo>>() {
            @Override
            public void onResponse(ResponseList<AddSubjectVo> response) {
                if (response.isSuccess()) {
                    List<AddSubjectVo> dataList = response.getList();
                    if (dataList != null) {
                        adapter.setData(dataList);
                        if(dataList.size() == 0){
                            imageView_NoData.setVisibility(View.VISIBLE);
                        }else {
                            imageView_NoData.setVisibility(View.GONE);
                            if(dataList.size()==10){
                                mPullDownView.setMore(true, adapter.getCount());
                            }else {
                                mPullDownView.setMore(false, adapter.getCount());
                            }
                        }
                    }else {
                        imageView_NoData.setVisibility(View.VISIBLE);
                    }
                }else{
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        AddSubjectActivity.referenceTitleCount(loginId, teacherId);

        pageIndex = 1;
        NetApi.Shesis.GetPaperTitleList(loginId, teacherId, status, 1, new ResponseListener<ResponseList<AddSubjectVo>>() {
            @Override
            public void onResponse(ResponseList<AddSubjectVo> response) {
                mPullDownView.onRefreshComplete();
                if (response.isSuccess()) {
                    List<AddSubjectVo> dataList = response.getList();
                    if (dataList != null) {
                        adapter.setData(dataList);
                        if(dataList.size() == 0){
                            imageView_NoData.setVisibility(View.VISIBLE);
                        }else {
                            imageView_NoData.setVisibility(View.GONE);
                            if(dataList.size()==10){
                                mPullDownView.setMore(true, adapter.getCount());
                            }else {
                                mPullDownView.setMore(false, adapter.getCount());
                            }
                        }
                    }else {
                        imageView_NoData.setVisibility(View.VISIBLE);
                    }
                }else{
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Pre-increments pageIndex before sending, so after pages 1 and 2 the request is for page
        // 3; rows are appended, and a short page such as 3 rows disables further loading.
        NetApi.Shesis.GetPaperTitleList(loginId, teacherId, status, ++pageIndex, new ResponseListener<ResponseList<AddSubjectVo>>() {
            @Override
            public void onResponse(ResponseList<AddSubjectVo> response) {
                mPullDownView.onLoadMoreComplete();
                if (response.isSuccess()) {
                    List<AddSubjectVo> dataList = response.getList();
                    if (dataList != null) {
                        adapter.addMore(dataList);
                        if(dataList.size()==10){
                            mPullDownView.setMore(true, adapter.getCount());
                        }else {
                            mPullDownView.setMore(false, adapter.getCount());
                        }
                    }else if (adapter.getCount() == 0) {
                        imageView_NoData.setVisibility(View.VISIBLE);
                    }
                }else{
                    // On failure the page number is rolled back, so the next load-more retries the
                    // same page.
                    pageIndex--;
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
