/*
 * Shows the teacher's titles whose review status is "refuse" in a paged pull-down list, under a
 * header summarising title quotas read from the static AddSubjectActivity.titleCount. init wires
 * the list, registers for TitleReferEvent on the EventBus and loads page 1. onReady reloads page
 * 1, onRefresh also asks AddSubjectActivity to refresh the counts, and onLoadMore appends further
 * pages while pageIndex tracks the last page requested. A tap opens the title in
 * CreateSubjectActivity for editing, and a long press deletes it after confirmation unless the
 * current teacher is its second guide teacher.
 */
package com.braratia.shesis.ui.fragment;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.AddSubjectListAdapter1;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.ui.AddSubjectActivity;
import com.braratia.shesis.ui.CreateSubjectActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.vo.AddSubjectVo;
import com.braratia.shesis.vo.TitleReferEvent;
import com.braratia.shesis.widget.DialogLogin;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own refresh listener for mPullDownView, so pull-down and load-more gestures arrive
 * in onRefresh and onLoadMore.
 */
public class RefusedSubjectFragment extends ExtraFragment implements View.OnClickListener, PullDownListView.OnRefreshListioner{

    @InjectView
    private PullDownListView mPullDownView;
    @InjectView
    private TextView Tv_Message_01;
    @InjectView
    private TextView Tv_Message_02;
    @InjectView
    private ImageView imageView_NoData;
    private String loginId;
    private String teacherId;
    /**
     * Status filter sent with every GetPaperTitleList call, so all three loaders fetch the same
     * refused-title list.
     */
    private String status = "refuse";
    /**
     * 1-based number of the last page requested; loadData and onRefresh reset it to 1 and
     * onLoadMore advances it.
     */
    private int pageIndex = 1;
    /**
     * The edit screen is launched through getActivity().startActivityForResult, so its result goes
     * to the host activity's onActivityResult, not to this fragment.
     */
    private int RequestCode = 6;
    private DialogLogin dialogLogin;
    /**
     * Created on the first confirmed delete and reused for later ones.
     */
    private MyProgressDialog myProgressDialog;
    /**
     * Opening and closing font tags that grey out each parenthesised detail in the HTML header
     * built by loadTitle.
     */
    private String firstColor = "<font color='#cccccc'>";
    private String lastColor = "</font>";
    @InjectView
    private ListView listView;
    private AddSubjectListAdapter1 adapter;
    @InjectInit
    private void init() {
        EventBus.getDefault().register(this);
        loginId = App.getInstance().getLoginVO().login_id + "";
        teacherId = App.getInstance().getLoginVO().getTeacher().id + "";

        loadTitle();
        mPullDownView.setRefreshListioner(this);

        adapter = new AddSubjectListAdapter1(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // List positions are offset by one: position 0 is ignored and position p maps to
                // adapter item p - 1, so a press at position 3 targets item 2. Returning true
                // consumes the long press even at position 0, so no item click follows it.
                if(position >= 1){
                    final AddSubjectVo vo = (AddSubjectVo) adapter.getItem(position -1);
                    // A teacher whose id equals the row's second_guide_teacher_id gets a "second
                    // guide teacher has no delete permission" toast and never sees the
                    // confirmation dialog.
                    if(App.getInstance().getLoginVO().getTeacher().id == vo.second_guide_teacher_id){
                        Toast.makeText(getActivity(), "第二指导老师没有删除权限", Toast.LENGTH_SHORT).show();
                        return true;
                    }

                    dialogLogin = new DialogLogin(getActivity(), R.style.MessageDialog, "确认删除？",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.btn_ok:
                                            if (myProgressDialog == null) {
                                                myProgressDialog = new MyProgressDialog(getActivity()).createDialog(getActivity());
                                            }
                                            myProgressDialog.setMessage("正在删除数据...");
                                            myProgressDialog.show();

                                            // The row captured at the long press is the one deleted.
                                            final AddSubjectVo target = vo;
                                            // The request is asynchronous: the confirmation dialog
                                            // is dismissed right after it is sent, while the
                                            // progress dialog stays up until the response arrives.
                                            NetApi.Shesis.deleteTitle(loginId, target.id, new ResponseListener<Response>() {
                                                @Override
                                                public void onResponse(Response response) {
                                                    if (myProgressDialog != null)
                                                        myProgressDialog.dismiss();
                                                    if (response.isSuccess()) {
                                                        // The row is looked up again because the list may
                                                        // have been reloaded or shifted since the long
                                                        // press; if it is no longer listed the index is -1
                                                        // and nothing is removed.
                                                        int index = indexOfRow(target);
                                                        if (index >= 0) {
                                                            adapter.deleteByPosition(index);
                                                        }
                                                    } else {
                                                        // getActivity() is null once the fragment is
                                                        // detached, so the error toast is skipped then.
                                                        if (getActivity() != null) {
                                                            Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                            });

                                            dialogLogin.dismiss();
                                            break;
                                        case R.id.btn_cancle:
                                            dialogLogin.dismiss();
                                            break;
                                    }
                                }
                            });

                    dialogLogin.show();
                }
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same one-position offset as the long press. The editor opens with canEdit true,
                // the header's second message as check_str and the shared titleCount object.
                if(position >= 1){
                    AddSubjectVo bean = (AddSubjectVo) adapter.getItem(position-1);

                    Intent intent = new Intent(getActivity(), CreateSubjectActivity.class);
                    intent.putExtra("canEdit", true);
                    intent.putExtra("loginId", loginId);
                    intent.putExtra("teacherId", teacherId);
                    intent.putExtra("paperTitleId", bean.id);
                    intent.putExtra("check_str", Tv_Message_02.getText().toString());
                    intent.putExtra("TitleCount", AddSubjectActivity.titleCount);
                    intent.putExtra("Title", "编辑题目");
                    getActivity().startActivityForResult(intent, RequestCode);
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
        // A null list or one with at most one entry gives the plain summary (at least N titles, at
        // most M, K accepted); two or more entries switch to HTML that adds the grey parenthesised
        // details from getMinTitle, getMaxTitle and getAcceptTtitle.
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
        // This fixed hint (refused titles can be modified) is also what the item click passes to
        // the editor as check_str.
        Tv_Message_02.setText("审核没有通过的论题，可以进行修改");
    }


    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Scans the adapter with reference equality, not by id, and returns the first matching index
     * or -1; an equal-id but distinct object from a newer response does not match.
     */
    private int indexOfRow(AddSubjectVo row) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == row) {
                return i;
            }
        }
        return -1;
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
        return R.layout.fragment_add_subject;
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
     * load-more and a shorter one disables it; an empty or null list shows the no-data image. A
     * failed response keeps the current rows and shows the server message.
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
                    // On failure the page number is rolled back, so the next load-more asks for
                    // the same page again.
                    pageIndex--;
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
