/*
 * Displays a document inside the app with the Tencent TBS TbsReaderView, taking the title and file
 * path from intent extras such as those FileShowActivity sends. init builds the reader, adds it to
 * linear_main, derives a file name from the path and calls displayFile, which first asks the
 * reader to preOpen that extension.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.StatusBackSetting;
import com.tencent.smtt.sdk.TbsReaderView;

@InjectLayer(parent = R.id.content, value = R.layout.activity_file_tencent)
public class FileTencentUtilActivity extends ExtraActivity implements TbsReaderView.ReaderCallback {
    private TbsReaderView mTbsReaderView;
    private String mFileName;
    private String fileUrl;
    @InjectView
    private LinearLayout linear_main;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        //拿到对应的value值（为在线URL或者本地文件路径）
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        fileUrl = intent.getStringExtra("filePath");
        setTitle(title);
        // This activity is passed as the reader's callback, whose onCallBackAction does nothing.
        mTbsReaderView = new TbsReaderView(this, this);
        linear_main.addView(mTbsReaderView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFileName = parseName(fileUrl);
        displayFile();
    }

    private void displayFile() {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", fileUrl);
        // External storage root is given as the reader's working folder.
        bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
        // The file is opened only when preOpen accepts the extension; otherwise the view stays
        // empty.
        if (this.mTbsReaderView.preOpen(parseFormat(this.mFileName), false)) {
            mTbsReaderView.openFile(bundle);
        }
    }

    private String parseFormat(String fileName) {
        // Text after the last dot, e.g. "plan.docx" gives "docx"; with no dot, -1 + 1 = 0 and the
        // whole name is returned.
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    private String parseName(String filePath) {
        // A path ending in a slash leaves an empty name, so the current time in milliseconds is
        // used instead.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(fileName)) {
            fileName = String.valueOf(System.currentTimeMillis());
        }
        return fileName;
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    @Override
    protected void onDestroy() {
        if (mTbsReaderView != null) {
            // Stops the reader before the activity's own teardown.
            mTbsReaderView.onStop();
        }
        super.onDestroy();
    }

}
