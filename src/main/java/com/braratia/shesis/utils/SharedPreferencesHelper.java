/*
 * Reads and writes String, long and int values in one private SharedPreferences file, named the
 * same in every method, so a key written here is visible to every getter here. Each method does
 * nothing, or returns the default, when the Context is null.
 */
package com.braratia.shesis.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 项目中用于保存数据
 *
 */
public class SharedPreferencesHelper {

	/**
	 * String数据存储
	 *
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putStringProcess(Context context, String key, String value) {
		if (context == null){
			return;
		}
		SharedPreferences settings = context.getSharedPreferences(
				"allpacs_preference_mu_ouath", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread. Its success flag is ignored, so a
		// failed write is not reported.
		editor.commit();
	}

	/**
	 * String数据获取
	 *
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static String getStringProcess(Context context, String key, String defValue) {
		if (context == null){
			return defValue;
		}
		SharedPreferences settings = context.getSharedPreferences(
				"allpacs_preference_mu_ouath", Context.MODE_PRIVATE);

		// Returns defValue when the key is absent. A key stored with another type, for example by
		// putLongProcess, makes SharedPreferences throw ClassCastException.
		return settings.getString(key, defValue);
	}

	/**
	 * Long数据存储
	 *
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putLongProcess(Context context, String key, long value) {
		if (context == null){
			return;
		}
		SharedPreferences settings = context.getSharedPreferences(
				"allpacs_preference_mu_ouath", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * Long数据获取
	 *
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static long getLongProcess(Context context, String key, long defValue) {
		if (context == null){
			return defValue;
		}
		SharedPreferences settings = context.getSharedPreferences(
				"allpacs_preference_mu_ouath", Context.MODE_PRIVATE);

		// The key must have been written by putLongProcess; defValue is returned only when the key
		// is absent.
		return settings.getLong(key, defValue);
	}

	/**
	 * Int数据存储
	 *
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putIntProcess(Context context, String key, int value) {
		if (context == null){
			return;
		}
		SharedPreferences settings = context.getSharedPreferences(
				"allpacs_preference_mu_ouath", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Int数据获取
	 *
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static int getIntProcess(Context context, String key, int defValue) {
		if (context == null){
			return defValue;
		}
		SharedPreferences settings = context.getSharedPreferences(
				"allpacs_preference_mu_ouath", Context.MODE_PRIVATE);

		// int and long are separate types here: reading an int key with getLongProcess, or the
		// reverse, throws instead of converting.
		return settings.getInt(key, defValue);
	}
}
