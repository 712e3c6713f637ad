/*
 * Connects the five view fields of SelectCircleAdapter.ContentViewHolder to views inside one item
 * layout, and clears them in unbind. No click listeners are attached, so unbinding only nulls the
 * fields.
 */
package renrolin.ui.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class SelectCircleAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private SelectCircleAdapter.ContentViewHolder target;

  @UiThread
  public SelectCircleAdapter$ContentViewHolder_ViewBinding(SelectCircleAdapter.ContentViewHolder target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing or the view's class does not match, so a
    // layout mismatch fails when the holder is bound.
    target.avatar_iv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar_iv'", CircleImageView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", EmojiconTextView.class);
    target.price_iv = Utils.findRequiredViewAsType(source, R.id.price_iv, "field 'price_iv'", ImageView.class);
    target.number_tv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'number_tv'", TextView.class);
    target.user_tv = Utils.findRequiredViewAsType(source, R.id.user_tv, "field 'user_tv'", EmojiconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCircleAdapter.ContentViewHolder target = this.target;
    // Calling unbind twice throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the holder's references to the row's views.
    target.avatar_iv = null;
    target.name_tv = null;
    target.price_iv = null;
    target.number_tv = null;
    target.user_tv = null;
  }
}
