/*
 * Shows a paged, pull-to-refresh list of rewards for a post or comment. beforeInit reads the
 * intent extras and the cached user, and initViews builds a RewardListDao request object from
 * them, so beforeInit must run first. getData serialises that object with Gson and sends it
 * through RetrofitRequest.Circle.getRewardList. Its subscriber routes the reply to
 * onGetPostListResult, onDataEmpty, onNetworkFail or onNetWorkOffline. Refresh, retry and
 * load-more all reuse the same pageDao and differ only in the page index set before the request.
 */
package renrolin.ui.circle;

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
import renrolin.net.bean.RewardBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.RewardListDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.user.UserMainActivity;
import renrolin.utils.RecyclerScrollListener;

public class RewardListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * postId and commentId come straight from the intent, so either is null when its extra is
     * absent, and that null goes into the request object.
     */
    String postId;
    String commentId;
    /**
     * The adapter is built on this same list and it is changed in place, so new rows appear only
     * after a notify call.
     */
    List<RewardBean> rewardData = new ArrayList<>();
    RewardListDao pageDao;
    RewardAdapter adapter;
    /**
     * The listener calls loadMoreData when scrolling reaches the end. Its loading flag is set
     * before each request and cleared in onStopProgress. setDataCount gives it the server total.
     */
    RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener() {
        @Override
        public void onLoadMore() {
            loadMoreData();
        }
    };
    Gson gson;

    UserBean currentUser;
    String circleId;

    @BindView(R.id.swipe) SwipeRefreshLayout swipe;
    @BindView(R.id.recycler) RecyclerView recycler;
    @BindView(R.id.container_rl)
    RelativeLayout container_rl;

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
        // Going back to page 1 before retrying means a failed load is replaced rather than
        // appended to.
        resetRefresh();
        getData();
    }

    @Override
    public void beforeInit() {
        super.beforeInit();

        postId = getIntent().getStringExtra("post_id");
        commentId = getIntent().getStringExtra("comment_id");
        circleId = getIntent().getStringExtra("circle_id");

        currentUser = Cache.getUserInfo(this);
        gson = new Gson();
    }

    @Override
    public void initViews() {
        super.initViews();
        //初始化下拉刷新组件
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);

        // Page size is 10. The user id is null when no user is cached. page is an inherited field.
        pageDao = new RewardListDao(page, 10, postId, commentId,
                currentUser == null ? null : currentUser.getUserId(), "1");
        adapter = new RewardAdapter(rewardData)
                .setOnItemClickListener(this::jump2UserMain);

        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(recyclerScrollListener);

        showProgressDialog();
        getData();
    }

    private void resetRefresh() {
        page = 1;
        refresh = true;
        // The index on pageDao must change too, because getData serialises pageDao, not the page
        // field.
        pageDao.setPageIndex(page);
        //刷新数据时还原滚动监听器原先的状态
        recyclerScrollListener.setLoading(true);
    }

    @Override
    public void onRefresh() {
        resetRefresh();
        getData();
    }

    /**
     * pageDao is updated from page after the base call, so the request uses whatever page value
     * the base class leaves.
     */
    @Override
    public void loadMoreData() {
        super.loadMoreData();
        recyclerScrollListener.setLoading(true);
        pageDao.setPageIndex(page);
        getData();
    }

    /**
     * 请求网络失败
     *
     * @param loadType: 0 新数据  1 加载更多数据
     */
    public void onNetworkFail(Long errorCode, int loadType) {

        //网络请求失败,页面数据为null
        if (rewardData.isEmpty() && loadType == 0) {
            showNetworkPromptView(R.mipmap.default_network, R.string.network_error_prompt);
        } else {//显示吐司
            showToast(R.string.network_error_prompt);
        }
    }

    /**
     * 请求网络失败
     *
     * @param loadType: 0 新数据  1 加载更多数据
     */
    public void onNetWorkOffline(int loadType) {

        //网络请求失败,页面数据为null
        if (rewardData.isEmpty() && loadType == 0) {
            showNetworkPromptView(R.mipmap.default_network, R.string.network_offline_prompt);
        } else {//显示吐司
            showToast(R.string.network_offline_prompt);
        }
    }

    /**
     * 服务端返回没有数据
     */
    public void onDataEmpty(int loadType) {
        //网络请求成功,但数据为空
        if (rewardData.isEmpty() && loadType == 0) {
            showNetworkPromptView(R.mipmap.default_news, R.string.not_data_prompt);
        }
    }

    public void dismissProgress() {
        dismissProgressDialog();
        // The swipe view may already be unbound when a late response arrives.
        if (swipe != null && swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }
    }

    public void onGetPostListResult(BaseTotalData<RewardBean> resultData) {
        showDataView();

        recyclerScrollListener.setDataCount(resultData.getTotal());

        List<RewardBean> newData = resultData.getData();
        // The old size is taken before merging, so inserted rows start at the old end. For
        // example, 10 existing rows plus 5 new ones give notifyItemRangeInserted(10, 5).
        int originSize = rewardData.isEmpty() ? 0 : rewardData.size();
        int addSize = handleNetData(rewardData, newData);

        //根据情况刷新界面
        if (shouldRefresh) {
            adapter.notifyDataSetChanged();
        } else {
            if (addSize != 0) {
                adapter.notifyItemRangeInserted(originSize, addSize);
            }
        }
    }

    public void getData() {
        // bindToLifecycle ties the request to the activity lifecycle. The token and the JSON body
        // of pageDao go with it.
        RetrofitRequest.Circle.getRewardList(bindToLifecycle(), Cache.getToken(this),
                gson.toJson(pageDao), new BaseSubscriber<BaseData<BaseTotalData<RewardBean>>>() {

            @Override
            public void onStopProgress() {
                dismissProgress();
                if (swipe != null) {
                    swipe.setRefreshing(false);
                }
                if (recyclerScrollListener != null) {
                    recyclerScrollListener.setLoading(false);
                }
            }

            @Override
            public void onFinish(BaseData<BaseTotalData<RewardBean>> result) {
                if (result.isSuccess()) {
                    // A null wrapper, a null list or an empty list all count as no data.
                    if (result.getData() != null && result.getData().getData() != null && !result.getData().getData().isEmpty()) {
                        onGetPostListResult(result.getData());
                    } else {
                        onDataEmpty(0);
                    }
                } else {
                    onNetworkFail(result.getCode(), 0);
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                onNetWorkOffline(0);
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_reward_list;
    }

    @OnClick(R.id.return_iv)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_iv://返回键
                sceneFinish();
                break;
        }
    }

    /**
     * 跳转到用户主页
     */
    private void jump2UserMain(String userId) {
        // A user id of "-1" opens nothing.
        if ("-1".equals(userId)) {
            return;
        }
        Intent intent = new Intent(RewardListActivity.this, UserMainActivity.class);
        intent.putExtra("user_id", userId);
        // circleId is passed on so the user page keeps the circle context.
        intent.putExtra("circle_id", circleId);
        sceneTransition(intent);
    }
}
