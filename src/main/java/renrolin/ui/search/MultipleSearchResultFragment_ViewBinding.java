/*
 * Binds seven views from the fragment's layout into its package-visible fields, checking each
 * one's class, and routes the three "more" links to the fragment's onClick through debouncing
 * listeners. unbind nulls those fields and detaches the listeners, which is why the fragment's
 * network callback checks swipe for null. A second unbind throws.
 */
package renrolin.ui.search;

import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class MultipleSearchResultFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; cleared first in unbind.
   */
  private MultipleSearchResultFragment target;

  /**
   * The link views are kept only so unbind can remove their listeners.
   */
  private View view7f0905cf;

  private View view7f0905d7;

  private View view7f0905d2;

  public MultipleSearchResultFragment_ViewBinding(final MultipleSearchResultFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // naming the field in its message.
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.circle_container_ll = Utils.findRequiredViewAsType(source, R.id.circle_container_ll, "field 'circle_container_ll'", LinearLayout.class);
    target.subject_container_ll = Utils.findRequiredViewAsType(source, R.id.subject_container_ll, "field 'subject_container_ll'", LinearLayout.class);
    target.file_container_ll = Utils.findRequiredViewAsType(source, R.id.file_container_ll, "field 'file_container_ll'", LinearLayout.class);
    target.circle_result_container_ll = Utils.findRequiredViewAsType(source, R.id.circle_result_container_ll, "field 'circle_result_container_ll'", LinearLayout.class);
    target.subject_result_container_ll = Utils.findRequiredViewAsType(source, R.id.subject_result_container_ll, "field 'subject_result_container_ll'", LinearLayout.class);
    target.file_result_container_ll = Utils.findRequiredViewAsType(source, R.id.file_result_container_ll, "field 'file_result_container_ll'", LinearLayout.class);
    // All three links go to the same onClick, which tells them apart by view id, so the order they
    // are registered in does not matter.
    view = Utils.findRequiredView(source, R.id.more_circle_ll, "method 'onClick'");
    view7f0905cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_subject_ll, "method 'onClick'");
    view7f0905d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_file_ll, "method 'onClick'");
    view7f0905d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the target's fields be cleared after the instance field has been reset
    // to null.
    MultipleSearchResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the fragment's views be released; any later callback must check
    // the fields for null before using them.
    target.swipe = null;
    target.circle_container_ll = null;
    target.subject_container_ll = null;
    target.file_container_ll = null;
    target.circle_result_container_ll = null;
    target.subject_result_container_ll = null;
    target.file_result_container_ll = null;

    view7f0905cf.setOnClickListener(null);
    view7f0905cf = null;
    view7f0905d7.setOnClickListener(null);
    view7f0905d7 = null;
    view7f0905d2.setOnClickListener(null);
    view7f0905d2 = null;
  }
}
