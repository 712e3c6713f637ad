package com.braratia.shesis.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braratia.shesis.R;

/**
 * A question with two buttons, 确定 (R.id.btn_ok) and 取消 (R.id.btn_cancle). Both report to the one
 * listener the caller gives, which tells them apart by view id and dismisses the dialog itself.
 */
public class DialogLogin extends Dialog {

    private final String content;
    private final View.OnClickListener onButtonClickListener;

    public DialogLogin(Context context, int theme, String content, View.OnClickListener listener) {
        super(context, theme);
        this.content = content;
        this.onButtonClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login);
        TextView txt_Context = (TextView) findViewById(R.id.txt_Context);
        txt_Context.setText(content);
        Button btn_ok = (Button) findViewById(R.id.btn_ok);
        Button btn_cancle = (Button) findViewById(R.id.btn_cancle);
        btn_ok.setOnClickListener(onButtonClickListener);
        btn_cancle.setOnClickListener(onButtonClickListener);
    }
}
