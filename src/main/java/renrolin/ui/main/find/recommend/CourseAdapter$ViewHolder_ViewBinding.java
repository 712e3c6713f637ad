/*
 * Binds the six views of a CourseAdapter.ViewHolder, which are the cover image, title, subtitle,
 * sign, price unit and member count. Each is looked up by id in the source view and cast to its
 * expected type, and unbind nulls them all and may run only once.
 */
package renrolin.ui.main.find.recommend;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;
import com.makeramen.roundedimageview.RoundedImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class CourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseAdapter.ViewHolder target;

  public CourseAdapter$ViewHolder_ViewBinding(CourseAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the layout lacks the id or the view has another type, so
    // item_recommend must contain all six.
    target.photo_iv = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photo_iv'", RoundedImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", EmojiconTextView.class);
    target.subtitle_tv = Utils.findRequiredViewAsType(source, R.id.subtitle_tv, "field 'subtitle_tv'", EmojiconTextView.class);
    target.sign_tv = Utils.findRequiredViewAsType(source, R.id.sign_tv, "field 'sign_tv'", EmojiconTextView.class);
    target.price_unit_tv = Utils.findRequiredViewAsType(source, R.id.price_unit_tv, "field 'price_unit_tv'", TextView.class);
    target.member_count_tv = Utils.findRequiredViewAsType(source, R.id.member_count_tv, "field 'member_count_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseAdapter.ViewHolder target = this.target;
    // A null target means the bindings were cleared earlier.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo_iv = null;
    target.title_tv = null;
    target.subtitle_tv = null;
    target.sign_tv = null;
    target.price_unit_tv = null;
    target.member_count_tv = null;
  }
}
