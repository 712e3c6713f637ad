package renrolin.ui.circle.setting;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.braratia.shesis.R;
import com.google.gson.Gson;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.CircleConfigBean;
import renrolin.net.dao.CirclePermissionDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.widget.SwitchView;

/**
 * Circle permissions (owner): join by approval (free circles only, "boolean_extra"), found by
 * search, members may chat, may share posts, member list open; and the rows to who may publish
 * topics, ask, sell goods, hand out red packets and read files online. Each switch is saved at
 * once with Community/SetCommunityConfigDetail ({@link CirclePermissionType}) and put back when
 * the server refuses. The config ("circle_config") goes back to the settings page on finish.
 */
public class CirclePermissionSettingActivity extends BaseActivity {

    /** Puts a switch back after its change was not saved. */
    public interface OnSwitchError {
        void onSwitchError();
    }

    private static final int REQUEST_CHILD = 0x124;

    SwitchView member_join_sw;
    SwitchView allow_search_sw;
    SwitchView allow_communication_sw;
    SwitchView allow_share_subject_sw;
    SwitchView open_member_sw;
    LinearLayout member_join_ll;
    View member_join_v;

    CircleConfigBean circleConfigBean;
    boolean isFree;
    Gson gson = new Gson();

    @Override
    public void beforeInit() {
        super.beforeInit();
        isFree = getIntent().getBooleanExtra("boolean_extra", false);
        circleConfigBean = (CircleConfigBean) getIntent().getSerializableExtra("circle_config");
        if (circleConfigBean == null) circleConfigBean = new CircleConfigBean();
    }

    @Override
    public void initViews() {
        super.initViews();
        member_join_ll.setVisibility(isFree ? View.VISIBLE : View.GONE);
        member_join_v.setVisibility(isFree ? View.VISIBLE : View.GONE);
        member_join_sw.setState(isOne(circleConfigBean.getIsNeedAudit()));
        allow_search_sw.setState(isOne(circleConfigBean.getIsOpen()));
        allow_communication_sw.setState(isOne(circleConfigBean.getIsAllowChat()));
        allow_share_subject_sw.setState(isOne(circleConfigBean.getIsAllowShare()));
        open_member_sw.setState(isOne(circleConfigBean.getIsShowUserlist()));
    }

    @Override
    public void initEvents() {
        super.initEvents();
        bind(member_join_sw, CirclePermissionType.AUDIT);
        bind(allow_search_sw, CirclePermissionType.OPEN);
        bind(allow_communication_sw, CirclePermissionType.ALLOW_CHAT);
        bind(allow_share_subject_sw, CirclePermissionType.ALLOW_SHARE);
        bind(open_member_sw, CirclePermissionType.SHOW_USER_LIST);
    }

    private static boolean isOne(String value) {
        return "1".equals(value);
    }

    private void bind(SwitchView sw, int type) {
        sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                save(type, 1, () -> sw.toggleSwitch(false));
            }

            @Override
            public void toggleToOff() {
                save(type, 0, () -> sw.toggleSwitch(true));
            }
        });
    }

    private void save(int type, int value, OnSwitchError onSwitchError) {
        CirclePermissionDao dao = new CirclePermissionDao(circleConfigBean.getCommunityId(), type);
        dao.setSetValue(value);
        RetrofitRequest.Circle.setCircleConfig(bindToLifecycle(), Cache.getToken(this), gson.toJson(dao),
                new BaseSubscriber<BaseData<CircleConfigBean>>() {
                    @Override
                    public void onStopProgress() {

                    }

                    @Override
                    public void onFinish(BaseData<CircleConfigBean> bean) {
                        if (!bean.isSuccess()) {
                            showToast(bean.getMsg());
                            onSwitchError.onSwitchError();
                            return;
                        }
                        String v = String.valueOf(value);
                        switch (type) {
                            case CirclePermissionType.AUDIT:
                                circleConfigBean.setIsNeedAudit(v);
                                break;
                            case CirclePermissionType.OPEN:
                                circleConfigBean.setIsOpen(v);
                                break;
                            case CirclePermissionType.ALLOW_CHAT:
                                circleConfigBean.setIsAllowChat(v);
                                break;
                            case CirclePermissionType.ALLOW_SHARE:
                                circleConfigBean.setIsAllowShare(v);
                                break;
                            case CirclePermissionType.SHOW_USER_LIST:
                                circleConfigBean.setIsShowUserlist(v);
                                break;
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        showToast(R.string.network_offline_prompt);
                        onSwitchError.onSwitchError();
                    }
                });
    }

    public void onCLick(View view) {
        Class<?> screen = null;
        switch (view.getId()) {
            case R.id.return_iv:
                sceneFinish();
                return;
            case R.id.subject_permission_ll:
                screen = SubjectPermissionActivity.class;
                break;
            case R.id.question_permission_ll:
                screen = QuestionPermissionActivity.class;
                break;
            case R.id.commodity_permission_ll:
                screen = CommodityPermissionActivity.class;
                break;
            case R.id.red_packets_permission_ll:
                screen = RedPacketsPermissionActivity.class;
                break;
            case R.id.file_permission_ll:
                screen = FilePermissionActivity.class;
                break;
        }
        // service_permission_ll: the app has no page for the service permission.
        if (screen == null) return;
        Intent intent = new Intent(this, screen);
        intent.putExtra("circle_config", circleConfigBean);
        sceneTransitionForResult(intent, REQUEST_CHILD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHILD && resultCode == RESULT_OK && data != null) {
            CircleConfigBean bean = (CircleConfigBean) data.getSerializableExtra("circle_config");
            if (bean != null) circleConfigBean = bean;
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("circle_config", circleConfigBean);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_circle_permission_setting;
    }

    @Override
    public void networkRetry() {

    }
}
