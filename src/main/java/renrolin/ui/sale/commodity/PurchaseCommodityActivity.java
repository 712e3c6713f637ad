/*
 * Runs a checkout screen for one product: it shows the product and a delivery address, sends an
 * order, and reacts to the payment result. Data comes either from an existing order passed in or
 * from two network requests, one for the product and one for the default address. A pick from the
 * address manager can later replace the address. Pressing order needs an address, sends the order
 * through order(), and hands the returned prepay data to WechatPayUtils. The payment outcome
 * arrives later as a sticky event, which decides whether to close the screen or open the order
 * list.
 */
package renrolin.ui.sale.commodity;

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

public class PurchaseCommodityActivity extends BaseActivity
{

    /**
     * Product id sent with the order; set from the "post_id" extra, then replaced by the order's
     * product id when an existing order is resumed.
     */
    String                  postId;
    /**
     * Chosen delivery address; it stays null until the default address arrives, an existing order
     * supplies one or the picker returns one, and ordering is refused while it is null.
     */
    protected AddressBean   address;
    private Gson            gson = new Gson();
    /**
     * Existing order passed in when resuming; only read when fromOrder is true.
     */
    private ProductOrderBean productOrder;
    @BindView(R.id.original_price_tv)
    public TextView  original_price_tv;
    @BindView(R.id.photo_iv)
    public ImageView photo_iv;
    @BindView(R.id.product_intro_tv)
    public TextView  product_intro_tv;
    @BindView(R.id.price_tv)
    public TextView  price_tv;
    @BindView(R.id.freight_tv)
    TextView  freight_tv;
    @BindView(R.id.total_price_tv)
    public TextView  total_price_tv;
    @BindView(R.id.address_tv)
    public TextView  address_tv;
    /**
     * True when the screen was opened for an existing order; it skips both network loads and makes
     * a successful payment simply close the screen.
     */
    private boolean fromOrder = false;
    @Override
    public void beforeInit()
    {
        super.beforeInit();
        fromOrder = getIntent().getBooleanExtra("boolean_extra", false);
        postId = getIntent().getStringExtra("post_id");
        if (fromOrder)
        {
            // Only when resuming, the order's product id wins over the "post_id" extra; an order
            // without a product service keeps the extra's value.
            productOrder = (ProductOrderBean) getIntent().getSerializableExtra("order");
            if (productOrder != null && productOrder.getProductService()!=null)
            {
                postId = productOrder.getProductService().getId();
            }
        }

    }

    @Override
    public void initViews()
    {
        super.initViews();
        // setFlags replaces every paint flag, so anti-aliasing is set together with the
        // strike-through to keep the original price drawn smoothly.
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
        // An order that carries its product fills the screen from its own fields and returns
        // early, so no request is made and no progress dialog is shown.
        if (fromOrder && productOrder !=null && productOrder.getProductService()!=null)
        {
            setProductUI(productOrder.getProductService());
            // The address is rebuilt from the order's flat fields, so ordering and setAddressUI
            // work the same way as with a fetched address.
            address = new AddressBean();
            address.setId(productOrder.getAddressId());
            address.setDistrictName(productOrder.getDistrictName());
            address.setAddress(productOrder.getAddress());
            setAddressUI();
            return;
        }
        // The two requests below run side by side. Only the product request dismisses the progress
        // dialog, and a failed default-address fetch stays silent, leaving address null.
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
                        if (data.isSuccess())
                        {
                            if (data.getData() != null)
                            {
                                address = data.getData();
                                setAddressUI();
                            }
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e)
                    {

                    }
                });
    }

    /**
     * Total is the price string unchanged when getIsFreeShip is "1"; otherwise price and fare are
     * parsed as doubles and added, e.g. price "10" and fare "5" give "15.0", while free shipping
     * with price "10" shows "10". On the non-free path both values must parse as numbers.
     */
    protected void setProductUI(ProductBean data)
    {
        Configure.getImageLoader().displayImage(this, data.getImageUrl(), photo_iv);
        product_intro_tv.setText(data.getTitle());
        price_tv.setText(String.valueOf(data.getPrice()));
        original_price_tv.setText("原价" + data.getMarketPrice());
        freight_tv.setText("¥ " + data.getFare());
        String totalPriceStr;
        if ("1".equals(data.getIsFreeShip()))
        {
            totalPriceStr = data.getPrice();
        }
        else
        {
            double price      = Double.parseDouble(data.getPrice());
            double fare       = Double.parseDouble(data.getFare());
            double totalPrice = price + fare;
            totalPriceStr = totalPrice + "";
        }
        total_price_tv.setText(String.valueOf(totalPriceStr));
    }

    private void setAddressUI()
    {
        // Missing parts become empty strings so the text never reads "null"; district and street
        // are joined with no separator.
        String districtName = address.getDistrictName() == null ? "" : address.getDistrictName();
        String addressStr   = address.getAddress() != null ? address.getAddress() : "";
        address_tv.setText(districtName + addressStr);
    }

    /**
     * 页面布局
     */
    @Override
    protected int getContentView()
    {
        return R.layout.activity_commodity_purchase;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 291 is the request code used when opening the address manager in onCLick; a cancelled
        // pick or any other result leaves the address as it was.
        if (requestCode == 291 && resultCode == RESULT_OK)
        {
            if (data != null)
            {
                // The picked address replaces the current one whole, including the id the next
                // order sends.
                address = (AddressBean) data.getSerializableExtra("address");
                setAddressUI();
            }
        }
    }

    @OnClick({R.id.return_iv, R.id.address_ll, R.id.order_tv})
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
            case R.id.order_tv:
                // The order body holds only postId and the address id, so an address is required
                // before anything is sent.
                if (address == null)
                {
                    showToast("请先选择收货地址！");
                    return;
                }
                showProgressDialog();
                ProductOrderDao dao = new ProductOrderDao();
                dao.setId(postId);
                dao.setUserAddressId(address.getId());
                // Subclasses may override order() to send another kind of order, and this
                // subscriber handles the reply the same way for all of them.
                order(dao, new BaseSubscriber<BaseData<PrepayOrderBean>>()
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
                                        // Payment runs outside this screen; its result comes back
                                        // through onWechatPayEvent, not through this callback.
                                        new WechatPayUtils(PurchaseCommodityActivity.this).pay(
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
     * The kind of order this checkout makes, handed to MyCommodityActivity so it lists the orders
     * of that kind: {@link MyCommodityActivity#TYPE_STORE}; the service checkout makes service orders.
     */
    protected String orderType()
    {
        return MyCommodityActivity.TYPE_STORE;
    }

    /** Sends the order; the service checkout sends its own kind. */
    protected void order(ProductOrderDao dao, BaseSubscriber<BaseData<PrepayOrderBean>> subscriber)
    {
        // The DAO is serialized to JSON with the shared Gson instance and sent along with the
        // cached token.
        RetrofitRequest.Circle.getCommodityOrder(bindToLifecycle(), Cache.getToken(this),
                gson.toJson(dao), subscriber);
    }

    /**
     * Sticky delivery on the main thread lets a result that was posted while this screen was not
     * subscribed still arrive once it subscribes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWechatPayEvent(PayResp event)
    {
        String info = null;
        // Codes 0, -1 and -2 each map to a toast; any other code shows nothing but still takes the
        // non-success path below.
        switch (event.errCode)
        {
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
        // Removing the sticky event keeps the same result from being delivered again to this or a
        // later subscriber.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.errCode == 0)
        {
            // A resumed order just closes on success, returning to whichever screen opened it.
            if (fromOrder)
            {
                sceneFinish();
            }
            else
            {
                Intent intent = new Intent(this, MyCommodityActivity.class);
                intent.putExtra(MyCommodityActivity.IntentTag, "buy");
                intent.putExtra(MyCommodityActivity.IntentType, orderType());
                intent.putExtra(MyCommodityActivity.OrderSuccess, true);
                intent.putExtra("boolean_extra", true);
                sceneTransition(intent);
                finish();
                // Zero animations stop the closing screen from animating over the order list just
                // opened.
                overridePendingTransition(0, 0);
            }
        }
        else
        {
            // Any non-zero code, including one on a resumed order, opens the order list with
            // OrderSuccess false.
            Intent intent = new Intent(this, MyCommodityActivity.class);
            intent.putExtra(MyCommodityActivity.IntentTag, "buy");
            intent.putExtra(MyCommodityActivity.IntentType, orderType());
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
