/*
 * Fills a search-result row holder's name and avatar fields from its item view. unbind nulls both
 * fields and the target.
 */
package renrolin.ui.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class UserSearchResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserSearchResultAdapter.ViewHolder target;

  public UserSearchResultAdapter$ViewHolder_ViewBinding(UserSearchResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", EmojiconTextView.class);
    target.avatar_iv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar_iv'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    UserSearchResultAdapter.ViewHolder target = this.target;
    // Guards against a double unbind, since the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name_tv = null;
    target.avatar_iv = null;
  }
}
