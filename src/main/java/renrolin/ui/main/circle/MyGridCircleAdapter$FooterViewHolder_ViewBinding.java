/*
 * Assigns the footer's add_tv onto a MyGridCircleAdapter.FooterViewHolder and nulls it in unbind,
 * where a repeated call throws IllegalStateException because the target is dropped after the
 * first.
 */
package renrolin.ui.main.circle;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class MyGridCircleAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private MyGridCircleAdapter.FooterViewHolder target;

  public MyGridCircleAdapter$FooterViewHolder_ViewBinding(MyGridCircleAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    target.add_tv = Utils.findRequiredViewAsType(source, R.id.add_tv, "field 'add_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    MyGridCircleAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.add_tv = null;
  }
}
