/*
 * Lets a circle manager pick who may publish goods in a circle and whether new members may do so,
 * and sends every change to the server at once. The starting config arrives as a serializable
 * intent extra. Each tap updates the screen first, then setCircleConfig posts the shared dao as
 * JSON. A rollback callback restores the previous choice when the server refuses or the network
 * fails. When the screen finishes, the same config object, kept in step with what the server
 * accepted, goes back to the caller as the result.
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

public class CommodityPermissionActivity extends BaseActivity {

    /**
     * Built once in beforeInit and reused for every request, so the select type and set value
     * written into it carry over between the radio choices and the switch.
     */
    CirclePermissionDao dao;
    String communityId;
    CircleConfigBean circleConfigBean;
    /**
     * 商品权限：0所有人能发商品，1只有圈主发布商品，2其他用户
     */
    int userType;
    /**
     * Last type the server accepted; the rollback callbacks restore userType from it, and
     * setCircleConfig moves it forward only on success.
     */
    int oldUserType;
    boolean isNewUserPublish = false;
    Gson gson;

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
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.tips_tv)
    TextView tips_tv;

    @Override
    public void beforeInit() {
        super.beforeInit();
        gson = new Gson();
        circleConfigBean = (CircleConfigBean) getIntent().getSerializableExtra("circle_config");
        if (circleConfigBean == null) {
            circleConfigBean = new CircleConfigBean();
        }
        // A missing publish type counts as 0, so every member may publish.
        userType = circleConfigBean.getPublishGoodType() == null ? 0 : Integer.valueOf(circleConfigBean.getPublishGoodType());
        oldUserType = userType;
        communityId = circleConfigBean.getCommunityId();

        dao = new CirclePermissionDao(communityId, 7);
        // True only when the field is present and parses to 1; a null value or "0" both give
        // false.
        isNewUserPublish = null != circleConfigBean.getNewuserIsPublishGood() && 1 == Integer.valueOf(circleConfigBean.getNewuserIsPublishGood());
    }

    @Override
    public void initViews() {
        super.initViews();
        title_tv.setText("发商品权限");
        tips_tv.setText("新成员一天后才能发商品");
        subject_permission_sw.setState(isNewUserPublish);
        setSingle();

    }

    /**
     * Marks the option matching userType as selected and hides bottom_ll, bottom_v and top_v only
     * while type 1 is chosen; a value outside 0 to 2 leaves all three options unselected.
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
        subject_permission_sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                // The flag, the bean and the dao change before the request, so the posted JSON
                // carries set value 1; if the request fails, the callback undoes all three and
                // flips the switch back.
                isNewUserPublish = true;
                circleConfigBean.setNewuserIsPublishGood("1");
                dao.setSetValue(1);
                setCircleConfig(() -> {
                    isNewUserPublish = false;
                    circleConfigBean.setNewuserIsPublishGood("0");
                    dao.setSetValue(0);
                    subject_permission_sw.toggleSwitch(isNewUserPublish);
                });
            }

            @Override
            public void toggleToOff() {
                // Mirror of toggleToOn: it posts set value 0 and restores 1 on failure.
                isNewUserPublish = false;
                circleConfigBean.setNewuserIsPublishGood("0");
                dao.setSetValue(0);
                setCircleConfig(() -> {
                    isNewUserPublish = true;
                    circleConfigBean.setNewuserIsPublishGood("1");
                    dao.setSetValue(1);
                    subject_permission_sw.toggleSwitch(isNewUserPublish);
                });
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

    @OnClick({R.id.return_iv, R.id.all_ll, R.id.lord_ll, R.id.others_ll})
    public void onCLick(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
            // Each row is shown as selected before the server answers, and the callback puts back
            // oldUserType if the request fails.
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
                // Example: with oldUserType 0, tapping here shows type 2 at once; if the server
                // rejects it, the callback sets userType back to 0 and setSingle reselects the
                // first row.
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
     * Copies the current userType into the dao, so a switch toggle also resends the selected type,
     * then posts the whole dao as JSON. A refused response shows the server's message and a
     * network error shows the offline prompt, and both run the caller's rollback. Only a success
     * commits userType into oldUserType and the bean.
     */
    private void setCircleConfig(CirclePermissionSettingActivity.OnSwitchError onSwitchError) {
        dao.setSelectType(String.valueOf(userType));
        RetrofitRequest.Circle.setCircleConfig(bindToLifecycle(), Cache.getToken(this), gson.toJson(dao), new BaseSubscriber<BaseData<CircleConfigBean>>() {
            @Override
            public void onFinish(BaseData<CircleConfigBean> data) {
                if (!data.isSuccess()) {
                    showToast(data.getMsg());
                    onSwitchError.onSwitchError();
                } else {
                    oldUserType = userType;
                    circleConfigBean.setPublishGoodType(String.valueOf(userType));
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast(R.string.network_offline_prompt);
                onSwitchError.onSwitchError();
            }

            @Override
            public void onStopProgress() {

            }
        });
    }

    @Override
    public void finish() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("circle_config", circleConfigBean);
        this.setResult(RESULT_OK, resultIntent);
        super.finish();
    }

    @Override
    public void networkRetry() {

    }
}
