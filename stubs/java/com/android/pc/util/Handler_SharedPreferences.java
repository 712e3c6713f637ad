// Stand-in for the IOC framework's com.android.pc.util.Handler_SharedPreferences (library not served by any registry).
package com.android.pc.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Single values in the app's default preferences file, typed by the value given. */
public class Handler_SharedPreferences {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	/** The stored value of the default's type, or the default when none is stored. */
	public static Object getValueByName(Context context, String name, Object defValue) {
		SharedPreferences prefs = prefs(context);
		if (defValue instanceof Long) {
			return prefs.getLong(name, (Long) defValue);
		}
		if (defValue instanceof Integer) {
			return prefs.getInt(name, (Integer) defValue);
		}
		if (defValue instanceof Boolean) {
			return prefs.getBoolean(name, (Boolean) defValue);
		}
		if (defValue instanceof Float) {
			return prefs.getFloat(name, (Float) defValue);
		}
		if (defValue instanceof String) {
			return prefs.getString(name, (String) defValue);
		}
		Object value = prefs.getAll().get(name);
		return value != null ? value : defValue;
	}

	public static void WriteSharedPreferences(Context context, String name, Object value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value instanceof Long) {
			editor.putLong(name, (Long) value);
		} else if (value instanceof Integer) {
			editor.putInt(name, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(name, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(name, (Float) value);
		} else if (value == null) {
			editor.remove(name);
		} else {
			editor.putString(name, value.toString());
		}
		editor.commit();
	}
}
