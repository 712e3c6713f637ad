/*
 * initViews sets up pull-to-refresh and the adapter, then makes the first load behind a progress
 * dialog. Pull-to-refresh and networkRetry call the same getData. A successful answer replaces
 * praiseData wholesale. The adapter reads that list directly, so notifyDataSetChanged follows
 * every change to it. After each answer, the list decides what is shown: an empty list brings the
 * no-data prompt. A network error brings the offline prompt only when no rows are on screen.
 */
package renrolin.ui.circle;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.BaseTotalData;
import renrolin.net.bean.RewardBean;
import renrolin.net.bean.UserBean;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;

/**
 * Who praised one post ("post_id"). The server answers the whole list at once, so a refresh just
 * loads it again.
 */
public class PraiseListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    String postId;
    List<RewardBean> praiseData = new ArrayList<>();
    PraiseAdapter adapter;

    @BindView(R.id.swipe) SwipeRefreshLayout swipe;
    @BindView(R.id.recycler) RecyclerView recycler;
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
        getData();
    }

    @Override
    public void beforeInit() {
        super.beforeInit();
        postId = getIntent().getStringExtra("post_id");
    }

    @Override
    public void initViews() {
        super.initViews();
        // The refresh spinner cycles through these four colours.
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);
        adapter = new PraiseAdapter();
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);
        // The dialog covers only the first load; a pull shows the swipe spinner instead.
        showProgressDialog();
        getData();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    public void getData() {
        RetrofitRequest.Circle.getPraiseList(bindToLifecycle(), Cache.getToken(this), postId,
                new BaseSubscriber<BaseData<BaseTotalData<RewardBean>>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
                // Both indicators are stopped here, whichever one started the load.
                if (swipe != null) {
                    swipe.setRefreshing(false);
                }
            }

            @Override
            public void onFinish(BaseData<BaseTotalData<RewardBean>> result) {
                // A failed answer keeps the current rows and only shows a toast.
                if (!result.isSuccess()) {
                    showToast(R.string.network_error_prompt);
                    return;
                }
                // e.g. five rows on screen and an answer with null data give zero rows and the
                // no-data prompt.
                praiseData.clear();
                if (result.getData() != null && result.getData().getData() != null) {
                    praiseData.addAll(result.getData().getData());
                }
                adapter.notifyDataSetChanged();
                if (praiseData.isEmpty()) {
                    showNetworkPromptView(R.mipmap.default_news, R.string.not_data_prompt);
                } else {
                    // Brings the list back in case a prompt replaced it on an earlier load.
                    showDataView();
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                // With rows already on screen, they stay and only a toast reports the error.
                if (praiseData.isEmpty()) {
                    showNetworkPromptView(R.mipmap.default_network, R.string.network_offline_prompt);
                } else {
                    showToast(R.string.network_offline_prompt);
                }
            }
        });
    }

    @Override
    protected int getContentView() {
        // This screen uses the activity_reward_list layout.
        return R.layout.activity_reward_list;
    }

    @OnClick(R.id.return_iv)
    public void onClick(View view) {
        sceneFinish();
    }

    /** One row per praise: the user's nickname and when the praise was given. */
    class PraiseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
            // An anonymous subclass is used because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            RewardBean bean = praiseData.get(position);
            // A praise without a user shows an empty nickname rather than failing.
            UserBean user = bean.getUser();
            ((TextView) holder.itemView.findViewById(android.R.id.text1))
                    .setText(user == null ? "" : user.getUserNickname());
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(bean.getCreateTime());
        }

        @Override
        public int getItemCount() {
            // Tracks praiseData directly, so the count changes as soon as the list is replaced.
            return praiseData.size();
        }
    }
}
