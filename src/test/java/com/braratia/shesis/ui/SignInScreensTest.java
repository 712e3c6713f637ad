/*
 * Drives the sign-in screens under Robolectric against StubServer. Each test fills EditTexts, taps
 * through TaskBookTest.click, and then polls with waitUntil until a toast or a started activity
 * shows the server's answer. Flows that span screens pass the Intent one screen started into
 * Robolectric.buildActivity for the next, so the extras it carries reach that next screen.
 * Verification codes are read straight from the store's "vcodes" records, not from any message.
 */
package com.braratia.shesis.ui;

import static com.braratia.shesis.ui.TaskBookTest.click;
import static com.braratia.shesis.ui.TaskBookTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.braratia.shesis.App;
import com.braratia.shesis.R;

import java.util.List;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Log-in, registration and password-reset jobs through LoginActivity, RegisterActivity,
 * SetPasswordActivity, ForgotPasswordActivity and ResetPasswordActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest {

	@Before
	public void server() throws Exception {
		// Resetting restores the seed, so a phone registered or a password changed by an earlier
		// test does not carry over. For example, the registration test's new phone would otherwise
		// already exist when it runs again.
		StubServer.shared().store().reset();
		// Clearing the stored login VO makes every test start signed out, which the isLogin()
		// assertions depend on.
		App.getInstance().setLoginVO(null);
	}

	@Test
	public void logInNeedsTheAgreementFirst() throws Exception {
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.et_account)).setText("13800000001");
		((EditText) screen.findViewById(R.id.et_password)).setText("student123");
		// The agreement checkbox was never tapped, so the log-in is stopped on the spot. That is
		// why the toast is read at once, with no waitUntil.
		click(screen, R.id.Re_Login);
		assertEquals("请先阅读并同意“用户协议”和“隐私政策”！", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertFalse(App.getInstance().isLogin());
	}

	@Test
	public void unboundAccountIsSentToBindItsSchoolAccount() throws Exception {
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.et_account)).setText("13700000003");
		((EditText) screen.findViewById(R.id.et_password)).setText("unbound123");
		// Tapping checkbox_ok_ll ticks the agreement before Re_Login, so this time the request
		// really is sent.
		click(screen, R.id.checkbox_ok_ll);
		click(screen, R.id.Re_Login);
		// The bind screen is started for a result, so peekNextStartedActivityForResult is polled
		// rather than peekNextStartedActivity.
		waitUntil("the answer", () -> shadowOf(screen).peekNextStartedActivityForResult() != null);
		Intent bind = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(BindAccountActivity.class.getName(), bind.getComponent().getClassName());
		// The extra carries the account's login id as a string, not as a number.
		assertEquals("3", bind.getStringExtra("loginId"));
		// The unbound account is sent on to bind, but no log-in is kept.
		assertFalse(App.getInstance().isLogin());
	}

	@Test
	public void newPhoneRegistersWithTheTextedCodeAndAStrongPassword() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.et_account)).setText("13600000009");
		click(register, R.id.tv_send);
		waitUntil("the answer", () -> "验证码发送成功，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		// where returns every vcodes row for the phone. Exactly one row proves that one tap on
		// tv_send produced one code.
		List<JsonObject> codes = StubServer.shared().store().where("vcodes", "cellphone", "13600000009");
		assertEquals(1, codes.size());

		((EditText) register.findViewById(R.id.et_code)).setText("x" + codes.get(0).get("code").getAsString());
		click(register, R.id.checkbox_ok_ll);
		click(register, R.id.btn_NextRegister);
		waitUntil("the answer", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) register.findViewById(R.id.et_code)).setText(codes.get(0).get("code").getAsString());
		click(register, R.id.btn_NextRegister);
		waitUntil("the answer", () -> shadowOf(register).peekNextStartedActivity() != null);
		Intent toPassword = shadowOf(register).getNextStartedActivity();
		assertEquals(SetPasswordActivity.class.getName(), toPassword.getComponent().getClassName());

		// Building SetPasswordActivity from the register screen's own Intent hands it whatever
		// extras RegisterActivity put there.
		SetPasswordActivity setPassword = Robolectric.buildActivity(SetPasswordActivity.class, toPassword).setup().get();
		((EditText) setPassword.findViewById(R.id.et_password)).setText("secret77");
		((EditText) setPassword.findViewById(R.id.et_SurePassword)).setText("secret77");
		click(setPassword, R.id.btn_send);
		waitUntil("the answer", () -> shadowOf(setPassword).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(setPassword).getNextStartedActivity().getComponent().getClassName());
		JsonObject user = StubServer.shared().store().first("users", "cellphone", "13600000009");
		assertNotNull(user);
		// An account made through phone registration is stored with bound set to false.
		assertFalse(user.get("bound").getAsBoolean());
	}

	@Test
	public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
		stubserver.Store store = StubServer.shared().store();
		ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
		((EditText) forgot.findViewById(R.id.et_phone)).setText("13600000009");
		click(forgot, R.id.tv_send);
		// An unregistered phone is refused before any code is sent. The same screen is then tried
		// again with a seeded account.
		waitUntil("the answer", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) forgot.findViewById(R.id.et_phone)).setText("13800000001");
		click(forgot, R.id.tv_send);
		waitUntil("the answer", () -> "验证码已发送至您的手机，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		// One vcodes row for this phone means exactly one code was issued for the reset.
		assertEquals(1, store.where("vcodes", "cellphone", "13800000001").size());
		((EditText) forgot.findViewById(R.id.et_code)).setText(store.where("vcodes", "cellphone", "13800000001").get(0).get("code").getAsString());
		click(forgot, R.id.btn_Nest);
		waitUntil("the answer", () -> shadowOf(forgot).peekNextStartedActivity() != null);
		Intent toReset = shadowOf(forgot).getNextStartedActivity();
		assertEquals(ResetPasswordActivity.class.getName(), toReset.getComponent().getClassName());

		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, toReset).setup().get();
		((EditText) reset.findViewById(R.id.et_password)).setText("again2026");
		click(reset, R.id.btn_send);
		waitUntil("the answer", () -> shadowOf(reset).peekNextStartedActivity() != null);
		assertEquals(ResetPasswordSuccessActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
		// The store keeps the password as lowercase MD5 hex. The expected value is therefore built
		// with the same MD5 helper and then lowercased.
		assertEquals(com.android.pc.util.MD5.Md5("again2026").toLowerCase(),
				store.first("users", "cellphone", "13800000001").get("password_md5").getAsString());
	}
}
