/*
 * Connects SetCoastActivity to its layout. The constructor looks up six views and stores them on
 * the activity. type_tv, price_et, pay_type_gv and tips_tv are fields only. nest_step_tv and
 * pay_forever_tv are fields that also forward clicks to onClick. return_iv only forwards clicks.
 * unbind clears all six fields and the three listeners, and it works once before throwing.
 */
package renrolin.ui.circle.build;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.NestedGridView;

public class SetCoastActivity_ViewBinding implements Unbinder {
  private SetCoastActivity target;

  /**
   * These view references are kept only so that unbind can detach their listeners.
   */
  private View nestStepTvView;

  private View payForeverTvView;

  private View returnIvView;

  public SetCoastActivity_ViewBinding(SetCoastActivity target) {
    // The decor view is the search root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SetCoastActivity_ViewBinding(final SetCoastActivity target, View source) {
    this.target = target;

    View view;
    target.type_tv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'type_tv'", TextView.class);
    target.price_et = Utils.findRequiredViewAsType(source, R.id.price_et, "field 'price_et'", EditText.class);
    // A missing id or a view of another type makes this lookup throw, and the description string
    // names the field.
    target.pay_type_gv = Utils.findRequiredViewAsType(source, R.id.pay_type_gv, "field 'pay_type_gv'", NestedGridView.class);
    view = Utils.findRequiredView(source, R.id.nest_step_tv, "field 'nest_step_tv' and method 'onClick'");
    target.nest_step_tv = Utils.castView(view, R.id.nest_step_tv, "field 'nest_step_tv'", TextView.class);
    nestStepTvView = view;
    // Rapid repeat taps are dropped, so confirming twice cannot add two results or open two
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_forever_tv, "field 'pay_forever_tv' and method 'onClick'");
    target.pay_forever_tv = Utils.castView(view, R.id.pay_forever_tv, "field 'pay_forever_tv'", TextView.class);
    payForeverTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tips_tv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tips_tv'", TextView.class);
    // return_iv has no activity field, so only its click is wired.
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    returnIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SetCoastActivity target = this.target;
    // This guards against a second unbind, since the fields would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the binding stops referencing the activity.
    this.target = null;

    target.type_tv = null;
    target.price_et = null;
    target.pay_type_gv = null;
    target.nest_step_tv = null;
    target.pay_forever_tv = null;
    target.tips_tv = null;

    // Detaching the listeners stops the views from calling onClick on the unbound activity.
    nestStepTvView.setOnClickListener(null);
    nestStepTvView = null;
    payForeverTvView.setOnClickListener(null);
    payForeverTvView = null;
    returnIvView.setOnClickListener(null);
    returnIvView = null;
  }
}
