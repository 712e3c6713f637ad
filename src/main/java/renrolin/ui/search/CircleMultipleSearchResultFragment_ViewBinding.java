/*
 * Fills the result fragment's swipe layout and eight container fields, and routes four "more"
 * views to its onClick through debouncing listeners. The constructor looks each view up in source
 * and throws if it is missing or of the wrong type. unbind may run only once: it nulls the
 * fragment's view fields, removes the click listeners and drops the kept views.
 */
package renrolin.ui.search;

import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class CircleMultipleSearchResultFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which marks the bindings as cleared.
   */
  private CircleMultipleSearchResultFragment target;

  private View view7f0905d9;

  private View view7f0905d5;

  private View view7f0905d7;

  private View view7f0905d2;

  /**
   * source is the fragment's inflated root. Every id below must exist under it, or construction
   * fails.
   */
  public CircleMultipleSearchResultFragment_ViewBinding(
      final CircleMultipleSearchResultFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts the view; its description string appears only in
    // the error thrown on failure.
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.user_container_ll = Utils.findRequiredViewAsType(source, R.id.user_container_ll, "field 'user_container_ll'", LinearLayout.class);
    target.label_container_ll = Utils.findRequiredViewAsType(source, R.id.label_container_ll, "field 'label_container_ll'", LinearLayout.class);
    target.subject_container_ll = Utils.findRequiredViewAsType(source, R.id.subject_container_ll, "field 'subject_container_ll'", LinearLayout.class);
    target.file_container_ll = Utils.findRequiredViewAsType(source, R.id.file_container_ll, "field 'file_container_ll'", LinearLayout.class);
    target.user_result_container_ll = Utils.findRequiredViewAsType(source, R.id.user_result_container_ll, "field 'user_result_container_ll'", LinearLayout.class);
    target.label_result_container_ll = Utils.findRequiredViewAsType(source, R.id.label_result_container_ll, "field 'label_result_container_ll'", LinearLayout.class);
    target.subject_result_container_ll = Utils.findRequiredViewAsType(source, R.id.subject_result_container_ll, "field 'subject_result_container_ll'", LinearLayout.class);
    target.file_result_container_ll = Utils.findRequiredViewAsType(source, R.id.file_result_container_ll, "field 'file_result_container_ll'", LinearLayout.class);
    // Each "more" view is kept in a field only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.more_user_ll, "method 'onClick'");
    view7f0905d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_label_ll, "method 'onClick'");
    view7f0905d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_subject_ll, "method 'onClick'");
    view7f0905d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_file_ll, "method 'onClick'");
    view7f0905d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied into a local before the field is cleared, so the fragment's view fields can still be
    // nulled below.
    CircleMultipleSearchResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so any later use must check them first, as
    // onStopProgress does with swipe.
    target.swipe = null;
    target.user_container_ll = null;
    target.label_container_ll = null;
    target.subject_container_ll = null;
    target.file_container_ll = null;
    target.user_result_container_ll = null;
    target.label_result_container_ll = null;
    target.subject_result_container_ll = null;
    target.file_result_container_ll = null;

    view7f0905d9.setOnClickListener(null);
    view7f0905d9 = null;
    view7f0905d5.setOnClickListener(null);
    view7f0905d5 = null;
    view7f0905d7.setOnClickListener(null);
    view7f0905d7 = null;
    view7f0905d2.setOnClickListener(null);
    view7f0905d2 = null;
  }
}
