/*
 * Walks through the popups MainActivity shows a signed-in student at start-up. Each test seeds the
 * store with a pinned teacher notice, or with a course advert and a newer app release, signs in
 * through TaskBookTest.signIn, builds MainActivity from the launcher intent and polls for each
 * dialog or popup window. Dialogs are found by a view id they contain (awaitDialog), and popups
 * through the application's latest PopupWindow. Each outcome is checked both on screen and where
 * it is kept: the store's closed_by list and news_hits rows, and the dates saved in
 * SharedPreferences under UpdateNotifyTime and ShowAdvertiseTime.
 */
package com.braratia.shesis.ui;

import static com.braratia.shesis.ui.TaskBookTest.click;
import static com.braratia.shesis.ui.TaskBookTest.signIn;
import static com.braratia.shesis.ui.TaskBookTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.SharedPreferencesHelper;
import com.braratia.shesis.vo.LoginVO;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;
import stubserver.StubServer;

/**
 * What a signed-in student meets when the app starts (MainActivity): the privacy-policy update, the
 * pinned notice of his tutor, the course advert and the update prompt; each is answered once and
 * then kept, by the stand-in (policy closed, notice read) or by the day stored on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPopupsTest {

	private Store store;

	@Before
	public void resetServer() throws Exception {
		store = StubServer.shared().store();
		store.reset();
	}

	@After
	public void leaveSeedAsItWas() throws Exception {
		// Cancelling every queued request stops answers to this test's screens from reaching the
		// next test's screens.
		App.getInstance().getRequestQueue().cancelAll(request -> true);
		store.reset();
	}

	@Test
	public void studentAgreesToThePolicyAndOpensHisTutorsPinnedNotice() {
		JsonObject pinned = new JsonObject();
		pinned.addProperty("id", 30);
		pinned.addProperty("teacher_id", 1);
		pinned.addProperty("title", "开题答辩分组已公布");
		pinned.addProperty("publish_time", "2026-12-15 08:00");
		pinned.addProperty("content", "<p>请按分组准时参加。</p>");
		// top set to true is what makes the notice pinned. The dialog below must list exactly this
		// one row, so the test relies on teacher_id 1 linking it to the signed-in student.
		pinned.addProperty("top", true);
		store.add("teacher_news", pinned);
		LoginVO me = signIn("13800000001", "student123");
		// The login id as a string is what the API calls take and what closed_by is searched for.
		String login = String.valueOf(me.login_id);
		JsonObject policy = store.all("privacy").get(0);

		MainActivity main = Robolectric.buildActivity(MainActivity.class, StartScreensTest.launchIntent()).setup().get();
		// The privacy dialog is recognised by its agree button, ok_tv.
		Dialog privacy = awaitDialog(R.id.ok_tv);
		assertEquals(Store.str(policy, "Title"), ((TextView) privacy.findViewById(R.id.title_tv)).getText().toString());
		assertEquals("同意", ((TextView) privacy.findViewById(R.id.ok_tv)).getText().toString());
		assertEquals(View.VISIBLE, privacy.findViewById(R.id.context_wb).getVisibility());
		click(privacy, R.id.ok_tv);
		assertFalse(privacy.isShowing());
		// closed_by is a JSON array, and the check is a substring match on its text. The wait ends
		// once the agree answer has reached the server.
		waitUntil("the policy closed", () -> Store.arr(store.all("privacy").get(0), "closed_by").toString().contains(login));

		// The notice dialog is looked for only after the policy dialog has closed.
		Dialog notices = awaitDialog(R.id.content_ll);
		LinearLayout rows = notices.findViewById(R.id.content_ll);
		assertEquals(1, rows.getChildCount());
		assertEquals("开题答辩分组已公布", ((TextView) rows.getChildAt(0).findViewById(R.id.context_tv)).getText().toString());
		// Tapping the row's text is expected both to dismiss the dialog and to start
		// TeacherNewsDetailsActivity with the notice id as a string extra.
		rows.getChildAt(0).findViewById(R.id.context_tv).performClick();
		assertFalse(notices.isShowing());
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(TeacherNewsDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("30", open.getStringExtra("newsId"));
		// Building the details screen is what should record the read. The wait below looks for a
		// news_hits row whose news_id is "30".
		Robolectric.buildActivity(TeacherNewsDetailsActivity.class, open).setup();
		waitUntil("the notice read", () -> !store.find("news_hits", h -> "30".equals(Store.str(h, "news_id"))).isEmpty());

		// Next start: the server holds neither the policy nor the notice for him any more.
		ResponseVo<com.braratia.shesis.vo.PrivacyUpdateInfo> policyAgain = TaskBookTest.await(l -> NetApi.Shesis.getPrivacyUpdateInfo(login, l));
		assertTrue(policyAgain.isSuccess());
		// An answer with null data and one with empty data both count as nothing left to agree to.
		assertTrue(policyAgain.getData() == null || policyAgain.getData().isEmpty());
		ResponseList<com.braratia.shesis.vo.NoticeDialogVo> pinnedAgain = TaskBookTest.await(l -> NetApi.Shesis.getTopNewList(login, l));
		assertTrue(pinnedAgain.isSuccess() && pinnedAgain.getList().isEmpty());
	}

	@Test
	public void courseAdvertAndUpdatePromptAreShownOnceADay() {
		JsonObject ad = new JsonObject();
		ad.addProperty("school_id", "");
		ad.addProperty("banner", "http://files.school.example/ads/writing-course.png");
		ad.addProperty("http_url", "http://wapi.thesis-app.example/help/index");
		ad.addProperty("title", "论文写作训练营");
		ad.addProperty("publish_time", "2026-12-01 09:00");
		store.add("course_ads", ad);
		// Deep-copying the first release keeps all its other fields. Only the version and the
		// change notes differ in the added record.
		JsonObject release = store.all("apps").get(0).deepCopy();
		release.addProperty("Appversion", "1.1.0");
		release.addProperty("Appmodified", "论文阶段提醒");
		store.add("apps", release);
		signIn("13800000001", "student123");
		// The date is formatted as yyyy-MM-dd, the same form the preferences are expected to hold.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

		// start() idles the main looper for one second, so the delayed update check has run before
		// the popups are looked for.
		MainActivity main = start();
		View icon = StartScreensTest.homeFragment(main).getView().findViewById(R.id.icon_advertis);
		waitUntil("the advert", () -> latestPopup() != null && latestPopup().isShowing());
		assertEquals(View.VISIBLE, icon.getVisibility());
		Dialog update = awaitDialog(R.id.appversion_tv);
		assertEquals("最新版本：1.1.0", ((TextView) update.findViewById(R.id.appversion_tv)).getText().toString());
		assertEquals("论文阶段提醒", ((TextView) update.findViewById(R.id.appmodified_tv)).getText().toString());
		// Cancelling the prompt is expected to save today under UpdateNotifyTime.
		click(update, R.id.cancle_tv);
		assertFalse(update.isShowing());
		assertEquals(today, SharedPreferencesHelper.getStringProcess(main, "UpdateNotifyTime", ""));

		// The first popup is kept so the second start can be checked against it by identity.
		PopupWindow popup = latestPopup();
		// performClick returns true only when the view has a click listener. That click should
		// dismiss the popup, save the day and open the course page.
		assertTrue(popup.getContentView().findViewById(R.id.pic).performClick());
		assertFalse(popup.isShowing());
		assertEquals(today, SharedPreferencesHelper.getStringProcess(main, "ShowAdvertiseTime", ""));
		Intent course = shadowOf(main).getNextStartedActivity();
		assertEquals(AgreeOnDetailActivity.class.getName(), course.getComponent().getClassName());
		assertEquals("论文写作训练营", course.getStringExtra("title"));
		// Only the path is compared, since the host in webUrl is not fixed here.
		assertTrue(course.getStringExtra("webUrl").endsWith("/help/index"));

		// Started again the same day: the advert only as its icon, no update prompt.
		MainActivity again = start();
		View icon2 = StartScreensTest.homeFragment(again).getView().findViewById(R.id.icon_advertis);
		waitUntil("the advert icon", () -> icon2.getVisibility() == View.VISIBLE);
		// the update check's answer too (a fixed wait let a slow answer come after the check below)
		java.util.Set<?> inFlight = ReflectionHelpers.getField(App.getInstance().getRequestQueue(), "mCurrentRequests");
		waitUntil("the start's answers", () -> {
			// The queue changes the set from its own threads, so it is read while holding the
			// set's lock.
			synchronized (inFlight) {
				return inFlight.isEmpty();
			}
		});
		// Either no new popup was created, or the newest one is not showing.
		assertTrue(latestPopup() == popup || !latestPopup().isShowing());
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Any dialog that is showing and holds appversion_tv would be the update prompt.
			assertFalse("no update prompt", d.isShowing() && d.findViewById(R.id.appversion_tv) != null);
		}
		// Its icon still opens it on request.
		click(again, R.id.icon_advertis);
		// A popup that is a different instance from the first one shows the icon opened the advert
		// anew.
		waitUntil("the advert on request", () -> latestPopup() != popup && latestPopup().isShowing());
	}

	// ---- helpers ----

	/** The launcher with its update check (one second after the start) run. */
	private static MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, StartScreensTest.launchIntent()).setup().get();
		// A signed-in user stays on MainActivity, so no other screen is started.
		assertNull(shadowOf(main).getNextStartedActivity());
		// idleFor advances the paused main looper's clock by one second and runs every task posted
		// within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return main;
	}

	private static PopupWindow latestPopup() {
		// The shadow application remembers the last PopupWindow shown. The result is null if none
		// has been shown yet.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The shown dialog holding a view with this id. */
	private static Dialog awaitDialog(int id) {
		// A one-element array lets the lambda store its result, since it cannot assign a local
		// variable.
		Dialog[] found = new Dialog[1];
		// The resource entry name is used only in the wait's failure message.
		waitUntil("a dialog with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), () -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// If several shown dialogs match, the last one in getShownDialogs wins.
				if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
			}
			return found[0] != null;
		});
		return found[0];
	}
}
