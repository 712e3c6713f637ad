/*
 * Sets the row holder's single emoji-capable name field from its item layout and clears it on
 * unbind. The lookup requires a view with that id and type. A second unbind throws
 * IllegalStateException because target is nulled first.
 */
package renrolin.ui.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class LabelSearchResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LabelSearchResultAdapter.ViewHolder target;

  public LabelSearchResultAdapter$ViewHolder_ViewBinding(LabelSearchResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", EmojiconTextView.class);
  }

  @Override
  public void unbind() {
    LabelSearchResultAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name_tv = null;
  }
}
