package com.braratia.shesis.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.braratia.shesis.R;

/**
 * A list of choices, each row laid out with layoutId (a TextView layout); a tap goes to the
 * listener and closes the dialog.
 */
public class CustomItemDialog extends Dialog {

    public CustomItemDialog(Context context, String[] items, int layoutId, final AdapterView.OnItemClickListener listener) {
        super(context, R.style.MessageDialog);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, layoutId, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        setContentView(listView);
    }
}
