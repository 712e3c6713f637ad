/*
 * Contract for putting an image source into an ImageView; Serializable, so implementations fit
 * Intent extras.
 */
package renrolin.net.imageloader;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
  /**
   * @param object 交给 Glide 加载的图片来源
   */
  void displayImage(Context context, Object object, ImageView imageView);
}
