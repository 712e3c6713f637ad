/*
 * Stores the count TextView of the add row in FooterViewHolder.number_tv, failing at once if the
 * layout lacks it. unbind sets the field back to null and throws if called twice.
 */
package renrolin.ui.subject;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class EditFileAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private EditFileAdapter.FooterViewHolder target;

  @UiThread
  public EditFileAdapter$FooterViewHolder_ViewBinding(EditFileAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    target.number_tv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'number_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditFileAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.number_tv = null;
  }
}
