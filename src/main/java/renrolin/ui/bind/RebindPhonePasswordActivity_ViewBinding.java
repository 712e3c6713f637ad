/*
 * Wires RebindPhonePasswordActivity to its layout: the constructor looks up each required view in
 * the source view (the window's decor view by default) and assigns it to the activity's field. For
 * the five clickable ids it also installs a DebouncingOnClickListener that forwards to
 * target.onClick. The click views are kept so unbind can detach their listeners. unbind clears the
 * target and its view fields, and a second call throws.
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

public class RebindPhonePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings were already cleared.
   */
  private RebindPhonePasswordActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other click-view fields serve
   * the same purpose.
   */
  private View verificationCodeTvClickView;

  private View clearIv1ClickView;

  private View clearIv2ClickView;

  private View sureTvClickView;

  private View returnIvClickView;

  public RebindPhonePasswordActivity_ViewBinding(RebindPhonePasswordActivity target) {
    // Binds against the activity's whole window, so every id is looked up from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RebindPhonePasswordActivity_ViewBinding(final RebindPhonePasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the given description when the id is absent or the view
    // has another type, so a layout mismatch shows up at bind time.
    target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", EditText.class);
    target.verification_code_et = Utils.findRequiredViewAsType(source, R.id.verification_code_et, "field 'verification_code_et'", EditText.class);
    // verification_code_tv is both a field and a click target, so the view is found once, cast to
    // the field type and then wired.
    view = Utils.findRequiredView(source, R.id.verification_code_tv, "field 'verification_code_tv' and method 'onClick'");
    target.verification_code_tv = Utils.castView(view, R.id.verification_code_tv, "field 'verification_code_tv'", TextView.class);
    verificationCodeTvClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, which hands the
    // view to the activity's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_iv1, "field 'clear_iv1' and method 'onClick'");
    target.clear_iv1 = Utils.castView(view, R.id.clear_iv1, "field 'clear_iv1'", ImageView.class);
    clearIv1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_iv2, "field 'clear_iv2' and method 'onClick'");
    target.clear_iv2 = Utils.castView(view, R.id.clear_iv2, "field 'clear_iv2'", ImageView.class);
    clearIv2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_tv, "field 'sure_tv' and method 'onClick'");
    target.sure_tv = Utils.castView(view, R.id.sure_tv, "field 'sure_tv'", TextView.class);
    sureTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // return_iv has no field in the activity; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    returnIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RebindPhonePasswordActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone_et = null;
    target.verification_code_et = null;
    target.verification_code_tv = null;
    target.clear_iv1 = null;
    target.clear_iv2 = null;
    target.sure_tv = null;

    // Detaching each listener drops the anonymous class's reference to the activity.
    verificationCodeTvClickView.setOnClickListener(null);
    verificationCodeTvClickView = null;
    clearIv1ClickView.setOnClickListener(null);
    clearIv1ClickView = null;
    clearIv2ClickView.setOnClickListener(null);
    clearIv2ClickView = null;
    sureTvClickView.setOnClickListener(null);
    sureTvClickView = null;
    returnIvClickView.setOnClickListener(null);
    returnIvClickView = null;
  }
}
