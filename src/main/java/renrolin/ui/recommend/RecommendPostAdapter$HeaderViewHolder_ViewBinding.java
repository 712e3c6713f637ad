/*
 * Looks up the header row's views by id, stores them in RecommendPostAdapter.HeaderViewHolder, and
 * clears them again on unbind. The constructor finds nine required views in the inflated header
 * layout and casts each to its expected class: plain ImageView and TextView, a circular image,
 * emoji-capable text views and an expandable intro text. unbind sets every field and the stored
 * target to null. The null target marks the binding as cleared, so a second unbind throws
 * IllegalStateException.
 */
package renrolin.ui.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import renrolin.ui.widget.expandable.Expandable4RecommendTextView;

public class RecommendPostAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private RecommendPostAdapter.HeaderViewHolder target;

  public RecommendPostAdapter$HeaderViewHolder_ViewBinding(RecommendPostAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // class; the quoted field name goes into that error message.
    target.avatar_bg_img = Utils.findRequiredViewAsType(source, R.id.avatar_bg_img, "field 'avatar_bg_img'", ImageView.class);
    target.circle_logo_iv = Utils.findRequiredViewAsType(source, R.id.circle_logo_iv, "field 'circle_logo_iv'", CircleImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", EmojiconTextView.class);
    target.price_iv = Utils.findRequiredViewAsType(source, R.id.price_iv, "field 'price_iv'", ImageView.class);
    target.master_name_tv = Utils.findRequiredViewAsType(source, R.id.master_name_tv, "field 'master_name_tv'", EmojiconTextView.class);
    target.user_intro_tv = Utils.findRequiredViewAsType(source, R.id.user_intro_tv, "field 'user_intro_tv'", EmojiconTextView.class);
    target.post_count_tv = Utils.findRequiredViewAsType(source, R.id.post_count_tv, "field 'post_count_tv'", TextView.class);
    target.member_count_tv = Utils.findRequiredViewAsType(source, R.id.member_count_tv, "field 'member_count_tv'", TextView.class);
    target.intro_tv = Utils.findRequiredViewAsType(source, R.id.intro_tv, "field 'intro_tv'", Expandable4RecommendTextView.class);
  }

  @Override
  public void unbind() {
    RecommendPostAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar_bg_img = null;
    target.circle_logo_iv = null;
    target.title_tv = null;
    target.price_iv = null;
    target.master_name_tv = null;
    target.user_intro_tv = null;
    target.post_count_tv = null;
    target.member_count_tv = null;
    target.intro_tv = null;
  }
}
