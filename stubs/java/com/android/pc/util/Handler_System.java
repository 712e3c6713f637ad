// Stand-in for the IOC framework's com.android.pc.util.Handler_System (library not served by any registry).
package com.android.pc.util;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.pc.ioc.app.Ioc;

public class Handler_System {

	/** User agent of the app: "package/version (Android release; model)". */
	public static String getUA() {
		String app = "";
		Application application = Ioc.getIoc().getApplication();
		if (application != null) {
			app = application.getPackageName();
			try {
				String version = application.getPackageManager().getPackageInfo(app, 0).versionName;
				if (version != null) {
					app += "/" + version;
				}
			} catch (PackageManager.NameNotFoundException e) {
				// no version known: the package name alone
			}
			app += " ";
		}
		return app + "(Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
	}
}
