/*
 * A Dialog subclass showing a title, an optional message and two buttons. The view is built in
 * onCreate from the values stored by the constructor. Both buttons share the one caller-supplied
 * listener, so that listener must tell them apart by the clicked view, and must dismiss the dialog
 * itself if needed. Tapping the outer layout dismisses the dialog.
 */
package com.braratia.shesis.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braratia.shesis.R;

public class DialogAgreeOrRefused extends Dialog {

    Context context;

    private Button btnOK, btn_cancle;
    private String Content, title;
    private View.OnClickListener onButtonClickListener;

    private TextView txt_Context, txt_Title;
    private RelativeLayout Relitive;

    /**
     * 构造
     *
     * @param context
     * @param theme
     * @param title
     * @param cancleBtnTxt 内容
     * @param listener
     */
    public DialogAgreeOrRefused(Context context, int theme, String title, String cancleBtnTxt, View.OnClickListener listener) {
        // The cancleBtnTxt parameter is stored as the message body, not as a button label.
        super(context, theme);
        this.Content = cancleBtnTxt;
        this.title = title;
        this.onButtonClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agree_refused);
        btnOK = (Button) findViewById(R.id.btn_ok);
        btn_cancle = (Button) findViewById(R.id.btn_cancle);
        txt_Context = (TextView) findViewById(R.id.txt_Context);
        txt_Title = (TextView) findViewById(R.id.txt_Title);

        txt_Title.setText(title);
        // A null or empty message hides its view so that no blank area is shown.
        if (Content == null || "".equals(Content)) {
            txt_Context.setVisibility(View.GONE);
        } else {
            txt_Context.setVisibility(View.VISIBLE);

        }
        // Messages that contain "注" are shown in the dark gray color #414141 instead of the
        // layout's color.
        if (Content != null && Content.contains("注")){
            txt_Context.setTextColor(Color.parseColor("#414141"));
        }
        txt_Context.setText(Content);
        txt_Context = (TextView) findViewById(R.id.txt_Context);

        // The same listener handles both buttons, so these clicks never dismiss the dialog from
        // inside this class.
        btnOK.setOnClickListener(onButtonClickListener);
        btn_cancle.setOnClickListener(onButtonClickListener);
        Relitive = (RelativeLayout) findViewById(R.id.Relitive);
        // A tap on the outer layout dismisses the dialog.
        Relitive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
