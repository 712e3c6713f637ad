package renrolin.ui.circle.setting;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * The owner's share-reward switch of a paid circle (config IsShareReward, setting type 10, next to
 * the one-yuan view's 11). Each toggle is sent at once; a refusal or network failure flips the
 * switch back. The config, as the server last answered it, is returned from finish().
 */
public class ShareRewardSettingActivity extends BaseActivity {

    SwitchView share_reward_sw;
    TextView share_reward_remark_tv;
    CircleConfigBean circleConfigBean;
    CirclePermissionDao dao;
    Gson gson = new Gson();

    @Override
    public void beforeInit() {
        super.beforeInit();
        circleConfigBean = (CircleConfigBean) getIntent().getSerializableExtra("circle_config");
        if (circleConfigBean == null) {
            circleConfigBean = new CircleConfigBean();
        }
        dao = new CirclePermissionDao(circleConfigBean.getCommunityId(), 10);
    }

    @Override
    public void initViews() {
        super.initViews();
        share_reward_sw = findViewById(R.id.share_reward_sw);
        share_reward_remark_tv = findViewById(R.id.share_reward_remark_tv);
        findViewById(R.id.return_iv).setOnClickListener(v -> sceneFinish());
        share_reward_sw.setState(circleConfigBean.getIsShareReward() == 1);
        share_reward_remark_tv.setText(circleConfigBean.getShareRewardRemark());
    }

    @Override
    public void initEvents() {
        super.initEvents();
        share_reward_sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                setShareReward(1, () -> share_reward_sw.toggleSwitch(false));
            }

            @Override
            public void toggleToOff() {
                setShareReward(0, () -> share_reward_sw.toggleSwitch(true));
            }
        });
    }

    private void setShareReward(int value, CirclePermissionSettingActivity.OnSwitchError onSwitchError) {
        dao.setSetValue(value);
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
                        } else if (data.getData() != null) {
                            circleConfigBean = data.getData();
                            share_reward_remark_tv.setText(circleConfigBean.getShareRewardRemark());
                        } else {
                            circleConfigBean.setIsShareReward(value);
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

    @Override
    protected int getContentView() {
        return R.layout.activity_share_reward_setting;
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
}
