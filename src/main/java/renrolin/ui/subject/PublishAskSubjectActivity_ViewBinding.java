/*
 * Connects PublishAskSubjectActivity to its layout. The constructor looks up each needed view by
 * id under a root view and stores it in the activity's fields. It also attaches click listeners
 * that forward to the activity's onClick. The root is the window's decor view when only the
 * activity is given. unbind reverses all of this and may run only once.
 */
package renrolin.ui.subject;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import renrolin.ui.widget.CopyNoStyleEditText;
import renrolin.ui.widget.SwitchView;

public class PublishAskSubjectActivity_ViewBinding implements Unbinder {
  private PublishAskSubjectActivity target;

  /**
   * Views that carry click listeners, kept so unbind can detach them.
   */
  private View view7f09070e;

  private View view7f0903cc;

  private View view7f09080c;

  private View view7f0902e7;

  public PublishAskSubjectActivity_ViewBinding(PublishAskSubjectActivity target) {
    // Uses the decor view as the lookup root, so each bound id must exist somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public PublishAskSubjectActivity_ViewBinding(final PublishAskSubjectActivity target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing or the view is not of the given class; the string names the field
    // in that error.
    target.editEmojicon = Utils.findRequiredViewAsType(source, R.id.editEmojicon, "field 'editEmojicon'", CopyNoStyleEditText.class);
    target.text_length_tv = Utils.findRequiredViewAsType(source, R.id.text_length_tv, "field 'text_length_tv'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", EmojiconTextView.class);
    // complete_tv is both a field and a click target, so it is found once, cast for the field and
    // kept for listener removal.
    view = Utils.findRequiredView(source, R.id.complete_tv, "field 'complete_tv' and method 'onClick'");
    target.complete_tv = Utils.castView(view, R.id.complete_tv, "field 'complete_tv'", TextView.class);
    view7f0903cc = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, which also limits double sends.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.hide_name_sw = Utils.findRequiredViewAsType(source, R.id.hide_name_sw, "field 'hide_name_sw'", SwitchView.class);
    target.price_tv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'price_tv'", TextView.class);
    target.ask_type_tv = Utils.findRequiredViewAsType(source, R.id.ask_type_tv, "field 'ask_type_tv'", TextView.class);
    // return_iv, tips_ll and ask_type_ll are click targets only, so no activity field is set for
    // them.
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    view7f09070e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tips_ll, "method 'onClick'");
    view7f09080c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ask_type_ll, "method 'onClick'");
    view7f0902e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PublishAskSubjectActivity target = this.target;
    // A second call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editEmojicon = null;
    target.text_length_tv = null;
    target.title_tv = null;
    target.complete_tv = null;
    target.hide_name_sw = null;
    target.price_tv = null;
    target.ask_type_tv = null;

    // Detaching listeners stops the views from calling back into the activity after unbinding.
    view7f0903cc.setOnClickListener(null);
    view7f0903cc = null;
    view7f09070e.setOnClickListener(null);
    view7f09070e = null;
    view7f09080c.setOnClickListener(null);
    view7f09080c = null;
    view7f0902e7.setOnClickListener(null);
    view7f0902e7 = null;
  }
}
