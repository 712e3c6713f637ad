package com.braratia.shesis.utils;

public class TextUtil {

	/** True for null or text of only white space. */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
