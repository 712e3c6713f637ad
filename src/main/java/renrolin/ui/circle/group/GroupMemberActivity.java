/*
 * Lets the user tick which of his circles belong to a group. initViews reads the GroupBean from
 * "group_id", wires the screen and loads the circles for that group's id. The response fills
 * circles and seeds the checked set with the ids of circles whose isHaveGroup is true. The inner
 * adapter reads and writes checked as boxes are toggled. save posts the ticked ids as a
 * GroupMemberDao in JSON and returns the server's updated GroupBean under "group_id"; networkRetry
 * reloads the list.
 */
package renrolin.ui.circle.group;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braratia.shesis.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.ListBaseData;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.GroupBean;
import renrolin.net.dao.GroupMemberDao;
import renrolin.net.dao.IdDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;

/**
 * Chooses which of the user's circles belong to one of his groups. Opened with the GroupBean under
 * "group_id" (from the group list or the my-circles page); the user's circles come with the ones
 * in the group ticked, and saving sends the ticked circles and hands the server's updated group
 * back under the same key.
 */
public class GroupMemberActivity extends BaseActivity {

    private RecyclerView recycler;
    private RelativeLayout container_rl;
    private GroupBean group;
    /**
     * Shared by the loader, the adapter and save; its order is the order of the rows and of the
     * ids sent.
     */
    private final List<CircleBean> circles = new ArrayList<>();
    /**
     * Ticked circle ids, kept apart from the rows so ticks survive row recycling; a set, so
     * ticking twice stores one id.
     */
    private final Set<String> checked = new HashSet<>();
    private final Gson gson = new Gson();

    @Override
    protected int getContentView() {
        return R.layout.activity_group_member;
    }

    /**
     * Both views are null until initViews assigns them.
     */
    @Override
    protected RelativeLayout getContainerView() {
        return container_rl;
    }

    @Override
    protected View getDataView() {
        return recycler;
    }

    @Override
    public void networkRetry() {
        getCircles();
    }

    @Override
    public void initViews() {
        super.initViews();
        // Despite the key name, this is a whole GroupBean; its name and id are used without a null
        // check, so callers must pass it.
        group = (GroupBean) getIntent().getSerializableExtra("group_id");
        recycler = findViewById(R.id.recycler);
        container_rl = findViewById(R.id.container_rl);
        ((TextView) findViewById(R.id.title_tv)).setText(group.getName());
        findViewById(R.id.return_iv).setOnClickListener(v -> sceneFinish());
        findViewById(R.id.complete_tv).setOnClickListener(v -> save());
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(new CircleAdapter());
        getCircles();
    }

    private void getCircles() {
        showProgressDialog();
        RetrofitRequest.Circle.getCircleListByGroup(bindToLifecycle(), Cache.getToken(this), group.getId(),
                new BaseSubscriber<ListBaseData<CircleBean>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(ListBaseData<CircleBean> data) {
                        // A failed response leaves the previous rows and ticks as they were.
                        if (!data.isSuccess()) {
                            showToast(data.getMsg());
                            return;
                        }
                        // Both are cleared together so ticks from an earlier load do not linger
                        // for circles no longer listed.
                        circles.clear();
                        checked.clear();
                        if (data.getData() != null) {
                            circles.addAll(data.getData());
                            for (CircleBean c : circles) {
                                // The first ticks come from the server's isHaveGroup flag on each
                                // circle.
                                if (c.isHaveGroup()) checked.add(c.getId());
                            }
                        }
                        recycler.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        showToast("加载失败，请检查网络");
                    }
                });
    }

    private void save() {
        // Walking circles rather than checked keeps list order and sends only circles in the
        // current list: with circles A, B, C and B and C ticked, the body holds B then C. With
        // nothing ticked, an empty list is still sent.
        List<IdDao> items = new ArrayList<>();
        for (CircleBean c : circles) {
            if (checked.contains(c.getId())) items.add(new IdDao(c.getId()));
        }
        showProgressDialog();
        RetrofitRequest.Circle.editGroupMember(bindToLifecycle(), Cache.getToken(this),
                gson.toJson(new GroupMemberDao(group.getId(), items)), new BaseSubscriber<BaseData<GroupBean>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<GroupBean> data) {
                        // Only a success that carries a group returns RESULT_OK; otherwise the
                        // screen stays open for another try.
                        if (data.isSuccess() && data.getData() != null) {
                            setResult(RESULT_OK, new Intent().putExtra("group_id", data.getData()));
                            sceneFinish();
                        } else {
                            showToast("保存失败！");
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        showToast("保存失败！");
                    }
                });
    }

    private class CircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made; the
            // checkbox is looked up at bind time.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_group_member, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CircleBean circle = circles.get(position);
            CheckBox check = holder.itemView.findViewById(R.id.check_cb);
            check.setText(circle.getTitle());
            // The old listener is removed before setChecked, so setting the state of a recycled
            // box does not run the previous row's lambda and change another circle's tick.
            check.setOnCheckedChangeListener(null);
            check.setChecked(checked.contains(circle.getId()));
            // The new listener captures this row's circle, keeping checked in step with the box.
            check.setOnCheckedChangeListener((b, isChecked) -> {
                if (isChecked) checked.add(circle.getId());
                else checked.remove(circle.getId());
            });
        }

        @Override
        public int getItemCount() {
            return circles.size();
        }
    }
}
