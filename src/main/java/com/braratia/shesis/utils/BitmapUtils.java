/*
 * Decodes an image from a file path or a resource at a requested size in three steps: a
 * bounds-only decode to read its dimensions, a downsampled decode using the sample size computed
 * from those dimensions, and a final scale to exactly the requested width and height.
 */
package com.braratia.shesis.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.kevin.crop.util.BitmapLoadUtils;

public class BitmapUtils {

    public static Bitmap decodeSampledBitmapFromFd(String strfile, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode fills only outWidth and outHeight and allocates
        // no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(strfile, options);

        // Calculate inSampleSize
        options.inSampleSize = BitmapLoadUtils.calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(strfile, options);

        // The final scale forces exactly reqWidth by reqHeight, so a source with a different
        // aspect ratio is stretched.
        return createScaleBitmap(bitmap, reqWidth, reqHeight);

    }

    private static Bitmap createScaleBitmap(Bitmap src, int dstWidth, int dstHeight) {
        // A failed decode yields null, which is passed straight back to the caller.
        if (src == null) {
            return null;
        }

        // Filtering is off, so scaling uses nearest-neighbour sampling.
        Bitmap bitmap = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, false);

        // createScaledBitmap can return the source itself when the size already matches; recycling
        // only a different object keeps the returned bitmap usable.
        if (src != bitmap) {
            src.recycle();
        }

        return bitmap;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Same bounds, sample and scale sequence as the file variant, reading from resources.
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = BitmapLoadUtils.calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);

        return createScaleBitmap(bitmap, reqWidth, reqHeight);

    }
}
