/*
 * Shows any Glide-supported image source in an ImageView with a loading placeholder and a separate
 * failure drawable for both errors and a null source, caching all variants on disk and
 * center-cropping with a scale-in animation.
 */
package renrolin.net.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braratia.shesis.App;
import com.braratia.shesis.R;

public class GlideImageLoader implements ImageLoader {

  @Override
  public void displayImage(Context context, Object imgUrlObj, ImageView imageView) {

    // Binds to the application context, not the argument, so the load is not cancelled when an
    // Activity ends.
    Glide.with(App.getInstance().getApplicationContext())
        .load(imgUrlObj)
        .placeholder(R.mipmap.icon_img_loading)
        .error(R.mipmap.icon_img_loading_fail)
        .fallback(R.mipmap.icon_img_loading_fail)
        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存到磁盘中
        .transition(GenericTransitionOptions.with(R.anim.img_scale_in))
        .centerCrop()
        .into(imageView);
  }
}
