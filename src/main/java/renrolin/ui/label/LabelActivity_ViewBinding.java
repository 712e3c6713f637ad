/*
 * Connects LabelActivity's view fields to its layout and wires the cancel button, then undoes both
 * on unbind. The constructor looks up each required view by id under the source view and keeps the
 * cancel view so unbind can remove its listener. unbind clears the fields and nulls target, so it
 * can succeed only once.
 */
package renrolin.ui.label;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.CopyNoStyleEditText;

public class LabelActivity_ViewBinding implements Unbinder {
  private LabelActivity target;

  /**
   * Holds the cancel view so unbind can detach its click listener.
   */
  private View view2131297094;

  @UiThread
  public LabelActivity_ViewBinding(LabelActivity target) {
    // Uses the activity's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LabelActivity_ViewBinding(final LabelActivity target, View source) {
    this.target = target;

    View view;
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.container_rl = Utils.findRequiredViewAsType(source, R.id.container_rl, "field 'container_rl'", RelativeLayout.class);
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", CopyNoStyleEditText.class);
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onCLick'");
    view2131297094 = view;
    // Clicks reach onCLick through a debouncing listener, so rapid repeat taps are collapsed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCLick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe = null;
    target.recycler = null;
    target.container_rl = null;
    target.search_et = null;

    view2131297094.setOnClickListener(null);
    view2131297094 = null;
  }
}
