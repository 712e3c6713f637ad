package com.braratia.shesis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start of the app, not a test: the default test run leaves it out (its name matches none of
 * surefire's patterns). Run it with
 *
 * <pre>
 *   mvn -B test -Dtest=StartApp                      (the screen a fresh install opens on)
 *   mvn -B test -Dtest=StartApp -Dstart.account=13800000001 -Dstart.password=student123
 * </pre>
 *
 * It starts the stand-in server (which points the setting shesis.server at itself), lets
 * Robolectric create App from the manifest, opens the manifest's launcher and follows the screens
 * it starts; with an account it then logs in on the log-in screen. It prints the texts the last
 * screen shows and draws it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

	@BeforeClass
	public static void startServer() throws Exception {
		System.out.println("stand-in server: " + StubServer.shared().url());
	}

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
		Activity shown = follow(open(launch));

		String account = System.getProperty("start.account");
		if (account != null && shown.findViewById(R.id.et_account) != null) {
			((EditText) shown.findViewById(R.id.et_account)).setText(account);
			((EditText) shown.findViewById(R.id.et_password)).setText(System.getProperty("start.password", ""));
			tap(shown, R.id.checkbox_ok_ll);
			tap(shown, R.id.Re_Login);
			run(5000);
			shown = follow(shown);
		}
		run(3000);

		System.out.println("screen: " + shown.getClass().getName());
		print(shown.getWindow().getDecorView(), "  ");
		View root = shown.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target", "start-screen.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + png.getAbsolutePath());
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		System.out.println("open: " + c.getName());
		// as a phone does, a screen that finishes while it is created goes no further
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(c, intent).create();
		return screen.get().isFinishing() ? screen.destroy().get() : screen.start().postCreate(null).resume().visible().get();
	}

	/** Opens what the screen started, while it starts one. */
	private static Activity follow(Activity activity) throws ClassNotFoundException {
		run(500);
		Intent next = shadowOf(activity).getNextStartedActivity();
		while (next != null && next.getComponent() != null) {
			activity = open(next);
			run(500);
			next = shadowOf(activity).getNextStartedActivity();
		}
		return activity;
	}

	private static void tap(Activity activity, int id) throws InterruptedException {
		Thread.sleep(600);
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's requests answer for a while. */
	private static void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static void print(View v, String indent) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof EditText) {
			EditText e = (EditText) v;
			boolean secret = e.getTransformationMethod() instanceof PasswordTransformationMethod;
			System.out.println(indent + "[" + (e.length() == 0 ? e.getHint() : secret ? "******" : e.getText()) + "]");
		} else if (v instanceof TextView && ((TextView) v).length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}
}
