/*
 * Lets a seller record shipment details for one order. The courier is chosen on
 * ExpressListActivity, which is opened for a result. The tracking number is typed in by hand. Both
 * go to the server together with the order id. The complete button is enabled only once a courier
 * is chosen and the number is not empty. That condition is rechecked both on each edit and on each
 * returned pick, because either input may be the last one set. On success the submitted ExpressDao
 * goes back to the caller under "express" with RESULT_OK and the screen closes. On failure the
 * server message or an offline prompt is shown and the screen stays open.
 */
package renrolin.ui.sale;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.R;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.CodeBean;
import renrolin.net.dao.ExpressDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;

/**
 * Describe：填写物流信息页面
 */
public class LogisticsInfoActivity extends BaseActivity {
    @BindView(R.id.complete_tv)
    TextView complete_tv;
    @BindView(R.id.express_number_et)
    EditText express_number_et;
    @BindView(R.id.express_tv)
    TextView express_tv;

    /**
     * 快递公司信息
     */
    private CodeBean express;
    /**
     * 订单ID
     */
    private String orderId;

    @Override
    public void beforeInit() {
        super.beforeInit();
        // getStringExtra yields null if the caller sent no "order_id", and that null then goes
        // unchanged into the ExpressDao.
        orderId = getIntent().getStringExtra("order_id");
    }

    @Override
    public void initViews() {
        super.initViews();
        // Starts disabled because neither the courier nor the tracking number is set when the page
        // opens.
        complete_tv.setEnabled(false);
        express_number_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing a number before picking a courier keeps the button off until
                // onActivityResult sets express and reruns the same condition.
                complete_tv.setEnabled(!TextUtils.isEmpty(s) && express != null);
            }
        });
    }

    @OnClick({R.id.return_iv, R.id.complete_tv, R.id.express_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_iv:// 返回
                sceneFinish();
                break;
            case R.id.express_ll:// 快递公司
                Intent intent = new Intent(this, ExpressListActivity.class);
                // 0x111 must equal the request code tested in onActivityResult, or the chosen
                // courier is never read.
                sceneTransitionForResult(intent, 0x111);
                break;
            case R.id.complete_tv:// 完成
                // The checks run in this order, so with both inputs missing only the courier
                // prompt appears.
                if (express == null) {
                    showToast("请选择快递公司！");
                    return;
                }
                if (TextUtils.isEmpty(express_number_et.getText())) {
                    showToast("请填写快递单号！");
                    return;
                }
                showProgressDialog();
                // The number is sent as typed, untrimmed; a string of spaces passes the isEmpty
                // check.
                ExpressDao expressDao = new ExpressDao(orderId, express.getCode(), express.getName(), express_number_et.getText().toString());
                // The order id, courier code, courier name and number are serialized to JSON and
                // sent with the cached token.
                RetrofitRequest.Circle.confirmDeliverProduct(this.bindToLifecycle(), Cache.getToken(this), new Gson().toJson(expressDao), new BaseSubscriber<BaseData<String>>() {

                    @Override
                    public void onStopProgress() {
                        // Hides the dialog shown just before the request, whether the call
                        // succeeded or failed.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<String> data) {
                        if (data.isSuccess()) {
                            Intent intent = new Intent();
                            // The caller gets back the same ExpressDao that was submitted, so it
                            // can show the courier and number without another request.
                            intent.putExtra("express", expressDao);
                            setResult(RESULT_OK, intent);
                            sceneFinish();
                        } else {
                            showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        // The page stays open with its inputs intact, so tapping complete again
                        // resends them.
                        showToast(R.string.network_offline_prompt);
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data leaves any courier chosen earlier in place.
        if (requestCode == 0x111 && resultCode == RESULT_OK && data != null) {
            express = (CodeBean) data.getSerializableExtra("express");
            // A result lacking "express" clears both the label and the field, which disables the
            // button again.
            express_tv.setText(express == null ? null : express.getName());
            complete_tv.setEnabled(!TextUtils.isEmpty(express_number_et.getText()) && express != null);
        }
    }

    /* 以下为基类需要重写的属性或方法 */
    @Override
    protected int getContentView() {
        return R.layout.activity_logistics_info;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    public void networkRetry() {

    }

    @Override
    protected View getDataView() {
        return null;
    }
}
