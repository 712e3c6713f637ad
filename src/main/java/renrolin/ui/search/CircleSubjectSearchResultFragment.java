/*
 * Lists paged subject search results inside a single circle, with pull-to-refresh and paging on
 * scroll. The circle id comes from the fragment arguments and is fixed into the request object
 * when the views are set up. After that, setKeyword, refresh and load-more change only the keyword
 * and page index before the object is sent as JSON with the cached token. Results are merged into
 * the list shared with the adapter, and a tap opens the subject details screen.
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
import renrolin.net.bean.SubjectSearchResultBean;
import renrolin.net.dao.SearchDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseFragment;
import renrolin.ui.subject.details.SubjectDetailsActivity;
import renrolin.utils.RecyclerScrollListener;

public class CircleSubjectSearchResultFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    private SearchDao searchDao;
    private String circleId;

    List<SubjectSearchResultBean> data = new ArrayList<>();
    SubjectSearchResultAdapter adapter;
    Gson gson = new Gson();
    String keyword;

    /**
     * Only this factory puts the circle id into the arguments. A fragment made any other way has
     * no arguments, and initViews fails when it reads them.
     */
    public static CircleSubjectSearchResultFragment newInstance(String circleId){
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        CircleSubjectSearchResultFragment fragment = new CircleSubjectSearchResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_refresh_recycler_view_4search;
    }

    @Override
    public void initViews() {
        super.initViews();
        this.circleId = getArguments().getString("circleId");
        // Unlike the circle search, this request object is built with the circle id as a third
        // value, so every request carries it.
        searchDao = new SearchDao("2", String.valueOf(10), this.circleId);
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);
        adapter = new SubjectSearchResultAdapter(data)
                .setOnItemClickListener((position, bean) -> onSubjectClick(position, bean));
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.addOnScrollListener(recyclerScrollListener);
        recycler.setAdapter(adapter);
    }

    private void onSubjectClick(int position, SubjectSearchResultBean bean) {
        // The details screen receives the post id, the current user type and the community id of
        // the tapped result.
        Intent intent = new Intent(getContext(), SubjectDetailsActivity.class);
        intent.putExtra("post_id", bean.getId());
        intent.putExtra("user_type", bean.getCurrentUserType());
        intent.putExtra("circle_id", bean.getCommunityId());
        sceneTransition(intent);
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
     * Paging returns to page one with the refresh flag set, and the listener is marked as loading
     * before the new request goes out.
     */
    private void resetRefresh() {
        this.page = 1;
        this.refresh = true;
        searchDao.setPageIndex(String.valueOf(page));
        recyclerScrollListener.setLoading(true);
    }

    private boolean isFromCircle = false;
    /**
     * This must follow initViews, which creates the adapter and request object. The flag picks
     * which history list the keyword is saved to after a successful search.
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
        // The page index sent is whatever value page holds after the base-class call.
        searchDao.setPageIndex(String.valueOf(page));
        searchWithKeyword();
    }

    @Override
    public void onRefresh() {
        resetRefresh();
        searchWithKeyword();
    }

    public void searchWithKeyword(){
        searchDao.setName(keyword);
        RetrofitRequest.Circle.circleSubjectSearch(bindToLifecycle(), Cache.getToken(getContext()), gson.toJson(searchDao), new BaseSubscriber<BaseData<BaseTotalData<SubjectSearchResultBean>>>() {


            @Override
            public void onStopProgress() {
                dismissProgressDialog();
                // The null check covers a response that arrives after unbind has cleared the
                // views.
                if(swipe != null)
                    swipe.setRefreshing(false);
            }

            @Override
            public void onFinish(BaseData<BaseTotalData<SubjectSearchResultBean>> data) {
                // A failure or an absent list only shows the server message, leaving both the data
                // and the history untouched.
                if(data.isSuccess() && data.getData().getData() != null){
                    if(isFromCircle)
                        Cache.addCircleSearchHistory(getContext(), keyword);
                    else Cache.addSearchHistory(getContext(), keyword);
                    // The server's total count is passed to the scroll listener.
                    recyclerScrollListener.setDataCount(data.getData().getTotal());
                    List<SubjectSearchResultBean> newData = data.getData().getData();
                    // This is the start of the new rows, taken before the merge. With 20 rows
                    // shown and 5 returned, positions 20 to 24 are announced as inserted.
                    int originalIndex = CircleSubjectSearchResultFragment.this.data.isEmpty() ? 0 : CircleSubjectSearchResultFragment.this.data.size();
                    int addNum = handleNetData(CircleSubjectSearchResultFragment.this.data, newData);
                    // The whole list is redrawn when shouldRefresh is set. Otherwise only the
                    // appended range is announced, and nothing is announced if the merge added
                    // zero rows.
                    if(shouldRefresh) {
                        adapter.notifyDataSetChanged();
                    } else if(!(addNum == 0))
                        adapter.notifyItemRangeInserted(originalIndex, addNum);
                }else{
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                // A network failure only shows a prompt and leaves the list as it was.
                showToast(getString(R.string.network_error_prompt));
            }
        });
    }

}
