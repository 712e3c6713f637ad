/*
 * Binds the post row's single PostContentView field and clears it on unbind, which is allowed only
 * once.
 */
package renrolin.ui.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.PostContentView;

public class UserMainAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private UserMainAdapter.ItemViewHolder target;

  public UserMainAdapter$ItemViewHolder_ViewBinding(UserMainAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.content_root = Utils.findRequiredViewAsType(source, R.id.content_root, "field 'content_root'", PostContentView.class);
  }

  @Override
  public void unbind() {
    UserMainAdapter.ItemViewHolder target = this.target;
    // Throws if unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content_root = null;
  }
}
