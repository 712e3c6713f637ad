/*
 * Connects PublishRedPacketsActivity's fields to the views in its layout and sends clicks on three
 * views to the activity's single onClick(View). The constructor looks up each view by id and
 * assigns it to the matching activity field. Each clickable view is also kept in a private field,
 * and unbind() later clears the activity fields and removes those listeners. Binding needs the
 * layout to be in place already, and unbind() may run only once.
 */
package renrolin.ui.subject;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconTextView;

public class PublishRedPacketsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind() sets this to null, which is how a second unbind() call is
   * detected.
   */
  private PublishRedPacketsActivity target;

  private View view7f0903cc;

  private View view7f090359;

  private View view7f09070e;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set or
   * the required lookups below will throw.
   */
  public PublishRedPacketsActivity_ViewBinding(PublishRedPacketsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishRedPacketsActivity_ViewBinding(final PublishRedPacketsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException when the id is missing from source or the
    // view is not of the requested class. The quoted description is used in that exception's
    // message.
    target.editEmojicon = Utils.findRequiredViewAsType(source, R.id.editEmojicon, "field 'editEmojicon'", EmojiconEditText.class);
    target.text_length_tv = Utils.findRequiredViewAsType(source, R.id.text_length_tv, "field 'text_length_tv'", TextView.class);
    target.circle_title_tv = Utils.findRequiredViewAsType(source, R.id.circle_title_tv, "field 'circle_title_tv'", EmojiconTextView.class);
    view = Utils.findRequiredView(source, R.id.complete_tv, "field 'complete_tv' and method 'onClick'");
    target.complete_tv = Utils.castView(view, R.id.complete_tv, "field 'complete_tv'", TextView.class);
    // Kept so that unbind() can remove this listener later.
    view7f0903cc = view;
    // The debounced listener suppresses taps repeated in quick succession. Every click goes to the
    // same onClick, so the activity must tell the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.money_et = Utils.findRequiredViewAsType(source, R.id.money_et, "field 'money_et'", EditText.class);
    target.money_tv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'money_tv'", TextView.class);
    target.number_et = Utils.findRequiredViewAsType(source, R.id.number_et, "field 'number_et'", EditText.class);
    target.pin_tv = Utils.findRequiredViewAsType(source, R.id.pin_tv, "field 'pin_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_type_tv, "field 'change_type_tv' and method 'onClick'");
    target.change_type_tv = Utils.castView(view, R.id.change_type_tv, "field 'change_type_tv'", TextView.class);
    view7f090359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.explain_tv = Utils.findRequiredViewAsType(source, R.id.explain_tv, "field 'explain_tv'", TextView.class);
    target.notice_tv = Utils.findRequiredViewAsType(source, R.id.notice_tv, "field 'notice_tv'", TextView.class);
    target.money_type_tv = Utils.findRequiredViewAsType(source, R.id.money_type_tv, "field 'money_type_tv'", TextView.class);
    target.charge_tv = Utils.findRequiredViewAsType(source, R.id.charge_tv, "field 'charge_tv'", TextView.class);
    // The back view has a click handler but no activity field, so this binding's own field is its
    // only reference.
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    view7f09070e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PublishRedPacketsActivity target = this.target;
    // Guards against unbinding twice: the target is cleared on the next line before any other
    // work, so a repeat call ends up here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editEmojicon = null;
    target.text_length_tv = null;
    target.circle_title_tv = null;
    target.complete_tv = null;
    target.money_et = null;
    target.money_tv = null;
    target.number_et = null;
    target.pin_tv = null;
    target.change_type_tv = null;
    target.explain_tv = null;
    target.notice_tv = null;
    target.money_type_tv = null;
    target.charge_tv = null;

    // Clearing listeners drops each view's reference to its anonymous listener, which holds the
    // activity. Without this, a view that is still retained could keep the activity alive.
    view7f0903cc.setOnClickListener(null);
    view7f0903cc = null;
    view7f090359.setOnClickListener(null);
    view7f090359 = null;
    view7f09070e.setOnClickListener(null);
    view7f09070e = null;
  }
}
