/*
 * Binds and clears the single count text view of the footer row holder, looking it up by id in the
 * inflated row.
 */
package renrolin.ui.circle.member;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class MemberFooterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MemberFooterAdapter.ViewHolder target;

  public MemberFooterAdapter$ViewHolder_ViewBinding(MemberFooterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.number_tv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'number_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    MemberFooterAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.number_tv = null;
  }
}
