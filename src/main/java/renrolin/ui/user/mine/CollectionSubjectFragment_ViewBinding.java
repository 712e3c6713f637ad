/*
 * Binds the fragment's swipe, recycler and container_rl fields to views found by id in the
 * inflated layout. It fails at once if any view is missing or of the wrong type. unbind nulls
 * those fields so the fragment drops its view references.
 */
package renrolin.ui.user.mine;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class CollectionSubjectFragment_ViewBinding implements Unbinder {
  private CollectionSubjectFragment target;

  public CollectionSubjectFragment_ViewBinding(CollectionSubjectFragment target, View source) {
    this.target = target;

    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.container_rl = Utils.findRequiredViewAsType(source, R.id.container_rl, "field 'container_rl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CollectionSubjectFragment target = this.target;
    // A second unbind throws, since target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe = null;
    target.recycler = null;
    target.container_rl = null;
  }
}
