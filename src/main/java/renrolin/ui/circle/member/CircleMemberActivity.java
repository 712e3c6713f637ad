/*
 * Shows a circle's members grouped under title rows, in one of two modes read from the intent:
 * checking members, where managers also get a blacklist footer, or selecting one member to return
 * as a result. Data from the presenter arrives in showMember, which keeps the full list in
 * memberDataCache, and search results arrive in onSearchResult; both rebuild every sub-adapter in
 * setMemberData. Member actions go through the presenter's setUserType and, on success, trigger a
 * fresh load. clickPosition and scroll2Bottom carry a scroll target across that reload, and
 * recyclerScroll uses it up after the list is rebuilt.
 */
package renrolin.ui.circle.member;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.gson.Gson;
import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CircleMemberBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.UserDao;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.base.Web2Activity;
import renrolin.ui.circle.member.blacklist.BlacklistActivity;
import renrolin.ui.circle.setting.RemoveMumberActivity;
import renrolin.ui.user.UserMainActivity;
import renrolin.ui.widget.CopyNoStyleEditText;
import renrolin.ui.widget.OperatorMemberDialog;
import renrolin.ui.widget.RemoveMemberDialog;

public class CircleMemberActivity extends BaseActivity implements CircleMemberContract.View, SwipeRefreshLayout.OnRefreshListener {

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
    CircleMemberPresenter presenter;
    DelegateAdapter delegateAdapter;
    List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

    /**
     * memberData holds what is currently shown, full or filtered. memberDataCache holds the last
     * full load and is the only input to searches, so each search filters the complete list rather
     * than the previous result.
     */
    List<CircleMemberBean> memberData = new ArrayList<>();
    List<CircleMemberBean> memberDataCache = new ArrayList<>();
    private final int REQUEST_UPDATE = 819;
    private final int DELETE_REQUEST = 1092;
    MemberFooterAdapter memberFooterAdapter;
    /**
     * Adapter position to scroll to after the next rebuild, or -1 for none. It is set when the
     * action dialog opens and cleared once used or on return from the blacklist.
     */
    int clickPosition = -1;
    /**
     * When true, the next rebuild scrolls to the last row and then resets this flag. It takes
     * precedence over clickPosition.
     */
    boolean scroll2Bottom = false;

    /**
     * Decides what the remove action does: "1" opens RemoveMemberDialog, "0" opens
     * RemoveMumberActivity, and any other value makes the item do nothing. In check mode that
     * includes null from a missing intent extra.
     */
    private String IsFre = "1";

    boolean showBlackList = true;

    boolean isItemEnable = false;

    public static String FLAG = "circle_member_flag";
    /**
     * Mode used when the intent carries no FLAG extra.
     */
    private static int FLAG_CHECK_MEMBER = 0x111;
    public static int FLAG_SELECT_MEMBER = 0x123;

    private int flag;

    private String circleId;

    private UserBean userBean;
    CircleBean circleBean;

    public static String IsFreTag = "IsFre";
    @Override
    public void beforeInit() {
        super.beforeInit();

        // Check mode reads the viewer's UserBean and IsFre from the intent, while select mode
        // reads a CircleBean. In both, the circle id comes from the bean, and a missing bean is
        // replaced by an empty one so the getters below can run.
        flag = getIntent().getIntExtra(FLAG, FLAG_CHECK_MEMBER);
        if (flag == FLAG_CHECK_MEMBER) {
            showBlackList = true;
            isItemEnable = false;
            userBean = (UserBean) getIntent().getSerializableExtra("user_bean");
            if (userBean == null) {
                userBean = new UserBean();
            }
            circleId = userBean.getCommunityId();
            IsFre = getIntent().getStringExtra(IsFreTag);
        }
        if (flag == FLAG_SELECT_MEMBER) {
            showBlackList = false;
            isItemEnable = true;
            circleBean = (CircleBean) getIntent().getSerializableExtra("circle_bean");
            if(circleBean == null) {
                circleBean = new CircleBean();
            }
            circleId = circleBean.getId();
        }

        // Only check mode sets userBean, so in select mode myUserType stays 0 and amIManager is
        // false. User type "1" or "2" counts as manager, and a non-numeric string makes
        // Integer.valueOf throw.
        if (userBean != null && !TextUtils.isEmpty(userBean.getUserType())) {
            myUserType = Integer.valueOf(userBean.getUserType());
        }
        amIManager = myUserType == 1 || myUserType == 2;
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
        return R.layout.activity_circle_member;
    }

    @Override
    public void networkRetry() {
        presenter.refreshData(circleId);
    }

    @Override
    public void initViews() {
        super.initViews();
        title_tv.setText("成员列表");
        // The last argument makes the presenter load the @-member list for circleId instead of the
        // group member list.
        presenter = new CircleMemberPresenter(this, bindToLifecycle(), this, flag == FLAG_SELECT_MEMBER);

        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recycler.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // All sub-adapters share one pool, and view type 0 keeps up to 20 recycled views.
        viewPool.setMaxRecycledViews(0, 20);
        recycler.setRecycledViewPool(viewPool);

        // The delegate adapter is attached to the RecyclerView only once data arrives, in
        // setMemberData.
        delegateAdapter = new DelegateAdapter(layoutManager);

        // refreshData, unlike getData, shows the progress dialog first.
        presenter.refreshData(circleId);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change filters the cached full list. An empty string keeps every user
                // whose nickname is non-null.
                presenter.searchData(s.toString(), memberDataCache);
            }
        });
    }

    @OnClick({R.id.return_iv})
    public void onClick(View view) {
        if (view.getId() == R.id.return_iv) {
            sceneFinish();
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
        // This also ends the pull-to-refresh spinner, so both load paths finish the same way.
        if (swipe != null) swipe.setRefreshing(false);
    }

    @Override
    public void showMember(List<CircleMemberBean> member) {
        // Called only for full loads. Refreshing the cache here means later searches filter the
        // newest list.
        memberDataCache.clear();
        memberDataCache.addAll(member);
        setMemberData(member);
    }

    @Override
    public void onSearchResult(List<CircleMemberBean> members) {
        setMemberData(members);
    }

    @Override
    public void onSetUserTypeResult() {
        presenter.refreshData(circleId);
    }

    private void setMemberData(List<CircleMemberBean> members) {
        // Rebuilds the whole adapter list on every call. Each ordinary group becomes a title
        // adapter followed by a member adapter, which groupStartPosition counts as 1 plus its user
        // count rows.
        showDataView();
        memberData.clear();
        memberData.addAll(members);
        adapters.clear();
        for (CircleMemberBean memberBean : memberData) {
            // group "2" is shown as the blacklist footer, group "-1" as the @all entry
            if ("2".equals(memberBean.getId())) {
                // The footer is added only for managers in check mode; otherwise the group adds no
                // rows.
                if (showBlackList && amIManager) {
                    memberFooterAdapter = new MemberFooterAdapter(memberBean).setOnItemClickListener(new MemberFooterAdapter.OnItemClickListener() {
                        @Override
                        public void onItemCLick(List<UserBean> users) {
                            jump2BlackList(users);
                        }
                    });
                    adapters.add(memberFooterAdapter);
                }
                continue;
            }

            if ("-1".equals(memberBean.getId())) {

                // Only select mode shows the @all entry, and its explain link opens onUrlClick.
                if (flag == FLAG_SELECT_MEMBER) {
                    adapters.add(new AllMemberAdapter(memberBean).setOnItemClickListener((position, user) -> onItemClick(position, user))
                            .setOnExplainClickListener(this::onUrlClick)
                    );
                }

                continue;
            }
            adapters.add(new MemberTitleAdapter(memberBean.getName(), memberBean.getUserCount()));
            // The index passed is the group's index in memberData, skipped groups included. It
            // comes back to showUserStatusOperator as groupPosition.
            adapters.add(new MemberAdapter(memberBean.getUsers(), userBean, memberData.indexOf(memberBean), isItemEnable).
                    setOnOperationClickListener((type, user, groupPosition, position) -> showUserStatusOperator(type, user, groupPosition, position))
                    .setOnItemClickListener((position, user) -> onItemClick(position, user)).
                            setOnAvatarClickListener(user -> jump2UserMain(user))
            );
        }
        // Setting a freshly filled adapter replaces the old rows, and recyclerScroll then applies
        // any pending scroll target.
        delegateAdapter.clear();
        delegateAdapter.setAdapters(adapters);
        recycler.setAdapter(delegateAdapter);
        recyclerScroll();
    }

    private void onUrlClick() {
        // Opens the help page for the @all entry in Web2Activity.
        Intent web = new Intent(this, Web2Activity.class);
        web.putExtra(Web2Activity.FLAG, Web2Activity.FLAG_LOADMYURL);
        web.putExtra(Web2Activity.URL_WEB, "http://help.app-host.example/Help/AtUserHelp");
        web.putExtra(Web2Activity.EXTRA_TITLE, "@全体成员");
        sceneTransition(web);
    }

    private void jump2UserMain(UserBean user) {

        // Entries whose user id is "-1" open no profile page.
        if ("-1".equals(user.getUserId())) return;

        Intent user_intent = new Intent(this, UserMainActivity.class);
        user_intent.putExtra("user_id", user.getUserId());
        user_intent.putExtra("circle_id", circleId);
        sceneTransition(user_intent);
    }

    private void jump2BlackList(List<UserBean> users) {
        Intent black_intent = new Intent(this, BlacklistActivity.class);
        black_intent.putExtra("user_bean", userBean);
        black_intent.putExtra("circle_id", circleId);
        // The blacklisted users are passed as a Gson JSON string, and a RESULT_OK return is
        // handled under REQUEST_UPDATE.
        black_intent.putExtra("user_list", new Gson().toJson(users));
        sceneTransitionForResult(black_intent, REQUEST_UPDATE);
    }

    int myUserType = 0;
    /**
     * Set once in beforeInit; it controls whether the blacklist footer is built.
     */
    boolean amIManager = false;

    private void onItemClick(int position, UserBean user) {
        // In select mode the tapped member goes back to the editor as "user_bean".
        if (flag == FLAG_SELECT_MEMBER) {
            Intent intent = new Intent();
            intent.putExtra("user_bean", user);
            setResult(RESULT_OK, intent);
            sceneFinish();
            return;
        }
        jump2UserMain(user);
    }

    /**
     * Builds the action sheet for one member. The admin and guest toggles appear only when
     * operator is 1, while block and remove are always present. Each action stores a setType on a
     * UserDao keyed by the member's id and community id and sends it through
     * presenter.setUserType; block and remove ask for confirmation first.
     */
    private void showUserStatusOperator(int operator, UserBean user, int groupPosition, int position) {

        // Scroll target used by the next rebuild: the rows of the earlier shown groups, plus one
        // for this group's title, plus position. It is set whenever this dialog
        // opens, so the next rebuild scrolls here once, even if the dialog was dismissed or the
        // rebuild came from a search.
        clickPosition = groupStartPosition(groupPosition) + 1 + position;

        // A null user or null type counts as 0, which selects the non-cancel labels and icons
        // below.
        int userType = 0;
        if (user != null && user.getUserType() != null) {
            userType = Integer.valueOf(user.getUserType());
        }
        UserDao userDao = new UserDao();
        userDao.setUserId(user == null ? null : user.getId());
        userDao.setCommunityId(user != null ? user.getCommunityId() : null);

        List<OperatorMemberDialog.ActionItem> items = new ArrayList<>();
        if (operator == 1) {
            // setType "0" toggles admin, and the label and icon show the cancel variant when the
            // member's type is 2.
            items.add(new OperatorMemberDialog.ActionItem(v -> {
                userDao.setSetType("0");
                presenter.setUserType(userDao);
            }, userType == 2 ? "取消管理员" : "设为管理员", userType == 2 ? R.mipmap.icon_pop_09_sel : R.mipmap.icon_pop_09_nol));
        }

        if (operator == 1) {
            // setType "1" toggles guest, and it is shown as the cancel variant when the type is 3.
            items.add(new OperatorMemberDialog.ActionItem(v -> {
                userDao.setSetType("1");
                presenter.setUserType(userDao);
            }, userType == 3 ? "取消嘉宾" : "设为嘉宾", userType == 3 ? R.mipmap.icon_pop_11_sel : R.mipmap.icon_pop_11_nol));
        }

        // setType "2" blocks the member after a confirm dialog.
        items.add(new OperatorMemberDialog.ActionItem(v -> {
            userDao.setSetType("2");
            setUserTypeWithNotify(userDao, "确定要将该成员拉黑？");
        }, "拉黑", R.mipmap.icon_blacklist_post_gray));

        items.add(new OperatorMemberDialog.ActionItem(v -> {
            if ("1".equals(IsFre)) {
                // The dialog supplies the setType itself, and a confirm dialog then sends it.
                RemoveMemberDialog removeMemberDialog = new RemoveMemberDialog.Builder()
                        .setOnSubmitClickListener(setType -> {
                            userDao.setSetType(setType);
                            setUserTypeWithNotify(userDao, "确定要将该成员移除？");
                        })
                        .create();
                removeMemberDialog.show(getFragmentManager(), "removeMember");
            } else if ("0".equals(IsFre)) {
                // Removal goes through a separate screen. On RESULT_OK, onActivityResult reloads,
                // and the clickPosition set above still applies.
                Intent intent = new Intent(this, RemoveMumberActivity.class);
                intent.putExtra("CommunityId",circleId);
                intent.putExtra("CommunityUserId",userDao.getUserId());
                sceneTransitionForResult(intent,DELETE_REQUEST);
            }
        }, "移除成员", R.mipmap.icon_pop_10_nol));

        OperatorMemberDialog operatorMemberDialog = new OperatorMemberDialog.Builder()
                .setActionItems(items)
                .create();
        operatorMemberDialog.show(getSupportFragmentManager(), "operator");
    }

    /**
     * Counts adapter rows before group groupPosition, skipping "2" and "-1" entries, which add no
     * title or member rows; a null user list counts as 0. Example: for memberData [A with 3 users,
     * "-1", B with 2 users] and groupPosition 2, A gives 1 + 3 = 4 and "-1" is skipped, so
     * position 1 in B maps to row 4 + 1 + 1 = 6.
     */
    private int groupStartPosition(int groupPosition) {
        int start = 0;
        for (int i = 0; i < groupPosition && i < memberData.size(); i++) {
            CircleMemberBean bean = memberData.get(i);
            if ("2".equals(bean.getId()) || "-1".equals(bean.getId())) continue;
            start += 1 + (bean.getUsers() == null ? 0 : bean.getUsers().size());
        }
        return start;
    }

    /**
     * Sends dao only when the user confirms; cancel just closes the dialog.
     */
    private void setUserTypeWithNotify(UserDao dao, String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    presenter.setUserType(dao);
                })
                .create().show();
    }

    @Override
    public void onNetworkFail(Long code, int type) {
        // Type 0 is a list load and type 1 a member action. The full-screen prompt replaces the
        // list only when a load fails with nothing shown; otherwise a toast keeps the current
        // list.
        if (memberData.isEmpty() && type == 0) {
            showNetworkPromptView(R.mipmap.default_network, R.string.network_error_prompt);
        } else {
            showToast(R.string.network_error_prompt);
        }
    }

    @Override
    public void onNetWorkOffline(int type) {
        if (memberData.isEmpty() && type == 0) {
            showNetworkPromptView(R.mipmap.default_network, R.string.network_offline_prompt);
        } else {
            showToast(R.string.network_offline_prompt);
        }
    }

    @Override
    public void onDataEmpty(int type) {
        // An empty load leaves an already shown list as it is.
        if (memberData.isEmpty() && type == 0) {
            showNetworkPromptView(R.mipmap.default_news, R.string.not_data_prompt);
        }
    }

    @Override
    public void onRefresh() {
        // Calls getData rather than refreshData, so no progress dialog appears over the swipe
        // spinner; dismissProgress stops the spinner.
        presenter.getData(circleId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the blacklist drops any row target and reloads, then scrolls to the last
        // row.
        if (requestCode == REQUEST_UPDATE && resultCode == RESULT_OK) {
            clickPosition = -1;
            scroll2Bottom = true;
            presenter.refreshData(circleId);
        }
        // After a removal the reload keeps clickPosition, so the list scrolls back near that row.
        if (requestCode == DELETE_REQUEST && resultCode == RESULT_OK) {
            presenter.refreshData(circleId);
        }
    }

    private void recyclerScroll() {
        // Both branches run 200 ms after the rebuild, and each clears its own target so the scroll
        // happens once.
        if (scroll2Bottom) {
            recycler.postDelayed(() -> runOnUiThread(() -> {
                recycler.scrollToPosition(delegateAdapter.getItemCount() - 1);
                scroll2Bottom = false;
            }), 200);
        } else {
            if (clickPosition != -1) {
                recycler.postDelayed(() -> runOnUiThread(() -> {
                    recycler.scrollToPosition(clickPosition );
                    clickPosition = -1;
                    // After bringing the row into view, the list scrolls a further 1800 pixels
                    // down.
                    recycler.scrollBy(0,1800);
                }), 200);
            }
        }
    }
}
