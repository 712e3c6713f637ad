/*
 * Binds ExpressListActivity's swipe layout, container and recycler from its layout and sends
 * back-icon clicks to onClick. unbind clears those fields and the listener, and a second unbind
 * throws.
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

public class ExpressListActivity_ViewBinding implements Unbinder {
  private ExpressListActivity target;

  private View returnClick;

  public ExpressListActivity_ViewBinding(ExpressListActivity target) {
    // Searches from the window's decor view, so ids anywhere in the activity layout are found.
    this(target, target.getWindow().getDecorView());
  }

  public ExpressListActivity_ViewBinding(final ExpressListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the requested type.
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.container_rl = Utils.findRequiredViewAsType(source, R.id.container_rl, "field 'container_rl'", RelativeLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    returnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExpressListActivity target = this.target;
    // Clearing target first makes the bindings single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe = null;
    target.container_rl = null;
    target.recycler = null;

    returnClick.setOnClickListener(null);
    returnClick = null;
  }
}
