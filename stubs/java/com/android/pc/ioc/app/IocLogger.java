// Stand-in for the logger of the IOC framework's com.android.pc.ioc.app.Ioc (library not served by any registry).
package com.android.pc.ioc.app;

import android.util.Log;

/** What Ioc.getIoc().getLogger() gives: writes to the Android log. */
public class IocLogger {

	private static final String TAG = "Ioc";

	public void d(String msg) {
		Log.d(TAG, msg);
	}

	public void e(String msg) {
		Log.e(TAG, msg);
	}

	public void e(Throwable e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
