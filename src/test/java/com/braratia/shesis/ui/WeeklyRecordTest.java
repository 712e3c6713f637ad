package com.braratia.shesis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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

/**
 * Weekly records job (S4, no server): the student's list of weekly records leads to a new
 * record, whose period is picked on the year/month/day wheels.
 */
@RunWith(RobolectricTestRunner.class)
public class WeeklyRecordTest {

	@Test
	public void studentStartsAWeeklyRecordAndPicksItsStartDay() throws Exception {
		LoginVO student = new LoginVO();
		student.type = "student";
		App.getInstance().setLoginVO(student);

		ShesisRecordWeekRecordListActivity list = Robolectric.buildActivity(ShesisRecordWeekRecordListActivity.class).setup().get();
		assertEquals(3, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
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
}
