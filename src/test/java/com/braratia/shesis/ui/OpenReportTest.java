/*
 * Drives the opening and mid-term report jobs through their screens and through direct
 * NetApi.Shesis calls, then checks both the rendered views and the rows kept in the StubServer
 * store: begin_reports, middle_reports, report_records, report_reviews and uploads. A test
 * switches user mid-way by calling signIn with another account; calls made after that run as that
 * user. The helpers work together: openReport builds the report screen and waits until it has
 * loaded, and upload adds an uploads row and returns the FileUpVo a file picker would hand back.
 * sleep(600) and tap space clicks past the screens' 500 ms debounce. recordVoice, voiceKept,
 * players and playVoice cover recording, storing and playing a voice review, and players must be
 * called before the records screen is built so its player is caught.
 */
package com.braratia.shesis.ui;

import static com.braratia.shesis.ui.TaskBookTest.await;
import static com.braratia.shesis.ui.TaskBookTest.click;
import static com.braratia.shesis.ui.TaskBookTest.signIn;
import static com.braratia.shesis.ui.TaskBookTest.sleep;
import static com.braratia.shesis.ui.TaskBookTest.stageRow;
import static com.braratia.shesis.ui.TaskBookTest.text;
import static com.braratia.shesis.ui.TaskBookTest.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.utils.PermissionsConstant;
import com.braratia.shesis.vo.FileUpVo;
import com.braratia.shesis.vo.LoginVO;
import com.braratia.shesis.vo.SuggestionVo;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import renrolin.ui.main.mine.WalletBillTest;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Opening and mid-term report jobs: the student opens his report from his home (the first
 * open makes it), attaches a file and submits it, his teacher accepts it (the student then reads
 * its records) or sends it back (he reads his review in the records); his teacher reviews it with a
 * recorded voice comment and a file of his own (another on 修改), which the student plays and opens
 * from the records; what the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenReportTest {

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

	@Test
	public void studentSubmitsTheOpeningReportAndTheTeacherAcceptsIt() {
		signIn("13800000001", "student123");
		Intent fromHome = stageRow("开题报告");
		assertEquals(OpenReportActivity.class.getName(), fromHome.getComponent().getClassName());
		OpenReportActivity report = openReport(fromHome);
		ListView list = report.findViewById(R.id.listView);
		// The opening report screen lists three field rows; this count is the adapter's and does
		// not depend on layout.
		assertEquals(3, list.getAdapter().getCount());

		// a file he uploaded is attached: the picker hands it back and the report keeps it
		FileUpVo picked = upload("开题报告.docx", 3072);
		long fileId = picked.file_id;
		// The screens ignore a tap that comes within 500 ms of the previous one, so each
		// performClick is preceded by a wait of 600 ms.
		sleep(600);
		assertTrue(report.findViewById(R.id.Linear_File).performClick());
		Intent pick = shadowOf(report).getNextStartedActivity();
		assertEquals(FindFileActivity.class.getName(), pick.getComponent().getClassName());
		// The result is delivered as if FindFileActivity had returned the picked file, which is
		// how the report screen learns of the attachment.
		shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("FileUpVo", picked));
		// The attachment is saved asynchronously; the test waits until report 1's stored file_id
		// equals the id of the upload.
		waitUntil("the attachment is kept", () -> Store.num(store.byId("begin_reports", 1), "file_id") == fileId);
		// A fresh screen reads the saved report back, which proves the attachment was kept by the
		// server and not only shown locally.
		OpenReportActivity again = openReport(fromHome);
		assertEquals("开题报告.docx", text(again, R.id.Tv_FileName2));
		// opened, it shows its size with its unit, as the seeded files do
		sleep(600);
		assertTrue(again.findViewById(R.id.Tv_FileName2).performClick());
		FileShowActivity shown = Robolectric.buildActivity(FileShowActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
		// The size is shown in KB with two decimals: 3072 bytes / 1024 = 3.00KB.
		assertEquals("3.00KB", text(shown, R.id.Tv_FileSize));

		sleep(600);
		assertTrue(again.findViewById(R.id.Button_Sure).performClick());
		// Running the main looper's queued work lets the confirmation dialog appear before it is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull("the screen asks before submitting", ask);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The screen finishes only once the submission has succeeded, so waiting for that is
		// waiting for the answer.
		waitUntil("the report is submitted", again::isFinishing);
		assertEquals("submitted", Store.str(store.byId("begin_reports", 1), "status"));

		LoginVO teacher = signIn("13900000002", "teacher123");
		String tid = String.valueOf(teacher.login_id);
		// The teacher's acceptance is sent directly through the API with his login id, not through
		// a screen; the report's status then becomes accepted.
		Response accepted = await(l -> NetApi.Shesis.saveOpinion(tid, "1", "1", "1", "accept", "同意开题，按计划推进。", "0", "", l));
		assertTrue(accepted.getMsg(), accepted.isSuccess());
		assertEquals("accepted", Store.str(store.byId("begin_reports", 1), "status"));

		// the submission is kept as a record with the teacher's review; he may correct his words
		long recordId = Store.num(store.first("report_records", "report_id", 1), "id");
		long reviewId = Store.num(store.first("report_reviews", "record_id", recordId), "id");
		assertTrue(await(l -> NetApi.Shesis.updateOpenOpinion(tid, reviewId + "", "同意开题，注意进度。", "0", "", l)).isSuccess());
		assertEquals("同意开题，注意进度。", Store.str(store.byId("report_reviews", reviewId), "content"));

		// the student reads the records of his report, and the submission as it was sent
		signIn("13800000001", "student123");
		OpenReportActivity done = openReport(stageRow("开题报告"));
		click(done, R.id.Relative_ReportRecord);
		OpenReportRecordActivity records = Robolectric.buildActivity(OpenReportRecordActivity.class,
				shadowOf(done).getNextStartedActivity()).setup().get();
		LinearLayout rows = records.findViewById(R.id.Linear_Mian_List);
		assertEquals(1, rows.getChildCount());
		// The review's row shows the verdict label on the first line and the corrected text on the
		// second. The corrected text proves the record reads the edited review.
		assertEquals("同意\n同意开题，注意进度。", text(rows.getChildAt(0), R.id.Tv_Suggestion));
		assertFalse("a text-only review has no voice label", rows.getChildAt(0).findViewById(R.id.Tv_VoiceState).isShown());
		click(rows.getChildAt(0).findViewById(R.id.Linear_LookDetails));
		Intent byRecord = shadowOf(records).getNextStartedActivity();
		// The records screen passes the record's id as a String extra, so the id is compared as
		// text.
		assertEquals(recordId + "", byRecord.getStringExtra("recordId"));
		OpenReportDetailsActivity details = Robolectric.buildActivity(OpenReportDetailsActivity.class, byRecord).setup().get();
		waitUntil("the submitted report is shown", () -> "基于微服务的校园选课系统设计与实现".equals(text(details, R.id.Tv_ShesisTitle)));
		ListView fields = details.findViewById(R.id.listView);
		assertEquals(3, fields.getAdapter().getCount());
		// A ListView only has children for the rows it has laid out. Waiting for three children
		// ensures every field row exists before the file name is read.
		waitUntil("every field row is laid out (the page scrolls)", () -> fields.getChildCount() == 3);
		assertEquals("开题报告.docx", text(details, R.id.Tv_FileName));
	}

	@Test
	public void studentsFirstOpenMakesHisReportAndShowsIt() {
		// With every begin_reports row removed, the student has no report, and opening the screen
		// must create one.
		store.remove("begin_reports", r -> true);
		signIn("13800000001", "student123");
		OpenReportActivity report = openReport(stageRow("开题报告"));
		assertEquals(3, ((ListView) report.findViewById(R.id.listView)).getAdapter().getCount());
		// The created report is found by student_id 1 and starts in the draft state.
		assertEquals("draft", Store.str(store.first("begin_reports", "student_id", 1), "status"));
	}

	/** A submission's details (opening and mid-term) hand the report's student on to a field's viewer, as the report screen does. */
	@Test
	public void recordDetailsPassTheReportsStudentOnToAField() {
		LoginVO student = signIn("13800000001", "student123");
		String sid = String.valueOf(student.login_id);
		// Submitting through the API creates the report_records row that the details screen is
		// opened with.
		assertTrue(await(l -> NetApi.Shesis.submitBeginReport(sid, "1", "1", "", "", "false", l)).isSuccess());
		long recordId = Store.num(store.first("report_records", "report_id", 1), "id");
		OpenReportDetailsActivity details = Robolectric.buildActivity(OpenReportDetailsActivity.class,
				new Intent().putExtra("recordId", recordId + "")).setup().get();
		ListView fields = details.findViewById(R.id.listView);
		waitUntil("every field row is laid out", () -> fields.getChildCount() == 3);
		// The first field row's tap opens WriteTextActivity. The test checks that it is given the
		// report's student as student_id.
		click(fields.getChildAt(0).findViewById(R.id.Linear_Main));
		Intent field = shadowOf(details).getNextStartedActivity();
		assertEquals(WriteTextActivity.class.getName(), field.getComponent().getClassName());
		assertEquals("1", field.getStringExtra("student_id"));

		// and so do a mid-term submission's
		Robolectric.buildActivity(MiddleReportActivity.class, new Intent()).setup();
		waitUntil("the mid-term report is made", () -> store.first("middle_reports", "student_id", 1) != null);
		long middleId = Store.num(store.first("middle_reports", "student_id", 1), "id");
		assertTrue(await(l -> NetApi.Shesis.saveMiddleReport(sid, "1", middleId + "", "finished", "完成了选课服务。", "false", l)).isSuccess());
		assertTrue(await(l -> NetApi.Shesis.saveMiddleReport(sid, "1", middleId + "", "problems", "选课冲突。", "false", l)).isSuccess());
		assertTrue(await(l -> NetApi.Shesis.submitMiddleReport(sid, "1", middleId + "", "", "", "false", l)).isSuccess());
		// This test also submitted an opening report, so the mid-term record is picked by its kind
		// and not by report id.
		long middleRecordId = Store.num(store.find("report_records", o -> "middle_reports".equals(Store.str(o, "kind"))).get(0), "id");
		MiddleReportDetailsActivity middle = Robolectric.buildActivity(MiddleReportDetailsActivity.class,
				new Intent().putExtra("recordId", middleRecordId + "")).setup().get();
		ListView middleFields = middle.findViewById(R.id.listView);
		waitUntil("the mid-term fields are laid out", () -> middleFields.getChildCount() > 0);
		click(middleFields.getChildAt(0).findViewById(R.id.Linear_Main));
		assertEquals("1", shadowOf(middle).getNextStartedActivity().getStringExtra("student_id"));
	}

	/** 评阅记录 shows on the report page (opening and mid-term, student and teacher) once a submission is kept, and leads to the records. */
	@Test
	public void reviewRecordRowShowsOnceTheReportIsSubmitted() {
		LoginVO student = signIn("13800000001", "student123");
		String sid = String.valueOf(student.login_id);
		OpenReportActivity draft = openReport(stageRow("开题报告"));
		// Before any submission the review-record row is hidden.
		assertEquals("no submission yet", View.GONE, draft.findViewById(R.id.Linear_ReportRecordMain).getVisibility());

		assertTrue(await(l -> NetApi.Shesis.submitBeginReport(sid, "1", "1", "", "", "false", l)).isSuccess());
		OpenReportActivity submitted = openReport(stageRow("开题报告"));
		assertTrue(submitted.findViewById(R.id.Linear_ReportRecordMain).isShown());
		// The label counts submissions; after the first one it reads 第1次.
		assertEquals("开题报告第1次提交", text(submitted, R.id.Tv_changeTime));
		assertEquals("待评阅", text(submitted, R.id.Tv_Status));
		click(submitted, R.id.Relative_ReportRecord);
		assertEquals(OpenReportRecordActivity.class.getName(), shadowOf(submitted).getNextStartedActivity().getComponent().getClassName());

		LoginVO teacher = signIn("13900000002", "teacher123");
		String tid = String.valueOf(teacher.login_id);
		assertTrue(await(l -> NetApi.Shesis.saveOpinion(tid, "1", "1", "1", "accept", "同意开题，按计划推进。", "0", "", l)).isSuccess());
		// As a teacher, the screen is opened with the student's and teacher's ids as extras
		// instead of from a home row.
		OpenReportActivity reviewed = openReport(new Intent().putExtra("student_id", "1").putExtra("teacher_id", "1"));
		assertTrue(reviewed.findViewById(R.id.Linear_ReportRecordMain).isShown());
		assertEquals("已评阅", text(reviewed, R.id.Tv_Status));
		click(reviewed, R.id.Relative_ReportRecord);
		Intent records = shadowOf(reviewed).getNextStartedActivity();
		assertEquals(OpenReportRecordActivity.class.getName(), records.getComponent().getClassName());
		// The records screen is handed the reviews as a serializable ReviewList extra; it holds
		// only the acceptance just saved.
		assertEquals(1, ((java.util.List<?>) records.getSerializableExtra("ReviewList")).size());

		// the mid-term report, submitted by the student, as his teacher opens it
		signIn("13800000001", "student123");
		MiddleReportActivity first = Robolectric.buildActivity(MiddleReportActivity.class, new Intent()).setup().get();
		waitUntil("the mid-term report is shown", () -> "张晓明".equals(text(first, R.id.Tv_StudentName)));
		assertEquals("no submission yet", View.GONE, first.findViewById(R.id.Linear_ReportRecordMain).getVisibility());
		long id = Store.num(store.first("middle_reports", "student_id", 1), "id");
		assertTrue(await(l -> NetApi.Shesis.saveMiddleReport(sid, "1", id + "", "finished", "完成了选课服务与课程服务。", "false", l)).isSuccess());
		assertTrue(await(l -> NetApi.Shesis.saveMiddleReport(sid, "1", id + "", "problems", "高并发下选课冲突，采用分布式锁解决。", "false", l)).isSuccess());
		assertTrue(await(l -> NetApi.Shesis.submitMiddleReport(sid, "1", id + "", "", "", "false", l)).isSuccess());
		// The student's mid-term report is checked again as the teacher sees it, after the switch
		// of user.
		signIn("13900000002", "teacher123");
		MiddleReportActivity middle = Robolectric.buildActivity(MiddleReportActivity.class,
				new Intent().putExtra("student_id", "1").putExtra("teacher_id", "1")).setup().get();
		waitUntil("the mid-term report is shown", () -> "张晓明".equals(text(middle, R.id.Tv_StudentName)));
		assertTrue(middle.findViewById(R.id.Linear_ReportRecordMain).isShown());
		assertEquals("中期报告第1次提交", text(middle, R.id.Tv_changeTime));
		assertEquals("待评阅", text(middle, R.id.Tv_Status));
		click(middle, R.id.Relative_ReportRecord);
		assertEquals(OpenReportRecordActivity.class.getName(), shadowOf(middle).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The student's name appears only once the report has loaded. Returning after that lets
	 * callers read the loaded screen at once.
	 */
	private static OpenReportActivity openReport(Intent intent) {
		OpenReportActivity report = Robolectric.buildActivity(OpenReportActivity.class, intent).setup().get();
		waitUntil("the report is shown", () -> "张晓明".equals(text(report, R.id.Tv_StudentName)));
		return report;
	}

	@Test
	public void teacherSendsASubmittedReportBackWithHisReasons() {
		// Setting the status to submitted directly in the store gives the teacher a report to send
		// back without a student submission.
		com.google.gson.JsonObject submitted = new com.google.gson.JsonObject();
		submitted.addProperty("status", "submitted");
		store.updateById("begin_reports", 1, submitted);
		signIn("13900000002", "teacher123");
		Intent open = new Intent().putExtra("student_id", "1").putExtra("teacher_id", "1");
		OpenReportActivity report = Robolectric.buildActivity(OpenReportActivity.class, open).setup().get();
		waitUntil("the report is shown", () -> "张晓明".equals(text(report, R.id.Tv_StudentName)));
		// For a submitted report opened by the teacher, the send-back row is visible.
		assertEquals(View.VISIBLE, report.findViewById(R.id.Linear_Reject).getVisibility());

		sleep(600);
		assertTrue(report.findViewById(R.id.Button_Reject).performClick());
		Intent editor = shadowOf(report).getNextStartedActivity();
		WriteTextActivity write = Robolectric.buildActivity(WriteTextActivity.class, editor).setup().get();
		((android.widget.EditText) write.findViewById(R.id.Et_Content)).setText("研究方法部分需要补充实验设计。");
		sleep(600);
		assertTrue(write.findViewById(R.id.header_right).performClick());
		// Running queued main-looper work shows the editor's confirmation dialog.
		shadowOf(Looper.getMainLooper()).idle();
		android.app.Dialog confirm = ShadowDialog.getLatestDialog();
		assertNotNull("the editor asks before sending back", confirm);
		// The editor confirms with its own dialog, whose OK is the btn_ok view and not an
		// AlertDialog button.
		assertTrue(confirm.findViewById(R.id.btn_ok).performClick());
		// The editor finishes after the send-back succeeds; the report is then stored as returned
		// with the opinion typed above.
		waitUntil("the report is sent back", write::isFinishing);
		assertEquals("returned", Store.str(store.byId("begin_reports", 1), "status"));
		assertEquals("研究方法部分需要补充实验设计。", Store.str(Store.obj(store.byId("begin_reports", 1), "opinion"), "content"));
	}

	@Test
	public void serverRefusals() {
		LoginVO teacher = signIn("13900000002", "teacher123");
		String tid = String.valueOf(teacher.login_id);
		// A review sent before the student has submitted is refused, and the message names why.
		Response early = await(l -> NetApi.Shesis.saveOpinion(tid, "1", "1", "1", "accept", "同意开题", "", "", l));
		assertEquals("学生尚未提交开题报告", early.getMsg());

		LoginVO student = signIn("13800000001", "student123");
		String sid = String.valueOf(student.login_id);
		com.google.gson.JsonObject emptied = new com.google.gson.JsonObject();
		// Replacing the report's values with an empty object empties its fields, so a submission
		// must fail on a required one.
		emptied.add("values", new com.google.gson.JsonObject());
		store.updateById("begin_reports", 1, emptied);
		// The refusal names the first empty required field, and the report stays a draft.
		Response incomplete = await(l -> NetApi.Shesis.submitBeginReport(sid, "1", "1", "题目", "", "false", l));
		assertFalse(incomplete.isSuccess());
		assertEquals("请填写研究目的及意义", incomplete.getMsg());
		assertEquals("draft", Store.str(store.byId("begin_reports", 1), "status"));
		// A one-character title is refused; titles must be 2 to 200 characters.
		Response shortTitle = await(l -> NetApi.Shesis.SaveBeginTitle(sid, "1", "题", l));
		assertEquals("请输入论文题目，2~200字", shortTitle.getMsg());
		// Signed in as the student, his id is sent where a teacher's goes. Editing a review that
		// is not his own is refused.
		Response notHis = await(l -> NetApi.Shesis.updateOpenOpinion(sid, "1", "改一下", "text", "", l));
		assertEquals("只能修改自己的评阅意见", notHis.getMsg());
	}

	@Test
	public void studentWritesAndSubmitsTheMidTermReportWhichTheTeacherSendsBack() {
		LoginVO student = signIn("13800000001", "student123");
		MiddleReportActivity report = Robolectric.buildActivity(MiddleReportActivity.class, new Intent()).setup().get();
		waitUntil("the report is shown", () -> "张晓明".equals(text(report, R.id.Tv_StudentName)));
		long id = Store.num(store.first("middle_reports", "student_id", 1), "id");

		// both required fields are empty: the screen names the first one
		sleep(600);
		assertTrue(report.findViewById(R.id.Button_Sure).performClick());
		// With both fields empty, the screen refuses before sending anything, and its toast names
		// the first empty field.
		assertEquals("请填写已完成的工作", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		String sid = String.valueOf(student.login_id);
		assertTrue(await(l -> NetApi.Shesis.saveMiddleReport(sid, "1", id + "", "finished", "完成了选课服务与课程服务。", "false", l)).isSuccess());
		// With only the first field filled, the server refuses the submission and names the second
		// one.
		Response notYet = await(l -> NetApi.Shesis.submitMiddleReport(sid, "1", id + "", "", "", "false", l));
		assertEquals("请填写存在的问题及解决办法", notYet.getMsg());
		assertTrue(await(l -> NetApi.Shesis.saveMiddleReport(sid, "1", id + "", "problems", "高并发下选课冲突，采用分布式锁解决。", "false", l)).isSuccess());
		assertTrue(await(l -> NetApi.Shesis.submitMiddleReport(sid, "1", id + "", "", "", "false", l)).isSuccess());
		// After submission the mid-term report is locked, so a further save is refused.
		Response locked = await(l -> NetApi.Shesis.saveMiddleReport(sid, "1", id + "", "finished", "再改一次", "false", l));
		assertEquals("中期报告已提交，不能再修改", locked.getMsg());

		LoginVO teacher = signIn("13900000002", "teacher123");
		String tid = String.valueOf(teacher.login_id);
		// The review content is JSON holding both the text and a voice clip given by its url and a
		// duration of 5000 ms.
		String voiceAndText = "{\"text\":\"请补充测试数据。\",\"voiceText\":{\"url\":\"uploads/1.amr\",\"duration\":5000}}";
		// The review returns the report with the verdict modify and method 2, the method used for
		// a review with voice and text.
		Response back = await(l -> NetApi.Shesis.saveMiddleOpinion(tid, "1", id + "", "1", voiceAndText, "modify", "2", "", l));
		assertTrue(back.getMsg(), back.isSuccess());
		assertEquals("returned", Store.str(store.byId("middle_reports", id), "status"));

		// he reads his voice review in the records, and the submission's every field
		Intent open = new Intent().putExtra("student_id", "1").putExtra("teacher_id", "1");
		MiddleReportActivity again = Robolectric.buildActivity(MiddleReportActivity.class, open).setup().get();
		waitUntil("the report is shown", () -> "张晓明".equals(text(again, R.id.Tv_StudentName)));
		click(again, R.id.Relative_ReportRecord);
		OpenReportRecordActivity records = Robolectric.buildActivity(OpenReportRecordActivity.class,
				shadowOf(again).getNextStartedActivity()).setup().get();
		View row = ((LinearLayout) records.findViewById(R.id.Linear_Mian_List)).getChildAt(0);
		// The record row keeps its voice label because the review content has a voiceText part.
		assertTrue("a voice review keeps its label", row.findViewById(R.id.Tv_VoiceState).isShown());
		click(row.findViewById(R.id.Linear_LookDetails));
		MiddleReportDetailsActivity details = Robolectric.buildActivity(MiddleReportDetailsActivity.class,
				shadowOf(records).getNextStartedActivity()).setup().get();
		ListView fields = details.findViewById(R.id.listView);
		// The mid-term report has two fields, finished and problems. The page scrolls, so the test
		// waits for both rows to be laid out as well as counted.
		waitUntil("every field row is laid out (the page scrolls)",
				() -> fields.getAdapter().getCount() == 2 && fields.getChildCount() == 2);
	}

	@Test
	public void teacherReviewsTheOpeningReportByVoiceAndTheStudentPlaysIt() throws Exception {
		LoginVO student = signIn("13800000001", "student123");
		String sid = String.valueOf(student.login_id);
		// The student submits first, so the teacher has a submitted report to review.
		assertTrue(await(l -> NetApi.Shesis.submitBeginReport(sid, "1", "1", "基于微服务的校园选课系统设计与实现", "", "false", l)).isSuccess());

		signIn("13900000002", "teacher123");
		Intent open = new Intent().putExtra("student_id", "1").putExtra("teacher_id", "1");
		OpenReportActivity report = Robolectric.buildActivity(OpenReportActivity.class, open).setup().get();
		waitUntil("the report is shown", () -> "张晓明".equals(text(report, R.id.Tv_StudentName)));
		click(report, R.id.Linear_AppraiseResult);
		shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("Flag", "AppraiseResult").putExtra("Value", "modify"));
		click(report, R.id.Linear_Suggestion);
		Intent editing = shadowOf(report).getNextStartedActivity();
		SuggestionActivity editor = Robolectric.buildActivity(SuggestionActivity.class, editing).setup().get();
		// The voice is recorded before the text and the file are added; the returned bytes are
		// compared later with what the server kept.
		byte[] clip = recordVoice(editor);
		((EditText) editor.findViewById(R.id.Et_Content)).setText("请补充实验设计，语音里有细节。");
		// tap waits out the debounce; the tap starts the file picker, whose result is handed back
		// with a new upload.
		tap(editor.findViewById(R.id.Linear_File));
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("FileUpVo", upload("实验设计意见.docx", 2048)));
		click(editor, R.id.header_right);
		waitUntil("the comment is sent with its clip", editor::isFinishing);
		// The editor's result intent is passed to the report screen, which is how the report
		// receives the comment, the clip and the file.
		shadowOf(report).receiveResult(editing, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		click(report, R.id.Button_Sure);
		waitUntil("the review is sent", report::isFinishing);

		// the review is kept as voice and text, its clip as the upload it names
		JsonObject review = store.first("report_reviews", "status", "modify");
		// Method 2 is the value the mid-term test's voice-and-text review uses.
		assertEquals("2", Store.str(review, "method"));
		// voiceKept checks that the kept clip's bytes match the recorded ones and returns the
		// clip's url for the student's playback.
		String url = voiceKept(store, Store.str(review, "content"), clip);

		// his file shows in his records, opened by a tap; on 修改 he hands another in its place
		OpenReportActivity reviewed = openReport(open);
		click(reviewed, R.id.Relative_ReportRecord);
		OpenReportRecordActivity his = Robolectric.buildActivity(OpenReportRecordActivity.class, shadowOf(reviewed).getNextStartedActivity()).setup().get();
		View row = ((LinearLayout) his.findViewById(R.id.Linear_Mian_List)).getChildAt(0);
		// 2048 bytes / 1024 = 2.00KB; the size is shown in parentheses next to the file name.
		assertEquals("实验设计意见.docx (2.00KB)", text(row, R.id.Tv_FileName) + " " + text(row, R.id.Tv_FileSize));
		assertEquals("实验设计意见.docx 2.00KB", opened(his, row));
		// Revising the review from its record row opens the comment editor with the review's
		// current file.
		tap(row.findViewById(R.id.Linear_Revise));
		Intent revising = shadowOf(his).getNextStartedActivity();
		SuggestionActivity again = Robolectric.buildActivity(SuggestionActivity.class, revising).setup().get();
		assertEquals("实验设计意见.docx", text(again, R.id.Tv_FileName2));
		// The change control starts the file picker again, and the new upload takes the old file's
		// place.
		tap(again.findViewById(R.id.change_tv));
		shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("FileUpVo", upload("实验数据.zip", 5120)));
		click(again, R.id.header_right);
		// The records screen gets the editor's result and refreshes. The test waits until the row
		// shows the new file's name.
		shadowOf(his).receiveResult(revising, Activity.RESULT_OK, shadowOf(again).getResultIntent());
		waitUntil("the review is corrected", () -> "实验数据.zip".equals(text(his.findViewById(R.id.Linear_Mian_List), R.id.Tv_FileName)));

		signIn("13800000001", "student123");
		OpenReportActivity mine = openReport(stageRow("开题报告"));
		click(mine, R.id.Relative_ReportRecord);
		// players must run before the records screen is built, so that the player it creates is
		// caught by the create listener and the clip's length is known.
		List<MediaPlayer> players = players(url);
		OpenReportRecordActivity records = Robolectric.buildActivity(OpenReportRecordActivity.class,
				shadowOf(mine).getNextStartedActivity()).setup().get();
		LinearLayout rows = records.findViewById(R.id.Linear_Mian_List);
		waitUntil("the records are listed", () -> rows.getChildCount() == 1);
		assertEquals("修改\n请补充实验设计，语音里有细节。", text(rows.getChildAt(0), R.id.Tv_Suggestion));
		// 5120 bytes / 1024 = 5.00KB. The student sees the replacement file, not the one first
		// attached.
		assertEquals("实验数据.zip (5.00KB)", text(rows.getChildAt(0), R.id.Tv_FileName) + " " + text(rows.getChildAt(0), R.id.Tv_FileSize));
		assertEquals("实验数据.zip 5.00KB", opened(records, rows.getChildAt(0)));
		playVoice(rows.getChildAt(0), players, url);
	}

	/** A file of the test's own, as the file picker hands it back once uploaded. */
	private FileUpVo upload(String name, int size) {
		// The row is stored as a plain file upload, so it cannot be mistaken for the audio upload
		// that voiceKept looks for.
		JsonObject upload = new JsonObject();
		upload.addProperty("category", "file");
		upload.addProperty("name", name);
		upload.addProperty("size", size);
		FileUpVo picked = new FileUpVo();
		// The store assigns the id, which is cast to int to fit file_id.
		picked.file_id = (int) Store.num(store.add("uploads", upload), "id");
		picked.file_name = picked.file_raw_name = name;
		// The url is built from the upload's id and name, as uploads/<id>/<name>.
		picked.file_url = "uploads/" + picked.file_id + "/" + name;
		return picked;
	}

	/** A tap on the review's file in the records opens it; the name and size it shows. */
	private static String opened(Activity records, View row) {
		// Tapping the file name starts FileShowActivity; that started intent is built so the
		// screen shows what it would show.
		tap(row.findViewById(R.id.Tv_FileName));
		FileShowActivity shown = Robolectric.buildActivity(FileShowActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
		return text(shown, R.id.Tv_FileName) + " " + text(shown, R.id.Tv_FileSize);
	}

	/** A finger's tap; the screens drop taps that come within 500 ms of the one before. */
	private static void tap(View view) {
		// 600 ms exceeds the 500 ms the screens ignore between taps, so the tap below is always
		// handled.
		sleep(600);
		WalletBillTest.tap(view);
	}

	/**
	 * Records a voice comment of a second or more in the comment editor (SuggestionActivity): a tap on
	 * the microphone, whose press animation ends and starts the recorder, then a second tap stops it.
	 * Robolectric's recorder writes nothing, so the clip's bytes are put at the path it records to, as
	 * the microphone would; they are returned.
	 */
	static byte[] recordVoice(SuggestionActivity editor) throws Exception {
		// The audio permission is granted first, so the editor's tap on the microphone goes on to
		// record.
		shadowOf(App.getInstance()).grantPermissions(PermissionsConstant.PERMISSIONS_RECORD_AUDIO);
		click(editor, R.id.Relative_Voice);
		// 400 ms of main-looper time lets the press animation end, which is what starts the
		// recorder.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// The recorder is held in the editor's private field mRecorder, which is read by
		// reflection.
		MediaRecorder recorder = ReflectionHelpers.getField(editor, "mRecorder");
		assertNotNull("the press animation ends and the recorder starts", recorder);
		ShadowMediaRecorder microphone = shadowOf(recorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, microphone.getState());
		assertEquals(MediaRecorder.AudioSource.MIC, microphone.getAudioSource());
		// The clip is an ASCII header line followed by "voice" repeated 40 times: 6 + 200 = 206
		// bytes.
		byte[] clip = ("#!AMR\n" + "voice".repeat(40)).getBytes(java.nio.charset.StandardCharsets.US_ASCII);
		// The bytes are written at the recorder's output path, so the editor uploads them as the
		// clip.
		Files.write(new File(microphone.getOutputPath()).toPath(), clip);

		sleep(1100);
		// Both real time and looper time move on by 1100 ms, so the on-screen clock reads 00:01
		// and the clip lasts at least the second voiceKept requires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("the clock runs while recording", "00:01", text(editor, R.id.Tv_TimeNum));
		click(editor, R.id.Relative_Voice);
		// The second tap stops and releases the recorder, and the play button then offers the
		// clip.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, microphone.getState());
		assertTrue("the clip can be played back", editor.findViewById(R.id.Button_PlayVoice).isShown());
		return clip;
	}

	/** The review content's voice clip, kept by the stand-in with the bytes recorded; its address. */
	static String voiceKept(Store store, String content, byte[] clip) {
		// The review content is parsed with fastjson into SuggestionVo, to reach its voiceText
		// part.
		SuggestionVo said = com.alibaba.fastjson.JSON.parseObject(content, SuggestionVo.class);
		assertNotNull("the review has its clip", said.getVoiceText());
		assertTrue(said.getVoiceText().getDuration() >= 1000);
		// The first upload in the audio category is taken as the clip; its bytes are stored
		// Base64-encoded.
		JsonObject kept = store.first("uploads", "category", "audio");
		assertArrayEquals(clip, Base64.getDecoder().decode(Store.str(kept, "bytes")));
		// The clip's url must end with "/" followed by the kept upload's path, which ties the
		// review to that upload.
		assertTrue(said.getVoiceText().getUrl(), said.getVoiceText().getUrl().endsWith("/" + Store.str(kept, "path")));
		return said.getVoiceText().getUrl();
	}

	/** The players made from now on; the one of the clip at url plays (Robolectric's player is told its length). */
	static List<MediaPlayer> players(String url) {
		// The clip's url is registered with a length of 1000 ms and no preparation delay, so a
		// player given that url can prepare and play.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<MediaPlayer> made = new ArrayList<>();
		// Every MediaPlayer created after this call is added to the returned list; the caller
		// finds the playing one there.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(player));
		return made;
	}

	/**
	 * A tap on a record row's voice bar plays its clip: the icon is drawn with a size, then the playing
	 * icon's animation runs while the clip plays, and the still icon is back when it has played. The choreographer
	 * is paused meanwhile: unpaused, the looper's idle moves the clock on with every frame the bar's
	 * animator asks for and so plays the whole clip at once.
	 */
	static void playVoice(View row, List<MediaPlayer> players, String url) {
		ImageView still = row.findViewById(R.id.iv_voice_image_Right);
		ImageView moving = row.findViewById(R.id.iv_voice_image_anim_Right);
		// Running the main looper lets layout happen, so the still icon has a size before it is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("the voice icon is drawn with a size", still.isShown() && still.getDrawable() != null
				&& still.getWidth() > 0 && still.getHeight() > 0);
		assertFalse(moving.isShown());
		assertEquals("点击播放", text(row, R.id.Tv_VoiceState));
		// Pausing the choreographer stops idleFor from moving the clock with each animation frame.
		// Without it, the 1000 ms clip would finish before the playing state could be checked.
		ShadowChoreographer.setPaused(true);
		try {
			// The wait is made after pausing, so the tap below is not dropped by the 500 ms
			// debounce.
			sleep(600);
			assertTrue(row.findViewById(R.id.Relative_HasVoice).performClick());
			// 100 ms is enough for the player to start but far less than the clip's 1000 ms, so
			// the clip is still playing.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertEquals("正在播放", text(row, R.id.Tv_VoiceState));
			assertFalse(still.isShown());
			assertTrue("the playing icon is drawn with a size", moving.isShown() && moving.getWidth() > 0 && moving.getHeight() > 0);
			assertTrue("its animation runs", ((AnimationDrawable) moving.getBackground()).isRunning());
			// Among the players made, the one currently playing must be the one whose data source
			// is the clip's url.
			MediaPlayer playing = players.stream().filter(MediaPlayer::isPlaying).findFirst().orElse(null);
			assertNotNull("the clip plays", playing);
			assertEquals(DataSource.toDataSource(url), shadowOf(playing).getDataSource());

			// Two seconds exceed the clip's 1000 ms, so playback completes and the row returns to
			// its still icon and label.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertEquals("点击播放", text(row, R.id.Tv_VoiceState));
			assertFalse(playing.isPlaying());
			assertFalse(moving.isShown());
			assertTrue(still.isShown());
		} finally {
			// The choreographer is unpaused in finally, even when an assertion fails, so later
			// tests in the JVM run with frames advancing again.
			ShadowChoreographer.setPaused(false);
		}
	}
}
