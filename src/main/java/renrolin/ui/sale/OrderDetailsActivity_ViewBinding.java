/*
 * Connects OrderDetailsActivity's view fields and its single click handler to the order-details
 * layout, following ButterKnife's Unbinder contract. The constructor looks up and type-checks
 * twenty-seven views and assigns them to the activity's fields. It also attaches debouncing click
 * listeners to four views: the logistics row, the back icon, the contact row and the product row.
 * All four route to target.onClick. unbind reverses all of this once, nulling each field and
 * detaching each listener; a second call throws.
 */
package renrolin.ui.sale;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

/**
 * Describe：销售订单详情页面视图绑定
 */
public class OrderDetailsActivity_ViewBinding implements Unbinder {
    private OrderDetailsActivity target;

    private View view2131297673;
    private View view2131298062;
    private View view2131297235;
    private View view2131297978;

    /**
     * Uses the window's decor view as the root, so this constructor only works after the
     * activity's content view is set.
     */
    public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run top to bottom. If a required id is missing, an exception stops construction,
     * leaving the fields assigned before it already set on the target.
     */
    public OrderDetailsActivity_ViewBinding(final OrderDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each of these lookups both finds the view and checks that it is the given class, so a
        // layout element of another type fails here rather than at first use.
        target.order_status_tv = Utils.findRequiredViewAsType(source, R.id.order_status_tv, "field 'order_status_tv'", TextView.class);
        target.express_name_tv = Utils.findRequiredViewAsType(source, R.id.express_name_tv, "field 'express_name_tv'", TextView.class);
        target.order_number_tv = Utils.findRequiredViewAsType(source, R.id.order_number_tv, "field 'order_number_tv'", TextView.class);
        target.order_date_tv = Utils.findRequiredViewAsType(source, R.id.order_date_tv, "field 'order_date_tv'", TextView.class);
        target.contact_tv = Utils.findRequiredViewAsType(source, R.id.contact_tv, "field 'contact_tv'", TextView.class);
        target.logistics_info_tv = Utils.findRequiredViewAsType(source, R.id.logistics_info_tv, "field 'logistics_info_tv'", TextView.class);
        target.logistics_update_time_tv = Utils.findRequiredViewAsType(source, R.id.logistics_update_time_tv, "field 'logistics_update_time_tv'", TextView.class);
        target.addressee_tv = Utils.findRequiredViewAsType(source, R.id.addressee_tv, "field 'addressee_tv'", TextView.class);
        target.address_tv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'address_tv'", TextView.class);
        target.product_intro_tv = Utils.findRequiredViewAsType(source, R.id.product_intro_tv, "field 'product_intro_tv'", TextView.class);
        target.price_tv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'price_tv'", TextView.class);
        target.product_price_tv = Utils.findRequiredViewAsType(source, R.id.product_price_tv, "field 'product_price_tv'", TextView.class);
        target.freight_tv = Utils.findRequiredViewAsType(source, R.id.freight_tv, "field 'freight_tv'", TextView.class);
        target.total_price_tv = Utils.findRequiredViewAsType(source, R.id.total_price_tv, "field 'total_price_tv'", TextView.class);
        target.pay_type_tv = Utils.findRequiredViewAsType(source, R.id.pay_type_tv, "field 'pay_type_tv'", TextView.class);
        target.price_name_tv = Utils.findRequiredViewAsType(source, R.id.price_name_tv, "field 'price_name_tv'", TextView.class);
        target.freight_ll = Utils.findRequiredViewAsType(source, R.id.freight_ll, "field 'freight_ll'", LinearLayout.class);
        target.operation_1_tv = Utils.findRequiredViewAsType(source, R.id.operation_1_tv, "field 'operation_1_tv'", TextView.class);
        target.operation_2_tv = Utils.findRequiredViewAsType(source, R.id.operation_2_tv, "field 'operation_2_tv'", TextView.class);
        target.operation_3_tv = Utils.findRequiredViewAsType(source, R.id.operation_3_tv, "field 'operation_3_tv'", TextView.class);
        // The logistics_details_v and service_time_v fields take a plain View with no cast, so any
        // widget type under these ids is accepted.
        target.logistics_details_v = Utils.findRequiredView(source, R.id.logistics_details_v, "field 'logistics_details_v'");
        // The logistics row is needed as a field and as a click source, so a single lookup is cast
        // for the field and also kept for the listener.
        view = Utils.findRequiredView(source, R.id.logistics_details_ll, "field 'logistics_details_ll' and method 'onClick'");
        target.logistics_details_ll = Utils.castView(view, R.id.logistics_details_ll, "field 'logistics_details_ll'", LinearLayout.class);
        view2131297673 = view;
        // All four listeners call the same onClick, which must branch on the clicked view's id to
        // tell them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.photo_iv = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photo_iv'", ImageView.class);
        target.service_time_ll = Utils.findRequiredViewAsType(source, R.id.service_time_ll, "field 'service_time_ll'", LinearLayout.class);
        target.service_time_v = Utils.findRequiredView(source, R.id.service_time_v, "field 'service_time_v'");
        target.service_time_tv = Utils.findRequiredViewAsType(source, R.id.service_time_tv, "field 'service_time_tv'", TextView.class);
        target.contact_iv = Utils.findRequiredViewAsType(source, R.id.contact_iv, "field 'contact_iv'", ImageView.class);
        // The back icon, contact row and product row get listeners but no fields. They are stored
        // here only so that unbind can detach them.
        view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
        view2131298062 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.contact_ll, "method 'onClick'");
        view2131297235 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.product_ll, "method 'onClick'");
        view2131297978 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        OrderDetailsActivity target = this.target;
        // Clearing target before the other fields means a repeated unbind fails immediately on
        // this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same twenty-seven fields the constructor assigned. A view field added to the
        // constructor also needs a line here, or the activity keeps a stale reference.
        target.order_status_tv = null;
        target.express_name_tv = null;
        target.order_number_tv = null;
        target.order_date_tv = null;
        target.contact_tv = null;
        target.logistics_info_tv = null;
        target.logistics_update_time_tv = null;
        target.addressee_tv = null;
        target.address_tv = null;
        target.product_intro_tv = null;
        target.price_tv = null;
        target.product_price_tv = null;
        target.freight_tv = null;
        target.total_price_tv = null;
        target.pay_type_tv = null;
        target.price_name_tv = null;
        target.freight_ll = null;
        target.operation_1_tv = null;
        target.operation_2_tv = null;
        target.operation_3_tv = null;
        target.logistics_details_v = null;
        target.logistics_details_ll = null;
        target.photo_iv = null;
        target.service_time_ll = null;
        target.service_time_v = null;
        target.service_time_tv = null;
        target.contact_iv = null;

        // Removes the four listeners so the views stop referencing the activity through them, then
        // drops the stored views.
        view2131297673.setOnClickListener(null);
        view2131297673 = null;
        view2131298062.setOnClickListener(null);
        view2131298062 = null;
        view2131297235.setOnClickListener(null);
        view2131297235 = null;
        view2131297978.setOnClickListener(null);
        view2131297978 = null;
    }
}
