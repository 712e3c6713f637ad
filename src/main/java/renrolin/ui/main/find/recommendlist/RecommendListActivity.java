/*
 * Shows a paged, pull-to-refresh list of recommended circles fetched from the server, and opens a
 * details screen when a row is tapped. The first load, a swipe refresh and a network retry all go
 * through onRefresh, which resets paging to page 1 and requests with isLoadMore false. Scrolling
 * to the end calls loadMoreData, which requests the current page with isLoadMore true. The request
 * body is courseDao serialized to JSON, so its page index must be set before each getData call.
 * Results are merged into listData, the same list the adapter reads, and the scroll listener's
 * loading flag is raised before each request and lowered when it stops.
 */
package renrolin.ui.main.find.recommendlist;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.BaseTotalData;
import renrolin.net.bean.CircleBean;
import renrolin.net.dao.CourseDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.circle.details.CircleDetailsActivity;
import renrolin.ui.recommend.RecommendDetailsActivity;
import renrolin.utils.RecyclerScrollListener;

public class RecommendListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.container_rl)
    RelativeLayout container_rl;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    RecommendListAdapter adapter;
    /**
     * Handed to the adapter by reference, so every change made here must be followed by a notify
     * call on the adapter.
     */
    List<CircleBean> listData = new ArrayList<>();
    private CourseDao courseDao;
    private Gson gson;
    /**
     * Triggers paging. This activity sets its loading flag and its total data count.
     */
    RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener() {
        @Override
        public void onLoadMore() {
            loadMoreData();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_recommend_list;
    }

    @Override
    protected View getDataView() {
        return recycler;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return container_rl;
    }

    @Override
    public void networkRetry() {
        showProgressDialog();
        onRefresh();
    }

    @Override
    public void initViews() {
        super.initViews();
        gson = new Gson();
        // Page size 15. This object is the request body, so pageIndex is updated in place before
        // each request rather than rebuilt.
        courseDao = new CourseDao(null, page, 15);

        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new RecommendListAdapter(listData, true);
        adapter.setOnItemClickListener((i, circle) -> onCircleClick(i, circle));
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(recyclerScrollListener);
    }

    /**
     * Returns paging to the first page and marks loading as started, so a scroll-triggered load
     * cannot start until this request's onStopProgress clears the flag.
     */
    private void resetRefresh() {
        page = 1;
        refresh = true;
        courseDao.setPageIndex(page);
        recyclerScrollListener.setLoading(true);
    }

    @Override
    public void initData() {
        super.initData();
        // The dialog shown here is dismissed in onStopProgress once the request ends.
        showProgressDialog();
        onRefresh();
    }

    @OnClick({R.id.return_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
        }
    }

    @Override
    public void loadMoreData() {
        // The page sent is whatever page holds after the base class's loadMoreData returns.
        super.loadMoreData();
        recyclerScrollListener.setLoading(true);
        courseDao.setPageIndex(page);
        getData(true);
    }

    @Override
    public void onRefresh() {
        resetRefresh();
        getData(false);
    }


    /**
     * isLoadMore only changes how an empty result is handled. An empty refresh shows the no-data
     * prompt, while an empty next page leaves the list as it is.
     */
    private void getData(final boolean isLoadMore) {
        RetrofitRequest.User.getAllRecommend(bindToLifecycle(), Cache.getToken(this), gson.toJson(courseDao), new BaseSubscriber<BaseData<BaseTotalData<CircleBean>>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
                swipe.setRefreshing(false);
                recyclerScrollListener.setLoading(false);
            }

            @Override
            public void onFinish(BaseData<BaseTotalData<CircleBean>> data) {
                if (data.isSuccess() && data.getData() != null) {
                    // The server's total is given to the scroll listener, which compares it with
                    // what has already been loaded.
                    recyclerScrollListener.setDataCount(data.getData().getTotal());
                    if (data.getData().getData() == null || data.getData().getData().isEmpty()) {
                        if (!isLoadMore) {
                            showNetworkPromptView(R.mipmap.default_news, R.string.not_data_prompt);
                        }
                    } else {
                        List<CircleBean> newData = data.getData().getData();
                        // The old size is taken before merging, so the inserted range starts at
                        // the old end. For example, 15 rows plus 15 new ones gives
                        // notifyItemRangeInserted(15, 15).
                        int currentCount = listData.isEmpty() ? 0 : listData.size();
                        int addedSize = handleNetData(listData, newData);
                        // When the base class's shouldRefresh is set, the whole list is redrawn.
                        // Otherwise only the inserted range is animated, and nothing is notified
                        // if handleNetData reports 0 added.
                        if (shouldRefresh) {
                            adapter.notifyDataSetChanged();
                        } else if (addedSize != 0) {
                            adapter.notifyItemRangeInserted(currentCount, addedSize);
                        }
                    }
                } else {
                    // Covers both a response without success and a successful one with no data
                    // body.
                    showNetworkPromptView(R.mipmap.default_network, R.string.network_error_prompt);
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showNetworkPromptView(R.mipmap.default_network, R.string.network_error_prompt);
            }
        });
    }

    /**
     * Taps on null beans are ignored. A joined circle opens CircleDetailsActivity with the whole
     * bean. Any other circle opens RecommendDetailsActivity with the recommend flag, the circle id
     * and the large image URL.
     */
    private void onCircleClick(int pos, CircleBean circle) {
        if (circle != null) {
            if (circle.isJoin()) {
                Intent circleDetailsIntent = new Intent(this, CircleDetailsActivity.class);
                circleDetailsIntent.putExtra("circle_bean", circle);
                sceneTransition(circleDetailsIntent);
            } else {
                Intent intent = new Intent(this, RecommendDetailsActivity.class);
                intent.putExtra(RecommendDetailsActivity.FLAG, RecommendDetailsActivity.FLAG_FROM_RECOMMEND);
                intent.putExtra("circle_id", circle.getId());
                intent.putExtra("img_path", circle.getBigImgUrl());
                sceneTransition(intent);
            }
        }
    }
}
