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

	public static String SERVER = local("http://server.example/");
	public static String WSSEVER = local("ws://push.example/");

	private static String[] WebAddress = {
			local("http://server.example/"),
			local("http://server.example/"),
			};
	private static String[] WebMessAddress = {
			local("ws://push.example/"),
			local("ws://push.example/"),
			};
	/**
	 * Index into both WebAddress and WebMessAddress, so the two arrays must stay the same length
	 * and in matching order.
	 */
	private static int currentWebPosition = 0;

	/**
	 * The stand-in server on this machine (stubs/server): when the system property shesis.server is set
	 * (e.g. "http://127.0.0.1:8080/"), an address on an *.example host is moved to it, path kept
	 * (ws/wss addresses as ws). Without the property the address stays as it is.
	 */
	public static String local(String url) {
		String server = System.getProperty("shesis.server");
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\w+)://[^/?#]*\\.example(:\\d+)?").matcher(url == null ? "" : url);
		if (server == null || !m.find()) return url;
		return (m.group(1).startsWith("ws") ? "ws" : "http") + "://" + server.replaceFirst("^\\w+://", "").replaceFirst("/+$", "") + url.substring(m.end());
	}

	/**
	 * 动态更改网址
	 */
	public static void changeWebHttp()
	{
		// Toggles between 0 and 1. The index is saved before SERVER and WSSEVER change.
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
		// currentWebPosition is left as it was.
		SharedPreferencesHelper.putIntProcess(App.getInstance(),
				"CurrentWebPosition", position);

		SERVER = WebAddress[position];
		WSSEVER = WebMessAddress[position];
	}


}
