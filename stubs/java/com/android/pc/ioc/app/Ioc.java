// Stand-in for the IOC framework's com.android.pc.ioc.app.Ioc (library not served by any registry).
//
// Entry point: the app's Application calls Ioc.getIoc().init(this) first thing in its onCreate.
// init keeps the application (getApplication()) and registers ActivityLifecycleCallbacks that lay out
// and inject every activity annotated with @InjectLayer in onActivityCreated (see
// com.android.pc.util.Handler_Inject). Calling init again with another Application (a new Robolectric
// test) moves everything over to it.
package com.android.pc.ioc.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.util.Handler_Inject;

public class Ioc {

	private static final Ioc IOC = new Ioc();

	private Application application;
	private DbUtils db;
	private final IocLogger logger = new IocLogger();

	private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			Handler_Inject.injectActivity(activity);
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	};

	private Ioc() {
	}

	public static Ioc getIoc() {
		return IOC;
	}

	public synchronized void init(Application app) {
		if (application == app) {
			return;
		}
		if (application != null) {
			application.unregisterActivityLifecycleCallbacks(callbacks);
		}
		application = app;
		if (db != null) {
			db.close();
			db = null;
		}
		app.registerActivityLifecycleCallbacks(callbacks);
	}

	public Application getApplication() {
		return application;
	}

	public IocLogger getLogger() {
		return logger;
	}

	/** The app's SQLite store for @Table classes, opened on first use. */
	public synchronized DbUtils getDb() {
		if (db == null) {
			db = new DbUtils(application, "ioc.db");
		}
		return db;
	}
}
