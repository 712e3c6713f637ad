/*
 * Fills the four views of one InvitedListAdapter row holder from the row's root view, and clears
 * them again on unbind. The holder's constructor calls ButterKnife.bind, which looks up this
 * binding class for the nested ViewHolder.
 */
package renrolin.ui.circle.invitation;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class InvitedListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InvitedListAdapter.ViewHolder target;

  @UiThread
  public InvitedListAdapter$ViewHolder_ViewBinding(InvitedListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the view or it has another type, naming the
    // quoted field.
    target.circle_count_tv = Utils.findRequiredViewAsType(source, R.id.circle_count_tv, "field 'circle_count_tv'", TextView.class);
    target.join_time_tv = Utils.findRequiredViewAsType(source, R.id.join_time_tv, "field 'join_time_tv'", TextView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", EmojiconTextView.class);
    target.avatar_iv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar_iv'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitedListAdapter.ViewHolder target = this.target;
    // Fails on a second call because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circle_count_tv = null;
    target.join_time_tv = null;
    target.name_tv = null;
    target.avatar_iv = null;
  }
}
