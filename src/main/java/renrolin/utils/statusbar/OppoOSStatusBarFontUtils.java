/*
 * Sets or clears a vendor bit in the decor view's system UI visibility to tint the ColorOS status
 * bar icons. LAYOUT_STABLE is added in both cases.
 */
package renrolin.utils.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * ColorOS 状态栏图标深色/浅色
 */
public class OppoOSStatusBarFontUtils {

    private static final int SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 0x00000010;

    public static void setLightStatusBarIcon(Activity activity, boolean lightStatusBar) {
        Window window = activity.getWindow();
        // A translucent status bar is switched off and the window made to draw the bar background
        // itself, so the icon tint shows on the app's bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int vis = window.getDecorView().getSystemUiVisibility();
        vis = lightStatusBar ? (vis | SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT) : (vis & ~SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT);
        window.getDecorView().setSystemUiVisibility(vis | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
