package com.braratia.shesis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braratia.shesis.App;
import com.braratia.shesis.R;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The S4 forms the student opens from his home's stage rows and that need no server: weekly
 * records (the list leads to a new record, whose period is picked on the year/month/day wheels)
 * and the mid-term check form (a field is written in the text editor, which holds to its least
 * length).
 */
@RunWith(RobolectricTestRunner.class)
public class WeeklyRecordTest {

	@Before
	public void server() throws Exception {
		StubServer.shared().store().reset();
	}

	@After
	public void dropPendingAnswers() {
		App.getInstance().getRequestQueue().cancelAll(request -> true);
	}

	@Test
	public void studentStartsAWeeklyRecordAndPicksItsStartDay() throws Exception {
		TaskBookTest.signIn("13800000001", "student123");
		Intent open = TaskBookTest.stageRow("论文周记");
		assertEquals(ShesisRecordWeekRecordListActivity.class.getName(), open.getComponent().getClassName());
		ShesisRecordWeekRecordListActivity list = Robolectric.buildActivity(ShesisRecordWeekRecordListActivity.class, open).setup().get();
		ListView weeks = list.findViewById(R.id.listView);
		assertEquals(3, weeks.getAdapter().getCount() - weeks.getHeaderViewsCount());
		assertEquals("新增论文周记", ((TextView) list.findViewById(R.id.Tv_Name)).getText().toString());
		Thread.sleep(600);
		assertTrue(list.findViewById(R.id.Relaive_Add).performClick());
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(ShesisWeekRecordStudentActivity.class.getName(), next.getComponent().getClassName());

		String dayBefore = LocalDate.now().toString();
		ShesisWeekRecordStudentActivity record = Robolectric.buildActivity(ShesisWeekRecordStudentActivity.class, next).setup().get();
		Thread.sleep(600);
		assertTrue(record.findViewById(R.id.Linear_StartTime).performClick());
		shadowOf(Looper.getMainLooper()).idle();
		Dialog wheels = ShadowDialog.getLatestDialog();
		assertNotNull("the date wheels are shown", wheels);
		assertTrue(wheels.findViewById(R.id.dialog_height_entry).performClick());
		shadowOf(Looper.getMainLooper()).idle();
		// today, as the screen read it when it opened (the day may turn in between)
		String shown = ((TextView) record.findViewById(R.id.Tv_StartTime)).getText().toString();
		assertTrue(shown, shown.equals(dayBefore) || shown.equals(LocalDate.now().toString()));
	}

	@Test
	public void studentWritesAFieldOfTheMidTermCheckForm() throws Exception {
		TaskBookTest.signIn("13800000001", "student123");
		Intent open = TaskBookTest.stageRow("中期检查");
		assertEquals(MiddleCheckStudentActivity.class.getName(), open.getComponent().getClassName());
		MiddleCheckStudentActivity form = Robolectric.buildActivity(MiddleCheckStudentActivity.class, open).setup().get();
		Thread.sleep(600);
		assertTrue(form.findViewById(R.id.Linear_Finish).performClick());
		Intent editorIntent = shadowOf(form).getNextStartedActivity();
		assertEquals(WriteTextActivity.class.getName(), editorIntent.getComponent().getClassName());

		WriteTextActivity editor = Robolectric.buildActivity(WriteTextActivity.class, editorIntent).setup().get();
		EditText content = editor.findViewById(R.id.Et_Content);
		content.setText("需求");
		Thread.sleep(600);
		editor.findViewById(R.id.header_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("至少需要输入5个字", ShadowToast.getTextOfLatestToast());
		assertTrue(!editor.isFinishing());

		content.setText("完成了需求分析与总体设计。");
		Thread.sleep(600);
		editor.findViewById(R.id.header_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(editor.isFinishing());
		shadowOf(form).receiveResult(editorIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertEquals("已填", ((TextView) form.findViewById(R.id.Tv_Finish)).getText().toString());
	}
}
