/*
 * A confirm dialog built in code, with no layout file: a padded vertical column holding the
 * message and, under it, a row of two equal buttons. Each button closes the dialog and then tells
 * the listener which side was tapped. The short constructor fills in the default button texts and
 * passes everything on to the full one.
 */
package com.braratia.shesis.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A question with two buttons (default "取消" / "确定"); the listener hears which one was tapped.
 */
public class CustomDialog extends Dialog {

	public interface OnCustomDialogListener {
		void onClick(boolean confirmed);
	}

	public CustomDialog(Context context, String msg, OnCustomDialogListener listener) {
		this(context, msg, "取消", "确定", listener);
	}

	public CustomDialog(Context context, String msg, String left, String right,
			final OnCustomDialogListener listener) {
		super(context);
		// 16 dp turned into pixels for the padding on all four sides; at density 2.0 that is 32
		// px.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView message = new TextView(context);
		message.setText(msg);
		root.addView(message);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button leftButton = new Button(context);
		leftButton.setText(left);
		Button rightButton = new Button(context);
		rightButton.setText(right);
		// Width 0 with weight 1 makes each button take half of the row, whatever its text.
		LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		buttons.addView(leftButton, half);
		// The second button gets a copy of the same params, so each button has its own
		// LayoutParams object.
		buttons.addView(rightButton, new LinearLayout.LayoutParams(half));
		root.addView(buttons);
		setContentView(root);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes first and the callback runs after; the left button reports
				// false and the right one true, and with a null listener a tap only closes the
				// dialog.
				dismiss();
				if (listener != null) {
					listener.onClick(false);
				}
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onClick(true);
				}
			}
		});
	}
}
