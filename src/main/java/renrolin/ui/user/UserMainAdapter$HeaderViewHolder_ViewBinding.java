/*
 * Fills the header holder's six view fields from the inflated header row and clears them again on
 * unbind. Each lookup is required, so the header layout must contain every id or construction
 * throws. unbind may run only once.
 */
package renrolin.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class UserMainAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private UserMainAdapter.HeaderViewHolder target;

  /**
   * Called by ButterKnife.bind from the holder's constructor, with source being the header row's
   * root view.
   */
  public UserMainAdapter$HeaderViewHolder_ViewBinding(UserMainAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.avatar_iv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar_iv'", CircleImageView.class);
    target.name_container_ll = Utils.findRequiredViewAsType(source, R.id.name_container_ll, "field 'name_container_ll'", LinearLayout.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", EmojiconTextView.class);
    target.intro_tv = Utils.findRequiredViewAsType(source, R.id.intro_tv, "field 'intro_tv'", EmojiconTextView.class);
    // Kept as a plain View with no cast, since it is only used as a reference to a position in the
    // layout.
    target.tab_holder_v = Utils.findRequiredView(source, R.id.tab_holder_v, "field 'tab_holder_v'");
    target.edit_name_iv = Utils.findRequiredViewAsType(source, R.id.edit_name_iv, "field 'edit_name_iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserMainAdapter.HeaderViewHolder target = this.target;
    // Guards against a repeated unbind; after the first call target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar_iv = null;
    target.name_container_ll = null;
    target.name_tv = null;
    target.intro_tv = null;
    target.tab_holder_v = null;
    target.edit_name_iv = null;
  }
}
