/*
 * Shows paged user search results for one circle in a pull-to-refresh list. The circle id comes
 * from the fragment arguments set by newInstance and is read in initViews. initViews also builds
 * the request object, the adapter and the scroll listener, so setKeyword must run after it. A new
 * keyword, a pull-down refresh or the scroll listener's load-more callback each set the page index
 * on searchDao and call searchWithKeyword. That method posts searchDao as JSON and merges the
 * returned page into data, the list the adapter draws.
 */
package renrolin.ui.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.BaseTotalData;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.SearchDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseFragment;
import renrolin.ui.user.UserMainActivity;
import renrolin.utils.RecyclerScrollListener;

public class CircleUserSearchResultFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    /**
     * The adapter holds this list by reference, so it is changed in place and the adapter is
     * notified rather than the list being replaced.
     */
    List<UserBean> data = new ArrayList<>();
    UserSearchResultAdapter adapter;
    Gson gson = new Gson();
    /**
     * Calls loadMoreData when the list nears its end. setLoading tells it a request is in flight,
     * and setDataCount tells it how many items exist in total.
     */
    RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener() {
        @Override
        public void onLoadMore() {
            loadMoreData();
        }
    };
    String keyword;
    private String circleId;

    private SearchDao searchDao;
    /**
     * Chooses which search history list a successful keyword is saved to.
     */
    private boolean isFromCircle = false;

    /**
     * The id is stored under "circleId", the key initViews reads back. A fragment made without
     * this factory has no arguments and fails in initViews.
     */
    public static CircleUserSearchResultFragment newInstance(String circleId) {
        Bundle bundle = new Bundle();
        bundle.putString("circleId",circleId);
        CircleUserSearchResultFragment fragment = new CircleUserSearchResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_refresh_recycler_view_4search;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    public void networkRetry() {
    }

    @Override
    public void initViews() {
        super.initViews();
        circleId = getArguments().getString("circleId");
        // The circle id goes into every request built from this object; afterwards only the page
        // index and name change.
        searchDao = new SearchDao("5", String.valueOf(10),circleId);
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);
        adapter = new UserSearchResultAdapter(data).setOnItemClickListener((position, data) -> onUserClick(position, data));
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.addOnScrollListener(recyclerScrollListener);
        recycler.setAdapter(adapter);
    }

    private void onUserClick(int pos, UserBean data) {
        // Entries whose user id is "-1" open nothing.
        if ("-1".equals(data.getUserId())) {
            return;
        }
        Intent intent = new Intent(getContext(), UserMainActivity.class);
        // The profile screen receives getId, not the getUserId value tested above, along with the
        // circle the search ran in.
        intent.putExtra("user_id", data.getId());
        intent.putExtra("circle_id", circleId);
        sceneTransition(intent);
    }

    /**
     * Returns to page 1 and marks the next response as a fresh load. setLoading(true) stops the
     * scroll listener from starting a load-more while this request runs.
     */
    private void resetRefresh() {
        page = 1;
        refresh = true;
        searchDao.setPageIndex(String.valueOf(page));
        recyclerScrollListener.setLoading(true);
    }

    /**
     * Starts a new search: the adapter gets the keyword too and paging starts over. Calling this
     * before initViews fails because adapter and searchDao are still null.
     */
    public void setKeyword(String keyword,boolean isCircleSearch) {
        this.keyword = keyword;
        this.isFromCircle = isCircleSearch;
        adapter.setKeyword(keyword);
        resetRefresh();
        showProgressDialog();
        searchWithKeyword();
    }

    @Override
    public void loadMoreData() {
        super.loadMoreData();
        // After super.loadMoreData(), the page value held by the base class is sent as the next
        // page index.
        recyclerScrollListener.setLoading(true);
        searchDao.setPageIndex(String.valueOf(page));
        searchWithKeyword();
    }

    @Override
    public void onRefresh() {
        resetRefresh();
        searchWithKeyword();
    }

    /**
     * Each call sends the current keyword and page index, and the subscriber is tied to the
     * fragment's lifecycle.
     */
    public void searchWithKeyword() {
        searchDao.setName(keyword);
        RetrofitRequest.Circle.circleUserSearch(bindToLifecycle(), Cache.getToken(getContext()), gson.toJson(searchDao), new BaseSubscriber<BaseData<BaseTotalData<UserBean>>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
                // The bound views are set to null on unbind, and a late response can end after
                // that, so the field is checked first.
                if (swipe != null) {
                    swipe.setRefreshing(false);
                }
            }

            @Override
            public void onFinish(BaseData<BaseTotalData<UserBean>> fellowUserList) {
                // History and the list change only when the call succeeded and returned a list;
                // otherwise the server's message is shown.
                if (fellowUserList.isSuccess() && fellowUserList.getData().getData() != null) {
                    if(isFromCircle) {
                        Cache.addCircleSearchHistory(getContext(), keyword);
                    } else {
                        Cache.addSearchHistory(getContext(), keyword);
                    }
                    // The total lets the scroll listener tell when every page has been loaded.
                    recyclerScrollListener.setDataCount(fellowUserList.getData().getTotal());
                    List<UserBean> compareData = fellowUserList.getData().getData();
                    // Example: with 10 rows shown and a next page of 10, handleNetData returns 10,
                    // giving notifyItemRangeInserted(10, 10) so only rows 10 to 19 animate. A
                    // refresh redraws the whole list, and a count of zero sends no notice.
                    int beforeSize = data.isEmpty() ? 0 : data.size();
                    int netDataSize = handleNetData(data, compareData);
                    if (shouldRefresh) {
                        adapter.notifyDataSetChanged();
                    } else if (netDataSize != 0) {
                        adapter.notifyItemRangeInserted(beforeSize, netDataSize);
                    }
                } else {
                    showToast(fellowUserList.getMsg());
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast(getString(R.string.network_error_prompt));
            }
        });
    }
}
