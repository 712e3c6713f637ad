/*
 * Binds the password screen's views to PasswordActivity. It finds two EditText inputs and four
 * clickable views under the given root view and stores them in the activity's fields. Each tap is
 * routed to the activity's single onClick(View). Every lookup is required, so the layout must
 * contain all these ids. unbind() reverses the binding by nulling the activity's fields and
 * detaching every listener, and it may be called only once.
 */
package renrolin.ui.bind;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class PasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses null to detect a second call.
   */
  private PasswordActivity target;

  /**
   * Kept only so unbind() can detach the listener; the other *View fields follow the same pattern.
   */
  private View clearIv1View;

  private View clearIv2View;

  private View sureTvView;

  private View password_status_tvView;

  private View returnIvView;

  public PasswordActivity_ViewBinding(PasswordActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
    this.target = target;

    target.password_et = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'password_et'", EditText.class);
    target.repeat_password_et = Utils.findRequiredViewAsType(source, R.id.repeat_password_et, "field 'repeat_password_et'", EditText.class);
    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.clear_iv1, "field 'clear_iv1' and method 'onClick'");
    target.clear_iv1 = Utils.castView(view, R.id.clear_iv1, "field 'clear_iv1'", ImageView.class);
    clearIv1View = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one is
    // handled, then forwards to onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_iv2, "field 'clear_iv2' and method 'onClick'");
    target.clear_iv2 = Utils.castView(view, R.id.clear_iv2, "field 'clear_iv2'", ImageView.class);
    clearIv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_tv, "field 'sure_tv' and method 'onClick'");
    target.sure_tv = Utils.castView(view, R.id.sure_tv, "field 'sure_tv'", TextView.class);
    sureTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.password_status_tv, "field 'password_status_tv' and method 'onClick'");
    target.password_status_tv = Utils.castView(view, R.id.password_status_tv, "field 'password_status_tv'", ImageView.class);
    password_status_tvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // return_iv has no field on the activity and is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    returnIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PasswordActivity target = this.target;
    // A second unbind() fails here instead of dereferencing views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.password_et = null;
    target.repeat_password_et = null;
    target.clear_iv1 = null;
    target.clear_iv2 = null;
    target.sure_tv = null;
    target.password_status_tv = null;

    // Removing the listeners drops the anonymous classes' references back to the activity.
    clearIv1View.setOnClickListener(null);
    clearIv1View = null;
    clearIv2View.setOnClickListener(null);
    clearIv2View = null;
    sureTvView.setOnClickListener(null);
    sureTvView = null;
    password_status_tvView.setOnClickListener(null);
    password_status_tvView = null;
    returnIvView.setOnClickListener(null);
    returnIvView = null;
  }
}
