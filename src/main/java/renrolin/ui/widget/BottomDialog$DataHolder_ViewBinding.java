/*
 * Binds the two row views of BottomDialog.DataHolder from an inflated item view and clears them on
 * unbind. The text id comes from the Butter Knife R class imported here, select_iv from the app's
 * R. Unbind works once: it nulls target, so a second call throws IllegalStateException.
 */
package renrolin.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BottomDialog$DataHolder_ViewBinding implements Unbinder {
  private BottomDialog.DataHolder target;

  public BottomDialog$DataHolder_ViewBinding(BottomDialog.DataHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.select_iv = Utils.findRequiredViewAsType(source, com.braratia.shesis.R.id.select_iv, "field 'select_iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    BottomDialog.DataHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.select_iv = null;
  }
}
