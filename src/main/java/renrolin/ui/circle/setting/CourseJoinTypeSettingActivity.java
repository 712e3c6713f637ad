/*
 * Lets a circle manager choose whether joining a course is free or paid, and sets the price. The
 * incoming circle bean sets isFree and a local pay type that holds the current price. A server
 * lookup adds the allowed price range. Picking the paid row opens a price dialog, and its
 * confirmed value goes to submit; the free row sends null. Only after the server accepts does
 * submit update the local state, the circle bean and the activity result, so a failed request
 * leaves the screen and the caller unchanged.
 */
package renrolin.ui.circle.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.R;

import java.util.List;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.ListBaseData;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.PayTypeBean;
import renrolin.net.dao.CircleDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.widget.AskMePriceDialog;

/**
 * 课程加入方式设置页面
 */
public class CourseJoinTypeSettingActivity extends BaseActivity {
    @BindView(R.id.free_iv)
    ImageView free_iv;
    @BindView(R.id.coast_iv)
    ImageView coast_iv;
    @BindView(R.id.coast_tv)
    TextView coast_tv;
    /**
     * 免费1，正常0
     */
    int isFree = 1;
    CircleBean circleBean;
    PayTypeBean payTypeBean;
    AskMePriceDialog dialog;

    @Override
    public void beforeInit() {
        super.beforeInit();
        circleBean = (CircleBean) getIntent().getSerializableExtra("circle_bean");
        // Defaults to 1, free, when no bean or no value came in.
        isFree = (null != circleBean && null != circleBean.getIsFree()) ? Integer.valueOf(circleBean.getIsFree()) : 1;
        if (null != circleBean) {
            // Holds the current price and type name for display and for the price dialog; it stays
            // null when no bean was passed.
            payTypeBean = new PayTypeBean();
            payTypeBean.setId(circleBean.getPayType());
            payTypeBean.setPrice(circleBean.getPayFree());
            payTypeBean.setTypeName(circleBean.getPayTypeName());
        }
        showProgressDialog();
        // Fetches the pay types only to read the start and end price bounds from the first entry;
        // nothing is copied when the list is empty or no local pay type exists.
        RetrofitRequest.Circle.getPayType(bindToLifecycle(), Cache.getToken(this), new BaseSubscriber<ListBaseData<PayTypeBean>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(ListBaseData<PayTypeBean> data) {
                if (data.isSuccess()) {
                    if (null != data.getData()) {
                        List<PayTypeBean> payTypes = data.getData();
                        if (payTypes == null || payTypes.size() == 0) {
                            return;
                        }
                        // This local shadows the field, which is why the lines below use the
                        // qualified name.
                        PayTypeBean payTypeBean = payTypes.get(0);
                        if (payTypeBean != null && CourseJoinTypeSettingActivity.this.payTypeBean != null) {
                            CourseJoinTypeSettingActivity.this.payTypeBean.setEndPrice(payTypeBean.getEndPrice());
                            CourseJoinTypeSettingActivity.this.payTypeBean.setStartPrice(payTypeBean.getStartPrice());
                        }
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

    @Override
    public void initViews() {
        super.initViews();
        setViews();
    }

    private void setPrice() {
        // The price label is hidden for free courses, but its text is still refreshed so it is
        // ready when the paid option is shown.
        coast_tv.setVisibility(isFree == 1 ? View.GONE : View.VISIBLE);
        if (payTypeBean != null) {
            coast_tv.setText("（¥" + payTypeBean.getPrice() + "）");
        }
    }

    private void setViews() {
        free_iv.setSelected(isFree == 1);
        coast_iv.setSelected(isFree == 0);
        setPrice();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_course_join_type_setting;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @OnClick({R.id.return_iv, R.id.free_ll, R.id.coast_ll})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
            case R.id.coast_ll:
                // The bounds fall back to 5 and 3000 when the server gave none; for example, an
                // empty end price and a start price of "10" give the dialog a range of 10 to 3000.
                int endPrice = TextUtils.isEmpty(payTypeBean.getEndPrice()) ? 3000 : Integer.valueOf(payTypeBean.getEndPrice());
                int startPrice = TextUtils.isEmpty(payTypeBean.getStartPrice()) ? 5 : Integer.valueOf(payTypeBean.getStartPrice());
                // The dialog stays open while the request runs; submit dismisses it only on
                // success.
                dialog = new AskMePriceDialog.Builder()
                        .setMaxFee(endPrice)
                        .setMinFee(startPrice)
                        .setTitle("设置加入课程的价格")
                        .setPrice(payTypeBean.getPrice())
                        .setOnPayClickListener(price -> submit(price))
                        .create();
                dialog.show(getSupportFragmentManager(), "coast");
                break;
            case R.id.free_ll:
                // A null price is how submit tells a free join type from a paid one.
                submit(null);
                break;
        }
    }

    private final int REQUEST_PAT_TYPE = 0x123;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAT_TYPE && resultCode == RESULT_OK) {
            if (null != data) {
                // The screen is redrawn before the new pay type is stored, so setPrice runs again
                // afterwards to show the returned price.
                isFree = 0;
                setViews();
                payTypeBean = (PayTypeBean) data.getSerializableExtra("pay_type");
                setPrice();
            }
        }
    }

    /**
     * Maps a null price to a free join type with no pay type or term, and any other price to a
     * paid type with pay type "1" and term "0".
     */
    private void submit(String price) {
        showProgressDialog();
        CircleDao dao = new CircleDao();
        dao.setId(circleBean.getId());
        dao.setIsFree(null == price ? "1" : "0");
        dao.setPayType(null == price ? null : "1");
        dao.setPayFree(price);
        dao.setPayTypeTime(null == price ? null : "0");
        RetrofitRequest.Circle.setCircleJoinType(bindToLifecycle(), Cache.getToken(this), new Gson().toJson(dao), new BaseSubscriber<BaseData<String>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<String> data) {
                // On success the dialog is closed, then the local pay type, the circle bean and a
                // display text are rebuilt from the price; for example, price "99" gives the text
                // ¥99 and the permanent type name. The result is set without finishing, so the
                // user stays on the screen and a later choice overwrites it.
                if (data.isSuccess()) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    isFree = null == price ? 1 : 0;
                    Intent intent = new Intent();
                    intent.putExtra("text_extra", 1 == isFree ? "免费" : "¥" + price);
                    payTypeBean.setPrice(price);
                    payTypeBean.setTypeName(isFree == 1 ? "免费" : "永久");
                    circleBean.setPayType(isFree == 1 ? null : "1");
                    circleBean.setPayFree(isFree == 1 ? null : price);
                    circleBean.setPayTypeName(isFree == 1 ? "免费" : "永久");
                    circleBean.setIsFree(String.valueOf(isFree));
                    intent.putExtra("circle_bean", circleBean);
                    setResult(RESULT_OK, intent);
                    setViews();
                } else {
                    showToast(R.string.network_error_prompt);
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast(R.string.network_error_prompt);
            }
        });
    }

    @Override
    public void networkRetry() {

    }
}
