// Stand-in replacing ShortcutBadger under the package "badge", which no registry serves; written
// from the app's callers; hands on to the served me.leolin:ShortcutBadger:1.1.22.
package badge;

import android.content.Context;

/**
 * Stand-in for a ShortcutBadger copy kept under the package name "badge" (that name is served by
 * no registry). Hands on to the served me.leolin:ShortcutBadger:1.1.22, which sets the launcher
 * icon's unread count where the launcher supports it.
 */
public final class ShortcutBadger {

    private ShortcutBadger() {
    }

    /** Shows count on the app icon (0 clears it); false when the launcher has no badge support. */
    public static boolean applyCount(Context context, int badgeCount) {
        return me.leolin.shortcutbadger.ShortcutBadger.applyCount(context, badgeCount);
    }

    public static boolean removeCount(Context context) {
        return me.leolin.shortcutbadger.ShortcutBadger.removeCount(context);
    }
}
