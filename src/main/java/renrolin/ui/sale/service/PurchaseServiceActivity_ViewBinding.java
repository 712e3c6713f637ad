/*
 * Connects a PurchaseServiceActivity to its layout in the ButterKnife style. The constructor looks
 * up seven views by id into the activity's fields and gives four more views a click listener that
 * forwards to the activity's onCLick. The four clickable views are kept in fields here so that
 * unbind can detach their listeners later. The constructor must run before unbind, and unbind may
 * run only once per instance.
 */
package renrolin.ui.sale.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class PurchaseServiceActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private PurchaseServiceActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the same holds for the three view fields
   * below.
   */
  private View returnIvView;

  private View addressLlView;

  private View dateLlView;

  private View orderTvView;

  public PurchaseServiceActivity_ViewBinding(PurchaseServiceActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public PurchaseServiceActivity_ViewBinding(final PurchaseServiceActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the layout lacks the id or the view has a
    // different type.
    target.original_price_tv = Utils.findRequiredViewAsType(source, R.id.original_price_tv, "field 'original_price_tv'", TextView.class);
    target.date_tv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'date_tv'", TextView.class);
    target.address_tv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'address_tv'", TextView.class);
    target.photo_iv = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photo_iv'", ImageView.class);
    target.product_intro_tv = Utils.findRequiredViewAsType(source, R.id.product_intro_tv, "field 'product_intro_tv'", TextView.class);
    target.price_tv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'price_tv'", TextView.class);
    target.total_price_tv = Utils.findRequiredViewAsType(source, R.id.total_price_tv, "field 'total_price_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onCLick'");
    returnIvView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onCLick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so this single handler serves all four views.
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_ll, "method 'onCLick'");
    addressLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.date_ll, "method 'onCLick'");
    dateLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_tv, "method 'onCLick'");
    orderTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseServiceActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the activity from holding on to views of a torn-down layout.
    target.original_price_tv = null;
    target.date_tv = null;
    target.address_tv = null;
    target.photo_iv = null;
    target.product_intro_tv = null;
    target.price_tv = null;
    target.total_price_tv = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the activity.
    returnIvView.setOnClickListener(null);
    returnIvView = null;
    addressLlView.setOnClickListener(null);
    addressLlView = null;
    dateLlView.setOnClickListener(null);
    dateLlView = null;
    orderTvView.setOnClickListener(null);
    orderTvView = null;
  }
}
