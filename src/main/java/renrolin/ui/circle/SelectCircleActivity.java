/*
 * Lists the current user's circles and hands the chosen one to PublishSubjectActivity. initData
 * shows a progress dialog and calls getData. Pull-to-refresh and retry call getData again, and
 * each call replaces the whole list, with no paging. Choosing a circle reuses the incoming intent,
 * so its extras go on to the next screen together with the circle.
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

import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.config.Cache;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.ListBaseData;
import renrolin.net.bean.CircleBean;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.subject.PublishSubjectActivity;

public class SelectCircleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * The adapter shares this list, and getData replaces its contents wholesale.
     */
    List<CircleBean> myCircleData = new ArrayList<>();
    SelectCircleAdapter adapter;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.recycler)
    RecyclerView recycler;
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
        // Retry shows the dialog itself, because the prompt view is up and no swipe spinner is
        // running.
        showProgressDialog();
        getData();
    }

    @Override
    public void initViews() {
        super.initViews();
        //初始化下拉刷新组件
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);

        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setItemAnimator(new DefaultItemAnimator());
        //解决Recycler突然刷新闪烁的问题
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new SelectCircleAdapter(myCircleData).setOnItemClickListener(this::onCircleClick);
        recycler.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        showProgressDialog();
        getData();
    }

    public void getData() {
        RetrofitRequest.User.getMyCircle(bindToLifecycle(), Cache.getToken(this),
                "1", new BaseSubscriber<ListBaseData<CircleBean>>() {

                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                        if (swipe != null) {
                            swipe.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFinish(ListBaseData<CircleBean> result) {
                        if (result.isSuccess()) {
                            // A null or empty list shows the no-data prompt, but rows already in
                            // myCircleData are not cleared.
                            if (result.getData() != null && !result.getData().isEmpty()) {
                                showDataView();
                                // Clearing before adding keeps a refresh from duplicating circles.
                                myCircleData.clear();
                                myCircleData.addAll(result.getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                showNetworkPromptView(R.mipmap.default_news, R.string.not_data_prompt);
                            }
                        } else {
                            showNetworkPromptView(R.mipmap.default_network, R.string.network_error_prompt);
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        showNetworkPromptView(R.mipmap.default_network, R.string.network_error_prompt);
                    }
                });

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_select_circle;
    }


    @OnClick({R.id.return_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_iv://返回键
                sceneFinish();
                break;
        }
    }

    private void onCircleClick(CircleBean circle) {
        // Reusing the received intent forwards every extra it carries, with circle_bean added.
        Intent intent = getIntent();
        intent.setClass(SelectCircleActivity.this, PublishSubjectActivity.class);
        intent.putExtra("circle_bean", circle);
        sceneTransition(intent);
        // Finishing removes this screen from the back stack, and passing 0 and 0 turns off the
        // transition animation.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh relies on the swipe spinner, so no progress dialog is shown.
        getData();
    }

}
