/*
 * Runs the picture picker against a media store provider that reports one picture, a one-byte file
 * in the DCIM folder. The test opens the picker with a default image config, waits for the grid to
 * fill, taps the single cell and submits. It then checks that the activity result carries exactly
 * that file's path.
 */
package renrolin.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static renrolin.ui.main.mine.WalletBillTest.await;
import static renrolin.ui.main.mine.WalletBillTest.click;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.braratia.shesis.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The picture picker over a phone's media store holding one picture. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectorTest {

    /**
     * The provider's row and the final assertion share this one path, so the expected result is
     * just what the store reports.
     */
    private static final File PICTURE = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "a.png");

    /** The media store: one row with the columns asked for (path, name, date, id, width, height). */
    public static class OnePicture extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(columns);
            // Values follow the column order the class comment gives: path, name, then 1L for
            // date, id, width and height; MatrixCursor.addRow throws IllegalArgumentException
            // unless the query asked for exactly six columns.
            rows.addRow(new Object[]{PICTURE.getPath(), "a.png", 1L, 1L, 1L, 1L});
            return rows;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void aPictureTappedInSingleModeIsThePick() throws IOException {
        PICTURE.getParentFile().mkdirs();
        // Writing one byte creates the file, after mkdirs has made the folder, so the row's path
        // names a real file.
        Files.write(PICTURE.toPath(), new byte[1]);
        // Registers the provider under the "media" authority that MediaStore content URIs use, so
        // the picker's queries reach OnePicture.
        Robolectric.buildContentProvider(OnePicture.class).create("media");
        // The config is written into the static field before the activity is built, so it is
        // already set when the screen starts.
        ReflectionHelpers.setStaticField(ImageSelector.class, "mImageConfig", new ImageConfig.Builder().build());
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class).setup().get();
        GridView grid = picker.findViewById(R.id.grid_image);
        // the store is read on a worker thread and the grid filled 400 ms later
        await(() -> {
            // Each poll moves the main looper's clock 100 ms, so four or more polls pass the 400
            // ms delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return grid.getChildCount() > 0;
        });
        // Position 0 is the only picture; in single mode this tap makes it the pick.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        click(picker, R.id.submit_tv);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Collections.singletonList(PICTURE.getPath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra(ImageSelectorActivity.PICTURE_PATH));
    }
}
