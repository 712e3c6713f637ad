/*
 * Binds InvitedListActivity's swipe layout, list, container and search field from a root view and
 * routes the return button to onClick; unbind clears them. The one-argument constructor takes the
 * window's decor view as the root.
 */
package renrolin.ui.circle.invitation;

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

public class InvitedListActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind then throws.
   */
  private InvitedListActivity target;

  /**
   * Holds the return button so unbind can remove its listener.
   */
  private View view2131296473;

  @UiThread
  public InvitedListActivity_ViewBinding(InvitedListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitedListActivity_ViewBinding(final InvitedListActivity target, View source) {
    this.target = target;

    View view;
    // Missing or mistyped views throw, with the quoted field named in the message.
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.container_rl = Utils.findRequiredViewAsType(source, R.id.container_rl, "field 'container_rl'", RelativeLayout.class);
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", CopyNoStyleEditText.class);
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    view2131296473 = view;
    // The debouncing listener ignores quick repeated taps on the return button.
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
    InvitedListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe = null;
    target.recycler = null;
    target.container_rl = null;
    target.search_et = null;

    // Detaching the listener drops its reference to the activity.
    view2131296473.setOnClickListener(null);
    view2131296473 = null;
  }
}
