/*
 * Removes a member from a circle with one of two handling options and a written reason. On start
 * it asks the server whether the member can be refunded. A 200 code unlocks both options and
 * preselects "yes". Any other answer locks the choice to "no" and makes the reason required.
 * Submitting builds a request with set type "1" for yes or "0" for no. On success the screen
 * closes with RESULT_OK.
 */
package renrolin.ui.circle.setting;

import android.view.View;
import android.widget.EditText;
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
import renrolin.net.bean.CheckCanRefundBeen;
import renrolin.net.bean.CommunityRefundBeen;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;

public class RemoveMumberActivity extends BaseActivity {
    @BindView(R.id.linear_yes)
    LinearLayout linear_yes;
    @BindView(R.id.linear_no)
    LinearLayout linear_no;
    @BindView(R.id.image_yes)
    ImageView image_yes;
    @BindView(R.id.image_no)
    ImageView image_no;
    @BindView(R.id.et_reason)
    EditText et_reason;
    private String CommunityId;
    /**
     * Extra keys a caller must use for the community and member ids read in initViews.
     */
    public static final String CommunityIdTag = "CommunityId";
    private String CommunityUserId;
    public static final String CommunityUserIdTag = "CommunityUserId";
    /**
     * Stays false until the check returns code 200, and also after a network error. While it is
     * false, taps on the option rows are ignored.
     */
    private boolean CanRefund = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_remove_member;
    }

    Gson gson = new Gson();

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    public void beforeInit() {
        super.beforeInit();
    }

    @Override
    public void initViews() {
        super.initViews();
        // The ids are read before loadData because the check request is built from them. An absent
        // extra gives null, which goes into the request unchanged.
        CommunityId = getIntent().getStringExtra(CommunityIdTag);
        CommunityUserId = getIntent().getStringExtra(CommunityUserIdTag);
        loadData();
    }

    @Override
    public void initEvents() {
        super.initEvents();
    }

    @OnClick({R.id.return_iv, R.id.linear_yes, R.id.linear_no, R.id.title_right})
    public void onCLick(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
            case R.id.linear_no:
                if (!CanRefund) {
                    return;
                }
                image_yes.setSelected(false);
                image_no.setSelected(true);
                // The hint marks the reason as required for "no" and optional for "yes". The rule
                // itself is enforced in commit.
                et_reason.setHint("移除原因（必填）");
                break;
            case R.id.title_right:
                commit();
                break;
            case R.id.linear_yes:
                if (!CanRefund) {
                    return;
                }
                image_yes.setSelected(true);
                image_no.setSelected(false);
                et_reason.setHint("移除原因（选填）");
                break;
        }
    }

    /**
     * 判断成员是否可以退款
     */
    public void loadData() {
        // The dialog shown here is closed in onStopProgress.
        showProgressDialog();
        CheckCanRefundBeen bean = new CheckCanRefundBeen(CommunityId, CommunityUserId);
        Gson gson = new Gson();
        RetrofitRequest.Circle.checkCanRefund(bindToLifecycle(), Cache.getToken(this), gson.toJson(bean),
                new BaseSubscriber<BaseData<String>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<String> data) {
                        // Only code 200 unlocks the choice. Every other code sets the "no" option
                        // and the required-reason hint.
                        if (data.getCode() == 200) {
                            CanRefund = true;
                            image_yes.setSelected(true);
                            image_no.setSelected(false);
                        } else {
                            CanRefund = false;
                            image_yes.setSelected(false);
                            image_no.setSelected(true);
                            et_reason.setHint("移除原因（必填）");
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        showToast(R.string.network_offline_prompt);
                    }
                });

    }

    /**
     * Reads the selection from the icon states, not from CanRefund. For example, "no" selected
     * with a reason of "  " trims to "", shows a toast and stops. With "yes" selected, an empty
     * reason is sent. If neither icon is selected, the user is asked to pick one before anything
     * is sent.
     */
    private void commit() {
        String reason = et_reason.getText().toString().trim();
        if (!image_yes.isSelected() && image_no.isSelected()) {
            if (reason == null || "".equals(reason)) {
                showToast("请填写移除原因");
                return;
            }
        }

        CommunityRefundBeen bean = new CommunityRefundBeen();
        bean.setUserId(CommunityUserId);
        bean.setCommunityId(CommunityId);
        bean.setReason(reason);
        if (!image_yes.isSelected() && image_no.isSelected()) {
            bean.setSetType("0");
        } else if (image_yes.isSelected() && !image_no.isSelected()) {
            bean.setSetType("1");
        } else {
            showToast("请选择移除处理方式");
            return;
        }
        RetrofitRequest.Circle.removeUserRefund(bindToLifecycle(), Cache.getToken(this), gson.toJson(bean),
                new BaseSubscriber<BaseData<String>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<String> data) {
                        // On success it sets the result before closing, so the caller can refresh.
                        // On failure the screen stays open with the message, so the user can
                        // retry.
                        if (data.isSuccess()) {
                            showToast(data.getMsg());
                            RemoveMumberActivity.this.setResult(RESULT_OK);
                            sceneFinish();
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

    @Override
    public void networkRetry() {

    }
}
