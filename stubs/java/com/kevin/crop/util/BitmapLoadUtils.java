// Stand-in replacing the kevin crop library (com.kevin.crop, a UCrop fork), which no registry
// serves.
package com.kevin.crop.util;

import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stand-in for the kevin crop library's BitmapLoadUtils (not served by any registry).
 */
public class BitmapLoadUtils {

    /**
     * The largest power-of-two sample size that still decodes the image (size read into options
     * with inJustDecodeBounds) at least reqWidth wide and reqHeight high; 1 when it is already
     * smaller. E.g. 4000x3000 for 1000x1000 gives 2 (2000x1500).
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /** Closes c, ignoring null and errors on close. */
    public static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing more can be done with it
            }
        }
    }
}
