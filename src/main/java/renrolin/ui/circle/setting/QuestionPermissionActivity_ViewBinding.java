/*
 * Wires QuestionPermissionActivity's layout into its fields and its onCLick handler through
 * ButterKnife. The constructor fills eight view fields, among them the SwitchView and the plain
 * View references top_v and bottom_v. It attaches a debounced listener to five clickable views:
 * the back icon and four rows. unbind releases the same fields and listeners, and throws if it is
 * called a second time.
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

public class QuestionPermissionActivity_ViewBinding implements Unbinder {
  private QuestionPermissionActivity target;

  private View view2131296951;

  private View view2131298062;

  private View view2131297892;

  private View view2131297891;

  private View view2131297678;

  public QuestionPermissionActivity_ViewBinding(QuestionPermissionActivity target) {
    // Uses the decor view as the root, so the lookups cover the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public QuestionPermissionActivity_ViewBinding(final QuestionPermissionActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or the view has another type.
    target.all_iv = Utils.findRequiredViewAsType(source, R.id.all_iv, "field 'all_iv'", ImageView.class);
    target.lord_iv = Utils.findRequiredViewAsType(source, R.id.lord_iv, "field 'lord_iv'", ImageView.class);
    target.others_iv1 = Utils.findRequiredViewAsType(source, R.id.others_iv1, "field 'others_iv1'", ImageView.class);
    target.others_iv2 = Utils.findRequiredViewAsType(source, R.id.others_iv2, "field 'others_iv2'", ImageView.class);
    // question_permission_sw must be a SwitchView, the widget whose state listener the activity
    // sets in initEvents.
    target.question_permission_sw = Utils.findRequiredViewAsType(source, R.id.question_permission_sw, "field 'question_permission_sw'", SwitchView.class);
    // top_v and bottom_v are fetched without a type check because their fields are plain View.
    target.bottom_v = Utils.findRequiredView(source, R.id.bottom_v, "field 'bottom_v'");
    target.top_v = Utils.findRequiredView(source, R.id.top_v, "field 'top_v'");
    target.bottom_ll = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottom_ll'", LinearLayout.class);
    // The back icon and the four rows all route to onCLick, which branches on the view id.
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onCLick'");
    view2131298062 = view;
    // A quick double tap reaches onCLick once, so one tap on a row sends a single save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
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
    view = Utils.findRequiredView(source, R.id.others_ll1, "method 'onCLick'");
    view2131297891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.others_ll2, "method 'onCLick'");
    view2131297892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QuestionPermissionActivity target = this.target;
    // Guards against a second unbind after the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.all_iv = null;
    target.lord_iv = null;
    target.others_iv1 = null;
    target.others_iv2 = null;
    target.question_permission_sw = null;
    target.bottom_v = null;
    target.top_v = null;
    target.bottom_ll = null;

    // Each stored view loses its listener before its reference is released.
    view2131298062.setOnClickListener(null);
    view2131298062 = null;
    view2131296951.setOnClickListener(null);
    view2131296951 = null;
    view2131297678.setOnClickListener(null);
    view2131297678 = null;
    view2131297891.setOnClickListener(null);
    view2131297891 = null;
    view2131297892.setOnClickListener(null);
    view2131297892 = null;
  }
}
