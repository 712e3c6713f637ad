/*
 * Lets the user choose whether a circle is free or paid to join, and saves that choice to the
 * server. beforeInit reads the passed CircleBean into isFree and a PayTypeBean. setViews and
 * setPrice then show that state in the two selection icons and the price label. The paid option
 * opens SetCoastActivity, and the chosen pay type comes back through onActivityResult. submit
 * sends the chosen state as JSON; on success it writes the state back into the same CircleBean and
 * returns it to the caller with a display string.
 */
package renrolin.ui.circle.setting;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.R;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.PayTypeBean;
import renrolin.net.dao.CircleDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.circle.build.SetCoastActivity;

public class JoinTypeSettingActivity extends BaseActivity {

    @BindView(R.id.free_iv)
    ImageView free_iv;
    @BindView(R.id.coast_iv)
    ImageView coast_iv;
    @BindView(R.id.coast_tv)
    TextView coast_tv;

    /**
     * Request code that onActivityResult checks to recognise the pay type picker's result.
     */
    private final int REQUEST_PAT_TYPE = 291;
    /**
     * 1 means free and 0 means paid; setViews, setPrice and submit only test for these two values.
     */
    int isFree = 1;
    boolean fistIsFree = false;
    boolean isShowDialog = false;
    CircleBean circleBean;
    PayTypeBean payTypeBean;

    @Override
    public void beforeInit() {
        super.beforeInit();
        circleBean = (CircleBean) getIntent().getSerializableExtra("circle_bean");
        // A missing bean or missing flag falls back to free; otherwise the string is parsed, so
        // "0" gives paid and "1" gives free, and a non-numeric string makes Integer.valueOf throw
        // NumberFormatException.
        isFree = (circleBean == null || circleBean.getIsFree() == null) ? 1 : Integer.valueOf(circleBean.getIsFree());
        fistIsFree = isFree == 1 ? true : false;

        // The pay type is rebuilt from the circle's stored fields, so the picker can open with the
        // current choice and the label can show it before any change.
        if (circleBean != null) {
            payTypeBean = new PayTypeBean();
            payTypeBean.setId(circleBean.getPayType());
            payTypeBean.setPrice(circleBean.getPayFree());
            payTypeBean.setTypeName(circleBean.getPayTypeName());
        }

    }

    @Override
    public void initViews() {
        super.initViews();
        setViews();

    }

    private void setPrice() {
        coast_tv.setVisibility(isFree == 1 ? View.GONE : View.VISIBLE);
        // With price "30" and type name "month" the label reads "（¥30/month）".
        if (payTypeBean != null)
            coast_tv.setText("（¥" + payTypeBean.getPrice() + "/" + payTypeBean.getTypeName() + "）");
    }

    private void setViews() {
        // Exactly one of the two icons is selected while isFree is 0 or 1.
        free_iv.setSelected(isFree == 1);
        coast_iv.setSelected(isFree == 0);
        setPrice();

    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_join_type_setting;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    public void networkRetry() {

    }

    @OnClick({R.id.complete_tv, R.id.cancel_tv, R.id.free_ll, R.id.coast_ll})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.cancel_tv:
                sceneFinish();
                break;
            case R.id.complete_tv:
                submit();
                break;
            case R.id.free_ll:
                // Choosing free only changes local state; nothing is sent until complete is
                // tapped.
                isFree = 1;
                setViews();

                break;
            case R.id.coast_ll:
                // Tapping paid does not change isFree here; it becomes 0 only when the picker
                // returns a result.
                intent = new Intent(this, SetCoastActivity.class);
                if (payTypeBean != null)
                    intent.putExtra("pay_type", payTypeBean);
                intent.putExtra(SetCoastActivity.FLAG, SetCoastActivity.FLAG_GET_TYPE);
                sceneTransitionForResult(intent, REQUEST_PAT_TYPE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without data, leaves the previous choice unchanged.
        if (requestCode == REQUEST_PAT_TYPE && resultCode == RESULT_OK) {
            if (data != null) {
                isFree = 0;
                setViews();
                // setViews above ran before the new pay type was read, so setPrice is called again
                // to show the returned price.
                payTypeBean = (PayTypeBean) data.getSerializableExtra("pay_type");

                setPrice();
            }
        }
    }

    private void submit() {
        showProgressDialog();
        CircleDao dao = new CircleDao();
        dao.setId(circleBean.getId());
        dao.setIsFree(String.valueOf(isFree));
        // When free, the three pay fields are sent as null; when paid, they come from the pay type
        // chosen last.
        dao.setPayType(isFree == 1 ? null : payTypeBean.getId());
        dao.setPayFree(isFree == 1 ? null : payTypeBean.getPrice());
        dao.setPayTypeTime(isFree==1 ? null : payTypeBean.getType());
        // The DAO is turned into a JSON string and posted together with the cached token.
        String str = new Gson().toJson(dao);
        RetrofitRequest.Circle.setCircleJoinType(bindToLifecycle(), Cache.getToken(this), str, new BaseSubscriber<BaseData<String>>() {
            @Override
            public void onStopProgress() {
                // Runs when the request ends, closing the dialog opened at the start of submit.
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<String> arg0) {
                if (arg0.isSuccess()) {
                    //设置成功
                    Intent intent = new Intent();
                    // The caller receives "免费" for free, or a string such as "¥30/month" for paid.
                    intent.putExtra("text_extra", 1 == isFree ? "免费" : "¥" + payTypeBean.getPrice() + "/" + payTypeBean.getTypeName());
                    // The local bean is changed only after the server accepts the request, so the
                    // returned bean matches what was saved.
                    circleBean.setPayType(payTypeBean.getId());
                    circleBean.setPayFree(payTypeBean.getPrice());
                    circleBean.setPayTypeName(payTypeBean.getTypeName());
                    circleBean.setIsFree(String.valueOf(isFree));
                    intent.putExtra("circle_bean", circleBean);
                    setResult(RESULT_OK, intent);
                    sceneFinish();
                } else {
                    // A rejected request keeps the screen open so the user can try again.
                    showToast(R.string.network_error_prompt);
                }
            }

            @Override
            public void onNetworkError(Throwable arg0) {
                //网络错误
                showToast(R.string.network_error_prompt);
            }
        });
    }
}
