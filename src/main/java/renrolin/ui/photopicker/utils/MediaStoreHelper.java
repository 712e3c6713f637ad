/*
 * Loads image rows from a cursor loader and groups them into one directory per bucket, plus a
 * leading "all" directory that holds every accepted row. getPhotoDirs starts loader id 0 on the
 * activity's support loader manager. The callbacks build a PhotoDirectoryLoader with the SHOW_GIF
 * flag from the args. When a cursor arrives, onLoadFinished builds the list and passes it to the
 * caller's callback. Existing buckets are found with contains and indexOf, so matching a row to a
 * bucket follows PhotoDirectory.equals.
 */
package renrolin.ui.photopicker.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.ui.photopicker.entity.PhotoDirectory;

public class MediaStoreHelper {
    /**
     * The "all" directory is inserted at this index after the loop, so it comes first in the
     * delivered list.
     */
    public static final int INDEX_ALL_PHOTOS = 0;

    public interface PhotosResultCallback {
        void onResultCallback(List<PhotoDirectory> directories);
    }

    public static void getPhotoDirs(FragmentActivity activity, Bundle args,
                                    PhotosResultCallback resultCallback) {
        // initLoader reuses a loader that already exists under id 0; otherwise it calls
        // onCreateLoader with args, which therefore must be non-null there.
        activity.getSupportLoaderManager().initLoader(0, args, new PhotoDirLoaderCallbacks(activity, resultCallback));
    }

    private static class PhotoDirLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        private Context context;
        private PhotosResultCallback resultCallback;

        public PhotoDirLoaderCallbacks(Context context, PhotosResultCallback resultCallback) {
            this.context = context;
            this.resultCallback = resultCallback;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // When the args have no SHOW_GIF entry, the loader gets false.
            return new PhotoDirectoryLoader(context, args.getBoolean("SHOW_GIF", false));
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null cursor ends the method without invoking the result callback.
            if (data == null) {
                return;
            }

            List<PhotoDirectory> directories = new ArrayList<>();

            PhotoDirectory photoDirectoryAll = new PhotoDirectory();
            photoDirectoryAll.setName(context.getString(R.string.picker_all_image));
            photoDirectoryAll.setId("ALL");

            // Rewinds to before the first row, so a cursor that was already iterated is read again
            // from the start.
            data.moveToPosition(-1);
            while (data.moveToNext()) {
                int imageId = data.getInt(data.getColumnIndexOrThrow("_id"));
                String bucketId = data.getString(data.getColumnIndexOrThrow("bucket_id"));
                String name = data.getString(data.getColumnIndexOrThrow("bucket_display_name"));
                String path = data.getString(data.getColumnIndexOrThrow("_data"));
                long imageWidth = data.getLong(data.getColumnIndexOrThrow("width"));
                long imageHeight = data.getLong(data.getColumnIndexOrThrow("height"));
                // The size column is read as an int and then widened to long.
                long size = data.getInt(data.getColumnIndexOrThrow("_size"));

                // Rows whose size is zero or less are skipped, so they appear in no directory,
                // including "all".
                if (size < 1) continue;
                PhotoDirectory photoDirectory = new PhotoDirectory();
                photoDirectory.setId(bucketId);
                photoDirectory.setName(name);

                // Only the first row seen for a bucket sets its cover path and date added, so a
                // bucket's cover is its first row in cursor order; later rows only append photos.
                if (!directories.contains(photoDirectory)) {
                    photoDirectory.setCoverPath(path);
                    photoDirectory.addPhoto(imageId, path, imageWidth, imageHeight);
                    photoDirectory.setDateAdded(data.getLong(data.getColumnIndexOrThrow("date_added")));
                    directories.add(photoDirectory);
                } else {
                    directories.get(directories.indexOf(photoDirectory)).addPhoto(imageId, path, imageWidth, imageHeight);
                }

                photoDirectoryAll.addPhoto(imageId, path, imageWidth, imageHeight);
            }

            if (photoDirectoryAll.getPhotoPaths().size() > 0) {
                // The "all" cover is the first accepted photo path; if no rows were accepted it
                // has no cover but is still inserted.
                photoDirectoryAll.setCoverPath(photoDirectoryAll.getPhotoPaths().get(0));
            }
            directories.add(INDEX_ALL_PHOTOS, photoDirectoryAll);

            // With a null callback the list is built and then discarded.
            if (resultCallback != null) {
                resultCallback.onResultCallback(directories);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }

}
