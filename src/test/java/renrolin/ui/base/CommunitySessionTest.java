package renrolin.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renrolin.ui.main.mine.WalletBillTest.await;
import static renrolin.ui.main.mine.WalletBillTest.call;
import static renrolin.ui.main.mine.WalletBillTest.lifecycle;
import static renrolin.ui.main.mine.WalletBillTest.signIn;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.braratia.shesis.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.bean.LoginBean;
import renrolin.net.modules.RetrofitRequest;
import renrolin.utils.AppCanCleLoginUtils;
import stubserver.StubServer;

/**
 * Circle session (signed requests to the stand-in, which checks each signature): a thesis user's
 * first entry makes the circle account and session; the service terms and the blog open the
 * addresses the server gives; on every return to the foreground the session is checked, and a
 * session taken over elsewhere (code 999) asks to sign in again and drops the token.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunitySessionTest {

	private static StubServer server;
	private final Context context = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws IOException {
		server = StubServer.shared();
	}

	@Before
	public void resetServer() throws IOException {
		server.store().reset();
	}

	@Test
	public void serviceTermsAndBlogOpenTheServersAddresses() {
		signIn("2001", "陈建华", "teacher");

		assertEquals(server.url() + "Help/ServiceStatement", loadedUrl(Web2Activity.FLAG_STATEMENT));
		assertEquals(server.url() + "Help/Blog", loadedUrl(Web2Activity.FLAG_LOADBLOG));
	}

	@Test
	public void aShortPageAskedAgainOnceFullAddsOnlyTheRowsAfterIt() {
		signIn("2001", "陈建华", "teacher");
		Web2Activity screen = Robolectric.buildActivity(Web2Activity.class).setup().get();
		List<Integer> shown = new ArrayList<>();
		screen.handleNetData(shown, Arrays.asList(0, 1, 2, 3, 4));
		// the next load-more asks the same page, which now holds ten rows
		assertEquals(5, screen.handleNetData(shown, Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)));
		assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), shown);
	}

	@Test
	public void returningToTheAppChecksTheSessionAndATakenOverOneSignsOut() {
		signIn("2001", "陈建华", "teacher");
		ActivityController<Web2Activity> screen = Robolectric.buildActivity(Web2Activity.class).setup();

		backgroundAndBack(screen);
		assertNull(ShadowDialog.getLatestDialog());
		assertNotNull(Cache.getToken(context));

		// The same account signs in on another device: the stand-in replaces the session.
		logIn(Cache.getUserInfo(context).getOpenid());
		backgroundAndBack(screen);

		// The check's answer may take longer than the window above on a slow machine.
		await(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(prompt);
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(Cache.getToken(context));
	}

	@Test
	public void aSignOutAskedFromAWorkerThreadStillPromptsAndDropsTheToken() throws InterruptedException {
		signIn("2001", "陈建华", "teacher");
		Web2Activity screen = Robolectric.buildActivity(Web2Activity.class).setup().get();
		Thread worker = new Thread(() -> AppCanCleLoginUtils.disLogin(screen));
		worker.start();
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(prompt);
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(Cache.getToken(context));
	}

	private BaseData<LoginBean> logIn(String openid) {
		return call(sub -> RetrofitRequest.User.getUserData(lifecycle(), openid, "device-1", "", "陈建华", sub));
	}

	private String loadedUrl(int flag) {
		Intent intent = new Intent(context, Web2Activity.class).putExtra(Web2Activity.FLAG, flag);
		Web2Activity screen = Robolectric.buildActivity(Web2Activity.class, intent).setup().get();
		WebView web = screen.findViewById(R.id.web);
		await(() -> shadowOf(web).getLastLoadedUrl() != null);
		return shadowOf(web).getLastLoadedUrl();
	}

	/** The device reports the app in the background while the screen stops, then back in front. */
	private void backgroundAndBack(ActivityController<Web2Activity> screen) {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				context.getPackageName(), 1, new String[]{context.getPackageName()});
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(context.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
		screen.pause().stop();
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		screen.restart().start().resume();
		long until = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < until && ShadowDialog.getLatestDialog() == null) {
			idleBriefly();
		}
	}

	private static void idleBriefly() {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
