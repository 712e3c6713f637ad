/*
 * A bottom-anchored, screen-wide dialog that offers two delete targets plus cancel. Each target
 * button reports its choice as a string through the optional OnClickListener: "cloud" for the
 * cloud button and "native" for the local one. Every button dismisses the dialog after its handler
 * runs, and cancel reports nothing. show, hide and dismiss forward to the wrapped Dialog.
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

import com.braratia.shesis.R;

public class DeleteSureDialogAll {
    private Context context;
    private Dialog dialog;
    private Button Btn_Delete_Cloud;
    private Button Btn_Delete_Native;
    private Button btn_cancel;
    private HeightWheelDialogcallback dialogcallback;
    /**
     * Optional. Both delete buttons check for null before calling it, so the dialog still closes
     * without a listener.
     */
    private OnClickListener onClickListener;

    public DeleteSureDialogAll(Context context,
                               WindowManager wmanager, DeleteSureDialogAll.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        this.context = context;
        dialog = new Dialog(this.context, R.style.MessageDialog);
        dialog.setContentView(R.layout.deletesure_all_dialog);
        Btn_Delete_Cloud = (Button) dialog.findViewById(R.id.Btn_Delete_Cloud);
        Btn_Delete_Native = (Button) dialog.findViewById(R.id.Btn_Delete_Native);
        btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        // 设置Dialog位于屏幕下方，全屏显示
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);// 底部显示
        window.setWindowAnimations(R.style.dialogAnimationStyle);// 设置窗口弹出动画
        // 获取屏幕尺寸
        Display display = wmanager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Makes the sheet as wide as the display.
        lp.width = display.getWidth();// 设置全屏显示
        window.setAttributes(lp);
        // 删除云端
        Btn_Delete_Cloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // The literal "cloud" is the only signal the caller gets for this choice, so
                    // callers must compare against exactly this string.
                    onClickListener.onClick("cloud");
                }
                dismiss();
            }
        });
        // 删除本地
        Btn_Delete_Native.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // The literal "native" identifies the local-delete choice; it must stay
                    // distinct from "cloud".
                    onClickListener.onClick("native");
                }
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel closes the dialog without calling the listener.
                dismiss();
            }
        });
    }

    public void setDialogCallback(HeightWheelDialogcallback dialogcallback) {
        this.dialogcallback = dialogcallback;
    }

    /**
     * 显示Dialog
     */
    public void show() {
        dialog.show();
    }

    /**
     * Hide Dialog
     */
    public void hide() {
        dialog.hide();
    }

    /**
     * 隐藏Dialog
     */
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 设置点击Dialog其他区域是否隐藏
     */
    public void setCanceledOnTouchOutside() {
        dialog.setCanceledOnTouchOutside(true);
    }

    // 回调类
    public interface HeightWheelDialogcallback {
        public void dialogdo(String time, Dialog dialog);
    }

    // 回调接口
    public interface OnClickListener {
        /**
         * click is "cloud" or "native", according to which delete button was tapped.
         */
        public void onClick(String click);
    }
}
