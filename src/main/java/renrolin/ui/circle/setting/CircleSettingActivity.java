/*
 * Loads the settings of one circle from the server, shows them according to the viewer's user
 * type, and turns taps on its rows into sub-screens, dialogs or requests. The circle arrives as
 * the "circle_bean" extra in beforeInit. initData and onRefresh both reach getData, whose success
 * stores the reply in circleSettingBean and calls setViews to redraw every row. Three switches
 * send their new state right away and flip themselves back when the request fails. Results from
 * screens opened for result come back to onActivityResult. Most of them patch circleSettingBean in
 * place. Only a result from the circle info screen triggers a full reload.
 */
package renrolin.ui.circle.setting;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

import renrolin.Constants.Constants;
import renrolin.config.Cache;
import renrolin.config.Configure;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.AskMeConfigBean;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CircleConfigBean;
import renrolin.net.bean.CircleSettingBean;
import renrolin.net.bean.CommunityRefuseBeen;
import renrolin.net.bean.ShareContentBean;
import renrolin.net.bean.UserBean;
import renrolin.net.bean.UserConfigBean;
import renrolin.net.dao.AcceptSubjectDao;
import renrolin.net.dao.CirclePermissionDao;
import renrolin.net.dao.ReportPostDao;
import renrolin.net.dao.ShareTypeDao;
import renrolin.net.dao.UserDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.circle.RenewActivity;
import renrolin.ui.circle.invitation.InviteGuestActivity;
import renrolin.ui.circle.invitation.CircleQrCodeActivity;
import renrolin.ui.circle.member.CircleMemberActivity;
import renrolin.ui.input.InputAction;
import renrolin.ui.input.InputConfig;
import renrolin.ui.widget.ActionSheetDialog;
import renrolin.ui.widget.BottomSelectDialog;
import renrolin.ui.widget.PublicNumberDialog;
import renrolin.ui.widget.SwitchView;
import renrolin.utils.CommonUtils;
import renrolin.utils.ImageViewUtils;

/**
 * Implements OnRefreshListener so that pulling the swipe layout calls onRefresh. The BaseActivity
 * hooks beforeInit, initViews, initData and initEvents prepare state, views, data and listeners,
 * and getContentView supplies the layout.
 */
public class CircleSettingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Pull-to-refresh wrapper around the settings list. Its spinner is stopped in getData's
     * onStopProgress, whether the load is a pull or the first load.
     */
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    @BindView(R.id.circle_avatar_iv)
    CircleImageView   circle_avatar_iv;
    @BindView(R.id.circle_title_tv)
    EmojiconTextView  circle_title_tv;
    @BindView(R.id.circle_code_tv)
    EmojiconTextView  circle_code_tv;
    @BindView(R.id.owner_name_tv)
    EmojiconTextView  owner_name_tv;
    @BindView(R.id.member_count_tv)
    TextView          member_count_tv;
    @BindView(R.id.join_type_tv)
    TextView          join_type_tv;
    @BindView(R.id.join_type_ll)
    LinearLayout      join_type_ll;
    @BindView(R.id.join_type_v)
    View              join_type_v;
    @BindView(R.id.circle_permission_ll)
    LinearLayout      circle_permission_ll;
    @BindView(R.id.circle_permission_v)
    View              circle_permission_v;
    @BindView(R.id.share_reward_ll)
    LinearLayout      share_reward_ll;
    @BindView(R.id.linear_reward_back)
    LinearLayout      linear_reward_back;
    @BindView(R.id.linear_new_theme)
    LinearLayout      linear_new_theme;
    @BindView(R.id.share_reward_v)
    View              share_reward_v;
    @BindView(R.id.share_reward_remark_v)
    View              share_reward_remark_v;
    @BindView(R.id.share_reward_remark_tv)
    TextView          share_reward_remark_tv;
    @BindView(R.id.invite_guest_ll)
    LinearLayout      invite_guest_ll;
    @BindView(R.id.invite_guest_v)
    View              invite_guest_v;

    @BindView(R.id.ask_me_permission_ll)
    LinearLayout      ask_me_permission_ll;
    @BindView(R.id.ask_me_tips_tv)
    TextView          ask_me_tips_tv;
    @BindView(R.id.ask_me_divider_v)
    View              ask_me_divider_v;
    @BindView(R.id.ask_me_divider_v2)
    View              ask_me_divider_v2;
    @BindView(R.id.ask_type_tv)
    TextView          ask_type_tv;
    @BindView(R.id.expiry_date_ll)
    LinearLayout      expiry_date_ll;
    @BindView(R.id.expiry_date_v)
    View              expiry_date_v;
    @BindView(R.id.expiry_date_tv)
    TextView          expiry_date_tv;
    @BindView(R.id.expiry_indicator_iv)
    ImageView         expiry_indicator_iv;
    @BindView(R.id.public_number_v)
    View              public_number_v;
    @BindView(R.id.public_number_ll)
    View              public_number_ll;

    @BindView(R.id.share_reward_iv)
    ImageView share_reward_iv;

    /**
     * The six member avatar slots, filled in order by setAvatarViews. Slots past the end of the
     * user list are hidden, so at most six members are drawn even when the list is longer.
     */
    @BindViews({R.id.avatar_iv1, R.id.avatar_iv2, R.id.avatar_iv3, R.id.avatar_iv4, R.id.avatar_iv5, R.id.avatar_iv6})
    List<CircleImageView> avatars;
    @BindView(R.id.nickname_tv)
    EmojiconTextView      nickname_tv;
    @BindView(R.id.member_container_ll)
    LinearLayout          member_container_ll;
    @BindView(R.id.member_container_v)
    View                  member_container_v;
    /**
     * Menu button whose action sheet depends on moreIvAction. setViews hides it in one case: user
     * type 1 with two or more users in the list.
     */
    @BindView(R.id.more_iv)
    FrameLayout           more_iv;

    @BindView(R.id.one_yuan_check_ll)
    LinearLayout one_yuan_check_ll;
    @BindView(R.id.one_yuan_remark_tv)
    TextView     one_yuan_remark_tv;
    @BindView(R.id.one_yuan_check_v)
    View         one_yuan_check_v;
    @BindView(R.id.one_yuan_check_v2)
    View         one_yuan_check_v2;
    @BindView(R.id.one_yuan_check_v3)
    View         one_yuan_check_v3;
    /**
     * Switch that setViews makes visible and sets from config only for user type 1 on a circle
     * that is not free. Its listener in initEvents sends a CirclePermissionDao built with the
     * value 11.
     */
    @BindView(R.id.one_yuan_check_sw)
    SwitchView   one_yuan_check_sw;
    @BindView(R.id.accept_subject_sw)
    SwitchView   accept_subject_sw;
    @BindView(R.id.accept_new_theme_sw)
    SwitchView   accept_new_theme_sw;
    /**
     * Request codes for the screens opened for result. Each is matched with its result code in
     * onActivityResult. REQUEST_CALLING_CARD serves two different screens, and isLord tells them
     * apart when the result comes back.
     */
    final int REQUEST_CALLING_CARD = 0x11;
    private final int REQUEST_CIRCLE_INFO   = 0x111;
    private final int REQUEST_CIRCLE_REWARD_BCK  = 0x222;
    private final int REQUEST_JOIN_TYPE     = 0x121;
    private final int REQUEST_CIRCLE_CONFIG = 0x123;
    private final int REQUEST_USER_CONFIG   = 0x223;
    private final int REQUEST_RENEW         = 0x321;
    private final int REQUEST_SHARE_REWARD  = 0x666;
    /**
     * Shared serializer for request bodies in setCircleConfig, getPublicNumberUrl, reportPost and
     * the refund request. Other methods build their own Gson for the same purpose.
     */
    Gson gson = new Gson();

    /**
     * Selectors for the sheet that more_iv opens. They are only compared with moreIvAction and are
     * never sent to the server.
     */
    final int ACTION_QUIT    = 0x123;
    final int ACTION_DISMISS = 0x321;

    /**
     * Starts as ACTION_QUIT. setViews switches it to ACTION_DISMISS only for user type 1 with
     * fewer than two listed users, and back to ACTION_QUIT only for user type 0. User types 2 and
     * 3 keep whatever value it already held.
     */
    int           moreIvAction = ACTION_QUIT;
    /**
     * First taken from the intent, then replaced by the community from each successful load in
     * setViews and by a returned join-type result. Quit, dismiss, report, public number and refund
     * requests all read its id.
     */
    CircleBean circleBean;

    /**
     * Recomputed on every tap of the calling-card row. onActivityResult reads it to know whether
     * the card editor or the nickname input screen returned.
     */
    boolean isLord=false;
    /**
     * Null until the first successful getData. onActivityResult replaces or edits its user,
     * community and config parts directly, so the held copy can be newer than the last server
     * reply.
     */
    CircleSettingBean circleSettingBean;

    /**
     * Reads the circle passed by the caller. It falls back to an empty CircleBean so that the many
     * circleBean.getId() calls made before the first load do not dereference null.
     */
    @Override
    public void beforeInit() {
        super.beforeInit();
        circleBean = (CircleBean) getIntent().getSerializableExtra("circle_bean");
        if(circleBean==null){
            circleBean=new CircleBean();
        }
    }

    /**
     * Sets the four spinner colours and registers this activity as the refresh listener, which
     * routes pulls to onRefresh.
     */
    @Override
    public void initViews() {
        super.initViews();
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);
    }

    /**
     * The first load goes through refreshData, so it shows the blocking progress dialog that a
     * pull-to-refresh skips.
     */
    @Override
    public void initData() {
        super.initData();
        refreshData();
    }

    /**
     * Attaches listeners to the three switches. Each toggle sends the new value, and on failure
     * calls toggleSwitch with the opposite value. For example, turning a switch on that the server
     * then rejects runs toggleSwitch(false).
     */
    @Override
    public void initEvents() {
        super.initEvents();
        // These values are captured once, when the listeners are created. A later refresh does not
        // change the id the one-yuan listener sends.
        String         circleId = circleBean == null ? null : circleBean.getId();
        String         userId   = circleSettingBean == null || circleSettingBean.getUserConfig() == null ? null : circleSettingBean.getUserConfig().getUserId();
        // Controls the isAcceptDynamic flag: 1 when switched on, 0 when off, sent through
        // setAcceptSubject.
        accept_subject_sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            // The DAO is rebuilt before each send, so it carries the ids loaded by then. Only the
            // flag field is set on it.
            AcceptSubjectDao dao = new AcceptSubjectDao(circleId, userId);

            // Sends 1. The revert callback turns the switch back off if the request fails.
            @Override
            public void toggleToOn() {
                // A fresh DAO picks up the circle id and the user id that exist at the moment of
                // the tap, instead of the values captured when the listener was built.
                dao = newAcceptSubjectDao();
                dao.setIsAcceptDynamic(1);
                setAcceptSubject(dao, () -> {
                    accept_subject_sw.toggleSwitch(false);
                });

            }

            // Sends 0. The revert callback turns the switch back on if the request fails.
            @Override
            public void toggleToOff() {
                dao = newAcceptSubjectDao();
                dao.setIsAcceptDynamic(0);
                setAcceptSubject(dao, () -> {
                    accept_subject_sw.toggleSwitch(true);
                });
            }
        });
        // Unlike the other two listeners, this one keeps a single CirclePermissionDao for its
        // whole life. Each toggle only overwrites setValue before sending.
        one_yuan_check_sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            CirclePermissionDao dao = new CirclePermissionDao(circleId, 11);

            @Override
            public void toggleToOn() {

                // 1 marks the option as on. setCircleConfig also recomputes the remark row from
                // the switch state once the request ends.
                dao.setSetValue(1);

                setCircleConfig(dao, () -> {
                    one_yuan_check_sw.toggleSwitch(false);
                });
            }

            @Override
            public void toggleToOff() {
                // 0 marks it off. If the server rejects the change, the callback flips the switch
                // back on before the remark rows are recomputed.
                dao.setSetValue(0);
                setCircleConfig(dao, () -> {
                    one_yuan_check_sw.toggleSwitch(true);
                });
            }
        });
        // Controls the isAcceptMessage flag through setAcceptMessageSubject. It follows the same
        // rebuild-and-revert pattern as accept_subject_sw.
        accept_new_theme_sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            AcceptSubjectDao dao = new AcceptSubjectDao(circleId, userId);

            @Override
            public void toggleToOn() {
                dao = newAcceptSubjectDao();
                dao.setIsAcceptMessage(1);
                setAcceptMessageSubject(dao, () -> {
                    accept_new_theme_sw.toggleSwitch(false);
                });
            }

            @Override
            public void toggleToOff() {
                dao = newAcceptSubjectDao();
                dao.setIsAcceptMessage(0);
                setAcceptMessageSubject(dao, () -> {
                    accept_new_theme_sw.toggleSwitch(true);
                });
            }
        });

    }

    /**
     * Builds a DAO from the current circleBean id and the loaded user config's user id. Either id
     * is null when its source is missing, for example before the first load.
     */
    private AcceptSubjectDao newAcceptSubjectDao() {
        return new AcceptSubjectDao(circleBean == null ? null : circleBean.getId(),
                circleSettingBean == null || circleSettingBean.getUserConfig() == null ? null : circleSettingBean.getUserConfig().getUserId());
    }

    /**
     * Posts the permission DAO as JSON. On a rejected reply or a network error it runs the revert
     * callback. In every outcome it then sets the one-yuan remark and its divider from the
     * switch's state, so the visible rows match the switch after any revert.
     */
    private void setCircleConfig(CirclePermissionDao dao, CirclePermissionSettingActivity.OnSwitchError onSwitchError) {
        RetrofitRequest.Circle.setCircleConfig(bindToLifecycle(), Cache.getToken(this),
                gson.toJson(dao), new BaseSubscriber<BaseData<CircleConfigBean>>() {
                    // Left empty because this request opens no progress dialog, so there is
                    // nothing to close.
                    @Override
                    public void onStopProgress() {

                    }

                    @Override
                    public void onFinish(BaseData<CircleConfigBean> data) {
                        // Only a failed reply is handled here. On success the switch already shows
                        // the state that was sent.
                        if (!data.isSuccess()) {
                            showToast(data.getMsg());
                            onSwitchError.onSwitchError();
                        }
                        // Read after the revert on purpose. A rejected "on" has already flipped
                        // the switch back off, so the remark hides. Reversing the order would
                        // leave it visible.
                        one_yuan_remark_tv.setVisibility(SwitchView.STATE_SWITCH_ON == one_yuan_check_sw.getState() ? View.VISIBLE : View.GONE);
                        one_yuan_check_v3.setVisibility(SwitchView.STATE_SWITCH_ON != one_yuan_check_sw.getState() ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        // Same order as onFinish: toast, revert, then recompute the remark and
                        // divider from the reverted state.
                        showToast(R.string.network_offline_prompt);
                        onSwitchError.onSwitchError();
                        one_yuan_remark_tv.setVisibility(SwitchView.STATE_SWITCH_ON == one_yuan_check_sw.getState() ? View.VISIBLE : View.GONE);
                        one_yuan_check_v3.setVisibility(SwitchView.STATE_SWITCH_ON != one_yuan_check_sw.getState() ? View.GONE : View.VISIBLE);
                    }
                });
    }

    /**
     * Posts the isAcceptDynamic change. It reverts the switch on a rejected reply or a network
     * error. Unlike setCircleConfig it changes no other view.
     */
    private void setAcceptSubject(AcceptSubjectDao dao, CirclePermissionSettingActivity.OnSwitchError onSwitchError) {
        RetrofitRequest.Circle.setIsAcceptSubject(bindToLifecycle(),
                Cache.getToken(this), new Gson().toJson(dao), new BaseSubscriber<BaseData<AskMeConfigBean>>() {
                    @Override
                    public void onStopProgress() {

                    }

                    @Override
                    public void onFinish(BaseData<AskMeConfigBean> data) {
                        if (!data.isSuccess()) {
                            showToast(data.getMsg());
                            onSwitchError.onSwitchError();
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        onSwitchError.onSwitchError();
                        showToast(R.string.network_offline_prompt);
                    }
                });
    }

    /**
     * Posts the isAcceptMessage change with the same revert-on-failure handling as
     * setAcceptSubject.
     */
    private void setAcceptMessageSubject(AcceptSubjectDao dao, CirclePermissionSettingActivity.OnSwitchError onSwitchError) {
        RetrofitRequest.Circle.setIsAcceptMessageSubject(bindToLifecycle(),
                Cache.getToken(this), new Gson().toJson(dao), new BaseSubscriber<BaseData<AskMeConfigBean>>() {
                    @Override
                    public void onStopProgress() {

                    }

                    @Override
                    public void onFinish(BaseData<AskMeConfigBean> data) {
                        if (!data.isSuccess()) {
                            showToast(data.getMsg());
                            onSwitchError.onSwitchError();
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        onSwitchError.onSwitchError();
                        showToast(R.string.network_offline_prompt);
                    }
                });
    }

    /**
     * Routes every tappable row. Most branches add parts of circleSettingBean as extras only when
     * a load has succeeded. Screens opened for result report back through onActivityResult under
     * the matching request code.
     */
    @OnClick({R.id.return_iv, R.id.circle_info_ll, R.id.my_calling_card_ll,
            R.id.more_iv, R.id.member_container_ll, R.id.circle_permission_ll, R.id.expiry_date_ll, R.id.public_number_ll
            , R.id.share_circle_ll, R.id.join_type_ll, R.id.share_reward_ll, R.id.back_reward_ll, R.id.invite_guest_ll, R.id.ask_me_permission_ll})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
            case R.id.my_calling_card_ll:
                // Nothing can be edited before the settings have loaded, so the tap is ignored.
                if (circleSettingBean == null) return;
                UserBean user = circleSettingBean.getUser();

                // True only when the user type string parses to 1. For example, "1" gives true,
                // while "2", "0" or an empty string gives false. An empty or missing type is
                // rejected before parsing.
                isLord = user != null && !TextUtils.isEmpty(user.getUserType()) && 1 == Integer.valueOf(user.getUserType());
                if (isLord) {

                    // User type 1 opens the full card editor with the user and the community id.
                    // The edited user returns as the "user_bean" extra.
                    intent = new Intent(this, EditVisitingCardActivity.class);
                    intent.putExtra("user_bean", user);
                    intent.putExtra("circle_id", circleSettingBean.getCommunity().getId());
                    sceneTransitionForResult(intent, REQUEST_CALLING_CARD);
                } else {

                    // Every other user type edits only the in-circle nickname through the generic
                    // input screen. The DAO carries the community id, user id and current
                    // nickname. It is passed as a JSON extra, and its nickname pre-fills the
                    // field. An empty entry is allowed, and the text returns under
                    // InputConfig.TEXT.
                    UserDao dao = new UserDao();
                    dao.setCommunityId(circleSettingBean == null ? null : (circleSettingBean.getCommunity() == null ? null : circleSettingBean.getCommunity().getId()));
                    dao.setUserId(circleSettingBean == null ? null : circleSettingBean.getUser() == null ? null : circleSettingBean.getUser().getId());
                    dao.setUserNickname(circleSettingBean == null ? null : (circleSettingBean.getUser() == null ? null : circleSettingBean.getUser().getUserNickname()));
                    new InputConfig.Builder()
                            .setMaxLength(getResources().getInteger(R.integer.user_name_max_length))
                            .setSingle(true)
                            .setAction(InputAction.MY_NICKNAME_IN_CIRCLE)
                            .setAllowEmpty(true)
                            .setRequestCode(REQUEST_CALLING_CARD)
                            .setHint("请输入圈子名片")
                            .setTitle("编辑圈子名片")
                            .setExtra(new Gson().toJson(dao))
                            .setText(dao.getUserNickname())
                            .build()
                            .open(this);
                }
                break;
            // Opens the circle info screen even before loading, just without extras. A RESULT_OK
            // reply triggers a full reload in onActivityResult.
            case R.id.circle_info_ll:
                intent = new Intent(this, CircleInfoActivity.class);
                if (circleSettingBean != null) {
                    intent.putExtra("circle_bean", circleSettingBean.getCommunity());
                    intent.putExtra("user_bean", circleSettingBean.getUser());
                }
                sceneTransitionForResult(intent, REQUEST_CIRCLE_INFO);
                break;

            // The sheet depends on moreIvAction. Every item that leaves or removes the circle
            // first asks for confirmation through quit or dismiss.
            case R.id.more_iv:

                switch (moreIvAction) {
                    case ACTION_QUIT:
                        new ActionSheetDialog(CircleSettingActivity.this)
                                .builder()
                                .setCancelable(true)
                                .setCanceledOnTouchOutside(true)
                                .addSheetItem("退出该圈子", ActionSheetDialog.SheetItemColor.Black, which -> quit())
                                .addSheetItem("举报该圈子", ActionSheetDialog.SheetItemColor.Black, which -> reportPost(which))
                                .show();
                        break;
                    case ACTION_DISMISS:
                        new ActionSheetDialog(CircleSettingActivity.this)
                                .builder()
                                .setCancelable(true)
                                .setCanceledOnTouchOutside(true)
                                .addSheetItem("解散该圈子", ActionSheetDialog.SheetItemColor.Black, which -> dismiss())
                                .show();
                        break;
                }


                break;
            case R.id.member_container_ll:
                intent = new Intent(this, CircleMemberActivity.class);
                if (circleSettingBean != null) {
                    intent.putExtra("user_bean", circleSettingBean.getUser());
                }
                // The free flag comes from circleBean, not from circleSettingBean, so it is added
                // even before the first load.
                intent.putExtra(CircleMemberActivity.IsFreTag, circleBean.getIsFree());

                sceneTransition(intent);
                break;

            case R.id.circle_permission_ll:
                intent = new Intent(this, CirclePermissionSettingActivity.class);
                if (circleSettingBean != null) {
                    // The flag is true only when the community's isFree string parses to 1. The
                    // community config is also passed so the permission screen can return an
                    // edited copy.
                    intent.putExtra("boolean_extra",
                            circleSettingBean.getCommunity() != null
                                    && circleSettingBean.getCommunity().getIsFree() != null &&
                                    1 == Integer.valueOf(circleSettingBean.getCommunity().getIsFree()));
                    intent.putExtra("circle_config", circleSettingBean.getCommunityConfig());
                }
                sceneTransitionForResult(intent, REQUEST_CIRCLE_CONFIG);
                break;
            case R.id.join_type_ll:
                // A category of "1" opens the course-specific join screen, and any other category
                // opens the general one. Both reply under REQUEST_JOIN_TYPE.
                if (circleBean != null && "1".equals(circleBean.getCategory())) {
                    intent = new Intent(this, CourseJoinTypeSettingActivity.class);
                    if (circleSettingBean != null) {
                        intent.putExtra("circle_bean", circleSettingBean.getCommunity());
                    }
                } else {
                    intent = new Intent(this, JoinTypeSettingActivity.class);
                    if (circleSettingBean != null) {
                        intent.putExtra("circle_bean", circleSettingBean.getCommunity());
                    }
                }

                sceneTransitionForResult(intent, REQUEST_JOIN_TYPE);
                break;
            case R.id.expiry_date_ll:
                // Compared with the text that setViews put in expiry_date_tv. When it reads 永久,
                // the tap does nothing.
                if (expiry_date_tv.getText().toString().equals("永久")) {
                    return;
                }
                // The renew screen opens only when isFree parses to 0. Any other value, or an
                // empty one, ignores the tap.
                if (circleBean != null && !TextUtils.isEmpty(circleBean.getIsFree())) {
                    if (0 == Integer.valueOf(circleBean.getIsFree())) {
                        intent = new Intent(this, RenewActivity.class);
                        intent.putExtra("circle_bean", circleBean);
                        sceneTransitionForResult(intent, REQUEST_RENEW);
                    }
                }
                break;
            case R.id.share_circle_ll:
                intent = new Intent(this, CircleQrCodeActivity.class);
                if (circleSettingBean != null) {
                    intent.putExtra("circle_bean", circleSettingBean.getCommunity());
                    intent.putExtra("user_bean", circleSettingBean.getUser());
                }
                sceneTransition(intent);
                break;
            case R.id.invite_guest_ll:
                intent = new Intent(this, InviteGuestActivity.class);
                if (circleSettingBean != null) {
                    intent.putExtra("circle_bean", circleSettingBean.getCommunity());
                    intent.putExtra("user_bean", circleSettingBean.getUser());
                }
                sceneTransition(intent);
                break;
            // setViews disables this row for every user type except 1, and hides it on free
            // circles, so only type-1 users on paid circles reach this branch.
            case R.id.share_reward_ll:
                intent = new Intent(this, ShareRewardSettingActivity.class);
                intent.putExtra("circle_config", circleSettingBean.getCommunityConfig());
                sceneTransitionForResult(intent, REQUEST_SHARE_REWARD);
                break;
            // The user config goes in so that the permission screen can return an edited copy.
            // onActivityResult uses it to rebuild the ask price label.
            case R.id.ask_me_permission_ll:
                intent = new Intent(this, AskMePermissionActivity.class);
                if (circleSettingBean != null) {
                    intent.putExtra("user_config", circleSettingBean.getUserConfig());
                }
                sceneTransitionForResult(intent, REQUEST_USER_CONFIG);
                break;
            // Fetches the link first. The dialog appears only when the request succeeds with data.
            case R.id.public_number_ll:
                getPublicNumberUrl();
                break;
            // Opens a multi-line input of at most 30 characters, which may be empty. openComm is
            // used here instead of open. The reply carries the text and a contact value, which
            // become the refund request in onActivityResult.
            case R.id.back_reward_ll:
                new InputConfig.Builder()
                        .setMaxLength(30)
                        .setSingle(false)
                        .setAction(InputAction.REQUEST_TEXT)
                        .setAllowEmpty(true)
                        .setRequestCode(REQUEST_CIRCLE_REWARD_BCK)
                        .setHint("请输入退款原因")
                        .setTitle("申请退款")
                        .setText("")
                        .build().openComm(this);
                break;


        }

    }

    /**
     * Shows a progress dialog and asks for share content with set type "5" for the current circle.
     * onStopProgress closes the dialog. A successful reply with null data shows nothing, and a
     * failed reply shows the generic error toast.
     */
    private void getPublicNumberUrl() {
        showProgressDialog();

        ShareTypeDao shareTypeDao = new ShareTypeDao(circleBean.getId());
        shareTypeDao.setSetType("5");
        RetrofitRequest.Circle
                .getShareContent(bindToLifecycle(), Cache.getToken(this), gson.toJson(shareTypeDao),
                        new BaseSubscriber<BaseData<ShareContentBean>>() {
                            @Override
                            public void onStopProgress() {
                                dismissProgressDialog();
                            }

                            @Override
                            public void onFinish(BaseData<ShareContentBean> data) {
                                if (data.isSuccess()) {

                                    if (data.getData() != null) {
                                        // Shows the returned URL. The dialog's copy action goes
                                        // through copyWebsite.
                                        new PublicNumberDialog.Builder(CircleSettingActivity.this)
                                                .setWebsite(data.getData().getUrl())
                                                .setOnCopyListener(url -> copyWebsite(url)).create().show();
                                    }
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
     * Shows the confirmation toast only when CommonUtils.copy reports success.
     */
    private void copyWebsite(String url) {
        if (CommonUtils.copy(url, this)) {
            showToast("已复制到剪贴板！");
        }
    }

    /**
     * Opens a bottom selection dialog. On submit it joins the chosen reasons with commas and sends
     * them as a report with ref type "2" for the current circle. The toast reports success or
     * failure.
     */
    private void reportPost(int which) {
        new BottomSelectDialog.Builder()
                .setOnSubmitClickListener(selected -> {
                    // Builds "a,b," from the selections ["a", "b"]. The substring below trims the
                    // final comma to give "a,b".
                    String reason = "";
                    for (String item : selected) {
                        reason += item + ",";

                    }
                    reason = reason.substring(0, reason.length() - 1);
                    ReportPostDao reportPostDao = new ReportPostDao(circleBean.getId(), reason);
                    reportPostDao.setRefType("2");
                    // The progress dialog is shown only after the user submits, and onStopProgress
                    // closes it when the request ends.
                    showProgressDialog();
                    RetrofitRequest.Circle
                            .reportPost(bindToLifecycle(), Cache.getToken(CircleSettingActivity.this), gson.toJson(reportPostDao), new BaseSubscriber<BaseData<String>>() {
                                @Override
                                public void onStopProgress() {
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onFinish(BaseData<String> data) {
                                    showToast(data.isSuccess() ? "举报成功！" : "举报失败！");
                                }

                                @Override
                                public void onNetworkError(Throwable e) {
                                    showToast("举报失败！");
                                }
                            });
                }).create().show(getSupportFragmentManager(), "report");
    }

    /**
     * 退出圈子
     */
    private void quit() {
        // Asks for confirmation. Cancel only closes the dialog, and the confirm button runs
        // quitCircle.
        new AlertDialog.Builder(this)
                .setMessage("是否确认退出该圈子？")
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("退出", (dialog, which) -> {
                    quitCircle();
                }).create().show();

    }

    /**
     * 解散圈子
     */
    private void dismiss() {
        // Asks for confirmation before the irreversible dismissal. Only the confirm button reaches
        // dismissCircle.
        new AlertDialog.Builder(this)
                .setMessage("是否确认解散该圈子，解散后不再拥有该圈子！")
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("解散", (dialog, which) -> {
                    dismissCircle();
                }).create().show();
    }

    /**
     * Sends the dismissal for the current circle id. On success it returns the same
     * Constants.RESULT_QUIT_CIRCLE code as quitting, so the caller handles both the same way, and
     * then closes. A failed reply shows the generic error toast.
     */
    private void dismissCircle() {
        showProgressDialog();
        RetrofitRequest.Circle
                .dismissCircle(bindToLifecycle(), Cache.getToken(this), circleBean.getId(),
                        new BaseSubscriber<BaseData<String>>() {
                            @Override
                            public void onStopProgress() {
                                dismissProgressDialog();
                            }

                            @Override
                            public void onFinish(BaseData<String> data) {
                                if (data.isSuccess()) {
                                    setResult(Constants.RESULT_QUIT_CIRCLE);
                                    sceneFinish();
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
     * Sends the quit request for the current circle id. On success it shows the server message,
     * sets Constants.RESULT_QUIT_CIRCLE and closes. A failed reply shows the generic error toast.
     */
    private void quitCircle() {
        showProgressDialog();
        RetrofitRequest.Circle
                .quitCircle(bindToLifecycle(), Cache.getToken(this), circleBean.getId(),
                        new BaseSubscriber<BaseData<String>>() {
                            @Override
                            public void onStopProgress() {
                                dismissProgressDialog();
                            }

                            @Override
                            public void onFinish(BaseData<String> data) {
                                if (data.isSuccess()) {
                                    showToast(data.getMsg());
                                    setResult(Constants.RESULT_QUIT_CIRCLE);
                                    sceneFinish();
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
     * A pull refresh skips the progress dialog because the swipe spinner already shows progress.
     */
    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * Used for the first load and after the circle info screen returns. It adds the blocking
     * dialog that onRefresh leaves out.
     */
    private void refreshData() {
        showProgressDialog();
        getData();
    }

    /**
     * Requests settings for the current circle id, which is null when circleBean is null. On
     * failure circleSettingBean and every view keep their previous contents, and only a toast
     * appears.
     */
    private void getData() {
        RetrofitRequest.Circle
                .getCircleSetting(bindToLifecycle(), Cache.getToken(this), circleBean == null ? null : circleBean.getId(),
                        new BaseSubscriber<BaseData<CircleSettingBean>>() {
                            @Override
                            public void onStopProgress() {
                                // The swipe spinner and the dialog are both stopped, because this
                                // one request serves both the pull and the dialog-backed load.
                                if (swipe != null) {
                                    swipe.setRefreshing(false);
                                }
                                dismissProgressDialog();
                            }

                            @Override
                            public void onFinish(BaseData<CircleSettingBean> data) {
                                if (data.isSuccess() && data.getData() != null) {
                                    circleSettingBean = data.getData();
                                    setViews();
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
     * Redraws the screen from circleSettingBean in a fixed order: header, user config rows,
     * avatars, user-type rows, share-reward and one-yuan rows, ask-me rows, the free-circle expiry
     * override, then the expiry prompt. Later steps overwrite visibility set by earlier ones, so
     * reordering them changes what shows.
     */
    private void setViews() {
        if (circleSettingBean == null) return;
        // circleBean now follows the server copy. The subscription fields are copied from the user
        // config so that the RenewActivity extra and the expiry prompt carry them.
        circleBean = circleSettingBean.getCommunity();
        UserBean       user       = circleSettingBean.getUser();
        UserConfigBean userConfig = circleSettingBean.getUserConfig();
        circleBean.setExpireDate(userConfig == null ? null : userConfig.getExpireDate());
        circleBean.setSurplusDay(userConfig == null ? null : userConfig.getSurplusDay());
        circleBean.setExpire(userConfig != null && userConfig.isExpire());
        if (circleBean != null) {
            Configure.getCircleAvatarLoader().displayImage(this, circleBean.getLogoUrl(), circle_avatar_iv);
            ImageViewUtils.setImageViewCircleBorder(circle_avatar_iv);
            circle_title_tv.setText(circleBean.getTitle());
            owner_name_tv.setText(circleBean.getUserName());
            circle_code_tv.setText("ID：" + circleBean.getCode());
            member_count_tv.setText(circleBean.getUserCount() + "人");
            // Example: isFree "1" gives "免费". Category "1" with payFree 99 gives "¥99". Any other
            // category gives "¥99/" followed by the pay type name.
            String timeUnit = !TextUtils.isEmpty(circleBean.getIsFree()) && 1 == Integer.valueOf(circleBean.getIsFree()) ? "免费" :
                    "1".equals(circleBean.getCategory()) ?

                            "¥" + circleBean.getPayFree() :
                            "¥" + circleBean.getPayFree() + "/" + circleBean.getPayTypeName();

            join_type_tv.setText(timeUnit);
        }
        if (userConfig != null) {
            // Example: askPaytype "0" gives "免费". Otherwise, an askPayfee of 5 gives "¥5/问题".
            // onActivityResult repeats this format when the ask config returns.
            String askType = Integer.valueOf(userConfig.getAskPaytype()) == 0 ? "免费" : "¥" + userConfig.getAskPayfee() + "/问题";
            expiry_date_tv.setText(userConfig.getExpireDateName());
            // Only hidden here, never shown again by this class. Once a load reports 永久, the
            // indicator stays hidden for the life of the screen.
            if (!TextUtils.isEmpty(userConfig.getExpireDateName()) && userConfig.getExpireDateName().equals("永久")) {
                expiry_indicator_iv.setVisibility(View.INVISIBLE);
            }
            ask_type_tv.setText(askType);
            accept_subject_sw.setState(userConfig.getIsAcceptDynamic() != null && 1 == Integer.valueOf(userConfig.getIsAcceptDynamic()));
        }

        if (user != null) {
            nickname_tv.setText(user.getUserNickname());
        }

        // Runs before showMemberTag is applied, so its visibility for member_container_ll is
        // always replaced a few steps later.
        setAvatarViews(circleSettingBean.getUserList());
        // Defaults to 0 when the user or the type is missing, so an unknown user gets the case-0
        // layout.
        int     userType       = user != null && user.getUserType() != null ? Integer.valueOf(user.getUserType()) : 0;

        // Starts from config isShowUserlist equal to 1. Cases 1 and 2 force it true, while cases 3
        // and 0 keep the config value.
        boolean showMemberTag = false;
        if (circleSettingBean.getCommunityConfig() != null && circleSettingBean.getCommunityConfig().getIsShowUserlist() != null && Integer.valueOf(circleSettingBean.getCommunityConfig().getIsShowUserlist()) == 1) {
            showMemberTag = true;
        }
        // Sets the rows for user types 1, 2, 3 and 0. Any other value leaves those rows as they
        // were, whether from an earlier load or from the layout.
        switch (userType) {
            case 1:
                join_type_ll.setVisibility(View.VISIBLE);
                join_type_v.setVisibility(View.VISIBLE);
                circle_permission_ll.setVisibility(View.VISIBLE);
                circle_permission_v.setVisibility(View.VISIBLE);
                invite_guest_ll.setVisibility(View.VISIBLE);
                invite_guest_v.setVisibility(View.VISIBLE);
                linear_reward_back.setVisibility(View.GONE);
                linear_new_theme.setVisibility(View.GONE);
                expiry_date_ll.setVisibility(View.GONE);
                expiry_date_v.setVisibility(View.GONE);
                // Dismissal is offered only when the user list is null or holds fewer than two
                // entries. For example, one entry shows the button with the dismiss sheet, while
                // two or more hide the button.
                if (circleSettingBean.getUserList() == null || circleSettingBean.getUserList().size() < 2) {
                    more_iv.setVisibility(View.VISIBLE);
                    moreIvAction = ACTION_DISMISS;
                } else {
                    more_iv.setVisibility(View.GONE);

                }
                public_number_v.setVisibility(View.VISIBLE);
                public_number_ll.setVisibility(View.VISIBLE);
                showMemberTag = true;
                break;
            case 2:
                join_type_ll.setVisibility(View.GONE);
                join_type_v.setVisibility(View.GONE);
                circle_permission_ll.setVisibility(View.GONE);
                circle_permission_v.setVisibility(View.GONE);
                invite_guest_ll.setVisibility(View.GONE);
                invite_guest_v.setVisibility(View.GONE);
                // The refund row follows the config's isCanApplyFund. The new-topic switch is set
                // on only when isAcceptMessage equals 1.
                linear_reward_back.setVisibility(circleSettingBean.getCommunityConfig().isCanApplyFund() ? View.VISIBLE : View.GONE);
                linear_new_theme.setVisibility(View.VISIBLE);
                accept_new_theme_sw.toggleSwitch(circleSettingBean.getUserConfig().getIsAcceptMessage() == 1);
                expiry_date_ll.setVisibility(View.VISIBLE);
                expiry_date_v.setVisibility(View.VISIBLE);
                more_iv.setVisibility(View.VISIBLE);
                public_number_v.setVisibility(View.GONE);
                public_number_ll.setVisibility(View.GONE);
                showMemberTag = true;
                break;
            case 3:
                join_type_ll.setVisibility(View.GONE);
                join_type_v.setVisibility(View.GONE);

                // Same refund and new-topic handling as case 2. Unlike case 2, it does not force
                // the member row on.
                linear_reward_back.setVisibility(circleSettingBean.getCommunityConfig().isCanApplyFund() ? View.VISIBLE : View.GONE);
                accept_new_theme_sw.toggleSwitch(circleSettingBean.getUserConfig().getIsAcceptMessage() == 1);
                linear_new_theme.setVisibility(View.VISIBLE);
                circle_permission_ll.setVisibility(View.GONE);
                circle_permission_v.setVisibility(View.GONE);
                invite_guest_ll.setVisibility(View.GONE);
                invite_guest_v.setVisibility(View.GONE);
                expiry_date_ll.setVisibility(View.VISIBLE);
                expiry_date_v.setVisibility(View.VISIBLE);
                more_iv.setVisibility(View.VISIBLE);
                public_number_v.setVisibility(View.GONE);
                public_number_ll.setVisibility(View.GONE);
                break;
            // Also resets moreIvAction to ACTION_QUIT, which undoes an ACTION_DISMISS left over
            // from an earlier load as type 1.
            case 0:
                join_type_ll.setVisibility(View.GONE);
                join_type_v.setVisibility(View.GONE);
                linear_reward_back.setVisibility(circleSettingBean.getCommunityConfig().isCanApplyFund() ? View.VISIBLE : View.GONE);
                accept_new_theme_sw.toggleSwitch(circleSettingBean.getUserConfig().getIsAcceptMessage() == 1);
                linear_new_theme.setVisibility(View.VISIBLE);

                circle_permission_ll.setVisibility(View.GONE);
                circle_permission_v.setVisibility(View.GONE);
                invite_guest_ll.setVisibility(View.GONE);
                invite_guest_v.setVisibility(View.GONE);
                expiry_date_ll.setVisibility(View.VISIBLE);
                expiry_date_v.setVisibility(View.VISIBLE);
                more_iv.setVisibility(View.VISIBLE);
                moreIvAction = ACTION_QUIT;
                public_number_v.setVisibility(View.GONE);
                public_number_ll.setVisibility(View.GONE);
                break;
        }
        // Overrides the visibility that setAvatarViews set for the container.
        member_container_ll.setVisibility(showMemberTag ? View.VISIBLE : View.GONE);
        member_container_v.setVisibility(showMemberTag ? View.VISIBLE : View.GONE);


        CircleConfigBean circleConfig = circleSettingBean.getCommunityConfig();
        // Both flags are true only for the value 1 in the community config. Both are false when
        // the config is missing.
        boolean          showConfig   = circleConfig != null && 1 == circleConfig.getIsShareReward();
        boolean          isOneYuan    = (circleConfig != null && 1 == circleConfig.getIsOneYuanView());
        one_yuan_remark_tv.setText(circleConfig == null ? null : circleConfig.getOneYuanViewRemark());
        share_reward_remark_tv.setText(circleConfig == null ? null : circleConfig.getShareRewardRemark());

        // A free circle hides every share-reward and one-yuan row, whatever the user type or
        // config.
        boolean isFree = circleSettingBean.getCommunity() != null && circleSettingBean.getCommunity().getIsFree() != null &&
                Integer.valueOf(circleSettingBean.getCommunity().getIsFree()) == 1;
        if (isFree) {
            share_reward_v.setVisibility(View.GONE);
            share_reward_ll.setVisibility(View.GONE);
            share_reward_remark_tv.setVisibility(View.GONE);
            share_reward_remark_v.setVisibility(View.GONE);
            /*可见控制*/
            one_yuan_check_v.setVisibility(View.GONE);
            one_yuan_check_ll.setVisibility(View.GONE);
            one_yuan_check_v2.setVisibility(View.GONE);

            one_yuan_remark_tv.setVisibility(View.GONE);
            one_yuan_check_v3.setVisibility(View.GONE);

        } else {
            // User type 1 gets the editable share-reward row and a visible one-yuan switch set
            // from config. The remark and its divider show only while the switch is on.
            if (1 == userType) {
                share_reward_remark_tv.setVisibility(View.GONE);
                share_reward_remark_v.setVisibility(View.GONE);
                share_reward_v.setVisibility(View.VISIBLE);
                share_reward_ll.setVisibility(View.VISIBLE);
                share_reward_ll.setEnabled(true);
                share_reward_iv.setVisibility(View.VISIBLE);
                /*可见控制*/
                one_yuan_check_v.setVisibility(View.VISIBLE);
                one_yuan_check_ll.setVisibility(View.VISIBLE);
                one_yuan_check_sw.setVisibility(View.VISIBLE);
                one_yuan_check_sw.setState(isOneYuan);
                one_yuan_check_v2.setVisibility(View.VISIBLE);
                one_yuan_remark_tv.setVisibility(isOneYuan ? View.VISIBLE : View.GONE);
                one_yuan_check_v3.setVisibility(isOneYuan ? View.VISIBLE : View.GONE);

            } else {
                // Other user types see read-only rows, and only when the config enables them. The
                // spacer above the one-yuan block shows if either feature is on. Its top margin is
                // 0 under a share-reward row and the normal margin otherwise. For example, with
                // showConfig false and isOneYuan true, the spacer shows with the normal margin.
                share_reward_ll.setEnabled(false);
                share_reward_iv.setVisibility(View.GONE);
                /*可见控制*/
                one_yuan_check_sw.setVisibility(View.GONE);

                share_reward_v.setVisibility(showConfig ? View.VISIBLE : View.GONE);
                share_reward_ll.setVisibility(showConfig ? View.VISIBLE : View.GONE);
                share_reward_remark_v.setVisibility(showConfig ? View.VISIBLE : View.GONE);
                share_reward_remark_tv.setVisibility(showConfig ? View.VISIBLE : View.GONE);
                /*可见控制*/
                one_yuan_check_v.setVisibility(!showConfig && !isOneYuan ? View.GONE : View.VISIBLE);
                one_yuan_check_ll.setVisibility(isOneYuan ? View.VISIBLE : View.GONE);
                one_yuan_check_v2.setVisibility(isOneYuan ? View.VISIBLE : View.GONE);

                one_yuan_remark_tv.setVisibility(isOneYuan ? View.VISIBLE : View.GONE);
                one_yuan_check_v3.setVisibility(isOneYuan ? View.VISIBLE : View.GONE);
                ((LinearLayout.LayoutParams)one_yuan_check_v.getLayoutParams()).topMargin=showConfig?0:getResources().getDimensionPixelOffset(R.dimen.horizontal_normal_margin);
            }
        }


        // askType "0" shows the ask-me rows to everyone. "1" shows them only to type 1, "2" to
        // types 1 and 2, and "3" to any nonzero type. A missing or unknown askType hides them.
        boolean isShowAskMe = false;
        if (circleSettingBean.getCommunityConfig() != null && !TextUtils.isEmpty(circleSettingBean.getCommunityConfig().getAskType())) {
            switch (circleSettingBean.getCommunityConfig().getAskType()) {
                case "0":
                    isShowAskMe = true;
                    break;
                case "1":
                    if (userType == 1)
                        isShowAskMe = true;
                    else isShowAskMe = false;

                    break;
                case "2":
                    if (userType == 1 || userType == 2)
                        isShowAskMe = true;
                    else isShowAskMe = false;

                    break;
                case "3":
                    if (userType != 0)
                        isShowAskMe = true;
                    else isShowAskMe = false;

                    break;
            }
        }

        ask_me_permission_ll.setVisibility(isShowAskMe ? View.VISIBLE : View.GONE);
        ask_me_divider_v.setVisibility(isShowAskMe ? View.VISIBLE : View.GONE);
        ask_me_tips_tv.setVisibility(isShowAskMe ? View.VISIBLE : View.GONE);
        ask_me_divider_v2.setVisibility(isShowAskMe ? View.VISIBLE : View.GONE);


        // A free circle hides the expiry rows even for the types whose case above showed them.
        if (circleBean != null && !TextUtils.isEmpty(circleBean.getIsFree()) && 1 == Integer.valueOf(circleBean.getIsFree())) {
            expiry_date_ll.setVisibility(View.GONE);
            expiry_date_v.setVisibility(View.GONE);
        }
        // Runs on every successful load, so the renewal prompt reappears after each refresh while
        // the subscription stays expired. Paying returns under REQUEST_RENEW.
        if (circleBean != null && circleBean.isExpire()) {
            new AlertDialog.Builder(this)
                    .setMessage("您的订阅已过期，将无法看到" + circleBean.getExpireDate() + "后的新主题，是否现在续费？")
                    .setNegativeButton("取消", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setPositiveButton("继续支付", (dialog, which) -> {
                        dialog.dismiss();
                        Intent intent = new Intent(this, RenewActivity.class);
                        intent.putExtra("circle_bean", circleBean);
                        sceneTransitionForResult(intent, REQUEST_RENEW);
                    }).create().show();
        }

    }

    /**
     * A null list hides the container. Otherwise slot i shows user i's logo when that user exists.
     * For example, three users fill the first three slots and hide the last three. An empty list
     * shows the container with every slot hidden.
     */
    private void setAvatarViews(List<UserBean> userList) {
        if (userList == null) {
            member_container_ll.setVisibility(View.GONE);
        } else {
            member_container_ll.setVisibility(View.VISIBLE);

            for (int i = 0; i < avatars.size(); i++) {
                CircleImageView iv = avatars.get(i);
                if (i < userList.size()) {
                    iv.setVisibility(View.VISIBLE);
                    Configure.getAvatarLoader().displayImage(this, userList.get(i).getLogo(), iv);
                } else {
                    iv.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Merges each returned result into circleSettingBean and the affected labels without
     * reloading. The exceptions are circle info, which reloads, and renew, which only passes
     * RESULT_OK up to the caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CALLING_CARD && resultCode == RESULT_OK && data != null) {
            // The card editor's user replaces the nickname, logo and sign on the held user. Both
            // name labels are updated because they show the same nickname.
            if(isLord){
                UserBean newUserBean= (UserBean) data.getSerializableExtra("user_bean");
                if(newUserBean!=null){
                    if(circleSettingBean.getUser()!=null) {
                        circleSettingBean.getUser().setUserNickname(newUserBean.getUserNickname());
                        circleSettingBean.getUser().setLogo(newUserBean.getLogo());
                        circleSettingBean.getUser().setSign(newUserBean.getSign());
                        owner_name_tv.setText(newUserBean.getUserNickname());
                        nickname_tv.setText(newUserBean.getUserNickname());

                    }
                }
            }else {
                // The nickname screen returns only text. A null or empty text still clears the
                // label and the held nickname.
                String name = data.getStringExtra(InputConfig.TEXT);
                nickname_tv.setText(name);
                if (circleSettingBean.getUser() != null) {
                    circleSettingBean.getUser().setUserNickname(name);
                }
            }
        } else if (requestCode == REQUEST_CIRCLE_INFO && resultCode == RESULT_OK) {
            refreshData();
        } else if (requestCode == REQUEST_JOIN_TYPE && resultCode == RESULT_OK && data != null) {
            // The returned display text becomes the join label as it is, without the formatting
            // setViews applies.
            String ngoId = data.getStringExtra("text_extra");


            join_type_tv.setText(ngoId);
            // The returned community replaces both copies, so later taps and requests use the
            // updated circle.
            CircleBean tmpBean = (CircleBean) data.getSerializableExtra("circle_bean");
            if (tmpBean != null) {
                circleSettingBean.setCommunity(tmpBean);
                circleBean = tmpBean;
            }
        } else if (requestCode == REQUEST_CIRCLE_CONFIG && resultCode == RESULT_OK && data != null) {

            // Only the held config is replaced. The rows that depend on it change at the next
            // load.
            CircleConfigBean bean = (CircleConfigBean) data.getSerializableExtra("circle_config");
            if (bean != null) {
                circleSettingBean.setCommunityConfig(bean);
            }
        } else if (requestCode == REQUEST_USER_CONFIG && resultCode == RESULT_OK && data != null) {
            // The ask price label is rebuilt in the same format setViews uses. The accept switch
            // and expiry rows are not redrawn.
            UserConfigBean bean = (UserConfigBean) data.getSerializableExtra("user_config");
            if (bean != null) {
                circleSettingBean.setUserConfig(bean);
                String tag = Integer.valueOf(bean.getAskPaytype()) == 0 ? "免费" : "¥" + bean.getAskPayfee() + "/问题";
                ask_type_tv.setText(tag);
            }
        } else if (requestCode == REQUEST_RENEW && resultCode == RESULT_OK) {
            // Passes the renewal on to the caller. This screen keeps its current data until the
            // next refresh.
            setResult(RESULT_OK);
        } else if (requestCode == REQUEST_SHARE_REWARD && resultCode == RESULT_OK && data != null) {
            CircleConfigBean bean = (CircleConfigBean) data.getSerializableExtra("circle_config");
            if (bean != null) {
                circleSettingBean.setCommunityConfig(bean);
            }
        } else if (requestCode == REQUEST_CIRCLE_REWARD_BCK && resultCode == RESULT_OK && data != null) {
            // Builds the refund request from the circle id, the reason text and the contact value,
            // and posts it as JSON. The server's message is shown whether the reply succeeds or
            // fails.
            String text = data.getStringExtra(InputConfig.TEXT);
            String contact = data.getStringExtra(InputConfig.CONNECT);
            CommunityRefuseBeen dao = new CommunityRefuseBeen(circleBean.getId(), text);
            dao.setContactWay(contact);

            showProgressDialog();
            RetrofitRequest.Circle
                    .applyCommunityRefuse(bindToLifecycle(), Cache.getToken(this),
                            gson.toJson(dao)
                            , new BaseSubscriber<BaseData<String>>() {
                                @Override
                                public void onStopProgress() {
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onFinish(BaseData<String> data) {
                                    if (data.isSuccess()) {
                                        showToast(data.getMsg());
                                    } else {
                                        showToast(data.getMsg());
                                    }
                                }

                                @Override
                                public void onNetworkError(Throwable e) {
                                    showToast(R.string.network_offline_prompt);
                                }
                            });
        }
    }

    /**
     * Layout that the bound views and click ids above are looked up in.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_circle_setting;
    }

    /**
     * Returns no container view. Load failures on this screen are reported only through the toasts
     * in getData.
     */
    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    /**
     * Returns no separate data view, matching the null container above.
     */
    @Override
    protected View getDataView() {
        return null;
    }

    /**
     * Left empty. The screen reloads through pull-to-refresh or after the circle info screen
     * returns.
     */
    @Override
    public void networkRetry() {

    }
}
