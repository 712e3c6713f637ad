/*
 * Shows paged circle search results with pull-to-refresh and loading of further pages on scroll. A
 * search starts from setKeyword, a pull refresh or the scroll listener, and each path sets the
 * page index in a shared request object that is serialized to JSON and sent with the cached token.
 * A successful response is merged into the list the adapter shares and the keyword is saved to
 * search history. The adapter then redraws everything or only the inserted range.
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
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CircleSearchResultBean;
import renrolin.net.dao.SearchDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseFragment;
import renrolin.ui.circle.details.CircleDetailsActivity;
import renrolin.ui.recommend.RecommendDetailsActivity;
import renrolin.utils.RecyclerScrollListener;

public class CircleSearchResultFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    private SearchDao searchDao;

    /**
     * This is the same list instance handed to the adapter, so changes here appear only after a
     * notify call.
     */
    List<CircleSearchResultBean> data = new ArrayList<>();
    CircleSearchResultAdapter adapter;
    Gson gson = new Gson();
    String keyword;

    public static CircleSearchResultFragment newInstance(){
        return new CircleSearchResultFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_refresh_recycler_view_4search;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The request object lives as long as the fragment; later calls change only its page index
        // and name.
        searchDao = new SearchDao("1", String.valueOf(10));
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);
        adapter = new CircleSearchResultAdapter(data)
                .setOnItemClickListener((position, bean) -> onCircleClick(position, bean));
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.addOnScrollListener(recyclerScrollListener);
        recycler.setAdapter(adapter);
    }

    private void onCircleClick(int position, CircleSearchResultBean bean) {
        // Joined circles open their details with a CircleBean of id and title. Other circles open
        // the recommendation screen with the QR-code flag and only the circle id.
        if(bean.isJoin()){
            Intent intent = new Intent(getContext(), CircleDetailsActivity.class);
            intent.putExtra("circle_bean", new CircleBean(bean.getId(), bean.getTitle()));
            sceneTransition(intent);
        }else{
            Intent intent = new Intent(getContext(), RecommendDetailsActivity.class);
            intent.putExtra(RecommendDetailsActivity.FLAG, RecommendDetailsActivity.FLAG_FROM_QR_CODE);
            intent.putExtra("circle_id", bean.getId());
            sceneTransition(intent);
        }
    }

    RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener() {
        @Override
        public void onLoadMore() {
            loadMoreData();
        }
    };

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

    /**
     * Paging returns to the first page with the refresh flag set, and the scroll listener is
     * marked as loading before the new request is made.
     */
    private void resetRefresh() {
        this.page = 1;
        this.refresh = true;
        searchDao.setPageIndex(String.valueOf(page));
        recyclerScrollListener.setLoading(true);
    }

    private boolean isFromCircle = false;
    /**
     * This needs initViews to have run first, because it uses the adapter and request object
     * created there. The flag chosen here decides which search history receives the keyword on
     * success.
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
        searchDao.setPageIndex(String.valueOf(page));
        searchWithKeyword();
    }

    @Override
    public void onRefresh() {
        resetRefresh();
        searchWithKeyword();
    }

    public void searchWithKeyword(){
        // The keyword is copied into the request object before serialization, so the JSON carries
        // both the current keyword and the page index.
        searchDao.setName(keyword);
        RetrofitRequest.Circle.circleSearch(bindToLifecycle(), Cache.getToken(getContext()), gson.toJson(searchDao), new BaseSubscriber<BaseData<BaseTotalData<CircleSearchResultBean>>>() {

            @Override
            public void onStopProgress() {
                // swipe is checked because unbind may already have cleared the view fields when
                // the response arrives.
                dismissProgressDialog();
                if(swipe != null)
                    swipe.setRefreshing(false);
            }

            @Override
            public void onFinish(BaseData<BaseTotalData<CircleSearchResultBean>> data) {
                // A failed response or a missing list only shows the server message. Only a
                // successful response with a list records history and changes the data.
                if(data.isSuccess() && data.getData().getData() != null){
                    if(isFromCircle)
                        Cache.addCircleSearchHistory(getContext(), keyword);
                    else Cache.addSearchHistory(getContext(), keyword);
                    recyclerScrollListener.setDataCount(data.getData().getTotal());
                    List<CircleSearchResultBean> newData = data.getData().getData();
                    // This is where the new rows start, taken before merging. With 10 rows shown
                    // and 10 returned, positions 10 to 19 are announced as inserted.
                    int originalIndex = CircleSearchResultFragment.this.data.isEmpty() ? 0 : CircleSearchResultFragment.this.data.size();
                    // The merge's return value is used as the number of appended rows.
                    int addNum = handleNetData(CircleSearchResultFragment.this.data, newData);
                    // With shouldRefresh set, the whole list is redrawn. Otherwise only the
                    // appended range is announced, and nothing is announced when zero rows were
                    // added.
                    if(shouldRefresh) {
                        adapter.notifyDataSetChanged();
                    } else if(!(addNum == 0)){
                        adapter.notifyItemRangeInserted(originalIndex, addNum);
                    }
                }else{
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast(getString(R.string.network_error_prompt));
            }
        });
    }

}
