/*
 * Finds the file icon, file name and delete views of one file row by id and stores them in the row
 * holder's fields. unbind sets those fields back to null, and a second call throws
 * IllegalStateException.
 */
package renrolin.ui.subject;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class EditFileAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private EditFileAdapter.ContentViewHolder target;

  @UiThread
  public EditFileAdapter$ContentViewHolder_ViewBinding(EditFileAdapter.ContentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the row layout lacks the id or the view is of another type.
    target.file_type_iv = Utils.findRequiredViewAsType(source, R.id.file_type_iv, "field 'file_type_iv'", ImageView.class);
    target.files_num_tv = Utils.findRequiredViewAsType(source, R.id.files_num_tv, "field 'files_num_tv'", TextView.class);
    target.delete_fl = Utils.findRequiredViewAsType(source, R.id.delete_fl, "field 'delete_fl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditFileAdapter.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.file_type_iv = null;
    target.files_num_tv = null;
    target.delete_fl = null;
  }
}
