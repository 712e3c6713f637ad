/*
 * Shows a paged list of notices for login_id, fetched with NetApi.Shesis.GetNewsvList into a
 * pull-down list. onCreateView wires the views, registers this fragment for refresh and load-more
 * callbacks, and calls loadData. loadData and onRefresh both fetch page 1 and replace the
 * adapter's data; one shows a progress dialog, the other ends the pull-down. onLoadMore fetches
 * the next page and appends it. A page of exactly 10 items is taken to mean more may exist.
 * login_id is read at each request, so the first load uses whatever was set before the view was
 * created.
 */
package com.braratia.shesis.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.braratia.shesis.R;
import com.braratia.shesis.adapter.NoticeAnnounmentAdapter;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.vo.NoticeVo;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.util.List;

public class NewsNoticeFragment extends BaseFragment implements PullDownListView.OnRefreshListioner {
    /**
     * The last page requested. loadData and onRefresh reset it to 1; onLoadMore advances it.
     */
    private int pageIndex = 1;
    private PullDownListView mPullDownView;
    private ListView listView;
    private NoticeAnnounmentAdapter adapter;
    private String login_id;
    private MyProgressDialog myProgressDialog;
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
        // Pull-down gestures call onRefresh and onLoadMore on this fragment.
        mPullDownView.setRefreshListioner(this);
        mPullDownView.setAutoLoadMore(true);
        adapter = new NoticeAnnounmentAdapter(getContext());
        listView.setAdapter(adapter);
        loadData();

    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_news_notice;
    }

    public void loadData() {

        // The dialog is built once and reused on later calls to loadData.
        if (null == myProgressDialog) {
            myProgressDialog = new MyProgressDialog(getContext());
            myProgressDialog = MyProgressDialog.createDialog(getContext());

        }
        myProgressDialog.setMessage("数据加载中...");
        myProgressDialog.show();

        // Resetting here makes the next load-more ask for page 2 rather than continue from an
        // older page count.
        pageIndex = 1;
        NetApi.Shesis.GetNewsvList(login_id, 1, new ResponseListener<ResponseList<NoticeVo>>() {
            @Override
            public void onResponse(ResponseList<NoticeVo> response) {
                // Dismissed before the success check, so it also closes on an error response.
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    List<NoticeVo> data = response.getList();
                    // A null list shows the empty image but keeps whatever the adapter already
                    // held.
                    if (data != null) {
                        adapter.setData(data);
                        if (data.size() == 0) {
                            imageView_NoData.setVisibility(View.VISIBLE);
                        } else
                            imageView_NoData.setVisibility(View.GONE);
                        // For example, 10 items give setMore(true, 10) and 7 items give
                        // setMore(false, 7); the count is the adapter's count after its data is
                        // replaced.
                        if (data.size() == 10) {
                            mPullDownView.setMore(true, adapter.getCount());
                        } else {
                            mPullDownView.setMore(false, adapter.getCount());
                        }
                    } else {
                        imageView_NoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The "" + concatenation turns a null message into the text "null" instead of
                    // failing.
                    Toast.makeText(getContext(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //刷新数据
    @Override
    public void onRefresh() {
        pageIndex = 1;
        NetApi.Shesis.GetNewsvList(login_id, 1, new ResponseListener<ResponseList<NoticeVo>>() {
            @Override
            public void onResponse(ResponseList<NoticeVo> response) {
                // Ends the pull-down indicator; the refresh path never shows the dialog.
                mPullDownView.onRefreshComplete();
                if (response.isSuccess()) {
                    List<NoticeVo> data = response.getList();
                    if (data != null) {
                        adapter.setData(data);
                        if (data.size() == 0) {
                            imageView_NoData.setVisibility(View.VISIBLE);
                        } else
                            imageView_NoData.setVisibility(View.GONE);
                        if (data.size() == 10) {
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

    //加载数据
    @Override
    public void onLoadMore() {
        // Incremented before the request and stepped back if the request fails. After page 1, the
        // first load-more asks for page 2.
        pageIndex++;
        NetApi.Shesis.GetNewsvList(login_id, pageIndex, new ResponseListener<ResponseList<NoticeVo>>() {
            @Override
            public void onResponse(ResponseList<NoticeVo> response) {
                mPullDownView.onLoadMoreComplete();
                if (response.isSuccess()) {
                    List<NoticeVo> data = response.getList();
                    if (data != null) {
                        // Appends to the current rows. The empty image is not hidden here, since
                        // page 1 has already decided it.
                        adapter.addMore(data);
                        // Pages of 10, 10 and 4 items leave 24 rows and end with setMore(false,
                        // 24).
                        if (data.size() == 10) {
                            mPullDownView.setMore(true, adapter.getCount());
                        } else {
                            mPullDownView.setMore(false, adapter.getCount());
                        }
                    } else if (adapter.getCount() == 0) {
                        imageView_NoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    pageIndex--;
                    Toast.makeText(getContext(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
