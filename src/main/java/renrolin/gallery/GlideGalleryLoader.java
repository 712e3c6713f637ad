/*
 * Implements ImageLoader with Glide, loading the given path or other source into the view
 * center-cropped and showing the selector's photo placeholder until the image arrives.
 */
package renrolin.gallery;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.braratia.shesis.R;

import renrolin.net.imageloader.ImageLoader;

public class GlideGalleryLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path)
                .placeholder(R.mipmap.imageselector_photo)
                .centerCrop()
                .into(imageView);
    }
}
