/*
 * Lists the current user's own products (type 0) or services (any other type) page by page,
 * filtered by tabs into all, on sale and off shelf. The user can open, delete, or shelve and
 * unshelve each item. Every load goes through getData, which serializes pageDao with the current
 * page and viewType and calls the product or service endpoint. refreshData, the swipe gesture and
 * networkRetry start again at page 1, while the scroll listener asks for further pages.
 * orderListData is shared with the adapter, so each change to it is followed by the matching
 * notify call and onDataEmpty.
 */
package renrolin.ui.user.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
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
import renrolin.net.bean.GroupBean;
import renrolin.net.bean.ProductBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.IdDao;
import renrolin.net.dao.OrderDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseFragment;
import renrolin.ui.circle.details.CircleDetailsActivity;
import renrolin.ui.subject.details.SubjectDetailsActivity;
import renrolin.ui.widget.MessageAlertDialog;
import renrolin.ui.widget.tab.NoPagerSmartTabLayout;
import renrolin.utils.RecyclerScrollListener;

public class MyProductFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.container_rl)
    RelativeLayout container_rl;
    @BindView(R.id.tabs)
    NoPagerSmartTabLayout tabs;
    /**
     * Same list instance the adapter reads. It is only changed in place and never reassigned, so
     * the adapter keeps seeing it.
     */
    List<ProductBean> orderListData = new ArrayList<ProductBean>();
    MyProductAdapter adapter;
    UserBean currentUser;
    int type;
    Gson gson = new Gson();

    /**
     * getData sets this listener loading and onStopProgress clears the flag, bracketing each page
     * request.
     */
    RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener() {
        @Override
        public void onLoadMore() {
            MyProductFragment.this.loadMoreData();
        }
    };
    OrderDao pageDao;
    /**
     * Request code for the details screen, checked in onActivityResult together with
     * operatorPosition.
     */
    final int REQUEST_POST_DETAILS = 0x333;
    List<GroupBean> groupData = new ArrayList<>();

    /**
     * The type travels in the arguments bundle, which Android restores when the fragment is
     * recreated. initViews reads it back, defaulting to 0.
     */
    public static MyProductFragment newInstance(int type) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        MyProductFragment fragment = new MyProductFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_my_product;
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
    public void initViews() {
        super.initViews();
        // type must be read before the adapter is built below, because the adapter's unit display
        // and the endpoint choice in getData both depend on it.
        type = getArguments().getInt("type", 0);

        pageDao = new OrderDao(10);
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);

        // Each tab's flag becomes viewType, which getData sends to the server: 0 for all, 1 for on
        // sale, 2 for off shelf. Switching tabs re-queries from page 1.
        groupData.add(new GroupBean(0,"全部"));
        groupData.add(new GroupBean(1,"售卖中"));
        groupData.add(new GroupBean(2,"已下架"));
        tabs.setTextData(groupData,0);
        tabs.setOnTabClickListener((position, view) -> {
            viewType = groupData.get(position).getFlag();
            refreshData();
        });
        currentUser = Cache.getUserInfo(getContext());
        adapter = new MyProductAdapter(orderListData,type)
                .setOnItemClickListener((bean, position1) -> {
                    // Remembered so that onActivityResult knows which row the details screen's
                    // result applies to.
                    operatorPosition=position1;
                    Intent intent = new Intent(getContext(), SubjectDetailsActivity.class);
                    intent.putExtra("post_id", bean.getId());
                    intent.putExtra("circle_id", bean.getCommunityId());
                    intent.putExtra("position", position1);
                    sceneTransitionForResult(intent, REQUEST_POST_DETAILS);

                }).setOnChangeStatusListener((bean, position) -> {
                    changeShelfStatus(bean, position);
                }).setOnDeleteClickListener((bean, position) -> {
                    new AlertDialog.Builder(getContext())
                            .setMessage(type==0?"确定要删除商品吗?":"确定要删除服务吗？")
                            .setNegativeButton("取消", (dialog, which) -> {
                                dialog.dismiss();
                            }).setPositiveButton("确定", (dialog, which) -> {
                                showProgressDialog();
                                // Deletion uses the post delete call with the item id. On success
                                // the row at the position captured at bind time is removed, and
                                // later rows are rebound so their captured positions shift down by
                                // one.
                                RetrofitRequest.Circle.deletePost(bindToLifecycle(), Cache.getToken(getContext()),
                                        bean.getId(), new BaseSubscriber<BaseData<String>>() {
                                            @Override
                                            public void onStopProgress() {
                                                dismissProgressDialog();
                                            }

                                            @Override
                                            public void onFinish(BaseData<String> data) {
                                                if(data.isSuccess()){
                                                    orderListData.remove(position);
                                                    adapter.notifyItemRemoved(position);
                                                    adapter.notifyItemRangeChanged(position, orderListData.size() - position);
                                                    onDataEmpty();
                                                }
                                                else
                                                {
                                                    showToast(data.getMsg());
                                                }
                                            }

                                            @Override
                                            public void onNetworkError(Throwable e) {
                                                showToast(R.string.network_error_prompt);
                                            }
                                        });

                            }).create().show();
                });
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler.setItemAnimator(new DefaultItemAnimator());
        //取消默认的动画效果
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(recyclerScrollListener);
        refreshData();
    }

    /**
     * -1 means no row has been opened yet; onActivityResult ignores results until a row click sets
     * it.
     */
    int operatorPosition = -1;

    /**
     * Current tab filter sent with every page request; 0 is the unfiltered list.
     */
    int viewType = 0;

    // 根据当前状态决定是否显示重要提醒
    private void changeShelfStatus(ProductBean bean, int position){
        //下架
            if (bean.getCurrentState() == 1)
                new MessageAlertDialog.Builder(getContext()).setTitle(type==0?"下架商品":"下架服务").setMsg("下架后用户将不能下单了哦~")
                        .setCancelButton("再想想", null)
                        .setConfirmButton("确定下架", () -> {
                            // Taking an on-sale item off the shelf asks for confirmation first;
                            // putting one back on sends the request at once. Both branches send
                            // the same body built from the item id, so only the confirmation step
                            // differs.
                            setProductStatus(Cache.getToken(getContext()), gson.toJson(new IdDao(bean.getId(), null)), position);
                        }).create().show();
            else//上架
                setProductStatus(Cache.getToken(getContext()), gson.toJson(new IdDao(bean.getId(), null)), position);
    }



    //做上下架改变
    public void setProductStatus(String token,String json,int position){
        showProgressDialog();
        RetrofitRequest.Circle.changeProductStatus(bindToLifecycle(),token,json,new BaseSubscriber<BaseData<Integer>>(){
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<Integer> data) {
                if(data.isSuccess())
                {
                    //全部列表中切换状态，其他列表中移除该项
                    if(viewType==0){
                        ProductBean bean = orderListData.get(position);
                        // State 1 becomes 0 and any other value becomes 1, mirroring the server
                        // change. Only this row is then rebound.
                        bean.setCurrentState(bean.getCurrentState() == 1 ? 0 : 1);
                        orderListData.set(position, bean);
                        adapter.notifyItemChanged(position);
                    }
                    else
                    {
                        // A filtered tab holds items of one state only, so an item whose state
                        // just changed is dropped. The range rebind refreshes the positions
                        // captured by later rows' click handlers.
                        orderListData.remove(position);
                        adapter.notifyItemRemoved(position);
                        adapter.notifyItemRangeChanged(position, orderListData.size() - position);
                        onDataEmpty();
                    }
                }
                else
                {
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast(R.string.network_error_prompt);
            }
        });
    }



    /**
     * Also shows the blocking progress dialog, unlike onRefresh, whose swipe spinner already shows
     * progress.
     */
    private void refreshData() {
        showProgressDialog();
        resetRefresh();
        getData();
    }

    @Override
    public void networkRetry() {
        refreshData();
    }

    private void resetRefresh() {
        // Page 1 with refresh set makes getData's onFinish clear the list before handling the
        // response.
        page = 1;
        refresh = true;
    }


    @Override
    public void onRefresh() {
        resetRefresh();
        getData();
    }


    @Override
    public void loadMoreData() {
        super.loadMoreData();
        getData();
    }

    public void onNetworkFail(Long code) {
        // The full-screen prompt is used only when nothing is listed; otherwise a toast keeps the
        // loaded rows visible.
        if (orderListData.isEmpty()) {
            showNetworkPromptView(R.mipmap.default_network, R.string.network_error_prompt);
        } else {
            showToast(R.string.network_error_prompt);
        }
    }

    public void onNetWorkOffline() {
        if (orderListData.isEmpty()) {
            showNetworkPromptView(R.mipmap.default_network, R.string.network_offline_prompt);
        } else {
            showToast(R.string.network_offline_prompt);
        }
    }

    /**
     * Called after every removal and after an empty page. It shows the no-data prompt only when
     * the list really is empty and does nothing otherwise.
     */
    public void onDataEmpty() {
        if (orderListData.isEmpty()) {
            showNetworkPromptView(R.mipmap.default_news, R.string.not_data_prompt);
        }
    }

    public void onGetPostListResult(BaseTotalData<ProductBean> data) {
        showDataView();
        recyclerScrollListener.setDataCount(data.getTotal());
        List<ProductBean> list = data.getData();
        // Both branches give the current size, so new rows go after the last existing one: with 10
        // rows and 10 added, notifyItemRangeInserted(10, 10) is called.
        final int positionStart = orderListData.isEmpty() ? 0 : orderListData.size();
        int addSize = handleNetData(orderListData, list);
        // When shouldRefresh is set, the whole list is redrawn; otherwise only the added range is
        // announced, and nothing is announced when no rows were added.
        if (shouldRefresh) {
            adapter.notifyDataSetChanged();
        } else {
            if (addSize != 0)
                adapter.notifyItemRangeInserted(positionStart, addSize);
        }

    }


    public void getData() {
        // The same pageDao object serves every request, so the current page and tab filter are
        // copied into it each time before it is serialized.
        recyclerScrollListener.setLoading(true);
        pageDao.setPageIndex(page);
        pageDao.setViewType(viewType);
        BaseSubscriber<BaseData<BaseTotalData<ProductBean>>> subscriber = new BaseSubscriber<BaseData<BaseTotalData<ProductBean>>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
                swipe.setRefreshing(false);
                recyclerScrollListener.setLoading(false);
            }

            @Override
            public void onFinish(BaseData<BaseTotalData<ProductBean>> data) {
                // A refresh empties the list before the response is checked. After a failed
                // refresh the list is therefore empty, and onNetworkFail shows the full-screen
                // prompt instead of a toast.
                if (refresh) {
                    orderListData.clear();
                    adapter.notifyDataSetChanged();
                }
                if (data.isSuccess()) {
                    // A page counts as empty when the wrapper, its inner list or the list's
                    // contents are missing. onDataEmpty then shows the no-data prompt only if
                    // nothing was listed before.
                    if (data.getData() == null || data.getData().getData() == null || data.getData().getData().isEmpty()) {
                        onDataEmpty();
                    } else {
                        onGetPostListResult(data.getData());
                    }
                } else {
                    onNetworkFail(data.getCode());
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                onNetWorkOffline();
            }
        };
        // Type 0 calls the product list endpoint and any other type the service list, both with
        // the same JSON paging body.
        if(type==0)
            RetrofitRequest.Circle.getMyProductList(bindToLifecycle(), Cache.getToken(getContext()), gson.toJson(pageDao), subscriber);
        else
            RetrofitRequest.Circle.getMyServiceList(bindToLifecycle(), Cache.getToken(getContext()), gson.toJson(pageDao), subscriber);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results apply to the row opened last. RESULT_OK removes that row, and the later rows are
        // rebound.
        if(requestCode==REQUEST_POST_DETAILS && operatorPosition!=-1){
            if(resultCode==Activity.RESULT_OK){
                orderListData.remove(operatorPosition);
                adapter.notifyItemRemoved(operatorPosition);
                adapter.notifyItemRangeChanged(operatorPosition, orderListData.size() - operatorPosition);
                onDataEmpty();
            }
            // 详情页返回的状态变更结果
            else if(resultCode==CircleDetailsActivity.RESULT_EDIT && data!=null){
                ProductBean bean = orderListData.get(operatorPosition);
                // A missing currentStatus extra counts as 1. On the all tab the row is updated in
                // place. On a filtered tab it is removed only if the state changed: on the on-sale
                // tab, a row in state 1 that comes back as 0 disappears, while one that comes back
                // as 1 stays.
                int status = data.getIntExtra("currentStatus", 1);
                if(viewType==0)
                {
                    bean.setCurrentState(status);
                    orderListData.set(operatorPosition,bean);
                    adapter.notifyItemChanged(operatorPosition);
                }
                else if(status!=bean.getCurrentState()){
                    orderListData.remove(operatorPosition);
                    adapter.notifyItemRemoved(operatorPosition);
                    adapter.notifyItemRangeChanged(operatorPosition, orderListData.size() - operatorPosition);
                    onDataEmpty();
                }
            }
        }
    }
}
