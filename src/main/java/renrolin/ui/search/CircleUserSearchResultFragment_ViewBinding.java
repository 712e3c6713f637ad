/*
 * Connects the fragment's recycler and swipe fields to views in its inflated layout, and clears
 * them again later. The constructor fills both fields from source by id, and each lookup fails if
 * the view is absent or of another type. unbind nulls target first, so a second call throws
 * IllegalStateException.
 */
package renrolin.ui.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class CircleUserSearchResultFragment_ViewBinding implements Unbinder {
  private CircleUserSearchResultFragment target;

  public CircleUserSearchResultFragment_ViewBinding(CircleUserSearchResultFragment target,
      View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CircleUserSearchResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.swipe = null;
  }
}
