/*
 * Shows a single product or service order from either the buyer's or the seller's side, and lets
 * that user act on it. beforeInit reads the view mode from the intent extras ("user_type",
 * "type"), plus either a serialized order or an "order_id". initViews then renders the passed
 * order at once, or fetches it first. setUI fills the header, price and address fields, then hands
 * off to setButtons and getLogisticsInfo. setButtons maps order status, type and user type onto
 * three action buttons. Their handlers call the server and, on success, change productOrder in
 * place and re-run setButtons; finish returns the possibly updated order to the caller.
 */
package renrolin.ui.sale;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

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
import renrolin.net.bean.ActionData;
import renrolin.net.bean.LogisticBean;
import renrolin.net.bean.PrepayOrderBean;
import renrolin.net.bean.ProductBean;
import renrolin.net.bean.ProductOrderBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.ExpressDao;
import renrolin.net.dao.IdDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.main.message.ChatActivity;
import renrolin.ui.sale.commodity.PurchaseCommodityActivity;
import renrolin.ui.sale.service.PurchaseServiceActivity;
import renrolin.ui.subject.details.SubjectDetailsActivity;
import renrolin.ui.user.product.LogisticsDetailsActivity;
import renrolin.utils.WechatPayUtils;

public class OrderDetailsActivity extends BaseActivity {

    /**
     * Result code reported after a successful delete; finish sees isDelete and leaves this code in
     * place instead of replacing it with RESULT_OK and the order.
     */
    public static final int RESULT_DELETE = 86;

    @BindView(R.id.logistics_details_ll)
    LinearLayout logistics_details_ll;

    @BindView(R.id.logistics_details_v)
    View logistics_details_v;

    @BindView(R.id.order_status_tv)
    TextView order_status_tv;

    @BindView(R.id.logistics_info_tv)
    TextView logistics_info_tv;

    @BindView(R.id.logistics_update_time_tv)
    TextView logistics_update_time_tv;

    @BindView(R.id.express_name_tv)
    TextView express_name_tv;

    @BindView(R.id.order_number_tv)
    TextView order_number_tv;

    @BindView(R.id.order_date_tv)
    TextView order_date_tv;

    @BindView(R.id.contact_iv)
    ImageView contact_iv;

    @BindView(R.id.contact_tv)
    TextView contact_tv;

    @BindView(R.id.addressee_tv)
    TextView addressee_tv;

    @BindView(R.id.address_tv)
    TextView address_tv;

    @BindView(R.id.photo_iv)
    ImageView photo_iv;

    @BindView(R.id.product_intro_tv)
    TextView product_intro_tv;

    @BindView(R.id.price_tv)
    TextView price_tv;

    @BindView(R.id.product_price_tv)
    TextView product_price_tv;

    @BindView(R.id.freight_tv)
    TextView freight_tv;

    @BindView(R.id.total_price_tv)
    TextView total_price_tv;

    @BindView(R.id.pay_type_tv)
    TextView pay_type_tv;

    @BindView(R.id.service_time_tv)
    TextView service_time_tv;

    @BindView(R.id.operation_1_tv)
    TextView operation_1_tv;

    @BindView(R.id.operation_2_tv)
    TextView operation_2_tv;

    @BindView(R.id.operation_3_tv)
    TextView operation_3_tv;

    @BindView(R.id.price_name_tv)
    TextView price_name_tv;

    @BindView(R.id.freight_ll)
    LinearLayout freight_ll;

    @BindView(R.id.service_time_ll)
    LinearLayout service_time_ll;

    @BindView(R.id.service_time_v)
    View service_time_v;

    /**
     * Parsed logistics response; only its last trace entry is ever shown on this screen.
     */
    private LogisticBean logisticBean;
    UserBean currentUser;
    /**
     * 0 means the viewer is the buyer (contact label "联系卖家"); any other value is treated as the
     * seller view throughout.
     */
    int userType;
    /**
     * 4 selects commodity layout (freight row, logistics row, "商品总价"), 5 selects service layout
     * (service time row, price per unit); a missing extra defaults to 4.
     */
    int type; // activity 所属类型（交易 服务）

    private final int INTENT_CHAT = 24;
    /**
     * The order being displayed; action handlers mutate its status fields directly, and finish
     * passes it back as the "order" extra.
     */
    private ProductOrderBean productOrder;
    /**
     * Taken from the passed order when present, otherwise from the "order_id" extra; used for the
     * details fetch and handed to the chat screen.
     */
    private String productOrderId;

    /**
     * Placeholder values, replaced in beforeInit with the theme colours used for secondary (black)
     * and primary (blue) action text.
     */
    int fontBlack = -1;
    int fontBlue = -1;

    /**
     * Button backgrounds: gray for secondary actions, blue for the primary action of a state.
     */
    Drawable border_gray_corner_5_white = null;
    Drawable border_blue_corner_5_white = null;

    /**
     * Request code for the express entry screen; its result is what moves an order to status 2.
     */
    final int REQUEST_SET_EXPRESS = 17;

    /**
     * Serializes every request DAO into the JSON body and also parses the logistics payload, which
     * arrives as a JSON string inside BaseData.
     */
    private Gson gson = new Gson();


    /**
     * Fills the fields that initViews and setUI read: viewer, mode, colours, drawables and the
     * order or its id.
     */
    @Override
    public void beforeInit() {
        super.beforeInit();
        // May be null; every later use of currentUser goes through a null check.
        currentUser = Cache.getUserInfo(this);
        userType = getIntent().getIntExtra("user_type", 0);
        type = getIntent().getIntExtra("type", 4);
        productOrder = (ProductOrderBean) getIntent().getSerializableExtra("order");
        fontBlack = ContextCompat.getColor(this, R.color.fontBlack);
        fontBlue = ContextCompat.getColor(this, R.color.fontBlue);
        border_gray_corner_5_white = ContextCompat.getDrawable(this, R.drawable.border_gray_corner_5_white);
        border_blue_corner_5_white = ContextCompat.getDrawable(this, R.drawable.border_blue_corner_5_white);

        // If neither an order nor "order_id" was passed, productOrderId stays null and the details
        // request is still sent with it.
        if (productOrder != null) {
            productOrderId = productOrder.getId();
        } else {
            productOrderId = getIntent().getStringExtra("order_id");
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        price_name_tv.setText(type == 4 ? "商品总价" : "服务价格");
        freight_ll.setVisibility(type == 4 ? View.VISIBLE : View.GONE);

        if (productOrder != null) {
            setUI();
        } else {
            showProgressDialog();
            getOrderDetails();
        }
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    /**
     * Left empty, so network failures only produce the toasts in each subscriber.
     */
    @Override
    public void networkRetry() {

    }

    /**
     * Requires productOrder to be non-null, since it is dereferenced without a check. Null express
     * name or order number render as "无", e.g. "承运来源：无".
     */
    private void setUI() {

        String express = productOrder.getExpressName() == null ? "无" : productOrder.getExpressName();
        express_name_tv.setText("承运来源：" + express);

        String order = productOrder.getOrderNo() == null ? "无" : productOrder.getOrderNo();
        order_number_tv.setText("订单号：" + order);

        order_date_tv.setText("下单时间：" + productOrder.getCreateTime());

        contact_tv.setText(userType == 0 ? "联系卖家" : "联系买家");

        String addressName = type == 4 ? "收件人：" : "服务对象：";
        addressee_tv.setText(addressName + productOrder.getUserName() + " " + productOrder.getUserMobile());
        // District and street address are joined with no separator.
        address_tv.setText(productOrder.getDistrictName() + productOrder.getAddress());

        // Without a product or service, the title, prices, payment label and photo keep their
        // layout defaults.
        if (productOrder.getProductService() != null) {
            ProductBean productBean = productOrder.getProductService();
            product_intro_tv.setText(productBean.getTitle());
            if (type == 4) {
                // Commodities show the bare price; services append the unit, so price "99" with
                // unit "次" becomes "99/次".
                price_tv.setText(productBean.getPrice());
            } else {
                price_tv.setText(productBean.getPrice() + "/" + productBean.getUnitName());
            }
            product_price_tv.setText("¥" + productBean.getPrice());
            // An isFreeShip of "1" forces freight to "0", otherwise the fare is used. For example,
            // price "99" and fare "1" give "¥100.0", because String.valueOf on a double keeps
            // ".0". A null or non-numeric price or fare makes parseDouble throw
            // NumberFormatException.
            String freight = "1".equals(productBean.getIsFreeShip()) ? "0" : productBean.getFare();
            freight_tv.setText("+ ¥" + freight);
            total_price_tv.setText("¥" + String.valueOf(Double.parseDouble(productBean.getPrice()) + Double.parseDouble(freight)));
            pay_type_tv.setText("实付款（" + productOrder.getPaymentName() + "）");
            Configure.getImageLoader().displayImage(this, productOrder.getProductService().getImageUrl(), photo_iv);
        }

        // The counterpart is the product's seller when a buyer (user_type 0) is viewing, and the
        // order's user when a seller is viewing. If the current user id equals the
        // counterpart's id, the contact row is greyed and the method returns early. setButtons and
        // getLogisticsInfo are then skipped, so the status text and the three action buttons keep
        // their layout defaults.
        String currentUserId = currentUser == null ? null : currentUser.getUserId();
        UserBean seller = userType == 0 ? (productOrder == null || productOrder.getProductService() == null ? null : productOrder.getProductService().getUser()) : (productOrder == null ? null : productOrder.getUser());
        if (currentUserId != null && currentUserId.equals(seller == null ? null : seller.getUserId())) {
            contact_iv.setSelected(true);
            contact_tv.setTextColor(Color.parseColor("#f1f1f1"));
            return;
        }
        // Runs only when the viewer is not the counterpart; the logistics request runs even when
        // the logistics row is hidden.
        setButtons();
        getLogisticsInfo();
    }

    /**
     * Sends the id and user type as a JSON IdDao. On success with data, it replaces productOrder
     * and renders. Code 4000 shows the server message and closes the screen; any other failure
     * leaves the views empty with a generic toast.
     */
    private void getOrderDetails() {
        IdDao idDao = new IdDao(productOrderId);
        // The user type is sent as a string, e.g. "0" for a buyer.
        idDao.setUserType(String.valueOf(userType));
        RetrofitRequest.Circle.getOrderDetails(bindToLifecycle(), Cache.getToken(this), gson.toJson(idDao), new BaseSubscriber<BaseData<ProductOrderBean>>() {

            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<ProductOrderBean> response) {
                if (response.isSuccess() && response.getData() != null) {
                    productOrder = response.getData();
                    setUI();
                } else if (response.getCode() == 4000) {
                    Toast.makeText(OrderDetailsActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                    sceneFinish();
                } else {
                    showToast("没有获取到订单信息！");
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast(R.string.network_offline_prompt);
            }
        });

    }

    /**
     * Asks the server for tracking by express code and number, leaving the other two ExpressDao
     * arguments null. The reply's data is itself a JSON string parsed into LogisticBean. Empty
     * data, a missing or empty trace list, or a network error leave the logistics text unchanged,
     * with no toast.
     */
    private void getLogisticsInfo() {

        if (productOrder == null)
            return;

        // Shown here rather than by the caller, so setUI can trigger this after its own dialog has
        // already been dismissed.
        showProgressDialog();
        ExpressDao expressDao = new ExpressDao(null, productOrder.getExpressCode(), null, productOrder.getExpressNumber());
        RetrofitRequest.Circle.getLogisticeInfo(bindToLifecycle(), Cache.getToken(this), gson.toJson(expressDao), new BaseSubscriber<BaseData<String>>() {

            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<String> response) {
                if (response.isSuccess() && !TextUtils.isEmpty(response.getData())) {
                    String data = response.getData();
                    logisticBean = gson.fromJson(data, LogisticBean.class);
                    if (logisticBean != null && logisticBean.getTraces() != null && !logisticBean.getTraces().isEmpty()) {
                        // The last trace is treated as the latest; with three traces, index 2
                        // supplies both the station text and its time.
                        logistics_info_tv.setText(logisticBean.getTraces().get(logisticBean.getTraces().size() - 1).getAcceptStation());
                        logistics_update_time_tv.setText(logisticBean.getTraces().get(logisticBean.getTraces().size() - 1).getAcceptTime());
                    }
                }
            }

            @Override
            public void onNetworkError(Throwable e) {

            }
        });
    }

    /**
     * Set only by a successful delete, just before the screen closes.
     */
    boolean isDelete = false;

    @Override
    public void finish() {
        if (!isDelete) {
            Intent intent = new Intent();
            intent.putExtra("order", productOrder);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Derives the whole action bar from status, type and userType, and requires productOrder to be
     * non-null. Each case from 0 to 4 sets the visibility of all three buttons. That matters
     * because this method is re-run after every local status change, and a button left visible
     * from the previous state would keep its old label and listener. Statuses outside 0–4 change
     * nothing but the status text and rows.
     */
    private void setButtons() {

        int status = productOrder.getStatus();
        order_status_tv.setText(productOrder.getStatusName());

        // The logistics summary row appears only for commodities that have shipped, meaning status
        // 2 or higher; status 0 or 1 and all services hide it.
        logistics_details_ll.setVisibility(type == 5 || status < 2 ? View.GONE : View.VISIBLE);
        logistics_details_v.setVisibility(type == 5 || status < 2 ? View.GONE : View.VISIBLE);

        service_time_ll.setVisibility(type == 5 ? View.VISIBLE : View.GONE);
        service_time_v.setVisibility(type == 5 ? View.VISIBLE : View.GONE);

        if (type == 5)
            service_time_tv.setText("服务时间：" + productOrder.getServiceTime());

        // Example: a buyer viewing commodity status 2 gets "查看物流" and "确认收货"; the seller of the
        // same order gets only "查看物流".
        switch (status) {
            case 0: // 待支付
                operation_1_tv.setVisibility(View.GONE);

                // For unpaid commodities both sides get two actions; the buyer's cancel and the
                // seller's close both call cancelOrder.
                if (type == 4) {
                    operation_2_tv.setVisibility(View.VISIBLE);
                    operation_2_tv.setTextColor(fontBlack);
                    operation_2_tv.setBackground(border_gray_corner_5_white);
                    operation_2_tv.setText(userType == 0 ? "取消订单" : "关闭交易");
                    operation_2_tv.setOnClickListener(this::cancelOrder);

                    operation_3_tv.setVisibility(View.VISIBLE);
                    operation_3_tv.setTextColor(fontBlue);
                    operation_3_tv.setBackground(border_blue_corner_5_white);
                    operation_3_tv.setText(userType == 0 ? "去支付" : "提醒付款");
                    if (userType == 0)
                        operation_3_tv.setOnClickListener(this::payOrder);
                    else
                        operation_3_tv.setOnClickListener(this::remindPay);
                } else if (userType == 0) {
                    operation_2_tv.setVisibility(View.VISIBLE);
                    operation_2_tv.setTextColor(fontBlack);
                    operation_2_tv.setBackground(border_gray_corner_5_white);
                    operation_2_tv.setText("取消订单");
                    operation_2_tv.setOnClickListener(this::cancelOrder);

                    operation_3_tv.setVisibility(View.VISIBLE);
                    operation_3_tv.setTextColor(fontBlue);
                    operation_3_tv.setBackground(border_blue_corner_5_white);
                    operation_3_tv.setText("去支付");
                    operation_3_tv.setOnClickListener(this::payOrder);
                } else {
                    operation_2_tv.setVisibility(View.GONE);

                    operation_3_tv.setVisibility(View.VISIBLE);
                    operation_3_tv.setTextColor(fontBlue);
                    operation_3_tv.setBackground(border_blue_corner_5_white);
                    operation_3_tv.setText("提醒付款");
                    operation_3_tv.setOnClickListener(this::remindPay);
                }
                break;
            case 1: // 待发货
                operation_1_tv.setVisibility(View.GONE);
                operation_2_tv.setVisibility(View.GONE);

                String orderOperation = null;
                // Buyers get a blue reminder button; sellers get a gray button whose action
                // depends on type.
                if (userType == 0) { // 买家
                    orderOperation = type == 4 ? "提醒发货" : "提醒服务";
                    operation_3_tv.setTextColor(fontBlue);
                    operation_3_tv.setBackground(border_blue_corner_5_white);
                } else { //卖家
                    orderOperation = type == 4 ? "确认发货" : "完成服务";
                    operation_3_tv.setTextColor(fontBlack);
                    operation_3_tv.setBackground(border_gray_corner_5_white);
                }
                operation_3_tv.setVisibility(View.VISIBLE);
                operation_3_tv.setText(orderOperation);

                // A seller finishing a service uses confirmReceived, the same completion call a
                // buyer uses to confirm receipt, so both end in status 3.
                if (userType == 0)
                    operation_3_tv.setOnClickListener(this::remindDeliver);
                else if (type == 4)
                    operation_3_tv.setOnClickListener(this::confirmDeliver);
                else
                    operation_3_tv.setOnClickListener(this::confirmReceived);
                break;
            case 2: // 待收货
                operation_1_tv.setVisibility(View.GONE);
                // Services in status 2 show no actions for either side.
                if (userType == 0) { // 买家
                    if (type == 4) {
                        operation_2_tv.setVisibility(View.VISIBLE);
                        operation_2_tv.setTextColor(fontBlack);
                        operation_2_tv.setBackground(border_gray_corner_5_white);
                        operation_2_tv.setText("查看物流");
                        operation_2_tv.setOnClickListener(this::checkLogistics);

                        operation_3_tv.setVisibility(View.VISIBLE);
                        operation_3_tv.setTextColor(fontBlue);
                        operation_3_tv.setBackground(border_blue_corner_5_white);
                        operation_3_tv.setText("确认收货");
                        operation_3_tv.setOnClickListener(this::confirmReceived);
                    } else {
                        operation_2_tv.setVisibility(View.GONE);
                        operation_3_tv.setVisibility(View.GONE);
                    }
                } else {// 卖家
                    operation_2_tv.setVisibility(View.GONE);
                    if (type == 4) {
                        operation_3_tv.setVisibility(View.VISIBLE);
                        operation_3_tv.setTextColor(fontBlack);
                        operation_3_tv.setBackground(border_gray_corner_5_white);
                        operation_3_tv.setText("查看物流");
                        operation_3_tv.setOnClickListener(this::checkLogistics);
                    } else {
                        operation_3_tv.setVisibility(View.GONE);
                    }
                }
                break;
            case 3: // 交易完成
                // Buyers of a finished order can rebuy and delete; only commodities add the
                // logistics button in the first slot.
                if (userType == 0) {
                    if (type == 4) {
                        operation_1_tv.setVisibility(View.VISIBLE);
                        operation_1_tv.setTextColor(fontBlack);
                        operation_1_tv.setBackground(border_gray_corner_5_white);
                        operation_1_tv.setText("查看物流");
                        operation_1_tv.setOnClickListener(this::checkLogistics);
                    } else {
                        operation_1_tv.setVisibility(View.GONE);
                    }
                    operation_2_tv.setVisibility(View.VISIBLE);
                    operation_2_tv.setTextColor(fontBlack);
                    operation_2_tv.setBackground(border_gray_corner_5_white);
                    operation_2_tv.setText("再次购买");
                    operation_2_tv.setOnClickListener(this::buyAgain);


                    operation_3_tv.setVisibility(View.VISIBLE);
                    operation_3_tv.setTextColor(fontBlack);
                    operation_3_tv.setBackground(border_gray_corner_5_white);
                    operation_3_tv.setText("删除订单");
                    operation_3_tv.setOnClickListener(this::deleteOrder);
                } else {
                    operation_1_tv.setVisibility(View.GONE);
                    if (type == 4) {


                        operation_2_tv.setVisibility(View.VISIBLE);
                        operation_2_tv.setTextColor(fontBlack);
                        operation_2_tv.setBackground(border_gray_corner_5_white);
                        operation_2_tv.setText("查看物流");
                        operation_2_tv.setOnClickListener(this::checkLogistics);

                        operation_3_tv.setVisibility(View.VISIBLE);
                        operation_3_tv.setTextColor(fontBlack);
                        operation_3_tv.setBackground(border_gray_corner_5_white);
                        operation_3_tv.setText("删除订单");
                        operation_3_tv.setOnClickListener(this::deleteOrder);
                    } else {
                        // Service sellers get a single delete labelled "删除服务"; it still calls
                        // deleteOrder.
                        operation_2_tv.setVisibility(View.GONE);

                        operation_3_tv.setVisibility(View.VISIBLE);
                        operation_3_tv.setTextColor(fontBlack);
                        operation_3_tv.setBackground(border_gray_corner_5_white);
                        operation_3_tv.setText("删除服务");
                        operation_3_tv.setOnClickListener(this::deleteOrder);
                    }
                }

                break;
            case 4: // 交易关闭
                operation_1_tv.setVisibility(View.GONE);
                operation_2_tv.setVisibility(View.GONE);
                // Closed commodities can be deleted by either side; closed services offer no
                // action.
                if (type == 4) {
                    operation_3_tv.setVisibility(View.VISIBLE);
                    operation_3_tv.setTextColor(fontBlack);
                    operation_3_tv.setBackground(border_gray_corner_5_white);
                    operation_3_tv.setText("删除订单");
                    operation_3_tv.setOnClickListener(this::deleteOrder);
                } else {
                    operation_3_tv.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sends the order id as a JSON IdDao and toasts the server message whether or not it
     * succeeded; no local state changes.
     */
    private void remindDeliver(View view) {
        showProgressDialog();
        IdDao idDao = new IdDao(productOrder.getId());
        RetrofitRequest.Circle.remindSeller(bindToLifecycle(), Cache.getToken(this), gson.toJson(idDao), new BaseSubscriber<BaseData<String>>() {

            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<String> response) {
                showToast(response.getMsg());
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast(R.string.network_offline_prompt);
            }
        });
    }

    /**
     * Same request pattern as remindDeliver, posted to the payment reminder endpoint.
     */
    private void remindPay(View view) {
        showProgressDialog();
        IdDao idDao = new IdDao(productOrder.getId());
        RetrofitRequest.Circle.remindPay(bindToLifecycle(), Cache.getToken(this), gson.toJson(idDao), new BaseSubscriber<BaseData<String>>() {

            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<String> response) {
                showToast(response.getMsg());
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast(R.string.network_offline_prompt);
            }
        });
    }

    /**
     * Passes the raw id, not a JSON body. On success it sets status 3 locally with a type-specific
     * name and rebuilds the buttons. For example, a buyer's commodity in status 2 then shows
     * "查看物流", "再次购买" and "删除订单".
     */
    private void confirmReceived(View view) {
        showProgressDialog();
        RetrofitRequest.Circle.confirmOrderComplete(bindToLifecycle(), Cache.getToken(this), productOrder.getId(), new BaseSubscriber<BaseData<String>>() {

            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<String> response) {
                if (response.isSuccess()) { // 已收货

                    productOrder.setStatus(3);
                    productOrder.setStatusName(type == 4 ? "交易成功" : "完成服务");

                    setButtons();
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast(R.string.network_offline_prompt);
            }
        });
    }

    /**
     * Opens the purchase screen matching type, with the whole order and boolean_extra true; this
     * screen stays on the back stack.
     */
    private void buyAgain(View view) {
        if (type == 4) {
            Intent intent = new Intent(this, PurchaseCommodityActivity.class);
            intent.putExtra("order", productOrder);
            intent.putExtra("boolean_extra", true);
            sceneTransition(intent);
        } else {
            Intent intent = new Intent(this, PurchaseServiceActivity.class);
            intent.putExtra("order", productOrder);
            intent.putExtra("boolean_extra", true);
            sceneTransition(intent);
        }
    }

    /**
     * On success, isDelete is set before the screen closes, so finish keeps the RESULT_DELETE code
     * instead of overwriting it with RESULT_OK.
     */
    private void deleteOrder(View view) {
        showProgressDialog();
        RetrofitRequest.Circle.deleteOrder(bindToLifecycle(), Cache.getToken(this), productOrder.getId(), new BaseSubscriber<BaseData<String>>() {

            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<String> response) {
                if (response.isSuccess()) {
                    isDelete = true;
                    setResult(RESULT_DELETE);
                    sceneFinish();
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast(R.string.network_offline_prompt);
            }
        });
    }

    /**
     * Same destination and extra as tapping the logistics summary row.
     */
    private void checkLogistics(View view) {
        Intent intent = new Intent(this, LogisticsDetailsActivity.class);
        intent.putExtra("order", productOrder);
        sceneTransition(intent);
    }

    /**
     * Only fetches prepay data and hands non-null data to WechatPayUtils. The outcome arrives
     * later through onWechatPayEvent, so a successful response with null data changes nothing
     * visible.
     */
    private void payOrder(View view) {
        showProgressDialog();
        IdDao idDao = new IdDao(productOrder.getId());
        RetrofitRequest.Circle.payOrderByOrderId(bindToLifecycle(), Cache.getToken(this), gson.toJson(idDao), new BaseSubscriber<BaseData<PrepayOrderBean>>() {

            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<PrepayOrderBean> response) {
                if (response.isSuccess()) {


                    if (response.getData() != null) {
                        WechatPayUtils wechatPayUtils = new WechatPayUtils(OrderDetailsActivity.this);
                        wechatPayUtils.pay(response.getData());
                    }

                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast(R.string.network_offline_prompt);
            }
        });
    }

    /**
     * Does not change the order itself; status 2 and the express fields are applied in
     * onActivityResult once the express screen returns an "express" extra.
     */
    private void confirmDeliver(View view) {
        Intent intent = new Intent(this, LogisticsInfoActivity.class);
        intent.putExtra("order_id", productOrder.getId());
        sceneTransitionForResult(intent, REQUEST_SET_EXPRESS);
    }

    /**
     * Shared by the buyer's cancel and the seller's close; on success the order becomes status 4
     * locally, leaving commodities with only a delete button.
     */
    private void cancelOrder(View view) {
        showProgressDialog();
        RetrofitRequest.Circle.cancelOrder(bindToLifecycle(), Cache.getToken(this), productOrder.getId(), new BaseSubscriber<BaseData<String>>() {

            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<String> response) {
                if (response.isSuccess()) { // 交易关闭
                    productOrder.setStatus(4);
                    productOrder.setStatusName("交易关闭");
                    setButtons();
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast(R.string.network_offline_prompt);
            }
        });
    }

    @OnClick({R.id.contact_ll, R.id.product_ll, R.id.logistics_details_ll, R.id.return_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contact_ll:
                String currentUserId = currentUser == null ? null : currentUser.getUserId();
                String postId = productOrder == null || productOrder.getProductService() == null ? null : productOrder.getProductService().getId();
                UserBean userBean = userType == 0 ? (productOrder == null || productOrder.getProductService() == null ? null : productOrder.getProductService().getUser()) : (productOrder == null ? null : productOrder.getUser());

                if (currentUserId != null && currentUserId.equals(userBean == null ? null : userBean.getUserId()))
                    return;

                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("to_userid", userBean == null ? null : userBean.getUserId());
                intent.putExtra("from_userid", currentUserId);
                intent.putExtra("user_name", userBean == null ? null : userBean.getUserNickname());
                intent.putExtra("avatar", userBean == null ? null : userBean.getLogo());
                // Uses an empty circle title when the order has no product or service.
                intent.putExtra("circleTitle", productOrder.getProductService() == null ? "" : productOrder.getProductService().getCommunityTitle());
                intent.putExtra("user_bean", userBean);
                intent.putExtra("post_id", postId);
                intent.putExtra("post_usertype", userType);
                intent.putExtra("order_id", productOrderId);
                intent.putExtra("express_number", productOrder.getOrderNo() == null ? "无" : productOrder.getOrderNo());
                sceneTransitionForResult(intent, INTENT_CHAT);
                break;
            case R.id.product_ll:
                // Navigates only when the order has a product or service to show.
                if (productOrder.getProductService() != null) {
                    Intent subjectDetailsActivity = new Intent(this, SubjectDetailsActivity.class);
                    subjectDetailsActivity.putExtra("post_id", productOrder.getProductService().getId());
                    subjectDetailsActivity.putExtra("circle_id", productOrder.getProductService().getCommunityId());
                    sceneTransition(subjectDetailsActivity);
                }
                break;
            case R.id.logistics_details_ll:
                Intent logisticsDetailsActivity = new Intent(this, LogisticsDetailsActivity.class);
                logisticsDetailsActivity.putExtra("order", productOrder);
                sceneTransition(logisticsDetailsActivity);
                break;
            case R.id.return_iv:
                sceneFinish();
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTENT_CHAT && resultCode == Activity.RESULT_OK && data != null) {
            ActionData actionData = (ActionData) data.getSerializableExtra("ActionData");
        } else if (requestCode == REQUEST_SET_EXPRESS && resultCode == Activity.RESULT_OK && data != null) {
            ExpressDao expressDao = (ExpressDao) data.getSerializableExtra("express");
            if (expressDao != null) {
                productOrder.setStatus(2);
                productOrder.setStatusName("等待买家收货");
                productOrder.setExpressCode(expressDao.getExpressCode());
                productOrder.setExpressName(expressDao.getExpressName());
                productOrder.setExpressNumber(expressDao.getExpressNumber());
                String express = expressDao.getExpressName() == null ? "无" : expressDao.getExpressName();
                express_name_tv.setText("承运来源：" + express);

                // The "订单号" label is filled here from the express number, while setUI fills it
                // from the order number.
                String order = expressDao.getExpressNumber() == null ? "无" : expressDao.getExpressNumber();
                order_number_tv.setText("订单号：" + order);
                setButtons();
            }

        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWechatPayEvent(PayResp payResp) {
        String messsage = null;
        switch (payResp.errCode) {
            case 0: // 成功
                messsage = "支付成功！";
                break;
            case -1: // 失败
                messsage = "支付失败！";
                break;
            case -2: // 取消
                messsage = "支付取消！";
                break;
        }
        if (!TextUtils.isEmpty(messsage))
            showToast(messsage);
        // Removing the sticky event stops the same result from being delivered again to a later
        // subscriber.
        EventBus.getDefault().removeStickyEvent(payResp);
        // Only success moves the order to status 1 (label by type) and rebuilds the buttons. After
        // a cancel, code -2, the buyer still sees "取消订单" and "去支付".
        if (payResp.errCode == 0) { // 支付成功
            productOrder.setStatus(1);
            productOrder.setStatusName(type == 4 ? "等待卖家发货" : "等待卖家服务");
            setButtons();
        }
    }
}
