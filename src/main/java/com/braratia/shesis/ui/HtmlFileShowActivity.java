/*
 * Displays a local file in a WebView, with the path and title taken from the "filePath" and
 * "title" intent extras. The header's right button hands the same file to another app through an
 * intent built by MToolBox.getHtmlFileIntent.
 */
package com.braratia.shesis.ui;

import android.os.Environment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.StatusBackSetting;
import renrolin.utils.file.MToolBox;
import com.braratia.shesis.widget.SwipeBackLayout;

import java.io.File;

/**
 * 本地HTML文件展示
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_agree_detail_on)
public class HtmlFileShowActivity extends ExtraActivity {

	@InjectView
	private WebView webView;

	private SwipeBackLayout swipe;

	public String filePath_xlsx = Environment.getExternalStorageDirectory()
			+ "/nini.xlsx";

	private String fileUrl;

	@InjectInit
	private void init() {
		StatusBackSetting.setBackColor(this);

		// 标题
		String title = getIntent().getStringExtra("title");
		// 路径
		fileUrl = getIntent().getStringExtra("filePath");

		setTitle(title);
		setRight("其他");
		setRightColor("#000000");

		// webView的默认设置
		WebSettings webSettings = webView.getSettings();
		// JavaScript is on, and zoom works by pinch only because the built-in zoom buttons are
		// hidden.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		webSettings.setDisplayZoomControls(false);

		swipe = getSwipeBackLayout();
		swipe.canMove = false;

		// 加载数据
		webView.loadUrl("file://" + fileUrl);
	}

	/**
	 * Builds the view intent from the same fileUrl the WebView loaded, so both show one file.
	 */
	@Override
	protected void onHeaderRightClick(View right) {
		// 用其他应用打开该文件
		startActivity(MToolBox.getHtmlFileIntent(HtmlFileShowActivity.this, new File(
				fileUrl)));

	}

}
