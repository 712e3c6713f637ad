/*
 * Looks up a content row holder's name and count text views by id in the row view, and clears them
 * again on unbind. A lookup fails if either id is missing from the layout passed in.
 */
package renrolin.ui.label;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class LabelAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private LabelAdapter.ContentViewHolder target;

  @UiThread
  public LabelAdapter$ContentViewHolder_ViewBinding(LabelAdapter.ContentViewHolder target,
      View source) {
    this.target = target;

    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", EmojiconTextView.class);
    target.number_tv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'number_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelAdapter.ContentViewHolder target = this.target;
    // Throws on a second unbind, since target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name_tv = null;
    target.number_tv = null;
  }
}
