/*
 * Wires InviteBigManActivity's views and clicks. The one-argument constructor searches the
 * window's decor view. The two-argument one assigns qr_code_tv and routes clicks on return_iv,
 * invite_ll, invited_list_tv and qr_code_ll to target.onClick through debouncing listeners. unbind
 * nulls the field and detaches all four listeners.
 */
package renrolin.ui.circle.invitation;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class InviteBigManActivity_ViewBinding implements Unbinder {
  private InviteBigManActivity target;

  /**
   * Each of the four view fields keeps one clicked view so unbind can remove its listener:
   * view2131298062 holds return_iv, view2131297558 invite_ll, view2131297559 invited_list_tv and
   * view2131298008 qr_code_ll.
   */
  private View view2131297558;

  private View view2131297559;

  private View view2131298008;

  private View view2131298062;

  @UiThread
  public InviteBigManActivity_ViewBinding(InviteBigManActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteBigManActivity_ViewBinding(final InviteBigManActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view isn't a TextView, so the layout
    // must provide it.
    target.qr_code_tv = Utils.findRequiredViewAsType(source, R.id.qr_code_tv, "field 'qr_code_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    view2131298062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_ll, "method 'onClick'");
    view2131297558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invited_list_tv, "method 'onClick'");
    view2131297559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qr_code_ll, "method 'onClick'");
    view2131298008 = view;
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
    InviteBigManActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail with IllegalStateException at the
    // check above.
    this.target = null;

    target.qr_code_tv = null;

    view2131298062.setOnClickListener(null);
    view2131298062 = null;
    view2131297558.setOnClickListener(null);
    view2131297558 = null;
    view2131297559.setOnClickListener(null);
    view2131297559 = null;
    view2131298008.setOnClickListener(null);
    view2131298008 = null;
  }
}
