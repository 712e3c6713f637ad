/*
 * Shows the notices fetched for a login id in a pull-down list that pages through the server
 * results. onCreateView binds the views, attaches the adapter, registers this fragment for
 * pull-to-refresh and load-more callbacks, then loads page 1. loadData and onRefresh both fetch
 * page 1 and replace the adapter data; the first shows a progress dialog, the second ends the pull
 * gesture. onLoadMore asks for the next page, appends it, and steps pageIndex back if the reply
 * reports failure. A page of exactly 10 items is taken as a sign that more may follow.
 */
package com.braratia.shesis.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.braratia.shesis.R;
import com.braratia.shesis.adapter.TeacherNoticeAnnounmentAdapter;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.vo.NoticeVo;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.util.List;

public class TeacherNoticeFragment extends BaseFragment implements PullDownListView.OnRefreshListioner {

    /**
     * Holds every page loaded so far: setData replaces the contents, addMore appends to them.
     */
    private TeacherNoticeAnnounmentAdapter adapter;
    private PullDownListView mPullDownView;
    /**
     * Page number of the last request, starting at 1; full reloads reset it, onLoadMore raises it
     * and a failed load-more lowers it again.
     */
    private int pageIndex = 1;
    private ListView listView;
    private MyProgressDialog myProgressDialog;
    /**
     * Passed unchanged to every list request; it has to be set before onCreateView runs, because
     * that triggers the first load.
     */
    private String login_id;
    private ImageView imageView_NoData;

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, ViewGroup container) {
        super.onCreateView(inflater, container);
        mPullDownView = (PullDownListView) findViewById(R.id.mPullDownView);
        listView = (ListView) findViewById(R.id.listView);
        imageView_NoData = (ImageView) findViewById(R.id.imageView_NoData);
        // Registering this fragment routes a pull-down to onRefresh and a scroll to the end to
        // onLoadMore, which fires on its own because auto load-more is enabled.
        mPullDownView.setRefreshListioner(this);
        mPullDownView.setAutoLoadMore(true);
        adapter = new TeacherNoticeAnnounmentAdapter(getContext());
        listView.setAdapter(adapter);
        // The first load starts only after the adapter is attached, so the reply always has
        // somewhere to put its data.
        loadData();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_news_notice;
    }

    public void loadData() {
        // The dialog is created once and reused by later calls.
        if (myProgressDialog == null) {
            new MyProgressDialog(getContext());
            myProgressDialog = MyProgressDialog.createDialog(getContext());
        }
        myProgressDialog.setMessage("数据加载中...");
        myProgressDialog.show();
        // A full reload always restarts at page 1, so the next onLoadMore asks for page 2.
        pageIndex = 1;
        NetApi.Shesis.GetListByStudent(login_id, pageIndex, new ResponseListener<ResponseList<NoticeVo>>() {
            @Override
            public void onResponse(ResponseList<NoticeVo> response) {
                // Dismissed before the success check, so the dialog closes for successful and
                // failed replies alike.
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    List<NoticeVo> list = response.getList();
                    if (list != null) {
                        // Replaces the whole list, dropping any pages loaded earlier.
                        adapter.setData(list);
                        if (list.size() == 0) {
                            imageView_NoData.setVisibility(View.VISIBLE);
                        } else {
                            imageView_NoData.setVisibility(View.GONE);
                        }
                        // A full page of 10 keeps load-more on; 7 items means this was the last
                        // page, so setMore(false, ...) is called with the current item count.
                        if (list.size() == 10) {
                            mPullDownView.setMore(true, adapter.getCount());
                        } else {
                            mPullDownView.setMore(false, adapter.getCount());
                        }
                    } else {
                        // A null list shows the empty image but leaves the adapter data and the
                        // more flag as they were.
                        imageView_NoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Concatenating with "" turns a null message into the text "null" instead of
                    // throwing.
                    Toast.makeText(getContext(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        NetApi.Shesis.GetListByStudent(login_id, pageIndex, new ResponseListener<ResponseList<NoticeVo>>() {
            @Override
            public void onResponse(ResponseList<NoticeVo> response) {
                // Ends the refresh gesture whatever the reply, then handles the data exactly as
                // loadData does.
                mPullDownView.onRefreshComplete();
                if (response.isSuccess()) {
                    List<NoticeVo> list = response.getList();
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
                    Toast.makeText(getContext(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Raised before the request, so after page 1 the request asks for page 2.
        pageIndex++;
        NetApi.Shesis.GetListByStudent(login_id, pageIndex, new ResponseListener<ResponseList<NoticeVo>>() {
            @Override
            public void onResponse(ResponseList<NoticeVo> response) {
                mPullDownView.onLoadMoreComplete();
                if (response.isSuccess()) {
                    List<NoticeVo> list = response.getList();
                    if (list != null) {
                        // Appends, so the count passed to setMore covers every page loaded so far.
                        adapter.addMore(list);
                        if (list.size() == 10) {
                            mPullDownView.setMore(true, adapter.getCount());
                        } else {
                            mPullDownView.setMore(false, adapter.getCount());
                        }
                    } else {
                        // A null page shows the empty image only when nothing has been loaded at
                        // all, and load-more is switched off either way.
                        if (adapter.getCount() == 0) {
                            imageView_NoData.setVisibility(View.VISIBLE);
                        }
                        mPullDownView.setMore(false, adapter.getCount());
                    }
                } else {
                    // Undoes the increment so the next load-more asks for the same page again.
                    pageIndex--;
                    Toast.makeText(getContext(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
