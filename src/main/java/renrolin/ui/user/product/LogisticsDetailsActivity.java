/*
 * Shows the courier tracking history of one product order, taken from the "order" extra, as a list
 * you can pull down to refresh. initViews sets up the list and the courier name and number, then
 * calls getLogisticsInfo. That method sends the order's express code and number to the server as
 * an ExpressDao in Gson JSON, parses the JSON string that comes back into a LogisticBean, and
 * copies its traces, reversed, into the traces list the adapter reads. The same request runs on
 * first load, on networkRetry and on each pull-to-refresh. Because traces survives between
 * requests, a failed or empty refresh leaves the earlier entries on screen.
 */
package renrolin.ui.user.product;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.LogisticBean;
import renrolin.net.bean.ProductOrderBean;
import renrolin.net.bean.Trace;
import renrolin.net.dao.ExpressDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;

public class LogisticsDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.container_rl)
    RelativeLayout container_rl;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.number_tv)
    TextView number_tv;
    LogisticsDetailsAdapter adapter;
    private Gson gson = new Gson();

    /**
     * The adapter holds this exact list by reference. It is cleared and refilled in place, never
     * reassigned, so notifyDataSetChanged shows the new items.
     */
    List<Trace> traces = new ArrayList<>();
    private ProductOrderBean productOrder;

    @Override
    public void beforeInit() {
        super.beforeInit();
        // This is null when the extra is absent, and every later use checks for that before
        // reading the order.
        productOrder = (ProductOrderBean) getIntent().getSerializableExtra("order");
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
    protected int getContentView() {
        return R.layout.activity_logistice_details;
    }

    @Override
    public void networkRetry() {
        showProgressDialog();
        getLogisticsInfo();
    }

    @Override
    public void initViews() {
        super.initViews();
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);

        adapter = new LogisticsDetailsAdapter(traces);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The cast holds because DefaultItemAnimator extends SimpleItemAnimator. Turning off
        // change animations lets notifyDataSetChanged redraw rows in place instead of cross-fading
        // them.
        recycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        recycler.setAdapter(adapter);

        if (productOrder != null) {
            name_tv.setText(productOrder.getExpressName());
            number_tv.setText("快递单号："+productOrder.getExpressNumber());
        }
        showProgressDialog();
        getLogisticsInfo();
    }

    private void getLogisticsInfo() {
        // With no order there is nothing to request. Both spinners are stopped, and the empty
        // prompt appears only if no traces were loaded earlier.
        if (productOrder == null) {
            dismissProgressDialog();
            swipe.setRefreshing(false);
            if (traces.isEmpty()) {
                showNetworkPromptView(R.mipmap.default_news, R.string.not_data_prompt);
            }
            return;
        }
        ExpressDao expressDao = new ExpressDao(null, productOrder.getExpressCode(), null, productOrder.getExpressNumber());
        // The payload travels as a JSON string, and the session token comes from Cache.
        RetrofitRequest.Circle.getLogisticeInfo(bindToLifecycle(),Cache.getToken(this), gson.toJson(expressDao), new BaseSubscriber<BaseData<String>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
                swipe.setRefreshing(false);
            }

            @Override
            public void onFinish(BaseData<String> data) {
                // getData is itself a JSON string, so a successful reply is parsed a second time
                // into a LogisticBean.
                if (data.isSuccess() && !TextUtils.isEmpty(data.getData())) {
                    String json = data.getData();
                    LogisticBean logisticBean = gson.fromJson(json, LogisticBean.class);
                    // A reply with missing or empty traces leaves the current list untouched
                    // instead of clearing it.
                    if (logisticBean != null && logisticBean.getTraces() != null && !logisticBean.getTraces().isEmpty()) {
                        List<Trace> list = new ArrayList<>();
                        // Only this copy is reversed. If the server sends A, B, C, the list
                        // becomes C, B, A, so index 0, the row the adapter highlights, is the last
                        // entry the server sent.
                        list.addAll(logisticBean.getTraces());
                        // show the latest trace at the top
                        Collections.reverse(list);
                        traces.clear();
                        traces.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
                // The view is chosen from the list after the update. A failed reply that follows a
                // good one therefore keeps the old traces visible.
                if (traces.isEmpty()) {
                    showNetworkPromptView(R.mipmap.default_news, R.string.not_data_prompt);
                } else {
                    showDataView();
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                // A network error follows the same rule, so the empty prompt appears only when
                // nothing was ever loaded.
                if (traces.isEmpty()) {
                    showNetworkPromptView(R.mipmap.default_news, R.string.not_data_prompt);
                } else {
                    showDataView();
                }
            }
        });
    }

    @OnClick({R.id.return_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // No progress dialog is shown here, unlike initViews and networkRetry, because the swipe
        // indicator is already showing.
        getLogisticsInfo();
    }
}
