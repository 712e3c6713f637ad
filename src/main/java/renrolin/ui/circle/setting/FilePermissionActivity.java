/*
 * Shows and changes one circle setting, the isOnlineViewPdf flag, through a single switch. The
 * circle's CircleConfigBean arrives in the intent, and a CirclePermissionDao is built for its
 * circle id. Each toggle changes the bean and the dao value at once, then posts the dao as JSON
 * through setCircleConfig. If the server refuses the change or the network fails, a callback
 * restores the bean and flips the switch back. finish always returns the bean, so the caller gets
 * the last kept state.
 */
package renrolin.ui.circle.setting;

import android.content.Intent;
import android.view.View;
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

public class FilePermissionActivity extends BaseActivity {

    @BindView(R.id.subject_permission_sw)
    SwitchView subject_permission_sw;
    @BindView(R.id.bottom_ll)
    LinearLayout bottom_ll;
    @BindView(R.id.bottom_v)
    View bottom_v;
    String communityId;
    /**
     * Parsed from the config's publishServiceType and sent as the dao's select type with each
     * request; oldUserType holds the value the server last accepted.
     */
    int userType;

    int oldUserType;
    CircleConfigBean circleConfigBean;
    Gson gson;
    CirclePermissionDao dao;

    @Override
    public void beforeInit() {
        super.beforeInit();
        gson = new Gson();
        // A missing extra is replaced by an empty bean, so later code never works on a null
        // config.
        circleConfigBean = (CircleConfigBean) getIntent().getSerializableExtra("circle_config");
        if (circleConfigBean == null) {
            circleConfigBean = new CircleConfigBean();
        }
        // A null service type counts as 0; a non-numeric string makes Integer.valueOf throw
        // NumberFormatException.
        userType = circleConfigBean.getPublishServiceType() == null ? 0 : Integer.valueOf(circleConfigBean.getPublishServiceType());
        oldUserType = userType;
        communityId = circleConfigBean.getCommunityId();
        // The second argument is passed to the dao as given; setSetValue later adds the 0 or 1
        // chosen on the switch.
        dao = new CirclePermissionDao(communityId, 12);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The switch starts on only when isOnlineViewPdf is exactly 1; any other value shows it
        // off.
        subject_permission_sw.setState(circleConfigBean != null && circleConfigBean.getIsOnlineViewPdf() == 1);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // On failure the flag is restored and the switch flipped back
        subject_permission_sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                // The bean and dao change before the request, so the request carries the new value
                // and the failure callback only has to undo the bean and the switch.
                circleConfigBean.setIsOnlineViewPdf(1);
                dao.setSetValue(1);
                setCircleConfig(() -> {
                    circleConfigBean.setIsOnlineViewPdf(0);
                    subject_permission_sw.toggleSwitch(false);
                });
            }

            @Override
            public void toggleToOff() {
                circleConfigBean.setIsOnlineViewPdf(0);
                dao.setSetValue(0);
                setCircleConfig(() -> {
                    circleConfigBean.setIsOnlineViewPdf(1);
                    subject_permission_sw.toggleSwitch(true);
                });
            }
        });
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_file_permission_setting;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    public void networkRetry() {

    }

    @OnClick({R.id.return_iv})
    public void onCLick(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
        }
    }

    /**
     * Posts the dao with selectType taken from userType. A refused reply shows the server's
     * message and a network error shows the offline prompt; both run the caller's revert callback.
     */
    private void setCircleConfig(CirclePermissionSettingActivity.OnSwitchError onSwitchError) {
        dao.setSelectType(String.valueOf(userType));
        RetrofitRequest.Circle.setCircleConfig(
                bindToLifecycle(),
                Cache.getToken(this),
                gson.toJson(dao),
                new BaseSubscriber<BaseData<CircleConfigBean>>() {
                    @Override
                    public void onStopProgress() {

                    }

                    @Override
                    public void onFinish(BaseData<CircleConfigBean> bean) {
                        if (!bean.isSuccess()) {
                            showToast(bean.getMsg());
                            onSwitchError.onSwitchError();
                        } else {
                            oldUserType = userType;
                            // isOnlineViewPdf already holds the new value from the toggle, so
                            // success only syncs the service type and oldUserType.
                            circleConfigBean.setPublishServiceType(String.valueOf(userType));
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
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("circle_config", circleConfigBean);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
