/*
 * Finds the six child views of a recommendation row in its root view and stores them in the
 * holder's fields, then clears those fields on unbind. Each lookup goes through
 * Utils.findRequiredViewAsType, which throws if the id is missing from the layout or the view has
 * another type.
 */
package renrolin.ui.main.find.recommend;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;
import com.makeramen.roundedimageview.RoundedImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class RecommendAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecommendAdapter.ViewHolder target;

  /**
   * Runs once per holder, from ButterKnife.bind in the holder's constructor, so the fields are
   * filled before onBindViewHolder reads them.
   */
  public RecommendAdapter$ViewHolder_ViewBinding(RecommendAdapter.ViewHolder target, View source) {
    this.target = target;

    target.photo_iv = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photo_iv'", RoundedImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", EmojiconTextView.class);
    target.subtitle_tv = Utils.findRequiredViewAsType(source, R.id.subtitle_tv, "field 'subtitle_tv'", EmojiconTextView.class);
    target.sign_tv = Utils.findRequiredViewAsType(source, R.id.sign_tv, "field 'sign_tv'", EmojiconTextView.class);
    target.price_unit_tv = Utils.findRequiredViewAsType(source, R.id.price_unit_tv, "field 'price_unit_tv'", TextView.class);
    target.member_count_tv = Utils.findRequiredViewAsType(source, R.id.member_count_tv, "field 'member_count_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendAdapter.ViewHolder target = this.target;
    // The holder is copied to a local before this.target is set to null, so its fields can still
    // be cleared; a second unbind finds null and throws.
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
