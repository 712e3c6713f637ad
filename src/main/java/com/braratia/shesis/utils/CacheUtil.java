/*
 * Manages one cache directory per app: an external-storage folder named after the package when
 * storage is mounted, otherwise the app's internal cache dir. Instances look files up by name,
 * copy a stream or an existing file into the directory, and delete its top-level files; the static
 * clear resolves the same location itself and needs no instance. Copying by path gives the file a
 * timestamped name, asks the media scanner to index it, and returns its path, or "" on any
 * failure. Logging happens only when BaseAppConfig.DEBUG is set.
 */
package com.braratia.shesis.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import com.braratia.shesis.config.BaseAppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @description 文件存储工具
 */
public class CacheUtil {
    private static final String TAG = "CacheUtil";
    /**
     * Resolved once in the constructor; every instance method resolves names against it.
     */
    private File cacheDir;

    /**
     * Gives 14-digit timestamps used to build unique copy names.
     */
    private DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

    /**
     * 优先使用SD卡存储
     */
    public CacheUtil(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The path is the external storage root, then the package name, then "/cache".
            cacheDir = new File(Environment.getExternalStorageDirectory(), File.separator + context.getPackageName() + "/cache");
        } else {
            cacheDir = context.getCacheDir();
        }
        if (!cacheDir.exists()) {
            // A failed mkdirs is only logged; cacheDir keeps its value and later writes into it
            // may fail.
            boolean result = cacheDir.mkdirs();
            if (BaseAppConfig.DEBUG) {
                if (!result)
                    Log.e(TAG, "mkdirs false");
            }
        }
        if (BaseAppConfig.DEBUG) {
            Log.d(TAG, "cache dir: " + cacheDir.getAbsolutePath());
        }
    }

    /**
     * A missing entry yields null rather than a File that does not exist.
     */
    public File getFile(String id) {
        File result = new File(cacheDir, id);
        if (result.exists()) {
            if (BaseAppConfig.DEBUG) {
                Log.i(TAG, "the file you wanted exists " + result.getAbsolutePath());
            }
            return result;
        } else {
            if (BaseAppConfig.DEBUG) {
                Log.w(TAG, "the file you wanted does not exists: " + result.getAbsolutePath());
            }
            return null;
        }
    }

    /**
     * Only builds the path; the file is neither checked nor created.
     */
    public String getCacheFile(String fileName) {
        File file = new File(cacheDir, fileName);
        return file.getAbsolutePath();
    }

    public void put(String id, InputStream is) {
        if (is == null) return;
        File f = new File(cacheDir, id);
        // An id that already exists is left as it is, and the stream is then neither read nor
        // closed.
        if (!f.exists()) {
            try {
                boolean result = f.createNewFile();
                if (BaseAppConfig.DEBUG) {
                    if (!result) {
                        Log.d(TAG, "createNewFile failed: " + f.getAbsolutePath());
                    }
                }
                // The nested finally blocks close fos first and then is, even when a read or write
                // throws.
                try {
                    FileOutputStream fos = new FileOutputStream(f);
                    try {
                        byte buf[] = new byte[1024];
                        int c;
                        // Copying stops as soon as read returns 0 or -1.
                        while ((c = is.read(buf)) > 0) {
                            fos.write(buf, 0, c);
                        }
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
            } catch (IOException e) {
                if (BaseAppConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String put(Context context, String srcPath) {// 传入原始文件路径
        try {
            // 获取后缀名
            String suffix = new File(srcPath).getName();
            // Keeps the text after the last dot: "photo.jpg" gives "jpg", and a name with no dot
            // such as "README" is kept whole, since lastIndexOf returns -1.
            suffix = suffix.substring(suffix.lastIndexOf(".") + 1);
            // Timestamp, current milliseconds and suffix together make each copy's name unique.
            String fileName = formatter.format(new Date())
                    + System.currentTimeMillis() + "." + suffix;
            File f = new File(cacheDir, fileName);
            if (!f.exists()) {
                f.createNewFile();
            }
            File file = new File(srcPath);
            if (!file.exists()) {
                return "";
            }
            if (file.isDirectory()) {
                return "";
            }
            if (!file.canRead()) {
                return "";
            }
            InputStream is = new FileInputStream(srcPath);
            try {
                FileOutputStream fos = new FileOutputStream(f);
                try {
                    byte buf[] = new byte[1024];
                    int c;
                    // Unlike the stream put, only -1 ends this copy.
                    while ((c = is.read(buf)) != -1) {
                        fos.write(buf, 0, c);
                    }
                } finally {
                    fos.close();
                }
            } finally {
                is.close();
            }

            // Asks the media scanner to index the new copy, with no MIME types and no callback.
            MediaScannerConnection.scanFile(context,
                    new String[]{f.getAbsolutePath()}, null, null);
            return f.getPath();
        } catch (Exception e) {
            if (BaseAppConfig.DEBUG) {
                e.printStackTrace();
            }
            return "";
        }
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        // listFiles returns null when the directory is missing or unreadable; only direct children
        // are deleted, and File.delete leaves a non-empty subdirectory in place.
        if (files == null) return;
        for (File f : files) {
            boolean result = f.delete();
            if (BaseAppConfig.DEBUG) {
                Log.d(TAG, "delete: " + f.getAbsolutePath() + ",result:" + result);
            }
        }
    }

    /**
     * 清除cache目录下文件
     */
    public static void clear(Context context) {
        File cacheDir;
        // 优先使用SD卡存储
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Same location rule as the constructor, but the directory is not created here.
            cacheDir = new File(Environment.getExternalStorageDirectory(), File.separator + context.getPackageName() + "/cache");
        } else {
            cacheDir = context.getCacheDir();
        }
        if (cacheDir.exists()) {
            for (File f : cacheDir.listFiles()) {
                boolean result = f.delete();
                if (BaseAppConfig.DEBUG) {
                    Log.d(TAG, "delete: " + f.getAbsolutePath() + ",result:" + result);
                }
            }
            // Rescans the directory path after deleting so the media index can drop the removed
            // files.
            MediaScannerConnection.scanFile(context, new String[]{cacheDir.getAbsolutePath()}, null, null);
        }
    }
}
