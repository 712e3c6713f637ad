/*
 * Each test signs in with NetApi.Shesis.login against the shared StubServer, whose store is reset
 * before every test with no user signed in, and then builds the screen under test with
 * Robolectric. It drives screens by typed text and clicks and waits for the server's answer with
 * waitUntil, reading toasts, visibility or finishing. A hop to another screen is followed by
 * reading the next started intent and building that screen, and a result is handed back with
 * receiveResult. What reached the server is checked in the stub store, and every pending request
 * is cancelled after each test.
 */
package com.braratia.shesis.ui;

import static com.braratia.shesis.ui.TaskBookTest.click;
import static com.braratia.shesis.ui.TaskBookTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.android.pc.util.MD5;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.vo.HelpBean;
import com.braratia.shesis.vo.HighSchool;
import com.braratia.shesis.vo.LoginVO;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Account jobs on screens that stand on their own: binding a school account (province, school,
 * school log-in), changing the password of a signed-in user, help topics and feedback (on the help
 * page and on 意见反馈), reminders.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	@Before
	public void server() throws Exception {
		// Needed because the password test changes student123 to newpass88; without the reset the
		// later sign-ins with student123 would fail.
		StubServer.shared().store().reset();
		// Starts every test signed out, which the binding test checks before its successful bind.
		App.getInstance().setLoginVO(null);
	}

	/** Answers still on their way belong to this test's screens: they are not delivered to the next. */
	@After
	public void dropPendingAnswers() {
		App.getInstance().getRequestQueue().cancelAll(request -> true);
	}

	@Test
	public void unboundUserPicksHisSchoolAndBindsHisSchoolAccount() throws Exception {
		// The unbound account's answer is code 4406, not a success, yet it carries a LoginVO whose
		// login_id the binding screen needs.
		ResponseVo<LoginVO> login = signIn("13700000003", "unbound123");
		assertEquals(4406, login.getCode());
		String loginId = "" + login.getVo().login_id;

		// province list -> school list -> the school goes back to the binding screen
		ActivityController<SelectProvinceActivity> provinces = Robolectric.buildActivity(SelectProvinceActivity.class).setup();
		ListView provinceList = provinces.get().findViewById(R.id.ListView_Province);
		// The stub answers two provinces; position 1 is the second, whose Province_Id must be "1".
		waitUntil("the answer", () -> provinceList.getCount() == 2);
		provinceList.performItemClick(null, 1, 1);
		Intent toSchools = shadowOf(provinces.get()).getNextStartedActivity();
		assertEquals("1", toSchools.getStringExtra("Province_Id"));
		ActivityController<SelectSchoolActivity> schools = Robolectric.buildActivity(SelectSchoolActivity.class, toSchools).setup();
		ListView schoolList = schools.get().findViewById(R.id.ListView_Province);
		waitUntil("the answer", () -> schoolList.getCount() == 2);
		schoolList.performItemClick(null, 1, 1);
		ShadowActivity shadowSchools = shadowOf(schools.get());
		// Picking a school finishes with RESULT_OK and the HighSchool as a serializable extra,
		// rather than starting another screen.
		assertEquals(Activity.RESULT_OK, shadowSchools.getResultCode());
		HighSchool school = (HighSchool) shadowSchools.getResultIntent().getSerializableExtra("HighSchool");
		assertEquals("示例理工大学", school.getName());

		Intent bindIntent = new Intent(RuntimeEnvironment.getApplication(), BindAccountActivity.class).putExtra("loginId", loginId);
		ActivityController<BindAccountActivity> bind = Robolectric.buildActivity(BindAccountActivity.class, bindIntent).setup();
		BindAccountActivity screen = bind.get();
		click(screen, R.id.Linear_SelectSchool);
		Intent toProvinces = shadowOf(screen).getNextStartedActivity();
		assertEquals(SelectProvinceActivity.class.getName(), toProvinces.getComponent().getClassName());
		// Rather than running the province and school screens again, the school found above is
		// handed back as their result.
		shadowOf(screen).receiveResult(toProvinces, Activity.RESULT_OK,
				new Intent().putExtra("HighSchool", school));
		((EditText) screen.findViewById(R.id.Edittext_Account)).setText("2022010103");

		// a wrong school password is refused and leaves the user unbound
		((EditText) screen.findViewById(R.id.Edittext_Password)).setText("wrong1");
		// A wrong school password must leave the screen open and App still signed out.
		click(screen, R.id.btn_NextRegister);
		waitUntil("the answer", () -> "学校账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertFalse(App.getInstance().isLogin());

		((EditText) screen.findViewById(R.id.Edittext_Password)).setText("school123");
		// With the right password the screen finishes with RESULT_OK, App is signed in with a
		// student, and the same phone and password now sign in successfully.
		click(screen, R.id.btn_NextRegister);
		waitUntil("the answer", screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(App.getInstance().isLogin());
		assertNotNull(App.getInstance().getLoginVO().getStudent());
		assertTrue(signIn("13700000003", "unbound123").isSuccess());
	}

	@Test
	public void signedInStudentChangesHisPasswordAfterGivingTheOldOne() throws Exception {
		ResponseVo<LoginVO> login = signIn("13800000001", "student123");
		// The server's message is the failure text, so a refused sign-in shows why.
		assertTrue(login.getMsg(), login.isSuccess());
		// UpdatePasswordActivity works on the signed-in user held by App.
		App.getInstance().setLoginVO(login.getVo());
		UpdatePasswordActivity screen = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();

		((EditText) screen.findViewById(R.id.et_OldPassword)).setText("not-mine1");
		click(screen, R.id.btn_Next);
		// The old password is checked by the server, so the toast only comes with its answer.
		waitUntil("the answer", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) screen.findViewById(R.id.et_OldPassword)).setText("student123");
		click(screen, R.id.btn_Next);
		// Only after the old password is accepted does the screen swap the old-password section
		// for the new-password one.
		waitUntil("the answer", () -> screen.findViewById(R.id.Linear_NewPwd).getVisibility() == android.view.View.VISIBLE
				&& screen.findViewById(R.id.Linear_OldPwd).getVisibility() == android.view.View.GONE);

		// too weak for the server: no digits
		((EditText) screen.findViewById(R.id.etNewPassword)).setText("abcdefgh");
		((EditText) screen.findViewById(R.id.et_SureNewPassword)).setText("abcdefgh");
		click(screen, R.id.btn_RevisePwd);
		// Matched by prefix because the server's text may go on after these words.
		waitUntil("the answer", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("密码强度太弱"));
		assertFalse(screen.isFinishing());

		((EditText) screen.findViewById(R.id.etNewPassword)).setText("newpass88");
		((EditText) screen.findViewById(R.id.et_SureNewPassword)).setText("newpass88");
		// The change must finish the screen, open RevisePasswordSuccessActivity, and make the old
		// password fail while the new one signs in.
		click(screen, R.id.btn_RevisePwd);
		waitUntil("the answer", screen::isFinishing);
		assertEquals(RevisePasswordSuccessActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertFalse(signIn("13800000001", "student123").isSuccess());
		assertTrue(signIn("13800000001", "newpass88").isSuccess());
	}

	@Test
	public void signedInStudentReadsHelpTopicsAndSendsFeedback() throws Exception {
		ResponseVo<LoginVO> login = signIn("13800000001", "student123");
		App.getInstance().setLoginVO(login.getVo());
		stubserver.Store store = StubServer.shared().store();
		SettingHelpActivity screen = Robolectric.buildActivity(SettingHelpActivity.class).setup().get();
		android.widget.LinearLayout topics = screen.findViewById(R.id.help_content_ll);
		// The help page shows the two topics the stub returns; the first child's click opens
		// HelpDetailsActivity with its HelpBean.
		waitUntil("the answer", () -> topics.getChildCount() == 2);
		topics.getChildAt(0).performClick();
		Intent topic = shadowOf(screen).getNextStartedActivity();
		assertEquals(HelpDetailsActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("忘记密码怎么办？", ((HelpBean) topic.getSerializableExtra("HelpBean")).getTitle());
		// 更多 lists every topic, those not on the help page too, ten a page (点击加载更多 for the rest)
		assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.more_tv).getVisibility());
		click(screen, R.id.more_tv);
		Intent toAll = shadowOf(screen).getNextStartedActivity();
		assertEquals(HelpListActivity.class.getName(), toAll.getComponent().getClassName());
		// Adds nine topics, 话题4 to 话题12; with three already stored that makes twelve, a first page
		// of 10 and 2 more.
		for (int i = 4; i <= 12; i++) {
			store.add("help_topics", com.google.gson.JsonParser.parseString("{\"title\":\"话题" + i + "\"}").getAsJsonObject());
		}
		// Built after the topics are added, so its first request already sees all twelve.
		HelpListActivity helpList = Robolectric.buildActivity(HelpListActivity.class, toAll).setup().get();
		ListView all = helpList.findViewById(R.id.listView);
		// The list wraps its adapter in a HeaderViewListAdapter; the wrapped one counts only topic
		// rows, not headers or footers.
		android.widget.ListAdapter topicsAll = ((android.widget.HeaderViewListAdapter) all.getAdapter()).getWrappedAdapter();
		waitUntil("the first page", () -> topicsAll.getCount() == 10);
		java.util.ArrayList<android.view.View> more = new java.util.ArrayList<>();
		// The load-more footer is found by its text rather than by id.
		helpList.findViewById(R.id.mPullDownView).findViewsWithText(more, "点击加载更多", android.view.View.FIND_VIEWS_WITH_TEXT);
		click(more.get(0));
		waitUntil("every topic", () -> topicsAll.getCount() == 12);
		// The twelfth row is only laid out once the list has scrolled to it, hence the wait before
		// clicking its Linear_Main.
		all.setSelection(all.getCount() - 1);
		waitUntil("the last topic", () -> all.getLastVisiblePosition() == all.getCount() - 1);
		click(all.getChildAt(all.getChildCount() - 1).findViewById(R.id.Linear_Main));
		assertEquals("话题12", ((HelpBean) shadowOf(helpList).getNextStartedActivity().getSerializableExtra("HelpBean")).getTitle());

		EditText text = screen.findViewById(R.id.Et_Content);
		text.setText("太短了");
		click(screen, R.id.commit_tv);
		// The five-character rule is checked on the device: 太短了 has three, the toast shows at once
		// and nothing reaches the server.
		assertEquals("至少需要输入5个字", ShadowToast.getTextOfLatestToast());
		assertTrue(store.all("feedback").isEmpty());

		text.setText("希望能在手机上直接预览附件");
		click(screen, R.id.commit_tv);
		// the answer's alert comes before the next screen opens (its dialog would be the latest)
		waitUntil("the answer", () -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
		// The feedback is in the store by the time the answer's alert shows.
		assertEquals("希望能在手机上直接预览附件", store.all("feedback").get(0).get("content").getAsString());
		// Confirming the alert is what closes the help page.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("the help page closed", screen::isFinishing);

		// 意见反馈 (from 我的): a type picked from the server's list is sent with the subject and text
		MessageBackActivity back = Robolectric.buildActivity(MessageBackActivity.class).setup().get();
		// The screen shows a loading dialog while it fetches the types; it hides once they have
		// arrived.
		waitUntil("the types", () -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		click(back, R.id.Linear_CommitType);
		Intent toTypes = shadowOf(back).getNextStartedActivity();
		TitleFromActivity pick = Robolectric.buildActivity(TitleFromActivity.class, toTypes).setup().get();
		ListView types = pick.findViewById(R.id.listView);
		assertEquals(3, types.getAdapter().getCount());
		TaskBookTest.sleep(600);
		// Builds the row for position 1 and clicks it, picking the second type, which shows as
		// 程序错误 and is sent as type "2".
		types.getAdapter().getView(1, null, types).findViewById(R.id.Linear_Main).performClick();
		// The header's right button confirms the pick; its result intent is handed back to the
		// feedback screen.
		click(pick, R.id.header_right);
		shadowOf(back).receiveResult(toTypes, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		assertEquals("程序错误", ((android.widget.TextView) back.findViewById(R.id.Tv_Result)).getText().toString());
		((EditText) back.findViewById(R.id.Et_Remark)).setText("附件打不开");
		((EditText) back.findViewById(R.id.Edit_Content)).setText("上传的docx附件在手机上打不开");
		click(back, R.id.header_right);
		waitUntil("the feedback sent", back::isFinishing);
		// Looked up by its title, the stored feedback must carry the picked type's value "2".
		assertEquals("2", store.where("feedback", "title", "附件打不开").get(0).get("type").getAsString());
	}

	/** The school's upload service cannot be reached: the spinner goes, so the user can try again. */
	@Test
	public void feedbackWithAPictureIsLeftWhenItsUploadCannotStart() throws Exception {
		App.getInstance().setLoginVO(signIn("13800000001", "student123").getVo());
		SettingHelpActivity screen = Robolectric.buildActivity(SettingHelpActivity.class).setup().get();
		// Granted before the tap, which then starts an activity whose result is handed back below.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.braratia.shesis.utils.PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE_READ);
		((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.photo_recycler)).getChildAt(0).performClick();
		String picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "screenshot.png").getPath();
		// The result is a Gson JSON list of one Photo with id 1, the picture's path and size 40 by
		// 30.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("SELECTED_PHOTOS",
				new com.google.gson.Gson().toJson(java.util.Collections.singletonList(new renrolin.ui.photopicker.entity.Photo(1, picture, 40, 30)))));
		// Set after sign-in, so the picture upload goes to this address, which the test expects
		// not to answer.
		App.getInstance().getLoginVO().school_domain = "127.0.0.1:9";
		((EditText) screen.findViewById(R.id.Et_Content)).setText("上传的docx附件在手机上打不开");
		click(screen, R.id.commit_tv);
		// Reads the private field myProgressDialog by reflection, so renaming that field breaks
		// the test.
		android.app.Dialog spinner = org.robolectric.util.ReflectionHelpers.getField(screen, "myProgressDialog");
		waitUntil("the answer", () -> !spinner.isShowing());
	}

	@Test
	public void reminderSwitchesComeFromTheServerAndAreSavedThere() throws Exception {
		App.getInstance().setLoginVO(signIn("13800000001", "student123").getVo());
		stubserver.Store store = StubServer.shared().store();
		RemindSettingActivity screen = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
		android.widget.CheckBox sound = screen.findViewById(R.id.sound);
		// The sound switch is checked only once the server's stored setting has arrived.
		waitUntil("the answer", sound::isChecked);

		sound.setChecked(false);
		// Unchecking alone sends the change: the store must then hold one voice row with val "0".
		waitUntil("the answer", () -> store.where("settings", "Type", "voice").size() == 1);
		assertEquals("0", store.where("settings", "Type", "voice").get(0).get("val").getAsString());
		// the accepted change is what new-message alerts read
		waitUntil("the answer", () -> "0".equals(com.braratia.shesis.utils.SharedPreferencesHelper.getStringProcess(screen, "voice", "1")));
		// A second screen reads the saved settings back from the server: vibration still on, sound
		// now off.
		RemindSettingActivity again = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
		android.widget.CheckBox vibration = again.findViewById(R.id.shock);
		waitUntil("the answer", vibration::isChecked);
		assertFalse(((android.widget.CheckBox) again.findViewById(R.id.sound)).isChecked());
	}

	private static ResponseVo<LoginVO> signIn(String phone, String password) throws Exception {
		AtomicReference<ResponseVo<LoginVO>> reply = new AtomicReference<>();
		// The password is sent as its MD5 hash; only onResponse is overridden, and it keeps the
		// answer for the wait below.
		NetApi.Shesis.login(phone, MD5.Md5(password), "Android test", "client", new ResponseListener<ResponseVo<LoginVO>>() {
			@Override
			public void onResponse(ResponseVo<LoginVO> response) {
				reply.set(response);
			}
		});
		waitUntil("the answer", () -> reply.get() != null);
		return reply.get();
	}
}
