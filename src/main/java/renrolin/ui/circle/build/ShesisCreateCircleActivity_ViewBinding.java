/*
 * Connects ShesisCreateCircleActivity to its layout. The constructor looks up five views into the
 * activity's fields and attaches click listeners to four views, all of which forward to the
 * activity's single onClick. Each view given a listener is also kept in a field so unbind can
 * detach it; unbind may run only once per instance.
 */
package renrolin.ui.circle.build;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class ShesisCreateCircleActivity_ViewBinding implements Unbinder {

  private ShesisCreateCircleActivity target;

  private View view7f09070e;

  private View view7f090860;

  private View view7f090549;

  private View view7f09054a;

  @UiThread
  public ShesisCreateCircleActivity_ViewBinding(ShesisCreateCircleActivity target) {
    // With only the activity given, views are searched from its window's decor view, so the
    // activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShesisCreateCircleActivity_ViewBinding(final ShesisCreateCircleActivity target,
      View source) {
    this.target = target;

    View view;
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    // tv_nextstep is both a field and a click source, so one lookup is cast for the field and the
    // same view is reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_nextstep, "field 'tv_nextstep' and method 'onClick'");
    target.tv_nextstep = Utils.castView(view, R.id.tv_nextstep, "field 'tv_nextstep'", TextView.class);
    view7f090860 = view;
    // DebouncingOnClickListener ignores a click that follows too soon after a previous debounced
    // click, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_down_renrolin = Utils.findRequiredViewAsType(source, R.id.tv_down_renrolin, "field 'tv_down_renrolin'", TextView.class);
    target.checkbox_circle = Utils.findRequiredViewAsType(source, R.id.checkbox_circle, "field 'checkbox_circle'", CheckBox.class);
    target.checkbox_course = Utils.findRequiredViewAsType(source, R.id.checkbox_course, "field 'checkbox_course'", CheckBox.class);
    // return_iv and the two row containers are looked up only for their listeners; the activity
    // keeps no field for them.
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    view7f09070e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_circle, "method 'onClick'");
    view7f090549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_course, "method 'onClick'");
    view7f09054a = view;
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
    ShesisCreateCircleActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.tv_nextstep = null;
    target.tv_down_renrolin = null;
    target.checkbox_circle = null;
    target.checkbox_course = null;

    // Listeners are removed before the view fields are cleared, so the views stop holding
    // references back to the activity.
    view7f090860.setOnClickListener(null);
    view7f090860 = null;
    view7f09070e.setOnClickListener(null);
    view7f09070e = null;
    view7f090549.setOnClickListener(null);
    view7f090549 = null;
    view7f09054a.setOnClickListener(null);
    view7f09054a = null;
  }
}
