/*
 * Loads any Glide-supported image source into an ImageView, showing one default avatar drawable
 * while loading, on failure and for a null source, caching all variants on disk and
 * center-cropping with a scale-in animation.
 */
package renrolin.net.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braratia.shesis.R;

public class CircleAvatarImageLoader implements ImageLoader {
  
  @Override
  public void displayImage(Context context, Object imgUrlObj, ImageView imageView) {
    // Binds the request to the lifecycle of the context that was passed in.
    Glide.with(context)
        .load(imgUrlObj)
        .placeholder(R.mipmap.img_default_circle_avatar)
        .error(R.mipmap.img_default_circle_avatar)
        .fallback(R.mipmap.img_default_circle_avatar)
        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存到磁盘中
        .transition(GenericTransitionOptions.with(R.anim.img_scale_in))
        .centerCrop()
        .into(imageView);
  }
}
