/*
 * Checks against the stub server that a login reply becomes the signed-in user, that a new App
 * over the same context still sees that user until it is set to null, and that a connection
 * failure comes back as a reply with no user. Each test waits on the listener with await, which
 * drives Robolectric's main looper so callbacks posted to the main thread run. restartedApp stands
 * in for a process restart.
 */
package com.braratia.shesis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.pc.util.MD5;
import com.braratia.shesis.net.ErrorStatus;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.vo.LoginVO;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.StubServer;

/**
 * Sign-in job: the login reply is parsed into the signed-in user, who is still signed in when the
 * app starts again, until logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInPersistTest {

	@Before
	public void server() throws Exception {
		// Resets the stub server's data so each test signs in against the same stored accounts.
		StubServer.shared().store().reset();
	}

	@Test
	public void signedInUserSurvivesRestartUntilLogout() throws Exception {
		// The password is sent as the MD5 of the plain text, as the login call expects.
		ResponseVo<LoginVO> reply = await(listener -> NetApi.Shesis.login("13800000001",
				MD5.Md5("student123"), "Android test", "client", listener));
		assertTrue(reply.getMsg(), reply.isSuccess());
		// Signing in here stores the user; the checks that follow read it back only through a new
		// App.
		App.getInstance().setLoginVO(reply.getVo());

		App restarted = restartedApp();
		assertTrue(restarted.isLogin());
		assertEquals(reply.getVo().login_id, restarted.getLoginVO().login_id);
		assertFalse(restarted.getLoginVO().getIsTeacher());
		assertEquals("张晓明", restarted.getLoginVO().getStudent().name);

		// Setting null is the logout; a new App then reports no one signed in.
		App.getInstance().setLoginVO(null);
		assertFalse(restartedApp().isLogin());
	}

	@Test
	public void unreachableServerIsANetworkErrorReply() throws Exception {
		// The server setting is saved and put back in finally, so later tests reach the stub
		// server even if an assertion fails.
		String setting = System.getProperty(StubServer.SETTING);
		// Nothing listens on port 9 of the loopback address, so the connection is refused and the
		// reply must carry NETWORK_ERROR.
		System.setProperty(StubServer.SETTING, "http://127.0.0.1:9/");
		try {
			ResponseVo<LoginVO> reply = await(listener -> NetApi.executeBeanRequest(
					"http://server.example/login/login", listener, new String[]{"cellphone", "13800000001"}));
			assertFalse(reply.isSuccess());
			assertEquals(ErrorStatus.NETWORK_ERROR, reply.getError());
			assertNull(reply.getVo());
		} finally {
			System.setProperty(StubServer.SETTING, setting);
		}
	}

	/** A second App over the same files, as after the process restarted. */
	private static App restartedApp() {
		// Only the base context is attached, through ContextWrapper's protected attachBaseContext
		// by reflection; onCreate is not called.
		App app = new App();
		Context base = RuntimeEnvironment.getApplication().getBaseContext();
		ReflectionHelpers.callInstanceMethod(android.content.ContextWrapper.class, app, "attachBaseContext",
				ClassParameter.from(Context.class, base));
		return app;
	}

	interface Call {
		void run(ResponseListener<ResponseVo<LoginVO>> listener);
	}

	/**
	 * Runs the call and polls every 10 ms, idling the main looper each time, until the listener
	 * fires or 15 seconds pass; no reply in time fails the test with "no reply".
	 */
	private static ResponseVo<LoginVO> await(Call call) throws InterruptedException {
		// An AtomicReference makes a reply set on another thread visible to the polling loop.
		AtomicReference<ResponseVo<LoginVO>> got = new AtomicReference<>();
		call.run(new ResponseListener<ResponseVo<LoginVO>>() {
			@Override
			public void onResponse(ResponseVo<LoginVO> response) {
				got.set(response);
			}
		});
		long end = System.currentTimeMillis() + 15000;
		while (got.get() == null && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("no reply", got.get());
		return got.get();
	}
}
