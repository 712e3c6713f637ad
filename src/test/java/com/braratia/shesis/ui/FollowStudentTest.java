/*
 * Follows a teacher through four screens: the home student list, the student's thesis detail, the
 * student profile, and the PC password reset. The shared Store is reset and the teacher signed in
 * before anything is built. The next helper passes control along by taking each screen's recorded
 * launch intent and building the target from it. The reset screen is first given two different
 * passwords, which must leave school_accounts untouched, then matching ones, which must write the
 * account row and close the screen.
 */
package com.braratia.shesis.ui;

import static com.braratia.shesis.ui.TaskBookTest.click;
import static com.braratia.shesis.ui.TaskBookTest.signIn;
import static com.braratia.shesis.ui.TaskBookTest.text;
import static com.braratia.shesis.ui.TaskBookTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.braratia.shesis.App;
import com.braratia.shesis.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/**
 * A teacher follows a student from the home list: the student's thesis stages, the profile, and a
 * new password for the student's PC (school) log-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowStudentTest {

	@After
	public void dropPendingAnswers() {
		// The filter accepts every request, so answers still queued from this test cannot reach
		// screens built by the next one.
		App.getInstance().getRequestQueue().cancelAll(request -> true);
	}

	/**
	 * Reads the launch the from-screen recorded, checks it targets the expected class, then
	 * creates, starts and resumes that screen with the same intent; it fails if the class differs.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void teacherOpensAStudentFromHisListAndResetsTheStudentsPcPassword() throws Exception {
		Store store = StubServer.shared().store();
		// Restores the seed data so rows written by earlier tests, such as a school account, do
		// not change what this test sees.
		store.reset();
		signIn("13900000002", "teacher123");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, StartScreensTest.launchIntent()).setup().get();
		ListView students = StartScreensTest.homeFragment(main).getView().findViewById(R.id.listView);
		// The list fills from a network answer, so the test polls until the student's name appears
		// in the rows.
		waitUntil("the students", () -> StartScreensTest.rows(students, R.id.Tv_StudentName).contains("张晓明"));
		// rows counts data rows only, so the header count is added to get the adapter position;
		// with one header and the student first, row is 1.
		int row = StartScreensTest.rows(students, R.id.Tv_StudentName).indexOf("张晓明") + students.getHeaderViewsCount();
		TaskBookTest.sleep(600);
		// Builds the row view straight from the adapter and clicks its inner layout, since the
		// click handler sits on that view rather than on the list item.
		students.getAdapter().getView(row, null, students).findViewById(R.id.Linear_Main).performClick();

		StudentShesisDetialsActivity detail = next(main, StudentShesisDetialsActivity.class);
		// The scroll view becoming visible marks the student's detail as loaded.
		waitUntil("the student", () -> detail.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
		assertEquals("张晓明", text(detail, R.id.Tv_StudentName));
		assertEquals("13800000001", text(detail, R.id.Tv_Phone));
		ListView stages = detail.findViewById(R.id.listView1);
		// The seed data gives this student one thesis stage.
		assertEquals(1, stages.getAdapter().getCount());

		click(detail, R.id.Linear_studentMes);
		StudentMessageActivity profile = next(detail, StudentMessageActivity.class);
		waitUntil("the profile", () -> "2022010101".equals(text(profile, R.id.Tv_StudentNum)));
		assertEquals("男", text(profile, R.id.Tv_StudentSex));

		click(profile, R.id.header_right);
		ResetPCPasswordActivity reset = next(profile, ResetPCPasswordActivity.class);
		assertEquals("2022010101", text(reset, R.id.Tv_Account));
		((EditText) reset.findViewById(R.id.et_password)).setText("pc2026a");
		((EditText) reset.findViewById(R.id.et_sure_password)).setText("pc2026b");
		click(reset, R.id.btn_send);
		// Mismatched passwords must be rejected before any request, so no school account exists
		// yet for student 1.
		assertTrue(store.where("school_accounts", "student_id", 1).isEmpty());

		((EditText) reset.findViewById(R.id.et_sure_password)).setText("pc2026a");
		click(reset, R.id.btn_send);
		// The screen finishes itself only after the server accepts the new password.
		waitUntil("the new password", reset::isFinishing);
		assertEquals("pc2026a", Store.str(store.first("school_accounts", "student_id", 1), "password"));
		// The account saved is the student number shown on the reset screen.
		assertEquals("2022010101", Store.str(store.first("school_accounts", "student_id", 1), "account"));
	}
}
