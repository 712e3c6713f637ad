/*
 * Connects one order-list row holder to its child views. The constructor looks up nine views by
 * resource id inside the row and stores each in the matching holder field. unbind drops those
 * references again, and a second call to unbind throws instead of repeating the work.
 */
package renrolin.ui.user.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class MyOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; it is set to null by unbind, and that null marks the
   * bindings as cleared.
   */
  private MyOrderAdapter.ViewHolder target;

  /**
   * findRequiredViewAsType throws, naming the quoted field, if an id is absent from the row or its
   * view is not of the given class, so the row layout must contain all nine ids with these types.
   */
  public MyOrderAdapter$ViewHolder_ViewBinding(MyOrderAdapter.ViewHolder target, View source) {
    this.target = target;

    target.photo_iv = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photo_iv'", ImageView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.price_tv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'price_tv'", TextView.class);
    target.product_status_tv = Utils.findRequiredViewAsType(source, R.id.product_status_tv, "field 'product_status_tv'", TextView.class);
    target.order_status_tv = Utils.findRequiredViewAsType(source, R.id.order_status_tv, "field 'order_status_tv'", TextView.class);
    target.operation_1_tv = Utils.findRequiredViewAsType(source, R.id.operation_1_tv, "field 'operation_1_tv'", TextView.class);
    target.operation_2_tv = Utils.findRequiredViewAsType(source, R.id.operation_2_tv, "field 'operation_2_tv'", TextView.class);
    target.operation_3_tv = Utils.findRequiredViewAsType(source, R.id.operation_3_tv, "field 'operation_3_tv'", TextView.class);
    target.unit_name_tv = Utils.findRequiredViewAsType(source, R.id.unit_name_tv, "field 'unit_name_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    MyOrderAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped before the fields are cleared, so any later unbind fails the
    // check above.
    this.target = null;

    target.photo_iv = null;
    target.name_tv = null;
    target.price_tv = null;
    target.product_status_tv = null;
    target.order_status_tv = null;
    target.operation_1_tv = null;
    target.operation_2_tv = null;
    target.operation_3_tv = null;
    target.unit_name_tv = null;
  }
}
