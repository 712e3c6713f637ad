package renrolin.ui.sale.service;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.R;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Calendar;
import java.util.Locale;

import renrolin.config.Cache;
import renrolin.config.Configure;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.AddressBean;
import renrolin.net.bean.PrepayOrderBean;
import renrolin.net.bean.ProductBean;
import renrolin.net.bean.ProductOrderBean;
import renrolin.net.dao.ProductOrderDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.sale.AddressManagerActivity;
import renrolin.ui.user.product.MyCommodityActivity;
import renrolin.utils.WechatPayUtils;

/**
 * Checkout screen for one service (post category "5"): shows the price, the service address and
 * the chosen service date, creates a prepay order and pays through WeChat. Like the commodity
 * checkout it is opened either for a fresh purchase ("post_id") or to pay an existing order
 * ("order" with "boolean_extra" true). A service has no freight, so the total is the price.
 */
public class PurchaseServiceActivity extends BaseActivity
{

    String                  postId;
    private AddressBean     address;
    private String          serviceDate;
    private Gson            gson = new Gson();
    private ProductOrderBean productOrder;
    private boolean fromOrder = false;
    @BindView(R.id.original_price_tv)
    TextView  original_price_tv;
    @BindView(R.id.date_tv)
    TextView  date_tv;
    @BindView(R.id.address_tv)
    TextView  address_tv;
    @BindView(R.id.photo_iv)
    ImageView photo_iv;
    @BindView(R.id.product_intro_tv)
    TextView  product_intro_tv;
    @BindView(R.id.price_tv)
    TextView  price_tv;
    @BindView(R.id.total_price_tv)
    TextView  total_price_tv;

    @Override
    public void beforeInit()
    {
        super.beforeInit();
        fromOrder = getIntent().getBooleanExtra("boolean_extra", false);
        postId = getIntent().getStringExtra("post_id");
        if (fromOrder)
        {
            productOrder = (ProductOrderBean) getIntent().getSerializableExtra("order");
            if (productOrder != null && productOrder.getProductService() != null)
            {
                postId = productOrder.getProductService().getId();
            }
        }
    }

    @Override
    public void initViews()
    {
        super.initViews();
        original_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected RelativeLayout getContainerView()
    {
        return null;
    }

    @Override
    protected View getDataView()
    {
        return null;
    }

    @Override
    public void initData()
    {
        super.initData();
        if (fromOrder && productOrder != null && productOrder.getProductService() != null)
        {
            setProductUI(productOrder.getProductService());
            address = new AddressBean();
            address.setId(productOrder.getAddressId());
            address.setDistrictName(productOrder.getDistrictName());
            address.setAddress(productOrder.getAddress());
            setAddressUI();
            return;
        }
        showProgressDialog();
        RetrofitRequest.Circle.getProductInfo(bindToLifecycle(), Cache.getToken(this),
                postId, new BaseSubscriber<BaseData<ProductBean>>()
                {
                    @Override
                    public void onStopProgress()
                    {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<ProductBean> data)
                    {
                        if (data.isSuccess())
                        {
                            if (data.getData() != null)
                            {
                                setProductUI(data.getData());
                            }
                        }
                        else
                        {
                            showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e)
                    {
                        showToast(R.string.network_error_prompt);
                    }
                });

        RetrofitRequest.Circle.getDefaultAddress(bindToLifecycle(), Cache.getToken(this),
                new BaseSubscriber<BaseData<AddressBean>>()
                {
                    @Override
                    public void onStopProgress()
                    {

                    }

                    @Override
                    public void onFinish(BaseData<AddressBean> data)
                    {
                        if (data.isSuccess() && data.getData() != null)
                        {
                            address = data.getData();
                            setAddressUI();
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e)
                    {

                    }
                });
    }

    private void setProductUI(ProductBean data)
    {
        Configure.getImageLoader().displayImage(this, data.getImageUrl(), photo_iv);
        product_intro_tv.setText(data.getTitle());
        price_tv.setText(String.valueOf(data.getPrice()));
        original_price_tv.setText("原价" + data.getMarketPrice());
        total_price_tv.setText(String.valueOf(data.getPrice()));
    }

    private void setAddressUI()
    {
        String districtName = address.getDistrictName() == null ? "" : address.getDistrictName();
        String addressStr   = address.getAddress() != null ? address.getAddress() : "";
        address_tv.setText(districtName + addressStr);
    }

    private void selectDate()
    {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, (picker, year, month, day) -> {
            serviceDate = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day);
            date_tv.setText(serviceDate);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected int getContentView()
    {
        return R.layout.activity_service_purchase;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 291 && resultCode == RESULT_OK && data != null)
        {
            address = (AddressBean) data.getSerializableExtra("address");
            setAddressUI();
        }
    }

    @OnClick({R.id.return_iv, R.id.address_ll, R.id.date_ll, R.id.order_tv})
    public void onCLick(View view)
    {
        switch (view.getId())
        {
            case R.id.return_iv:
                sceneFinish();
                break;
            case R.id.address_ll:
                sceneTransitionForResult(new Intent(this, AddressManagerActivity.class), 291);
                break;
            case R.id.date_ll:
                selectDate();
                break;
            case R.id.order_tv:
                if (address == null)
                {
                    showToast(R.string.m2_purchase_no_address);
                    return;
                }
                if (TextUtils.isEmpty(serviceDate))
                {
                    showToast(R.string.m2_purchase_no_date);
                    return;
                }
                showProgressDialog();
                ProductOrderDao dao = new ProductOrderDao();
                dao.setId(postId);
                dao.setUserAddressId(address.getId());
                dao.setServiceDateTime(serviceDate);
                RetrofitRequest.Circle.getServiceOrder(bindToLifecycle(), Cache.getToken(this),
                        gson.toJson(dao), new BaseSubscriber<BaseData<PrepayOrderBean>>()
                        {
                            @Override
                            public void onStopProgress()
                            {
                                dismissProgressDialog();
                            }

                            @Override
                            public void onFinish(BaseData<PrepayOrderBean> data)
                            {
                                if (data.isSuccess())
                                {
                                    if (data.getData() != null)
                                    {
                                        new WechatPayUtils(PurchaseServiceActivity.this).pay(
                                                data.getData());
                                    }
                                }
                                else
                                {
                                    showToast(data.getMsg());
                                }
                            }

                            @Override
                            public void onNetworkError(Throwable e)
                            {
                                showToast(R.string.network_error_prompt);
                            }
                        });
                break;
        }
    }

    /**
     * Sticky, so a payment result posted while this screen was not subscribed is still delivered
     * once it subscribes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWechatPayEvent(PayResp event)
    {
        String info = null;
        switch (event.errCode)
        {
            // 0 is success, -1 failure and -2 user cancel. Any other code shows no toast but still
            // takes the failure path below.
            case 0:
                info = "支付成功！";
                break;
            case -1:
                info = "支付失败！";
                break;
            case -2:
                info = "支付取消！";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(info))
        {
            showToast(info);
        }
        // Removed after handling so the same result is not delivered again to a later subscriber.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.errCode == 0)
        {
            // When paying an existing order, the screen just closes back to where it was opened
            // from.
            if (fromOrder)
            {
                sceneFinish();
            }
            else
            {
                Intent intent = new Intent(this, MyCommodityActivity.class);
                intent.putExtra(MyCommodityActivity.IntentTag, "buy");
                intent.putExtra(MyCommodityActivity.IntentType, "store");
                intent.putExtra(MyCommodityActivity.OrderSuccess, true);
                intent.putExtra("boolean_extra", true);
                sceneTransition(intent);
                finish();
                // Suppresses the exit animation, since the next screen is already transitioning
                // in.
                overridePendingTransition(0, 0);
            }
        }
        else
        {
            // Every non-zero code, including cancel, opens the status screen with OrderSuccess
            // false.
            Intent intent = new Intent(this, MyCommodityActivity.class);
            intent.putExtra(MyCommodityActivity.IntentTag, "buy");
            intent.putExtra(MyCommodityActivity.IntentType, "store");
            intent.putExtra(MyCommodityActivity.OrderSuccess, false);
            intent.putExtra("boolean_extra", true);
            sceneTransition(intent);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void networkRetry()
    {

    }

}
