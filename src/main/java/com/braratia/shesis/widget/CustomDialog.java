package com.braratia.shesis.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braratia.shesis.R;

/**
 * A question with two answers (by default "取消" and "确定"); the listener hears which one was
 * tapped, then the dialog closes.
 */
public class CustomDialog extends Dialog {

    public interface OnCustomDialogListener {
        /** confirm: true for the right (confirming) button, false for the left one. */
        void back(boolean confirm);
    }

    public CustomDialog(Context context, String msg, OnCustomDialogListener listener) {
        this(context, msg, "取消", "确定", listener);
    }

    public CustomDialog(Context context, String msg, String left, String right, final OnCustomDialogListener listener) {
        super(context, R.style.MessageDialog);
        setContentView(R.layout.custom_dialog);
        ((TextView) findViewById(R.id.context_tv)).setText(msg);
        TextView leftTv = findViewById(R.id.cancel_tv);
        TextView rightTv = findViewById(R.id.ok_tv);
        leftTv.setText(left);
        rightTv.setText(right);
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.back(false);
                }
            }
        });
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.back(true);
                }
            }
        });
    }
}
