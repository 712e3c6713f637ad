/*
 * Opens the student's report forms from the home screen's stage rows, using TaskBookTest's sign-in
 * and row helpers. One test goes from the weekly record list to a new record and confirms that the
 * start-day wheels default to today. Another turns the year, month and day wheels to show that a
 * day missing from the new month or year falls back to that month's last day. The last fills a
 * mid-term check field in the text editor, which refuses fewer than five characters and then
 * reports the field as filled to the form. Taps are spaced past the screens' double-tap guard,
 * either by sleeping or by clearing its stored time.
 */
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
import android.widget.NumberPicker;
import android.widget.TextView;

import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.utils.NoFastClickUtils;

import java.time.LocalDate;
import java.time.Year;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.StubServer;

/**
 * The report forms the student opens from his home's stage rows and that need no server: weekly
 * records (the list leads to a new record, whose period is picked on the year/month/day wheels)
 * and the mid-term check form (a field is written in the text editor, which holds to its least
 * length).
 */
@RunWith(RobolectricTestRunner.class)
public class WeeklyRecordTest {

	@Before
	public void server() throws Exception {
		// Resets the shared stub server's store so rows left by other tests do not change counts
		// such as the three weekly records checked below.
		StubServer.shared().store().reset();
	}

	@After
	public void dropPendingAnswers() {
		// Cancels every pending request so no late answer reaches the next test's screens.
		App.getInstance().getRequestQueue().cancelAll(request -> true);
	}

	@Test
	public void studentStartsAWeeklyRecordAndPicksItsStartDay() throws Exception {
		TaskBookTest.signIn("13800000001", "student123");
		// stageRow gives the intent that the home screen's row with this label would start, so the
		// row's target is checked as well as the list.
		Intent open = TaskBookTest.stageRow("论文周记");
		assertEquals(ShesisRecordWeekRecordListActivity.class.getName(), open.getComponent().getClassName());
		ShesisRecordWeekRecordListActivity list = Robolectric.buildActivity(ShesisRecordWeekRecordListActivity.class, open).setup().get();
		ListView weeks = list.findViewById(R.id.listView);
		// The adapter count includes header views, so they are subtracted to leave only the record
		// rows.
		assertEquals(3, weeks.getAdapter().getCount() - weeks.getHeaderViewsCount());
		assertEquals("新增论文周记", ((TextView) list.findViewById(R.id.Tv_Name)).getText().toString());
		// Waits out the 500 ms double-tap guard before the add button is tapped.
		Thread.sleep(600);
		assertTrue(list.findViewById(R.id.Relaive_Add).performClick());
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(ShesisWeekRecordStudentActivity.class.getName(), next.getComponent().getClassName());

		String dayBefore = LocalDate.now().toString();
		ShesisWeekRecordStudentActivity record = Robolectric.buildActivity(ShesisWeekRecordStudentActivity.class, next).setup().get();
		Thread.sleep(600);
		assertTrue(record.findViewById(R.id.Linear_StartTime).performClick());
		// Runs the main looper's queued work so the wheel dialog is actually shown before it is
		// fetched.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog wheels = ShadowDialog.getLatestDialog();
		assertNotNull("the date wheels are shown", wheels);
		// Confirming the wheels without turning them writes their default day into the start
		// field.
		assertTrue(wheels.findViewById(R.id.dialog_height_entry).performClick());
		shadowOf(Looper.getMainLooper()).idle();
		// today, as the screen read it when it opened (the day may turn in between)
		String shown = ((TextView) record.findViewById(R.id.Tv_StartTime)).getText().toString();
		assertTrue(shown, shown.equals(dayBefore) || shown.equals(LocalDate.now().toString()));
	}

	/** The wheels report the day they show: Feb 29 turned to a plain year, day 31 turned to a 30-day month. */
	@Test
	public void theDayPickedFollowsTheMonthItIsTurnedTo() throws Exception {
		TaskBookTest.signIn("13800000001", "student123");
		// Opened from a bare intent, since the wheels need nothing from the list.
		ShesisWeekRecordStudentActivity record = Robolectric.buildActivity(ShesisWeekRecordStudentActivity.class,
				new Intent(App.getInstance(), ShesisWeekRecordStudentActivity.class)).setup().get();
		Dialog wheels = openStartWheels(record);
		// the year wheel runs from three years before the wheels' current year to three after it
		String[] years = ((NumberPicker) wheels.findViewById(R.id.HeightPicker)).getDisplayedValues();
		// Looks for the first leap year on the wheel, skipping the middle entry years[3], the year
		// the wheel already shows.
		int leap = Integer.parseInt(years[0]);
		while (!Year.isLeap(leap) || String.valueOf(leap).equals(years[3])) leap++;
		// The plain year is the one just before the leap year if the wheel still shows it,
		// otherwise the one after. For example, a leap year at index 0 gives leap + 1, and one at
		// index 1 gives leap - 1, which is index 0.
		int plain = leap - 1 >= Integer.parseInt(years[0]) ? leap - 1 : leap + 1;

		// Feb 29 of the leap year is picked first, then only the year is turned, so the day must
		// fall back to 28 in the plain year.
		turn(wheels, R.id.HeightPicker, leap);
		turn(wheels, R.id.HeightPicker2, 2);
		turn(wheels, R.id.HeightPicker3, 29);
		turn(wheels, R.id.HeightPicker, plain);
		assertTrue(wheels.findViewById(R.id.dialog_height_entry).performClick());
		assertEquals(plain + "-02-28", ((TextView) record.findViewById(R.id.Tv_StartTime)).getText().toString());

		// The wheels reopen on the plain year just confirmed, so only month and day are turned:
		// January 31, then April, must read back as the 30th.
		wheels = openStartWheels(record);
		turn(wheels, R.id.HeightPicker2, 1);
		turn(wheels, R.id.HeightPicker3, 31);
		turn(wheels, R.id.HeightPicker2, 4);
		assertTrue(wheels.findViewById(R.id.dialog_height_entry).performClick());
		assertEquals(plain + "-04-30", ((TextView) record.findViewById(R.id.Tv_StartTime)).getText().toString());
	}

	private static Dialog openStartWheels(ShesisWeekRecordStudentActivity record) {
		// Clears the guard's last tap time instead of sleeping, so a second opening in the same
		// test is not dropped.
		ReflectionHelpers.setStaticField(NoFastClickUtils.class, "lastClickTime", 0L);
		assertTrue(record.findViewById(R.id.Linear_StartTime).performClick());
		// Idles the main looper so the dialog is shown before the latest one is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Turns a wheel to the entry showing value, telling its listener as a finger's turn does. */
	private static void turn(Dialog wheels, int id, int value) {
		NumberPicker wheel = wheels.findViewById(id);
		String[] shown = wheel.getDisplayedValues();
		// The index is found by parsing each displayed label; a value the wheel does not show runs
		// past the array and throws.
		int index = 0;
		while (Integer.parseInt(shown[index]) != value) index++;
		// setValueInternal with true notifies the wheel's value-change listener, which
		// NumberPicker's public setValue does not, so the private method is reached through
		// reflection.
		ReflectionHelpers.callInstanceMethod(NumberPicker.class, wheel, "setValueInternal",
				ClassParameter.from(int.class, index), ClassParameter.from(boolean.class, true));
	}

	@Test
	public void studentWritesAFieldOfTheMidTermCheckForm() throws Exception {
		TaskBookTest.signIn("13800000001", "student123");
		Intent open = TaskBookTest.stageRow("中期检查");
		assertEquals(MiddleCheckStudentActivity.class.getName(), open.getComponent().getClassName());
		MiddleCheckStudentActivity form = Robolectric.buildActivity(MiddleCheckStudentActivity.class, open).setup().get();
		Thread.sleep(600);
		// Tapping the field starts the text editor; its intent is taken from the shadow rather
		// than run.
		assertTrue(form.findViewById(R.id.Linear_Finish).performClick());
		Intent editorIntent = shadowOf(form).getNextStartedActivity();
		assertEquals(WriteTextActivity.class.getName(), editorIntent.getComponent().getClassName());

		WriteTextActivity editor = Robolectric.buildActivity(WriteTextActivity.class, editorIntent).setup().get();
		EditText content = editor.findViewById(R.id.Et_Content);
		// Two characters, below the editor's five-character minimum, so saving shows the toast and
		// keeps the editor open.
		content.setText("需求");
		Thread.sleep(600);
		editor.findViewById(R.id.header_right).performClick();
		// Idles the looper so the toast has been posted before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("至少需要输入5个字", ShadowToast.getTextOfLatestToast());
		assertTrue(!editor.isFinishing());

		content.setText("完成了需求分析与总体设计。");
		Thread.sleep(600);
		editor.findViewById(R.id.header_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(editor.isFinishing());
		// Robolectric does not carry results between separately built activities, so the editor's
		// result code and intent are delivered to the form by hand.
		shadowOf(form).receiveResult(editorIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertEquals("已填", ((TextView) form.findViewById(R.id.Tv_Finish)).getText().toString());
	}
}
