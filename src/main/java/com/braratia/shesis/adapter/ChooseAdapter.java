/*
 * String list adapter whose row root, inflated from list_item_choose, must be a CheckedTextView;
 * deal sets its text directly, and the empty inner ViewHolder only satisfies BwAdapter's
 * reflective construction.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.braratia.shesis.R;

/**
 * 选择适配器
 */
public class ChooseAdapter extends BwAdapter<String, ChooseAdapter.ViewHolder> {

	public ChooseAdapter(Context context) {
		super(context, R.layout.list_item_choose);
	}

	@Override
	protected void deal(String data, ViewHolder holder, int position, View view) {
		CheckedTextView textView = (CheckedTextView)view;
		textView.setText(data);
	}

	public class ViewHolder{
	}
}
