/*
 * Makes the status bar icons dark or light on Flyme by setting or clearing a hidden flag bit in
 * the window's layout params through reflection, then applying the params again. Where those
 * fields do not exist the reflection throws, and the call only prints the stack trace and changes
 * nothing.
 */
package renrolin.utils.statusbar;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Flyme 系统状态栏图标深色/浅色
 */
public class FlymeOSStatusBarFontUtils {

    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            value = dark ? (value | bit) : (value & ~bit);
            meizuFlags.setInt(lp, value);
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
