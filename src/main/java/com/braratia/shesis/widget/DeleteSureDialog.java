/*
 * A bottom-anchored, screen-wide dialog asking the user to confirm a deletion. The confirm button
 * calls the optional OnClickListener given to the constructor and then dismisses. The cancel
 * button only dismisses. show, hide and dismiss forward to the wrapped Dialog.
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

public class DeleteSureDialog {
    private Context context;
    private Dialog dialog;
    private Button btn_take_photo;
    private Button btn_pick_photo;
    private Button btn_cancel;

    private HeightWheelDialogcallback dialogcallback;
    /**
     * May be null. The confirm handler checks for null, so a dialog without a listener still
     * closes.
     */
    private OnClickListener onClickListener;

    public DeleteSureDialog(Context context,
                            WindowManager wmanager, DeleteSureDialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        this.context = context;
        dialog = new Dialog(this.context, R.style.MessageDialog);
        dialog.setContentView(R.layout.deletesure_dialog);
        btn_take_photo = (Button) dialog.findViewById(R.id.btn_take_photo);
        btn_pick_photo = (Button) dialog.findViewById(R.id.btn_pick_photo);
        btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        // 设置Dialog位于屏幕下方，全屏显示
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);// 底部显示
        window.setWindowAnimations(R.style.dialogAnimationStyle);// 设置窗口弹出动画
        // 获取屏幕尺寸
        Display display = wmanager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets the window width to the display width so the sheet fills the screen horizontally.
        lp.width = display.getWidth();// 设置全屏显示
        window.setAttributes(lp);
        // 确认删除
        btn_pick_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // The listener runs before dismiss, so it is called while the dialog is still
                    // showing.
                    onClickListener.onClick();
                }
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel closes the dialog without notifying anyone.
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
         * Called with no arguments, only when deletion is confirmed.
         */
        public void onClick( );
    }
}
