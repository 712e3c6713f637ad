/*
 * A CursorLoader query on the external images table that returns the eight COLUMNS. Only JPEG and
 * PNG rows are kept, plus GIF when showGif is set, and the rows come back newest first by
 * DATE_ADDED.
 */
package renrolin.ui.photopicker.utils;

import android.content.Context;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

/**
 * The gallery's pictures, newest first, with the columns MediaStoreHelper reads (gif only when asked for).
 */
public class PhotoDirectoryLoader extends CursorLoader {

    /**
     * The column order here is the order of the cursor's columns.
     */
    private static final String[] COLUMNS = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT
    };

    /**
     * The selection gets one placeholder per MIME type, so its "?" count always matches the
     * argument array. With showGif false it is "mime_type=? or mime_type=?" with jpeg and png.
     * With showGif true a third "or mime_type=?" is added, taking gif.
     */
    public PhotoDirectoryLoader(Context context, boolean showGif) {
        super(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?"
                        + (showGif ? " or " + MediaStore.Images.Media.MIME_TYPE + "=?" : ""),
                showGif ? new String[]{"image/jpeg", "image/png", "image/gif"} : new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
    }
}
