package com.braratia.shesis.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A list of choices; each row is layoutId (a TextView). Tapping one closes the dialog and tells
 * the listener.
 */
public class CustomItemDialog extends Dialog {

	public CustomItemDialog(Context context, String[] items, int layoutId,
			final AdapterView.OnItemClickListener listener) {
		super(context);
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, layoutId, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (listener != null) {
					listener.onItemClick(parent, view, position, id);
				}
			}
		});
		setContentView(list);
	}
}
