/*
 * A Dialog subclass showing a title, a body and two buttons with caller-chosen labels. An optional
 * "remind" checkbox appears only when isCommit is true. Toggling it writes the "ShowCommit"
 * preference at once (1 when checked, 0 when not), independent of which button is pressed later.
 * Both buttons share one caller-supplied listener, and taps on the outer layout do nothing.
 */
package com.braratia.shesis.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.utils.SharedPreferencesHelper;

public class DialogCommieVoice extends Dialog {

    Context context;
    private Button btnOK, btn_cancle;
    private String Title,content,xtLeft,txRight;
    /**
     * Kept for the preference writes in the checkbox handler.
     */
    private Context mContext;


    private View.OnClickListener onButtonClickListener;

    private TextView txt_Context,Tv_Context;
    private RelativeLayout Relitive;
    private CheckBox CheckBox_Remind;
    /**
     * Decides only whether the checkbox is visible; it is not changed after construction.
     */
    private boolean isCommit=false;
    private TextView txtInfo;


    /**
     * 构造
     *
     * @param context
     * @param theme
     * @param psTitle
     * @param psContent
     * @param psLeft
     * @param psRight
     * @param isCommit
     * @param listener
     */
    public DialogCommieVoice(Context context, int theme, String psTitle, String psContent,
                             String psLeft, String psRight, boolean isCommit, View.OnClickListener listener) {
        super(context, theme);
        mContext = context;
        this.Title = psTitle;
        this.content = psContent;
        this.xtLeft = psLeft;
        this.txRight = psRight;

        this.onButtonClickListener = listener;
        this.isCommit=isCommit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogcommitvoice);
        btnOK = (Button) findViewById(R.id.btn_ok);
        btn_cancle = (Button) findViewById(R.id.btn_cancle);
        txt_Context = (TextView) findViewById(R.id.txt_Context);
        Tv_Context = (TextView) findViewById(R.id.Tv_Context);
        CheckBox_Remind=(CheckBox)findViewById(R.id.CheckBox_Remind);
        // txt_Context shows the title and Tv_Context shows the body; psLeft labels cancel and
        // psRight labels OK.
        txt_Context.setText(Title);
        Tv_Context.setText(content);
        btn_cancle.setText(xtLeft);
        btnOK.setText(txRight);
        // With isCommit false the checkbox is gone, so the preference is never written from this
        // dialog.
        if (isCommit==false){
            CheckBox_Remind.setVisibility(View.GONE);
        }else {
            CheckBox_Remind.setVisibility(View.VISIBLE);
        }

        CheckBox_Remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The value is stored on every toggle, so unchecking after checking writes 0 back.
                if (isChecked){
                    SharedPreferencesHelper.putIntProcess(mContext,"ShowCommit",1);
                }else {
                    SharedPreferencesHelper.putIntProcess(mContext,"ShowCommit",0);
                }
            }
        });

        txt_Context = (TextView) findViewById(R.id.txt_Context);
        // Both buttons go to the one listener, which must tell them apart and dismiss the dialog
        // itself.
        btnOK.setOnClickListener(onButtonClickListener);
        btn_cancle.setOnClickListener(onButtonClickListener);
        Relitive = (RelativeLayout) findViewById(R.id.Relitive);
        // An empty handler: tapping the outer layout does not dismiss this dialog.
        Relitive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
