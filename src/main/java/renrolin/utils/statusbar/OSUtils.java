/*
 * Detects the vendor system by reading hidden system properties through reflection and by checking
 * the build display string. Each check answers false whenever the value is missing or cannot be
 * read.
 */
package renrolin.utils.statusbar;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 判断手机厂商系统（MIUI、Flyme、ColorOS），用于设置状态栏字体颜色
 */
public class OSUtils {

    private static String getSystemProperty(String key) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            // The empty default means an unset property, and a failed reflective call also gives
            // "", so callers see both as not that system.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MIUI V6 及以上
     */
    public static boolean isMIUI6Later() {
        String version = getSystemProperty("ro.miui.ui.version.name");
        // Needs "V" followed only by digits, e.g. "V12" gives 12, which is 6 or more, so true;
        // anything else reads as false.
        if (TextUtils.isEmpty(version) || !version.startsWith("V")) {
            return false;
        }
        try {
            return Integer.parseInt(version.substring(1)) >= 6;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Flyme OS 4 及以上
     */
    public static boolean isFlymeOS4Later() {
        String display = Build.DISPLAY;
        if (TextUtils.isEmpty(display) || !display.toLowerCase().contains("flyme")) {
            return false;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)").matcher(display);
        // Takes the first run of digits in the display string, e.g. "Flyme 6.1.0" gives 6, so
        // true.
        return m.find() && Integer.parseInt(m.group(1)) >= 4;
    }

    /**
     * OPPO ColorOS
     */
    public static boolean isColorOS() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"));
    }
}
