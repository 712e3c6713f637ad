/*
 * Robolectric tests of a teacher writing thesis topics, run against the shared StubServer, whose
 * store is reset before each test signs in. Each test builds the real activities, fires taps or
 * listener calls directly, then polls with waitUntil until the asynchronous answer has reached the
 * views or the store, and checks toasts, list rows or store rows. openTopicTabs fetches the topic
 * counts through NetApi first and passes them in the intent, the way the home tile does. The After
 * hook cancels every queued request and zeroes the double-tap guard's static, so one test's late
 * answers or last tap time cannot leak into the next.
 */
package com.braratia.shesis.ui;

import static com.braratia.shesis.ui.TaskBookTest.await;
import static com.braratia.shesis.ui.TaskBookTest.click;
import static com.braratia.shesis.ui.TaskBookTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.vo.AddSubjectVo;
import com.braratia.shesis.vo.ManagerVo;
import com.braratia.shesis.vo.TitleCount;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Topic authoring (teachers): the topic tabs opened with the counts the home tile fetches, deleting
 * a draft (refused to a second tutor), the server's refusals of a new topic, and the
 * administrators' contact list (the home tile 行政事项) with its search.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicAuthoringTest {

	@Before
	public void signInTeacher() {
		// Every test starts as this teacher; his seeded topics, one waiting and two accepted, and
		// his two drafts are what the assertions below count.
		signIn("13900000002", "teacher123");
	}

	/** Resets the stand-in and signs in the seeded account, as the log-in screen does. */
	static void signIn(String account, String password) {
		// The store is reset before signing in, so the log-in resolves against freshly seeded rows
		// and not against a previous test's changes.
		try {
			StubServer.shared().store().reset();
		} catch (Exception e) {
			// The reset throws a checked exception; wrapping it in AssertionError keeps signIn
			// free of a throws clause and still fails the test.
			throw new AssertionError(e);
		}
		TaskBookTest.signIn(account, password);
	}

	@After
	public void dropPendingAnswers() {
		// The filter accepts every request, so nothing still in flight can deliver its answer into
		// the next test's screens.
		App.getInstance().getRequestQueue().cancelAll(request -> true);
		// The screens' double-tap guard keeps the last tap's time (on this test's clock) in a static.
		org.robolectric.util.ReflectionHelpers.setStaticField(com.braratia.shesis.utils.NoFastClickUtils.class, "lastClickTime", 0L);
	}

	/** The topic tabs as the home tile opens them, with the counts it fetches first. */
	private static AddSubjectActivity openTopicTabs() {
		// Both ids are turned into strings because the NetApi calls take string parameters.
		String loginId = App.getInstance().getLoginVO().login_id + "";
		String teacherId = App.getInstance().getLoginVO().getTeacher().id + "";
		AtomicReference<ResponseVo<TitleCount>> reply = new AtomicReference<>();
		// The answer arrives on a callback; the AtomicReference carries it out of the anonymous
		// listener, which can only capture effectively final locals.
		NetApi.Shesis.GetPaperTitleCount(loginId, teacherId, new ResponseListener<ResponseVo<TitleCount>>() {
			@Override
			public void onResponse(ResponseVo<TitleCount> response) {
				reply.set(response);
			}
		});
		waitUntil("the answer", () -> reply.get() != null);
		ResponseVo<TitleCount> count = reply.get();
		assertTrue(count.isSuccess());
		// These seeded counts matter to the tabs: a nonzero waiting count is what the next test
		// expects to open the first tab.
		assertEquals(1, count.getVo().getWaiting_count());
		assertEquals(2, count.getVo().getAccepted_count());
		Intent intent = new Intent(App.getInstance(), AddSubjectActivity.class).putExtra("TitleCount", count.getVo());
		// setup() runs create, start and resume, so the tab fragments exist before the tests look
		// them up by reflection.
		return Robolectric.buildActivity(AddSubjectActivity.class, intent).setup().get();
	}

	@Test
	public void topicTabsOpenOnWaitingTopicsAndDraftsAreDeletedByTheirAuthorOnly() throws Exception {
		AddSubjectActivity screen = openTopicTabs();
		// With topics waiting, the first tab (topics sent for review) opens.
		assertTrue(((android.widget.RadioButton) screen.findViewById(R.id.Rb_01)).isChecked());
		// addFragment is a private field of the screen; list() also waits until that fragment has
		// built its view.
		ListView waiting = list(ReflectionHelpers.getField(screen, "addFragment"));
		waitUntil("the answer", () -> rows(waiting) == 1);
		// getItemAtPosition takes a position that includes headers, so the header count is the
		// first real row.
		assertEquals("校园二手交易平台的设计与实现", ((AddSubjectVo) waiting.getItemAtPosition(waiting.getHeaderViewsCount())).title);

		screen.findViewById(R.id.Rb_04).performClick();
		// The drafts fragment is only looked up after its tab is tapped, since its list is loaded
		// on that switch.
		ListView draftList = list(ReflectionHelpers.getField(screen, "draftFragment"));
		waitUntil("the answer", () -> rows(draftList) == 2);
		// Positions count one ahead of the rows: 1 is the teacher's own draft, 2 one where he is only the second tutor.
		assertEquals("实验室设备预约小程序", ((AddSubjectVo) draftList.getItemAtPosition(1)).title);
		// Position 2 is a draft where this teacher is the second tutor: the long press must end in
		// a refusal toast and show no confirm dialog.
		longPress(draftList, 2);
		assertEquals("第二指导老师没有删除权限", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		longPress(draftList, 1);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertNotNull(confirm);
		confirm.findViewById(R.id.btn_ok).performClick();
		waitUntil("the answer", () -> rows(draftList) == 1);
		// Only the own draft, topic 7, is gone from the store; topic 8, the second-tutor draft, is
		// left untouched.
		assertNull(StubServer.shared().store().byId("topics", 7));
		assertNotNull(StubServer.shared().store().byId("topics", 8));
	}

	@Test
	public void aDraftIsEditedAndSentForReview() throws Exception {
		AddSubjectActivity tabs = openTopicTabs();
		tabs.findViewById(R.id.Rb_04).performClick();
		ListView drafts = list(ReflectionHelpers.getField(tabs, "draftFragment"));
		waitUntil("the answer", () -> rows(drafts) == 2);
		// Position and id 1 are the teacher's own draft, the row after the single header.
		drafts.performItemClick(null, 1, 1);
		Intent edit = shadowOf(tabs).getNextStartedActivity();
		assertEquals(CreateSubjectActivity.class.getName(), edit.getComponent().getClassName());
		CreateSubjectActivity form = Robolectric.buildActivity(CreateSubjectActivity.class, edit).setup().get();
		// titleVo is set once the form's load of the draft has answered, so the title is only
		// changed after the form holds the draft.
		waitUntil("the answer", () -> ReflectionHelpers.getField(form, "titleVo") != null);

		// A one-letter title is caught before anything is sent.
		writeTitle(form, "实");
		// A one-character title fails the form's 2 to 200 check, so the tap shows a toast and
		// sends nothing.
		click(form, R.id.Relative_Sure_02);
		assertEquals("请输入论文题目，2~200字", ShadowToast.getTextOfLatestToast());

		writeTitle(form, "实验室设备预约系统");
		// Clearing the recorded dialogs means getLatestDialog below can only return one shown by
		// the next tap.
		ShadowDialog.reset();
		click(form, R.id.Relative_Sure_02);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The latest toast is the failure message, so a validation refusal shows up in the report
		// when no dialog appears.
		assertNotNull(ShadowToast.getTextOfLatestToast(), confirm);
		// Time passes since the previous tap so the screen's double-tap guard does not swallow
		// this one.
		Thread.sleep(600);
		confirm.findViewById(R.id.btn_ok).performClick();
		Store store = StubServer.shared().store();
		// Sending for review turns draft 7's status into release and stamps its create_time, both
		// read back from the store.
		waitUntil("the answer", () -> "release".equals(Store.str(store.byId("topics", 7), "status")));
		assertEquals("实验室设备预约系统", Store.str(store.byId("topics", 7), "title"));
		assertFalse("stamped when published", Store.str(store.byId("topics", 7), "create_time").isEmpty());
	}

	@Test
	public void onlyTheProfessionsPickedAreSent() throws Exception {
		Store store = StubServer.shared().store();
		// The extra profession is added after the reset in signInTeacher, so it survives into this
		// test's store.
		store.add("professions", com.google.gson.JsonParser.parseString("{\"id\": 12, \"college_id\": 1, \"name\": \"网络工程\"}").getAsJsonObject());
		AddSubjectActivity tabs = openTopicTabs();
		tabs.findViewById(R.id.Rb_04).performClick();
		ListView drafts = list(ReflectionHelpers.getField(tabs, "draftFragment"));
		waitUntil("the answer", () -> rows(drafts) == 2);
		drafts.performItemClick(null, 1, 1);
		CreateSubjectActivity form = Robolectric.buildActivity(CreateSubjectActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
		waitUntil("the answer", () -> ReflectionHelpers.getField(form, "titleVo") != null);
		click(form, R.id.Linear_Perfession);
		waitUntil("the professions", () -> shadowOf(form).peekNextStartedActivity() != null);
		// The picker's answer is faked: its Id extra is the comma-ended list "12,", and the store
		// must end up with just "12".
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent().putExtra("Id", "12,"));

		Thread.sleep(600);
		click(form, R.id.Relative_Sure_02);
		Thread.sleep(600);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitUntil("the answer", () -> "release".equals(Store.str(store.byId("topics", 7), "status")));
		assertEquals("12", Store.str(store.byId("topics", 7), "profession_id"));
	}

	@Test
	public void aSecondTutorIsChosenAmongTheOtherTeachers() throws Exception {
		// With teacherId 1 the screen lists the other teachers of college 1, which the wait below
		// expects to be two.
		Intent intent = new Intent(App.getInstance(), CreateSubjectChouceSecondTeacherActivity.class)
				.putExtra("loginId", App.getInstance().getLoginVO().login_id + "")
				.putExtra("teacherId", "1")
				.putExtra("collegeId", "1");
		CreateSubjectChouceSecondTeacherActivity screen = Robolectric.buildActivity(CreateSubjectChouceSecondTeacherActivity.class, intent).setup().get();
		ListView teachers = screen.findViewById(R.id.listView);
		waitUntil("the answer", () -> rows(teachers) == 2);
		// getView builds a fresh row; tapping its Linear_Main runs the adapter's own click handler
		// for the first teacher.
		android.view.View first = teachers.getAdapter().getView(teachers.getHeaderViewsCount(), null, teachers);
		Thread.sleep(600);
		first.findViewById(R.id.Linear_Main).performClick();
		click(screen, R.id.header_right);
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The chosen teacher comes back as a long Id, 2 here; -1 as default makes a missing extra
		// fail the check.
		assertEquals(2L, shadowOf(screen).getResultIntent().getLongExtra("Id", -1));
		assertEquals("刘芳", shadowOf(screen).getResultIntent().getStringExtra("Name"));
	}

	@Test
	public void aTopicAStudentProposedIsShownAndAnUnknownOneRefused() {
		DiversificationActivity screen = Robolectric.buildActivity(DiversificationActivity.class,
				new Intent(App.getInstance(), DiversificationActivity.class).putExtra("titleId", "1").putExtra("student_id", "2")).setup().get();
		android.widget.TextView student = screen.findViewById(R.id.Tv_StudentName);
		waitUntil("the answer", () -> student.getText().length() > 0);
		assertEquals("李文静", student.getText().toString());
		assertEquals("智能垃圾分类识别", ((android.widget.TextView) screen.findViewById(R.id.Tv_ShesisTitle)).getText().toString());
		assertEquals("设想.docx", ((android.widget.TextView) screen.findViewById(R.id.Tv_Profession)).getText().toString());

		// Clearing the toasts ensures the wait below matches only the refusal from the second
		// screen.
		ShadowToast.reset();
		Robolectric.buildActivity(DiversificationActivity.class,
				new Intent(App.getInstance(), DiversificationActivity.class).putExtra("titleId", "9").putExtra("student_id", "2")).setup();
		waitUntil("the answer", () -> "论题不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps "论文题目" and hands back what the text editor returns. */
	private static void writeTitle(CreateSubjectActivity form, String title) throws Exception {
		// The title row starts WriteTextActivity; its reply is faked through receiveResult, the
		// way the editor would finish.
		click(form, R.id.Linear_ShesisTitle);
		Intent editor = shadowOf(form).getNextStartedActivity();
		assertEquals(WriteTextActivity.class.getName(), editor.getComponent().getClassName());
		shadowOf(form).receiveResult(editor, android.app.Activity.RESULT_OK, new Intent().putExtra("Value", title));
	}

	/** The title editor counts UTF-8 bytes: 70 Chinese characters (210 bytes) are cut to 66 (198 bytes). */
	@Test
	public void aChineseTitleOverTheByteLimitIsCut() {
		Intent intent = new Intent(App.getInstance(), WriteTextActivity.class)
				.putExtra("Title", "论文题目").putExtra("isEdit", true).putExtra("Content", "");
		WriteTextActivity editor = Robolectric.buildActivity(WriteTextActivity.class, intent).setup().get();
		EditText field = editor.findViewById(R.id.Et_Content);
		field.setText(String.join("", java.util.Collections.nCopies(70, "实")));
		assertEquals(String.join("", java.util.Collections.nCopies(66, "实")), field.getText().toString());
	}

	@Test
	public void serverRefusesATopicWithoutTitleAndOneOverTheLimit() throws Exception {
		String loginId = App.getInstance().getLoginVO().login_id + "";
		String teacherId = App.getInstance().getLoginVO().getTeacher().id + "";
		// A blank title is refused by the server itself, not by the form, since this call skips
		// the screen.
		Response empty = await(l -> NetApi.Shesis.SubmitPaperTitlePaperTitle(loginId, teacherId, "0", "0", " ", "1", "", "1", "0", "1", "", "1", "0", null, l));
		assertFalse(empty.isSuccess());
		assertEquals("请填写论文题目", empty.getMsg());

		// Three topics are out for review or passed; the school allows four.
		Response fourth = await(l -> NetApi.Shesis.SubmitPaperTitlePaperTitle(loginId, teacherId, "0", "0", "校园导航", "1", "", "1", "0", "1", "", "1", "0", null, l));
		assertTrue(fourth.getMsg(), fourth.isSuccess());
		Response fifth = await(l -> NetApi.Shesis.SubmitPaperTitlePaperTitle(loginId, teacherId, "0", "0", "校园导航二期", "1", "", "1", "0", "1", "", "1", "0", null, l));
		assertFalse(fifth.isSuccess());
		assertEquals("最多可发布4个论题", fifth.getMsg());
		// This call differs from the refused fifth one only in the thirteenth argument, 1 instead
		// of 0, and with it the same title gets past the four-topic cap.
		Response draft = await(l -> NetApi.Shesis.SubmitPaperTitlePaperTitle(loginId, teacherId, "0", "0", "校园导航二期", "1", "", "1", "0", "1", "", "1", "1", null, l));
		assertTrue(draft.isSuccess());
	}

	@Test
	public void administratorsAreListedAndSearchedByName() throws Exception {
		// tile() opens the home screen, taps 行政事项 and returns the intent it starts, which is built
		// here.
		ManagerListActivity list = Robolectric.buildActivity(ManagerListActivity.class, TopicPairingTest.tile("行政事项")).setup().get();
		ListView rows = list.findViewById(R.id.listView);
		// At least two rows are needed; the first data row sits after the headers.
		waitUntil("the answer", () -> rows.getAdapter().getCount() >= 2);
		ManagerVo first = (ManagerVo) rows.getAdapter().getItem(rows.getHeaderViewsCount());
		assertEquals("周敏", first.getUser_name());

		SearchManagerActivity search = Robolectric.buildActivity(SearchManagerActivity.class).setup().get();
		EditText box = search.findViewById(R.id.Edittext_Search);
		box.setText("孙");
		// onEditorAction with the search action runs the box's listener as the keyboard's search
		// key would.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = search.findViewById(R.id.listView);
		// The adapter stays null until the search answer arrives, so the wait checks it before
		// counting one row past the headers.
		waitUntil("the answer", () -> found.getAdapter() != null && found.getAdapter().getCount() - found.getHeaderViewsCount() == 1);
		ManagerVo only = (ManagerVo) found.getAdapter().getItem(found.getHeaderViewsCount());
		assertEquals("学校管理员", only.getRole_name());
	}

	private static ListView list(Object fragment) {
		// The fragment builds its view only once shown, so the lookup waits for getView() to be
		// non-null.
		waitUntil("the answer", () -> ((Fragment) fragment).getView() != null);
		return ((Fragment) fragment).getView().findViewById(R.id.listView);
	}

	/** Rows of the list, headers and footers not counted. */
	private static int rows(ListView list) {
		// Answering 0 while there is no adapter lets the polls start before the list has been
		// filled.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void longPress(ListView list, int position) {
		ShadowDialog.reset();
		// The listener is called directly with a null view and id equal to position; idling the
		// main looper then shows the toast or dialog it posts before the caller asserts.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
