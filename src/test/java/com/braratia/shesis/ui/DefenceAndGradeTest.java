/*
 * Robolectric tests that drive the app's defence, grading, delay and title-change screens against
 * the records kept in StubServer's store. Each test signs in a seeded user with the shared
 * TaskBookTest helpers and builds the screens it needs. It waits for their network answers, then
 * checks views, toasts, started intents and the store's records. Chained screens are joined by
 * passing each started intent into the next buildActivity, or by handing a result back with
 * receiveResult. The store is reset before every test, and open requests are cancelled after it,
 * so no test sees another's records or late answers.
 */
package com.braratia.shesis.ui;

import static com.braratia.shesis.ui.TaskBookTest.await;
import static com.braratia.shesis.ui.TaskBookTest.click;
import static com.braratia.shesis.ui.TaskBookTest.signIn;
import static com.braratia.shesis.ui.TaskBookTest.sleep;
import static com.braratia.shesis.ui.TaskBookTest.text;
import static com.braratia.shesis.ui.TaskBookTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renrolin.ui.main.mine.WalletBillTest.tap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.ui.adjournment.ApplicationAdjournmentListStudentActivity;
import com.braratia.shesis.ui.adjournment.ApplicationAdjournmentListTeacherActivity;
import com.braratia.shesis.ui.adjournment.ApplicationAdjournmentStudentActivity;
import com.braratia.shesis.ui.adjournment.ApplicationAdjournmentTeacherActivity;
import com.braratia.shesis.vo.FileUpVo;
import com.braratia.shesis.vo.QuestionVo;
import com.braratia.shesis.vo.StageTime;
import com.braratia.shesis.widget.DialogCancleLogin;
import com.braratia.shesis.widget.DialogLogin;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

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
 * Defence and grading jobs against the stand-in server, each from a signed-in seeded user: a student sees his
 * grade and his defence group, reads his defence applications, asks for a delay (which his teacher
 * answers) or withdraws one, and asks to change his thesis title; a teacher goes through his review
 * group to its teachers and students, grades a student and revises his overall comment.
 */
@RunWith(RobolectricTestRunner.class)
public class DefenceAndGradeTest {

	@Before
	public void server() throws Exception {
		// Every test starts from the seeded records, because several tests add, update or remove
		// rows (grades, review_groups, debate_records, delay_applications, title_changes) and
		// later tests assert exact counts and values.
		StubServer.shared().store().reset();
	}

	/**
	 * Answers still on their way are dropped; and the next test's first tap must not fall within
	 * the 500 ms in which the screens drop a second tap (NoFastClickUtils keeps the last one).
	 */
	@After
	public void dropPendingAnswers() throws InterruptedException {
		// The filter accepts every request, so the app's whole Volley queue is emptied; an answer
		// arriving after the test could otherwise update a screen or toast while the next test is
		// checking its own.
		App.getInstance().getRequestQueue().cancelAll(request -> true);
		Thread.sleep(600);
	}

	@Test
	public void studentSeesHisGradeWithItsModules() {
		// The seeded student's grade record has a total of 89, the teacher-set topic and three
		// grading modules, which the assertions below expect.
		signIn("13800000001", "student123");
		LookMyGradeActivity grade = Robolectric.buildActivity(LookMyGradeActivity.class).setup().get();

		// The screen fills its views only after the grade request answers, so nothing is read
		// until the total text is non-empty.
		waitUntil("the grade", () -> text(grade, R.id.Tv_GradeTotal).length() > 0);
		assertEquals("89分", text(grade, R.id.Tv_GradeTotal));
		assertEquals("基于微服务的毕业论文管理系统设计与实现", text(grade, R.id.Tv_ShesisTitle));
		assertEquals("教师命题", text(grade, R.id.Tv_ShesisFrom));
		ListView modules = grade.findViewById(R.id.listView);
		// Three modules come from the seeded record; only the first row is built and checked, by
		// asking the adapter for its view directly rather than relying on layout.
		assertEquals(3, modules.getAdapter().getCount());
		View row = modules.getAdapter().getView(0, null, modules);
		assertEquals("指导教师评分", text(row, R.id.Tv_Name));
		assertEquals("（40%）", text(row, R.id.Tv_Percent));
	}

	@Test
	public void gradeNotYetGivenOrNotPublished() throws Exception {
		// 李文静's record has no total yet: "未评分", and no topic source reads as her own topic.
		signIn("13800000004", "student456");
		// This student's seeded record has no total and no topic source; the screen shows its "not
		// graded" text for the first and treats the missing source as a self-proposed topic.
		LookMyGradeActivity pending = Robolectric.buildActivity(LookMyGradeActivity.class).setup().get();
		waitUntil("the grade", () -> text(pending, R.id.Tv_GradeTotal).length() > 0);
		assertEquals("未评分", text(pending, R.id.Tv_GradeTotal));
		assertEquals("学生自拟", text(pending, R.id.Tv_ShesisFrom));

		// No record at all: the server refuses and the screen shows its message.
		StubServer.shared().store().remove("grades", o -> true);
		// The toast shadow is cleared so the wait below cannot be met by a toast left over from
		// earlier in the test.
		ShadowToast.reset();
		// The activity itself is not kept; only the toast it raises is checked.
		Robolectric.buildActivity(LookMyGradeActivity.class).setup();
		waitUntil("the refusal", () -> "成绩尚未公布".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("成绩尚未公布", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void studentSeesHisDefenceGroupOrTheRefusal() throws Exception {
		signIn("13800000001", "student123");
		StudentReviewGroupMessageActivity group = Robolectric.buildActivity(StudentReviewGroupMessageActivity.class).setup().get();
		// Views fill once the group request answers; the group name is used as the sign that it
		// did.
		waitUntil("the group", () -> text(group, R.id.tv_name).length() > 0);
		assertEquals("第一答辩组", text(group, R.id.tv_name));
		assertEquals("信息楼A301", text(group, R.id.tv_place));
		assertEquals("2人", text(group, R.id.tv_teacher_count));
		// The scroll view holding the group details is expected to be visible once a group has
		// been found.
		assertEquals(View.VISIBLE, group.findViewById(R.id.scrollview).getVisibility());

		// Removing every review group leaves this student with none, so a fresh screen gets the
		// server's refusal as a toast.
		StubServer.shared().store().remove("review_groups", o -> true);
		ShadowToast.reset();
		Robolectric.buildActivity(StudentReviewGroupMessageActivity.class).setup();
		waitUntil("the refusal", () -> "暂未分配答辩组".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("暂未分配答辩组", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void teacherOpensATeacherOfHisReviewGroup() {
		signIn("13900000002", "teacher123");
		// group_id and teacher_id both point at seeded record 1; the list then holds that group's
		// two teachers.
		Intent intent = new Intent().putExtra("group_id", "1").putExtra("teacher_id", "1");
		ReviewGroupTeachersActivity teachers = Robolectric.buildActivity(ReviewGroupTeachersActivity.class, intent).setup().get();
		ListView list = teachers.findViewById(R.id.listView);
		// The adapter can hold header rows, so the count is taken after subtracting them; two
		// teachers remain.
		waitUntil("the group's teachers", () -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);
		// Position headers + 1 is the second teacher row; with one header it would be adapter
		// position 2.
		View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		assertEquals("刘芳", text(second, R.id.Tv_Name));
		assertEquals("(T2002)", text(second, R.id.Tv_CardNum));

		// Tapping the row starts the teacher detail screen; its intent is taken from the shadow
		// and used to build that screen, which then loads the teacher over the network.
		click(second.findViewById(R.id.Linear_Main));
		Intent next = shadowOf(teachers).getNextStartedActivity();
		assertEquals(ReviewGroupTeacherMessageActivity.class.getName(), next.getComponent().getClassName());
		ReviewGroupTeacherMessageActivity detail = Robolectric.buildActivity(ReviewGroupTeacherMessageActivity.class, next).setup().get();
		waitUntil("the teacher", () -> text(detail, R.id.Tv_TeacherTitle).length() > 0);
		assertEquals("副教授", text(detail, R.id.Tv_TeacherTitle));
		assertEquals("T2002", text(detail, R.id.Tv_TeacherNum));
	}

	@Test
	public void studentReadsHisDefenceApplications() {
		signIn("13800000001", "student123");
		// debateId 1 is the seeded defence; the student's two seeded applications for it are
		// listed.
		ApplicationDefenceListActivity records = Robolectric.buildActivity(ApplicationDefenceListActivity.class,
				new Intent().putExtra("debateId", "1")).setup().get();
		ListView list = records.findViewById(R.id.listView);
		waitUntil("the applications", () -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);
		// The first row after the headers is asserted as passed, while record 2, opened below, is
		// the returned one.
		View newest = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("已通过", text(newest, R.id.tv_status));

		// The detail screen reads the record id from the extra spelled "recordindId", so that key
		// must stay as the screen expects it.
		Intent open = new Intent().putExtra("recordindId", "2");
		DefenceListDetailActivity detail = Robolectric.buildActivity(DefenceListDetailActivity.class, open).setup().get();
		waitUntil("the application", () -> text(detail, R.id.Tv_Status).length() > 0);
		assertEquals("已退回", text(detail, R.id.Tv_Status));
		assertEquals("请补充测试章节", text(detail, R.id.Tv_Suggestion));
	}

	/**
	 * The seeded defence (is_showall false) hides keywords and report: the student applies without
	 * them, with an attachment, and the application's details (and the form again) show what he
	 * sent. Where the defence shows them, the server asks for them and the details show them.
	 */
	@Test
	public void studentAppliesForTheSeededDefenceAndReadsWhatHeSent() throws Exception {
		// The seeded defence is given a window from 2000 to 2999 so that today falls inside it and
		// the form lets the student apply.
		Store store = StubServer.shared().store();
		JsonObject open = new JsonObject();
		open.addProperty("begin_time", "2000-01-01");
		open.addProperty("end_time", "2999-12-31");
		store.updateById("debates", 1, open);
		signIn("13800000001", "student123");
		ApplicationDefenceActivity apply = Robolectric.buildActivity(ApplicationDefenceActivity.class).setup().get();
		waitUntil("the application form", () -> text(apply, R.id.Tv_ShesisTitle).length() > 0);
		// With is_showall false the keywords-and-report block stays hidden on the form.
		assertEquals(View.GONE, apply.findViewById(R.id.Linear_Word_Report).getVisibility());
		click(apply.findViewById(R.id.linear_select));
		// The late-submission choice opens another screen; its answer is handed back with the same
		// Flag extra that screen was started with, which the form uses to tell which field the
		// value belongs to.
		Intent late = shadowOf(apply).getNextStartedActivity();
		shadowOf(apply).receiveResult(late, Activity.RESULT_OK, new Intent().putExtra("Value", "true").putExtra("Flag", late.getStringExtra("Flag")));
		assertEquals("是", text(apply, R.id.tv_selectway));
		choose(apply, R.id.Linear_Remarks, "请安排在上午答辩");
		// his uploaded draft attached, as the file picker hands it back
		FileUpVo picked = new FileUpVo();
		picked.file_id = 901;
		picked.file_raw_name = "选课系统论文初稿.docx";
		// A pause longer than the screens' 500 ms double-tap window, so this tap is not dropped
		// after the previous click.
		sleep(600);
		tap(apply.findViewById(R.id.Linear_File));
		// The picked file goes back as a FileUpVo extra, the way the file picker answers; only its
		// id and raw name are set.
		shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("FileUpVo", picked));
		click(apply.findViewById(R.id.Relative_Sure));
		((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// The form finishes once the server accepts, so finishing is the sign the request went
		// through.
		waitUntil("the application sent", apply::isFinishing);
		// The only record still waiting for review is the new one; its kept is_showall flag tells
		// that the defence hid keywords and report when he applied.
		JsonObject sent = store.find("debate_records", o -> "待审核".equals(Store.str(o, "status"))).get(0);
		assertEquals("false", Store.str(sent, "is_showall"));

		DefenceListDetailActivity detail = Robolectric.buildActivity(DefenceListDetailActivity.class,
				new Intent().putExtra("recordindId", Store.str(sent, "id"))).setup().get();
		// Waiting for the waiting-for-review status also proves the detail screen loaded the new
		// record rather than a seeded one.
		waitUntil("the application", () -> "待审核".equals(text(detail, R.id.Tv_Status)));
		assertEquals("是", text(detail, R.id.tv_islate));
		assertEquals("请安排在上午答辩", text(detail, R.id.tv_remarks));
		assertEquals("选课系统论文初稿.docx", text(detail, R.id.tv_file));
		// Opening the form again finds his earlier application: the file row offers to change the
		// file and shows the file he sent.
		ApplicationDefenceActivity again = Robolectric.buildActivity(ApplicationDefenceActivity.class).setup().get();
		waitUntil("the application form", () -> text(again, R.id.Tv_ShesisTitle).length() > 0);
		assertEquals("更改", text(again, R.id.Tv_hasFile));
		assertEquals("选课系统论文初稿.docx", text(again, R.id.Tv_FileName));
		assertEquals(View.GONE, detail.findViewById(R.id.word_report_ll).getVisibility());

		// a defence that shows keywords and report asks for them, and keeps that they were shown
		store.updateById("debates", 1, com.google.gson.JsonParser.parseString("{\"is_showall\": true}").getAsJsonObject());
		String login = String.valueOf(App.getInstance().getLoginVO().login_id);
		// An empty subject is refused with the server's own message; the call is made through
		// NetApi directly, without the form, and await hands back the response.
		assertEquals("请填写主题词", await(l -> NetApi.Shesis.SubmitdebateApplication(login, "1", "1", "题目", "", "", "false", "0", "", l)).getMsg());
		assertTrue(await(l -> NetApi.Shesis.SubmitdebateApplication(login, "1", "1", "题目", "微服务；选课",
				"一、需求分析\n二、系统设计\n三、系统实现\n四、测试\n五、总结", "false", "0", "", l)).isSuccess());
		// The accepted record is found by its subject, the one value that only this request sent.
		JsonObject full = store.first("debate_records", "subject", "微服务；选课");
		DefenceListDetailActivity shown;
		synchronized (store) { // its answer comes after the screen's first layout, as on a phone
			shown = Robolectric.buildActivity(DefenceListDetailActivity.class,
					new Intent().putExtra("recordindId", Store.str(full, "id"))).setup().get();
		}
		// The status text is set when the answer arrives; the visibility and subject checks below
		// depend on that answer having been applied.
		waitUntil("the application", () -> "待审核".equals(text(shown, R.id.Tv_Status)));
		assertEquals(View.VISIBLE, shown.findViewById(R.id.word_report_ll).getVisibility());
		assertEquals("微服务；选课", text(shown, R.id.tv_themeword));
		// the five-line report folds to four; its arrow shows folded, and unfolded once tapped
		unfolds(shown.findViewById(R.id.Tv_ReportText), shown.findViewById(R.id.Linear_Image01));
	}

	/** Once a long text is folded to four lines, taps its 展开/收起 row: its arrow, drawn folded, is then selected and drawn unfolded. */
	private static void unfolds(TextView text, ViewGroup row) {
		// The text is folded only after it has been laid out and measured, so the fold to four
		// lines is awaited rather than asserted at once.
		waitUntil("the text folded", () -> text.getMaxLines() == 4);
		// The arrow is the row's second child; the test depends on that order within the row.
		ImageView arrow = (ImageView) row.getChildAt(1);
		// getCurrent() picks the state of the arrow's drawable (a state list is implied by the
		// later change), so comparing it before and after the tap shows that selection switches
		// the picture.
		Drawable folded = arrow.getDrawable().getCurrent();
		assertNotNull(folded);
		assertFalse(arrow.isSelected());
		// Keeps the tap below apart from any tap made less than 500 ms earlier, which the screens
		// would drop.
		sleep(600);
		tap(row);
		assertTrue(arrow.isSelected());
		assertNotSame(folded, arrow.getDrawable().getCurrent());
		// Unfolded, the text has no line limit, which TextView reports as Integer.MAX_VALUE.
		assertEquals(Integer.MAX_VALUE, text.getMaxLines());
	}

	/** 匿名评分: the blind grading list, the thesis opened, its score items each with its questions, the grade kept and the row then done. */
	@Test
	public void teacherGradesBlindAndTheGradeIsKept() throws Exception {
		signIn("13900000005", "teacher456");
		// With stage "paper" the list shows the blind paper reviews; its one row has not yet been
		// reviewed.
		AnonymousListActivity reviews = Robolectric.buildActivity(AnonymousListActivity.class,
				new Intent().putExtra("Title", "论文").putExtra("stage", "paper")).setup().get();
		ListView reviewRows = reviews.findViewById(R.id.listView);
		waitUntil("the blind reviews", () -> reviewRows.getAdapter() != null && reviewRows.getAdapter().getCount() - reviewRows.getHeaderViewsCount() == 1);
		assertEquals("未评阅", text(reviewRows.getAdapter().getView(reviewRows.getHeaderViewsCount(), null, reviewRows), R.id.Tv_Status));

		// With this title and no stage the same screen lists the theses to grade blind; the
		// student's name is hidden as "anonymous".
		AnonymousListActivity list = Robolectric.buildActivity(AnonymousListActivity.class, new Intent().putExtra("Title", "评阅导师评分")).setup().get();
		ListView rows = list.findViewById(R.id.listView);
		waitUntil("the theses to grade", () -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getHeaderViewsCount() == 1);
		View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		assertEquals("匿名", text(row, R.id.Tv_StudentName));
		assertEquals("未评分", text(row, R.id.Tv_Status));
		click(row.findViewById(R.id.Linear_Content));
		Intent open = shadowOf(list).getNextStartedActivity();
		// Rows of this list open the grading screen in its anonymous_teacher mode, which is later
		// kept as the score record's type.
		assertEquals("anonymous_teacher", open.getStringExtra("type"));

		AscertainResultActivity grading = Robolectric.buildActivity(AscertainResultActivity.class, open).setup().get();
		waitUntil("the thesis", () -> "匿名".equals(text(grading, R.id.Tv_StudentName)));
		// he opens the thesis he grades: the student's current file
		sleep(600);
		tap(grading.findViewById(R.id.Tv_FileName));
		FileShowActivity thesis = Robolectric.buildActivity(FileShowActivity.class, shadowOf(grading).getNextStartedActivity()).setup().get();
		// The download button's text turning to "view now" marks the file as downloaded.
		click(thesis, R.id.Button_Down);
		waitUntil("the thesis is downloaded", () -> "立即查看".equals(text(thesis, R.id.Button_Down)));
		ListView items = grading.findViewById(R.id.listView);
		// The blind grading form has two score items, each scored through its own question screen.
		assertEquals(2, items.getAdapter().getCount());
		// Item 0 scores 18 + 35 = 53 and item 1 scores 16 + 17 = 33, so the total shown is 53 + 33
		// = 86.
		answerQuestions(grading, items, 0, "18", "35");
		answerQuestions(grading, items, 1, "16", "17");
		assertEquals("86", text(grading, R.id.Tv_TotleCode));
		choose(grading, R.id.Linear_Suggestion, "论文结构完整，同意参加答辩");
		// The agree field takes the string "true" as the value handed back from its choice screen.
		choose(grading, R.id.Linear_IsAgree, "true");
		click(grading.findViewById(R.id.Button_Sure));
		// The confirm dialog's ok button sends the grade; the screen finishes once the server
		// keeps it.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
		waitUntil("the grade kept", grading::isFinishing);

		Store store = StubServer.shared().store();
		// The kept record carries this teacher's id 2 and student 1, though the list showed the
		// student only as anonymous.
		JsonObject kept = store.first("paper_scores", "type", "anonymous_teacher");
		assertEquals("86", Store.str(kept, "total"));
		assertEquals("2", Store.str(kept, "teacher_id"));
		assertEquals("1", Store.str(kept, "student_id"));
		// The blind-review row itself is marked done, which is what turns the list's status to
		// graded below.
		assertTrue(Store.flag(store.byId("anonymous_scores", 1), "done"));
		AnonymousListActivity after = Robolectric.buildActivity(AnonymousListActivity.class, new Intent().putExtra("Title", "评阅导师评分")).setup().get();
		ListView done = after.findViewById(R.id.listView);
		waitUntil("the graded row", () -> done.getAdapter() != null && done.getAdapter().getCount() - done.getHeaderViewsCount() == 1);
		assertEquals("已评分", text(done.getAdapter().getView(done.getHeaderViewsCount(), null, done), R.id.Tv_Status));
	}

	/** Opens an item's questions, scores its two and comes back with the item's score. */
	private static void answerQuestions(Activity grading, ListView items, int position, String first, String second) {
		// Tapping the item row starts the question screen with that item's intent, which is kept
		// to return the result to the same request.
		click(items.getAdapter().getView(position, null, items).findViewById(R.id.Linear_Main));
		Intent item = shadowOf(grading).getNextStartedActivity();
		ShesisQualityActivity questions = Robolectric.buildActivity(ShesisQualityActivity.class, item).setup().get();
		ViewGroup asked = questions.findViewById(R.id.Linear_Mian);
		// The question rows are added when the item's questions arrive from the server; two are
		// expected.
		waitUntil("the questions", () -> asked.getChildCount() == 2);
		((EditText) asked.getChildAt(0).findViewById(R.id.Edt_Score)).setText(first);
		((EditText) asked.getChildAt(1).findViewById(R.id.Edt_Score)).setText(second);
		// The header's right button checks every question is scored and finishes with the item's
		// total.
		click(questions.findViewById(R.id.header_right));
		// The question screen's own result intent is handed back to the grading screen as the
		// answer to the request that opened it.
		shadowOf(grading).receiveResult(item, Activity.RESULT_OK, shadowOf(questions).getResultIntent());
		// Running the main looper's pending work lets the grading screen redraw its total before
		// the caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void teacherGoesFromHisReviewGroupToItsStudents() {
		signIn("13900000002", "teacher123");
		ReviewGroupActivity groups = Robolectric.buildActivity(ReviewGroupActivity.class).setup().get();
		ListView list = groups.findViewById(R.id.listView);
		// The teacher's one review group is listed; this list's count has no header rows
		// subtracted.
		waitUntil("the groups", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("第一答辩组", text(row, R.id.Tv_Name));

		// Each screen started here is built from the intent the previous one started, so the
		// extras flow along: group row, group details, then its students.
		click(row.findViewById(R.id.Linear_Main));
		ReviewGroupMessageActivity group = Robolectric.buildActivity(ReviewGroupMessageActivity.class,
				shadowOf(groups).getNextStartedActivity()).setup().get();
		waitUntil("the group", () -> text(group, R.id.tv_student_count).length() > 0);
		// The group's student count is read from the details screen once they load.
		assertEquals("2人", text(group, R.id.tv_student_count));

		click(group.findViewById(R.id.Linear_StudentNum));
		ReviewGroupStudentsActivity students = Robolectric.buildActivity(ReviewGroupStudentsActivity.class,
				shadowOf(group).getNextStartedActivity()).setup().get();
		ListView rows = students.findViewById(R.id.listView);
		int first = rows.getHeaderViewsCount();
		waitUntil("the students", () -> rows.getAdapter() != null && rows.getAdapter().getCount() - first == 2);
		// Two students: the first not yet assessed, the second already assessed.
		assertEquals("未评定", text(rows.getAdapter().getView(first, null, rows), R.id.tv_status));
		assertEquals("已评定", text(rows.getAdapter().getView(first + 1, null, rows), R.id.tv_status));

		// Tapping the unassessed student opens the grading screen in teacher_group mode with that
		// student's id.
		click(rows.getAdapter().getView(first, null, rows).findViewById(R.id.Linear_Main));
		Intent grade = shadowOf(students).getNextStartedActivity();
		assertEquals(AscertainResultActivity.class.getName(), grade.getComponent().getClassName());
		assertEquals("teacher_group", grade.getStringExtra("type"));
		assertEquals("1", grade.getStringExtra("student_id"));
	}

	@Test
	public void groupGradingNeedsEveryItemScoredThenIsKeptOnce() throws Exception {
		signIn("13900000002", "teacher123");
		Intent open = new Intent().putExtra("student_id", "1").putExtra("type", "teacher_group").putExtra("group_id", "1");
		// Opened as the group's grader for student 1 in group 1, without going through the lists.
		AscertainResultActivity grading = Robolectric.buildActivity(AscertainResultActivity.class, open).setup().get();
		waitUntil("the student", () -> text(grading, R.id.Tv_StudentName).length() > 0);
		assertEquals("张晓明", text(grading, R.id.Tv_StudentName));
		ListView items = grading.findViewById(R.id.listView);
		assertEquals(2, items.getAdapter().getCount());

		ShadowToast.reset();
		click(grading.findViewById(R.id.Button_Sure));
		// Sending with no item scored is stopped on the screen with a toast asking for the defence
		// performance item, before any request.
		assertEquals("请评阅答辩表现", ShadowToast.getTextOfLatestToast());

		scoreItem(grading, items, 0, "45");
		// Scores are strings, so a decimal such as 38.5 is accepted; 45 + 38.5 = 83.5, which falls
		// in the band shown as "good".
		scoreItem(grading, items, 1, "38.5");
		assertEquals("83.5", text(grading, R.id.Tv_TotleCode));
		assertEquals("良好", text(grading, R.id.Tv_Class));

		click(grading.findViewById(R.id.Button_Sure));
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The confirm dialog is the app's DialogLogin, not an AlertDialog, so its ok button is
		// found by id.
		assertTrue(confirm instanceof DialogLogin);
		click(confirm.findViewById(R.id.btn_ok));
		waitUntil("the grade kept", grading::isFinishing);
		JsonObject kept = StubServer.shared().store().find("paper_scores",
				o -> "1".equals(Store.str(o, "student_id")) && "1".equals(Store.str(o, "teacher_id"))).get(0);
		assertEquals("83.5", Store.str(kept, "total"));

		// A second submit of the same grade is refused: changes go through a revision request.
		AtomicReference<Response> again = new AtomicReference<>();
		// A second submission for the same student, group and type is sent directly; the server
		// refuses it because a grade already exists.
		NetApi.Shesis.SubmitAssessment("2", "1", "1", "90", "", "", "teacher_group", "1", "0", "true",
				new ResponseListener<Response>() {
					@Override
					public void onResponse(Response response) {
						again.set(response);
					}
				});
		// The listener runs asynchronously, so the reference is polled until the answer is set.
		waitUntil("the refusal", () -> again.get() != null);
		assertEquals("评分已提交，如需修改请提交修改申请", again.get().getMsg());
	}

	@Test
	public void teacherRevisesAGroupGradeWhichThenWaitsForTheAdministrator() throws Exception {
		// the student's one grade so far is the group's: 答辩表现 7 and 17 (its questions), 论文质量 40
		JsonObject given = new JsonObject();
		given.addProperty("teacher_id", 1);
		given.addProperty("student_id", 1);
		given.addProperty("type", "teacher_group");
		given.addProperty("group_id", 1);
		given.addProperty("total", "64");
		given.addProperty("itemdata", "1^7,2^17");
		given.add("item_scores", com.google.gson.JsonParser.parseString("{\"2\": \"40\"}"));
		// add() returns the stored record with its new id, used later to find the revision request
		// for this grade.
		String id = Store.str(StubServer.shared().store().add("paper_scores", given), "id");
		signIn("13900000002", "teacher123");
		Intent open = new Intent().putExtra("student_id", "1").putExtra("type", "teacher_group").putExtra("group_id", "1");
		AscertainResultActivity graded = Robolectric.buildActivity(AscertainResultActivity.class, open).setup().get();
		// With a grade already kept, the header's right text turns to "revise"; 64 falls in the
		// band shown as "pass".
		waitUntil("the grade", () -> "修改".equals(text(graded, R.id.right_txt)));
		assertEquals("及格", text(graded, R.id.Tv_Class));
		// the grade given opens its questions read-only
		ListView givenItems = graded.findViewById(R.id.listView);
		click(givenItems.getAdapter().getView(0, null, givenItems).findViewById(R.id.Linear_Main));
		ShesisQualityActivity shown = Robolectric.buildActivity(ShesisQualityActivity.class, shadowOf(graded).getNextStartedActivity()).setup().get();
		ViewGroup shownRows = shown.findViewById(R.id.Linear_Mian);
		waitUntil("the questions", () -> shownRows.getChildCount() == 2);
		// For a kept grade the question scores are shown read-only.
		assertFalse(shownRows.getChildAt(0).findViewById(R.id.Edt_Score).isEnabled());
		// The header's right button opens the choice of what to revise.
		click(graded, R.id.header_right);
		AscertainResultChangeSelectActivity what = Robolectric.buildActivity(AscertainResultChangeSelectActivity.class,
				shadowOf(graded).getNextStartedActivity()).setup().get();
		ListView rows = what.findViewById(R.id.listView);
		waitUntil("what can be revised", () -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getHeaderViewsCount() == 2);
		// The second of the two revisable entries opens the item grade revision screen.
		click(rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows).findViewById(R.id.linear_main));
		AscertainResultChangeActivity change = Robolectric.buildActivity(AscertainResultChangeActivity.class,
				shadowOf(what).getNextStartedActivity()).setup().get();
		ListView items = change.findViewById(R.id.listView);
		// The revision screen starts from the kept total of 64.
		waitUntil("the grade to revise", () -> "64".equals(text(change, R.id.Tv_TotleCode)));

		// the item's questions open with the grade's scores; one is changed
		click(items.getAdapter().getView(0, null, items).findViewById(R.id.Linear_Main));
		Intent item = shadowOf(change).getNextStartedActivity();
		ShesisQualityActivity questions = Robolectric.buildActivity(ShesisQualityActivity.class, item).setup().get();
		ViewGroup asked = questions.findViewById(R.id.Linear_Mian);
		waitUntil("the questions", () -> asked.getChildCount() == 2);
		// The question screen is filled from the kept itemdata: question 2 shows 17.
		assertEquals("17", ((EditText) asked.getChildAt(1).findViewById(R.id.Edt_Score)).getText().toString());
		((EditText) asked.getChildAt(0).findViewById(R.id.Edt_Score)).setText("9");
		click(questions.findViewById(R.id.header_right));
		shadowOf(change).receiveResult(item, Activity.RESULT_OK, shadowOf(questions).getResultIntent());
		assertEquals("66", text(change, R.id.Tv_TotleCode));
		choose(change, R.id.Linear_Reason, "答辩表现一项录入有误");
		click(change, R.id.Button_Sure);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
		waitUntil("the request is sent", change::isFinishing);
		JsonObject sent = StubServer.shared().store().first("score_revisions", "paper_score_id", id);
		assertEquals("66", Store.str(sent, "total"));
		// The request keeps scores as decimals, so 9 and 17 are sent as 9.0 and 17.0 in the
		// item^score list.
		assertEquals("1^9.0,2^17.0", Store.str(sent, "itemdata"));
		// A revision waits for the administrator; the kept grade is not changed by the request.
		assertEquals("wait", Store.str(sent, "status"));

		// The same intent opens the revision screen again, which now shows that a request is
		// waiting rather than the form.
		AscertainResultChangeActivity waiting = Robolectric.buildActivity(AscertainResultChangeActivity.class, open).setup().get();
		waitUntil("the request waits", () -> "等待管理员审核...".equals(text(waiting, R.id.tv_message)));
	}

	/** Opens an item's questions and comes back with its score, as the question screen answers. */
	private static void scoreItem(Activity grading, ListView items, int position, String score) {
		click(items.getAdapter().getView(position, null, items).findViewById(R.id.Linear_Main));
		Intent questions = shadowOf(grading).getNextStartedActivity();
		assertEquals(ShesisQualityActivity.class.getName(), questions.getComponent().getClassName());
		// This answer stands in place of the question screen's result: it echoes the item id it
		// was started with, the item's total as a string and an empty question list.
		Intent answer = new Intent().putExtra("itemId", questions.getStringExtra("itemId")).putExtra("TotalScore", score)
				.putExtra("list", new ArrayList<QuestionVo>());
		shadowOf(grading).receiveResult(questions, Activity.RESULT_OK, answer);
		// Lets the grading screen apply the score and redraw its total before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void studentAsksForADelayOnceStageAndReasonAreGiven() throws Exception {
		signIn("13800000001", "student123");
		// applyId "0" opens the form for a new application rather than an existing one.
		Intent open = new Intent().putExtra("applyId", "0").putExtra("studentId", "1");
		ApplicationAdjournmentStudentActivity apply = Robolectric.buildActivity(ApplicationAdjournmentStudentActivity.class, open).setup().get();

		ShadowToast.reset();
		// With no stage chosen the form stops at once with a toast; no request is sent.
		click(apply.findViewById(R.id.Button_Sure));
		assertEquals("请选择申请延期阶段", ShadowToast.getTextOfLatestToast());

		click(apply.findViewById(R.id.linear_stage));
		// The stage screen is started only after the stages arrive from the server, so the tap's
		// result is awaited.
		waitUntil("the stage list", () -> shadowOf(apply).peekNextStartedActivity() != null);
		Intent stages = shadowOf(apply).getNextStartedActivity();
		assertEquals(TitleFromActivity.class.getName(), stages.getComponent().getClassName());
		// The stage screen answers with the stage code "3", which the form shows as the mid-term
		// report.
		shadowOf(apply).receiveResult(stages, Activity.RESULT_OK, new Intent().putExtra("Value", "3"));
		assertEquals("中期报告", text(apply, R.id.tv_stage));

		click(apply.findViewById(R.id.Button_Sure));
		assertEquals("请选择申请理由", ShadowToast.getTextOfLatestToast());

		click(apply.findViewById(R.id.linear_reason));
		Intent reason = shadowOf(apply).getNextStartedActivity();
		assertEquals(WriteTextActivity.class.getName(), reason.getComponent().getClassName());
		shadowOf(apply).receiveResult(reason, Activity.RESULT_OK, new Intent().putExtra("Value", "实验设备延迟到货，需延期两周"));

		click(apply.findViewById(R.id.Button_Sure));
		waitUntil("the application sent", apply::isFinishing);
		JsonObject sent = StubServer.shared().store().first("delay_applications", "student_id", "1");
		assertEquals("3", Store.str(sent, "stage"));
		// A new application is kept as waiting.
		assertEquals("wait", Store.str(sent, "status"));

		// A second one for the same stage while the first waits is refused, and the screen says so.
		ApplicationAdjournmentStudentActivity again = Robolectric.buildActivity(ApplicationAdjournmentStudentActivity.class, open).setup().get();
		click(again.findViewById(R.id.linear_stage));
		waitUntil("the stage list", () -> shadowOf(again).peekNextStartedActivity() != null);
		// The same stage, 3, is chosen again so the server finds the waiting application and
		// refuses the second one.
		shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("Value", "3"));
		click(again.findViewById(R.id.linear_reason));
		shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("Value", "仍需延期一周时间"));
		ShadowToast.reset();
		click(again.findViewById(R.id.Button_Sure));
		waitUntil("the refusal", () -> "该阶段已有待审核的延期申请".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("该阶段已有待审核的延期申请", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void teacherAnswersADelayWithinTheSchoolsDeadline() throws Exception {
		// One waiting delay application for student 1 at stage 3 is added for the teacher to
		// answer.
		JsonObject waiting = new JsonObject();
		waiting.addProperty("student_id", "1");
		waiting.addProperty("stage", "3");
		waiting.addProperty("reason", "实验设备延迟到货，需延期两周");
		waiting.addProperty("status", "wait");
		waiting.addProperty("create_time", "2027-04-01 09:00");
		String id = Store.str(StubServer.shared().store().add("delay_applications", waiting), "id");
		signIn("13900000002", "teacher123");

		ApplicationAdjournmentListTeacherActivity list = Robolectric.buildActivity(ApplicationAdjournmentListTeacherActivity.class,
				new Intent().putExtra("teacherId", "1")).setup().get();
		ListView rows = list.findViewById(R.id.listView);
		waitUntil("the applications", () -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getHeaderViewsCount() == 1);
		View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		assertEquals("张晓明", text(row, R.id.Tv_StudentName));
		assertEquals("待审核", text(row, R.id.tv_status));
		click(row.findViewById(R.id.linear_main));
		Intent open = shadowOf(list).getNextStartedActivity();
		// The row opens the answer screen with the application's store id.
		assertEquals(id, open.getStringExtra("applyId"));

		ApplicationAdjournmentTeacherActivity answer = Robolectric.buildActivity(ApplicationAdjournmentTeacherActivity.class, open).setup().get();
		waitUntil("the application", () -> text(answer, R.id.tv_stage).length() > 0);
		assertEquals("中期报告", text(answer, R.id.tv_stage));
		ShadowToast.reset();
		click(answer.findViewById(R.id.Button_Sure));
		// The result must be chosen before sending; the screen checks this itself with a toast.
		assertEquals("请选择审核结果", ShadowToast.getTextOfLatestToast());

		choose(answer, R.id.linear_result, "accept");
		click(answer.findViewById(R.id.Button_Sure));
		assertEquals("请选择延期时间", ShadowToast.getTextOfLatestToast());

		// The date screen is told the school's period; a date past its end is refused by the server.
		Intent time = choose(answer, R.id.linear_time, "2027-07-15");
		// The period ends 2027-06-30, so 2027-07-15 is past it and the server refuses it with a
		// toast.
		assertEquals("2027-06-30", ((StageTime) time.getSerializableExtra("StageTime")).getEnd_time());
		ShadowToast.reset();
		click(answer.findViewById(R.id.Button_Sure));
		waitUntil("the refusal", () -> "延期时间不能晚于学校截止时间".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("延期时间不能晚于学校截止时间", ShadowToast.getTextOfLatestToast());

		// 2027-06-20 falls before the period's end and is accepted; the application then holds
		// that date and the accept status.
		choose(answer, R.id.linear_time, "2027-06-20");
		click(answer.findViewById(R.id.Button_Sure));
		waitUntil("the answer kept", answer::isFinishing);
		JsonObject kept = StubServer.shared().store().byId("delay_applications", id);
		assertEquals("accept", Store.str(kept, "status"));
		assertEquals("2027-06-20", Store.str(kept, "delay_time"));
	}

	/** Taps a field row and comes back from the screen it opened with the value chosen there. */
	private static Intent choose(Activity activity, int row, String value) {
		// Finds the row by id and hands it to the overload below.
		return choose(activity, activity.findViewById(row), value);
	}

	private static Intent choose(Activity activity, View row, String value) {
		click(row);
		// Some rows start their screen only after a network answer, so the started intent is
		// waited for instead of read at once.
		waitUntil("a screen opens", () -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		// The value goes back under the "Value" extra, the key these pick screens answer with.
		shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("Value", value));
		// Lets the screen apply the chosen value before the caller reads it or taps again.
		shadowOf(Looper.getMainLooper()).idle();
		return opened;
	}

	@Test
	public void studentAsksToChangeHisTitleOnceUntilItIsAudited() throws Exception {
		signIn("13800000001", "student123");
		ShesisTitleChangeListStudentActivity list = Robolectric.buildActivity(ShesisTitleChangeListStudentActivity.class).setup().get();
		// The add button first asks the server whether a request may be made; the form opens only
		// after that answer, so the started intent is awaited.
		click(list.findViewById(R.id.Relaive_Add));
		waitUntil("the check", () -> shadowOf(list).peekNextStartedActivity() != null);
		Intent form = shadowOf(list).getNextStartedActivity();
		assertEquals(ShesisTitleChangeStudentActivity.class.getName(), form.getComponent().getClassName());
		// applyId "0" opens a new request; show_title_en true has the form show the English title
		// field.
		assertEquals("0", form.getStringExtra("applyId"));
		assertTrue(form.getBooleanExtra("show_title_en", false));

		// The request is made through NetApi directly rather than the form; the stage list is sent
		// as a JSON string.
		Response sent = await(l -> NetApi.Shesis.ApplyModifyTitle("1", "0", "1", "面向高校的毕业论文全过程管理平台", "",
				"[{\"code\":\"8\",\"title\":\"论文定稿\"}]", "题目范围调整", "0", l));
		assertTrue(sent.getMsg(), sent.isSuccess());

		// While it waits, a second request is refused before the form opens.
		ShadowToast.reset();
		click(list.findViewById(R.id.Relaive_Add));
		waitUntil("the refusal", () -> "已有未审核的题目变更申请，请勿重复申请".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已有未审核的题目变更申请，请勿重复申请", ShadowToast.getTextOfLatestToast());

		// The teacher refuses only with an opinion; once answered the student may ask again.
		JsonObject waiting = StubServer.shared().store().first("title_changes", "student_id", "1");
		String id = Store.str(waiting, "id");
		// A refusal with an empty opinion is itself refused; teacher "2" answers the request by
		// its id.
		assertEquals("请填写审核意见", await(l -> NetApi.Shesis.SubmitApplyModifyTitle("2", id, "refuse", "", "", "", "", l)).getMsg());
		assertTrue(await(l -> NetApi.Shesis.SubmitApplyModifyTitle("2", id, "refuse", "题目过大", "", "", "", l)).isSuccess());
		assertEquals("refuse", Store.str(StubServer.shared().store().byId("title_changes", id), "review_status"));
		// With the request answered, the add button opens the form again.
		click(list.findViewById(R.id.Relaive_Add));
		waitUntil("the form", () -> shadowOf(list).peekNextStartedActivity() != null);
	}

	@Test
	public void teacherRevisesHisOverallCommentOnlyOnceGraded() throws Exception {
		signIn("13900000002", "teacher123");
		Intent open = new Intent().putExtra("student_id", "2").putExtra("type", "teacher");
		// The "teacher" type opens what can be revised for student 2, who has a kept grade with a
		// comment.
		AscertainResultChangeSelectActivity revise = Robolectric.buildActivity(AscertainResultChangeSelectActivity.class, open).setup().get();
		ListView rows = revise.findViewById(R.id.listView);
		int first = rows.getHeaderViewsCount();
		waitUntil("what can be revised", () -> rows.getAdapter() != null && rows.getAdapter().getCount() - first == 2);
		assertEquals("修改综合评语", text(rows.getAdapter().getView(first, null, rows), R.id.tv_name));

		// The first entry opens the comment editor; choose hands back the new comment, and the
		// screen sends it at once.
		Intent editor = choose(revise, rows.getAdapter().getView(first, null, rows).findViewById(R.id.linear_main),
				"同意参加答辩，论文结构完整，实验充分");
		assertEquals(WriteTextActivity.class.getName(), editor.getComponent().getClassName());
		// The editor opens filled with the kept comment, so the teacher edits it rather than
		// rewriting it.
		assertEquals("同意参加答辩，论文结构完整", editor.getStringExtra("Content"));
		// The screen finishes once the server keeps the new comment, which is then read from
		// paper_scores record 2.
		waitUntil("the comment kept", revise::isFinishing);
		assertEquals("同意参加答辩，论文结构完整，实验充分",
				Store.str(StubServer.shared().store().byId("paper_scores", "2"), "comment"));

		// Not graded yet: the screen says so instead of opening the editor.
		AscertainResultChangeSelectActivity none = Robolectric.buildActivity(AscertainResultChangeSelectActivity.class,
				new Intent().putExtra("student_id", "1").putExtra("type", "teacher")).setup().get();
		ListView closed = none.findViewById(R.id.listView);
		waitUntil("what can be revised", () -> closed.getAdapter() != null && closed.getAdapter().getCount() - closed.getHeaderViewsCount() == 2);
		click(closed.getAdapter().getView(closed.getHeaderViewsCount(), null, closed).findViewById(R.id.linear_main));
		Dialog said = ShadowDialog.getLatestDialog();
		// For student 1, who has no grade, the tap shows a DialogCancleLogin with the message that
		// there is nothing to revise.
		assertTrue(said instanceof DialogCancleLogin);
		// The message view is found again from the dialog's root view, and its text is read there.
		assertEquals("尚未评分，无需修改", text(said.findViewById(R.id.txt_Context).getRootView(), R.id.txt_Context));
		// No editor is started when there is no grade to revise.
		assertNull(shadowOf(none).getNextStartedActivity());
	}

	@Test
	public void studentWithdrawsOnlyAWaitingDelay() throws Exception {
		// One accepted and one waiting application; the waiting one has the later create_time, so
		// it is listed first.
		String answered = delay("2", "accept", "2027-01-05 10:00");
		String waiting = delay("3", "wait", "2027-04-01 09:00");
		signIn("13800000001", "student123");
		ApplicationAdjournmentListStudentActivity mine = Robolectric.buildActivity(ApplicationAdjournmentListStudentActivity.class,
				new Intent().putExtra("studentId", "1")).setup().get();
		ListView rows = mine.findViewById(R.id.listView);
		waitUntil("the applications", () -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getHeaderViewsCount() == 2);
		View newest = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		View older = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows);
		assertEquals("待审核", text(newest, R.id.tv_status));
		assertEquals("已同意", text(older, R.id.tv_status));

		ShadowToast.reset();
		click(older.findViewById(R.id.TextView_Delete));
		// An answered application cannot be withdrawn; the server refuses and the screen shows the
		// message.
		waitUntil("the refusal", () -> "申请已审核，不能删除".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("申请已审核，不能删除", ShadowToast.getTextOfLatestToast());

		click(newest.findViewById(R.id.TextView_Delete));
		// Withdrawing the waiting one removes it from the list and from the store, while the
		// accepted one stays.
		waitUntil("the row removed", () -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() == 1);
		assertNull(StubServer.shared().store().byId("delay_applications", waiting));
		assertNotNull(StubServer.shared().store().byId("delay_applications", answered));
	}

	/**
	 * Adds a delay application for student 1 with the given stage, status and create time, and
	 * returns the id the store gave it.
	 */
	private static String delay(String stage, String status, String time) throws Exception {
		JsonObject a = new JsonObject();
		a.addProperty("student_id", "1");
		a.addProperty("stage", stage);
		a.addProperty("reason", "实验设备延迟到货");
		a.addProperty("status", status);
		a.addProperty("create_time", time);
		return Store.str(StubServer.shared().store().add("delay_applications", a), "id");
	}

	@Test
	public void specialApplicationsLeadEachRoleToItsOwnList() throws Exception {
		signIn("13800000001", "student123");
		// Position 1 is the delay list and position 0 the title-change list; for a student both
		// are the student's own lists.
		assertEquals(ApplicationAdjournmentListStudentActivity.class.getName(), openSpecial(1).getComponent().getClassName());
		assertEquals(ShesisTitleChangeListStudentActivity.class.getName(), openSpecial(0).getComponent().getClassName());

		signIn("13900000002", "teacher123");
		// For a teacher the delay list is the teacher's, opened with teacherId 1.
		Intent teacher = openSpecial(1);
		assertEquals(ApplicationAdjournmentListTeacherActivity.class.getName(), teacher.getComponent().getClassName());
		assertEquals("1", teacher.getStringExtra("teacherId"));
		assertEquals(ShesisTitleChangeListActivity.class.getName(), openSpecial(0).getComponent().getClassName());
	}

	/** Opens the special-applications list and taps its row at position; returns the screen it starts. */
	private static Intent openSpecial(int position) {
		SpecialListActivity special = Robolectric.buildActivity(SpecialListActivity.class).setup().get();
		ListView rows = special.findViewById(R.id.listView);
		waitUntil("the kinds", () -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getHeaderViewsCount() == 2);
		View row = rows.getAdapter().getView(rows.getHeaderViewsCount() + position, null, rows);
		// The row's label is checked so that position 0 and position 1 are each the kind the test
		// expects.
		assertEquals(position == 0 ? "论文题目变更" : "延期申请", text(row, R.id.Tv_Name));
		click(row.findViewById(R.id.linear_main));
		Intent next = shadowOf(special).getNextStartedActivity();
		// A null intent means the tap started nothing, and the assertion says so rather than
		// failing later on a null.
		assertNotNull("a list opens", next);
		return next;
	}

	@Test
	public void itemScoreIsTheSumOfItsQuestionsEachWithinItsMaximum() throws Exception {
		// Score element 1's description gets five parts joined by br tags, so the first question's
		// text is long enough to fold to four lines.
		StubServer.shared().store().updateById("score_elements", 1, com.google.gson.JsonParser.parseString(
				"{\"description\": \"选题符合专业培养目标<br>难度适中<br>工作量饱满<br>有实际意义<br>有创新\"}").getAsJsonObject());
		signIn("13900000002", "teacher123");
		// paperScoreId "0" opens the question screen for a grade not yet kept, so scores are
		// entered fresh.
		Intent open = new Intent().putExtra("paperScoreId", "0").putExtra("itemId", "1").putExtra("title", "答辩表现");
		ShesisQualityActivity questions = Robolectric.buildActivity(ShesisQualityActivity.class, open).setup().get();
		ViewGroup rows = questions.findViewById(R.id.Linear_Mian);
		waitUntil("the questions", () -> rows.getChildCount() == 2);
		EditText first = rows.getChildAt(0).findViewById(R.id.Edt_Score);
		EditText second = rows.getChildAt(1).findViewById(R.id.Edt_Score);
		unfolds(rows.getChildAt(0).findViewById(R.id.Tv_Question), rows.getChildAt(0).findViewById(R.id.Linear_Down));
		// Unfolded, the row's status text switches to "collapse".
		assertEquals("收起", text(rows.getChildAt(0), R.id.tv_status));

		// The second question's maximum is 30: typing 35 shows the limit toast and the field is
		// cut back to 3.
		second.setText("35");
		assertEquals("该项分数最大为30分", ShadowToast.getTextOfLatestToast());
		assertEquals("3", second.getText().toString());

		// Clearing the second question leaves it unscored, so the header button is refused with a
		// toast naming item 2.
		second.setText("");
		first.setText("8");
		click(questions.findViewById(R.id.header_right));
		assertEquals("请对第2项目进行评阅", ShadowToast.getTextOfLatestToast());

		// With 8 and 18.5 the total is 8 + 18.5 = 26.5; the header button then finishes the
		// screen.
		second.setText("18.5");
		assertEquals("26.5", text(questions, R.id.Tv_TotalScore));
		click(questions.findViewById(R.id.header_right));
		assertTrue(questions.isFinishing());
		Intent back = shadowOf(questions).getResultIntent();
		// The result hands back the item's total as a string with the item id it was opened for,
		// which the grading screens read.
		assertEquals("26.5", back.getStringExtra("TotalScore"));
		assertEquals("1", back.getStringExtra("itemId"));
	}

}
