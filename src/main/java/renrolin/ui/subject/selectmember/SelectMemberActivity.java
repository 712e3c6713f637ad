/*
 * Shows a circle's members grouped into sections so the user can pick one person to ask a
 * question, then hands that person and the circle to the ask-publishing screen. The circle comes
 * from the launching intent, and the presenter loads the member groups for its id. Each loaded
 * result is kept in memberDataCache, while memberData holds what is currently rendered. Typing in
 * the search box filters the cached full list, so clearing the query rebuilds from all loaded
 * members without a new request. First load and retry show a progress dialog, while
 * pull-to-refresh relies on the swipe indicator instead.
 */
package renrolin.ui.subject.selectmember;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CircleMemberBean;
import renrolin.net.bean.UserBean;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.circle.member.MemberTitleAdapter;
import renrolin.ui.subject.PublishAskSubjectActivity;
import renrolin.ui.widget.CopyNoStyleEditText;

/**
 * 选择会员回答
 */
public class SelectMemberActivity extends BaseActivity implements SelectMemberContract.View , SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.container_rl)
    RelativeLayout container_rl;
    @BindView(R.id.search_et)
    CopyNoStyleEditText search_et;
    @BindView(R.id.title_tv)
    TextView title_tv;

    SelectMemberPresenter presenter;
    DelegateAdapter delegateAdapter;
    List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    /**
     * Groups currently rendered. Whether it is empty decides if a failure replaces the whole
     * screen with a prompt view or only shows a toast.
     */
    List<CircleMemberBean> memberData = new ArrayList<>();
    /**
     * Last full server result. Search always filters this list rather than memberData, so each
     * query starts from every loaded member instead of narrowing an already filtered list.
     */
    List<CircleMemberBean> memberDataCache = new ArrayList<>();
    CircleBean circleBean;
    private String circleId;

    @Override
    protected int getContentView() {
        return R.layout.activity_circle_member;
    }

    @Override
    public void beforeInit() {
        super.beforeInit();
        // A missing extra falls back to an empty CircleBean, so later code and onItemClick can use
        // circleBean without a null check.
        circleBean = (CircleBean) getIntent().getSerializableExtra("circle_bean");
        if (circleBean == null) {
            circleBean = new CircleBean();
        }
        circleId = circleBean.getId();
    }

    @Override
    public void initViews() {
        super.initViews();
        // bindToLifecycle ties the presenter's Rx streams to this activity's lifecycle.
        presenter = new SelectMemberPresenter(this, bindToLifecycle(), this);
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN,Color.YELLOW);
        swipe.setOnRefreshListener(this);
        title_tv.setText("选择被提问的人");

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 recycled holders for view type 0 in a pool owned by this recycler.
        viewPool.setMaxRecycledViews(0, 20);
        recycler.setRecycledViewPool(viewPool);

        // The adapter is not attached here; setMemberData sets it on the recycler once data
        // arrives.
        delegateAdapter = new DelegateAdapter(layoutManager);

        presenter.refreshData(circleId);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, deletions included, and passes the full cached list so
                // the result never depends on an earlier query.
                presenter.searchData(editable.toString(), memberDataCache);
            }
        });
    }

    @OnClick({R.id.return_iv})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.return_iv) {
            sceneFinish();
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
        presenter.refreshData(circleId);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
        if (swipe != null) {
            swipe.setRefreshing(false);
        }
    }

    @Override
    public void showMember(List<CircleMemberBean> beans) {
        // The fresh result replaces the cache before rendering, so later searches filter this
        // load.
        memberDataCache.clear();
        memberDataCache.addAll(beans);

        setMemberData(beans);
    }

    @Override
    public void onNetworkFail(Long code, int requestId) {
        // The presenter reports loads with request id 0. Only an empty screen is replaced by the
        // prompt view; if rows are already shown, they stay and a toast appears instead.
        if (memberData.isEmpty() && requestId == 0) {
            showNetworkPromptView(R.mipmap.default_network, R.string.network_error_prompt);
        } else {
            showToast(R.string.network_error_prompt);
        }
    }

    @Override
    public void onNetWorkOffline(int requestId) {
        if (memberData.isEmpty() && requestId == 0) {
            showNetworkPromptView(R.mipmap.default_network, R.string.network_offline_prompt);
        } else {
            showToast(R.string.network_offline_prompt);
        }
    }

    @Override
    public void onDataEmpty(int requestId) {
        // Empty data while rows are already shown changes nothing on screen.
        if (memberData.isEmpty() && requestId == 0) {
            showNetworkPromptView(R.mipmap.default_news, R.string.not_data_prompt);
        }
    }

    @Override
    public void onRefresh() {
        // Calls getData rather than refreshData because the swipe indicator already shows
        // progress.
        presenter.getData(circleId);
    }

    @Override
    public void onSearchResult(List<CircleMemberBean> beans) {
        setMemberData(beans);
    }

    private void setMemberData(List<CircleMemberBean> beans) {
        showDataView();
        memberData.clear();
        memberData.addAll(beans);

        // Sorts ascending by id parsed as an integer; for example, ids "3" and "1" render group 1
        // first. A non-numeric id makes Integer.valueOf throw.
        Collections.sort(memberData, (o1, o2) -> Integer.valueOf(o1.getId()) - Integer.valueOf(o2.getId()));
        // Each kept group adds a title adapter followed by its user list adapter, so sections read
        // title, users, title, users.
        adapters.clear();
        for (CircleMemberBean circleMemberBean : memberData) {
            // group "2" is not offered for selection
            if (!"2".equals(circleMemberBean.getId())) {
                adapters.add(new MemberTitleAdapter(circleMemberBean.getName(), circleMemberBean.getUserCount()));
                adapters.add(new SelectMemberAdapter(circleMemberBean.getUsers()).setOnItemClickListener((position, userBean) -> SelectMemberActivity.this.onItemClick(position, userBean)));
            }
        }
        // All sections are rebuilt from scratch on every load and every search result.
        delegateAdapter.clear();
        delegateAdapter.setAdapters(adapters);
        recycler.setAdapter(delegateAdapter);
    }

    private void onItemClick(int position, UserBean userBean) {
        Intent intent = new Intent(this, PublishAskSubjectActivity.class);
        intent.putExtra("user_bean",userBean);
        intent.putExtra("circle_bean",circleBean);
        // Opens the publish screen, then finishes this one with no exit animation, so going back
        // from there skips the member picker.
        sceneTransition(intent);
        finish();
        overridePendingTransition(0, 0);
    }

}
