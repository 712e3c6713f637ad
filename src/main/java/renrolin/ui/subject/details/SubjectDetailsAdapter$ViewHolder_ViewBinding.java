/*
 * Binds a comment row holder to its thirteen child views, from the avatar and name to the nested
 * reply list and expandable text. The constructor finds each view by id in the inflated row and
 * stores it on the holder, and unbind nulls them all and the kept holder, so unbind can run only
 * once.
 */
package renrolin.ui.subject.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import renrolin.ui.widget.MyListView;
import renrolin.ui.widget.expandable.Expandable4CommentTextView2;

public class SubjectDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubjectDetailsAdapter.ViewHolder target;

  public SubjectDetailsAdapter$ViewHolder_ViewBinding(SubjectDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class stops construction with an
    // exception that names the field.
    target.avatar_iv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar_iv'", ImageView.class);
    // name_tv, comment_lv and expandable_text must be the exact custom classes given here in the
    // layout, or the typed lookup fails.
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", EmojiconTextView.class);
    target.create_time_tv = Utils.findRequiredViewAsType(source, R.id.create_time_tv, "field 'create_time_tv'", TextView.class);
    target.likes_number_tv = Utils.findRequiredViewAsType(source, R.id.likes_number_tv, "field 'likes_number_tv'", TextView.class);
    target.operation_like_iv = Utils.findRequiredViewAsType(source, R.id.operation_like_iv, "field 'operation_like_iv'", ImageView.class);
    target.operation_like_ll = Utils.findRequiredViewAsType(source, R.id.operation_like_ll, "field 'operation_like_ll'", LinearLayout.class);
    target.bottom_reword_ll = Utils.findRequiredViewAsType(source, R.id.bottom_reword_ll, "field 'bottom_reword_ll'", LinearLayout.class);
    target.bottom_reword_number_tv = Utils.findRequiredViewAsType(source, R.id.bottom_reword_number_tv, "field 'bottom_reword_number_tv'", TextView.class);
    // divider is read as a plain View; the adapter only changes its LinearLayout margins, so its
    // parent must be a LinearLayout.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.photo_iv = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photo_iv'", ImageView.class);
    target.comment_lv = Utils.findRequiredViewAsType(source, R.id.comment_lv, "field 'comment_lv'", MyListView.class);
    target.sub_comment_container_rl = Utils.findRequiredViewAsType(source, R.id.sub_comment_container_rl, "field 'sub_comment_container_rl'", RelativeLayout.class);
    target.expandable_text = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'expandable_text'", Expandable4CommentTextView2.class);
  }

  @Override
  public void unbind() {
    SubjectDetailsAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so any later unbind call on this object fails at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar_iv = null;
    target.name_tv = null;
    target.create_time_tv = null;
    target.likes_number_tv = null;
    target.operation_like_iv = null;
    target.operation_like_ll = null;
    target.bottom_reword_ll = null;
    target.bottom_reword_number_tv = null;
    target.divider = null;
    target.photo_iv = null;
    target.comment_lv = null;
    target.sub_comment_container_rl = null;
    target.expandable_text = null;
  }
}
