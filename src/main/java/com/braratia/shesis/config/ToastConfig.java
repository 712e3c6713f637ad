/*
 * Mutable toast settings with no value assigned here, so each starts at zero.
 */
package com.braratia.shesis.config;

public class ToastConfig {
	public static int TOAST_DURATION;
	public static int TOAST_LAYOUT;
	public static int TOAST_TEXT_VIEW_ID;
}
