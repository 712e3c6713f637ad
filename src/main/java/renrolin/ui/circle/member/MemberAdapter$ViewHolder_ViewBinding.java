/*
 * Generated-style binder that fills the member row holder's seven view fields from an inflated row
 * and later clears them. The constructor looks up each id inside the given root view and casts it
 * to the field's type. unbind() may run only once per binder.
 */
package renrolin.ui.circle.member;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class MemberAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MemberAdapter.ViewHolder target;

  public MemberAdapter$ViewHolder_ViewBinding(MemberAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the layout lacks the id or the view has a
    // different class, so a layout change surfaces as soon as a holder is created.
    target.avatar_iv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar_iv'", CircleImageView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", EmojiconTextView.class);
    target.identity_tv = Utils.findRequiredViewAsType(source, R.id.identity_tv, "field 'identity_tv'", TextView.class);
    target.more_fl = Utils.findRequiredViewAsType(source, R.id.more_fl, "field 'more_fl'", FrameLayout.class);
    target.more_iv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'more_iv'", ImageView.class);
    target.mine_tv = Utils.findRequiredViewAsType(source, R.id.mine_tv, "field 'mine_tv'", TextView.class);
    target.join_time_tv = Utils.findRequiredViewAsType(source, R.id.join_time_tv, "field 'join_time_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    MemberAdapter.ViewHolder target = this.target;
    // A second unbind() call finds target already null and throws, so callers must unbind each
    // binder exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar_iv = null;
    target.name_tv = null;
    target.identity_tv = null;
    target.more_fl = null;
    target.more_iv = null;
    target.mine_tv = null;
    target.join_time_tv = null;
  }
}
