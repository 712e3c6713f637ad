/*
 * Binds and clears the title row holder's single text field. The id comes from butterknife's R
 * class, matching the holder's annotation.
 */
package renrolin.ui.circle.member;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MemberTitleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MemberTitleAdapter.ViewHolder target;

  public MemberTitleAdapter$ViewHolder_ViewBinding(MemberTitleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    MemberTitleAdapter.ViewHolder target = this.target;
    // A repeated unbind() throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
