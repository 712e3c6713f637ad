/*
 * Fills a blacklist row holder's fields from its item view and clears them on unbind. A missing id
 * or a view of the wrong type throws while the holder is being constructed.
 */
package renrolin.ui.circle.member.blacklist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class BlacklistAdapter$SwipeHolder_ViewBinding implements Unbinder {
  private BlacklistAdapter.SwipeHolder target;

  public BlacklistAdapter$SwipeHolder_ViewBinding(BlacklistAdapter.SwipeHolder target,
      View source) {
    this.target = target;

    // Lookups search only under this row's item view, not the whole screen.
    target.more_fl = Utils.findRequiredViewAsType(source, R.id.more_fl, "field 'more_fl'", FrameLayout.class);
    target.join_time_tv = Utils.findRequiredViewAsType(source, R.id.join_time_tv, "field 'join_time_tv'", TextView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", EmojiconTextView.class);
    target.avatar_iv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar_iv'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    BlacklistAdapter.SwipeHolder target = this.target;
    // The first unbind nulls the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row's views.
    target.more_fl = null;
    target.join_time_tv = null;
    target.name_tv = null;
    target.avatar_iv = null;
  }
}
