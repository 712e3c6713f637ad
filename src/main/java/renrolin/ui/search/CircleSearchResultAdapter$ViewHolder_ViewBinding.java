/*
 * Attaches a circle search row's views to its holder. The constructor finds the name text, avatar
 * image and info text in the row view by id, failing if any is missing or of the wrong type, and
 * unbind clears those references again.
 */
package renrolin.ui.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class CircleSearchResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CircleSearchResultAdapter.ViewHolder target;

  @UiThread
  public CircleSearchResultAdapter$ViewHolder_ViewBinding(
      CircleSearchResultAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", EmojiconTextView.class);
    target.avatar_iv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar_iv'", CircleImageView.class);
    target.info_tv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'info_tv'", EmojiconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleSearchResultAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name_tv = null;
    target.avatar_iv = null;
    target.info_tv = null;
  }
}
