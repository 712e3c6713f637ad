/*
 * A Dialog subclass showing a title, a message and two buttons whose labels are given at
 * construction. Long-pressing the message copies its trimmed text to the clipboard and shows a
 * toast. Both buttons share one caller-supplied listener, and a tap on the outer layout dismisses
 * the dialog.
 */
package com.braratia.shesis.widget;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shesis.R;

public class DialogBugNotice extends Dialog {

    Context context;

    private Button btnOK, btn_cancle;
    private String Content, title,leftButton,rightButton;
    private View.OnClickListener onButtonClickListener;

    private TextView txt_Context, Tv_Title;
    private RelativeLayout Relitive;

    /**
     * 构造
     *
     * @param context
     * @param theme
     * @param title
     * @param cancleBtnTxt 内容
     * @param leftButton
     * @param rightButton
     * @param listener
     */
    public DialogBugNotice(Context context, int theme, String title, String cancleBtnTxt, String leftButton, String rightButton,View.OnClickListener listener) {
        super(context, theme);
        this.Content = cancleBtnTxt;
        // The context is kept because the long-press handler needs it to reach the clipboard
        // service and show the toast.
        this.context=context;
        this.title = title;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.onButtonClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bug_notice);
        btnOK = (Button) findViewById(R.id.btn_ok);
        btn_cancle = (Button) findViewById(R.id.btn_cancle);
        txt_Context = (TextView) findViewById(R.id.txt_Context);
        Tv_Title = (TextView) findViewById(R.id.Tv_Title);
        Tv_Title.setText(title);
        // The message view is hidden when the message is null or empty; when hidden it cannot be
        // long-pressed.
        if (Content == null || "".equals(Content)) {
            txt_Context.setVisibility(View.GONE);
        } else {
            txt_Context.setVisibility(View.VISIBLE);
        }
        // 长按复制内容
        txt_Context.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the displayed text with surrounding whitespace removed, using
                // android.content.ClipboardManager.setText.
                cmb.setText(txt_Context.getText().toString().trim());
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });

        txt_Context.setText(Content);
        // leftButton labels the cancel button and rightButton labels the OK button.
        btn_cancle.setText(leftButton);
        btnOK.setText(rightButton);
        txt_Context = (TextView) findViewById(R.id.txt_Context);
        // One listener serves both buttons, so it must switch on the clicked view's id.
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
