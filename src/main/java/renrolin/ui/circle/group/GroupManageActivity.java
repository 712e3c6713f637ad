/*
 * Lists the current user's groups and lets the user create, rename or delete a group, or open one
 * for member management, keeping a local list in step with the server. The list is loaded in one
 * request at start-up, on swipe refresh and on network retry. Each create, edit or delete calls
 * the server and, on success, patches myGroupData and notifies the adapter at the affected
 * position. Opening a group records its position so the group returned by the member screen can
 * replace it. A shared result Intent is passed to setResult after each successful change so the
 * caller learns of it.
 */
package renrolin.ui.circle.group;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import java.util.List;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.ListBaseData;
import renrolin.net.bean.GroupBean;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.widget.BuildGroupDialog;

public class GroupManageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.container_rl)
    RelativeLayout container_rl;
    @BindView(R.id.complete_tv)
    TextView complete_tv;

    Gson gson;
    MyGroupAdapter adapter;
    List<GroupBean> myGroupData = new ArrayList<>();
    /**
     * Position of the group opened for member editing. -1 means none has been opened, and
     * onActivityResult ignores results until one has; the value is not reset after use.
     */
    int checkPosition = -1;
    private final int REQUEST_EDIT_MEMBER = 0x43;
    /**
     * One Intent is reused across all changes, so extras put by earlier operations remain when
     * later ones call setResult.
     */
    Intent result;
    /**
     * Group id passed in by the caller, compared with returned groups to flag a change to that
     * particular group.
     */
    String currentGroupId;
    @Override
    protected int getContentView() {
        return R.layout.activity_group_manage;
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
        getMyGroupData();
    }

    @Override
    public void initViews() {
        super.initViews();
        gson = new Gson();
        result = new Intent();
        currentGroupId=getIntent().getStringExtra("group_id");
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN,
                Color.YELLOW);
        swipe.setOnRefreshListener(this);
        adapter = new MyGroupAdapter(myGroupData)
                .setOnAddListener(() -> addGroup())
                .setOnClickListener((pos, group) -> mangeGroupMember(pos, group))
                .setOnEditListener((pos, group) -> editGroup(pos, group))
                .setOnDeleteListener((pos, group) -> deleteGroup(pos, group));
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        recycler.setAdapter(adapter);
        // The adapter must be attached before the first load, because the load callback notifies
        // it.
        showProgressDialog();
        getMyGroupData();
    }

    /**
     * 获取我的分组列表
     * 一次性获取，不需要分页加载
     */
    private void getMyGroupData() {
        // Replaces the whole list on success. On an unsuccessful reply or a network error, the
        // previous list stays on screen.
        RetrofitRequest.Circle.getMyCircleGroup(bindToLifecycle(), Cache.getToken(this),
                new BaseSubscriber<ListBaseData<GroupBean>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                        // swipe is null once the bindings are cleared, so the spinner is stopped
                        // only while the views are still bound.
                        if (swipe != null) {
                            swipe.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFinish(ListBaseData<GroupBean> result) {
                        if (result.isSuccess()) {
                            // Clearing before adding keeps a refresh from duplicating groups
                            // already shown. A null data list leaves the list empty.
                            myGroupData.clear();
                            if (result.getData() != null) {
                                myGroupData.addAll(result.getData());
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                    }
                });
    }

    private void addGroup() {
        new BuildGroupDialog.Builder(this)
                .setOnConfirmClickListener((name) -> buildMyGroup(name))
                .create()
                .show();
    }

    /**
     * 打开分组成员管理页
     */
    private void mangeGroupMember(int position, GroupBean groupBean) {
        Intent intent = new Intent(GroupManageActivity.this, GroupMemberActivity.class);
        // Under this key the whole GroupBean is sent, while the "group_id" read in initViews is a
        // String.
        intent.putExtra("group_id", groupBean);
        checkPosition = position;
        sceneTransitionForResult(intent, REQUEST_EDIT_MEMBER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns from the member screen that carry data are handled; any other
        // return changes nothing.
        if (requestCode == REQUEST_EDIT_MEMBER && resultCode == RESULT_OK && data != null) {
            GroupBean group = (GroupBean) data.getSerializableExtra("group_id");
            if (group != null && checkPosition != -1) {
                myGroupData.set(checkPosition, group);
                adapter.notifyItemChanged(checkPosition);
                // boolean_extra is set only when the edited group is the one the caller passed in,
                // so the caller can tell that its own group changed.
                if(group.getId().equals(currentGroupId)){
                    result.putExtra("boolean_extra",true);
                    setResult(RESULT_OK,result);
                }
            }
        }
    }

    /**
     * 确认后删除分组
     */
    private void deleteGroup(int position, GroupBean groupBean) {
        new AlertDialog.Builder(this)
                .setMessage("确认删除该分组？")
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("删除", (dialog, which) -> {
                    dialog.dismiss();
                    // The server call runs only after the user confirms; cancelling just closes
                    // the dialog.
                    deleteMyGroup(position, groupBean);
                })
                .create()
                .show();
    }

    /**
     * 编辑分组
     * 编辑后列表不重新排序，直接刷新即可
     */
    private void editGroup(int position, GroupBean groupBean) {
        new BuildGroupDialog.Builder(this)
                .setText(groupBean.getName())
                .setOnConfirmClickListener((name) -> editMyGroup(position, groupBean.getId(), name))
                .create()
                .show();
    }
    @OnClick({R.id.return_iv,R.id.complete_tv})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.return_iv:
                sceneFinish();
                break;
            case R.id.complete_tv:
                adapter.setEdit(!adapter.isEdit());
                // The label names the action that leaves the current mode: 完成 while editing, 编辑
                // otherwise.
                complete_tv.setText(adapter.isEdit()?"完成":"编辑");
                break;
        }
    }
    @Override
    public void onRefresh() {
        getMyGroupData();
    }


    /**
     * 创建我的分组
     */
    private void buildMyGroup(String name) {
        // The id is null because the group does not exist yet; the server's reply supplies the id
        // that is stored.
        GroupBean group = new GroupBean(null, name);
        showProgressDialog();
        RetrofitRequest.Circle.buildMyGroup(bindToLifecycle(), Cache.getToken(this),
                gson.toJson(group), new BaseSubscriber<BaseData<GroupBean>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<GroupBean> data) {
                        if (data.isSuccess() && data.getData() != null) {
                            // New groups are appended at the end and the list is not re-sorted.
                            myGroupData.add(data.getData());
                            adapter.notifyDataSetChanged();
                            // This overwrites any earlier group_id in result, so the caller
                            // receives only the id of the most recently created group.
                            result.putExtra("group_id",data.getData().getId());
                            setResult(RESULT_OK,result);
                        } else {
                            showToast("创建分组失败！");
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        showToast("创建分组失败！");
                    }
                });
    }

    /**
     * 编辑我的分组
     */
    private void editMyGroup(final int position, String id, String name) {
        GroupBean group = new GroupBean(id, name);
        showProgressDialog();
        RetrofitRequest.Circle.editMyGroup(bindToLifecycle(), Cache.getToken(this),
                gson.toJson(group), new BaseSubscriber<BaseData<GroupBean>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<GroupBean> data) {
                        if (data.isSuccess() && data.getData() != null) {
                            // The server's returned bean replaces the old one at the same index,
                            // so list order is unchanged.
                            myGroupData.set(position, data.getData());
                            adapter.notifyItemChanged(position);
                            setResult(RESULT_OK,result);
                        } else {
                            showToast("编辑分组失败！");
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        showToast("编辑分组失败！");
                    }
                });
    }

    /**
     * 删除我的分组
     */
    private void deleteMyGroup(final int position, GroupBean group) {
        showProgressDialog();
        RetrofitRequest.Circle.deleteMyGroup(bindToLifecycle(), Cache.getToken(this),
                gson.toJson(group), new BaseSubscriber<BaseData<String>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<String> data) {
                        if (data.isSuccess()) {
                            // remove(int) removes by index, matching the position the adapter
                            // reported.
                            myGroupData.remove(position);
                            adapter.notifyItemRemoved(position);
                            // Marking the rows after the removed one as changed makes them rebind
                            // with their new positions, which the click callbacks pass back. For
                            // example, with five groups and position 1 deleted, four remain, and
                            // positions 1 to 3 are refreshed (count 4 - 1 = 3).
                            adapter.notifyItemRangeChanged(position, myGroupData.size() - position);
                            setResult(RESULT_OK,result);
                        } else {
                            showToast("删除分组失败！");
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        showToast("删除分组失败！");
                    }
                });
    }
}
