/*
 * Turns BaseAppConfig's debug flag off and swaps its default picture for the app's own drawable.
 * It also exposes two preference key strings.
 */
package com.braratia.shesis.config;

import com.braratia.shesis.R;

public class ConfigLoader {


	// ======================================================================================================
	// appliction的常量

	// 版本号
	public static final String VERSION_KEY = "version_key";

	public static final String UPDATE_KEY = "update_key";

	/**
	 * Code that reads BaseAppConfig.DEFAULPIC before this runs still gets the system delete icon.
	 */
	public static void initConfig()
	{
		BaseAppConfig.DEBUG = false;
		BaseAppConfig.DEFAULPIC = R.drawable.defaultCol;
	}

}
