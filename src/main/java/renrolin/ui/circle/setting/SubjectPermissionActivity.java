/*
 * Lets the user choose who may publish in a circle (publish type 0, 1 or 2) and switch publishing
 * for new users on or off, sending each change to the server at once. beforeInit reads a
 * CircleConfigBean from the intent and initViews draws its state. Every click or toggle updates
 * the screen first and then calls setCircleConfig, which sends the one shared CirclePermissionDao
 * holding both settings. If the server rejects the change or the network fails, a rollback
 * callback restores the previous state, and finish hands the bean back to the caller.
 */
package renrolin.ui.circle.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

public class SubjectPermissionActivity extends BaseActivity {
    @BindView(R.id.all_iv)
    ImageView all_iv;
    @BindView(R.id.lord_iv)
    ImageView lord_iv;
    @BindView(R.id.others_iv)
    ImageView others_iv;
    @BindView(R.id.subject_permission_sw)
    SwitchView subject_permission_sw;
    @BindView(R.id.bottom_ll)
    LinearLayout bottom_ll;
    @BindView(R.id.bottom_v)
    View bottom_v;
    @BindView(R.id.top_v)
    View top_v;

    Gson gson;
    String communityId;
    /**
     * Configuration passed in through the intent and returned from finish; its publish type is
     * written only after a confirmed save.
     */
    CircleConfigBean circleConfigBean;
    CirclePermissionDao dao;
    /**
     * Last publish type the server accepted; the click handlers restore userType from it when a
     * save fails.
     */
    int oldUserType;
    int userType;
    boolean isNewUserPublish = false;
    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_subject_permission_setting;
    }

    @Override
    public void beforeInit() {
        super.beforeInit();
        gson = new Gson();
        circleConfigBean = (CircleConfigBean) getIntent().getSerializableExtra("circle_config");
        // A missing extra yields an empty bean, so the fields below fall back to 0 and false.
        if (circleConfigBean == null)
            circleConfigBean = new CircleConfigBean();
        // publishType is a numeric string; for example "2" gives userType 2, and null gives 0.
        userType = circleConfigBean.getPublishType() == null ? 0 : Integer.valueOf(circleConfigBean.getPublishType());
        oldUserType = userType;
        communityId = circleConfigBean.getCommunityId();
        // The dao is created once and reused, so every request carries both the select type and
        // the current set value.
        dao = new CirclePermissionDao(communityId, 5);
        // Only a value that parses to 1 turns the new-user switch on; null or any other number
        // leaves it off.
        isNewUserPublish = circleConfigBean.getNewUserIsPublish() == null ? false : Integer.valueOf(circleConfigBean.getNewUserIsPublish()) == 1;
    }

    @Override
    public void initViews() {
        super.initViews();
        subject_permission_sw.setState(isNewUserPublish);
        setSingle();
    }

    /**
     * Marks the single icon matching userType (0 all, 1 lord, 2 others) and hides the bottom and
     * top views while type 1 is chosen; any other value selects no icon and shows those views.
     */
    private void setSingle() {
        all_iv.setSelected(userType == 0 ? true : false);
        lord_iv.setSelected(userType == 1 ? true : false);
        others_iv.setSelected(userType == 2 ? true : false);
        bottom_ll.setVisibility(lord_iv.isSelected() ? View.GONE : View.VISIBLE);
        bottom_v.setVisibility(lord_iv.isSelected() ? View.GONE : View.VISIBLE);
        top_v.setVisibility(lord_iv.isSelected() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // Each toggle writes the new value to the flag, the bean and the dao before the request,
        // so the request carries it.
        subject_permission_sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                isNewUserPublish = true;
                circleConfigBean.setNewUserIsPublish("1");
                // 设置主题权限
                dao.setSetValue(1);
                // On failure the flag, the bean, the dao value and the switch go back to off.
                setCircleConfig(() -> {
                    isNewUserPublish = false;
                    dao.setSetValue(0);
                    circleConfigBean.setNewUserIsPublish("0");
                    subject_permission_sw.toggleSwitch(isNewUserPublish);
                });
            }

            @Override
            public void toggleToOff() {
                isNewUserPublish = false;
                circleConfigBean.setNewUserIsPublish("0");
                // 设置主题权限
                dao.setSetValue(0);
                // On failure the flag, the bean, the dao value and the switch go back to on.
                setCircleConfig(() -> {
                    isNewUserPublish = true;
                    dao.setSetValue(1);
                    circleConfigBean.setNewUserIsPublish("1");
                    subject_permission_sw.toggleSwitch(isNewUserPublish);
                });
            }
        });
    }

    @OnClick({R.id.return_iv, R.id.all_ll, R.id.lord_ll, R.id.others_ll})
    public void onCLick(View view) {
        // Each option sets userType and redraws before saving, so the choice shows at once; the
        // rollback resets it to oldUserType, the last saved type.
        switch (view.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;

            case R.id.all_ll:
                userType = 0;
                setSingle();
                // 设置主题权限
                setCircleConfig(() -> {
                    userType = oldUserType;
                    setSingle();
                });
                break;
            case R.id.lord_ll:
                userType = 1;
                setSingle();
                // 设置主题权限
                setCircleConfig(() -> {
                    userType = oldUserType;
                    setSingle();
                });
                break;
            case R.id.others_ll:
                userType = 2;
                setSingle();
                // 设置主题权限
                setCircleConfig(() -> {
                    userType = oldUserType;
                    setSingle();
                });
                break;
        }
    }

    /**
     * Sends the dao with userType as its select type, so 1 becomes "1". On success oldUserType and
     * the bean's publish type take userType. On a failed response (whose message is shown) or a
     * network error, onSwitchError runs.
     */
    private void setCircleConfig(CirclePermissionSettingActivity.OnSwitchError onSwitchError) {
        dao.setSelectType(userType + "");
        RetrofitRequest.Circle.setCircleConfig(bindToLifecycle(), Cache.getToken(this), gson.toJson(dao), new BaseSubscriber<BaseData<CircleConfigBean>>() {
            // Left empty, so no progress dialog is shown for this request.
            @Override
            public void onStopProgress() {

            }

            @Override
            public void onFinish(BaseData<CircleConfigBean> data) {
                if (!data.isSuccess()) {
                    showToast(data.getMsg());
                    onSwitchError.onSwitchError();
                } else {
                    oldUserType = userType;
                    circleConfigBean.setPublishType(userType + "");
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast(R.string.network_offline_prompt);
                onSwitchError.onSwitchError();
            }
        });
    }

    /**
     * Every finish returns RESULT_OK with the bean under "circle_config", so the caller receives
     * the saved publish type and the switch state.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("circle_config", circleConfigBean);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void networkRetry() {

    }
}
