/*
 * Finds the image view and cancel button of one photo tile by id and stores them in
 * PhotoViewHolder's fields. unbind sets both fields back to null, and a second call throws
 * IllegalStateException.
 */
package renrolin.ui.subject;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class PhotoAdapter$PhotoViewHolder_ViewBinding implements Unbinder {
  private PhotoAdapter.PhotoViewHolder target;

  @UiThread
  public PhotoAdapter$PhotoViewHolder_ViewBinding(PhotoAdapter.PhotoViewHolder target,
      View source) {
    this.target = target;

    target.photo_iv = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photo_iv'", ImageView.class);
    target.cancel_iv = Utils.findRequiredViewAsType(source, R.id.cancel_iv, "field 'cancel_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoAdapter.PhotoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo_iv = null;
    target.cancel_iv = null;
  }
}
