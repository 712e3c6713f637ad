/*
 * Drives the tutor-picking screen as a signed-in student. open() starts TeacherSelectActivity for
 * one teacher id and blocks until the server's answer fills in the teacher's details; each test
 * then taps the confirm button. A teacher with free places makes the screen finish with RESULT_OK
 * and hand the teacher back marked as selected. A full teacher gets a refusal toast, and the
 * screen stays open.
 */
package com.braratia.shesis.ui;

import static com.braratia.shesis.ui.TaskBookTest.waitUntil;
import static com.braratia.shesis.ui.TopicAuthoringTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.vo.TeacherVo;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Choosing a tutor (students): a teacher's profile from the tutor list, picked with "选择"; a
 * teacher whose places are all taken is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorDetailTest {

	@Before
	public void signInStudent() {
		// Each test starts with a student session, so the screen's requests are sent as that
		// student.
		signIn("13800000001", "student123");
	}

	@After
	public void dropPendingAnswers() {
		// Cancels every queued request, since the filter accepts all of them, so an answer still
		// in flight cannot reach the next test.
		App.getInstance().getRequestQueue().cancelAll(request -> true);
		// The screens' double-tap guard keeps the last tap's time (on this test's clock) in a static.
		org.robolectric.util.ReflectionHelpers.setStaticField(com.braratia.shesis.utils.NoFastClickUtils.class, "lastClickTime", 0L);
	}

	private static TeacherSelectActivity open(String teacherId) {
		// The screen opens with an empty teacher list and committing allowed; the id alone picks
		// whose profile is fetched.
		Intent intent = new Intent(App.getInstance(), TeacherSelectActivity.class)
				.putExtra("List", new ArrayList<TeacherVo>())
				.putExtra("canCommit", true)
				.putExtra("teacherId", teacherId)
				.putExtra("Flag", "SelectTeacher");
		TeacherSelectActivity screen = Robolectric.buildActivity(TeacherSelectActivity.class, intent).setup().get();
		// teacherDetails is private, so it is read by reflection; it stays null until the answer
		// arrives.
		waitUntil("the answer", () -> ReflectionHelpers.getField(screen, "teacherDetails") != null);
		return screen;
	}

	@Test
	public void aTeacherWithFreePlacesIsPickedAndHandedBack() throws Exception {
		TeacherSelectActivity screen = open("2");
		assertEquals("刘芳", ((TextView) screen.findViewById(R.id.Tv_Name)).getText().toString());
		// Waits past the 500 ms double-tap guard so the confirm tap is not dropped.
		Thread.sleep(600);
		screen.findViewById(R.id.Relative_Sure).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The picked teacher comes back as a Serializable extra; its id must match the one opened
		// and its flag must show the pick.
		TeacherVo picked = (TeacherVo) shadowOf(screen).getResultIntent().getSerializableExtra("TeacherVo");
		assertEquals(2, picked.id);
		assertTrue(picked.isSelect);
	}

	@Test
	public void aTeacherWithAllPlacesTakenIsRefused() throws Exception {
		TeacherSelectActivity screen = open("3");
		Thread.sleep(600);
		screen.findViewById(R.id.Relative_Sure).performClick();
		// Refusal leaves the screen open with only a toast shown.
		assertEquals("该导师的配对人数已达到上限", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}
}
