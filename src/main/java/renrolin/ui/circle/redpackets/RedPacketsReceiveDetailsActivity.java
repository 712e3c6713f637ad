/*
 * Screen that loads and shows who claimed a red packet. initViews reads the post id from the
 * launching intent and sets up pull-to-refresh and a list backed by ReceiveDetailsAdapter. It then
 * shows a progress dialog and starts the first load. The first load, pull-to-refresh and
 * networkRetry all go through getData, whose callbacks stop both progress indicators and then
 * either pass the result to the adapter or show a prompt view. A tap on the header's wallet link
 * opens IncomeDetailsActivity.
 */
package renrolin.ui.circle.redpackets;

import android.content.Intent;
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

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.RedPacketsReceiveDetailsBean;
import renrolin.net.dao.IdDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.main.mine.IncomeDetailsActivity;

/**
 * 领取详情界面
 */

public class RedPacketsReceiveDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.container_rl)
    RelativeLayout container_rl;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    private ReceiveDetailsAdapter adapter;
    /**
     * Read from the "post_id" intent extra and sent with every request, so it must be set before
     * getData runs.
     */
    String postId;

    Gson gson;

    @Override
    protected int getContentView() {
        return R.layout.activity_red_packets_receive_details;
    }

    @Override
    public boolean isDarkFont() {
        return false;
    }

    @Override
    public void initViews() {
        super.initViews();
        postId = getIntent().getStringExtra("post_id");
        gson = new Gson();
        // 设置进度条的颜色
        swipe.setColorSchemeColors(0xff0000ff, 0xff00ffff, 0xff00ff00, 0xffffff00);
        swipe.setOnRefreshListener(this);

        adapter = new ReceiveDetailsAdapter(this);
        adapter.setOnRedClickListener(new ReceiveDetailsAdapter.OnRedClickListener() {
            @Override
            public void onRedClick() {
                sceneTransition(new Intent(RedPacketsReceiveDetailsActivity.this, IncomeDetailsActivity.class));
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        recycler.setAdapter(adapter);
        // The dialog is shown only here and in networkRetry; pull-to-refresh relies on the swipe
        // spinner instead.
        showProgressDialog();
        getData();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    private void getData() {
        // The request body is the post id wrapped in IdDao and serialized to JSON by Gson, sent
        // together with the cached token.
        RetrofitRequest.Circle.getRedPacketsReceiveDetails(bindToLifecycle(), Cache.getToken(this), gson.toJson(new IdDao(postId)), new BaseSubscriber<BaseData<RedPacketsReceiveDetailsBean>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
                // The swipe field is set to null when bindings are cleared, so a callback that
                // arrives later checks it before use.
                if (swipe != null) {
                    swipe.setRefreshing(false);
                }
            }

            @Override
            public void onFinish(BaseData<RedPacketsReceiveDetailsBean> data) {
                // Three outcomes: success with data shows the list, success without data shows the
                // empty prompt, and a failed response shows the network-error prompt.
                if (data.isSuccess()) {
                    if (data.getData() != null) {
                        showDataView();
                        adapter.setData(data.getData());
                    } else {
                        showNetworkPromptView(R.mipmap.default_news, R.string.not_data_prompt);
                    }
                } else {
                    showNetworkPromptView(R.mipmap.default_network, R.string.network_error_prompt);
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                // Transport failures get their own offline prompt, separate from a failed
                // response.
                showNetworkPromptView(R.mipmap.default_network, R.string.network_offline_prompt);
            }
        });
    }

    @Override
    public void initEvents() {
        super.initEvents();
    }

    @OnClick({R.id.return_iv})
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.return_iv) {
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
        showProgressDialog();
        getData();
    }
}
