/*
 * Wires RebindPhoneActivity to its layout. It finds the code button, code input, clear icon,
 * confirm button and phone label and assigns them to the activity's fields. Four clickable ids,
 * including return_iv, forward taps to the activity's onClick(View). unbind() nulls the five
 * fields and clears the four listeners, and calling it twice throws.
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

public class RebindPhoneActivity_ViewBinding implements Unbinder {
  private RebindPhoneActivity target;

  private View verificationCodeTvView;

  private View clearIv2View;

  private View sureTvView;

  private View returnIvView;

  public RebindPhoneActivity_ViewBinding(RebindPhoneActivity target) {
    // Searches from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RebindPhoneActivity_ViewBinding(final RebindPhoneActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.verification_code_tv, "field 'verification_code_tv' and method 'onClick'");
    target.verification_code_tv = Utils.castView(view, R.id.verification_code_tv, "field 'verification_code_tv'", TextView.class);
    verificationCodeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a typed field without a click handler, so no View reference is kept for it.
    target.verification_code_et = Utils.findRequiredViewAsType(source, R.id.verification_code_et, "field 'verification_code_et'", EditText.class);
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
    target.phone_tv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phone_tv'", TextView.class);
    // return_iv is bound only for its click, and the activity holds no field for it.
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
    RebindPhoneActivity target = this.target;
    // target is nulled just below, so a repeated call throws here instead of touching views that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once this runs, the activity's countdown callbacks see verification_code_tv as null, which
    // is why they check it.
    target.verification_code_tv = null;
    target.verification_code_et = null;
    target.clear_iv2 = null;
    target.sure_tv = null;
    target.phone_tv = null;

    // Detaching the listeners breaks their references back to the activity.
    verificationCodeTvView.setOnClickListener(null);
    verificationCodeTvView = null;
    clearIv2View.setOnClickListener(null);
    clearIv2View = null;
    sureTvView.setOnClickListener(null);
    sureTvView = null;
    returnIvView.setOnClickListener(null);
    returnIvView = null;
  }
}
