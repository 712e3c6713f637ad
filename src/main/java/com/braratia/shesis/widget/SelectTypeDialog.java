/*
 * Shows a bottom-anchored, full-width Dialog with three option buttons and cancel, and passes the
 * tapped option's key, "", "0" or "1", with the Dialog to a HeightWheelDialogcallback. The
 * constructor does all the setup. The caller sets the callback, then shows the Dialog.
 */
package com.braratia.shesis.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.braratia.shesis.R;

public class SelectTypeDialog {
    private Context context;
    private Dialog dialog;

    /**
     * Must be assigned through setDialogCallback before show, since the option listeners call it
     * unguarded.
     */
    private HeightWheelDialogcallback dialogcallback;

    private Button Button_All, Button_Wait, Button_Had, btn_cancel;
    private LinearLayout Linear_Look;

    public SelectTypeDialog(Context context, WindowManager windowManager) {
        this.context = context;

        dialog = new Dialog(this.context, R.style.MessageDialog);
        // The content view must be set before the findViewById lookups below, or they find
        // nothing.
        dialog.setContentView(R.layout.select_type_dialog);
        Button_All = dialog.findViewById(R.id.Button_All);
        Button_Wait = dialog.findViewById(R.id.Button_Wait);
        Button_Had = dialog.findViewById(R.id.Button_Had);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnimationStyle);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // This yields a window as wide as the display in pixels, placed at the bottom by the
        // gravity set above.
        params.width = display.getWidth();

        window.setAttributes(params);

        Button_All.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogcallback.dialogdo("", dialog);
                dismiss();
            }
        });
        Button_Wait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keys are strings, not ints, so a callback comparing them must use string
                // equality.
                dialogcallback.dialogdo("0", dialog);
                // The callback runs before dismiss and is handed the still-showing Dialog.
                dismiss();
            }
        });
        Button_Had.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogcallback.dialogdo("1", dialog);
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel dismisses without calling back.
                dismiss();
            }
        });
    }

    public interface HeightWheelDialogcallback {
        void dialogdo(String state, Dialog dialog);
    }

    public void setDialogCallback(HeightWheelDialogcallback dialogcallback) {
        this.dialogcallback = dialogcallback;
    }

    // 显示dialog
    public void show() {
        dialog.show();
    }

    // 隐藏dialog
    public void hide() {
        // Leaves the Dialog intact for a later show, whereas dismiss removes the window.
        dialog.hide();
    }

    // 销毁dialog
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 设置点击dialog外部任意区域关闭dialog
     */
    public void setCanceledOnTouchOutside() {
        dialog.setCanceledOnTouchOutside(true);
    }
}
