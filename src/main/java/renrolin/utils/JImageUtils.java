/*
 * Writes a bitmap as a JPEG into the shared Pictures collection through MediaStore. It first
 * inserts a row with the name, type, date and folder, then streams the compressed image into that
 * row.
 */
package renrolin.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a picture into the phone's gallery (MediaStore), under Pictures/folder.
 */
public class JImageUtils {

    /** Stores bitmap as a JPEG with the given title and description; returns its content address. */
    public static String insertImage(ContentResolver cr, Bitmap bitmap, String title, String description, String folder) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title + ".jpg");
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_ADDED is in seconds, hence the division of the millisecond clock.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        // E.g. folder "x" places the file in Pictures/x; MediaStore honours RELATIVE_PATH from
        // Android 10.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folder);
        Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) throw new IOException("the gallery refused the picture");
        try (OutputStream out = cr.openOutputStream(uri)) {
            // JPEG quality is 90 of 100; when no stream opens or compressing fails, the empty row
            // is deleted so the gallery keeps no broken entry.
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                cr.delete(uri, null, null);
                throw new IOException("the picture could not be written");
            }
        }
        return uri.toString();
    }
}
