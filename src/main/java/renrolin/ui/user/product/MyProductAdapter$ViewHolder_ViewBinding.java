/*
 * Fills each field of a product row's view holder with the matching view from the inflated row
 * layout, and nulls them all again on unbind. ButterKnife.bind in the adapter's ViewHolder
 * constructor runs this, so every holder has all eight views set before the adapter binds data
 * into it.
 */
package renrolin.ui.user.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class MyProductAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyProductAdapter.ViewHolder target;

  public MyProductAdapter$ViewHolder_ViewBinding(MyProductAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the row layout lacks the id or the view has another
    // type. A layout change therefore fails when the first row is created, not later while data is
    // bound.
    target.photo_iv = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photo_iv'", ImageView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.price_tv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'price_tv'", TextView.class);
    target.product_status_tv = Utils.findRequiredViewAsType(source, R.id.product_status_tv, "field 'product_status_tv'", TextView.class);
    target.order_status_tv = Utils.findRequiredViewAsType(source, R.id.order_status_tv, "field 'order_status_tv'", TextView.class);
    target.change_status_tv = Utils.findRequiredViewAsType(source, R.id.change_status_tv, "field 'change_status_tv'", TextView.class);
    target.delete_tv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'delete_tv'", TextView.class);
    target.unit_name_tv = Utils.findRequiredViewAsType(source, R.id.unit_name_tv, "field 'unit_name_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    MyProductAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw rather than pass silently.
    this.target = null;

    target.photo_iv = null;
    target.name_tv = null;
    target.price_tv = null;
    target.product_status_tv = null;
    target.order_status_tv = null;
    target.change_status_tv = null;
    target.delete_tv = null;
    target.unit_name_tv = null;
  }
}
