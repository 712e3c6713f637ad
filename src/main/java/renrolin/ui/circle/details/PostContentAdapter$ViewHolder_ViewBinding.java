/*
 * Binds the adapter's row holder to its layout: the constructor looks up the required content view
 * by id and stores it in the holder field. unbind clears both the stored holder and that field,
 * and a second unbind call throws.
 */
package renrolin.ui.circle.details;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.PostContentView;

public class PostContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PostContentAdapter.ViewHolder target;

  public PostContentAdapter$ViewHolder_ViewBinding(PostContentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.content_root = Utils.findRequiredViewAsType(source, R.id.content_root, "field 'content_root'", PostContentView.class);
  }

  @Override
  public void unbind() {
    PostContentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content_root = null;
  }
}
