package com.braratia.shesis.utils.file;

import android.net.Uri;

import com.braratia.shesis.App;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file helpers of renrolin.utils.file.FileUtil under the name the thesis screens use, plus
 * copying a shared file (a content Uri) to a path.
 */
public class FileUtil extends renrolin.utils.file.FileUtil {

    public interface CopyListener {
        void onFinishListener();

        void onErrorListener();
    }

    /**
     * Copies what uri holds to destPath (its folders are made), then tells the listener how it
     * went. Runs on the calling thread.
     */
    public static void copyFile(Uri uri, String destPath, CopyListener listener) {
        isExist(destPath);
        try (InputStream in = App.getInstance().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(destPath)) {
            if (in == null) {
                throw new java.io.FileNotFoundException(String.valueOf(uri));
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onErrorListener();
            return;
        }
        listener.onFinishListener();
    }
}
