/*
 * Connects RemoveMumberActivity's fields to views in its layout and routes taps on four views to
 * its `onCLick` method. Both option rows are stored as fields and are also clickable. The back
 * button and title_right are clickable only. `unbind` clears the fields and listeners and can run
 * only once.
 */
package renrolin.ui.circle.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class RemoveMumberActivity_ViewBinding implements Unbinder {
  private RemoveMumberActivity target;

  private View view2131297625;

  private View view2131297646;

  private View view2131298062;

  private View view2131298322;

  public RemoveMumberActivity_ViewBinding(RemoveMumberActivity target) {
    // Searches from the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public RemoveMumberActivity_ViewBinding(final RemoveMumberActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click listener. castView checks that the view is a
    // LinearLayout before it is stored.
    view = Utils.findRequiredView(source, R.id.linear_yes, "field 'linear_yes' and method 'onCLick'");
    target.linear_yes = Utils.castView(view, R.id.linear_yes, "field 'linear_yes'", LinearLayout.class);
    view2131297646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_no, "field 'linear_no' and method 'onCLick'");
    target.linear_no = Utils.castView(view, R.id.linear_no, "field 'linear_no'", LinearLayout.class);
    view2131297625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    // These views have no listener. The activity only reads and sets their selected state and
    // hint.
    target.image_yes = Utils.findRequiredViewAsType(source, R.id.image_yes, "field 'image_yes'", ImageView.class);
    target.image_no = Utils.findRequiredViewAsType(source, R.id.image_no, "field 'image_no'", ImageView.class);
    target.et_reason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'et_reason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onCLick'");
    view2131298062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    // The title's right-hand view submits the form through onCLick.
    view = Utils.findRequiredView(source, R.id.title_right, "method 'onCLick'");
    view2131298322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RemoveMumberActivity target = this.target;
    // A second call throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linear_yes = null;
    target.linear_no = null;
    target.image_yes = null;
    target.image_no = null;
    target.et_reason = null;

    // Removing the listeners drops the captured reference to the activity held by each view.
    view2131297646.setOnClickListener(null);
    view2131297646 = null;
    view2131297625.setOnClickListener(null);
    view2131297625 = null;
    view2131298062.setOnClickListener(null);
    view2131298062 = null;
    view2131298322.setOnClickListener(null);
    view2131298322 = null;
  }
}
