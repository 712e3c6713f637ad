/*
 * Lists the users invited by the current user, with pull-to-refresh and a nickname search. getData
 * fetches the list and fills two lists: memberDataCache keeps the full server result and
 * memberData holds the rows the adapter shows. searchData filters the cache into memberData. It
 * runs after each fetch and 500 ms after the search text stops changing. Tapping a row opens that
 * user's main page through jump2UserMain.
 */
package renrolin.ui.circle.invitation;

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
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.braratia.shesis.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import renrolin.config.Cache;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.ListBaseData;
import renrolin.net.bean.InvitedUserBean;
import renrolin.net.bean.UserBean;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.user.UserMainActivity;
import renrolin.ui.widget.CopyNoStyleEditText;

public class InvitedListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.container_rl)
    RelativeLayout container_rl;

    @BindView(R.id.search_et)
    CopyNoStyleEditText search_et;

    String circleId;

    private InvitedListAdapter invitedListAdapter;

    /**
     * The same list instance the adapter reads; it is only cleared and refilled, never replaced,
     * so notifyDataSetChanged shows the new contents.
     */
    List<InvitedUserBean> memberData =new ArrayList<>();
    /**
     * Full copy of the last non-empty server result; searches filter from here, so shortening the
     * query brings rows back.
     */
    List<InvitedUserBean> memberDataCache =new ArrayList<>();

    Gson gson;

    @Override
    public void initViews() {
        super.initViews();
        gson=new Gson();

        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);

        recycler.setLayoutManager(new LinearLayoutManager(this));

        // A row tap hands that row's user, which may be null, to jump2UserMain.
        invitedListAdapter = new InvitedListAdapter(memberData).setOnAvatarClickListener(this::jump2UserMain);

        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        recycler.setAdapter(invitedListAdapter);

        // Only the first load and networkRetry show the dialog; pull-to-refresh relies on the
        // swipe spinner.
        showProgressDialog();
        getData();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    private void getData() {
        RetrofitRequest.User.getInvitedList(
                bindToLifecycle(),
                Cache.getToken(this),
                new BaseSubscriber<ListBaseData<InvitedUserBean>>() {
                    @Override
                    public void onStopProgress() {
                        // Ends both indicators however the request finished; swipe is checked
                        // because the views may already be unbound.
                        dismissProgressDialog();
                        if (swipe != null) {
                            swipe.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFinish(ListBaseData<InvitedUserBean> listBaseData) {
                        if (listBaseData.isSuccess()) {
                            // A missing or empty list shows the no-data prompt and leaves the
                            // previous rows in place.
                            if (listBaseData.getData() != null&&listBaseData.getData()!=null&&!listBaseData.getData().isEmpty()) {
                                memberData.clear();
                                memberData.addAll(listBaseData.getData());
                                memberDataCache.clear();
                                memberDataCache.addAll(listBaseData.getData());
                                invitedListAdapter.notifyDataSetChanged();
                                if (search_et != null) {
                                    // Reapplies the current search text so a refresh keeps the
                                    // filter: with "an" typed, only rows whose nickname contains
                                    // it stay shown.
                                    searchData(search_et.getText() == null ? "" : search_et.getText().toString().trim());
                                }
                            }else {
                                showNetworkPromptView(R.mipmap.default_news,R.string.not_data_prompt);
                            }
                        } else {
                            showNetworkPromptView(R.mipmap.default_network,R.string.network_error_prompt);
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable throwable) {
                        showNetworkPromptView(R.mipmap.default_network,R.string.network_offline_prompt);
                    }
                });
    }

    private void jump2UserMain(UserBean dataBean) {
        // A null user, or user id "-1", opens nothing.
        if (dataBean == null || "-1".equals(dataBean.getUserId())) {
            return;
        }

        Intent intent = new Intent(this, UserMainActivity.class);
        intent.putExtra("user_id", dataBean.getUserId());
        intent.putExtra("circle_id", circleId);
        sceneTransition(intent);
    }

    @Override
    public void initEvents() {
        super.initEvents();

        // Searches 500 ms after the last text change, so typing several letters quickly triggers a
        // single search; the text is trimmed and null becomes empty.
        RxTextView.textChanges(search_et)
                .debounce(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .map(x -> x == null?"":x.toString().trim())
                .subscribe(this::searchData);
    }

    @OnClick(R.id.return_iv)
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.return_iv:
                sceneFinish();
                break;
        }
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
        getData();
    }

    @Override
 protected int getContentView() {
  return R.layout.activity_invited_list;
 }

    /**
     * Case-insensitive substring match on the nickname: "AN" keeps "panda" and "Banana". An empty
     * query keeps every row that has a nickname, while rows with no user or no nickname drop out
     * for any query. observeOn moves the filtering and the result onto the main thread, where
     * accept replaces memberData and hides the dialog.
     */
    public void searchData(String data){
        Flowable.just(memberDataCache)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<InvitedUserBean>, List<InvitedUserBean>>() {
                    @Override
                    public List<InvitedUserBean> apply(List<InvitedUserBean> allManageBeans) throws Throwable {
                        List<InvitedUserBean> manageBeansFilter =new ArrayList<>();
                        for(InvitedUserBean allManageBean :allManageBeans){
                            if(allManageBean.getUser() !=null&&allManageBean.getUser().getUserNickname()!=null&&allManageBean.getUser().getUserNickname().toLowerCase().contains(data.toLowerCase())){
                                manageBeansFilter.add(allManageBean);
                            }
                        }
                        return manageBeansFilter;
                    }
                })
                .doOnSubscribe(subscription -> {
                    showProgressDialog();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<List<InvitedUserBean>>() {
                    @Override
                    public void accept(List<InvitedUserBean> manageBeans) throws Throwable {
                        dismissProgressDialog();
                        memberData.clear();
                        memberData.addAll(manageBeans);
                        invitedListAdapter.notifyDataSetChanged();

                    }
                });
    }
}
