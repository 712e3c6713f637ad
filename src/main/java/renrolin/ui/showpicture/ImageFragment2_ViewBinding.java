/*
 * Binds the image fragment's two views by id from the inflated layout and fails if either is
 * missing; unbind clears them once, and a second call throws IllegalStateException.
 */
package renrolin.ui.showpicture;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.braratia.shesis.R;

public class ImageFragment2_ViewBinding implements Unbinder {
  private ImageFragment2 target;

  public ImageFragment2_ViewBinding(ImageFragment2 target, View source) {
    this.target = target;

    target.photoView = Utils.findRequiredViewAsType(source, R.id.img_photoview, "field 'photoView'", SubsamplingScaleImageView.class);
    target.v_parent = Utils.findRequiredView(source, R.id.head_big_image, "field 'v_parent'");
  }

  @Override
  public void unbind() {
    ImageFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind hit the check above.
    this.target = null;

    target.photoView = null;
    target.v_parent = null;
  }
}
