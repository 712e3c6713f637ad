/*
 * Assigns the five views of a grid content cell onto a MyGridCircleAdapter.ContentViewHolder by
 * resource id, and nulls them again in unbind.
 */
package renrolin.ui.main.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class MyGridCircleAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private MyGridCircleAdapter.ContentViewHolder target;

  public MyGridCircleAdapter$ContentViewHolder_ViewBinding(MyGridCircleAdapter.ContentViewHolder target,
      View source) {
    this.target = target;

    target.avatar_iv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar_iv'", ImageView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", EmojiconTextView.class);
    target.price_tv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'price_tv'", TextView.class);
    // red_point_v uses the untyped lookup because the holder field is a plain View; the others are
    // cast to their field types.
    target.red_point_v = Utils.findRequiredView(source, R.id.red_point_v, "field 'red_point_v'");
    target.user_tv = Utils.findRequiredViewAsType(source, R.id.user_tv, "field 'user_tv'", EmojiconTextView.class);
  }

  @Override
  public void unbind() {
    MyGridCircleAdapter.ContentViewHolder target = this.target;
    // The target reference is dropped on the first call, so a second unbind throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar_iv = null;
    target.name_tv = null;
    target.price_tv = null;
    target.red_point_v = null;
    target.user_tv = null;
  }
}
