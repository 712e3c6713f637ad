/*
 * A Dialog subclass showing a message with OK and cancel buttons, both wired to one
 * caller-supplied listener. The back key is swallowed and the outer layout ignores taps, so the
 * dialog closes only through the caller's listener. The message comes from the constructor's
 * cancleBtnTxt argument.
 */
package com.braratia.shesis.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braratia.shesis.R;

public class DialogCancleLogin extends Dialog {
    Context context;
    private TextView txt_Context;

    private Button btnOK,btn_cancle;
    private String Content;
    private TextView txtInfo;
    private View.OnClickListener onButtonClickListener;
    private RelativeLayout Relitive;

    /**
     * 构造
     *
     * @param context
     * @param theme
     * @param cancleBtnTxt 内容
     * @param listener
     */
    public DialogCancleLogin(Context context, int theme, String cancleBtnTxt, View.OnClickListener listener) {
        super(context, theme);
        this.Content = cancleBtnTxt;
        this.onButtonClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message text is set on txt_Context in this layout; no title is set.
        setContentView(R.layout.dialog_notification_turnon);
        btnOK = (Button) findViewById(R.id.btn_ok);
        btn_cancle = (Button) findViewById(R.id.btn_cancle);
        txt_Context = (TextView) findViewById(R.id.txt_Context);
        txt_Context.setText(Content);
        txt_Context = (TextView) findViewById(R.id.txt_Context);

        // Neither button is dismissed here, so the listener must close the dialog itself.
        btnOK.setOnClickListener(onButtonClickListener);
        btn_cancle.setOnClickListener(onButtonClickListener);
        Relitive = (RelativeLayout) findViewById(R.id.Relitive);
        // The click handler is empty, so a tap on the outer layout does nothing, unlike the other
        // dialogs, which dismiss.
        Relitive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    // 屏蔽返回键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true for the first back key-up (repeat count 0) stops the back key from
        // closing the dialog; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
