/*
 * Shows the logged-in teacher's draft paper titles in a pull-to-refresh list, with a summary of
 * title quotas above it. init wires the views, registers with EventBus and loads page 1. onRefresh
 * reloads page 1 and asks AddSubjectActivity to recount, while onLoadMore appends the following
 * page and moves pageIndex forward. A tap opens CreateSubjectActivity to edit the draft, and a
 * long press asks for confirmation, deletes the draft on the server and then removes its row
 * locally. The summary reads the static AddSubjectActivity.titleCount and is redrawn whenever a
 * TitleReferEvent arrives.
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

/*草稿箱*/
public class DraftFragment extends ExtraFragment implements View.OnClickListener, PullDownListView.OnRefreshListioner {

    /**
     * Set from the logged-in user in init and sent with every list, delete and edit request, so
     * init must fill it before any of these run.
     */
    private String loginId;
    private String teacherId;
    /**
     * Fixed status filter sent to GetPaperTitleList for every page.
     */
    private String status = "draft";
    /**
     * Last page loaded: loadData and onRefresh reset it to 1, and only a successful onLoadMore
     * moves it forward.
     */
    private int pageIndex = 1;
    private AddSubjectListAdapter1 adapter;
    private DialogLogin dialogLogin;
    private MyProgressDialog myProgressDialog;
    /**
     * Passed to the host activity's startActivityForResult, so the edit result is delivered to the
     * activity's onActivityResult, not to this fragment.
     */
    private int RequestCode = 6;//编辑题目的请求码

    /**
     * Opening and closing font tags that wrap each parenthesised note in the HTML summary built by
     * loadTitle.
     */
    private String firstColor = "<font color='#cccccc'>";
    private String lastColor = "</font>";

    @InjectView
    private PullDownListView mPullDownView;
    @InjectView
    private ListView listView;
    @InjectView
    private ImageView imageView_NoData;
    @InjectView
    private TextView Tv_Message_01;
    @InjectView
    private TextView Tv_Message_02;

    /**
     * Reads both user ids before loadTitle, the listeners and loadData run, since every request
     * and edit intent built later uses them.
     */
    @InjectInit
    private void init() {
        EventBus.getDefault().register(this);
        loginId = App.getInstance().getLoginVO().login_id + "";
        teacherId = App.getInstance().getLoginVO().getTeacher().id + "";
        loadTitle();
        mPullDownView.setRefreshListioner(this);
        adapter = new AddSubjectListAdapter1(getActivity());
        listView.setAdapter(adapter);

        //删除
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Position 0 is ignored and later rows map to adapter index position - 1, so a
                // long press on row 3 reads adapter item 2. Returning true consumes the press, so
                // no item click follows it.
                if (position >= 1) {
                    int index = position - 1;
                    final AddSubjectVo vo = (AddSubjectVo) adapter.getItem(index);
                    //当前用户是该论题的第二指导老师时，没有删除权限
                    if (App.getInstance().getLoginVO().getTeacher().id == vo.second_guide_teacher_id) {
                        Toast.makeText(getActivity(), "第二指导老师没有删除权限", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // The dialog is kept in a field so both button branches can dismiss it; after
                    // a confirm it is dismissed as soon as the request is sent, without waiting
                    // for the reply.
                    dialogLogin = new DialogLogin(getActivity(), R.style.MessageDialog, "确认删除？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int id = v.getId();
                            if (id == R.id.btn_ok) {
                                // The progress dialog is created on the first delete and reused
                                // for later ones.
                                if (myProgressDialog == null) {
                                    new MyProgressDialog(getActivity());
                                    myProgressDialog = MyProgressDialog.createDialog(getActivity());
                                }
                                myProgressDialog.setMessage("正在删除数据...");
                                myProgressDialog.show();
                                // Uses the draft captured at the long press.
                                final AddSubjectVo item = vo;
                                NetApi.Shesis.deleteTitle(loginId, item.id, new ResponseListener<Response>() {
                                    @Override
                                    public void onResponse(Response response) {
                                        if (myProgressDialog != null) {
                                            myProgressDialog.dismiss();
                                        }
                                        // The row is found again by object identity rather than by
                                        // the pressed position, so the right row is removed even
                                        // if rows above it were deleted meanwhile; if the adapter
                                        // no longer holds that object, nothing is removed.
                                        if (response.isSuccess()) {
                                            for (int i = 0; i < adapter.getCount(); i++) {
                                                if (adapter.getItem(i) == item) {
                                                    adapter.deleteByPosition(i);
                                                    break;
                                                }
                                            }
                                        } else {
                                            // The toast is skipped once the fragment is no longer
                                            // attached to an activity.
                                            if (getActivity() != null) {
                                                Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });
                                dialogLogin.dismiss();
                            } else if (R.id.btn_cancle == id) {
                                dialogLogin.dismiss();
                            }
                        }
                    });
                    dialogLogin.show();
                }
                return true;
            }
        });
        //点击进入编辑详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Uses the same offset as the long press: row 0 is ignored and row n opens adapter
                // item n - 1.
                if (position >= 1) {
                    AddSubjectVo item = (AddSubjectVo) adapter.getItem(position - 1);
                    Intent intent = new Intent(getActivity(), CreateSubjectActivity.class);
                    // The extras mark the screen as an editable draft and pass along the current
                    // hint text and the shared titleCount object.
                    intent.putExtra("canEdit", true);
                    intent.putExtra("loginId", loginId);
                    intent.putExtra("teacherId", teacherId);
                    intent.putExtra("paperTitleId", item.id);
                    intent.putExtra("isDraftIntent", true);
                    intent.putExtra("check_str", Tv_Message_02.getText().toString());
                    intent.putExtra("TitleCount", AddSubjectActivity.titleCount);
                    intent.putExtra("Title", "编辑题目");
                    getActivity().startActivityForResult(intent, RequestCode);
                }
            }
        });
        // First page load; onReady also calls loadData each time the fragment reports ready.
        loadData();
    }

    /**
     * Delivered on the main thread, so loadTitle can update the TextViews directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TitleReferEvent event) {
        loadTitle();
    }

    private void loadTitle() {

        // The HTML form with grey notes is used only when titleCount.list has at least two
        // entries; with a null list or one entry, only the plain sentence with the three counts is
        // shown.
        if ((AddSubjectActivity.titleCount.list != null && AddSubjectActivity.titleCount.list.size() > 1)) {
            Tv_Message_01.setText(Html.fromHtml("最少发布" + AddSubjectActivity.titleCount.getMin_title_count() + "个论题"
                    + firstColor + "(" + AddSubjectActivity.titleCount.getMinTitle() + ")" + lastColor + "，最多可发布"
                    + AddSubjectActivity.titleCount.getMax_title_count() + "个"
                    + firstColor + "(" + AddSubjectActivity.titleCount.getMaxTitle() + ")" + lastColor + "，已通过"
                    + AddSubjectActivity.titleCount.getAccepted_count() + "个"
                    + firstColor + "(" + AddSubjectActivity.titleCount.getAcceptTtitle() + ")" + lastColor + "。"));
        } else {
            Tv_Message_01.setText("最少发布" + AddSubjectActivity.titleCount.getMin_title_count() + "个论题，最多可发布" + AddSubjectActivity.titleCount.getMax_title_count() + "个，已通过" + AddSubjectActivity.titleCount.getAccepted_count() + "个。");
        }
        Tv_Message_02.setText("草稿箱中的论题，可以进行修改");
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_add_subject;
    }

    @InjectBefore
    private void beforeInit() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregisters only while still registered, pairing with the register call in init.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onReady() {
        super.onReady();
        // Reloads page 1 and replaces the adapter data every time the fragment reports ready.
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Ignores a tap that comes too soon after the previous one.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
        }
    }

    /**
     * Fetches page 1 and replaces the adapter data. An empty list shows the no-data image; exactly
     * 10 rows lets the pull view offer more and any other count turns that off, so 10 rows enables
     * loading more and 7 rows does not. A null list shows the no-data image and leaves the adapter
     * unchanged, and a failure only shows the server message.
     */
    public void loadData() {
        this.pageIndex = 1;
        NetApi.Shesis.GetPaperTitleList(loginId, teacherId, status, 1, new ResponseListener<ResponseList<AddSubjectVo>>() {
            @Override
            public void onResponse(ResponseList<AddSubjectVo> response) {
                if (response.isSuccess()) {
                    List<AddSubjectVo> list = response.getList();
                    if (list != null) {
                        adapter.setData(list);
                        if (list.size() == 0) {
                            imageView_NoData.setVisibility(View.VISIBLE);
                        } else {
                            imageView_NoData.setVisibility(View.GONE);
                            if (list.size() == 10) {
                                mPullDownView.setMore(true, adapter.getCount());
                            } else {
                                mPullDownView.setMore(false, adapter.getCount());
                            }
                        }
                    } else {
                        imageView_NoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Works like loadData, but first asks AddSubjectActivity to recount the titles.
        AddSubjectActivity.referenceTitleCount(loginId, teacherId);
        this.pageIndex = 1;
        NetApi.Shesis.GetPaperTitleList(loginId, teacherId, status, 1, new ResponseListener<ResponseList<AddSubjectVo>>() {
            @Override
            public void onResponse(ResponseList<AddSubjectVo> response) {
                // Ends the refresh animation before the result is checked, so a failed reply does
                // not leave it running.
                mPullDownView.onRefreshComplete();
                if (response.isSuccess()) {
                    List<AddSubjectVo> list = response.getList();
                    if (list != null) {
                        adapter.setData(list);
                        if (list.size() == 0) {
                            imageView_NoData.setVisibility(View.VISIBLE);
                        } else {
                            imageView_NoData.setVisibility(View.GONE);
                            if (list.size() == 10) {
                                mPullDownView.setMore(true, adapter.getCount());
                            } else {
                                mPullDownView.setMore(false, adapter.getCount());
                            }
                        }
                    } else {
                        imageView_NoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Appends the reply with addMore instead of replacing the data. A failed reply leaves
     * pageIndex unchanged, so the next pull asks for the same page again.
     */
    @Override
    public void onLoadMore() {
        // Requests the next page and advances pageIndex only on success, so after page 1 this requests page 2.
        final int nextPage = pageIndex + 1;
        NetApi.Shesis.GetPaperTitleList(loginId, teacherId, status, nextPage, new ResponseListener<ResponseList<AddSubjectVo>>() {
            @Override
            public void onResponse(ResponseList<AddSubjectVo> response) {
                mPullDownView.onLoadMoreComplete();
                if (response.isSuccess()) {
                    pageIndex = nextPage;
                    List<AddSubjectVo> list = response.getList();
                    if (list != null) {
                        adapter.addMore(list);
                        if (list.size() == 10) {
                            mPullDownView.setMore(true, adapter.getCount());
                        } else {
                            mPullDownView.setMore(false, adapter.getCount());
                        }
                    } else if (adapter.getCount() == 0) {
                        imageView_NoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
