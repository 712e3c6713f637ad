/*
 * Shows the user's circles as a reorderable list, filtered by a row of group tabs, and keeps both
 * in step with a presenter. initViews restores the last selected group from Cache, builds the
 * adapter over the shared myCircleData list and attaches drag support. initData then asks the
 * presenter for circles and groups, and its callbacks refill the lists or show empty and network
 * prompts. currentShowTypeId is the shared selection that every reload, tab click and prompt
 * reads. EventBus registration spans onCreate to onDestroy so that newly created circles, posted
 * as sticky events, are inserted at the top.
 */
package renrolin.ui.main.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.braratia.shesis.App;
import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import renrolin.Constants.Constants;
import renrolin.config.Cache;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.GroupBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.CirclePositionDao;
import renrolin.ui.base.BaseFragment;
import renrolin.ui.bind.RebindPhonePasswordActivity;
import renrolin.ui.circle.build.BuildCircleTypeActivity;
import renrolin.ui.circle.build.ShesisCreateCircleActivity;
import renrolin.ui.circle.details.CircleDetailsActivity;
import renrolin.ui.circle.group.GroupManageActivity;
import renrolin.ui.circle.group.GroupMemberActivity;
import renrolin.ui.search.MultipleSearchActivity;
import renrolin.ui.widget.tab.NoPagerSmartTabLayout;
import renrolin.utils.PopupWindowUtils;
import renrolin.zxing.QrCodeActivity;

/**
 * Acts as the presenter's view and also listens for pull-to-refresh and app bar offset changes.
 */
public class MyCircleFragment extends BaseFragment implements MyCircleContract.View,
        SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener {

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.container_rl)
    RelativeLayout container_rl;
    @BindView(R.id.tabs)
    NoPagerSmartTabLayout tabs;
    @BindView(R.id.add_iv)
    ImageView add_iv;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbar_layout;
    private MyCirclePresenter presenter;
    MyCircleAdapter adapter;
    /**
     * Tab list whose indices match tab positions. onGetMyGroupData rebuilds it with the built-in
     * ids "0", "2" and "3" first.
     */
    List<GroupBean> myGroupData = new ArrayList<>();

    /**
     * The same list instance is handed to the adapter, so it is only changed in place (clear,
     * addAll, add, remove, set), followed by a notify call, and its reference is never replaced.
     */
    List<CircleBean> myCircleData = new ArrayList<>();
    ItemTouchHelper itemTouchHelper;

    PopupWindowUtils popupWindowUtils;

    public static MyCircleFragment newInstance() {
        return new MyCircleFragment();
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
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_my_circle;
    }

    @Override
    public void initViews() {
        super.initViews();

        // Restored before the presenter and adapter are set up, because both are handed this id.
        currentShowTypeId = Cache.getSelectedGroupId(getContext());

        presenter = new MyCirclePresenter(this, bindToLifecycle());

        appbar_layout.addOnOffsetChangedListener(this);
        // Created eagerly here; showPopupWindow still recreates it if it is null.
        popupWindowUtils = new PopupWindowUtils(getPopupWindowContentView(), add_iv, getContext());

        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);

        (adapter = new MyCircleAdapter(myCircleData).setOnItemClickListener(this::onCircleClick).setOnItemSwapListener(this::onItemSwap)
                .setOnPriceClickListener(this::onPriceClick).setOnAddCircleClickListener(this::onAddCircle).setOnManageCircleListener(this::manageCircle)).setGroupId(currentShowTypeId);

        // The adapter, built just above through chained setters, routes item clicks, drag handles,
        // price taps, add and manage actions back to this fragment, and is given the current group
        // id.
        recycler.setAdapter(adapter);

        // The selection listener below vibrates and locks refresh while a drag starts, and saves
        // the new order when it ends.
        ItemTouchHelper.Callback callback = new ItemDragHelperCallback(adapter, true);

        ((ItemDragHelperCallback) callback).setOnSelectedChangedListener(this::onSelectedChangedListener);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recycler);

        // A sticky circle can arrive at registration in onCreate, before the views exist.
        // onAddCircle then returns early and leaves the event in place, so it is picked up here
        // once recycler is bound.
        CircleBean pendingCircle = EventBus.getDefault().getStickyEvent(CircleBean.class);
        if (pendingCircle != null) {
            onAddCircle(pendingCircle);
        }
    }

    /**
     * Also handles build_circle_tv and scan_tv, which are not bound by annotation and are wired up
     * in getPopupWindowContentView.
     */
    @OnClick({R.id.manage_iv, R.id.add_fl, R.id.search_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.manage_iv:
                Intent intent = new Intent(getContext(), GroupManageActivity.class);
                intent.putExtra("group_id", currentShowTypeId);
                sceneTransitionForResult(intent, REQUEST_GROUP_MANAGE);
                break;
            case R.id.add_fl:
                showPopupWindow();
                break;
            case R.id.search_ll: {
                Intent intent1 = new Intent(getContext(), MultipleSearchActivity.class);
                sceneTransition(intent1);
            }
            break;
            // Building a circle requires a user with a phone number; otherwise the user is sent to
            // the rebind screen and the popup stays open.
            case R.id.build_circle_tv: {
                UserBean userBean = Cache.getUserInfo(getContext());
                if (userBean != null && !TextUtils.isEmpty(userBean.getPhone())) {
                    dismissPopupWindow();
                    startActivity(new Intent(getContext(), BuildCircleTypeActivity.class));
                    getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.hold);
                } else {
                    sceneTransition(new Intent(getContext(), RebindPhonePasswordActivity.class));
                }
                break;
            }
            case R.id.scan_tv:
                dismissPopupWindow();
                startActivity(new Intent(getContext(), QrCodeActivity.class));
                break;
        }
    }

    private void dismissPopupWindow() {
        if (popupWindowUtils != null) {
            popupWindowUtils.dismissPopupWindow();
        }
    }

    public void showPopupWindow() {
        if (popupWindowUtils == null) {
            popupWindowUtils = new PopupWindowUtils(getPopupWindowContentView(), add_iv, getContext());
        }
        popupWindowUtils.showPopupWindow();
    }

    private View getPopupWindowContentView() {
        // Inflated with no parent because the view is handed to the popup helper, not to a view
        // group.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_popup_window, null, false);
        contentView.findViewById(R.id.build_circle_tv).setOnClickListener(this::onClick);
        contentView.findViewById(R.id.scan_tv).setOnClickListener(this::onClick);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. The sticky event is removed only after it has been inserted, so a
     * later registration does not deliver it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAddCircle(CircleBean circleBean) {
        if (recycler == null) return;
        showDataView();

        notifyAddCircle(circleBean);
        EventBus.getDefault().removeStickyEvent(circleBean);
    }

    /**
     * Opens the member screen for the group whose id matches currentShowTypeId. Nothing happens
     * when myGroupData has no such entry, for example before groups have loaded.
     */
    private void manageCircle() {
        for (GroupBean groupBean : myGroupData) {
            if (groupBean.getId().equals(this.currentShowTypeId)) {
                Intent intent = new Intent(getContext(), GroupMemberActivity.class);
                intent.putExtra("group_id", groupBean);
                sceneTransitionForResult(intent, REQUEST_EDIT_MEMBER);
                break;
            }
        }
    }

    /**
     * Any state other than a drag, such as idle after a drop, re-enables pull-to-refresh and sends
     * the whole current order, tagged with the group id, to the presenter as JSON.
     */
    private void onSelectedChangedListener(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            if (vibrator == null) {
                vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            }

            if (vibrator != null) {
                // The pattern has no delay and a 200 ms pulse, and -1 means it does not repeat.
                vibrator.vibrate(pattern, -1);
            }

            // Refresh is switched off during a drag, and a spinner already running is stopped
            // first, so dragging a row down does not start a pull-to-refresh.
            if (swipe != null && swipe.isEnabled()) {

                if (swipe.isRefreshing()) {
                    swipe.setRefreshing(false);
                }
                swipe.setEnabled(false);
            }

            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.backgroundGray));
        } else {

            swipe.setEnabled(true);

            // A copy of the list in its order after the drop.
            List<CircleBean> circleBeans = new ArrayList<>();
            circleBeans.addAll(myCircleData);
            CirclePositionDao circlePositionDao = new CirclePositionDao(currentShowTypeId, circleBeans);
            presenter.saveCirclePosition(Cache.getToken(getContext()), gson.toJson(circlePositionDao));
        }
    }

    /**
     * Request code for the details screen. deletePosition holds the index of the last circle
     * opened, and -1 means none has been opened.
     */
    final int CIRCLE_OPERATION = 819;
    int deletePosition = -1;

    /**
     * Drags start only when the adapter reports its drag handle, through this explicit startDrag
     * call.
     */
    private void onItemSwap(RecyclerView.ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }

    @Override
    public void initData() {
        super.initData();
        presenter.refreshData(Cache.getToken(getContext()), currentShowTypeId);
        // Tab position is used as an index into myGroupData, and the guard ignores taps beyond its
        // end.
        tabs.setOnTabClickListener((position, v) -> {
            if (myGroupData.size() > position) {
                setShowType(myGroupData.get(position).getId());
            }
        });

        // false and null mean no forced reload and no requested group, so onGetMyGroupData keeps
        // the current selection if that group still exists.
        presenter.getMyGroupData(Cache.getToken(getContext()), false, null);
    }

    boolean shouldReLoadData = false;

    /**
     * The reload is deferred to the next onResume, which resets the selection to group "0".
     */
    public void setShouldReLoadData() {
        shouldReLoadData = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning while the presenter is loading leaves both flags set, so a later resume still
        // reloads.
        if (presenter != null && presenter.isLoading()) return;
        if (shouldReLoadData || App.shouldRefreshMyCircle) {
            shouldReLoadData = false;
            App.shouldRefreshMyCircle = false;
            currentShowTypeId = "0";
            adapter.setGroupId("0");
            presenter.refreshData(Cache.getToken(getContext()), currentShowTypeId);
            presenter.getMyGroupData(Cache.getToken(getContext()), false, null);
        }
    }

    @Override
    public void onRefresh() {
        presenter.getData(Cache.getToken(getContext()), currentShowTypeId);
    }

    Gson gson = new Gson();

    /**
     * The position is kept for onActivityResult, which updates or removes that row.
     */
    public void onCircleClick(int position) {
        deletePosition = position;
        Intent intent = new Intent(getContext(), CircleDetailsActivity.class);
        intent.putExtra("circle_bean", myCircleData.get(position));
        sceneTransitionForResult(intent, CIRCLE_OPERATION);
    }


    public void onPriceClick(int position) {
        CircleBean circleBean = myCircleData.get(position);
        // Circles in category "1" show no price.
        if ("1".equals(circleBean.getCategory())) return;
        // For example, a fee of 10 produces "入圈：10元/" followed by the period name.
        showToast("入圈：" + circleBean.getPayFree() + "元/" + circleBean.getPayTypeTimeName());
    }

    public void onAddCircle() {

        UserBean userBean = Cache.getUserInfo(getContext());
        if (userBean != null && !TextUtils.isEmpty(userBean.getPhone())) {
            startActivity(new Intent(getContext(), ShesisCreateCircleActivity.class));
            getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.hold);
        } else {
            sceneTransition(new Intent(getContext(), RebindPhonePasswordActivity.class));
        }
    }

    @Override
    public void onNetworkFail(Long requestId, int errorCode) {
        // Stale rows are cleared so the prompt replaces them. Ids above 3 are not built-in tabs,
        // so the prompt offers choosing circles; otherwise it offers creating one. The id is
        // parsed as an integer, so group ids are expected to be numeric here.
        if (!myCircleData.isEmpty()) {
            myCircleData.clear();
            adapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(currentShowTypeId) && Integer.valueOf(currentShowTypeId) > 3) {
            showMyCircleNetworkPromptView(R.mipmap.default_network, R.string.network_error_prompt, "选择圈子", view -> manageCircle());
        } else {
            showMyCircleNetworkPromptView(R.mipmap.default_network, R.string.network_error_prompt, "创建圈子", view -> onAddCircle());
        }
    }

    @Override
    public void onNetWorkOffline(int errorCode) {
        // Same as onNetworkFail, but with the offline message.
        if (!myCircleData.isEmpty()) {
            myCircleData.clear();
            adapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(currentShowTypeId) && Integer.valueOf(currentShowTypeId) > 3) {
            showMyCircleNetworkPromptView(R.mipmap.default_network, R.string.network_offline_prompt, "选择圈子", view -> manageCircle());
        } else {
            showMyCircleNetworkPromptView(R.mipmap.default_network, R.string.network_offline_prompt, "创建圈子", view -> onAddCircle());
        }
    }

    @Override
    public void onDataEmpty(int errorCode) {
        // Same choice of prompt, but with the empty-list image and message. It is also called
        // directly after quitting the last circle.
        if (!myCircleData.isEmpty()) {
            myCircleData.clear();
            adapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(currentShowTypeId) && Integer.valueOf(currentShowTypeId) > 3) {
            showMyCircleNetworkPromptView(R.mipmap.default_community, R.string.no_my_circle_data, "选择圈子", view -> manageCircle());
        } else {
            showMyCircleNetworkPromptView(R.mipmap.default_community, R.string.no_my_circle_data, "创建圈子", view -> onAddCircle());
        }
    }

    @Override
    public void refreshData() {
        // The presenter calls this before a full reload, and here it only shows the progress
        // dialog.
        showProgressDialog();
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
        // Also stops the pull-to-refresh spinner, which onRefresh leaves running.
        if (swipe != null) {
            swipe.setRefreshing(false);
        }
    }

    @Override
    public void refreshMyCircleData(List<CircleBean> myCircleBeans) {
        showDataView();

        myCircleData.clear();
        myCircleData.addAll(myCircleBeans);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetMyGroupData(List<GroupBean> myGroupBeans, boolean shouldRefreshMyCircle, String currentShowTypeId) {
        // Example: if the requested id is "5" and the user groups are "4" and "5", it matches
        // index 4, the selection becomes "5" and a reload is forced. If there is no requested id
        // and the current id "7" is missing, the index stays 0, the selection falls back to "0"
        // and it reloads. If the current id "2" is found and no reload was asked for, nothing is
        // fetched.
        myGroupData.clear();
        // built-in groups come first, followed by the user's own groups
        myGroupData.add(new GroupBean("0", "全部"));
        myGroupData.add(new GroupBean("2", "我创建的"));
        myGroupData.add(new GroupBean("3", "我加入的"));
        myGroupData.addAll(myGroupBeans);
        int indexSelectedGroup = 0;
        // true once the requested or current group was found in the list
        boolean shouldReFresh = false;

        if (currentShowTypeId != null) {
            for (int i = 0; i < myGroupData.size(); i++) {
                if (myGroupData.get(i).getId().equals(currentShowTypeId)) {
                    shouldRefreshMyCircle = true;
                    indexSelectedGroup = i;
                    this.currentShowTypeId = currentShowTypeId;
                    shouldReFresh = true;
                    break;
                }
            }
        } else if (!TextUtils.isEmpty(this.currentShowTypeId)) {
            for (int i = 0; i < myGroupData.size(); i++) {
                if (myGroupData.get(i).getId().equals(this.currentShowTypeId)) {
                    indexSelectedGroup = i;
                    shouldReFresh = true;
                    break;
                }
            }
        }

        // Selecting and scrolling to the tab keeps the tabs in step with the selection.
        tabs.setTextData(myGroupData, indexSelectedGroup);
        tabs.scrollToPosition(indexSelectedGroup);
        if (indexSelectedGroup == 0) {
            if (!"0".equals(this.currentShowTypeId)) {
                this.currentShowTypeId = "0";
                adapter.setGroupId("0");
            }
        }

        // Reloads when the selection fell back to "0" or when a reload was asked for.
        if (!shouldReFresh || shouldRefreshMyCircle) {
            presenter.refreshData(Cache.getToken(getContext()), this.currentShowTypeId);
        }
    }

    @Override
    public void networkRetry() {
        presenter.refreshData(Cache.getToken(getContext()), currentShowTypeId);
    }

    public void notifyAddCircle(CircleBean circleBean) {
        // The first visible position is read before inserting, so the list scrolls to the new top
        // row only when the user was already at the top.
        int first = ((LinearLayoutManager) recycler.getLayoutManager()).findFirstVisibleItemPosition();
        myCircleData.add(0, circleBean);
        adapter.notifyItemInserted(0);
        // The rows after the new one shift down by one, so all of them are rebound.
        adapter.notifyItemRangeChanged(0, myCircleData.size());
        if (first == 0) {
            recycler.smoothScrollToPosition(0);
        }
    }

    /**
     * The id "0" is the "全部" tab, "2" and "3" are the built-in created and joined tabs, and other
     * values are the user's own groups.
     */
    private String currentShowTypeId = "0";

    /**
     * Does nothing when the id is unchanged. Otherwise it stores the id in Cache, so initViews
     * restores it next time, and reloads.
     */
    public void setShowType(String id) {
        if (currentShowTypeId != null && currentShowTypeId.equals(id)) {
            return;
        }

        currentShowTypeId = id;
        adapter.setGroupId(currentShowTypeId);

        Cache.setSelectedGroupId(getContext(), currentShowTypeId);

        presenter.refreshData(Cache.getToken(getContext()), currentShowTypeId);
    }

    /**
     * Request code for the group management screen, whose result may request a group and a reload.
     */
    private final int REQUEST_GROUP_MANAGE = 2457;

    /**
     * Request code for the group member screen, opened from manageCircle.
     */
    private final int REQUEST_EDIT_MEMBER = 67;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CIRCLE_OPERATION) {
            // RESULT_QUIT_CIRCLE removes the opened circle from the list. When that empties the
            // list, the empty prompt is shown.
            if (resultCode == Constants.RESULT_QUIT_CIRCLE) {

                if (deletePosition > -1) {
                    // When one row is left, removing it empties the list, so the whole adapter is
                    // refreshed and the empty prompt appears instead of a single-row removal.
                    CircleBean circleBean = myCircleData.remove(deletePosition);
                    String circleId = circleBean.getId();
                    if (myCircleData.isEmpty()) {
                        adapter.notifyDataSetChanged();
                        onDataEmpty(0);
                    } else {
                        adapter.notifyItemRemoved(deletePosition);
                        // Rebinds the rows that moved up. For example, with 5 rows and index 1
                        // removed, 4 remain and 3 rows from index 1 are rebound.
                        adapter.notifyItemRangeChanged(deletePosition, myCircleData.size() - deletePosition);
                    }
                }
            } else {
                // For any other result, the row is replaced by the bean the details screen
                // returned, if any, and its new count is cleared either way.
                if (deletePosition > -1) {
                    if (data != null) {
                        CircleBean circleBean = (CircleBean) data.getSerializableExtra("circle_bean");
                        if (circleBean == null) circleBean = myCircleData.get(deletePosition);
                        circleBean.setNewCount(null);
                        myCircleData.set(deletePosition, circleBean);
                    } else {
                        myCircleData.get(deletePosition).setNewCount(null);
                    }
                    adapter.notifyItemChanged(deletePosition);
                }
            }
        } else if (requestCode == REQUEST_GROUP_MANAGE && resultCode == Activity.RESULT_OK) {
            // The returned "boolean_extra" and "group_id" extras reach onGetMyGroupData as the
            // reload flag and the requested group. With no data they become false and null.
            presenter.getMyGroupData(Cache.getToken(getContext()), data != null ? data.getBooleanExtra("boolean_extra", false) : false, data == null ? null : data.getStringExtra("group_id"));
        } else if (requestCode == REQUEST_EDIT_MEMBER && resultCode == Activity.RESULT_OK) {
            // Member changes can alter the circles shown, so the current group is reloaded.
            presenter.refreshData(Cache.getToken(getContext()), currentShowTypeId);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh is allowed only while the app bar is fully expanded at offset 0, so a
        // pull while the header is collapsed scrolls it instead of refreshing.
        boolean canScroll = verticalOffset == 0;
        if (swipe != null && swipe.isEnabled() != canScroll) {
            // A running spinner is stopped before refresh is disabled, so it is not left spinning.
            if (swipe.isEnabled() && swipe.isRefreshing()) {
                swipe.setRefreshing(false);
            }
            swipe.setEnabled(canScroll);
        }
    }

    /**
     * Fetched lazily on the first drag.
     */
    private Vibrator vibrator;
    long[] pattern = {0, 200};
}
