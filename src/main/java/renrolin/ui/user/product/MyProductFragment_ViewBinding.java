/*
 * Finds the swipe container, list, outer layout and tab strip in MyProductFragment's inflated view
 * and assigns them to its fields; unbind nulls them again. The fragment uses all four after
 * binding, and each lookup throws if its id is missing or has another view type.
 */
package renrolin.ui.user.product;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.tab.NoPagerSmartTabLayout;

public class MyProductFragment_ViewBinding implements Unbinder {
  private MyProductFragment target;

  public MyProductFragment_ViewBinding(MyProductFragment target, View source) {
    this.target = target;

    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.container_rl = Utils.findRequiredViewAsType(source, R.id.container_rl, "field 'container_rl'", RelativeLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", NoPagerSmartTabLayout.class);
  }

  @Override
  public void unbind() {
    MyProductFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw rather than pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe = null;
    target.recycler = null;
    target.container_rl = null;
    target.tabs = null;
  }
}
