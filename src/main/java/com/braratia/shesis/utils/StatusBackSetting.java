/*
 * Tints the status bar with R.color.status_bar_bg and asks for dark icons. It does nothing for a
 * null activity or before Android 6, where light status bar icons don't exist.
 */
package com.braratia.shesis.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.braratia.shesis.R;

/**
 * Gives a screen's status bar the header colour, with dark icons on it.
 */
public class StatusBackSetting {

	public static void setBackColor(Activity activity) {
		if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		Window window = activity.getWindow();
		// The bar colour only shows once translucency is cleared and the window draws the system
		// bar backgrounds.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(activity.getResources().getColor(R.color.status_bar_bg));
		// Sets the light-bar flag alone, replacing any other system UI visibility flags the decor
		// view had.
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}
}
