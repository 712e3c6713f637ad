/*
 * Binds the activity's views to its fields and sends clicks from five views to onCLick, then
 * undoes both on unbind. The constructor looks up each required view in the source view;
 * ButterKnife's Utils throws if a view is missing or has the wrong type. The five clickable views
 * are kept in fields only so that unbind can remove their listeners.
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

public class AskMePermissionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private AskMePermissionActivity target;

  /**
   * Each of these five fields holds one clickable view for as long as the binding lasts.
   */
  private View view7f090678;

  private View view7f09070e;

  private View view7f0904a5;

  private View view7f0904a8;

  private View view7f09067b;

  public AskMePermissionActivity_ViewBinding(AskMePermissionActivity target) {
    // The one-argument form searches the window's decor view, so any view in the activity's layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public AskMePermissionActivity_ViewBinding(final AskMePermissionActivity target, View source) {
    this.target = target;

    View view;
    target.accept_question_sw = Utils.findRequiredViewAsType(source, R.id.accept_question_sw, "field 'accept_question_sw'", SwitchView.class);
    target.free_ask_iv = Utils.findRequiredViewAsType(source, R.id.free_ask_iv, "field 'free_ask_iv'", ImageView.class);
    target.pay_ask_iv = Utils.findRequiredViewAsType(source, R.id.pay_ask_iv, "field 'pay_ask_iv'", ImageView.class);
    target.free_listen_iv = Utils.findRequiredViewAsType(source, R.id.free_listen_iv, "field 'free_listen_iv'", ImageView.class);
    target.pay_listen_iv = Utils.findRequiredViewAsType(source, R.id.pay_listen_iv, "field 'pay_listen_iv'", ImageView.class);
    target.listen_tips_tv = Utils.findRequiredViewAsType(source, R.id.listen_tips_tv, "field 'listen_tips_tv'", TextView.class);
    target.free_listen_sw1 = Utils.findRequiredViewAsType(source, R.id.free_listen_sw1, "field 'free_listen_sw1'", SwitchView.class);
    target.free_listen_sw2 = Utils.findRequiredViewAsType(source, R.id.free_listen_sw2, "field 'free_listen_sw2'", SwitchView.class);
    target.ask_price_tv = Utils.findRequiredViewAsType(source, R.id.ask_price_tv, "field 'ask_price_tv'", TextView.class);
    // pay_ask_ll is both a field and a click source, so it is looked up once, cast for the field,
    // and then given a listener.
    view = Utils.findRequiredView(source, R.id.pay_ask_ll, "field 'pay_ask_ll' and method 'onCLick'");
    target.pay_ask_ll = Utils.castView(view, R.id.pay_ask_ll, "field 'pay_ask_ll'", LinearLayout.class);
    view7f090678 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, which limits duplicate config
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCLick(clicked);
      }
    });
    // The return view and the other three rows have no field, so only their listeners are set.
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onCLick'");
    view7f09070e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCLick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.free_ask_ll, "method 'onCLick'");
    view7f0904a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCLick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.free_listen_ll, "method 'onCLick'");
    view7f0904a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCLick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_listen_ll, "method 'onCLick'");
    view7f09067b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCLick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AskMePermissionActivity target = this.target;
    // Unbinding a second time throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.accept_question_sw = null;
    target.free_ask_iv = null;
    target.pay_ask_iv = null;
    target.free_listen_iv = null;
    target.pay_listen_iv = null;
    target.listen_tips_tv = null;
    target.free_listen_sw1 = null;
    target.free_listen_sw2 = null;
    target.ask_price_tv = null;
    target.pay_ask_ll = null;

    // Removing the listeners stops clicks after unbind from reaching the activity.
    view7f090678.setOnClickListener(null);
    view7f090678 = null;
    view7f09070e.setOnClickListener(null);
    view7f09070e = null;
    view7f0904a5.setOnClickListener(null);
    view7f0904a5 = null;
    view7f0904a8.setOnClickListener(null);
    view7f0904a8 = null;
    view7f09067b.setOnClickListener(null);
    view7f09067b = null;
  }
}
