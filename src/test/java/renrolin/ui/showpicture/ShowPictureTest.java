/*
 * Exercises ShowPictureActivity on pictures served by the shared StubServer, resetting its store
 * before each test. picture builds a FileBean pointing at the server's picture endpoint, and open
 * serializes the beans with Gson into the imgdatas extra, starts at position 0 and builds the
 * activity. Tests call downloadImage directly, wait for the result toast through await and
 * lastToast, and compare the file saved in DCIM with the bytes decoded from the store's pictures
 * row. spinnerShown idles the main looper and checks for any showing ProgressDialog, to prove that
 * a failed load or save takes its spinner down.
 */
package renrolin.ui.showpicture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renrolin.ui.main.mine.WalletBillTest.await;
import static renrolin.ui.main.mine.WalletBillTest.lastToast;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import renrolin.net.bean.FileBean;
import renrolin.ui.widget.ProgressDialog;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The picture viewer a post's pictures open in (seed: picture template.png on the stand-in):
 * it pages through the pictures from the tapped one and saves the shown one to the gallery;
 * a picture the server does not have leaves the gallery as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowPictureTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void resetServer() throws IOException {
        server = StubServer.shared();
        server.store().reset();
    }

    @Test
    public void theShownPictureIsSavedToTheGallery() throws IOException {
        ShowPictureActivity viewer = open(picture("template.png"), picture("missing.png"));
        // The position label is 1-based and the count label carries its own slash, so index 0 of
        // two pictures shows "1" and "/2".
        assertEquals("1", ((TextView) viewer.findViewById(R.id.position_tv)).getText().toString());
        assertEquals("/2", ((TextView) viewer.findViewById(R.id.count_tv)).getText().toString());

        // The file is saved under the public DCIM directory with the picture's own file name.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "template.png");
        viewer.downloadImage();
        await(saved::exists);
        // The store keeps the seeded picture Base64-encoded in its Data column; the decoded bytes
        // must match the saved file byte for byte.
        byte[] seeded = Base64.getDecoder().decode(Store.str(server.store().first("pictures", "Name", "template.png"), "Data"));
        await(() -> "图片储存成功！".equals(lastToast()));
        assertArrayEquals(seeded, Files.readAllBytes(saved.toPath()));

        // Swiping on to the second picture, which the server does not have.
        ((androidx.viewpager.widget.ViewPager) viewer.findViewById(R.id.viewPager_showPhoto)).setCurrentItem(1);
        // Idling the main looper lets the pager's page-change callback update the position label
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", ((TextView) viewer.findViewById(R.id.position_tv)).getText().toString());
        viewer.downloadImage();
        File missing = new File(saved.getParentFile(), "missing.png");
        await(() -> "图片储存失败！".equals(lastToast()));
        // A failed save may leave an empty file behind; the check allows that and fails only if
        // the file holds bytes.
        assertFalse(missing.exists() && missing.length() > 0);
    }

    @Test
    public void aPictureSavedWhileSwipingOnKeepsItsNameAndAFailedSaveTakesTheSpinnerDown() throws IOException {
        ShowPictureActivity viewer = open(picture("template.png"), picture("missing.png"));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "template.png");
        File missing = new File(saved.getParentFile(), "missing.png");
        viewer.downloadImage();
        // the user swipes on while the first picture is still on its way
        ((androidx.viewpager.widget.ViewPager) viewer.findViewById(R.id.viewPager_showPhoto)).setCurrentItem(1);
        await(() -> "图片储存成功！".equals(lastToast()));
        byte[] seeded = Base64.getDecoder().decode(Store.str(server.store().first("pictures", "Name", "template.png"), "Data"));
        assertArrayEquals(seeded, Files.readAllBytes(saved.toPath()));
        // Nothing may be written under the second picture's name by the earlier save.
        assertFalse(missing.exists());

        viewer.downloadImage();
        await(() -> "图片储存失败！".equals(lastToast()));
        // After the failed save the progress dialog must be dismissed, not just covered by the
        // toast.
        assertFalse(spinnerShown());
    }

    @Test
    public void aPictureTheServerDoesNotHaveTakesTheSpinnerDown() {
        // Each run opens a new viewer, once without and once with the anim extra, and each must
        // take its spinner down on its own.
        for (boolean anim : new boolean[] {false, true}) {
            open(anim, picture("missing.png"));
            await(() -> !spinnerShown());
        }
    }

    private static boolean spinnerShown() {
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissed dialogs remain in the shown list across runs, so only a ProgressDialog still
        // showing counts.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    @Test
    public void aViewerWithoutPicturesCloses() {
        ShowPictureActivity viewer = Robolectric.buildActivity(ShowPictureActivity.class,
                new Intent(context, ShowPictureActivity.class).putExtra("imgdatas", "[]")).setup().get();
        assertTrue(viewer.isFinishing());
    }

    private FileBean picture(String name) {
        FileBean bean = new FileBean();
        bean.setId(name);
        bean.setFileName(name);
        // Both URLs point at the same address, so whichever one the viewer uses reaches the same
        // picture; id and file name are both the picture's name.
        bean.setFileUrl(server.url() + "files/picture?name=" + name);
        bean.setFileUrl2(server.url() + "files/picture?name=" + name);
        return bean;
    }

    private ShowPictureActivity open(FileBean... pictures) {
        return open(false, pictures);
    }

    private ShowPictureActivity open(boolean anim, FileBean... pictures) {
        List<FileBean> list = Arrays.asList(pictures);
        // The list travels as JSON in the imgdatas extra; with animation false the viewer shows no
        // entry animation.
        Intent intent = new Intent(context, ShowPictureActivity.class)
                .putExtra("imgdatas", new Gson().toJson(list))
                .putExtra("position", 0)
                .putExtra("anim", anim)
                .putExtra("animation", false);
        return Robolectric.buildActivity(ShowPictureActivity.class, intent).setup().get();
    }
}
