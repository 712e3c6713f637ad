/*
 * Shows a circle's blacklist, lets the viewer search it by nickname, and lets them unblock or
 * remove a listed member. The member list arrives as a JSON extra and is held twice.
 * memberDataCache is the full list, and memberData is the list on screen, the same List object
 * that BlacklistAdapter renders. Typing in the search box filters the full list into the shown
 * list. A row's more button opens an action dialog whose choices confirm and then send a
 * member-status request; on success the member leaves both lists and the updated full list goes
 * back to the caller as the result Intent.
 */
package renrolin.ui.circle.member.blacklist;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.braratia.shesis.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.UserDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.user.UserMainActivity;
import renrolin.ui.widget.CopyNoStyleEditText;
import renrolin.ui.widget.OperatorMemberDialog;
import renrolin.ui.widget.RemoveMemberDialog;

public class BlacklistActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.container_rl)
    RelativeLayout container_rl;
    @BindView(R.id.search_et)
    CopyNoStyleEditText search_et;
    @BindView(butterknife.R.id.text)
    TextView text;
    /**
     * Rows on screen; the adapter reads this same list object, so every change to it needs a
     * matching notify call on the adapter.
     */
    List<UserBean> memberData = new ArrayList<>();
    /**
     * Full blacklist; searches filter from it, and the result Intent is built from it.
     */
    List<UserBean> memberDataCache = new ArrayList<>();
    private BlacklistAdapter blackListAdapter;
    private UserBean userBean;
    String circleId;
    Gson gson;
    /**
     * Result handed back to the caller; it is created in initViews and filled by removeRow.
     */
    Intent result;

    @Override
    public void beforeInit() {
        super.beforeInit();
        userBean = (UserBean) getIntent().getSerializableExtra("user_bean");
        circleId = getIntent().getStringExtra("circle_id");
        // A local Gson parses the extra here; the gson field used by removeRow and by both
        // requests is only assigned in initViews.
        Gson gson = new Gson();
        String data = getIntent().getStringExtra("user_list");
        // With a missing or empty extra both lists stay empty, so the adapter shows no rows and
        // the header counts zero.
        if (!TextUtils.isEmpty(data)) {
            List<UserBean> b = gson.fromJson(data, new TypeToken<List<UserBean>>() {
            }.getType());
            // Each list gets its own ArrayList of the parsed items, so clearing or refilling
            // memberData during a search never shrinks memberDataCache.
            memberData.clear();
            memberData.addAll(b);

            memberDataCache.clear();
            memberDataCache.addAll(b);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        result = new Intent();
        gson = new Gson();
        setText();
        swipe.setColorSchemeColors(0xff0000ff, 0xff00ffff, 0xff00ff00, 0xffffff00);
        swipe.setOnRefreshListener(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is handed memberData itself rather than a copy, which is why searchData and
        // removeRow edit that list in place.
        blackListAdapter = new BlacklistAdapter(memberData, userBean);
        blackListAdapter.setOnMoreClickListener((user, i) -> onMoreClick(user, i))
                .setOnAvatarClickListener(user -> jump2UserMain(user));
        recycler.setAdapter(blackListAdapter);
    }

    private void jump2UserMain(UserBean user) {
        if ("-1".equals(user.getUserId())) {
            return;
        }
        Intent intent = new Intent(this, UserMainActivity.class);
        intent.putExtra("user_id", user.getUserId());
        intent.putExtra("circle_id", circleId);
        sceneTransition(intent);
    }

    /**
     * Builds the two row actions, unblock and remove, and shows them in an OperatorMemberDialog.
     * Nothing is sent until a confirmation dialog is accepted. The remove action first asks
     * RemoveMemberDialog for a type, and that type is passed on to onRemoveMember.
     */
    private void onMoreClick(UserBean user, int i) {
        List<OperatorMemberDialog.ActionItem> items = new ArrayList<>();
        items.add(new OperatorMemberDialog.ActionItem((v) -> {
            // Only the positive button of this confirmation calls deleteFromBlacklist; the
            // negative button just closes it.
            AlertDialog alertDialog = new AlertDialog.Builder(BlacklistActivity.this)
                    .setMessage("确定将该成员解除拉黑？")
                    .setNegativeButton("取消", (d, a) -> {
                        d.dismiss();
                    }).setPositiveButton("确定", (d, a) -> {
                        d.dismiss();
                        deleteFromBlacklist(i, user);
                    }).create();
            alertDialog.show();
        }, "解除拉黑", R.mipmap.icon_pop_19_nol));

        items.add(new OperatorMemberDialog.ActionItem((v) -> {
            new RemoveMemberDialog.Builder().setOnSubmitClickListener((type) -> {
                AlertDialog alertDialog = new AlertDialog.Builder(BlacklistActivity.this)
                        .setMessage("确定将该成员移除？")
                        .setNegativeButton("取消", (d, a) -> {
                            d.dismiss();
                        }).setPositiveButton("确定", (d, a) -> {
                            d.dismiss();
                            onRemoveMember(i, type, user);

                        }).create();
                alertDialog.show();
            }).create().show(getFragmentManager(), "removeMember");
        }, "移除成员", R.mipmap.icon_pop_10_nol));

        new OperatorMemberDialog.Builder()
                .setActionItems(items)
                .create().show(getSupportFragmentManager(), "operator");
    }

    /**
     * 移除成员
     */
    private void onRemoveMember(int i, String type, UserBean user) {
        // Sends the type chosen in RemoveMemberDialog as the member's new status; the progress
        // dialog opened here is closed in onStopProgress.
        showProgressDialog();
        UserDao userDao = new UserDao();
        userDao.setUserId(user.getId());
        userDao.setCommunityId(user.getCommunityId());
        userDao.setSetType(type);
        // The request body is the UserDao as JSON, so the gson field must already have been set by
        // initViews.
        RetrofitRequest.Circle.setMemberStatus(bindToLifecycle(), Cache.getToken(this), gson.toJson(userDao), new BaseSubscriber<BaseData<String>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<String> stringBaseData) {
                // Only a success flag removes the row; a failed response leaves both lists as they
                // were and shows the generic error prompt.
                if (stringBaseData.isSuccess()) {
                    showToast("已将该成员移除圈子！");
                    removeRow(user);
                } else {
                    showToast(R.string.network_error_prompt);
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast(R.string.network_offline_prompt);
            }
        });
    }

    /**
     * Takes the member out of the full list and, where it is shown, out of the shown (searched)
     * list, and hands the caller the full list.
     */
    private void removeRow(UserBean user) {
        memberDataCache.remove(user);
        int pos = memberData.indexOf(user);
        if (pos >= 0) {
            memberData.remove(pos);
            blackListAdapter.notifyItemRemoved(pos);
            // Rows after pos shift up one position, so they are rebound. Example: 5 rows
            // with pos = 1 leaves 4 rows, and positions 1 to 3 are refreshed.
            blackListAdapter.notifyItemRangeChanged(pos, memberData.size() - pos);
        }
        setText();

        // The extra is overwritten each time, so the caller receives the latest
        // full list even after several operations.
        result.putExtra("user_list", gson.toJson(memberDataCache));
        setResult(RESULT_OK, result);
    }

    /**
     * 将成员移出黑名单
     */
    private void deleteFromBlacklist(int i, UserBean user) {
        // Same request as onRemoveMember, but with the set type fixed at "2"; a success takes the
        // same removeRow path.
        showProgressDialog();
        UserDao userDao = new UserDao();
        userDao.setUserId(user.getId());
        userDao.setCommunityId(user.getCommunityId());
        userDao.setSetType("2");
        RetrofitRequest.Circle.setMemberStatus(bindToLifecycle(), Cache.getToken(this), gson.toJson(userDao), new BaseSubscriber<BaseData<String>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<String> stringBaseData) {
                if (stringBaseData.isSuccess()) {
                    showToast("已将该成员移除黑名单！");
                    removeRow(user);
                } else {
                    showToast(R.string.network_error_prompt);
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast(R.string.network_offline_prompt);
            }
        });
    }

    /**
     * Counts the shown list, so after a search the header gives the number of matches, not the
     * size of the whole blacklist. Example: with 10 blocked members and a search matching 3, the
     * header reads 黑名单（3人）.
     */
    private void setText() {
        text.setText("黑名单（" + memberData.size() + "人）");
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // A search runs only after typing has paused for 500 ms, and the text is trimmed first, so
        // leading or trailing spaces never change the result.
        RxTextView.textChanges(search_et)
                .debounce(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .map(c -> c == null ? "" : c.toString().trim())
                .subscribe(key -> {
                    searchData(key);
                });
    }

    @OnClick({R.id.return_iv})
    public void onClick(View view) {
        // Only the return button is routed here; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_circle_member_blacklist;
    }

    @Override
    public void networkRetry() {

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
    public void onRefresh() {
        // Pull to refresh reloads nothing; it only stops the spinner after 500 ms.
        swipe.postDelayed(() -> runOnUiThread(() -> swipe.setRefreshing(false)), 500);
    }

    /**
     * Filters memberDataCache into memberData by a case-insensitive substring match on the
     * nickname. Members with a null nickname never match, and a blank key keeps every other
     * member. Example: the key "AB" matches "Cabin", because both are lowercased before contains
     * is checked.
     */
    public void searchData(String key) {
        Flowable.just(memberDataCache)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(data -> {
                    List<UserBean> b = new ArrayList<>();
                    for (UserBean o : data) {
                        if (o.getUserNickname() != null && o.getUserNickname().toLowerCase().contains(key.toLowerCase())) {
                            b.add(o);
                        }
                    }
                    return b;
                })
                .doOnSubscribe(s -> showProgressDialog())
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(s -> {
                    dismissProgressDialog();
                    // memberData is refilled in place, not replaced, so the adapter keeps reading
                    // the same list object.
                    memberData.clear();
                    memberData.addAll(s);
                    // The whole list is refreshed because the filtered rows can differ at any
                    // position.
                    blackListAdapter.notifyDataSetChanged();
                    setText();
                });
    }
}
