/*
 * Shows a bottom-anchored, full-width Dialog of four option buttons plus cancel, and reports the
 * tapped option's key to a HeightWheelDialogcallback. The constructor does all the setup,
 * inflating the layout, placing the window and wiring listeners. The caller then sets the callback
 * and calls show. Each option sends its key and the Dialog, then dismisses the sheet.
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

public class SelectTeacherDialog {
    private Context context;
    private Dialog dialog;

    /**
     * Must be set through setDialogCallback before show, because the option listeners call it
     * unguarded.
     */
    private HeightWheelDialogcallback dialogcallback;

    private boolean mIsVisLook;

    private Button Button_TeacherNum, Button_Num, btn_cancel, Button_Name, Button_Title;
    private LinearLayout Linear_Look;

    public SelectTeacherDialog(Context context, WindowManager windowManager, boolean isVisLook) {
        mIsVisLook = isVisLook;
        this.context = context;

        dialog = new Dialog(this.context, R.style.MessageDialog);
        // findViewById below works only because the content view is already set here.
        dialog.setContentView(R.layout.select_teacher_dialog);
        Button_TeacherNum = dialog.findViewById(R.id.Button_TeacherNum);
        Button_Title = dialog.findViewById(R.id.Button_Title);
        Button_Num = dialog.findViewById(R.id.Button_Num);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button_Name = dialog.findViewById(R.id.Button_Name);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnimationStyle);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // For a 720-pixel-wide display this makes the window 720 pixels wide; Gravity.BOTTOM above
        // keeps it on the bottom edge.
        params.width = display.getWidth();

        window.setAttributes(params);

        Button_TeacherNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs first and dismiss follows, so the callback may still use the
                // showing Dialog it is handed.
                dialogcallback.dialogdo("", dialog);
                dismiss();
            }
        });
        Button_Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogcallback.dialogdo("title", dialog);
                dismiss();
            }
        });
        Button_Num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog sends "number" where SelectMatchGuideDialog's number button sends
                // "num", so callers must match on the key of the dialog they opened.
                dialogcallback.dialogdo("number", dialog);
                dismiss();
            }
        });
        Button_Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogcallback.dialogdo("name", dialog);
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel skips the callback entirely.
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
        // hide keeps the Dialog for a later show, whereas dismiss releases the window.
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
