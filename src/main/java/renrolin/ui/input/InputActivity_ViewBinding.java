/*
 * Connects InputActivity's annotated fields and click handler to its layout, and later disconnects
 * them. The constructor finds the views for six fields by id and routes clicks on three views to
 * onClick. It keeps those three views so unbind can detach their listeners; unbind may run only
 * once.
 */
package renrolin.ui.input;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.CopyNoStyleEditText;

public class InputActivity_ViewBinding implements Unbinder {
  private InputActivity target;

  private View view2131296436;

  private View view2131296429;

  private View view2131296430;

  public InputActivity_ViewBinding(InputActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public InputActivity_ViewBinding(final InputActivity target, View source) {
    this.target = target;

    View view;
    target.content_et = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'content_et'", CopyNoStyleEditText.class);
    target.number_tv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'number_tv'", TextView.class);
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    // complete_tv is both a field and a click target, so one lookup serves both, and castView
    // checks its type.
    view = Utils.findRequiredView(source, R.id.complete_tv, "field 'complete_tv' and method 'onClick'");
    target.complete_tv = Utils.castView(view, R.id.complete_tv, "field 'complete_tv'", TextView.class);
    view2131296436 = view;
    // The debouncing listener filters rapid repeated taps before calling onClick, which matters
    // for complete_tv because completing can send a request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onClick'");
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_iv, "method 'onClick'");
    view2131296430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InputActivity target = this.target;
    // Throws on a second call, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content_et = null;
    target.number_tv = null;
    target.view1 = null;
    target.view2 = null;
    target.title_tv = null;
    target.complete_tv = null;

    // Detaching the listeners lets the views drop their references to the activity.
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    view2131296430.setOnClickListener(null);
    view2131296430 = null;
  }
}
