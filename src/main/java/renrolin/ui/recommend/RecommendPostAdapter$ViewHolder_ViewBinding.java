/*
 * Looks up the single post content view of RecommendPostAdapter.ViewHolder by id and stores it
 * when the binding is built. unbind nulls that view and the target, so unbinding twice throws
 * IllegalStateException.
 */
package renrolin.ui.recommend;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.PostContentView;

public class RecommendPostAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecommendPostAdapter.ViewHolder target;

  public RecommendPostAdapter$ViewHolder_ViewBinding(RecommendPostAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails if content_root is absent or is not a PostContentView.
    target.content_root = Utils.findRequiredViewAsType(source, R.id.content_root, "field 'content_root'", PostContentView.class);
  }

  @Override
  public void unbind() {
    RecommendPostAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content_root = null;
  }
}
