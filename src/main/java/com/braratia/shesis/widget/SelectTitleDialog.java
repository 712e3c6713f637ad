/*
 * Shows a bottom-anchored, full-width Dialog with three option buttons and cancel, and reports the
 * chosen option's key to a HeightWheelDialogcallback. The constructor inflates the layout, places
 * the window and wires the listeners. The caller then calls setDialogCallback and show. Each
 * option sends its key and the Dialog and then dismisses.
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

public class SelectTitleDialog {
    private Context context;
    private Dialog dialog;

    /**
     * The listeners call this without a null check, so setDialogCallback must come before the user
     * taps an option.
     */
    private HeightWheelDialogcallback dialogcallback;

    private boolean mIsVisLook;

    private Button Button_Teacher, Button_Num, btn_cancel, Button_Time;
    private LinearLayout Linear_Look;

    public SelectTitleDialog(Context context, WindowManager windowManager, boolean isVisLook) {
        mIsVisLook = isVisLook;
        this.context = context;

        dialog = new Dialog(this.context, R.style.MessageDialog);
        // The findViewById calls depend on this content view being set first.
        dialog.setContentView(R.layout.select_title_dialog);
        Button_Teacher = dialog.findViewById(R.id.Button_Teacher);
        Button_Num = dialog.findViewById(R.id.Button_Num);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button_Time = dialog.findViewById(R.id.Button_Time);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnimationStyle);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window spans the display's full pixel width, applied only by the setAttributes call
        // that follows.
        params.width = display.getWidth();

        window.setAttributes(params);

        Button_Time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Button_Time sends an empty key, while the other two options send "name" and
                // "number".
                dialogcallback.dialogdo("", dialog);
                // dismiss runs after the callback returns, so the callback sees the Dialog still
                // showing.
                dismiss();
            }
        });
        Button_Teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogcallback.dialogdo("name", dialog);
                dismiss();
            }
        });
        Button_Num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogcallback.dialogdo("number", dialog);
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the sheet without reaching the callback.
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
        // Unlike dismiss, hide leaves the Dialog for a later show.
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
