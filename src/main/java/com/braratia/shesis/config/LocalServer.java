package com.braratia.shesis.config;

/**
 * The stand-in server on this machine (stubs/server): when the system property shesis.server is set
 * (e.g. "http://127.0.0.1:8080/"), an address on an *.example host is moved to it, path kept
 * (ws/wss addresses as ws). Without the property every address stays as it is.
 */
public class LocalServer {

	public static String at(String url) {
		String server = System.getProperty("shesis.server");
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\w+)://[^/?#]*\\.example(:\\d+)?(?=[/?#]|$)").matcher(url == null ? "" : url);
		if (server == null || !m.find()) return url;
		return (m.group(1).startsWith("ws") ? "ws" : "http") + "://" + server.replaceFirst("^\\w+://", "").replaceFirst("/+$", "") + url.substring(m.end());
	}
}
