package com.braratia.shesis.widget;

import android.content.Context;
import android.view.View;

/**
 * The two-button notice the screens ask before leaving or for a permission: DialogBugNotice under
 * the name the callers use (title, body, left = btn_cancle, right = btn_ok, one listener).
 */
public class DialogNotice extends DialogBugNotice {

    public DialogNotice(Context context, int theme, String title, String content, String leftButton, String rightButton, View.OnClickListener listener) {
        super(context, theme, title, content, leftButton, rightButton, listener);
    }
}
