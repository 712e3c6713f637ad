/*
 * Binds AddressManagerActivity's recycler, container and swipe views and sends clicks on return_iv
 * and add_new_address_tv to its onClick. The one-argument constructor looks the views up under the
 * window's decor view. Unbind works once: it clears the target, the three view fields and both
 * click listeners, and throws on a repeated call.
 */
package renrolin.ui.sale;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class AddressManagerActivity_ViewBinding implements Unbinder {
  private AddressManagerActivity target;

  /**
   * Kept so unbind can detach the return_iv click listener.
   */
  private View view7f09070e;

  /**
   * Kept so unbind can detach the add_new_address_tv click listener.
   */
  private View view7f0902a8;

  public AddressManagerActivity_ViewBinding(AddressManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddressManagerActivity_ViewBinding(final AddressManagerActivity target, View source) {
    this.target = target;

    View view;
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.container_rl = Utils.findRequiredViewAsType(source, R.id.container_rl, "field 'container_rl'", RelativeLayout.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    view7f09070e = view;
    // DebouncingOnClickListener filters rapid repeated clicks before passing one on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_new_address_tv, "method 'onClick'");
    view7f0902a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddressManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so any second unbind hits the guard above.
    this.target = null;

    target.recycler = null;
    target.container_rl = null;
    target.swipe = null;

    view7f09070e.setOnClickListener(null);
    view7f09070e = null;
    view7f0902a8.setOnClickListener(null);
    view7f0902a8 = null;
  }
}
