/*
 * Wires five clickable views in the activity's layout to the activity's single onClick handler,
 * each through a debouncing click listener, and undoes that wiring in unbind. Each view is kept in
 * a field so unbind can detach its listener. Clearing the target first makes a second unbind throw
 * instead of touching views that are already cleared.
 */
package renrolin.ui.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class MultipleSearchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null and uses that as its already-unbound
   * marker.
   */
  private MultipleSearchActivity target;

  private View view7f090346;

  private View view7f090745;

  private View view7f090751;

  private View view7f090749;

  private View view7f0905f7;

  public MultipleSearchActivity_ViewBinding(MultipleSearchActivity target) {
    // The decor view is the root of the whole window, so the lookups cover the activity's full
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public MultipleSearchActivity_ViewBinding(
      final MultipleSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, with a message naming the
    // 'onClick' method.
    view7f090346 = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onClick'");
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so onClick
    // is not run again for a rapid double tap.
    view7f090346.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_circle_ll, "method 'onClick'");
    view7f090745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_subject_ll, "method 'onClick'");
    view7f090751 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_file_ll, "method 'onClick'");
    view7f090749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.multiple_search_ll, "method 'onClick'");
    view7f0905f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails here rather than calling into views whose fields were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so the views
    // no longer keep it reachable.
    view7f090346.setOnClickListener(null);
    view7f090346 = null;
    view7f090745.setOnClickListener(null);
    view7f090745 = null;
    view7f090751.setOnClickListener(null);
    view7f090751 = null;
    view7f090749.setOnClickListener(null);
    view7f090749 = null;
    view7f0905f7.setOnClickListener(null);
    view7f0905f7 = null;
  }
}
