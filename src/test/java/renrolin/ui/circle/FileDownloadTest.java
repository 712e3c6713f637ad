/*
 * Drives FileDownloadActivity against the shared StubServer in two cases. A name the server lacks
 * must end in the failure text, write no file and leave the button offering download. The seeded
 * picture must be written byte for byte as stored, and the button must turn into the open action.
 * Both screens come from open, which builds the activity around a FileBean pointing at the
 * server's picture endpoint.
 */
package renrolin.ui.circle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.ui.TaskBookTest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renrolin.net.bean.FileBean;
import renrolin.utils.FileUtils;
import stubserver.Store;
import stubserver.StubServer;

/**
 * A file of a post or search result (seed: picture template.png on the stand-in) is downloaded
 * into the download folder and then offered for opening; one the server does not have leaves
 * nothing there and the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadTest {

    @Test
    public void aFileIsDownloadedWholeAndThenOpens() throws IOException {
        StubServer server = StubServer.shared();
        // StubServer.shared() is one server for every test, so its store is reset before the
        // seeded picture row is relied on.
        server.store().reset();

        FileDownloadActivity missing = open(server, "missing.png");
        TaskBookTest.click(missing, R.id.download_tv);
        // The download finishes off the test's own flow, so the text is polled until it appears
        // rather than read at once.
        TaskBookTest.waitUntil("the failed download", () -> "下载失败！".equals(TaskBookTest.text(missing, R.id.progress_tv)));
        assertFalse(new File(FileUtils.getDownFilePath(), "missing.png").exists());
        assertEquals("下载", TaskBookTest.text(missing, R.id.download_tv));

        FileDownloadActivity screen = open(server, "template.png");
        assertEquals("template.png", TaskBookTest.text(screen, R.id.file_name_tv));
        TaskBookTest.click(screen, R.id.download_tv);
        TaskBookTest.waitUntil("the download", () -> "打开".equals(TaskBookTest.text(screen, R.id.download_tv)));
        // The expected bytes are decoded from the same store row the server answers with, so the
        // comparison covers the whole file, not just its size.
        byte[] seeded = Base64.getDecoder().decode(Store.str(server.store().first("pictures", "Name", "template.png"), "Data"));
        assertArrayEquals(seeded, Files.readAllBytes(new File(FileUtils.getDownFilePath(), "template.png").toPath()));
        assertEquals("下载完成", TaskBookTest.text(screen, R.id.progress_tv));
    }

    private static FileDownloadActivity open(StubServer server, String name) {
        // The name appears both in the bean and in the query parameter, so the same string picks
        // the served row and the file looked for under the download folder.
        FileBean file = new FileBean(name, "1.2KB", ".png", server.url() + "files/picture?name=" + name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileDownloadActivity.class).putExtra("file_bean", file);
        return Robolectric.buildActivity(FileDownloadActivity.class, intent).setup().get();
    }
}
