/*
 * Loads a user avatar into an ImageView through Glide, using one default avatar drawable for
 * loading, error and a null source, caching all variants on disk and center-cropping with a
 * scale-in animation.
 */
package renrolin.net.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braratia.shesis.App;
import com.braratia.shesis.R;

public class UserAvatarImageLoader implements ImageLoader {
  
  @Override
  public void displayImage(Context context, Object imgUrlObj, ImageView imageView) {
    // Uses the application context rather than the argument, so the load is not cancelled with an
    // Activity.
    Glide.with(App.getInstance().getApplicationContext())
        .load(imgUrlObj)
        .placeholder(R.mipmap.img_default_avatar)
        .error(R.mipmap.img_default_avatar)
        .fallback(R.mipmap.img_default_avatar)
        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存到磁盘中
        .transition(GenericTransitionOptions.with(R.anim.img_scale_in))
        .centerCrop()
        .into(imageView);
  }
}
