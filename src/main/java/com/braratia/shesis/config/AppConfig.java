/*
 * Holds global endpoint settings, with SERVER and WSSEVER starting from LocalServer.at. The two
 * changeWebHttp overloads switch both addresses together between parallel slots in WebAddress and
 * WebMessAddress. Each saves the chosen slot index under "CurrentWebPosition" through
 * SharedPreferencesHelper. The no-argument form toggles the current slot, and the int form applies
 * a given one.
 */
package com.braratia.shesis.config;

import com.braratia.shesis.App;
import com.braratia.shesis.utils.SharedPreferencesHelper;

public class AppConfig {
	// 代表调试
	public static boolean DEBUG = true;
	// 平台
	public static final String PLATFORM = "Android";
	// 路况服务器
	public static String QzbService = "http://traffic.example:9090/";

	public static String SERVER = LocalServer.at("http://server.example/");
	public static String WSSEVER = LocalServer.at("ws://push.example/");

	/**
	 * Index i of WebAddress pairs with index i of WebMessAddress, so both arrays must keep the
	 * same length and order.
	 */
	private static String[] WebAddress = {
			LocalServer.at("http://server.example/"),
			LocalServer.at("http://server.example/"),
			};
	private static String[] WebMessAddress = {
			LocalServer.at("ws://push.example/"),
			LocalServer.at("ws://push.example/"),
			};
	private static int currentWebPosition = 0;

	/**
	 * 动态更改网址
	 */
	public static void changeWebHttp()
	{
		// Toggles 0 to 1 and 1 to 0. Any other value leaves the index unchanged, but it is still
		// saved and applied.
		if (currentWebPosition == 0)
		{
			currentWebPosition = 1;
		} else if (currentWebPosition == 1)
		{
			currentWebPosition = 0;
		}

		SharedPreferencesHelper.putIntProcess(App.getInstance(),
				"CurrentWebPosition", currentWebPosition);

		SERVER = WebAddress[currentWebPosition];
		WSSEVER = WebMessAddress[currentWebPosition];
	}
	/**
	 * 同步网址
	 */
	public static void changeWebHttp(int position)
	{
		// position must be 0 or 1, or the lookup throws after the index is saved.
		// currentWebPosition is updated once the lookup succeeds.
		SharedPreferencesHelper.putIntProcess(App.getInstance(),
				"CurrentWebPosition", position);

		SERVER = WebAddress[position];
		WSSEVER = WebMessAddress[position];
		currentWebPosition = position;
	}


}
