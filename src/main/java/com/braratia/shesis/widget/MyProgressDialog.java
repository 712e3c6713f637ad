/*
 * A dialog inflated from dialog_my_progress with ProgressDialogStyle as its default theme;
 * setMessage changes its text line.
 */
package com.braratia.shesis.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.braratia.shesis.R;

/**
 * A small "working…" dialog: a spinner and a line of text.
 */
public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context) {
		this(context, R.style.ProgressDialogStyle);
	}

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_my_progress);
		// A touch outside the dialog does not close it.
		setCanceledOnTouchOutside(false);
	}

	public static MyProgressDialog createDialog(Context context) {
		return new MyProgressDialog(context);
	}

	/**
	 * The call does nothing if the layout has no progress_message view, and it returns the dialog
	 * so calls can be chained.
	 */
	public MyProgressDialog setMessage(String message) {
		TextView text = (TextView) findViewById(R.id.progress_message);
		if (text != null) {
			text.setText(message);
		}
		return this;
	}
}
