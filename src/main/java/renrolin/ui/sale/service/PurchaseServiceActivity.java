/*
 * Reuses the commodity checkout from PurchaseCommodityActivity and changes only four steps. The
 * product view shows the price as the total and hides the original price. Clicks on the date row
 * and the order button are handled first here. The order type is TYPE_SERVICE. The order request
 * goes to getServiceOrder with the chosen date. serviceDate is the state shared by the date
 * dialog, the order check and the request, so an order can only be sent after a date was picked.
 */
package renrolin.ui.sale.service;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.braratia.shesis.R;

import java.util.Calendar;
import java.util.Locale;

import renrolin.config.Cache;
import renrolin.config.Configure;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.PrepayOrderBean;
import renrolin.net.bean.ProductBean;
import renrolin.net.dao.ProductOrderDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.sale.commodity.PurchaseCommodityActivity;
import renrolin.ui.user.product.MyCommodityActivity;

/**
 * Checkout screen for one service (post category "5"): the commodity checkout (product, address,
 * order mode, WeChat result) with the chosen service date, sent as a service order. A service has
 * no freight, so the total is the price.
 */
public class PurchaseServiceActivity extends PurchaseCommodityActivity
{

    /**
     * Null until a date is picked in the dialog; stays in yyyy-MM-dd form once set.
     */
    private String          serviceDate;
    @BindView(R.id.date_tv)
    TextView  date_tv;

    @Override
    protected void setProductUI(ProductBean data)
    {
        Configure.getImageLoader().displayImage(this, data.getImageUrl(), photo_iv);
        product_intro_tv.setText(data.getTitle());
        price_tv.setText(String.valueOf(data.getPrice()));
        original_price_tv.setVisibility(View.GONE);  // 服务不显示原价
        // The total shown is the price alone, with nothing added.
        total_price_tv.setText(String.valueOf(data.getPrice()));
    }

    private void selectDate()
    {
        // The dialog opens on today's date.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, (picker, year, month, day) -> {
            // DatePickerDialog months count from 0, hence the + 1. Month 0 and day 5 give
            // "-01-05", with the year padded to four digits.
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
    public void onCLick(View view)
    {
        switch (view.getId())
        {
            // Opens the dialog and returns, so the parent's click handling never sees this row.
            case R.id.date_ll:
                selectDate();
                return;
            case R.id.order_tv:
                // The order is stopped, with a toast, while no address or no date is set. Only
                // when both exist does it fall through to the parent's handling.
                if (address == null)
                {
                    showToast(R.string.service_purchase_no_address);
                    return;
                }
                if (TextUtils.isEmpty(serviceDate))
                {
                    showToast(R.string.service_purchase_no_date);
                    return;
                }
                // Any other view goes to the parent's handling as it is.
                break;
        }
        super.onCLick(view);
    }

    @Override
    protected String orderType()
    {
        return MyCommodityActivity.TYPE_SERVICE;
    }

    @Override
    protected void order(ProductOrderDao dao, BaseSubscriber<BaseData<PrepayOrderBean>> subscriber)
    {
        // The date is set on the parent's order data before it is sent as JSON, so the service
        // order carries it.
        dao.setServiceDateTime(serviceDate);
        RetrofitRequest.Circle.getServiceOrder(bindToLifecycle(), Cache.getToken(this),
                new Gson().toJson(dao), subscriber);
    }

}
