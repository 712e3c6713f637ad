/*
 * Edits two question permissions of a circle and saves each change to the server at once.
 * beforeInit turns the passed CircleConfigBean into userType, the new-user switch state and a
 * CirclePermissionDao. A tap on one of four rows or on the switch updates local state first.
 * setCircleConfig then posts the DAO and runs a rollback callback if the request fails. The config
 * bean is updated as changes are made and is handed back to the caller from finish.
 */
package renrolin.ui.circle.setting;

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

public class QuestionPermissionActivity extends BaseActivity {

    @BindView(R.id.question_permission_sw)
    SwitchView question_permission_sw;
    @BindView(R.id.all_iv)
    ImageView all_iv;
    @BindView(R.id.lord_iv)
    ImageView lord_iv;
    @BindView(R.id.others_iv1)
    ImageView others_iv1;
    @BindView(R.id.others_iv2)
    ImageView others_iv2;
    @BindView(R.id.bottom_v)
    View bottom_v;
    @BindView(R.id.top_v)
    View top_v;
    /**
     * Last row value the server accepted; the row rollbacks restore userType to it.
     */
    int oldUserType;
    @BindView(R.id.bottom_ll)
    LinearLayout bottom_ll;
    Gson gson;
    CircleConfigBean circleConfigBean;
    boolean isNewUserAsk = false;
    /**
     * Selected row index from 0 to 3, matching the four icons in setSingle.
     */
    int userType;
    String communityId;
    CirclePermissionDao dao;

    @Override
    public void beforeInit() {
        super.beforeInit();
        gson = new Gson();
        circleConfigBean = (CircleConfigBean) getIntent().getSerializableExtra("circle_config");
        // An absent extra becomes an empty bean, so the null checks below pick the defaults:
        // userType 0 and the switch off.
        if (circleConfigBean == null)
            circleConfigBean = new CircleConfigBean();
        // For example, askType "2" gives userType 2, which selects others_iv1.
        userType = circleConfigBean.getAskType() == null ? 0 : Integer.valueOf(circleConfigBean.getAskType());
        oldUserType = userType;
        communityId = circleConfigBean.getCommunityId() == null ? null : circleConfigBean.getCommunityId();
        // One DAO serves the whole screen; each request changes its fields and sends it again.
        dao = new CirclePermissionDao(communityId, 6);
        // Only a value parsing to 1 turns the switch on; "0" or null leaves it off.
        isNewUserAsk = (circleConfigBean.getNewUserIsAsk() != null && Integer.valueOf(circleConfigBean.getNewUserIsAsk()) == 1) ? true : false;

    }

    @Override
    public void initViews() {
        super.initViews();
        question_permission_sw.setState(isNewUserAsk);
        setSingle();
    }

    private void setSingle() {
        all_iv.setSelected(userType == 0);
        lord_iv.setSelected(userType == 1);
        others_iv1.setSelected(userType == 2);
        others_iv2.setSelected(userType == 3);
        // bottom_v is hidden only for userType 1; the values 0, 2 and 3 show it.
        bottom_v.setVisibility(lord_iv.isSelected() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // Each toggle updates the switch flag, the config bean and the DAO value together. If the
        // save fails, the rollback puts all three back and flips the switch on screen.
        question_permission_sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                isNewUserAsk = true;
                circleConfigBean.setNewUserIsAsk("1");
                dao.setSetValue(1);
                // setCircleConfig also copies the current userType into the DAO, so a switch
                // request carries the row choice as well.
                setCircleConfig(() -> {
                    isNewUserAsk = false;
                    circleConfigBean.setNewUserIsAsk("0");
                    dao.setSetValue(0);
                    question_permission_sw.toggleSwitch(isNewUserAsk);
                });
            }

            @Override
            public void toggleToOff() {
                isNewUserAsk = false;
                circleConfigBean.setNewUserIsAsk("0");
                dao.setSetValue(0);
                setCircleConfig(() -> {
                    isNewUserAsk = true;
                    circleConfigBean.setNewUserIsAsk("1");
                    dao.setSetValue(1);
                    question_permission_sw.toggleSwitch(isNewUserAsk);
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
        return R.layout.activity_question_permission_setting;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    public void networkRetry() {

    }

    /**
     * Each row is selected on screen at once and then saved; a failed save returns to oldUserType
     * and redraws.
     */
    @OnClick({R.id.return_iv, R.id.all_ll, R.id.lord_ll, R.id.others_ll1, R.id.others_ll2})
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
            case R.id.others_ll1:
                userType = 2;
                setSingle();
                setCircleConfig(() -> {
                    userType = oldUserType;
                    setSingle();
                });
                break;
            case R.id.others_ll2:
                userType = 3;
                setSingle();
                setCircleConfig(() -> {
                    userType = oldUserType;
                    setSingle();
                });
                break;
        }
    }

    private void setCircleConfig(CirclePermissionSettingActivity.OnSwitchError onSwitchError) {
        // The selection is copied into the DAO right before sending, so every request carries the
        // current userType.
        dao.setSelectType(String.valueOf(userType));
        RetrofitRequest.Circle.setCircleConfig(bindToLifecycle(), Cache.getToken(this), gson.toJson(dao), new BaseSubscriber<BaseData<CircleConfigBean>>() {
            @Override
            public void onStopProgress() {
                //请求结束
            }

            @Override
            public void onFinish(BaseData<CircleConfigBean> arg0) {
                // On success the accepted type becomes the new rollback point and is stored in the
                // config bean. On failure the server message is shown and the caller's rollback
                // runs.
                if (arg0.isSuccess()) {
                    //没有错误
                    oldUserType = userType;
                    circleConfigBean.setAskType(String.valueOf(userType));
                } else {
                    //有错误
                    showToast(arg0.getMsg());
                    onSwitchError.onSwitchError();
                }
            }

            // A network failure also runs the rollback, showing the offline prompt instead of a
            // server message.
            @Override
            public void onNetworkError(Throwable arg0) {
                //网络错误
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
