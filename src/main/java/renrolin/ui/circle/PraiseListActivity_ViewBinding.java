/*
 * Connects PraiseListActivity to its layout. The constructor finds the container, the
 * swipe-refresh layout and the recycler in the source view and stores them in the activity's
 * fields; a missing or wrongly typed view fails right here. A click on return_iv reaches the
 * activity's onClick. unbind sets the three fields back to null and takes the listener off the
 * back button.
 */
package renrolin.ui.circle;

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

/**
 * Binds the three views and the back button to PraiseListActivity. unbind clears them and may run
 * only once.
 */
public class PraiseListActivity_ViewBinding implements Unbinder {
  private PraiseListActivity target;

  private View view_return_iv;

  @UiThread
  public PraiseListActivity_ViewBinding(PraiseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PraiseListActivity_ViewBinding(final PraiseListActivity target, View source) {
    this.target = target;

    View view;
    target.container_rl = Utils.findRequiredViewAsType(source, R.id.container_rl, "field 'container_rl'", RelativeLayout.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    view_return_iv = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap on the
    // back button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PraiseListActivity target = this.target;
    // this.target is cleared before the fields, so any later unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_rl = null;
    target.swipe = null;
    target.recycler = null;

    view_return_iv.setOnClickListener(null);
    view_return_iv = null;
  }
}
