/*
 * Connects RedPacketsPermissionActivity's annotated fields to views in its layout, and routes taps
 * on the back button and the three option rows to `onCLick`. The constructor does all lookups at
 * once, and `unbind` reverses them. After `unbind`, the object cannot be used again.
 */
package renrolin.ui.circle.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.SwitchView;

public class RedPacketsPermissionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. The null value is what makes a second unbind call fail.
   */
  private RedPacketsPermissionActivity target;

  /**
   * The four clickable views are kept only so unbind can remove their listeners.
   */
  private View view2131298062;

  private View view2131296951;

  private View view2131297678;

  private View view2131297890;

  public RedPacketsPermissionActivity_ViewBinding(RedPacketsPermissionActivity target) {
    // Uses the window's decor view as the search root. Every lookup is required, so the layout
    // must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public RedPacketsPermissionActivity_ViewBinding(final RedPacketsPermissionActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the view is absent, and
    // checks the view's type. bottom_v and top_v are plain Views, so they need no cast.
    target.all_iv = Utils.findRequiredViewAsType(source, R.id.all_iv, "field 'all_iv'", ImageView.class);
    target.lord_iv = Utils.findRequiredViewAsType(source, R.id.lord_iv, "field 'lord_iv'", ImageView.class);
    target.others_iv = Utils.findRequiredViewAsType(source, R.id.others_iv, "field 'others_iv'", ImageView.class);
    target.subject_permission_sw = Utils.findRequiredViewAsType(source, R.id.subject_permission_sw, "field 'subject_permission_sw'", SwitchView.class);
    target.bottom_ll = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottom_ll'", LinearLayout.class);
    target.bottom_v = Utils.findRequiredView(source, R.id.bottom_v, "field 'bottom_v'");
    target.top_v = Utils.findRequiredView(source, R.id.top_v, "field 'top_v'");
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.tips_tv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tips_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onCLick'");
    view2131298062 = view;
    // Rapid repeated taps are collapsed into one, which keeps a double tap from starting two
    // config requests at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    // The option rows have no field in the activity. They are bound here only for their click
    // handler.
    view = Utils.findRequiredView(source, R.id.all_ll, "method 'onCLick'");
    view2131296951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lord_ll, "method 'onCLick'");
    view2131297678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.others_ll, "method 'onCLick'");
    view2131297890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first means any later unbind call throws instead of working on stale
    // references.
    RedPacketsPermissionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.all_iv = null;
    target.lord_iv = null;
    target.others_iv = null;
    target.subject_permission_sw = null;
    target.bottom_ll = null;
    target.bottom_v = null;
    target.top_v = null;
    target.title_tv = null;
    target.tips_tv = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners that capture target.
    view2131298062.setOnClickListener(null);
    view2131298062 = null;
    view2131296951.setOnClickListener(null);
    view2131296951 = null;
    view2131297678.setOnClickListener(null);
    view2131297678 = null;
    view2131297890.setOnClickListener(null);
    view2131297890 = null;
  }
}
