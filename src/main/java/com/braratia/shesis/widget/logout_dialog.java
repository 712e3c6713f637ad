/*
 * Shows a dialog whose content area fills the width and takes the pixel height given to the
 * constructor, with an image that switches between two drawables and a text line that callers can
 * replace. The views are looked up in onCreate, so changeImage and changeString only work after
 * the dialog has been created, which normally happens when it is first shown.
 */
package com.braratia.shesis.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braratia.shesis.R;

public class logout_dialog extends Dialog {
	private RelativeLayout Relitive;
	private ImageView imageView;
	private TextView textView;
	private int mHeight = 0;
	private Context context;
	public logout_dialog(Context context, int theme,int mHeight) {
		super(context, theme);
		this.context = context;
		this.mHeight=mHeight; 
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logout_alert_dialog2);
		Relitive = (RelativeLayout)findViewById(R.id.Relitive);
		imageView = (ImageView)findViewById(R.id.imageView);
		textView = (TextView) findViewById(R.id.textView);
		// Height comes from the constructor argument, and the width matches the parent.
		FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, mHeight);
		Relitive.setLayoutParams( mLayoutParams);
		// swallow clicks on the content area
		Relitive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	/**
	 * false shows change_false and true shows change_true, set as the image's background.
	 */
	public void changeImage(boolean flag){
		if (!flag) {
			imageView.setBackgroundResource(R.mipmap.change_false);
		} else{
			imageView.setBackgroundResource(R.mipmap.change_true);
		}
	}
	public void changeString(String str){
		textView.setText(str);
	}
	
}
