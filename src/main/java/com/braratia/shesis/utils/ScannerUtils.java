/*
 * Writes a Bitmap as a full-quality JPEG into a DOWNLOAD folder at the root of external storage.
 * It then asks the media scanner to index the new file in one of two ways, chosen by ScannerType,
 * and finally shows the saved path through ToastUtil. The toast relies on ToastUtil having been
 * initialised with a Context.
 */
package com.braratia.shesis.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScannerUtils {

    // 2种方式通知系统相册刷新
    public enum ScannerType {
        RECEIVER, MEDIA
    }

    private static DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

    public static void saveImageToGallery(Context context, Bitmap bmp, ScannerType type) {
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "DOWNLOAD");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        // The name is the yyyyMMddHHmmss timestamp followed directly by the epoch milliseconds.
        // Two saves in the same second still get different names unless they also fall in the same
        // millisecond.
        String fileName = formatter.format(new Date()) + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);

        boolean saved = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally; the scan request and the toast happen only when writing succeeded.
            if (saved) {
                // A null type leaves the file saved but not scanned.
                if (type == ScannerType.RECEIVER) {
                    ScannerByReceiver(context, file.getAbsolutePath());
                } else if (type == ScannerType.MEDIA) {
                    ScannerByMedia(context, file.getAbsolutePath());
                }
            }

            // bmp is never recycled here; the caller keeps ownership of it.
            if (!bmp.isRecycled()) {
                System.gc();
            }
            if (saved) {
                // 显示文件保存的路径
                ToastUtil.show("图片保存为" + file.getAbsolutePath());
            }
        }
    }


    /**
     * 通知相册刷新(发送广播)
     * @param context
     * @param path
     */
    private static void ScannerByReceiver(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
    }

    /**
     * 通知相册刷新(ScannerConnection)
     * @param context
     * @param filePath
     */
    private static void ScannerByMedia(Context context, String filePath) {
        // No MIME types and no completion callback are given, so the result of the scan is not
        // observed.
        MediaScannerConnection.scanFile(context, new String[] { filePath }, null, null);
    }

}
