// Stand-in replacing the kevin crop library (com.kevin.crop, a UCrop fork), which no registry
// serves.
package com.kevin.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the kevin crop library's UCrop builder (not served by any registry): puts the
 * input and output Uris, aspect ratio and maximum size into the extras of an Intent for the crop
 * activity (given with withTargetActivity) and starts it for result REQUEST_CROP; that activity
 * crops, writes the output Uri and returns it, which getOutput reads back.
 */
public class UCrop {

    public static final int REQUEST_CROP = 69;

    private static final String PREFIX = "com.kevin.crop.";
    public static final String EXTRA_INPUT_URI = PREFIX + "InputUri";
    public static final String EXTRA_OUTPUT_URI = PREFIX + "OutputUri";
    public static final String EXTRA_ASPECT_RATIO_SET = PREFIX + "AspectRatioSet";
    public static final String EXTRA_ASPECT_RATIO_X = PREFIX + "AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = PREFIX + "AspectRatioY";
    public static final String EXTRA_MAX_SIZE_SET = PREFIX + "MaxSizeSet";
    public static final String EXTRA_MAX_SIZE_X = PREFIX + "MaxSizeX";
    public static final String EXTRA_MAX_SIZE_Y = PREFIX + "MaxSizeY";

    private final Intent mCropIntent = new Intent();
    private Class<? extends Activity> mTargetActivity;

    private UCrop(Uri source, Uri destination) {
        mCropIntent.putExtra(EXTRA_INPUT_URI, source);
        mCropIntent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    /** Crops source into destination. */
    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        mCropIntent.putExtra(EXTRA_ASPECT_RATIO_SET, true);
        mCropIntent.putExtra(EXTRA_ASPECT_RATIO_X, x);
        mCropIntent.putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        mCropIntent.putExtra(EXTRA_MAX_SIZE_SET, true);
        mCropIntent.putExtra(EXTRA_MAX_SIZE_X, width);
        mCropIntent.putExtra(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    /** The activity that shows the crop screen. */
    public UCrop withTargetActivity(Class<? extends Activity> activity) {
        mTargetActivity = activity;
        return this;
    }

    /** Starts the crop activity; its result comes to activity's onActivityResult as REQUEST_CROP. */
    public void start(Activity activity) {
        if (mTargetActivity == null) {
            throw new IllegalStateException("no crop activity: call withTargetActivity first");
        }
        mCropIntent.setClass(activity, mTargetActivity);
        activity.startActivityForResult(mCropIntent, REQUEST_CROP);
    }

    /** The Uri of the cropped image in a crop result, or null. */
    public static Uri getOutput(Intent result) {
        return result == null ? null : (Uri) result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }
}
