/*
 * Exercises the attachment screen with three intents: a remote URL served by the shared test
 * server, a local path with no extension, and a real local PDF. For the remote file the test taps
 * the button, pumps the main looper until the label changes, and checks the bytes written under
 * the app's downfiles folder. A second tap must launch FileTencentUtilActivity, which is then
 * built from that intent to read back its rows. The local cases never download; they check that
 * the screen refuses an extension-less file and that a PDF reaches other apps through a content
 * URI with a read grant.
 */
package com.braratia.shesis.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.braratia.shesis.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * An attachment on the server: the attachment screen downloads it into the app's download folder,
 * then opens it in the in-app reader.
 */
@RunWith(RobolectricTestRunner.class)
public class FileShowActivityTest {

	@Test
	public void remoteAttachmentIsDownloadedThenOfferedForViewing() throws Exception {
		StubServer server = StubServer.shared();
		String text = "开题报告：研究背景与意义";
		// The handler answers this path with the text as the body, so the download below should
		// write exactly these characters.
		server.on("Upload/Files/opening-report.txt", (q, s) -> new MockResponse().setBody(text));
		// FilePath is a full server URL, which is what puts the screen on the download path;
		// FileSize is passed as a display string, not a number.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileShowActivity.class)
				.putExtra("FilePath", server.url() + "Upload/Files/opening-report.txt")
				.putExtra("FileName", "opening-report.txt")
				.putExtra("FileSize", "1KB");
		ActivityController<FileShowActivity> controller = Robolectric.buildActivity(FileShowActivity.class, intent).setup();
		Button button = controller.get().findViewById(R.id.Button_Down);
		// A remote file not yet fetched starts with the download label, not the view label.
		assertEquals("下载", button.getText().toString());

		// NoFastClickUtils keeps another test's last tap, on another test's clock
		org.robolectric.util.ReflectionHelpers.setStaticField(com.braratia.shesis.utils.NoFastClickUtils.class, "lastClickTime", 0L);
		button.performClick();
		// Polls up to 200 times at 50 ms, about ten seconds, idling the main looper each round so
		// callbacks posted by the download run; it stops early once the label reads 立即查看.
		for (int i = 0; i < 200 && !"立即查看".equals(button.getText().toString()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		// If the loop ran out, this fails and shows whatever label the button still had.
		assertEquals("立即查看", button.getText().toString());
		// The saved copy is named after FileName, inside the downfiles folder under Robolectric's
		// external storage root.
		File saved = new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.braratia.shesis/downfiles/opening-report.txt");
		// Decoding as UTF-8 means the multibyte text must survive the download byte for byte.
		assertEquals(text, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

		// 立即查看: the in-app reader shows the downloaded copy's name, type and text
		Thread.sleep(600);
		// The 600 ms pause puts real time between this tap and the first one, which
		// NoFastClickUtils recorded.
		button.performClick();
		// Robolectric only records the launch; the reader is built from this intent by hand on the
		// next lines.
		Intent viewer = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(FileTencentUtilActivity.class.getName(), viewer.getComponent().getClassName());
		FileTencentUtilActivity reader = Robolectric.buildActivity(FileTencentUtilActivity.class, viewer).setup().get();
		// Expected order is the file name, the type line derived from the .txt extension, then the
		// file's contents.
		assertEquals(Arrays.asList("opening-report.txt", "文件类型：TXT", text),
				StartScreensTest.texts(reader.findViewById(R.id.linear_main), View.NO_ID));
		// Runs the rest of the lifecycle so the screen does not outlive the test.
		controller.pause().stop().destroy();
	}

	@Test
	public void localFileWithoutExtensionIsOfferedToOtherApps() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileShowActivity.class)
				.putExtra("FilePath", "/sdcard/Download/notes")
				.putExtra("FileName", "notes")
				.putExtra("FileSize", "1KB");
		FileShowActivity screen = Robolectric.buildActivity(FileShowActivity.class, intent).setup().get();
		Button button = screen.findViewById(R.id.Button_Down);
		// A local path starts on the view label because nothing needs downloading.
		assertEquals("立即查看", button.getText().toString());

		org.robolectric.util.ReflectionHelpers.setStaticField(com.braratia.shesis.utils.NoFastClickUtils.class, "lastClickTime", 0L);
		button.performClick();
		// Without an extension the screen offers no in-app viewer and shows this toast instead.
		assertEquals("请使用第三方打开！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void localPdfIsHandedToOtherAppsThroughTheFileProvider() throws Exception {
		File pdf = new File(Environment.getExternalStorageDirectory(), "thesis.pdf");
		pdf.getParentFile().mkdirs();
		// Writing real bytes makes the path exist, so the screen treats it as an openable local
		// file.
		Files.write(pdf.toPath(), "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileShowActivity.class)
				.putExtra("FilePath", pdf.getAbsolutePath())
				.putExtra("FileName", pdf.getName())
				.putExtra("FileSize", "1KB");
		FileShowActivity screen = Robolectric.buildActivity(FileShowActivity.class, intent).setup().get();

		org.robolectric.util.ReflectionHelpers.setStaticField(com.braratia.shesis.utils.NoFastClickUtils.class, "lastClickTime", 0L);
		screen.findViewById(R.id.Button_Down).performClick();
		Intent viewer = shadowOf(screen).getNextStartedActivity();
		// a file:// URI would throw FileUriExposedException on Android 7+
		assertEquals("content", viewer.getData().getScheme());
		// Masking with the read-grant bit isolates it; the result equals the bit only when the
		// flag is set.
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
	}
}
