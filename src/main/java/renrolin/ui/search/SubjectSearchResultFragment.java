/*
 * Runs paged subject searches and shows the results, with swipe-to-refresh and load-more on
 * scroll. setKeyword starts a new search from page 1, a swipe repeats the current keyword from
 * page 1, and the scroll listener asks for further pages. Every request serializes the whole
 * SearchDao to JSON with the current keyword and page index. A successful reply records the
 * keyword in the circle or subject history, depending on the flag, and merges the rows into the
 * list the adapter shows.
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
import renrolin.net.bean.SubjectSearchResultBean;
import renrolin.net.dao.SearchDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseFragment;
import renrolin.ui.subject.details.SubjectDetailsActivity;
import renrolin.utils.RecyclerScrollListener;

/**
 * 主题 搜索结果
 *
 */

public class SubjectSearchResultFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    /**
     * This is the list given to the adapter in initViews and the one each response is merged into,
     * so it has to stay the same instance.
     */
    List<SubjectSearchResultBean> data = new ArrayList<>();
    SubjectSearchResultAdapter adapter;
    String keyword;
    private SearchDao searchDao;

    public static SubjectSearchResultFragment newInstance() {
        return new SubjectSearchResultFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_refresh_recycler_view_4search;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    public void networkRetry() {

    }

    @Override
    public void initViews() {
        super.initViews();
        // type "2" searches subjects, 10 results per page
        searchDao = new SearchDao("2", String.valueOf(10));
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);
        // Tapping a row opens the subject details screen through onSubjectClick.
        adapter = new SubjectSearchResultAdapter(data).setOnItemClickListener(this::onSubjectClick);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.addOnScrollListener(recyclerScrollListener);
        recycler.setAdapter(adapter);
    }

    /**
     * The details screen receives the post id, the user type and the community id of the tapped
     * result under these extra keys.
     */
    private void onSubjectClick(int position, SubjectSearchResultBean bean) {
        Intent intent = new Intent(getContext(), SubjectDetailsActivity.class);
        intent.putExtra("post_id", bean.getId());
        intent.putExtra("user_type", bean.getCurrentUserType());
        intent.putExtra("circle_id", bean.getCommunityId());
        sceneTransition(intent);
    }

    @Override
    public void onRefresh() {
        resetRefresh();
        searchWithKeyword();
    }

    /**
     * The fields page and refresh come from the superclass; the DAO's page index is set here
     * because the request reads the index from the DAO, not from page.
     */
    private void resetRefresh() {
        page = 1;
        refresh = true;
        searchDao.setPageIndex(String.valueOf(page));
        recyclerScrollListener.setLoading(true);
    }

    RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener() {
        @Override
        public void onLoadMore() {
            SubjectSearchResultFragment.this.loadMoreData();
        }
    };

    Gson gson = new Gson();

    private boolean isFromCircle = false;//是搜索圈子 还是主题

    /**
     * The adapter and the DAO are created in initViews, so this must be called after initViews;
     * the adapter gets the keyword before the request so that new rows are marked with it.
     */
    public void setKeyword(String keyword, boolean isFromCircle) {
        this.keyword = keyword;
        this.isFromCircle = isFromCircle;
        adapter.setKeyword(keyword);
        resetRefresh();
        showProgressDialog();
        searchWithKeyword();
    }

    @Override
    public void loadMoreData() {
        super.loadMoreData();
        recyclerScrollListener.setLoading(true);
        // The index is copied after the superclass call, so whatever value page holds after that
        // call is the page that gets requested.
        searchDao.setPageIndex(String.valueOf(page));
        searchWithKeyword();
    }

    public void searchWithKeyword() {
        // The name is set again on every request because the DAO object, holding type, page size
        // and index, is reused across searches.
        searchDao.setName(keyword);
        RetrofitRequest.Circle.subjectSearch(this.bindToLifecycle(), Cache.getToken(getContext()), gson.toJson(searchDao), new BaseSubscriber<BaseData<BaseTotalData<SubjectSearchResultBean>>>() {
            @Override
            public void onStopProgress() {
                // swipe is checked for null because unbind sets it to null, and a reply can arrive
                // after the view has been unbound.
                dismissProgressDialog();
                if (null != swipe) {
                    swipe.setRefreshing(false);
                }
            }

            @Override
            public void onFinish(BaseData<BaseTotalData<SubjectSearchResultBean>> baseData) {
                // History is written only when the call succeeds and the page list is non-null, so
                // failed or empty-list replies leave it unchanged.
                if (baseData.isSuccess() && baseData.getData().getData() != null) {
                    if (isFromCircle) {//圈子
                        Cache.addCircleSearchHistory(getContext(), keyword);
                    } else {
                        Cache.addSearchHistory(getContext(), keyword);
                    }
                    // The server's total count goes to the scroll listener along with each page.
                    recyclerScrollListener.setDataCount(baseData.getData().getTotal());
                    List<SubjectSearchResultBean> netData = baseData.getData().getData();
                    // oldSize is taken before the merge so an append inserts after the rows
                    // already shown; for example, with 10 rows shown and a second page of 10, the
                    // call is notifyItemRangeInserted(10, 10).
                    int oldSize = data.isEmpty() ? 0 : data.size();
                    int changeCount = handleNetData(data, netData);
                    if (shouldRefresh) {
                        adapter.notifyDataSetChanged();
                    } else {
                        // Without a full refresh, nothing is notified when the merge added no
                        // rows.
                        if (changeCount != 0) {
                            adapter.notifyItemRangeInserted(oldSize, changeCount);
                        }
                    }
                } else {
                    // On failure the server's message is shown, and the list and history are left
                    // as they are.
                    showToast(baseData.getMsg());
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast(getString(R.string.network_error_prompt));
            }
        });
    }
}
