/*
 * Runs the thesis paper screens against StubServer's reset store, signing in as the student or the
 * teacher with TaskBookTest's helpers. Each test checks both what the screens show and what the
 * store holds afterwards. Child screens are handled by hand: the test builds the started activity,
 * lets it finish, then passes its result to receiveResult on the screen that started it. Voice
 * comments use OpenReportTest's recording and playback helpers. Papers are either handed back as a
 * ready FileUpVo or written as a real .docx on external storage and picked through the file
 * picker.
 */
package com.braratia.shesis.ui;

import static com.braratia.shesis.ui.TaskBookTest.click;
import static com.braratia.shesis.ui.TaskBookTest.signIn;
import static com.braratia.shesis.ui.TaskBookTest.text;
import static com.braratia.shesis.ui.TaskBookTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.vo.FileUpVo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
 * Thesis paper jobs. Drafts: the student fills in and hands in his final draft, which his
 * tutor sends back with a written and a recorded comment; the student plays the recording in the
 * draft's records. Plagiarism check: the student sends his thesis to the school's free check and
 * finds it among his records; he sends the paper he uploads to PaperPass, whose order shows its
 * character count and stays unpaid; he lists his paid checks, opens an unpaid one and taps pay; the
 * order goes to WeChat, which is not there, so the check stays unpaid. Draft history: the teacher
 * lists his students' theses, and opens a submission still waiting for review from its records; the
 * seeded draft's file downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class ThesisPaperTest {

	/**
	 * The shared server's data, reset before each test and read afterwards to check what the
	 * screens sent.
	 */
	private Store store;

	@Before
	public void server() throws Exception {
		store = StubServer.shared().store();
		store.reset();
	}

	@After
	public void dropPendingAnswers() {
		// Cancels every queued request so that replies to screens left open cannot reach the next
		// test.
		App.getInstance().getRequestQueue().cancelAll(request -> true);
	}

	@Test
	public void studentListsHisChecksAndAnUnpaidOneStaysUnpaid() throws Exception {
		signIn("13800000001", "student123");
		// Built without an Intent, so it lists the checks of whoever is signed in.
		ShesisRecheckListActivity list = Robolectric.buildActivity(ShesisRecheckListActivity.class).setup().get();
		ListView checks = list.findViewById(R.id.listView_first);
		// listView_first must show exactly the two seeded checks before the test goes on.
		waitUntil("the checks are listed", () -> checks.getAdapter() != null && checks.getAdapter().getCount() == 2);

		// Opens check 2 directly by its id under DETAILSID_TAG, without going through the list.
		Intent intent = new Intent(App.getInstance(), ShesisRecheckDetailsActivity.class)
				.putExtra(ShesisRecheckDetailsActivity.DETAILSID_TAG, "2");
		ShesisRecheckDetailsActivity details = Robolectric.buildActivity(ShesisRecheckDetailsActivity.class, intent).setup().get();
		TextView status = details.findViewById(R.id.tv_status);
		TextView money = details.findViewById(R.id.tv_money);
		// Both the status and the amount come from the order's reply, so they are polled together.
		waitUntil("the unpaid order is shown", () -> "未支付".equals(status.getText().toString())
				&& money.getText().toString().contains("48.00"));

		// performClick is called directly, so the debounce wait is done by hand.
		Thread.sleep(600);
		assertTrue(details.findViewById(R.id.linear_pay).performClick());
		shadowOf(Looper.getMainLooper()).idle();
		// The pay app named in the toast is not installed under Robolectric, so the screen stops
		// at the toast.
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
		// The stored status is still "3", the value this order had when the test opened it as
		// unpaid.
		assertEquals("3", Store.str(store.byId("paper_checks", 2), "status"));
	}

	@Test
	public void studentHandsInHisFinalDraftAndHisTutorSendsItBackWithAComment() throws Exception {
		signIn("13800000001", "student123");
		Intent open = new Intent(App.getInstance(), GuidanceShesisStudentActivity.class).putExtra("student_id", "1");
		// Opened with the student's id but without his tutor, which the later visit from home
		// supplies.
		GuidanceShesisStudentActivity draft = Robolectric.buildActivity(GuidanceShesisStudentActivity.class, open).setup().get();
		ListView list = draft.findViewById(R.id.listView);
		View top = list.getAdapter().getView(0, null, list);
		// The same row view is kept and polled, so the test relies on the screen updating it in
		// place once the draft has loaded.
		waitUntil("the final draft is shown", () -> top.getVisibility() == View.VISIBLE);
		// 未填 is shown while the draft has no word count.
		assertEquals("未填", text(top, R.id.Tv_ShesisNum));
		// The stage text starts with 终稿, so this top row is the final draft.
		assertTrue(text(top, R.id.Tv_StageTime).startsWith("终稿"));

		// the word count, in its editor
		click(top.findViewById(R.id.Linear_ShesisNum));
		Intent count = shadowOf(draft).getNextStartedActivity();
		WriteTextActivity write = Robolectric.buildActivity(WriteTextActivity.class, count).setup().get();
		((EditText) write.findViewById(R.id.Et_Content)).setText("15000");
		click(write, R.id.header_right);
		waitUntil("the count is saved", write::isFinishing);
		// Robolectric does not deliver the editor's result on its own, so RESULT_OK is handed back
		// by hand with no data; the shown count is then polled.
		shadowOf(draft).receiveResult(count, Activity.RESULT_OK, null);
		waitUntil("the count is shown", () -> "15000字".equals(text(top, R.id.Tv_ShesisNum)));

		// the paper file, as the file picker hands it back once uploaded
		click(top.findViewById(R.id.Linear_File));
		// The FileUpVo the picker would return after an upload, so no upload takes place;
		// file_size2 is in KB and comes back below as (120.25KB).
		FileUpVo file = new FileUpVo();
		file.file_id = 902;
		file.file_raw_name = "选课系统论文终稿.docx";
		file.file_url = "https://upload.example/uploads/902/选课系统论文终稿.docx";
		file.file_size2 = "120.25";
		// The picker's result carries the FileUpVo under the extra key FileUpVo.
		shadowOf(draft).receiveResult(shadowOf(draft).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("FileUpVo", file));
		// The hand-in button sits in the last row of the list, so that row is built and tapped.
		click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.Relative_Sure));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The confirmation is an androidx AlertDialog; once its positive button is pressed, the
		// screen finishes when the server accepts.
		waitUntil("the draft is handed in", draft::isFinishing);
		// Paper 2 is the final draft handed in; its attachment keeps the file's original name.
		JsonObject handedIn = store.byId("papers", 2);
		assertEquals("submitted", Store.str(handedIn, "status"));
		assertEquals("选课系统论文终稿.docx", Store.str(Store.obj(handedIn, "attachment"), "name"));

		signIn("13900000002", "teacher123");
		// The teacher's review screen for the same student, with teacher id 1.
		Intent review = new Intent(App.getInstance(), GraduationShesisActivity.class).putExtra("student_id", "1").putExtra("teacher_id", "1");
		GraduationShesisActivity graduation = Robolectric.buildActivity(GraduationShesisActivity.class, review).setup().get();
		waitUntil("the handed-in draft is shown", () -> "15000字".equals(text(graduation, R.id.Tv_ShesisCount)));
		assertEquals("(120.25KB)", text(graduation, R.id.Tv_FileSize));
		// its records: the round waiting for review opens its details
		click(graduation, R.id.Relative_ReportRecord);
		ShesisDrafListRecordActivity records = Robolectric.buildActivity(ShesisDrafListRecordActivity.class,
				shadowOf(graduation).getNextStartedActivity()).setup().get();
		// findViewById returns the first Linear_LookDetails in the list, the round waiting for
		// review.
		click(records.findViewById(R.id.Linear_LookDetails));
		ShesisDetailsTeacherActivity round = Robolectric.buildActivity(ShesisDetailsTeacherActivity.class,
				shadowOf(records).getNextStartedActivity()).setup().get();
		waitUntil("the round's details", () -> "选课系统论文终稿.docx".equals(text(round, R.id.Tv_FileName)));
		click(graduation, R.id.Linear_AppraiseResult);
		// Fakes the verdict picker: Flag names the field and Value modify is the verdict, stored
		// later as the review's status.
		shadowOf(graduation).receiveResult(shadowOf(graduation).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("Flag", "AppraiseResult").putExtra("Value", "modify"));
		click(graduation, R.id.Linear_Suggestion);
		Intent editor = shadowOf(graduation).getNextStartedActivity();
		SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class, editor).setup().get();
		// The returned clip is checked later by voiceKept against what the server kept for this
		// comment.
		byte[] clip = OpenReportTest.recordVoice(suggestion);
		((EditText) suggestion.findViewById(R.id.Et_Content)).setText("第五章请补充压力测试数据");
		click(suggestion, R.id.header_right);
		waitUntil("the comment is written", suggestion::isFinishing);
		// The suggestion screen's own result intent, carrying the text and recording, goes back to
		// the review screen.
		shadowOf(graduation).receiveResult(editor, Activity.RESULT_OK, shadowOf(suggestion).getResultIntent());
		click(graduation, R.id.Button_Sure);
		waitUntil("the draft is sent back", graduation::isFinishing);
		// Sending back sets the paper to returned and stores a review whose status is modify.
		assertEquals("returned", Store.str(store.byId("papers", 2), "status"));
		JsonObject comment = store.first("paper_reviews", "status", "modify");
		assertTrue(Store.str(comment, "content").contains("第五章请补充压力测试数据"));
		// Method "2" marks a comment with both voice and text, as the assertion message says.
		assertEquals("voice and text", "2", Store.str(comment, "method"));
		String voice = OpenReportTest.voiceKept(store, Store.str(comment, "content"), clip);

		// he comes from his home this time (which tells the app his tutor), by the stage row
		signIn("13800000001", "student123");
		// stageRow opens the draft from the home, the path that gives the screen his tutor.
		GuidanceShesisStudentActivity again = Robolectric.buildActivity(GuidanceShesisStudentActivity.class,
				TaskBookTest.stageRow("论文定稿")).setup().get();
		ListView list2 = again.findViewById(R.id.listView);
		View top2 = list2.getAdapter().getView(0, null, list2);
		// 待修改 is shown once the review's verdict has reached the student's screen.
		waitUntil("the comment's verdict is shown", () -> "待修改".equals(text(top2, R.id.Tv_Status)));
		// he plays the voice comment in the draft's records
		click(top2.findViewById(R.id.Relative_ReportRecord));
		List<MediaPlayer> players = OpenReportTest.players(voice);
		ShesisDrafListRecordActivity mine = Robolectric.buildActivity(ShesisDrafListRecordActivity.class,
				shadowOf(again).getNextStartedActivity()).setup().get();
		// The first child of the records list is the reviewed round.
		View reviewed = ((LinearLayout) mine.findViewById(R.id.Linear_Mian_List)).getChildAt(0);
		// The suggestion text holds the verdict and the comment text, separated by a newline.
		assertEquals("待修改\n第五章请补充压力测试数据", text(reviewed, R.id.Tv_Suggestion));
		OpenReportTest.playVoice(reviewed, players, voice);
	}

	/** The teacher reads a round of the second draft: its records are the student's. */
	@Test
	public void teacherReadsARoundOfTheSecondDraftAndOpensTheStudentsRecords() {
		// Adds a record for paper 2 straight to the store; its generated id is what opens the
		// round.
		JsonObject rec = store.add("paper_records", JsonParser.parseString("{\"paper_id\": 2, \"title\": \"选课系统终稿\"}").getAsJsonObject());
		signIn("13900000002", "teacher123");
		Intent open = new Intent(App.getInstance(), ShesisDetailsTeacherActivity.class).putExtra("recordId", Store.str(rec, "id"));
		ShesisDetailsTeacherActivity round = Robolectric.buildActivity(ShesisDetailsTeacherActivity.class, open).setup().get();
		waitUntil("the round's details", () -> "选课系统终稿".equals(text(round, R.id.Tv_ShesisTitle)));
		click(round, R.id.header_right);
		Intent records = shadowOf(round).getNextStartedActivity();
		// The records screen gets student 1, and the teacher id of the signed-in teacher's
		// LoginVO.
		assertEquals("1", records.getStringExtra("student_id"));
		assertEquals(App.getInstance().getLoginVO().getTeacher().id + "", records.getStringExtra("teacher_id"));
	}

	@Test
	public void studentSendsHisThesisToTheSchoolsCheckAndFindsItInHisRecords() {
		signIn("13800000001", "student123");
		// Built without an Intent, so it uses the signed-in student's data.
		ShesisRecheckActivity check = Robolectric.buildActivity(ShesisRecheckActivity.class).setup().get();
		ListView platforms = check.findViewById(R.id.listView);
		waitUntil("the platforms are listed", () -> platforms.getAdapter().getCount() == 2);
		// The seeded draft file is shown before any file is picked.
		assertEquals("选课系统论文初稿.docx", text(check, R.id.Tv_FileName));
		click(check, R.id.Tv_FileName);
		FileShowActivity file = Robolectric.buildActivity(FileShowActivity.class, shadowOf(check).getNextStartedActivity()).setup().get();
		click(file, R.id.Button_Down);
		// The button text changes to 立即查看 once the download is done.
		waitUntil("the seeded draft is downloaded", () -> "立即查看".equals(text(file, R.id.Button_Down)));
		// Row 1 is the platform that shows up in the records below.
		click(platforms.getAdapter().getView(1, null, platforms).findViewById(R.id.linear_select));
		// Clears earlier toasts so an old one cannot satisfy the wait below.
		ShadowToast.reset();
		click(check, R.id.Relative_Sure);
		waitUntil("the check is sent", () -> "提交成功，请等待查重结果".equals(ShadowToast.getTextOfLatestToast()));

		click(check, R.id.header_right);
		ShesisRecheckListActivity records = Robolectric.buildActivity(ShesisRecheckListActivity.class,
				shadowOf(check).getNextStartedActivity()).setup().get();
		// tv_last switches to the tab backed by listView_last, where the sent check appears.
		click(records, R.id.tv_last);
		ListView sent = records.findViewById(R.id.listView_last);
		waitUntil("the check is listed", () -> sent.getAdapter() != null && sent.getAdapter().getCount() == 1);
		View row = sent.getAdapter().getView(0, null, sent);
		assertEquals("中国知网", text(row, R.id.Tv_Platform));
		// A check that has just been sent shows 检测中.
		assertEquals("检测中", text(row, R.id.Tv_PassStatus));
	}

	@Test
	public void studentSendsHisUploadedPaperToPaperPassWithItsCharacterCount() throws Exception {
		signIn("13800000001", "student123");
		// Opened as the home tile 论文检测 would open it.
		ShesisRecheckActivity check = Robolectric.buildActivity(ShesisRecheckActivity.class, TopicPairingTest.tile("论文检测")).setup().get();
		ListView platforms = check.findViewById(R.id.listView);
		waitUntil("the platforms are listed", () -> platforms.getAdapter().getCount() == 2);
		// Row 0 is the platform this test sends the paper to.
		click(platforms.getAdapter().getView(0, null, platforms).findViewById(R.id.linear_select));

		// his paper on his phone, a .docx of 5 + 1200 characters, picked and uploaded
		shadowOf(App.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		// Written under the app's downfiles directory, which the picker's Linear_App tab is
		// expected to list.
		File doc = new File(Environment.getExternalStorageDirectory(), "Android/data/com.braratia.shesis/downfiles/毕业论文.docx");
		doc.getParentFile().mkdirs();
		// A minimal .docx with only word/document.xml; its text counts 5 characters in 第一章 绪论 (the
		// space not counted) plus 4 × 300 = 1200, giving 1205.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(doc))) {
			zip.putNextEntry(new ZipEntry("word/document.xml"));
			zip.write(("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
					+ "<w:p><w:r><w:t>第一章 绪论</w:t></w:r></w:p><w:p><w:r><w:t>" + "选课系统".repeat(300) + "</w:t></w:r></w:p>"
					+ "</w:body></w:document>").getBytes(StandardCharsets.UTF_8));
		}
		click(check, R.id.Linear_ShesisFile);
		Intent pick = shadowOf(check).getNextStartedActivity();
		FindFileActivity find = Robolectric.buildActivity(FindFileActivity.class, pick).setup().get();
		click(find, R.id.Linear_App);
		ListView files = find.findViewById(R.id.lv_FileList);
		waitUntil("the phone's files are listed", () -> files.getAdapter().getCount() > 0);
		// Every row named 毕业论文.docx is tapped to select it.
		for (int i = 0; i < files.getAdapter().getCount(); i++) {
			View row = files.getAdapter().getView(i, null, files);
			if ("毕业论文.docx".equals(text(row, R.id.Tv_Name))) click(row.findViewById(R.id.Linear_Main));
		}
		// Confirming uploads the chosen file; the picker finishes once the upload is done.
		click(find, R.id.Relative_Right);
		waitUntil("the upload", find::isFinishing);
		// The picker's result, which holds the uploaded FileUpVo, is passed back by hand.
		shadowOf(check).receiveResult(pick, Activity.RESULT_OK, shadowOf(find).getResultIntent());
		assertEquals("毕业论文.docx", text(check, R.id.Tv_FileName));

		click(check, R.id.Relative_Sure);
		// The confirmation dialog's btn_ok sends the order.
		click(ShadowDialog.getLatestDialog(), R.id.btn_ok);
		// peekNextStartedActivity leaves the Intent queued, so getNextStartedActivity can still
		// take it below.
		waitUntil("the order is opened", () -> shadowOf(check).peekNextStartedActivity() != null);
		ShesisRecheckDetailsActivity order = Robolectric.buildActivity(ShesisRecheckDetailsActivity.class,
				shadowOf(check).getNextStartedActivity()).setup().get();
		assertEquals("1205字", text(order, R.id.tv_words));
		FileUpVo up = (FileUpVo) shadowOf(find).getResultIntent().getSerializableExtra("FileUpVo");
		// The stored check is found by the uploaded file's URL, taken from the picker's result.
		JsonObject kept = store.first("paper_checks", "file_url", up.file_url);
		assertEquals("1205", Store.str(kept, "word_count"));
		// Status "3", as for the unpaid order in the first test.
		assertEquals("3", Store.str(kept, "status"));
	}

	@Test
	public void teacherListsHisStudentsTheses() {
		signIn("13900000002", "teacher123");
		Intent intent = new Intent(App.getInstance(), ShesisDrafListActivity.class).putExtra("teacher_id", "1");
		ShesisDrafListActivity drafts = Robolectric.buildActivity(ShesisDrafListActivity.class, intent).setup().get();
		ListView list = drafts.findViewById(R.id.listView);
		// Exactly one thesis row after the header views.
		waitUntil("the theses are listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 1);
		// The first data row sits at position getHeaderViewsCount.
		android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("基于微服务的校园选课系统设计与实现", ((TextView) row.findViewById(R.id.Tv_Title)).getText().toString());
	}
}
