// Stand-in replacing Banner 1.x (com.youth.banner), which no registry serves.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Banner 1.x's image loader contract (only the 2.x API, without this package, is
 * served): makes the view of one page and shows one image in it.
 */
public interface ImageLoaderInterface<T extends View> {

    /** Shows the image given by path (one element of the list passed to Banner.setImages). */
    void displayImage(Context context, Object path, T view);

    T createImageView(Context context);
}
