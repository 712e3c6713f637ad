/*
 * Connects PurchaseCommodityActivity to its layout: it looks up seven views by id and stores them
 * in the activity's fields, and it makes the return, address and order views call onCLick. The
 * three click views are kept so that unbind can detach their listeners and release the activity.
 * unbind can run only once.
 */
package renrolin.ui.sale.commodity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class PurchaseCommodityActivity_ViewBinding implements Unbinder
{
    private PurchaseCommodityActivity target;

    private View returnView;
    private View addressView;
    private View orderView;

    public PurchaseCommodityActivity_ViewBinding(PurchaseCommodityActivity target)
    {
        // With no root given, lookups search the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public PurchaseCommodityActivity_ViewBinding(final PurchaseCommodityActivity target,
                                                 View                            source)
    {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.original_price_tv = Utils.findRequiredViewAsType(source, R.id.original_price_tv, "field 'original_price_tv'", TextView.class);
        target.photo_iv = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photo_iv'", ImageView.class);
        target.product_intro_tv = Utils.findRequiredViewAsType(source, R.id.product_intro_tv, "field 'product_intro_tv'", TextView.class);
        target.price_tv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'price_tv'", TextView.class);
        target.freight_tv = Utils.findRequiredViewAsType(source, R.id.freight_tv, "field 'freight_tv'", TextView.class);
        target.total_price_tv = Utils.findRequiredViewAsType(source, R.id.total_price_tv, "field 'total_price_tv'", TextView.class);
        target.address_tv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'address_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.return_iv, "method 'onCLick'");
        returnView = view;
        // The debouncing listener ignores a click that arrives right after the previous one, so a
        // quick double tap calls onCLick only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onCLick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.address_ll, "method 'onCLick'");
        addressView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onCLick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.order_tv, "method 'onCLick'");
        orderView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onCLick(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        PurchaseCommodityActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks the binding as released before the fields are wiped.
        this.target = null;

        target.original_price_tv = null;
        target.photo_iv = null;
        target.product_intro_tv = null;
        target.price_tv = null;
        target.freight_tv = null;
        target.total_price_tv = null;
        target.address_tv = null;

        // The listeners reach the activity through target, so they are removed before the views
        // are dropped.
        returnView.setOnClickListener(null);
        returnView = null;
        addressView.setOnClickListener(null);
        addressView = null;
        orderView.setOnClickListener(null);
        orderView = null;
    }
}
