/*
 * Shows a paged list of courses filtered by type tabs, with pull-to-refresh and loading of further
 * pages on scroll. A refresh fetches the type tabs and the first page together, while a tab click
 * reloads only the list for that type. Reaching the list end requests the next page. Every list
 * request serializes the shared courseDao, so its type id and page index must be set before each
 * call. Clicking an item opens circle details if the user has joined it, otherwise a
 * recommendation details page.
 */
package renrolin.ui.main.find.courselist;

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
import renrolin.net.base.ListBaseData;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.GroupBean;
import renrolin.net.dao.CourseDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.circle.details.CircleDetailsActivity;
import renrolin.ui.main.find.recommendlist.RecommendListAdapter;
import renrolin.ui.recommend.RecommendDetailsActivity;
import renrolin.ui.widget.tab.NoPagerSmartTabLayout;
import renrolin.utils.RecyclerScrollListener;

/**
 * 课程列表页面
 */
public class CourseListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.container_rl)
    RelativeLayout container_rl;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tabs)
    NoPagerSmartTabLayout tabs;

    RecommendListAdapter adapter;
    List<CircleBean> listData = new ArrayList<>();
    List<GroupBean> typeData = new ArrayList<>();

    /**
     * Request parameters sent as JSON: the selected type id, page index and page size.
     */
    private CourseDao courseDao;
    private Gson gson;
    /**
     * Index of the selected tab, kept so that reloading the tabs restores the same selection.
     */
    private int currentPosition = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_course_list;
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
        onRefresh();
    }

    @Override
    public void initViews() {
        super.initViews();
        gson = new Gson();
        // Starts with type id "0" and pages of 15 items until a tab is clicked.
        courseDao = new CourseDao("0", page, 15);
        //配置刷新
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);

        //配置列表
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new RecommendListAdapter(listData, false);
        adapter.setOnItemClickListener((position, bean) -> onCircleClick(position, bean));
        recycler.setAdapter(adapter);

        tabs.setOnTabClickListener((position, v) -> {
            // Clicks are ignored until the types have loaded, and a position beyond the loaded
            // types is dropped.
            if (typeData != null && !typeData.isEmpty() && position < typeData.size()) {
                currentPosition = position;
                courseDao.setTypeId(typeData.get(position).getId());
                resetRefresh();
                // Only the list is refetched here, since the tabs are already current.
                getCourseData(false);
            }
        });

        recycler.addOnScrollListener(recyclerScrollListener);
    }

    /**
     * 重置刷新标记
     */
    private void resetRefresh(){
        page = 1;
        refresh = true;
        courseDao.setPageIndex(page);
        // Marks the scroll listener busy so no load-more fires while page 1 is requested; the list
        // request's onStopProgress clears it.
        recyclerScrollListener.setLoading(true);
    }

    @Override
    public void initData() {
        super.initData();
        showProgressDialog();
        //获取课程类型和课程列表数据
        onRefresh();
    }

    /**
     * 列表滑动监听
     */
    RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener() {

        // The field is initialized at construction, before initViews attaches it to the list.
        @Override
        public void onLoadMore() {
            loadMoreData();
        }

    };

    @Override
    public void loadMoreData() {
        super.loadMoreData();
        // Keeps further scroll events from requesting a page while this one is in flight.
        recyclerScrollListener.setLoading(true);
        // Copies the page number, as left after the superclass call, into the request parameters.
        courseDao.setPageIndex(page);
        getCourseData(true);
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
    public void onRefresh() {
        // Paging is reset first so the list request asks for page 1.
        resetRefresh();
        getCourseTypeData();
        getCourseData(false);
    }

    /**
     * 获取课程类型
     */
    private void getCourseTypeData(){
        RetrofitRequest.User.getCourseType(bindToLifecycle(), Cache.getToken(this), new BaseSubscriber<ListBaseData<GroupBean>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(ListBaseData<GroupBean> result) {
                if (result.isSuccess()) {
                    if (result.getData() != null && !result.getData().isEmpty()) {
                        // Tabs are replaced only by a non-empty result; an empty or failed
                        // response keeps the previous tabs.
                        typeData.clear();
                        typeData.addAll(result.getData());
                        tabs.setTextData(typeData, currentPosition);
                        tabs.scrollToPosition(currentPosition);
                    }
                }
            }

            // A failed type request stays silent; the list request started alongside reports its
            // own error.
            @Override
            public void onNetworkError(Throwable e) {

            }
        });
    }

    /**
     * 获取课程列表
     * @param isLoad 是否是加载更多
     */
    private void getCourseData(boolean isLoad){
        // The body is built from courseDao at call time, so later tab or page changes do not alter
        // this request.
        RetrofitRequest.User.getCourseList(bindToLifecycle(), Cache.getToken(this), gson.toJson(courseDao), new BaseSubscriber<BaseData<BaseTotalData<CircleBean>>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
                // Runs when the request ends, stopping the refresh spinner and freeing the scroll
                // listener for the next load-more.
                swipe.setRefreshing(false);
                recyclerScrollListener.setLoading(false);
            }

            @Override
            public void onFinish(BaseData<BaseTotalData<CircleBean>> result) {
                if (result.isSuccess() && result.getData() != null) {
                    // The server total tells the scroll listener how many items exist across all
                    // pages.
                    recyclerScrollListener.setDataCount(result.getData().getTotal());
                    if (result.getData().getData() == null || result.getData().getData().isEmpty()) {
                        // An empty first page shows the no-data view; an empty later page is
                        // ignored and loaded rows stay.
                        if (!isLoad) {
                            showNetworkPromptView(R.mipmap.default_news, R.string.not_data_prompt);
                        }
                    } else {
                        List<CircleBean> circleBeans = result.getData().getData();
                        // Read before handleNetData runs, so it marks where new rows start; with
                        // 15 rows shown and 15 reported added, rows 15 to 29 are announced as
                        // inserted.
                        int oldItemCount = listData.isEmpty() ? 0 : listData.size();
                        int itemCount = handleNetData(listData, circleBeans);
                        // If shouldRefresh is set, the whole list is redrawn; otherwise only the
                        // appended range is announced, and nothing if no items were added.
                        if (shouldRefresh) {
                            adapter.notifyDataSetChanged();
                        } else if (itemCount != 0) {
                            adapter.notifyItemRangeInserted(oldItemCount, itemCount);
                        }
                    }
                } else {
                    // A failed response, or one with no data, shows the same view as a network
                    // failure.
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
     * 圈子点击事件
     * @param position 点击位置
     * @param circleBean 该位置数据bean
     */
    private void onCircleClick(int position, CircleBean circleBean) {
        if (circleBean != null) {
            // Joined circles open their details with the whole bean; others open the
            // recommendation page with only the id and large image path.
            if (circleBean.isJoin()) {
                Intent intent = new Intent(this, CircleDetailsActivity.class);
                intent.putExtra("circle_bean", circleBean);
                sceneTransition(intent);
            } else {
                Intent intent = new Intent(this, RecommendDetailsActivity.class);
                intent.putExtra(RecommendDetailsActivity.FLAG, RecommendDetailsActivity.FLAG_FROM_RECOMMEND);
                intent.putExtra("circle_id", circleBean.getId());
                intent.putExtra("img_path", circleBean.getBigImgUrl());
                sceneTransition(intent);
            }
        }
    }

}
