/*
 * Connects SubjectPermissionActivity's annotated fields and click handler to the views in its
 * layout, and later disconnects them. The constructor looks up each required view by id, assigns
 * the seven fields and attaches click listeners to four views, all of which route to onCLick. It
 * keeps those four views so unbind can remove their listeners. unbind may be called only once, and
 * it clears both the activity's fields and the listeners.
 */
package renrolin.ui.circle.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.SwitchView;

public class SubjectPermissionActivity_ViewBinding implements Unbinder {
  private SubjectPermissionActivity target;

  private View view2131296630;

  private View view2131296636;

  private View view2131296638;

  private View view2131296635;

  public SubjectPermissionActivity_ViewBinding(SubjectPermissionActivity target) {
    // Without an explicit root view, the lookups search the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  public SubjectPermissionActivity_ViewBinding(final SubjectPermissionActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has the wrong type; the
    // quoted text names the member in that error.
    target.all_iv = Utils.findRequiredViewAsType(source, R.id.all_iv, "field 'all_iv'", ImageView.class);
    target.lord_iv = Utils.findRequiredViewAsType(source, R.id.lord_iv, "field 'lord_iv'", ImageView.class);
    target.others_iv = Utils.findRequiredViewAsType(source, R.id.others_iv, "field 'others_iv'", ImageView.class);
    target.subject_permission_sw = Utils.findRequiredViewAsType(source, R.id.subject_permission_sw, "field 'subject_permission_sw'", SwitchView.class);
    target.bottom_ll = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottom_ll'", LinearLayout.class);
    target.bottom_v = Utils.findRequiredView(source, R.id.bottom_v, "field 'bottom_v'");
    target.top_v = Utils.findRequiredView(source, R.id.top_v, "field 'top_v'");
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onCLick'");
    view2131296638 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling onCLick, which then
    // switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_ll, "method 'onCLick'");
    view2131296630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lord_ll, "method 'onCLick'");
    view2131296635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.others_ll, "method 'onCLick'");
    view2131296636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SubjectPermissionActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.all_iv = null;
    target.lord_iv = null;
    target.others_iv = null;
    target.subject_permission_sw = null;
    target.bottom_ll = null;
    target.bottom_v = null;
    target.top_v = null;

    // Removing the listeners stops the views from holding references back to the activity.
    view2131296638.setOnClickListener(null);
    view2131296638 = null;
    view2131296630.setOnClickListener(null);
    view2131296630 = null;
    view2131296635.setOnClickListener(null);
    view2131296635 = null;
    view2131296636.setOnClickListener(null);
    view2131296636 = null;
  }
}
