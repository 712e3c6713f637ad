/*
 * Binds the two tappable rows of a MoreAdapter.ViewHolder, the all-course row and the more-circle
 * row, by id from the source view. Unbind clears both fields and throws if the bindings were
 * already cleared.
 */
package renrolin.ui.main.find.recommend;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class MoreAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MoreAdapter.ViewHolder target;

  public MoreAdapter$ViewHolder_ViewBinding(MoreAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails during construction if layout_more lacks the id or holds another
    // view type.
    target.all_course_ll = Utils.findRequiredViewAsType(source, R.id.all_course_ll, "field 'all_course_ll'", LinearLayout.class);
    target.more_circle_ll = Utils.findRequiredViewAsType(source, R.id.more_circle_ll, "field 'more_circle_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MoreAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.all_course_ll = null;
    target.more_circle_ll = null;
  }
}
