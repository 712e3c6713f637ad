package com.braratia.shesis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.util.MD5;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.vo.LoginVO;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Part S6 jobs against the stand-in server, each from a signed-in seeded user: a student sees his
 * grade and his defence group, a teacher looks through a review group's teachers, a student reads
 * his defence applications, a teacher opens the grading questions of a score item.
 */
@RunWith(RobolectricTestRunner.class)
public class DefenceAndGradeTest {

	@Before
	public void server() throws Exception {
		StubServer.shared().store().reset();
	}

	@After
	public void dropPendingAnswers() {
		App.getInstance().getRequestQueue().cancelAll(request -> true);
	}

	@Test
	public void studentSeesHisGradeWithItsModules() {
		signIn("13800000001", "student123");
		LookMyGradeActivity grade = Robolectric.buildActivity(LookMyGradeActivity.class).setup().get();

		waitUntil("the grade", () -> text(grade, R.id.Tv_GradeTotal).length() > 0);
		assertEquals("89分", text(grade, R.id.Tv_GradeTotal));
		assertEquals("基于微服务的毕业论文管理系统设计与实现", text(grade, R.id.Tv_ShesisTitle));
		assertEquals("教师命题", text(grade, R.id.Tv_ShesisFrom));
		ListView modules = grade.findViewById(R.id.listView);
		assertEquals(3, modules.getAdapter().getCount());
		View row = modules.getAdapter().getView(0, null, modules);
		assertEquals("指导教师评分", text(row, R.id.Tv_Name));
		assertEquals("（40%）", text(row, R.id.Tv_Percent));
	}

	@Test
	public void gradeNotYetGivenOrNotPublished() throws Exception {
		// 李文静's record has no total yet: "未评分", and no topic source reads as her own topic.
		signIn("13800000004", "student456");
		LookMyGradeActivity pending = Robolectric.buildActivity(LookMyGradeActivity.class).setup().get();
		waitUntil("the grade", () -> text(pending, R.id.Tv_GradeTotal).length() > 0);
		assertEquals("未评分", text(pending, R.id.Tv_GradeTotal));
		assertEquals("学生自拟", text(pending, R.id.Tv_ShesisFrom));

		// No record at all: the server refuses and the screen shows its message.
		StubServer.shared().store().remove("grades", o -> true);
		ShadowToast.reset();
		Robolectric.buildActivity(LookMyGradeActivity.class).setup();
		waitUntil("the refusal", () -> ShadowToast.getLatestToast() != null);
		assertEquals("成绩尚未公布", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void studentSeesHisDefenceGroupOrTheRefusal() throws Exception {
		signIn("13800000001", "student123");
		StudentReviewGroupMessageActivity group = Robolectric.buildActivity(StudentReviewGroupMessageActivity.class).setup().get();
		waitUntil("the group", () -> text(group, R.id.tv_name).length() > 0);
		assertEquals("第一答辩组", text(group, R.id.tv_name));
		assertEquals("信息楼A301", text(group, R.id.tv_place));
		assertEquals("2人", text(group, R.id.tv_teacher_count));
		assertEquals(View.VISIBLE, group.findViewById(R.id.scrollview).getVisibility());

		StubServer.shared().store().remove("review_groups", o -> true);
		ShadowToast.reset();
		Robolectric.buildActivity(StudentReviewGroupMessageActivity.class).setup();
		waitUntil("the refusal", () -> ShadowToast.getLatestToast() != null);
		assertEquals("暂未分配答辩组", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void teacherOpensATeacherOfHisReviewGroup() {
		signIn("13900000002", "teacher123");
		Intent intent = new Intent().putExtra("group_id", "1").putExtra("teacher_id", "1");
		ReviewGroupTeachersActivity teachers = Robolectric.buildActivity(ReviewGroupTeachersActivity.class, intent).setup().get();
		ListView list = teachers.findViewById(R.id.listView);
		waitUntil("the group's teachers", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("刘芳", text(second, R.id.Tv_Name));
		assertEquals("(T2002)", text(second, R.id.Tv_CardNum));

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
		ApplicationDefenceListActivity records = Robolectric.buildActivity(ApplicationDefenceListActivity.class,
				new Intent().putExtra("debateId", "1")).setup().get();
		ListView list = records.findViewById(R.id.listView);
		waitUntil("the applications", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("已通过", text(newest, R.id.tv_status));

		Intent open = new Intent().putExtra("recordindId", "2");
		DefenceListDetailActivity detail = Robolectric.buildActivity(DefenceListDetailActivity.class, open).setup().get();
		waitUntil("the application", () -> text(detail, R.id.Tv_Status).length() > 0);
		assertEquals("已退回", text(detail, R.id.Tv_Status));
		assertEquals("请补充测试章节", text(detail, R.id.Tv_Suggestion));
	}

	// ---- helpers ----

	static void signIn(String account, String password) {
		AtomicReference<ResponseVo<LoginVO>> answer = new AtomicReference<>();
		NetApi.Shesis.login(account, MD5.Md5(password), "Android test", "", new ResponseListener<ResponseVo<LoginVO>>() {
			@Override
			public void onResponse(ResponseVo<LoginVO> vo) {
				answer.set(vo);
			}
		});
		waitUntil("the log-in answer", () -> answer.get() != null);
		assertTrue(answer.get().getMsg(), answer.get().isSuccess());
		App.getInstance().setLoginVO(answer.get().getVo());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View root, int id) {
		View v = root.findViewById(id);
		assertNotNull("a view " + id, v);
		return ((TextView) v).getText().toString();
	}

	/** A tap; the screens drop taps that come within 500 ms of the one before. */
	static void click(View view) {
		try {
			Thread.sleep(600);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		assertTrue(view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.nanoTime() + 20_000_000_000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.nanoTime() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
