/*
 * Fills FooterViewHolder.add_tv from the footer row's view by id, and unbind sets it back to null;
 * calling unbind twice throws, because target is cleared the first time.
 */
package renrolin.ui.main.circle;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class MyCircleAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private MyCircleAdapter.FooterViewHolder target;

  public MyCircleAdapter$FooterViewHolder_ViewBinding(MyCircleAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    // Throws when the footer layout lacks add_tv.
    target.add_tv = Utils.findRequiredViewAsType(source, R.id.add_tv, "field 'add_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    MyCircleAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.add_tv = null;
  }
}
