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
import com.braratia.shesis.vo.LoginVO;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The S4 forms that need no server: weekly records (the student's list leads to a new record,
 * whose period is picked on the year/month/day wheels) and the mid-term check form (a field is
 * written in the text editor, which holds to its least length).
 */
@RunWith(RobolectricTestRunner.class)
public class WeeklyRecordTest {

	@Test
	public void studentStartsAWeeklyRecordAndPicksItsStartDay() throws Exception {
		LoginVO student = new LoginVO();
		student.type = "student";
		App.getInstance().setLoginVO(student);

		ShesisRecordWeekRecordListActivity list = Robolectric.buildActivity(ShesisRecordWeekRecordListActivity.class).setup().get();
		ListView weeks = list.findViewById(R.id.listView);
		assertEquals(3, weeks.getAdapter().getCount() - weeks.getHeaderViewsCount());
		assertEquals("新增论文周记", ((TextView) list.findViewById(R.id.Tv_Name)).getText().toString());
		Thread.sleep(600);
		assertTrue(list.findViewById(R.id.Relaive_Add).performClick());
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(ShesisWeekRecordStudentActivity.class.getName(), next.getComponent().getClassName());

		ShesisWeekRecordStudentActivity record = Robolectric.buildActivity(ShesisWeekRecordStudentActivity.class, next).setup().get();
		Thread.sleep(600);
		assertTrue(record.findViewById(R.id.Linear_StartTime).performClick());
		shadowOf(Looper.getMainLooper()).idle();
		Dialog wheels = ShadowDialog.getLatestDialog();
		assertNotNull("the date wheels are shown", wheels);
		assertTrue(wheels.findViewById(R.id.dialog_height_entry).performClick());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LocalDate.now().toString(), ((TextView) record.findViewById(R.id.Tv_StartTime)).getText().toString());
	}

	@Test
	public void studentWritesAFieldOfTheMidTermCheckForm() throws Exception {
		LoginVO student = new LoginVO();
		student.type = "student";
		App.getInstance().setLoginVO(student);

		MiddleCheckStudentActivity form = Robolectric.buildActivity(MiddleCheckStudentActivity.class).setup().get();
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
