/*
 * Fills ImageFragment's photoView and v_parent from the inflated layout by view id, and on unbind
 * clears those fields and its own target reference.
 */
package renrolin.ui.showpicture;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.photoview.PhotoView;

public class ImageFragment_ViewBinding implements Unbinder {
    private ImageFragment target;

    public ImageFragment_ViewBinding(ImageFragment target, View source) {
        this.target = target;

        // Same ids as ImageFragment4's binding, but photoView here is the app's PhotoView widget.
        target.photoView = Utils.findRequiredViewAsType(source, R.id.img_photoview, "field 'photoView'", PhotoView.class);
        target.v_parent = Utils.findRequiredView(source, R.id.head_big_image, "field 'v_parent'");
    }

    @Override
    public void unbind() {
        ImageFragment target = this.target;
        // A second unbind throws because the first one dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photoView = null;
        target.v_parent = null;
    }
}
