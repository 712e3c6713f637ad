package com.braratia.shesis.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braratia.shesis.R;

/**
 * Question with OK (btn_ok) and cancel (btn_cancle). Both buttons go to the one listener, which
 * tells them apart by id and dismisses the dialog itself.
 */
public class DialogLogin extends Dialog {

    private final String content;
    private final View.OnClickListener listener;

    public DialogLogin(Context context, int theme, String content, View.OnClickListener listener) {
        super(context, theme);
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login);
        ((TextView) findViewById(R.id.txt_Context)).setText(content);
        Button btnOK = findViewById(R.id.btn_ok);
        Button btnCancle = findViewById(R.id.btn_cancle);
        btnOK.setOnClickListener(listener);
        btnCancle.setOnClickListener(listener);
    }
}
