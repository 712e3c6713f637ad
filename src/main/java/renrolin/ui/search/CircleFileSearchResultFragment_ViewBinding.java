/*
 * Binds the recycler and swipe views of CircleFileSearchResultFragment from a given root view and
 * clears them again in unbind. Each lookup throws if the layout lacks the id or the view has a
 * different type. A second unbind throws because target is already null.
 */
package renrolin.ui.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class CircleFileSearchResultFragment_ViewBinding implements Unbinder {
  private CircleFileSearchResultFragment target;

  public CircleFileSearchResultFragment_ViewBinding(CircleFileSearchResultFragment target,
      View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CircleFileSearchResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.swipe = null;
  }
}
