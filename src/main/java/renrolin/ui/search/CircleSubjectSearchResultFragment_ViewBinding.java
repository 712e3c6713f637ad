/*
 * Attaches the circle subject search fragment's list and refresh views by id from its root view,
 * failing on a missing or wrongly typed view. unbind clears both views and throws on a second
 * call.
 */
package renrolin.ui.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class CircleSubjectSearchResultFragment_ViewBinding implements Unbinder {
  private CircleSubjectSearchResultFragment target;

  @UiThread
  public CircleSubjectSearchResultFragment_ViewBinding(CircleSubjectSearchResultFragment target,
      View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleSubjectSearchResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind fails the check above.
    this.target = null;

    target.recycler = null;
    target.swipe = null;
  }
}
