// Stand-in replacing a Volley fork (com.android.volley.listener, toolbox.FileDownloader), which no
// registry serves; built on the served volley 1.2.1.
package com.android.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.listener.Listener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the FileDownloader of a Volley fork (not served by any registry; the served
 * com.android.volley:volley:1.2.1 has no such type).
 *
 * Downloads a URL to a file with HttpURLConnection on its own worker threads (at most
 * parallelTaskCount at a time). The body is written to "savePath.tmp" and renamed to savePath
 * once complete, so a failed download leaves no partial file under the final name. Progress,
 * onFinish and onSuccess / onError are delivered on the main looper.
 */
public class FileDownloader {

    private static final int TIMEOUT_MS = 20000;

    /** Kept for the callers' API; downloads stream to disk, so they do not go through the queue. */
    private final RequestQueue mRequestQueue;
    private final ThreadPoolExecutor mExecutor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public FileDownloader(RequestQueue queue, int parallelTaskCount) {
        mRequestQueue = queue;
        int threads = Math.max(1, parallelTaskCount);
        mExecutor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "FileDownloader");
                thread.setDaemon(true);
                return thread;
            }
        });
        mExecutor.allowCoreThreadTimeOut(true);
    }

    /** Starts downloading url into savePath; the listener gets the outcome. */
    public void add(final String savePath, final String url, final Listener<Void> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                VolleyError error = null;
                try {
                    download(savePath, url, listener);
                } catch (VolleyError e) {
                    error = e;
                } catch (IOException | RuntimeException e) {
                    error = new VolleyError(e);
                }
                final VolleyError result = error;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish();
                        if (result == null) {
                            listener.onSuccess(null);
                        } else {
                            listener.onError(result);
                        }
                    }
                });
            }
        });
    }

    private void download(String savePath, String url, final Listener<Void> listener) throws IOException, VolleyError {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setInstanceFollowRedirects(true);
        File target = new File(savePath);
        File temp = new File(savePath + ".tmp");
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new ServerError(new NetworkResponse(status, new byte[0], false, 0,
                        Collections.<Header>emptyList()));
            }
            final long total = connection.getContentLengthLong();
            File dir = target.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                long reported = 0;
                long step = total > 0 ? Math.max(total / 100, 1) : 64 * 1024;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (done - reported >= step || done == total) {
                        reported = done;
                        postProgress(listener, total, done);
                    }
                }
                if (done != reported) {
                    postProgress(listener, total, done);
                }
            } finally {
                out.close();
                in.close();
            }
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
        } finally {
            connection.disconnect();
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    private void postProgress(final Listener<Void> listener, final long total, final long done) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgressChange(total, done);
            }
        });
    }
}
