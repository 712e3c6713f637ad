/*
 * Does the same binding for BottomSelectDialog.DataHolder: both row views are looked up as
 * required views, so a layout missing either id, or holding another view type there, fails at bind
 * time.
 */
package renrolin.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BottomSelectDialog$DataHolder_ViewBinding implements Unbinder {
  private BottomSelectDialog.DataHolder target;

  public BottomSelectDialog$DataHolder_ViewBinding(BottomSelectDialog.DataHolder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.select_iv = Utils.findRequiredViewAsType(source, com.braratia.shesis.R.id.select_iv, "field 'select_iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind throw instead of
    // clearing twice.
    BottomSelectDialog.DataHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.select_iv = null;
  }
}
