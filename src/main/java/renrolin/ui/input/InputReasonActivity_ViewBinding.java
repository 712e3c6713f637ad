/*
 * Connects InputReasonActivity's annotated fields and click handler to its views under
 * ButterKnife's Unbinder contract. The constructor looks up each required view in the given source
 * view, casting it where the field has a specific type. It hooks complete, cancel and clear to the
 * activity's onClick through debouncing listeners and keeps those three views so unbind can detach
 * them. unbind nulls every bound field and listener and may run only once.
 */
package renrolin.ui.input;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.CopyNoStyleEditText;

public class InputReasonActivity_ViewBinding implements Unbinder {
  private InputReasonActivity target;

  private View view2131297228;
  private View view2131297187;
  private View view2131297094;

  public InputReasonActivity_ViewBinding(InputReasonActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public InputReasonActivity_ViewBinding(final InputReasonActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when an id is missing from the layout; the description string names
    // the field or method in that failure message.
    target.content_et = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'content_et'", CopyNoStyleEditText.class);
    target.number_tv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'number_tv'", TextView.class);
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    // complete_tv is both a field and a click target, so it is found once and then cast, while
    // cancel_tv and clear_iv only receive listeners.
    view = Utils.findRequiredView(source, R.id.complete_tv, "field 'complete_tv' and method 'onClick'");
    target.complete_tv = Utils.castView(view, R.id.complete_tv, "field 'complete_tv'", TextView.class);
    view2131297228 = view;
    // The debouncing listener ignores rapid repeat clicks until the current one has been handled,
    // which keeps a double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_connect = Utils.findRequiredViewAsType(source, R.id.et_connect, "field 'et_connect'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onClick'");
    view2131297094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_iv, "method 'onClick'");
    view2131297187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InputReasonActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target was cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content_et = null;
    target.number_tv = null;
    target.view1 = null;
    target.view2 = null;
    target.title_tv = null;
    target.complete_tv = null;
    target.et_connect = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    view2131297228.setOnClickListener(null);
    view2131297228 = null;
    view2131297094.setOnClickListener(null);
    view2131297094 = null;
    view2131297187.setOnClickListener(null);
    view2131297187 = null;
  }
}
