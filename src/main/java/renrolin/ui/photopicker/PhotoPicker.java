package renrolin.ui.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Opens the gallery picker (PhotoPickerActivity) for up to a number of pictures; the caller's
 * onActivityResult gets them under request code 233, extra "SELECTED_PHOTOS" (JSON list of Photo).
 */
public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    public static final String EXTRA_GRID_COLUMN = "column";
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    private int photoCount = 9;
    private int gridColumnCount = 3;
    private boolean showGif;

    public static PhotoPicker builder() {
        return new PhotoPicker();
    }

    public PhotoPicker setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
        return this;
    }

    public PhotoPicker setGridColumnCount(int gridColumnCount) {
        this.gridColumnCount = gridColumnCount;
        return this;
    }

    public PhotoPicker setShowGif(boolean showGif) {
        this.showGif = showGif;
        return this;
    }

    /** The picker has no camera cell; the setting is taken and not used. */
    public PhotoPicker setShowCamera(boolean showCamera) {
        return this;
    }

    /** The picker has no preview page; the setting is taken and not used. */
    public PhotoPicker setPreviewEnabled(boolean previewEnabled) {
        return this;
    }

    /** Pictures always come back as they are (no "original" switch); the setting is taken and not used. */
    public PhotoPicker setOriginalVisible(boolean originalVisible) {
        return this;
    }

    private Intent intent(Context context) {
        return new Intent(context, PhotoPickerActivity.class)
                .putExtra(EXTRA_MAX_COUNT, photoCount)
                .putExtra(EXTRA_GRID_COLUMN, gridColumnCount)
                .putExtra(EXTRA_SHOW_GIF, showGif);
    }

    public void start(Activity activity) {
        activity.startActivityForResult(intent(activity), REQUEST_CODE);
    }

    public void start(Context context, Fragment fragment) {
        fragment.startActivityForResult(intent(context), REQUEST_CODE);
    }
}
