/*
 * Wires a picture row holder to its SubsamplingScaleImageView. The constructor finds the view by
 * id in the row and stores it on the holder, and unbind clears both that field and the kept
 * holder, so a second unbind throws.
 */
package renrolin.ui.subject.details;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.braratia.shesis.R;

public class SubjectDetailsAdapter$ImageHolder_ViewBinding implements Unbinder {
  private SubjectDetailsAdapter.ImageHolder target;

  public SubjectDetailsAdapter$ImageHolder_ViewBinding(SubjectDetailsAdapter.ImageHolder target,
      View source) {
    this.target = target;

    target.scale_iv = Utils.findRequiredViewAsType(source, R.id.scale_iv, "field 'scale_iv'", SubsamplingScaleImageView.class);
  }

  @Override
  public void unbind() {
    SubjectDetailsAdapter.ImageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scale_iv = null;
  }
}
