/*
 * Connects EditFileActivity to its layout: it sets the recycler field and sends clicks on the
 * return and permission views to the activity's onClick. unbind reverses all of it and may run
 * only once.
 */
package renrolin.ui.subject;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class EditFileActivity_ViewBinding implements Unbinder {
  private EditFileActivity target;

  private View returnIvView;

  private View permissionTvView;

  @UiThread
  public EditFileActivity_ViewBinding(EditFileActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditFileActivity_ViewBinding(final EditFileActivity target, View source) {
    this.target = target;

    View view;
    // Fails at once if the layout has no view with this id or if that view is not a RecyclerView.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    returnIvView = view;
    // The debouncing listener drops a click that comes right after another, so one tap cannot
    // trigger onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.permission_tv, "method 'onClick'");
    permissionTvView = view;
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
    EditFileActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;

    // Removing the listeners drops their references to the activity.
    returnIvView.setOnClickListener(null);
    returnIvView = null;
    permissionTvView.setOnClickListener(null);
    permissionTvView = null;
  }
}
