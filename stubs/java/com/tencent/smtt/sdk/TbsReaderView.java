// Stand-in replacing the TBS SDK's document reader (com.tencent.smtt.sdk.TbsReaderView): the served
// tbssdk 44286 no longer carries it, and the document core it rendered with is downloaded from its
// maker at run time; FileTencentUtilActivity uses it. Compiled into target/classes, it comes before
// the served jar's class on every class path; the jar's other classes (the web views) stay.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Stand-in for the TBS document reader view. Shows the file it is given: its name, its type (the
 * format given to preOpen) and, where the file is plain text (txt), its text, in a scrolling column.
 */
public class TbsReaderView extends FrameLayout {

    /** The reader's calls back to its host. */
    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final LinearLayout column;
    private String format = "";

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        ScrollView scroll = new ScrollView(context);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        column.setPadding(pad, pad, pad, pad);
        scroll.addView(column);
        addView(scroll);
    }

    /** Takes the format of the file to open (e.g. "docx"); any named format can be shown. */
    public boolean preOpen(String format, boolean download) {
        this.format = format == null ? "" : format.toLowerCase(Locale.ROOT);
        return !this.format.isEmpty();
    }

    /** Shows the file at the bundle's "filePath". */
    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString("filePath", ""));
        column.removeAllViews();
        line(file.getName(), 18);
        line("文件类型：" + format.toUpperCase(Locale.ROOT), 14);
        if ("txt".equals(format)) {
            try {
                line(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), 16);
            } catch (IOException e) {
                line("无法读取文件", 16);
            }
        }
    }

    public void onStop() {
    }

    private void line(String text, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(sp);
        column.addView(view);
    }
}
