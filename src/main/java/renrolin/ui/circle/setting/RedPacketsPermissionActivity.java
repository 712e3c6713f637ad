/*
 * Shows and edits two red-packet settings of a circle: a three-way publish type (0, 1 or 2) and a
 * switch for whether new members may publish. The config bean arrives in the "circle_config" extra
 * and seeds both the on-screen state and the request object `dao`. Every change is applied to the
 * UI first, and then `setCircleConfig` sends the whole `dao` to the server. If the server rejects
 * it or the network fails, a rollback callback restores the previous state. `finish()` hands the
 * bean back to the caller, so the caller sees the values that were kept.
 */
package renrolin.ui.circle.setting;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.R;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.CircleConfigBean;
import renrolin.net.dao.CirclePermissionDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.widget.SwitchView;

public class RedPacketsPermissionActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView    title_tv;
    @BindView(R.id.tips_tv)
    TextView        tips_tv;
    @BindView(R.id.all_iv)
    ImageView       all_iv;
    @BindView(R.id.lord_iv)
    ImageView       lord_iv;
    @BindView(R.id.others_iv)
    ImageView       others_iv;
    @BindView(R.id.subject_permission_sw)
    SwitchView      subject_permission_sw;
    @BindView(R.id.bottom_ll)
    LinearLayout    bottom_ll;
    @BindView(R.id.bottom_v)
    View            bottom_v;
    @BindView(R.id.top_v)
    View            top_v;

    /**
     * The object sent as the JSON request body for every update. Its select type is rewritten
     * before each request, and its set value is rewritten by the switch handlers. The switch value
     * is sent even when only the publish type changed.
     */
    CirclePermissionDao dao;
    CircleConfigBean circleConfigBean;
    Gson            gson;
    /**
     * The choice currently shown on screen. It may not yet be accepted by the server.
     */
    int             userType;   //用户类型
    boolean         isNewUserPublish = false;
    String          communityId;
    /**
     * The last publish type the server accepted. The rollbacks in `onCLick` return to this value,
     * and it only moves forward inside the success branch of `setCircleConfig`.
     */
    int             oldUserType;

    @Override
    public void beforeInit() {
        super.beforeInit();
        gson = new Gson();
        // A missing extra falls back to a fresh bean, so the getters below and `finish()` always
        // have an object to work on.
        circleConfigBean = (CircleConfigBean) getIntent().getSerializableExtra("circle_config");
        if (circleConfigBean == null) {
            circleConfigBean = new CircleConfigBean();
        }
        // A null publish type counts as 0. For example, "2" gives userType = oldUserType = 2, so
        // both start equal and nothing is pending.
        userType = oldUserType = circleConfigBean.getPublishRedPacketType() == null ? 0 : Integer.valueOf(circleConfigBean.getPublishRedPacketType());
        communityId = circleConfigBean.getCommunityId();
        dao = new CirclePermissionDao(communityId, 9);
        // Only a value that parses to 1 turns the switch on. Null or any other number leaves it
        // off.
        isNewUserPublish = circleConfigBean.getNewuserIsPublishRedPacket() == null ? false : Integer.valueOf(circleConfigBean.getNewuserIsPublishRedPacket()) == 1 ? true : false;
    }

    @Override
    public void initViews() {
        super.initViews();
        title_tv.setText("发红包权限");
        tips_tv.setText("新成员一天后才能发红包");
        subject_permission_sw.setState(isNewUserPublish);
        setSingle();
    }

    /**
     * Radio-style display: for a userType of 0 to 2, exactly one icon is selected. Choice 1 hides
     * the bottom section and both divider views. For example, userType 1 selects lord_iv and sets
     * bottom_ll, bottom_v and top_v to GONE. A value outside 0 to 2 selects no icon and leaves the
     * sections visible.
     */
    private void setSingle() {
        all_iv.setSelected(userType == 0);
        lord_iv.setSelected(userType == 1);
        others_iv.setSelected(userType == 2);
        bottom_ll.setVisibility(lord_iv.isSelected() ? View.GONE : View.VISIBLE);
        bottom_v.setVisibility(lord_iv.isSelected() ? View.GONE : View.VISIBLE);
        top_v.setVisibility(lord_iv.isSelected() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // Each direction sets the flag, the bean field and the dao value before sending. Its
        // rollback reverses all three and calls toggleSwitch, which moves the switch back to match
        // the restored flag.
        subject_permission_sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                isNewUserPublish = true;
                circleConfigBean.setNewuserIsPublishRedPacket("1");
                dao.setSetValue(1);
                setCircleConfig(() -> {
                    isNewUserPublish = false;
                    circleConfigBean.setNewuserIsPublishRedPacket("0");
                    dao.setSetValue(0);
                    subject_permission_sw.toggleSwitch(isNewUserPublish);
                });
            }

            @Override
            public void toggleToOff() {
                isNewUserPublish = false;
                circleConfigBean.setNewuserIsPublishRedPacket("0");
                dao.setSetValue(0);
                setCircleConfig(() -> {
                    isNewUserPublish = true;
                    circleConfigBean.setNewuserIsPublishRedPacket("1");
                    dao.setSetValue(1);
                    subject_permission_sw.toggleSwitch(isNewUserPublish);
                });
            }
        });
    }

    /**
     * Each option updates the UI before the request. On failure the rollback resets userType to
     * oldUserType and redraws, so the display returns to the last accepted choice.
     */
    @OnClick({R.id.return_iv, R.id.all_ll, R.id.lord_ll, R.id.others_ll})
    public void onCLick(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
            case R.id.all_ll:
                userType = 0;
                setSingle();
                setCircleConfig(() -> {
                    userType = oldUserType;
                    setSingle();
                });
                break;
            case R.id.lord_ll:
                userType = 1;
                setSingle();
                setCircleConfig(() -> {
                    userType = oldUserType;
                    setSingle();
                });

                break;
            case R.id.others_ll:
                userType = 2;
                setSingle();
                setCircleConfig(() -> {
                    userType = oldUserType;
                    setSingle();
                });
                break;
        }
    }

    /**
     * Copies userType into the dao just before serializing, so every request carries the current
     * choice, including requests started by the switch. Only a successful response advances
     * oldUserType and the bean's publish type. A failed response shows the server message and then
     * runs the rollback. A network error shows the offline prompt and then runs the rollback.
     */
    private void setCircleConfig(CirclePermissionSettingActivity.OnSwitchError onSwitchError) {
        dao.setSelectType(String.valueOf(userType));
        RetrofitRequest.Circle.setCircleConfig(bindToLifecycle(), Cache.getToken(this), gson.toJson(dao),
                new BaseSubscriber<BaseData<CircleConfigBean>>() {
                    @Override
                    public void onStopProgress() {
                    }

                    @Override
                    public void onFinish(BaseData<CircleConfigBean> data) {
                        if (!data.isSuccess()) {
                            showToast(data.getMsg());
                            onSwitchError.onSwitchError();
                        } else {
                            RedPacketsPermissionActivity.this.oldUserType = RedPacketsPermissionActivity.this.userType;
                            // Keeps the stored publish type in step with userType.
                            circleConfigBean.setPublishRedPacketType(String.valueOf(userType));                                //数据回显
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        showToast(R.string.network_offline_prompt);
                        onSwitchError.onSwitchError();
                    }
                });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_subject_permission_setting;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    public void networkRetry() {

    }

    /**
     * Always returns RESULT_OK with the bean, however the screen is closed. The bean holds
     * server-accepted values once rollbacks have run.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("circle_config", circleConfigBean);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
