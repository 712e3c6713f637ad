/*
 * Binds the fragment's recycler and swipe fields to views in its layout, and releases them later.
 * Both lookups require the view to exist with the stated type. unbind nulls target before the
 * fields, so calling it twice throws IllegalStateException.
 */
package renrolin.ui.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class FileSearchResultFragment_ViewBinding implements Unbinder {
  private FileSearchResultFragment target;

  public FileSearchResultFragment_ViewBinding(FileSearchResultFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FileSearchResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.swipe = null;
  }
}
