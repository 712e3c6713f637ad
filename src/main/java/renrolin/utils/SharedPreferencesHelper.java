/*
 * Static helpers that store and read string, long and int values under a key in one private
 * SharedPreferences file, shared by all six methods. Each put opens the file, writes a single key
 * and commits. Each get returns the stored value, or the supplied default when the key is absent.
 */
package renrolin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存数据到SharedPreferences文件
 */
public class SharedPreferencesHelper {
    public static void putStringProcess(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("allpacs_preference_mu_ouath", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit() writes to storage synchronously on the calling thread before returning.
        editor.commit();
    }

    public static String getStringProcess(Context context, String key, String defValue) {
        SharedPreferences preferences = context.getSharedPreferences("allpacs_preference_mu_ouath", Context.MODE_PRIVATE);
        // All types share one key space, so a key must be read with the getter that matches the
        // put that stored it; reading it as another type throws ClassCastException.
        return preferences.getString(key, defValue);
    }

    public static void putLongProcess(Context context, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences("allpacs_preference_mu_ouath", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLongProcess(Context context, String key, long defValue) {
        SharedPreferences preferences = context.getSharedPreferences("allpacs_preference_mu_ouath", Context.MODE_PRIVATE);
        return preferences.getLong(key, defValue);
    }

    public static void putIntProcess(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences("allpacs_preference_mu_ouath", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getIntProcess(Context context, String key, int defValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences("allpacs_preference_mu_ouath", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defValue);
    }
}
