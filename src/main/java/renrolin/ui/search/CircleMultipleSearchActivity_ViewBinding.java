/*
 * Connects six clickable views of the multiple-search activity to its single onClick method
 * through ButterKnife, and undoes that on unbind. The constructor looks up each view by id in a
 * root view and keeps a reference to it. It then installs a debouncing listener that passes the
 * clicked view to target.onClick, so onClick must tell the views apart by id. unbind may run only
 * once: it clears the target first, then removes every listener and drops every view reference.
 */
package renrolin.ui.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class CircleMultipleSearchActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives clicks. It is set to null in unbind, which is how a second unbind
   * call is detected.
   */
  private CircleMultipleSearchActivity target;

  /**
   * Kept only so unbind can find this view again and detach its listener; the five fields below
   * serve the same purpose.
   */
  private View view7f090346;

  private View view7f090752;

  private View view7f090751;

  private View view7f09074c;

  private View view7f090749;

  private View view7f0905f7;

  public CircleMultipleSearchActivity_ViewBinding(CircleMultipleSearchActivity target) {
    // Searches the window's decor view, so any view in the activity's content can be found; the
    // activity's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CircleMultipleSearchActivity_ViewBinding(final CircleMultipleSearchActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source; the description string is used only
    // in that error message.
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onClick'");
    view7f090346 = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_user_ll, "method 'onClick'");
    view7f090752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_subject_ll, "method 'onClick'");
    view7f090751 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_label_ll, "method 'onClick'");
    view7f09074c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_file_ll, "method 'onClick'");
    view7f090749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.multiple_search_ll, "method 'onClick'");
    view7f0905f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against a second unbind, which would otherwise hit the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener releases the anonymous listener, which captures target, so the view no
    // longer keeps the activity reachable.
    view7f090346.setOnClickListener(null);
    view7f090346 = null;
    view7f090752.setOnClickListener(null);
    view7f090752 = null;
    view7f090751.setOnClickListener(null);
    view7f090751 = null;
    view7f09074c.setOnClickListener(null);
    view7f09074c = null;
    view7f090749.setOnClickListener(null);
    view7f090749 = null;
    view7f0905f7.setOnClickListener(null);
    view7f0905f7 = null;
  }
}
