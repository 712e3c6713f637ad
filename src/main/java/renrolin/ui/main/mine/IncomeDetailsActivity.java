/*
 * Shows a user's income records as a list that reloads on a pull-down gesture and appends more
 * rows when the scroll listener asks for them. initViews connects the adapter, the swipe listener
 * and the scroll listener, then starts the first load. All three request paths send the cached
 * token and mPage serialized by Gson to RetrofitRequest.User.getIncomeDetails. loadData and
 * ReloadData call equalOne and replace the adapter's rows, while loadMoreData calls selfAdd and
 * appends rows. The paths share mPage and the scroll listener's loading flag.
 */
package renrolin.ui.main.mine;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.R;

import java.util.List;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.InComeData;
import renrolin.net.bean.Income;
import renrolin.net.bean.Page;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.main.mine.adapter.IncomeListDAdapter;
import renrolin.utils.RecyclerScrollListener;

public class IncomeDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.container_rl)
    RelativeLayout container_rl;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    
    private IncomeListDAdapter adapter;
    /**
     * Serialized fresh for every request, so whatever state it holds when a request starts is what
     * that request asks for; loadMoreData may replace the whole object.
     */
    private Page mPage = new Page();
    
    @Override
    protected View getDataView() {
        return recycler;
    }
    
    @Override
    protected RelativeLayout getContainerView() {
        return container_rl;
    }
    
    @Override
    public void beforeInit() {
        super.beforeInit();
    
    }
    
    @OnClick({R.id.return_iv})
    public void onClick(View view) {
        if (view.getId() == R.id.return_iv) {
            sceneFinish();
        }
    }
    
    @Override
    public void networkRetry() {
    
    }
    
    @Override
    public void initViews() {
        super.initViews();
        // The adapter is attached before loadData runs, so the first response always has somewhere
        // to put its rows.
        adapter = new IncomeListDAdapter(this);
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.addOnScrollListener(recyclerScrollListener);
        recycler.setAdapter(adapter);
        loadData();
    }
    
    @Override
    public void initData() {
        super.initData();
    }
    
    /**
     * onLoadMore is the only route into loadMoreData; the loading flag it depends on is set and
     * cleared by ReloadData and loadMoreData, not by loadData.
     */
    RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener() {
        @Override
        public void onLoadMore() {
            loadMoreData();
        }
    };
    
    /**
     * Initial load, run once from initViews; unlike the other two paths it shows a progress dialog
     * and leaves the scroll listener's loading flag untouched.
     */
    public void loadData() {
        // equalOne runs before serializing, so this request and ReloadData send the same page
        // state.
        mPage.equalOne();
        Gson gson = new Gson();
        showProgressDialog();
        RetrofitRequest.User.getIncomeDetails(bindToLifecycle(),
                Cache.getToken(this), gson.toJson(mPage), new BaseSubscriber<BaseData<InComeData>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }
            
            @Override
            public void onFinish(BaseData<InComeData> data) {
                dismissProgressDialog();
                // The binding's unbind sets swipe to null, so a response arriving after unbind
                // must not touch it.
                if (swipe != null) {
                    swipe.setRefreshing(false);
                }
                // Only a non-empty list replaces the rows; a null or empty list shows the no-data
                // prompt, and a failed response shows only the server's message while the current
                // rows stay.
                if (data.isSuccess()) {
                    List<Income> dataList = data.getData().getData();
                    if (dataList != null && dataList.size() != 0) {
                        showDataView();
                        adapter.setData(dataList);
                    } else {
                        showNetworkPromptView(R.mipmap.default_network, R.string.not_data_prompt);
                    }
                } else {
                    showToast(data.getMsg());
                }
            }
            
            @Override
            public void onNetworkError(Throwable e) {
                dismissProgressDialog();
            }
        });
    }
    
    /**
     * Pull-to-refresh path. There is no progress dialog because the gesture already shows the
     * swipe spinner, which onFinish stops. Loading stays set until a non-empty first page arrives
     * or the request fails with a network error.
     */
    public void ReloadData() {
        mPage.equalOne();
        refresh = true;
        recyclerScrollListener.setLoading(true);
        Gson gson = new Gson();
        RetrofitRequest.User.getIncomeDetails(bindToLifecycle(),
                Cache.getToken(this), gson.toJson(mPage), new BaseSubscriber<BaseData<InComeData>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }
            
            @Override
            public void onFinish(BaseData<InComeData> data) {
                if (swipe != null) {
                    swipe.setRefreshing(false);
                }
                if (data.isSuccess()) {
                    List<Income> dataList = data.getData().getData();
                    if (dataList != null && dataList.size() != 0) {
                        showDataView();
                        adapter.setData(dataList);
                        recyclerScrollListener.setLoading(false);
                    } else {
                        // setData is not called here, so any rows from before the refresh stay in
                        // the adapter behind the prompt.
                        showNetworkPromptView(R.mipmap.default_network, R.string.not_data_prompt);
                    }
                } else {
                    showToast(data.getMsg());
                }
            }
            
            @Override
            public void onNetworkError(Throwable e) {
                dismissProgressDialog();
                if (swipe != null) {
                    swipe.setRefreshing(false);
                }
                recyclerScrollListener.setLoading(false);
            }
        });
    }
    
    @Override
    public void loadMoreData() {
        super.loadMoreData();
        // Set before mPage advances. Below, it is cleared when a batch of 20 or more arrives or
        // the request fails with a network error.
        recyclerScrollListener.setLoading(true);
        // lastPage captures mPage as JSON before selfAdd, so the page from before this call can be
        // rebuilt if the request fails with a network error.
        final Gson gson = new Gson();
        final String lastPage = gson.toJson(mPage);
        mPage.selfAdd();
        RetrofitRequest.User.getIncomeDetails(bindToLifecycle(),
                Cache.getToken(this), gson.toJson(mPage), new BaseSubscriber<BaseData<InComeData>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }
            
            @Override
            public void onFinish(BaseData<InComeData> data) {
                if (swipe != null) {
                    swipe.setRefreshing(false);
                }
                if (data.isSuccess()) {
                    List<Income> dataList = data.getData().getData();
                    if (dataList != null && dataList.size() != 0) {
                        
                        // addMore does not notify the adapter itself, so the explicit
                        // notifyDataSetChanged after it is what makes the new rows appear.
                        adapter.addMore(dataList);
                        adapter.notifyDataSetChanged();
                        //是否自动加载
                        if (dataList.size() < 20) {
                            recyclerScrollListener.setLoading(true);
                        } else {
                            recyclerScrollListener.setLoading(false);
                        }
                    } else if (adapter.getItemCount() == 0) {
                        showNetworkPromptView(R.mipmap.default_network, R.string.not_data_prompt);
                    }
                } else {
                    // A non-success response keeps the advanced page; only onNetworkError restores
                    // the snapshot.
                    showToast(data.getMsg());
                }
            }
            
            @Override
            public void onNetworkError(Throwable e) {
                dismissProgressDialog();
                // Replaces mPage with a new Page rebuilt from the JSON captured before selfAdd, so
                // the next loadMoreData advances from the same starting point again.
                mPage = gson.fromJson(lastPage, Page.class);
                recyclerScrollListener.setLoading(false);
            }
        });
        
    }
    
    @Override
    protected int getContentView() {
        return R.layout.activity_wallet_details;
    }
    
    @Override
    public void onRefresh() {
        // Called by the swipe gesture; it goes through ReloadData, not loadData, so no progress
        // dialog is shown.
        ReloadData();
    }
    
}
