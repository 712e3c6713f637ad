package com.braratia.shesis.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds phone numbers in text (a job description), so they can be made tappable.
 */
public class MatchUtils {

	private static final Pattern PHONE = Pattern.compile("(1[3-9]\\d{9})|(0\\d{2,3}-?\\d{7,8})");

	/** The first mobile or landline number in the text, or "" when there is none. */
	public static String getNumber(String text) {
		if (text == null) return "";
		Matcher m = PHONE.matcher(text);
		return m.find() ? m.group() : "";
	}
}
