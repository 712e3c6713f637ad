/*
 * Binds MyPublishActivity's tab strip and pager fields by id and routes taps on return_iv to the
 * activity's onClick through a debounced listener. The one-argument constructor searches the
 * window's decor view. unbind clears the fields and detaches the listener, and it throws if the
 * bindings were already cleared.
 */
package renrolin.ui.user.mine;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.tab.SmartTabLayout;

public class MyPublishActivity_ViewBinding implements Unbinder {
  private MyPublishActivity target;

  private View returnIvView;

  public MyPublishActivity_ViewBinding(MyPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyPublishActivity_ViewBinding(final MyPublishActivity target, View source) {
    this.target = target;

    View view;
    target.viewpagertab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'viewpagertab'", SmartTabLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    returnIvView = view;
    // Repeated taps that arrive in quick succession are filtered out before reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpagertab = null;
    target.view_pager = null;

    // Detaching the listener releases the reference it holds to the activity.
    returnIvView.setOnClickListener(null);
    returnIvView = null;
  }
}
