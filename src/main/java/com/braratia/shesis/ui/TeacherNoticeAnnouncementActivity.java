/*
 * Lists the teacher's news items page by page in a pull-to-refresh ListView. loadData runs from
 * init behind a progress dialog, and onRefresh runs on pull-down. Both request page 1 and pass the
 * result to the adapter with setData. onLoadMore requests the page after pageIndex and appends it
 * with addMore, advancing pageIndex only on success. A page of exactly 10 items tells
 * PullDownListView that more may follow; any other size turns load-more off. An empty-state image
 * appears when the first page is empty or missing.
 */
package com.braratia.shesis.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.NoticeAnnounmentAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.NoticeVo;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.util.List;

/**
 * @Description 新闻公告
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_notice_announcement)
public class TeacherNoticeAnnouncementActivity extends ExtraActivity implements View.OnClickListener, PullDownListView.OnRefreshListioner {

    @InjectView
    private ListView listView;
    @InjectView
    private PullDownListView mPullDownView;
    @InjectView
    private ImageView imageView_NoData;
    private String login_id;
    private MyProgressDialog myProgressDialog;
    private int RequestCode = 4;
    private boolean BtnSureCanClick = false;
    /**
     * This is the last page successfully loaded. loadData and onRefresh reset it to 1, and
     * onLoadMore advances it.
     */
    private int pageIndex = 1;

    private NoticeAnnounmentAdapter adapter;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("新闻公告");
        login_id = App.getInstance().getLoginVO().login_id + "";
        // Registers this activity for the pull-down onRefresh and onLoadMore callbacks, with
        // loading more triggered automatically.
        mPullDownView.setRefreshListioner(this);
        mPullDownView.setAutoLoadMore(true);
        adapter = new NoticeAnnounmentAdapter(this);
        listView.setAdapter(adapter);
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
     * 加载页面
     */
    public void loadData() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = myProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("数据加载中...");
        myProgressDialog.show();
        // The initial load always starts over at the first page, whatever was loaded before.
        pageIndex = 1;
        NetApi.Shesis.GetNewsvList(login_id, pageIndex, new ResponseListener<ResponseList<NoticeVo>>() {
            @Override
            public void onResponse(ResponseList<NoticeVo> listResponseEntity) {
                // Dismissed before the result is checked, so a failed request also closes the
                // dialog.
                myProgressDialog.dismiss();
                if (listResponseEntity.isSuccess()) {
                    List<NoticeVo> list = listResponseEntity.getList();
                    if (list != null) {
                        adapter.setData(list);
                        if (list.size() == 0) {
                            imageView_NoData.setVisibility(View.VISIBLE);
                        } else {
                            imageView_NoData.setVisibility(View.GONE);
                        }
                        // A page size of 10 is assumed. A full page of 10 keeps load-more on,
                        // while 7 items means the end. A last page of exactly 10 costs one more
                        // request, which then returns fewer items.
                        if (list.size() == 10) {
                            mPullDownView.setMore(true, adapter.getCount());
                        } else {
                            mPullDownView.setMore(false, adapter.getCount());
                        }
                    } else {
                        // A null list shows the empty image but leaves the adapter contents and
                        // the load-more state unchanged.
                        imageView_NoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On failure only the server message is shown, and the current list stays as
                    // it was.
                    Toast.makeText(TeacherNoticeAnnouncementActivity.this, listResponseEntity.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        NetApi.Shesis.GetNewsvList(login_id, pageIndex, new ResponseListener<ResponseList<NoticeVo>>() {
            @Override
            public void onResponse(ResponseList<NoticeVo> listResponseEntity) {
                // Ends the pull-down indicator before the result is handled, whether or not the
                // request succeeded. The rest mirrors loadData, without the dialog.
                mPullDownView.onRefreshComplete();
                if (listResponseEntity.isSuccess()) {
                    List<NoticeVo> list = listResponseEntity.getList();
                    if (list != null) {
                        adapter.setData(list);
                        if (list.size() == 0) {
                            imageView_NoData.setVisibility(View.VISIBLE);
                        } else {
                            imageView_NoData.setVisibility(View.GONE);
                        }
                        if (list.size() == 10) {
                            mPullDownView.setMore(true, adapter.getCount());
                        } else {
                            mPullDownView.setMore(false, adapter.getCount());
                        }
                    } else {
                        imageView_NoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(TeacherNoticeAnnouncementActivity.this, listResponseEntity.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onLoadMore() {
        // The next page is held in a local variable and stored in pageIndex only after success.
        // With pageIndex 2, page 3 is requested; if it fails pageIndex stays 2, so the next
        // attempt asks for page 3 again.
        final int nextPage = pageIndex + 1;
        NetApi.Shesis.GetNewsvList(login_id, nextPage, new ResponseListener<ResponseList<NoticeVo>>() {
            @Override
            public void onResponse(ResponseList<NoticeVo> listResponseEntity) {
                mPullDownView.onLoadMoreComplete();
                if (listResponseEntity.isSuccess()) {
                    pageIndex = nextPage;
                    List<NoticeVo> list = listResponseEntity.getList();
                    if (list != null) {
                        adapter.addMore(list);
                        if (list.size() == 10) {
                            mPullDownView.setMore(true, adapter.getCount());
                        } else {
                            mPullDownView.setMore(false, adapter.getCount());
                        }
                    } else {
                        // During load-more a null list shows the empty image only if the adapter
                        // already holds no rows.
                        imageView_NoData.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                } else {
                    Toast.makeText(TeacherNoticeAnnouncementActivity.this, listResponseEntity.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onHeaderRightClick(View v) {
        // Passes the header's right-button tap to ExtraActivity without handling it here.
        super.onHeaderRightClick(v);
    }

}
