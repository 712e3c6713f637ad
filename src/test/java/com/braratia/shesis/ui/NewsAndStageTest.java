/*
 * Runs three student jobs against the StubServer: reading campus news, opening a tutor's notice,
 * and viewing the stage timetable. Each test signs in through the helpers imported from
 * TaskBookTest and builds its screens with Robolectric. Because answers arrive asynchronously, it
 * waits with waitUntil before asserting on the rendered views. The store is reset before each
 * test, so seeded counts such as the news item's zero reads start over every time. Every pending
 * request is cancelled afterwards, so that a late answer cannot reach the next test's screens.
 */
package com.braratia.shesis.ui;

import static com.braratia.shesis.ui.TaskBookTest.click;
import static com.braratia.shesis.ui.TaskBookTest.signIn;
import static com.braratia.shesis.ui.TaskBookTest.stageRow;
import static com.braratia.shesis.ui.TaskBookTest.text;
import static com.braratia.shesis.ui.TaskBookTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.braratia.shesis.App;
import com.braratia.shesis.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * News and stage jobs against the stand-in server: a student reads the campus news (the read is counted
 * and listed among the item's readers), a student opens a notice from his tutor and downloads its
 * attachment, and the stage timetable; the home's row of the current stage opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsAndStageTest {

	@Before
	public void server() throws Exception {
		// The tests change the store: a read raises the news item's hit count and one test removes
		// every teacher_news row. Resetting brings back the seeded data each test expects.
		StubServer.shared().store().reset();
	}

	@After
	public void dropPendingAnswers() {
		// The predicate accepts every request, so each one still queued in the app's shared
		// request queue is dropped.
		App.getInstance().getRequestQueue().cancelAll(request -> true);
	}

	@Test
	public void studentReadsCampusNewsAndIsCountedAsReader() {
		signIn("13800000001", "student123");
		StudentNoticeAnnouncementActivity notices = Robolectric.buildActivity(StudentNoticeAnnouncementActivity.class).setup().get();
		ListView list = notices.findViewById(R.id.listView);
		// The adapter is null until the answer arrives, and its count includes header views.
		// Waiting for the count to exceed the headers means at least one news row has been loaded.
		waitUntil("the news", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
		// Adapter positions start with the headers, so the position equal to the header count is
		// the first news row.
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("论文查重系统使用说明", text(first, R.id.Tv_Title));
		assertEquals("图书馆", text(first, R.id.Tv_From));
		// The list shows zero reads. Opening the item in the details screen makes the server count
		// it, and the details screen then shows one.
		assertEquals("阅读次数：0", text(first, R.id.Tv_hits));

		click(first.findViewById(R.id.Linear_Main));
		// The click does not run the next screen. The intent it started is read back and built by
		// hand, so the details screen gets the same newsId extra.
		Intent open = shadowOf(notices).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), open.getComponent().getClassName());
		NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, open).setup().get();
		waitUntil("the news item", () -> text(details, R.id.Tv_Title).length() > 0);
		assertEquals("论文查重系统使用说明", text(details, R.id.Tv_Title));
		assertEquals("2026.12.05", text(details, R.id.Tv_Time));
		assertEquals("阅读次数：1", text(details, R.id.Tv_hits));

		NewsAccessRecordActivity readers = Robolectric.buildActivity(NewsAccessRecordActivity.class,
				new Intent().putExtra("newsId", open.getStringExtra("newsId"))).setup().get();
		ListView rows = readers.findViewById(R.id.listView);
		waitUntil("the readers", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
		// Exactly one reader is listed: the student, whose read was counted when he opened the
		// details.
		assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
		View reader = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		assertEquals("张晓明/学生", text(reader, R.id.Tv_name_style));
		assertEquals("学号：", text(reader, R.id.Tv_code_title));
		assertEquals("2022010101", text(reader, R.id.Tv_code));
	}

	@Test
	public void studentOpensHisTutorsNoticeOrARemovedOne() throws Exception {
		signIn("13800000001", "student123");
		TeacherNewsDetailsActivity notice = Robolectric.buildActivity(TeacherNewsDetailsActivity.class,
				new Intent().putExtra("newsId", "1")).setup().get();
		waitUntil("the notice", () -> text(notice, R.id.Tv_Title).length() > 0);
		assertEquals("本周组会改到周四下午", text(notice, R.id.Tv_Title));
		assertEquals("陈建华", text(notice, R.id.Tv_From));
		// 已阅 counts readers: his opening counts him once, however often he opens it
		assertEquals("已阅：1人", text(notice, R.id.Tv_hits));
		// A second screen for the same notice still shows one reader. A repeated open by the same
		// student is not counted again.
		TeacherNewsDetailsActivity again = Robolectric.buildActivity(TeacherNewsDetailsActivity.class,
				new Intent().putExtra("newsId", "1")).setup().get();
		waitUntil("the notice again", () -> text(again, R.id.Tv_Title).length() > 0);
		assertEquals("已阅：1人", text(again, R.id.Tv_hits));
		LinearLayout files = notice.findViewById(R.id.Linear_File);
		assertEquals(1, files.getChildCount());
		assertEquals("组会议程.docx", text(files.getChildAt(0), R.id.Tv_FileName));
		click(files.getChildAt(0).findViewById(R.id.Tv_FileName));
		// The tap on the attachment's name starts FileShowActivity, and that started intent is
		// built so the screen shows the attachment.
		FileShowActivity file = Robolectric.buildActivity(FileShowActivity.class, shadowOf(notice).getNextStartedActivity()).setup().get();
		click(file, R.id.Button_Down);
		// The button's label changing to 立即查看 is the only sign the test has that the download
		// finished.
		waitUntil("the attachment is downloaded", () -> "立即查看".equals(text(file, R.id.Button_Down)));

		// Removing every teacher_news row makes the notice with id 1 missing when it is opened
		// again.
		StubServer.shared().store().remove("teacher_news", o -> true);
		// Clearing the recorded toasts means the latest toast can only come from the open below.
		ShadowToast.reset();
		Robolectric.buildActivity(TeacherNewsDetailsActivity.class, new Intent().putExtra("newsId", "1")).setup();
		waitUntil("the refusal", () -> "该消息已被删除".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("该消息已被删除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void studentSeesTheStageTimetableAndOpensHisCurrentStage() {
		signIn("13800000001", "student123");
		// stageRow gives the intent that the home's row with this label starts; for the current
		// stage it opens TaskActivity.
		assertEquals(TaskActivity.class.getName(), stageRow("当前阶段").getComponent().getClassName());
		StageTimeActivity stages = Robolectric.buildActivity(StageTimeActivity.class).setup().get();
		ListView list = stages.findViewById(R.id.listView);
		waitUntil("the stages", () -> list.getAdapter().getCount() > list.getHeaderViewsCount());
		// Ten stage rows are listed once the header views are subtracted from the adapter's count.
		assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount());
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("任务书:", text(first, R.id.stage_name));
		assertEquals("2026-09-01至2027-06-30", text(first, R.id.Tv_StageTime));
		// The first stage has no remark, so its remark view is hidden.
		assertEquals(View.GONE, first.findViewById(R.id.remark_tv).getVisibility());
		assertNotNull(first.findViewById(R.id.linear_list));
	}
}
