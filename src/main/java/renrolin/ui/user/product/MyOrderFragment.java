/*
 * Shows a user's orders in a paged, pull-to-refresh list filtered by status tabs, and runs each
 * row's actions: paying, cancelling, deleting, sending reminders, entering delivery, confirming
 * receipt, and opening details, logistics or repurchase screens. initViews builds the tabs and
 * adapter callbacks, then refreshData resets paging and getData posts pageDao as JSON;
 * onGetOrderListResult appends rows, and loadMoreData fetches the next page when the scroll
 * listener asks. After an action succeeds, the row at the remembered position is updated in place
 * on the first tab (viewType 0) or removed on a filtered tab, since it no longer matches that
 * filter. Positions for payment, delivery and detail screens are kept in fields because their
 * results arrive later, through a sticky EventBus payment event or onActivityResult.
 */
package renrolin.ui.user.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.BaseTotalData;
import renrolin.net.bean.GroupBean;
import renrolin.net.bean.PrepayOrderBean;
import renrolin.net.bean.ProductOrderBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.IdDao;
import renrolin.net.dao.OrderDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseFragment;
import renrolin.ui.sale.LogisticsInfoActivity;
import renrolin.ui.sale.OrderDetailsActivity;
import renrolin.ui.sale.commodity.PurchaseCommodityActivity;
import renrolin.ui.sale.service.PurchaseServiceActivity;
import renrolin.ui.subject.details.SubjectDetailsActivity;
import renrolin.ui.widget.tab.NoPagerSmartTabLayout;
import renrolin.utils.RecyclerScrollListener;
import renrolin.utils.WechatPayUtils;

/**
 * Implements OnRefreshListener so a swipe gesture restarts from page one without the progress
 * dialog that refreshData opens.
 */
public class MyOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.container_rl)
    RelativeLayout container_rl;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    MyOrderAdapter adapter;
    /**
     * Backing list shared with the adapter; every insertion or removal here is followed by the
     * matching adapter notify call on the same index.
     */
    List<ProductOrderBean> orderListData = new ArrayList<>();
    /**
     * Request body for the list call, created once in initViews and given the page index and
     * viewType before each fetch.
     */
    OrderDao pageDao;
    Gson gson = new Gson();
    /**
     * Read from arguments; 0 turns on the payment event subscription in onResume and onPause, and
     * 1 selects the close-trade wording in the cancel dialog.
     */
    int userType;
    /**
     * Calls loadMoreData when scrolling asks for more; getData toggles its loading flag around
     * each request, and onGetOrderListResult hands it the server total.
     */
    RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener() {
        @Override
        public void onLoadMore() {
            loadMoreData();
        }
    };
    @BindView(R.id.tabs)
    NoPagerSmartTabLayout tabs;
    List<GroupBean> groupData = new ArrayList<>();
    UserBean currentUser;
    /**
     * Flag of the selected tab, sent to the server as the status filter; 0 is the first tab, which
     * lists every order, and it decides whether a changed row is updated or removed.
     */
    int viewType = 0;
    /**
     * Row indices remembered between starting an action and receiving its result; -1 means none
     * has been started, and the payment and delivery handlers do nothing while theirs is -1.
     */
    int payPosition = -1;
    int deliverPosition = -1;
    int operationPosition = -1;
    /**
     * Request codes that tell onActivityResult whether the result came from the logistics entry
     * screen or the order details screen.
     */
    final int REQUEST_SET_EXPRESS = 17;
    final int REQUEST_CHECK_ORDER = 34;
    /**
     * Order kind from arguments; 4 selects the product tabs, dialog wording and commodity purchase
     * screen, and any other value selects the service ones.
     */
    int type;

    @Override
    protected View getDataView() {
        return recycler;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return container_rl;
    }

    /**
     * Stores both values in the arguments so they survive fragment recreation; initViews reads
     * them with defaults 1 and 4, and onResume reads userType again.
     */
    public static MyOrderFragment newInstance(int userType, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("userType", userType);
        bundle.putInt("type", type);
        MyOrderFragment fragment = new MyOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private int selectPosition = 0;

    /**
     * Picks the tab highlighted at start; it only takes effect if called before initViews passes
     * it to setTextData.
     */
    public void setPosition(int position) {
        selectPosition = position;
    }

    @Override
    public void initViews() {
        super.initViews();

        userType = getArguments().getInt("userType", 1);
        type = getArguments().getInt("type", 4);

        // Built after type and userType are read because both go into the request.
        pageDao = new OrderDao(10, type, userType);
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);

        // type 4: product orders, otherwise service orders
        if (type == 4) {
            // Product tabs carry flags 0 to 4, one per tab; the flag, not the tab index, becomes
            // viewType.
            groupData.add(new GroupBean(0, "全部"));
            groupData.add(new GroupBean(1, "未付款"));
            groupData.add(new GroupBean(2, "已付款"));
            groupData.add(new GroupBean(3, "已发货"));
            groupData.add(new GroupBean(4, "已完成"));
            tabs.setDistributeEvenly(false);
        } else {
            // Service tabs skip flag 3, so the fourth tab (index 3) sends viewType 4; this is why
            // the click handler reads getFlag instead of using the index.
            groupData.add(new GroupBean(0, "全部"));
            groupData.add(new GroupBean(1, "待支付"));
            groupData.add(new GroupBean(2, "待服务"));
            groupData.add(new GroupBean(4, "已服务"));

            tabs.setDistributeEvenly(true);
        }

        tabs.setTextData(groupData, selectPosition);
        // Any tab click restarts from page one with the new filter, and the list is cleared when
        // the response arrives.
        tabs.setOnTabClickListener((index, tab) -> {
            viewType = groupData.get(index).getFlag();
            refreshData();
        });

        currentUser = Cache.getUserInfo(getContext());
        adapter = new MyOrderAdapter(orderListData, userType, type);
        // Remembers the row so onActivityResult can apply whatever the details screen reports
        // under REQUEST_CHECK_ORDER.
        adapter.setOnItemClickListener((bean, position) -> {
            operationPosition = position;
            Intent intent = new Intent(getContext(), OrderDetailsActivity.class);
            intent.putExtra("user_type", userType);
            intent.putExtra("order", bean);
            intent.putExtra("type", type);
            sceneTransitionForResult(intent, REQUEST_CHECK_ORDER);
        });
        adapter.setOnPhotoClickListener((bean, position) -> {
            // Only orders with an attached product or service open its post; for any other order
            // the tap does nothing.
            if (bean.getProductService() != null) {
                Intent intent = new Intent(getContext(), SubjectDetailsActivity.class);
                intent.putExtra("post_id", bean.getProductService().getId());
                intent.putExtra("circle_id", bean.getProductService().getCommunityId());
                intent.putExtra("position", position);
                sceneTransition(intent);
            }
        });
        // Reminders change no local state; the server's message is shown whether or not the call
        // succeeded.
        adapter.setOnRemindDeliverListener((bean, position) -> {
            showProgressDialog();
            RetrofitRequest.Circle.remindSeller(bindToLifecycle(), Cache.getToken(getContext()), gson.toJson(new IdDao(bean.getId())), new BaseSubscriber<BaseData<String>>() {
                @Override
                public void onStopProgress() {
                    dismissProgressDialog();
                }

                @Override
                public void onFinish(BaseData<String> baseData) {
                    showToast(baseData.getMsg());
                }

                @Override
                public void onNetworkError(Throwable throwable) {
                    showToast(R.string.network_offline_prompt);
                }
            });

        });
        adapter.setOnRemindPayListener((bean, position) -> {
            showProgressDialog();
            RetrofitRequest.Circle.remindPay(bindToLifecycle(), Cache.getToken(getContext()), gson.toJson(new IdDao(bean.getId())), new BaseSubscriber<BaseData<String>>() {
                @Override
                public void onStopProgress() {
                    dismissProgressDialog();
                }

                @Override
                public void onFinish(BaseData<String> baseData) {
                    showToast(baseData.getMsg());
                }

                @Override
                public void onNetworkError(Throwable throwable) {
                    showToast(R.string.network_offline_prompt);
                }
            });

        });

        adapter.setOnCancelOrderListener((bean, position) -> {
            // Cancellation runs only after the user confirms; on success the row gets status 4 on
            // the first tab or is dropped from a filtered tab.
            new AlertDialog.Builder(getContext())
                    .setTitle(userType == 1 ? "是否关闭交易？" : "是否取消交易？")
                    .setNegativeButton("否", (dialog, which) -> {
                        dialog.dismiss();
                    }).setPositiveButton("是", (dialog, which) -> {
                dialog.dismiss();
                showProgressDialog();
                RetrofitRequest.Circle.cancelOrder(bindToLifecycle(), Cache.getToken(getContext()), bean.getId(), new BaseSubscriber<BaseData<String>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<String> baseData) {
                        if (baseData.isSuccess()) {
                            if (viewType == 0) {
                                ProductOrderBean orderBean = orderListData.get(position);
                                orderBean.setStatus(4);
                                orderBean.setStatusName("交易关闭");
                                adapter.notifyItemChanged(position);
                            } else {
                                // Example: removing index 2 from five rows leaves four, so
                                // notifyItemRangeChanged(2, 2) rebinds the two rows that shifted
                                // up into indices 2 and 3.
                                orderListData.remove(position);
                                adapter.notifyItemRemoved(position);
                                adapter.notifyItemRangeChanged(position, orderListData.size() - position);
                            }

                        } else {
                            showToast(baseData.getMsg());
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable throwable) {
                        showToast(R.string.network_offline_prompt);
                    }
                });
            }).create().show();

        });

        // The shipping entry screen reports back through onActivityResult with
        // REQUEST_SET_EXPRESS, where deliverPosition picks the row.
        adapter.setOnConfirmDeliverListener((bean, position) -> {
            deliverPosition = position;
            Intent intent = new Intent(getContext(), LogisticsInfoActivity.class);
            intent.putExtra("order_id", bean.getId());
            sceneTransitionForResult(intent, REQUEST_SET_EXPRESS);
        });

        // Asks the server for prepay data for this order and hands it to the payment helper; the
        // outcome arrives later as a PayResp event in onWechatPayEvent.
        adapter.setOnPayOrderListener((bean, position) -> {
            showProgressDialog();
            RetrofitRequest.Circle.payOrderByOrderId(bindToLifecycle(), Cache.getToken(getContext()), gson.toJson(new IdDao(bean.getId())), new BaseSubscriber<BaseData<PrepayOrderBean>>() {
                @Override
                public void onStopProgress() {
                    dismissProgressDialog();
                }

                @Override
                public void onFinish(BaseData<PrepayOrderBean> baseData) {
                    if (baseData.isSuccess()) {
                        if (baseData.getData() != null) {
                            // Set only once prepay data exists, so a failed request leaves any
                            // earlier payPosition in place.
                            payPosition = position;
                            new WechatPayUtils(getContext()).pay(baseData.getData());
                        }
                    } else {
                        showToast(baseData.getMsg());
                    }
                }

                @Override
                public void onNetworkError(Throwable throwable) {
                    showToast(R.string.network_offline_prompt);
                }
            });
        });

        // Opens a read-only view; the list is not updated afterwards.
        adapter.setOnLogisticsClickListener((bean, position) -> {
            Intent intent = new Intent(getContext(), LogisticsDetailsActivity.class);
            intent.putExtra("order", bean);
            sceneTransition(intent);
        });

        adapter.setOnDeleteClickListener((bean, position) -> {
            new AlertDialog.Builder(getContext())
                    .setTitle("是否删除订单？")
                    .setNegativeButton("否", (dialog, which) -> {
                        dialog.dismiss();
                    }).setPositiveButton("是", (dialog, which) -> {
                dialog.dismiss();
                showProgressDialog();
                RetrofitRequest.Circle.deleteOrder(bindToLifecycle(), Cache.getToken(getContext()), bean.getId(), new BaseSubscriber<BaseData<String>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<String> baseData) {
                        if (baseData.isSuccess()) {
                            // Deletion removes the row on every tab, unlike cancel or confirm,
                            // which keep the row and change its status on the first tab.
                            orderListData.remove(position);
                            adapter.notifyItemRemoved(position);
                            adapter.notifyItemRangeChanged(position, orderListData.size() - position);
                        } else {
                            showToast(baseData.getMsg());
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable throwable) {
                        showToast(R.string.network_offline_prompt);
                    }
                });
            }).create().show();

        });

        // Opens the purchase screen that matches the order kind, passing the old order with the
        // boolean extra set to true.
        adapter.setOnBugAgainClickListener((bean, position) -> {
            if (type == 4) {
                Intent intent = new Intent(getContext(), PurchaseCommodityActivity.class);
                intent.putExtra("order", bean);
                intent.putExtra("boolean_extra", true);
                sceneTransition(intent);
            } else {
                Intent intent = new Intent(getContext(), PurchaseServiceActivity.class);
                intent.putExtra("order", bean);
                intent.putExtra("boolean_extra", true);
                sceneTransition(intent);
            }
        });

        // Confirming completion gives the row status 3 on the first tab, with a status name chosen
        // by order kind, or removes it from a filtered tab.
        adapter.setOnConfirmReceivedClickListener((bean, position) -> {
            new AlertDialog.Builder(getContext())
                    .setTitle(type == 4 ? "您确定已收到货物？" : "您确定已完成服务？")
                    .setNegativeButton("否", (dialog, which) -> {
                        dialog.dismiss();
                    }).setPositiveButton("是", (dialog, which) -> {
                dialog.dismiss();
                showProgressDialog();
                RetrofitRequest.Circle.confirmOrderComplete(bindToLifecycle(), Cache.getToken(getContext()), bean.getId(), new BaseSubscriber<BaseData<String>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<String> baseData) {
                        if (baseData.isSuccess()) {
                            if (viewType == 0) {
                                ProductOrderBean orderBean = orderListData.get(position);
                                orderBean.setStatus(3);
                                orderBean.setStatusName(type == 4 ? "交易成功" : "完成服务");
                                adapter.notifyItemChanged(position);
                            } else {
                                orderListData.remove(position);
                                adapter.notifyItemRemoved(position);
                                adapter.notifyItemRangeChanged(position, orderListData.size() - position);
                            }

                        } else {
                            showToast(baseData.getMsg());
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable throwable) {
                        showToast(R.string.network_offline_prompt);
                    }
                });
            }).create().show();
        });

        recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recycler.setItemAnimator(new DefaultItemAnimator());
        // The cast relies on the DefaultItemAnimator set on the line before, which is a
        // SimpleItemAnimator.
        SimpleItemAnimator animator = (SimpleItemAnimator) recycler.getItemAnimator();
        animator.setSupportsChangeAnimations(false); // 去除item变更动画
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(recyclerScrollListener);

        // First load happens here, after the adapter and scroll listener are attached.
        refreshData();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A shipment entered on the logistics screen gives the row status 2 on the first tab or
        // removes it from a filtered tab; a cancelled result changes nothing.
        if (requestCode == REQUEST_SET_EXPRESS && resultCode == Activity.RESULT_OK) {
            if (deliverPosition != -1) {
                if (viewType == 0) {
                    ProductOrderBean orderBean = orderListData.get(deliverPosition);
                    orderBean.setStatus(2);
                    orderBean.setStatusName("等待买家收货");
                    adapter.notifyItemChanged(deliverPosition);
                } else {
                    orderListData.remove(deliverPosition);
                    adapter.notifyItemRemoved(deliverPosition);
                    adapter.notifyItemRangeChanged(deliverPosition, orderListData.size() - deliverPosition);
                }
            }
        } else if (requestCode == REQUEST_CHECK_ORDER) {
            // RESULT_DELETE: the order was removed on the details screen
            if (resultCode == OrderDetailsActivity.RESULT_DELETE) {
                // operationPosition was set by the item click that opened the details screen for
                // this request code.
                orderListData.remove(operationPosition);
                adapter.notifyItemRemoved(operationPosition);
                adapter.notifyItemRangeChanged(operationPosition, orderListData.size() - operationPosition);
            } else {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The details screen returns the order as it now stands; it is applied
                        // only when its status differs from the listed row's, so an unchanged
                        // order causes no rebind.
                        ProductOrderBean orderBean = (ProductOrderBean) data.getSerializableExtra("order");
                        if (orderBean != null) {
                            if (operationPosition == -1) {
                                return;
                            }
                            ProductOrderBean bean = orderListData.get(operationPosition);
                            if (orderBean.getStatus() != bean.getStatus()) {
                                if (viewType == 0) {
                                    // On the first tab the returned object replaces the row
                                    // entirely rather than only copying its status.
                                    orderListData.set(operationPosition, orderBean);
                                    adapter.notifyItemChanged(operationPosition);
                                } else {
                                    orderListData.remove(operationPosition);
                                    adapter.notifyItemRemoved(operationPosition);
                                    adapter.notifyItemRangeChanged(operationPosition, orderListData.size() - operationPosition);
                                }
                            }

                        }
                    }

                }
            }

        }
    }

    /**
     * With sticky delivery, a PayResp posted while this fragment was paused is delivered as soon
     * as onResume registers it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWechatPayEvent(PayResp resp) {
        String errStr = null;
        // Any other error code leaves errStr null, so no toast is shown.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                errStr = "支付成功！";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                errStr = "支付取消！";
                break;
            case BaseResp.ErrCode.ERR_COMM:
                errStr = "支付失败！";
                break;
        }
        if (!TextUtils.isEmpty(errStr)) {
            showToast(errStr);
        }
        // Removing the sticky event stops it from being delivered again at the next registration,
        // for example after returning from another screen.
        EventBus.getDefault().removeStickyEvent(resp);
        // Only success updates the row: status 1 with a name chosen by order kind on the first
        // tab, or removal on a filtered tab.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (payPosition != -1) {
                if (viewType == 0) {
                    ProductOrderBean orderBean = orderListData.get(payPosition);
                    orderBean.setStatus(1);
                    orderBean.setStatusName(type == 4 ? "等待卖家发货" : "等待卖家服务");
                    adapter.notifyItemChanged(payPosition);
                } else {
                    orderListData.remove(payPosition);
                    adapter.notifyItemRemoved(payPosition);
                    adapter.notifyItemRangeChanged(payPosition, orderListData.size() - payPosition);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // userType is read again because registration depends on it; only userType 0 subscribes to
        // payment events, and onPause uses the same test so each register is paired with an
        // unregister.
        userType = getArguments().getInt("userType", 1);
        if (userType == 0) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (userType == 0) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void getData() {
        // Marks loading so the scroll listener does not request another page while this one is
        // pending; onStopProgress clears it.
        recyclerScrollListener.setLoading(true);
        // page is base-class state, set to 1 by resetRefresh; for load-more it is whatever
        // super.loadMoreData leaves before getData runs.
        pageDao.setPageIndex(page);
        pageDao.setViewType(viewType);
        RetrofitRequest.Circle.getMyOrderList(bindToLifecycle(), Cache.getToken(getContext()), gson.toJson(pageDao), new BaseSubscriber<BaseData<BaseTotalData<ProductOrderBean>>>() {
            @Override
            public void onStopProgress() {
                // Runs on every outcome and ends the dialog, the swipe spinner and the loading
                // flag together.
                dismissProgressDialog();
                swipe.setRefreshing(false);
                recyclerScrollListener.setLoading(false);
            }

            @Override
            public void onFinish(BaseData<BaseTotalData<ProductOrderBean>> listBaseData) {
                // A refresh clears the list before the success check, so a failed refresh ends
                // with an empty list and the full-screen prompt from onNetworkFail.
                if (refresh) {
                    orderListData.clear();
                    adapter.notifyDataSetChanged();
                }
                if (listBaseData.isSuccess()) {
                    // A missing wrapper, a missing list and an empty list all count as no data.
                    if (listBaseData.getData() == null || listBaseData.getData().getData() == null || listBaseData.getData().getData().isEmpty()) {
                        onDataEmpty();
                    } else {
                        onGetOrderListResult(listBaseData.getData());
                    }

                } else {
                    onNetworkFail(listBaseData.getCode());
                }
            }

            @Override
            public void onNetworkError(Throwable throwable) {
                onNetWorkOffline();
            }
        });
    }

    public void onGetOrderListResult(BaseTotalData<ProductOrderBean> listBaseData) {
        showDataView();
        // The server total lets the scroll listener judge whether more pages remain.
        recyclerScrollListener.setDataCount(listBaseData.getTotal());
        List<ProductOrderBean> list = listBaseData.getData();
        // New rows go after the existing ones; example: with 10 rows loaded and 10 more arriving,
        // start is 10 and the notify covers indices 10 to 19.
        int start = orderListData.isEmpty() ? 0 : orderListData.size();
        // handleNetData adds the page to orderListData; its return value is used as the count of
        // inserted rows, and 0 skips the notify.
        int length = handleNetData(orderListData, list);
        // shouldRefresh is base-class state; when it is set the whole list is rebound instead of
        // announcing only the new range.
        if (shouldRefresh) {
            adapter.notifyDataSetChanged();
        } else {
            if (length != 0) adapter.notifyItemRangeInserted(start, length);
        }
    }


    @Override
    public void loadMoreData() {
        super.loadMoreData();
        getData();
    }

    public void onNetworkFail(Long code) {
        // An empty list gets the full-screen prompt; otherwise the rows already shown stay and a
        // toast reports the error.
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

    public void onDataEmpty() {
        // An empty page during load-more leaves the existing rows as they are and shows nothing.
        if (orderListData.isEmpty()) {
            showNetworkPromptView(R.mipmap.default_news, R.string.not_data_prompt);
        }
    }

    /**
     * Reloads from page one with the progress dialog, as on first load.
     */
    @Override
    public void networkRetry() {
        refreshData();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_my_order;
    }

    /**
     * Paired with getData: page 1 together with refresh makes the response replace the list
     * instead of appending to it.
     */
    private void resetRefresh() {
        page = 1;
        refresh = true;
    }


    @Override
    public void onRefresh() {
        // The swipe shows its own spinner, so no progress dialog is opened here; onStopProgress
        // stops the spinner.
        resetRefresh();
        getData();
    }

    private void refreshData() {
        // Used for first load, tab changes and retry; getData's onStopProgress dismisses the
        // dialog.
        showProgressDialog();
        resetRefresh();
        getData();
    }
}
