/*
 * Shows a screen-wide Dialog pinned to the bottom of the screen with a fixed set of option
 * buttons, and reports which option the user tapped. The constructor inflates the layout, places
 * and sizes the window, and wires every button. The caller then registers a
 * HeightWheelDialogcallback with setDialogCallback and calls show. Each of the six option buttons
 * passes its own fixed key string and the Dialog to the callback, then dismisses; cancel only
 * dismisses and never calls back.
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

public class SelectMatchGuideDialog {
    private Context context;
    private Dialog dialog;

    /**
     * Set only through setDialogCallback; the option listeners use it without a null check, so it
     * must be set before show, or the first option tap throws NullPointerException.
     */
    private HeightWheelDialogcallback dialogcallback;

    private boolean mIsVisLook;

    private Button Button_TeacherNum, Button_Num, btn_cancel, Button_ShesisTitle, Button_Name, Button_Title, Button_Class;
    private LinearLayout Linear_Look;

    public SelectMatchGuideDialog(Context context, WindowManager windowManager, boolean isVisLook) {
        mIsVisLook = isVisLook;
        this.context = context;

        // The lookups below must stay after setContentView, because findViewById on the Dialog
        // searches only the content it already holds.
        dialog = new Dialog(this.context, R.style.MessageDialog);
        dialog.setContentView(R.layout.select_match_guide_dialog);
        Button_TeacherNum = dialog.findViewById(R.id.Button_TeacherNum);
        Button_Title = dialog.findViewById(R.id.Button_Title);
        Button_Num = dialog.findViewById(R.id.Button_Num);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button_Name = dialog.findViewById(R.id.Button_Name);
        Button_ShesisTitle = dialog.findViewById(R.id.Button_ShesisTitle);
        Button_Class = dialog.findViewById(R.id.Button_Class);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnimationStyle);
        // The width is the default display's width in pixels, so a 1080-pixel-wide display gives a
        // 1080-pixel-wide sheet; the edited params only take effect once written back with
        // setAttributes.
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = display.getWidth();

        window.setAttributes(params);

        Button_TeacherNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so it still sees the Dialog showing and may
                // act on it; dismiss runs afterwards whatever the callback did.
                dialogcallback.dialogdo("", dialog);
                dismiss();
            }
        });
        Button_Class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogcallback.dialogdo("grade", dialog);
                dismiss();
            }
        });
        Button_Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogcallback.dialogdo("pro", dialog);
                dismiss();
            }
        });
        Button_Num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogcallback.dialogdo("num", dialog);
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
        Button_ShesisTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogcallback.dialogdo("title", dialog);
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Implemented by the caller; state is the tapped button's fixed key and dialog is the Dialog
     * being shown.
     */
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
        // Keeps the Dialog alive so a later show can redisplay it; dismiss, by contrast, tears the
        // window down.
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
        // Only switches outside-tap cancelling on; nothing in this class switches it back off.
        dialog.setCanceledOnTouchOutside(true);
    }
}
