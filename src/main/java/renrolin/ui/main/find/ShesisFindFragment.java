/*
 * Shows a list of recommended circles, fetched page by page from the server and refreshed by a
 * pull gesture. initViews builds the request object, the swipe refresh, and a RecyclerView whose
 * adapter shares listData; a scroll listener calls loadMoreData near the end of the list.
 * onRefresh resets to page 1 and loadMoreData requests the current page. Both go through getData,
 * which sends the request and merges the results into listData. Tapping a circle opens a details
 * screen, picked by whether the user has joined that circle.
 */
package renrolin.ui.main.find;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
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
import renrolin.net.dao.CourseDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseFragment;
import renrolin.ui.circle.details.CircleDetailsActivity;
import renrolin.ui.main.find.recommendlist.RecommendListAdapter;
import renrolin.ui.recommend.RecommendDetailsActivity;
import renrolin.utils.RecyclerScrollListener;

public class ShesisFindFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener  {
    RecommendListAdapter adapter;
    /**
     * The same list instance the adapter reads; getData changes it in place and then notifies the
     * adapter.
     */
    List<CircleBean> listData = new ArrayList<>();
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.container_rl)
    RelativeLayout container_rl;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    private CourseDao courseDao;
    private Gson gson;

    public static ShesisFindFragment newInstance() {
        return new ShesisFindFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_shesis_find;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        super.initViews();

        gson = new Gson();
        // Holds the page index and a page size of 15. Gson serializes it for each request, so its
        // fields make up the request body.
        courseDao = new CourseDao(null,page,15);
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new RecommendListAdapter(listData,true);
        adapter.setOnItemClickListener(this::onCircleClick);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(recyclerScrollListener);
    }

    @Override
    public void initData() {
        super.initData();

        showProgressDialog();
        onRefresh();
    }

    /**
     * page, refresh and the DAO go back to the first page. Loading is marked busy so the scroll
     * listener does not start a load-more during the refresh; onStopProgress clears it.
     */
    private void resetRefresh() {
        page = 1;
        refresh = true;
        courseDao.setPageIndex(page);
        recyclerScrollListener.setLoading(true);
    }

    RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener() {

        @Override
        public void onLoadMore() {
            ShesisFindFragment.this.loadMoreData();
        }
    };

    @Override
    public void loadMoreData() {
        super.loadMoreData();
        recyclerScrollListener.setLoading(true);
        courseDao.setPageIndex(page);
        getData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        resetRefresh();
        getData(false);
    }

    /**
     * isLoadMore changes only the empty case: an empty refresh shows the no-data prompt, while an
     * empty later page returns without a prompt.
     */
    private void getData(final boolean isLoadMore){
        RetrofitRequest.User.getBraraTiaRecommend(Cache.getToken( getActivity() ), gson.toJson(courseDao), new BaseSubscriber<BaseData<BaseTotalData<CircleBean>>>() {

            @Override
            public void onStopProgress() {
                dismissProgressDialog();
                swipe.setRefreshing(false);
                recyclerScrollListener.setLoading(false);
            }

            @Override
            public void onFinish(BaseData<BaseTotalData<CircleBean>> result) {
                if (result.isSuccess() && result.getData() != null) {
                    // Gives the scroll listener the server's total count.
                    recyclerScrollListener.setDataCount(result.getData().getTotal());
                    if (result.getData().getData() == null || result.getData().getData().isEmpty()) {
                        if (!isLoadMore){
                            showNetworkPromptView(R.mipmap.default_news,R.string.not_data_prompt);
                        }
                        return;
                    }
                    List<CircleBean> resultList = result.getData().getData();
                    // beforeCount is the list size before merging, and handleNetData returns how
                    // many items it added. For example, with 15 items and 15 added, this calls
                    // notifyItemRangeInserted(15, 15).
                    int beforeCount = listData.isEmpty()? 0: listData.size();
                    int addCount = handleNetData(listData,resultList);
                    // When the inherited shouldRefresh flag is set, the whole list is redrawn
                    // instead of only the new range.
                    if (shouldRefresh){
                        adapter.notifyDataSetChanged();
                    } else if (addCount != 0 ){
                        adapter.notifyItemRangeInserted(beforeCount,addCount);
                    }
                } else {
                    showNetworkPromptView(R.mipmap.default_network,R.string.network_error_prompt);
                }
            }

            @Override
            public void onNetworkError(Throwable throwable) {
                showNetworkPromptView(R.mipmap.default_network,R.string.network_error_prompt);
            }
        });
    }

    @Override
    public void networkRetry() {
        showProgressDialog();
        onRefresh();
    }

    /**
     * 点击了圈子
     * @param position
     * @param circleBean
     */
    private void onCircleClick(int position, CircleBean circleBean){
        if (circleBean != null ){
            if (circleBean.isJoin()){
                Intent intent = new Intent(getActivity(), CircleDetailsActivity.class);
                intent.putExtra("circle_bean",circleBean);
                sceneTransition(intent);
            } else {
                Intent intent = new Intent(getActivity(), RecommendDetailsActivity.class);
                // The recommend flag and the circle id go to the details screen as extras.
                intent.putExtra(RecommendDetailsActivity.FLAG, RecommendDetailsActivity.FLAG_FROM_RECOMMEND);
                intent.putExtra("circle_id",circleBean.getId());
                intent.putExtra("img_path",circleBean.getBigImgUrl());
                sceneTransition(intent);
            }
        }
    }
}
