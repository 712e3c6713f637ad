package com.braratia.shesis.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braratia.shesis.R;

/**
 * A notice about a thesis stage: title, message and one button that runs the given listener.
 */
public class DialogStageNotice extends Dialog {

    public DialogStageNotice(Context context, int theme, String title, String message, View.OnClickListener listener) {
        super(context, theme);
        setContentView(R.layout.dialog_stage_notice);
        ((TextView) findViewById(R.id.title_tv)).setText(title);
        ((TextView) findViewById(R.id.context_tv)).setText(message);
        findViewById(R.id.ok_tv).setOnClickListener(listener);
    }
}
