/*
 * Shows paged file search results in a pull-to-refresh list and opens a download screen for a
 * tapped file. initViews builds the request object, the adapter and the scroll listener, so
 * setKeyword works only after it. A new keyword, a refresh gesture or the scroll listener's
 * load-more callback each set the page index and call searchWithKeyword. That method posts the
 * request as JSON and merges the returned page into data, the list the adapter draws.
 */
package renrolin.ui.search;

import android.content.Intent;
import android.graphics.Color;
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
import renrolin.net.bean.FileBean;
import renrolin.net.bean.FileSearchResultBean;
import renrolin.net.dao.SearchDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseFragment;
import renrolin.ui.circle.FileDownloadActivity;
import renrolin.utils.RecyclerScrollListener;

public class FileSearchResultFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    /**
     * The adapter's backing list. It is only changed in place, and each change is followed by a
     * notify call.
     */
    List<FileSearchResultBean> data = new ArrayList<>();
    FileSearchResultAdapter adapter;
    Gson gson = new Gson();
    /**
     * Calls loadMoreData near the bottom of the list. setLoading(true) before each request and
     * setDataCount after each result control when it may fire again.
     */
    RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener() {
        @Override
        public void onLoadMore() {
            loadMoreData();
        }
    };
    String keyword;

    private SearchDao searchDao;
    /**
     * Picks which history list a successful keyword joins.
     */
    private boolean isFromCircle = false;

    public static FileSearchResultFragment newInstance() {
        return new FileSearchResultFragment();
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
        // No circle id is sent here; only the page index and name change later.
        searchDao = new SearchDao("3", String.valueOf(10));
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);
        adapter = new FileSearchResultAdapter(data).setOnItemClickListener((position, data) -> onFileClick(position, data));
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.addOnScrollListener(recyclerScrollListener);
        recycler.setAdapter(adapter);
    }

    private void onFileClick(int pos, FileSearchResultBean data) {
        Intent intent = new Intent(getContext(), FileDownloadActivity.class);
        // The download screen receives, under "file_bean", a FileBean built from the result's
        // name, size, type and URL.
        intent.putExtra("file_bean", new FileBean(data.getFileName(), data.getFileSize(), data.getFileType(), data.getFileUrl()));
        sceneTransition(intent);
    }

    /**
     * Returns to page 1 for a fresh result set. The loading flag keeps a load-more from
     * overlapping this request.
     */
    private void resetRefresh() {
        page = 1;
        refresh = true;
        searchDao.setPageIndex(String.valueOf(page));
        recyclerScrollListener.setLoading(true);
    }

    /**
     * Fails if called before initViews, because adapter and searchDao are still null.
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
        recyclerScrollListener.setLoading(true);
        // After super.loadMoreData(), the page value held by the base class is sent as the next
        // page index.
        searchDao.setPageIndex(String.valueOf(page));
        searchWithKeyword();
    }

    @Override
    public void onRefresh() {
        resetRefresh();
        searchWithKeyword();
    }

    public void searchWithKeyword() {
        searchDao.setName(keyword);
        RetrofitRequest.Circle.fileSearch(bindToLifecycle(), Cache.getToken(getContext()), gson.toJson(searchDao), new BaseSubscriber<BaseData<BaseTotalData<FileSearchResultBean>>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
                // swipe is set to null on unbind, and a response can finish after that.
                if (swipe != null) {
                    swipe.setRefreshing(false);
                }
            }

            @Override
            public void onFinish(BaseData<BaseTotalData<FileSearchResultBean>> dataBaseData) {
                // Only a successful reply with a list saves history and changes the list;
                // otherwise the server's message is shown as a toast.
                if (dataBaseData.isSuccess() && dataBaseData.getData().getData() != null) {
                    if(isFromCircle) {
                        Cache.addCircleSearchHistory(getContext(), keyword);
                    } else {
                        Cache.addSearchHistory(getContext(), keyword);
                    }
                    recyclerScrollListener.setDataCount(dataBaseData.getData().getTotal());
                    List<FileSearchResultBean> compareData = dataBaseData.getData().getData();
                    // Example: with 20 rows present and 7 new ones, the call is
                    // notifyItemRangeInserted(20, 7). With shouldRefresh set the whole list is
                    // redrawn, and a count of zero sends no notice.
                    int beforeSize = data.isEmpty() ? 0 : data.size();
                    int netDataSize = handleNetData(data, compareData);
                    if (shouldRefresh) {
                        adapter.notifyDataSetChanged();
                    } else if (netDataSize != 0) {
                        adapter.notifyItemRangeInserted(beforeSize, netDataSize);
                    }
                } else {
                    showToast(dataBaseData.getMsg());
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast(getString(R.string.network_error_prompt));
            }
        });
    }
}
