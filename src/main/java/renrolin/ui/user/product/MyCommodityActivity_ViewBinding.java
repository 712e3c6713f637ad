/*
 * Links MyCommodityActivity's tab strip and view-pager fields and its return-button click to views
 * found by id under source, and clears them in unbind. The one-argument constructor searches the
 * activity's decor view. unbind may run only once and throws IllegalStateException on a second
 * call.
 */
package renrolin.ui.user.product;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.tab.SmartTabLayout;

public class MyCommodityActivity_ViewBinding implements Unbinder {
  private MyCommodityActivity target;

  /**
   * This holds the return view so unbind can detach its click listener.
   */
  private View view7f09070e;

  @UiThread
  public MyCommodityActivity_ViewBinding(MyCommodityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCommodityActivity_ViewBinding(final MyCommodityActivity target, View source) {
    this.target = target;

    View view;
    target.viewpagertab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'viewpagertab'", SmartTabLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    view7f09070e = view;
    // The debouncing listener ignores rapid repeat taps before forwarding to onClick, which
    // finishes the screen for return_iv.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommodityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail instead of nulling fields twice.
    this.target = null;

    target.viewpagertab = null;
    target.view_pager = null;

    // Removing the listener releases the anonymous listener's reference to the activity once the
    // bindings are gone.
    view7f09070e.setOnClickListener(null);
    view7f09070e = null;
  }
}
