/*
 * Robolectric tests of students choosing topics or tutors and teachers answering those
 * applications, run against the shared StubServer whose store is reset before each test and
 * inspected after it. tile() follows the real route from the home screen: it builds MainActivity,
 * waits for its tiles and their gates, taps the named tile, captures the intent started and tears
 * the home screen down; tests then build that screen themselves. Screens that finish with a result
 * are joined by hand, feeding one screen's result intent into the caller's receiveResult, so
 * chains like detail to list or editor to form run as in the app. Taps are spaced by 600 ms sleeps
 * for the double-tap guard, whose static the After hook zeroes along with every pending request.
 */
package com.braratia.shesis.ui;

import static com.braratia.shesis.ui.TaskBookTest.click;
import static com.braratia.shesis.ui.TaskBookTest.signIn;
import static com.braratia.shesis.ui.TaskBookTest.text;
import static com.braratia.shesis.ui.TaskBookTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.google.gson.JsonObject;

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
 * Topic selection and pairing: a student picks a published topic from the home tile, writes
 * a thesis conception, searches topics; a teacher accepts and refuses applying students (an
 * accepted one joins his home list; a topic a student proposed opens from the paired list), finds
 * them by name and sees them in his paired and refused lists.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicPairingTest {

	/**
	 * Set in server() before each test; tests that add rows do so after this reset and before
	 * signing in.
	 */
	private Store store;

	@Before
	public void server() throws Exception {
		// The StubServer is one shared instance, so the reset is what isolates the tests from each
		// other's changes.
		store = StubServer.shared().store();
		store.reset();
	}

	@After
	public void dropPendingAnswers() {
		App.getInstance().getRequestQueue().cancelAll(request -> true);
		// Zeroing the guard's stored time keeps the first tap of the next test from being taken as
		// a double tap.
		ReflectionHelpers.setStaticField(com.braratia.shesis.utils.NoFastClickUtils.class, "lastClickTime", 0L);
	}

	@Test
	public void studentPicksATopicFromTheHomeTileAndSubmitsIt() {
		signIn("13800000004", "student456");
		Intent next = tile("选课题");
		assertEquals(SelectTeacherOrSubjectActivity.class.getName(), next.getComponent().getClassName());
		SelectTeacherOrSubjectActivity screen = Robolectric.buildActivity(SelectTeacherOrSubjectActivity.class, next).setup().get();
		Fragment topics = ReflectionHelpers.getField(screen, "selectSubjectFragment");
		ListView list = topics.getView().findViewById(R.id.listView);
		// The seed publishes three topics; the wait ends once all three are bound.
		waitUntil("the published topics", () -> rows(list) == 3);

		// The third topic (刘芳's) opens its detail, whose "选择" hands it back to the list.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
		assertEquals("图像分类模型的轻量化研究", text(row, R.id.Tv_ShesisTitle));
		assertEquals("发布时间：2026-09-12 14:00:00", text(row, R.id.Tv_TitleNum));
		TaskBookTest.sleep(600);
		row.findViewById(R.id.Relative_Main).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		ShesisSubjectDetialActivity detail = Robolectric.buildActivity(ShesisSubjectDetialActivity.class, open).setup().get();
		waitUntil("the topic detail", () -> !text(detail, R.id.Tv_ShesisTitle).isEmpty());
		assertEquals("刘芳", text(detail, R.id.Tv_TeacherName));
		click(detail, R.id.Relative_Sure);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// The detail's result intent carries the chosen topic back; receiving it raises the picked
		// count shown on the list to 1.
		shadowOf(screen).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertEquals("1", text(screen, R.id.Tv_StatusTextNum_Main));

		// "提交" asks first, then sends the pick; the list turns to "本轮已提交".
		click(screen, R.id.Relative_Sure);
		// The submission goes through only after the confirm dialog's OK.
		click(latestDialog(), R.id.btn_ok);
		waitUntil("the submitted round", () -> "本轮已提交".equals(text(screen, R.id.Tv_StatusText_Main)));
		// Student 2's pick is stored for topic 3 with status wait until a teacher answers it.
		JsonObject pick = store.first("title_choices", "student_id", "2");
		assertEquals(3, Store.num(pick, "title_id"));
		assertEquals("wait", Store.str(pick, "status"));
	}

	@Test
	public void studentWritesAThesisConception() {
		signIn("13800000004", "student456");
		SelectTeacherOrSubjectActivity choose = Robolectric.buildActivity(SelectTeacherOrSubjectActivity.class,
				new Intent(App.getInstance(), SelectTeacherOrSubjectActivity.class).putExtra("code", "11")).setup().get();
		Fragment tutors = ReflectionHelpers.getField(choose, "selectTeacherFragment");
		// The conception field is filled once the conception request has answered; tapping earlier
		// would act on an unknown state.
		waitUntil("the conception state", () -> ReflectionHelpers.getField(tutors, "conception") != null);
		TaskBookTest.sleep(600);
		((View) ReflectionHelpers.getField(tutors, "Relative_YourShesis")).performClick();
		Intent open = shadowOf(choose).getNextStartedActivity();
		assertEquals("Edit", open.getStringExtra("Flag"));
		ShesisTentativeIdeaActivity idea = Robolectric.buildActivity(ShesisTentativeIdeaActivity.class, open).setup().get();
		waitUntil("the form", () -> idea.findViewById(R.id.Relative_Main).getVisibility() == View.VISIBLE);

		write(idea, R.id.Linear_ShesisTitle, "校园垃圾分类识别");
		write(idea, R.id.Linear_ShesisSubject, "本校食堂与宿舍区");
		write(idea, R.id.Linear_ShesisBase, "用轻量模型在手机上识别垃圾类别");
		// Three fields filled already read as filled, yet the submit text keeps its dimmed colour
		// until the fourth.
		assertEquals("已填", text(idea, R.id.Tv_Conception));
		// "提交" stays dimmed (and does nothing) until all four fields are filled.
		TextView submit = idea.findViewById(R.id.Tv_Commit);
		assertEquals(0x503568ff, submit.getCurrentTextColor());
		write(idea, R.id.Linear_ShesisResult, "识别准确率达到九成");
		assertEquals(0xff3568ff, submit.getCurrentTextColor());
		click(idea, R.id.Relative_Sure);
		// The screen finishes after the server saves the conception; its result Flag is what the
		// caller reads.
		waitUntil("the conception is saved", idea::isFinishing);
		assertEquals("tentative_idea", shadowOf(idea).getResultIntent().getStringExtra("Flag"));
		JsonObject saved = store.first("conceptions", "student_id", "2");
		assertEquals("校园垃圾分类识别", Store.str(saved, "topic"));
		assertEquals("识别准确率达到九成", Store.str(saved, "expected_outcome"));
	}

	/** The thesis idea is refused by the server: the tutors are listed all the same. */
	@Test
	public void tutorsAreListedWhenTheThesisIdeaIsRefused() throws Exception {
		signIn("13800000004", "student456");
		// The original route is kept under the same lower-case key it is put back with, because
		// the replacement would otherwise stay on the shared server for later tests.
		java.util.Map<String, StubServer.Route> routes = ReflectionHelpers.getField(StubServer.shared(), "routes");
		StubServer.Route conception = routes.get("pair/getthesisconception");
		// Every conception request now gets a failure reply, so the tutors list must load on its
		// own.
		StubServer.shared().on("pair/GetThesisConception", (q, s) -> stubserver.Reply.fail("服务器繁忙"));
		try {
			SelectTeacherOrSubjectActivity choose = Robolectric.buildActivity(SelectTeacherOrSubjectActivity.class,
					new Intent(App.getInstance(), SelectTeacherOrSubjectActivity.class).putExtra("code", "11")).setup().get();
			Fragment tutors = ReflectionHelpers.getField(choose, "selectTeacherFragment");
			ListView list = tutors.getView().findViewById(R.id.listView);
			waitUntil("the tutors", () -> rows(list) == 2);
			// The progress dialog opened for the loading must be closed even though the conception
			// request failed.
			assertFalse(((Dialog) ReflectionHelpers.getField(tutors, "myProgressDialog")).isShowing());
		} finally {
			routes.put("pair/getthesisconception", conception);
		}
	}

	@Test
	public void teacherAcceptsOneApplicantAndRefusesAnother() {
		// A waiting pick of topic 2 by student 3 for teacher 1 is added, joining the seeded
		// applications to make three rows.
		JsonObject titlePick = new JsonObject();
		titlePick.addProperty("student_id", "3");
		titlePick.addProperty("title_id", 2);
		titlePick.addProperty("teacher_id", "1");
		titlePick.addProperty("status", "wait");
		store.add("title_choices", titlePick);
		signIn("13900000002", "teacher123");
		Intent next = tile("学生申请");
		MatchGuideActivity guide = Robolectric.buildActivity(MatchGuideActivity.class, next).setup().get();
		ListView list = guide.findViewById(R.id.listView);
		waitUntil("the applicants", () -> rows(list) == 3);
		assertEquals("计算机学院：2/8。", text(guide, R.id.Tv_Message));

		// 李文静 applied for him as tutor: refused from her row.
		View tutorRow = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("李文静", text(tutorRow, R.id.Tv_StudentName));
		TaskBookTest.sleep(600);
		tutorRow.findViewById(R.id.Tv_SelectCancle).performClick();
		click(latestDialog(), R.id.btn_ok);
		waitUntil("two applicants left", () -> rows(list) == 2);
		assertEquals("refuse", Store.str(store.byId("tutor_choices", 1), "status"));

		// 王子涵 applied for his topic: agreed from the topic detail; he becomes his student.
		View titleRow = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		TaskBookTest.sleep(600);
		titleRow.findViewById(R.id.Linear_Main).performClick();
		Intent open = shadowOf(guide).getNextStartedActivity();
		ShesisSubjectDetialActivity detail = Robolectric.buildActivity(ShesisSubjectDetialActivity.class, open).setup().get();
		waitUntil("the topic detail", () -> "分布式日志收集与分析平台".equals(text(detail, R.id.Tv_ShesisTitle)));
		click(detail, R.id.Tv_Agree);
		click(latestDialog(), R.id.btn_ok);
		waitUntil("the pairing", detail::isFinishing);
		// Agreeing on the detail pairs student 3 with teacher 1 in the store.
		assertEquals(1, Store.num(store.byId("students", 3), "teacher_id"));
		// Handing the detail's result back to the guide makes it reload, which leaves the one
		// proposed-topic application.
		shadowOf(guide).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());

		// 李文静's own (diversified) topic is left: agreed from its row.
		waitUntil("one applicant left", () -> rows(list) == 1);
		View ownTopic = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("论文题目：智能垃圾分类识别", text(ownTopic, R.id.Tv_ShesisTitle));
		TaskBookTest.sleep(600);
		ownTopic.findViewById(R.id.Tv_SelectAgree).performClick();
		click(latestDialog(), R.id.btn_ok);
		waitUntil("no applicant left", () -> rows(list) == 0);

		// Both are among his paired students; the diversified topic opens its own detail.
		click(guide, R.id.Linear_HasSelect);
		Intent paired = shadowOf(guide).getNextStartedActivity();
		// The paired list opens with Type Success; the refused list below uses Type Refused.
		assertEquals("Success", paired.getStringExtra("Type"));
		MatchListActivity pairedList = Robolectric.buildActivity(MatchListActivity.class, paired).setup().get();
		ListView pairs = pairedList.findViewById(R.id.listView);
		waitUntil("the paired students", () -> rows(pairs) == 2);
		// Position 1 after the headers is the student whose own proposed topic opens
		// DiversificationActivity rather than the usual detail.
		View own = pairs.getAdapter().getView(pairs.getHeaderViewsCount() + 1, null, pairs);
		assertEquals("李文静", text(own, R.id.Tv_StudentName));
		click(own.findViewById(R.id.Linear_Main));
		Intent ownDetail = shadowOf(pairedList).getNextStartedActivity();
		assertEquals(DiversificationActivity.class.getName(), ownDetail.getComponent().getClassName());
		DiversificationActivity diversified = Robolectric.buildActivity(DiversificationActivity.class, ownDetail).setup().get();
		waitUntil("the topic she proposed", () -> "智能垃圾分类识别".equals(text(diversified, R.id.Tv_ShesisTitle)));
		// The refused list holds exactly one student, the one refused at the start.
		assertEquals("李文静", firstStudent(new Intent(App.getInstance(), MatchListActivity.class).putExtra("Type", "Refused")));

		// 王子涵 is on his home list now.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, StartScreensTest.launchIntent()).setup().get();
		ListView students = StartScreensTest.homeFragment(main).getView().findViewById(R.id.listView);
		waitUntil("his students", () -> StartScreensTest.rows(students, R.id.Tv_StudentName).contains("王子涵"));
	}

	@Test
	public void studentSearchesTopicsAndTeacherSearchesApplicants() {
		signIn("13800000004", "student456");
		SelectTeacherOrSubjectActivity choose = Robolectric.buildActivity(SelectTeacherOrSubjectActivity.class,
				new Intent(App.getInstance(), SelectTeacherOrSubjectActivity.class).putExtra("code", "15")).setup().get();
		click(choose, R.id.Linear_Search);
		Intent open = shadowOf(choose).getNextStartedActivity();
		assertEquals("Subject", open.getStringExtra("Type"));
		SearchActivity topics = search(open, "设计");
		ListView found = topics.findViewById(R.id.listView);
		assertEquals(1, rows(found));
		View first = found.getAdapter().getView(found.getHeaderViewsCount(), null, found);
		assertEquals("基于微服务的校园选课系统设计与实现", text(first, R.id.Tv_Title));
		TaskBookTest.sleep(600);
		first.findViewById(R.id.Linear_Main).performClick();
		Intent detail = shadowOf(topics).getNextStartedActivity();
		assertEquals(ShesisSubjectDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("titleId"));

		signIn("13900000002", "teacher123");
		SearchActivity students = search(new Intent(App.getInstance(), SearchActivity.class).putExtra("Type", "Match"), "李");
		ListView applicants = students.findViewById(R.id.listView);
		// her pick of him as tutor and the topic she proposed
		assertEquals(2, rows(applicants));
		View row = applicants.getAdapter().getView(applicants.getHeaderViewsCount(), null, applicants);
		assertEquals("计科2201班", text(row, R.id.TextView_01));
		TaskBookTest.sleep(600);
		row.findViewById(R.id.Linear_Main).performClick();
		Intent idea = shadowOf(students).getNextStartedActivity();
		assertEquals(ShesisTentativeIdeaActivity.class.getName(), idea.getComponent().getClassName());
		assertEquals("2", idea.getStringExtra("studentId"));
		assertEquals("10", idea.getStringExtra("join_id"));
	}

	// ---- helpers ----

	/** Opens the home screen of the signed-in user, taps the function tile of that name and gives the screen it starts. */
	static Intent tile(String name) {
		org.robolectric.android.controller.ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, StartScreensTest.launchIntent()).setup();
		MainActivity main = home.get();
		View tab = StartScreensTest.homeFragment(main).getView();
		// The tiles live in the first child of horizonList, not directly in it.
		ViewGroup tiles = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.horizonList)).getChildAt(0);
		waitUntil("the tiles", () -> StartScreensTest.texts(tiles, R.id.Tv_Name).contains(name));
		Object gates = ((com.braratia.shesis.widget.HorizontalListView) tab.findViewById(R.id.horizonList)).getAdapter();
		// a student's tiles 13 and 14 wait for his home's answer too (can_check_paper, can_check_score)
		waitUntil("the tile gates", () -> ReflectionHelpers.getField(gates, "titleColumsData") != null
				&& (App.getInstance().getLoginVO().getIsTeacher() || ReflectionHelpers.getField(gates, "can_check_paper") != null));
		// Clearing earlier intents makes getNextStartedActivity below return only what the tile
		// tap started.
		shadowOf(main).clearNextStartedActivities();
		// Every tile with the name is tapped; if none matches, next stays null and the assert
		// reports the latest toast, such as a refusal.
		for (int i = 0; i < tiles.getChildCount(); i++) {
			View t = tiles.getChildAt(i);
			if (name.equals(text(t, R.id.Tv_Name))) {
				TaskBookTest.sleep(600);
				t.findViewById(R.id.Linear_Main).performClick();
			}
		}
		Intent next = shadowOf(main).getNextStartedActivity();
		assertNotNull(ShadowToast.getTextOfLatestToast(), next);
		// The home screen is closed (and its message socket with it); its answers still on the way are dropped.
		App.getInstance().getRequestQueue().cancelAll(request -> true);
		home.pause().stop().destroy();
		return next;
	}

	/** Types the keyword into the search screen, sends it with the keyboard's search key and waits for the answer. */
	private static SearchActivity search(Intent intent, String keyword) {
		// The search is sent from the keyboard action, as a user would, not from a button.
		SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		EditText box = screen.findViewById(R.id.Edittext_Search);
		box.setText(keyword);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// totalTeacherList is set once the answer has been handled; idling the main looper then
		// runs the list updates it posted.
		waitUntil("the search answer", () -> ReflectionHelpers.getField(screen, "totalTeacherList") != null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return screen;
	}

	/** Taps a field of the conception form and hands back what its text editor returns. */
	private static void write(ShesisTentativeIdeaActivity idea, int row, String value) {
		click(idea, row);
		Intent editor = shadowOf(idea).getNextStartedActivity();
		assertEquals(WriteTextActivity.class.getName(), editor.getComponent().getClassName());
		shadowOf(idea).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("Value", value));
	}

	/** The first student a MatchListActivity opened with this intent lists. */
	private static String firstStudent(Intent intent) {
		// The wait expects exactly one row, so a list with more or fewer students fails rather
		// than returning an arbitrary first.
		MatchListActivity screen = Robolectric.buildActivity(MatchListActivity.class, intent).setup().get();
		ListView list = screen.findViewById(R.id.listView);
		waitUntil("the students", () -> rows(list) == 1);
		return text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.Tv_StudentName);
	}

	@Test
	public void studentFiltersTutorsByTitle() {
		signIn("13800000004", "student456");
		SelectTeacherOrSubjectActivity choose = Robolectric.buildActivity(SelectTeacherOrSubjectActivity.class,
				new Intent(App.getInstance(), SelectTeacherOrSubjectActivity.class).putExtra("code", "11")).setup().get();
		Fragment tutors = ReflectionHelpers.getField(choose, "selectTeacherFragment");
		ListView list = tutors.getView().findViewById(R.id.listView);
		waitUntil("the tutors and their filters", () -> rows(list) == 2 && ReflectionHelpers.getField(tutors, "teacherFiltrateBean") != null);
		TaskBookTest.sleep(600);
		tutors.getView().findViewById(R.id.filtrate_ll_title).performClick();
		// Choices alternate with divider lines: 全部 at 0, a line at 1, 教授 at 2, a line at 3, 副教授 at
		// 4.
		ViewGroup choices = latestDialog().findViewById(R.id.Button_ll);
		// 全部, then each title once, a line between two: 教授, 副教授
		assertEquals("副教授", ((TextView) choices.getChildAt(4)).getText().toString());
		choices.getChildAt(4).performClick();
		// Filtering by 副教授 leaves one of the two tutors.
		waitUntil("the associate professors alone", () -> rows(list) == 1);
		assertEquals("刘芳", text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.Tv_TeacherName));
	}

	/** 选课题's filter: 职称 and 性别 are the topic's tutor's. */
	@Test
	public void studentFiltersTopicsByTheirTutorsTitleAndSex() {
		signIn("13800000004", "student456");
		SelectTeacherOrSubjectActivity choose = Robolectric.buildActivity(SelectTeacherOrSubjectActivity.class,
				new Intent(App.getInstance(), SelectTeacherOrSubjectActivity.class).putExtra("code", "15")).setup().get();
		Fragment topics = ReflectionHelpers.getField(choose, "selectSubjectFragment");
		ListView list = topics.getView().findViewById(R.id.listView);
		// Both the three topics and the filter data must have arrived before the filter dialog can
		// list its choices.
		waitUntil("the topics and their filters", () -> rows(list) == 3 && ReflectionHelpers.getField(topics, "teacherFiltrateBean") != null);

		// 职称: 全部, then each title once, a line between two: 教授, 副教授
		TaskBookTest.sleep(600);
		topics.getView().findViewById(R.id.filtrate_ll_title).performClick();
		ViewGroup titles = latestDialog().findViewById(R.id.Button_ll);
		assertEquals("副教授", ((TextView) titles.getChildAt(4)).getText().toString());
		titles.getChildAt(4).performClick();
		waitUntil("刘芳's topic alone", () -> rows(list) == 1);
		assertEquals("图像分类模型的轻量化研究", text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.Tv_ShesisTitle));

		// 职称 全部 again, then 性别 男: 陈建华's two topics
		TaskBookTest.sleep(600);
		topics.getView().findViewById(R.id.filtrate_ll_title).performClick();
		((ViewGroup) latestDialog().findViewById(R.id.Button_ll)).getChildAt(0).performClick();
		waitUntil("every topic", () -> rows(list) == 3);
		TaskBookTest.sleep(600);
		topics.getView().findViewById(R.id.filtrate_ll_sex).performClick();
		ViewGroup sexes = latestDialog().findViewById(R.id.Button_ll);
		// Index 2 is the first option after 全部 and its divider line, here 男.
		assertEquals("男", ((TextView) sexes.getChildAt(2)).getText().toString());
		sexes.getChildAt(2).performClick();
		// The two remaining topics come back in their original order, checked as a list below.
		waitUntil("the men's topics", () -> rows(list) == 2);
		assertEquals(java.util.Arrays.asList("基于微服务的校园选课系统设计与实现", "分布式日志收集与分析平台"), java.util.Arrays.asList(
				text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.Tv_ShesisTitle),
				text(list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list), R.id.Tv_ShesisTitle)));
	}

	private static Dialog latestDialog() {
		// getLatestDialog returns the most recently created dialog, so callers read it right after
		// the tap that opens one.
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("a dialog is shown", d);
		return d;
	}

	/** Rows of the list, headers and footers not counted. */
	private static int rows(ListView list) {
		// Same count as in the authoring tests: 0 without an adapter, otherwise rows minus headers
		// and footers.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
