/*
 * Fills ImageFragment4's photoView and v_parent from the inflated layout by view id, and on unbind
 * clears those fields and its own target reference.
 */
package renrolin.ui.showpicture;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.braratia.shesis.R;

public class ImageFragment4_ViewBinding implements Unbinder {
    private ImageFragment4 target;

    public ImageFragment4_ViewBinding(ImageFragment4 target, View source) {
        this.target = target;

        // A missing id or a view of another type makes this throw with the field name in the
        // message.
        target.photoView = Utils.findRequiredViewAsType(source, R.id.img_photoview, "field 'photoView'", SubsamplingScaleImageView.class);
        target.v_parent = Utils.findRequiredView(source, R.id.head_big_image, "field 'v_parent'");
    }

    @Override
    public void unbind() {
        ImageFragment4 target = this.target;
        // A second unbind throws because the first one dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photoView = null;
        target.v_parent = null;
    }
}
