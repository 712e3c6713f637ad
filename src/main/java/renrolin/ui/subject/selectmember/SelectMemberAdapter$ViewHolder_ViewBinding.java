/*
 * Attaches the four views of one user row to a ViewHolder's fields, looking each up by id within
 * the row view, and clears them again in unbind.
 */
package renrolin.ui.subject.selectmember;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class SelectMemberAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectMemberAdapter.ViewHolder target;

  public SelectMemberAdapter$ViewHolder_ViewBinding(SelectMemberAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or holds a different view type there.
    target.avatar_iv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar_iv'", CircleImageView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", EmojiconTextView.class);
    target.identity_tv = Utils.findRequiredViewAsType(source, R.id.identity_tv, "field 'identity_tv'", TextView.class);
    target.coast_tv = Utils.findRequiredViewAsType(source, R.id.coast_tv, "field 'coast_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectMemberAdapter.ViewHolder target = this.target;
    // Nulling target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar_iv = null;
    target.name_tv = null;
    target.identity_tv = null;
    target.coast_tv = null;
  }
}
