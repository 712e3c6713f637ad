/*
 * Robolectric tests of the account tab's screens: avatar upload, profile edits, a drawn signature,
 * unbinding and cancelling accounts, the hide-phone setting, clearing the cache and logging out.
 * Each test starts from a reset store and cancels queued requests when done. `mineTab` opens the
 * home screen on the account tab. `open`, `next` and `write` move from screen to screen by reading
 * the next started intent and building that activity. Results are handed back with
 * `receiveResult`, because building activities one by one does not deliver them. The tests check
 * both the server's store records and the cached login record.
 */
package com.braratia.shesis.ui;

import static com.braratia.shesis.ui.TaskBookTest.click;
import static com.braratia.shesis.ui.TaskBookTest.signIn;
import static com.braratia.shesis.ui.TaskBookTest.text;
import static com.braratia.shesis.ui.TaskBookTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.imageMultipleChoice.ImageMultipleChoiceActivity;
import com.braratia.shesis.ui.fragment.AccountFragment;
import com.braratia.shesis.utils.PermissionsConstant;
import com.braratia.shesis.vo.TitleOptions;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The "我的" tab's jobs against the stand-in: putting up my avatar, editing my profile, unbinding the
 * PC account and cancelling my account, hiding my phone, clearing the cache and logging out in the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

	/**
	 * Set before each test, so the assertions read the same store the server writes to.
	 */
	private Store store;

	@Before
	public void server() throws Exception {
		store = StubServer.shared().store();
		store.reset();
	}

	@After
	public void dropPendingAnswers() {
		App.getInstance().getRequestQueue().cancelAll(request -> true);
	}

	/** The home screen of the signed-in user, on the tab "我的". */
	private static MainActivity mineTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, StartScreensTest.launchIntent()).setup().get();
		((RadioButton) main.findViewById(R.id.mine)).setChecked(true);
		// Idling the main looper runs the pending tab switch, so the home fragment is the account
		// fragment when checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(StartScreensTest.homeFragment(main) instanceof AccountFragment);
		// the home's own answers still on their way are dropped: none comes later over the tab's screens
		// (its privacy notice taken for their dialog, its student page bound after the user has signed out)
		App.getInstance().getRequestQueue().cancelAll(request -> true);
		return main;
	}

	/** Taps a row of the tab and opens the screen it starts. */
	private static <T extends Activity> T open(MainActivity main, int row, Class<T> screen) {
		TaskBookTest.sleep(600);
		StartScreensTest.homeFragment(main).getView().findViewById(row).performClick();
		// Reads the intent the tap started and builds that screen.
		return next(main, screen);
	}

	/**
	 * `getNextStartedActivity` consumes the intent, so a caller that still needs it for
	 * `receiveResult` must `peek` it first.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void studentPutsUpAPictureAsHisAvatarAndSeesIt() throws Exception {
		signIn("13800000001", "student123");
		shadowOf(App.getInstance()).grantPermissions(PermissionsConstant.PERMISSIONS_CAMERA_WRITE_STORAGE);
		MainActivity main = mineTab();
		TaskBookTest.sleep(600);
		StartScreensTest.homeFragment(main).getView().findViewById(R.id.image).performClick();
		// The avatar tap shows a dialog; its picture button starts the multiple-choice image
		// picker.
		click(ShadowDialog.getLatestDialog(), R.id.btn_picture);
		Intent toPick = shadowOf(main).getNextStartedActivity();
		assertEquals(ImageMultipleChoiceActivity.class.getName(), toPick.getComponent().getClassName());
		File picture = new File(App.getInstance().getCacheDir(), "me.png");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
		// The picker's result carries the chosen path in the "photo_path" string list.
		shadowOf(main).receiveResult(toPick, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("photo_path", new ArrayList<>(Collections.singletonList(picture.getPath()))));

		// The picture goes up, the profile keeps its address, and the tab shows what the address serves.
		waitUntil("the saved avatar", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// The student record with id 1 stores the address, and the cached login record must hold
		// the same address.
		String address = Store.str(store.byId("students", 1), "avatar");
		assertEquals(address, App.getInstance().getLoginVO().getStudent().avatar);
		// the tab loads it with "?img=" and a number added (a fresh copy after each upload)
		assertEquals(64, ImageIO.read(new URL(address + "?img=1")).getWidth());
	}

	@Test
	public void studentChangesHisEmailOnHisProfile() {
		signIn("13800000001", "student123");
		MainActivity main = mineTab();
		assertEquals("张晓明", text(StartScreensTest.homeFragment(main).getView(), R.id.username));
		StudentMessageEditActivity edit = open(main, R.id.Relative_Account, StudentMessageEditActivity.class);
		waitUntil("the profile", () -> "张晓明".equals(text(edit, R.id.Tv_StudentName)));
		assertEquals("2022010101", text(edit, R.id.Tv_StudentNum));
		assertEquals("13800000001", text(edit, R.id.Tv_Phone));
		assertEquals("zhangxm@school.example", text(edit, R.id.Tv_Email));

		// Opens the text screen from the email row, types the address and hands the result back.
		write(edit, R.id.Linear_Emial, "zxm@mail.example");
		assertEquals("zxm@mail.example", text(edit, R.id.Tv_Email));

		click(edit, R.id.header_right);
		waitUntil("the saved profile", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("zxm@mail.example", Store.str(store.byId("students", 1), "email"));
		// Leaving after a save returns RESULT_OK and updates the cached login record's email.
		click(edit, R.id.header_left);
		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals("zxm@mail.example", App.getInstance().getLoginVO().getStudent().email);
	}

	@Test
	public void teacherChangesHisOfficeOnHisProfile() {
		signIn("13900000002", "teacher123");
		TeacherMessageActivity edit = open(mineTab(), R.id.Relative_Account, TeacherMessageActivity.class);
		waitUntil("the profile", () -> "陈建华".equals(text(edit, R.id.Tv_Name)));
		assertEquals("T2001", text(edit, R.id.Tv_TeacherNum));
		assertEquals("教授", text(edit, R.id.Tv_TeacherTitle));

		write(edit, R.id.Linear_Office, "信息楼 305");
		assertEquals("信息楼 305", text(edit, R.id.Tv_Address));
		click(edit, R.id.header_right);
		waitUntil("the saved profile", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("信息楼 305", Store.str(store.byId("teachers", 1), "office"));
		// Saving the office leaves the stored email as it was.
		assertEquals("chenjh@school.example", Store.str(store.byId("teachers", 1), "email"));
	}

	@Test
	public void teacherLeavingWithoutSavingAgainKeepsTheSavedEmailCached() {
		signIn("13900000002", "teacher123");
		TeacherMessageActivity edit = open(mineTab(), R.id.Relative_Account, TeacherMessageActivity.class);
		waitUntil("the profile", () -> "陈建华".equals(text(edit, R.id.Tv_Name)));
		write(edit, R.id.Linear_Email, "chen@mail.example");
		click(edit, R.id.header_right);
		waitUntil("the saved profile", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

		// This edit is never saved; confirming the leave dialog discards it, so the cached email
		// keeps the value saved above.
		write(edit, R.id.Linear_Email, "unsaved@mail.example");
		click(edit, R.id.header_left);
		click(ShadowDialog.getLatestDialog(), R.id.btn_ok);
		assertTrue(edit.isFinishing());
		assertEquals("chen@mail.example", App.getInstance().getLoginVO().getTeacher().email);
	}

	@Test
	public void teacherDrawsCropsAndSavesHisSignature() {
		signIn("13900000002", "teacher123");
		TeacherMessageActivity edit = open(mineTab(), R.id.Relative_Account, TeacherMessageActivity.class);
		waitUntil("the profile", () -> "陈建华".equals(text(edit, R.id.Tv_Name)));
		click(edit, R.id.Linear_Sign);
		// The intent is peeked so it can be matched in `receiveResult` after `next` consumes it.
		Intent toSign = shadowOf(edit).peekNextStartedActivity();
		DrawSignActivity sign = next(edit, DrawSignActivity.class);
		View pad = ((ViewGroup) sign.findViewById(R.id.Relative_Main)).getChildAt(0);
		// Down at (40,60), move to (200,160) and up there draw one stroke on the pad.
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 60, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 160, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 160, 0));
		click(sign, R.id.Tv_Save);

		Intent toCrop = shadowOf(sign).peekNextStartedActivity();
		CropImageActivity crop = next(sign, CropImageActivity.class);
		waitUntil("the drawing in the crop frame", () -> crop.findViewById(R.id.mUCropView).getVisibility() == View.VISIBLE);
		click(crop, R.id.header_right);
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		// Results are passed back by hand, from crop to sign and then from sign to the profile
		// screen, which uploads the image.
		shadowOf(sign).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		assertTrue(sign.isFinishing());
		shadowOf(edit).receiveResult(toSign, Activity.RESULT_OK, shadowOf(sign).getResultIntent());

		waitUntil("the uploaded signature", () -> !store.where("uploads", "category", "image").isEmpty());
		// The upload's progress dialog closing marks its answer; only then is the profile saved.
		waitUntil("the upload answered", () -> !ShadowDialog.getLatestDialog().isShowing());
		click(edit, R.id.header_right);
		waitUntil("the saved profile", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject picture = store.where("uploads", "category", "image").get(0);
		// The stored signature ends with /uploads/ followed by the upload's id and name.
		assertTrue(Store.str(store.byId("teachers", 1), "signature")
				.endsWith("/uploads/" + Store.str(picture, "id") + "/" + Store.str(picture, "name")));
	}

	/** Taps a row of a profile screen, types the value in the text screen it opens and confirms. */
	private static void write(Activity profile, int row, String value) {
		click(profile, row);
		// Peeked, not consumed, so `next` still finds it and `receiveResult` can match it.
		Intent toWrite = shadowOf(profile).peekNextStartedActivity();
		WriteTextActivity write = next(profile, WriteTextActivity.class);
		((EditText) write.findViewById(R.id.Et_Content)).setText(value);
		click(write, R.id.header_right);
		assertTrue(write.isFinishing());
		shadowOf(profile).receiveResult(toWrite, Activity.RESULT_OK, shadowOf(write).getResultIntent());
	}

	@Test
	public void studentUnbindsHisPcAccountAndAnotherCancelsHisAccount() {
		signIn("13800000001", "student123");
		AccountSettingActivity security = open(mineTab(), R.id.Linear_MyAccount, AccountSettingActivity.class);
		click(security, R.id.Linear_PCAccount);
		AccountRemoveActivity remove = next(security, AccountRemoveActivity.class);
		click(remove, R.id.Relative_Sure);
		// Confirming unbinds the account; the screen then logs out, starts the log-in screen, and
		// the user record's `bound` flag is cleared.
		click(ShadowDialog.getLatestDialog(), R.id.btn_ok);
		waitUntil("the unbinding", remove::isFinishing);
		assertFalse(App.getInstance().isLogin());
		assertEquals(LoginActivity.class.getName(), shadowOf(remove).getNextStartedActivity().getComponent().getClassName());
		assertFalse(Store.flag(store.byId("users", 1), "bound"));

		signIn("13800000004", "student456");
		// The second account's settings screen shows his own phone, proving the sign-in switched
		// users.
		AccountSettingActivity other = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
		assertEquals("13800000004", text(other, R.id.Tv_Phone));
		click(other, R.id.Linear_unsubscribe);
		AccountUnsubscribeActivity cancel = next(other, AccountUnsubscribeActivity.class);
		click(cancel, R.id.close_tv);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// The cancel screen asks with an AppCompat AlertDialog; its positive button deletes the
		// account, after which no user record has that phone.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("the cancellation", cancel::isFinishing);
		assertFalse(App.getInstance().isLogin());
		assertEquals(LoginActivity.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
		assertTrue(store.where("users", "cellphone", "13800000004").isEmpty());
	}

	@Test
	public void teacherHidesHisPhoneClearsTheCacheAndLogsOut() throws Exception {
		File cached = new File(android.os.Environment.getExternalStorageDirectory(), "Android/data/com.braratia.shesis/PressPic/p.jpg");
		cached.getParentFile().mkdirs();
		// 2048 bytes in the cache folder are what the cache row must report as "2.00KB".
		java.nio.file.Files.write(cached.toPath(), new byte[2048]);
		signIn("13900000002", "teacher123");
		SettingActivity settings = open(mineTab(), R.id.Linear_Setting, SettingActivity.class);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.Linear_PhoneSetting).getVisibility());
		Intent toPick = hidePhone(settings);
		// Option 1 is checked at first; after saving, option 0 is checked, so index 0 means hidden
		// and index 1 means shown.
		assertTrue("shown at first", ((TitleOptions) ((List<?>) toPick.getSerializableExtra("List")).get(1)).check);
		TitleFromActivity pick = Robolectric.buildActivity(TitleFromActivity.class, toPick).setup().get();
		ListView list = pick.findViewById(R.id.listView);
		TaskBookTest.sleep(600);
		// Picks option 0 in the picker list and confirms with the header's right button.
		list.getAdapter().getView(0, null, list).findViewById(R.id.Linear_Main).performClick();
		click(pick, R.id.header_right);
		assertTrue(pick.isFinishing());
		shadowOf(settings).receiveResult(toPick, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		waitUntil("the saved setting", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Store.flag(store.byId("users", 2), "hide_phone"));
		// A new settings screen reloads the setting from the server rather than reusing the first
		// screen's state.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue("hidden now", ((TitleOptions) ((List<?>) hidePhone(again).getSerializableExtra("List")).get(0)).check);

		// 清除缓存 shows the cache's size in its row; confirmed, the cache is gone
		TextView size = again.findViewById(R.id.Tv_ResouseSize);
		// The size label sits inside the 清除缓存 row itself.
		assertEquals(again.findViewById(R.id.Linear_Resouse), size.getParent());
		assertEquals("2.00KB", size.getText().toString());
		click(again, R.id.Linear_Resouse);
		click(ShadowDialog.getLatestDialog(), R.id.btn_ok);
		// After confirming, the label reads "0KB" and the cached file is deleted.
		assertEquals("0KB", size.getText().toString());
		assertFalse(cached.exists());

		click(again, R.id.Relative_Sure);
		click(ShadowDialog.getLatestDialog(), R.id.btn_ok);
		waitUntil("the log-out", again::isFinishing);
		assertFalse(App.getInstance().isLogin());
		assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		// Logging out also empties the user's stored token.
		assertEquals("", Store.str(store.byId("users", 2), "token"));
	}

	/** Once the screen has the server's setting, taps "是否隐藏联系方式"; the picker's intent. */
	private static Intent hidePhone(SettingActivity settings) {
		// The screen's loading dialog closes once the server's setting arrives; tapping earlier
		// could pass the picker a stale choice.
		waitUntil("the hide setting", () -> !ShadowDialog.getLatestDialog().isShowing());
		click(settings, R.id.Linear_HidePhone);
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(TitleFromActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
