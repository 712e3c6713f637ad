/*
 * Shows a bottom-anchored, full-width Dialog of status options and reports the tapped option
 * through a HeightWheelDialogcallback. The constructor inflates the layout and decides once, from
 * NoneTaskIsTrue, whether the extra not_released row appears. It then sizes and places the window
 * and attaches the listeners. Each option hands its fixed key string and the Dialog to the
 * callback and then dismisses. setDialogCallback must be called before the user taps any option.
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

public class SelectStatusDialog {
    private Context context;
    private Dialog dialog;

    /**
     * Read by every option listener without a null check, so setDialogCallback has to run before
     * any option is tapped.
     */
    private HeightWheelDialogcallback dialogcallback;

    private boolean NoneTaskIsTrue, mIsVisLook;

    private Button Button_All, Button_Wait, Button_Had, btn_cancel, Button_NoneTask;
    private LinearLayout Linear_Look, Linear_NoneTask;

    public SelectStatusDialog(Context context, WindowManager windowManager, boolean isVisLook, boolean NoneTaskIsTrue) {
        mIsVisLook = isVisLook;
        this.context = context;
        this.NoneTaskIsTrue = NoneTaskIsTrue;

        dialog = new Dialog(this.context, R.style.MessageDialog);
        dialog.setContentView(R.layout.select_status_dialog);
        Button_All = dialog.findViewById(R.id.Button_All);
        Button_Wait = dialog.findViewById(R.id.Button_Wait);
        Button_Had = dialog.findViewById(R.id.Button_Had);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Linear_NoneTask = dialog.findViewById(R.id.Linear_NoneTask);
        Button_NoneTask = dialog.findViewById(R.id.Button_NoneTask);

        // The row's visibility is decided only here, so it cannot change after construction; GONE
        // also frees its space, so the sheet gets shorter when the flag is false.
        if (NoneTaskIsTrue) {
            Linear_NoneTask.setVisibility(View.VISIBLE);
        } else {
            Linear_NoneTask.setVisibility(View.GONE);
        }

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnimationStyle);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // The sheet spans the full display width in pixels; the assignment alone does nothing
        // until setAttributes on the next step applies it.
        params.width = display.getWidth();

        window.setAttributes(params);

        Button_All.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback receives the Dialog while it is still showing; dismiss runs only
                // after the callback returns.
                dialogcallback.dialogdo("", dialog);
                dismiss();
            }
        });
        Button_Wait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogcallback.dialogdo("wait", dialog);
                dismiss();
            }
        });
        Button_Had.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogcallback.dialogdo("accept", dialog);
                dismiss();
            }
        });
        // The listener is attached even when the row is GONE, but a GONE view receives no taps, so
        // "not_released" is sent only when the row was shown.
        Button_NoneTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogcallback.dialogdo("not_released", dialog);
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the sheet without calling the callback, so the caller gets no
                // signal for it.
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
        // Unlike dismiss, this leaves the Dialog intact so show can bring it back.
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
