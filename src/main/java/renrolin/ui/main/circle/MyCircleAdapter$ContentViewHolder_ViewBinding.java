/*
 * Connects the five view fields of MyCircleAdapter.ContentViewHolder to the views of one inflated
 * row: the constructor looks each up by id in the given root view, and unbind clears them again.
 */
package renrolin.ui.main.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class MyCircleAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private MyCircleAdapter.ContentViewHolder target;

  public MyCircleAdapter$ContentViewHolder_ViewBinding(MyCircleAdapter.ContentViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view has
    // another type, so the layout must hold all five ids.
    target.avatar_iv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar_iv'", CircleImageView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", EmojiconTextView.class);
    target.price_iv = Utils.findRequiredViewAsType(source, R.id.price_iv, "field 'price_iv'", ImageView.class);
    target.number_tv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'number_tv'", TextView.class);
    target.user_tv = Utils.findRequiredViewAsType(source, R.id.user_tv, "field 'user_tv'", EmojiconTextView.class);
  }

  @Override
  public void unbind() {
    MyCircleAdapter.ContentViewHolder target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar_iv = null;
    target.name_tv = null;
    target.price_iv = null;
    target.number_tv = null;
    target.user_tv = null;
  }
}
