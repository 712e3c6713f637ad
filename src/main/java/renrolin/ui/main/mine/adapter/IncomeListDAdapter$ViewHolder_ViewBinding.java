/*
 * Fills the four TextView fields of an IncomeListDAdapter row holder from the row view by id, and
 * unbind sets them back to null. A second unbind call throws because target is cleared on the
 * first.
 */
package renrolin.ui.main.mine.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class IncomeListDAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IncomeListDAdapter.ViewHolder target;

  public IncomeListDAdapter$ViewHolder_ViewBinding(IncomeListDAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The layout id tv_title is bound to the field Tv_Title; the other three ids match their field
    // names exactly.
    target.Tv_Title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'Tv_Title'", TextView.class);
    target.Tv_GetMoney = Utils.findRequiredViewAsType(source, R.id.Tv_GetMoney, "field 'Tv_GetMoney'", TextView.class);
    target.Tv_Time = Utils.findRequiredViewAsType(source, R.id.Tv_Time, "field 'Tv_Time'", TextView.class);
    target.Tv_TotalMoney = Utils.findRequiredViewAsType(source, R.id.Tv_TotalMoney, "field 'Tv_TotalMoney'", TextView.class);
  }

  @Override
  public void unbind() {
    IncomeListDAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Tv_Title = null;
    target.Tv_GetMoney = null;
    target.Tv_Time = null;
    target.Tv_TotalMoney = null;
  }
}
