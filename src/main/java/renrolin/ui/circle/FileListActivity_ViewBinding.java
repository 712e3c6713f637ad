/*
 * Connects FileListActivity to its layout. The constructor looks up the container and the recycler
 * in the source view, stores them in the activity's fields, and sends return_iv clicks to the
 * activity's onClick. unbind sets those fields back to null and removes the click listener.
 */
package renrolin.ui.circle;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

/**
 * Binds the two views and the back button to FileListActivity. unbind clears them and may run
 * only once.
 */
public class FileListActivity_ViewBinding implements Unbinder {
  private FileListActivity target;

  private View view_return_iv;

  @UiThread
  public FileListActivity_ViewBinding(FileListActivity target) {
    // With no source given, the lookups search the window's decor view, so the activity's layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileListActivity_ViewBinding(final FileListActivity target, View source) {
    this.target = target;

    View view;
    target.container_rl = Utils.findRequiredViewAsType(source, R.id.container_rl, "field 'container_rl'", RelativeLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    view_return_iv = view;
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
    FileListActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_rl = null;
    target.recycler = null;

    view_return_iv.setOnClickListener(null);
    view_return_iv = null;
  }
}
