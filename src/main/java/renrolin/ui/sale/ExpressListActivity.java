/*
 * Fetches the courier list from the server and lets the user pick one. The pick goes back to the
 * caller as an "express" extra with RESULT_OK, and the screen closes. The same getData request
 * serves the first load, pull-to-refresh and the base class's retry. Each fills a list shared with
 * ExpressAdapter and then switches between the list and an empty-state prompt.
 */
package renrolin.ui.sale;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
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
import renrolin.net.bean.CodeBean;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;

/**
 * 快递列表
 */
public class ExpressListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.container_rl)
    RelativeLayout container_rl;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * Owned here and passed to ExpressAdapter by reference. getData replaces its contents in
     * place, so the adapter sees the change after notifyDataSetChanged.
     */
    List<CodeBean> expressList = new ArrayList<>();
    ExpressAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_express_list;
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
        // Retry shows the progress dialog itself, since no swipe spinner is on screen in that
        // case.
        showProgressDialog();
        getData();
    }

    @Override
    public void initViews() {
        super.initViews();
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);
        recycler.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // The next line turns off the change animation. Its cast holds because DefaultItemAnimator
        // is a SimpleItemAnimator.
        recycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new ExpressAdapter(expressList).setOnItemClickListener((codeBean, position) -> {
            Intent intent = new Intent();
            intent.putExtra("express", codeBean);
            setResult(RESULT_OK, intent);
            sceneFinish();
        });
        recycler.setAdapter(adapter);
        showProgressDialog();
        getData();
    }


    @OnClick({R.id.return_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
            default:
                break;
        }
    }

    private void getData() {
        RetrofitRequest.Circle.getExpressList(this.<ListBaseData<CodeBean>>bindToLifecycle(), Cache.getToken(this),
                new BaseSubscriber<ListBaseData<CodeBean>>() {
                    @Override
                    public void onStopProgress() {
                        // Stops both indicators because the same request serves the dialog-backed
                        // loads and the swipe refresh.
                        dismissProgressDialog();
                        swipe.setRefreshing(false);
                    }

                    @Override
                    public void onFinish(ListBaseData<CodeBean> response) {
                        // On success the list is cleared before adding, so a refresh replaces
                        // rather than appends, and a null payload leaves it empty. On failure the
                        // old rows are kept and the server message is shown.
                        if (response.isSuccess()) {
                            expressList.clear();
                            if (response.getData() != null) {
                                expressList.addAll(response.getData());
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(response.getMsg());
                        }
                        // The empty-state prompt appears whenever no rows remain, whether after an
                        // empty success or after a failure before any data arrived.
                        if (expressList.isEmpty()) {
                            showNetworkPromptView(R.mipmap.default_news, R.string.not_data_prompt);
                        } else {
                            showDataView();
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        showToast(R.string.network_offline_prompt);
                        // A network failure keeps whatever rows the list already shows.
                        if (expressList.isEmpty()) {
                            showNetworkPromptView(R.mipmap.default_news, R.string.not_data_prompt);
                        } else {
                            showDataView();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // No progress dialog here, since the swipe layout's own spinner is already showing.
        getData();
    }
}
