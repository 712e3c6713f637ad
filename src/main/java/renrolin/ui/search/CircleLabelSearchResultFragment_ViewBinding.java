/*
 * Binds the recycler and swipe views of CircleLabelSearchResultFragment from a given root view.
 * Each lookup throws if the layout lacks the id or the view has another type. unbind nulls both
 * fields and throws if it is called a second time.
 */
package renrolin.ui.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class CircleLabelSearchResultFragment_ViewBinding implements Unbinder {
  private CircleLabelSearchResultFragment target;

  public CircleLabelSearchResultFragment_ViewBinding(CircleLabelSearchResultFragment target,
                                                     View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CircleLabelSearchResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.swipe = null;
  }
}
