/*
 * Fills the five view fields of a LogisticsDetailsAdapter.ViewHolder from an inflated row by
 * looking each up by id under source, and nulls them in unbind. A second unbind call throws
 * IllegalStateException because target is cleared on the first.
 */
package renrolin.ui.user.product;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class LogisticsDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LogisticsDetailsAdapter.ViewHolder target;

  @UiThread
  public LogisticsDetailsAdapter$ViewHolder_ViewBinding(LogisticsDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The point and border views are used only for background, layout params and visibility, so
    // they stay plain Views. Only the two text views are type-checked.
    target.point_v = Utils.findRequiredView(source, R.id.point_v, "field 'point_v'");
    target.left_border_v = Utils.findRequiredView(source, R.id.left_border_v, "field 'left_border_v'");
    target.top_border_v = Utils.findRequiredView(source, R.id.top_border_v, "field 'top_border_v'");
    target.msg_tv = Utils.findRequiredViewAsType(source, R.id.msg_tv, "field 'msg_tv'", TextView.class);
    target.date_tv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'date_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogisticsDetailsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.point_v = null;
    target.left_border_v = null;
    target.top_border_v = null;
    target.msg_tv = null;
    target.date_tv = null;
  }
}
