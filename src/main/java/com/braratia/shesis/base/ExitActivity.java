package com.braratia.shesis.base;

import com.braratia.shesis.R;
import com.braratia.shesis.utils.BWActivityManager;

/**
 * The home screen: Back once warns, Back again within two seconds closes the app.
 */
public class ExitActivity extends BaseActivity {

	private static final long EXIT_INTERVAL = 2000;
	private long lastBackTime;

	@Override
	public void onBackPressed() {
		long now = System.currentTimeMillis();
		if (now - lastBackTime > EXIT_INTERVAL) {
			lastBackTime = now;
			showToast(getString(R.string.press_again_exit));
		} else {
			BWActivityManager.getInstance().AppExit(this);
		}
	}
}
