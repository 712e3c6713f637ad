/*
 * Builds a bottom-anchored dialog from camera_dialog at construction and wires its three buttons:
 * camera and picture each pass their tag and the dialog to the registered callback and then
 * dismiss, while cancel only dismisses. setDialogCallback must be called before either of the
 * first two buttons is tapped. show, dismiss and setCanceledOnTouchOutside just forward to the
 * wrapped Dialog.
 */
package com.braratia.shesis.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.braratia.shesis.R;

/**
 * Bottom sheet to pick a picture source: "camera" (take a photo) or "picture" (the gallery). The
 * chosen tag goes to the callback, then the sheet closes; cancel only closes it.
 */
public class CameraDialog {
    private Dialog dialog;
    private boolean mIsVisLook;
    private HeightWheelDialogcallback dialogcallback;

    public CameraDialog(Context context, WindowManager windowManager, boolean isVisLook) {
        mIsVisLook = isVisLook;
        dialog = new Dialog(context, R.style.MessageDialog);
        dialog.setContentView(R.layout.camera_dialog);

        // Window settings follow setContentView; the width is set to the full display width so the
        // sheet spans the screen at the bottom.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnimationStyle);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = display.getWidth();
        window.setAttributes(params);

        dialog.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so it receives the dialog while it is still
                // showing.
                dialogcallback.dialogdo("camera", dialog);
                dismiss();
            }
        });
        dialog.findViewById(R.id.btn_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogcallback.dialogdo("picture", dialog);
                dismiss();
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public interface HeightWheelDialogcallback {
        void dialogdo(String tag, Dialog dialog);
    }

    public void setDialogCallback(HeightWheelDialogcallback dialogcallback) {
        this.dialogcallback = dialogcallback;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Only turns outside-touch cancelling on; there is no matching call here to turn it off.
     */
    public void setCanceledOnTouchOutside() {
        dialog.setCanceledOnTouchOutside(true);
    }
}
