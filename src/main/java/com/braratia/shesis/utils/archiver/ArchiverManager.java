/*
 * Packs files into a zip and unpacks a zip into a folder through one lazily created shared
 * instance. Unpacking runs on a new thread. unzip lists every entry first so the total is known,
 * writes each entry that resolves inside the folder, and posts a progress report per entry to the
 * main thread. doUnArchiver then posts the end once unzip returns, so onEndArchiver comes after
 * the last progress report even when unzip only logged an IOException. onStartArchiver runs on the
 * calling thread before the worker starts.
 */
package com.braratia.shesis.utils.archiver;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * The one archiver the attachment screens use: unpacks a zip archive into a folder on a worker
 * thread, with start, per-entry progress and end reported on the main thread. Archives that are
 * not zip files (rar) cannot be read here: they end without any entry written.
 */
public class ArchiverManager extends BaseArchiver {

    private static ArchiverManager instance;

    /**
     * Bound to the main looper, so the callbacks that the worker thread posts through it run on
     * the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized, so two threads making the first call at once still share one object.
     */
    public static synchronized ArchiverManager getInstance() {
        if (instance == null) {
            instance = new ArchiverManager();
        }
        return instance;
    }

    @Override
    public void doArchiver(File[] files, String zipFilePashname) {
        // Each file becomes a top-level entry named only by its file name. Two files with the same
        // name from different folders make ZipOutputStream throw on the second entry, which ends
        // the archive in the catch below.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFilePashname))) {
            for (File file : files) {
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                    copy(in, out);
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            // Any read or write failure stops the whole archive and is only logged; the caller
            // gets no result either way.
            Log.e(TAG, "archive " + zipFilePashname, e);
        }
    }

    @Override
    public void doUnArchiver(final String zipFilePashname, final String folderPashname, String password,
                             final IArchiverListener listener) {
        if (listener != null) {
            // Called synchronously before the thread starts, so it always comes before any
            // progress or end call.
            listener.onStartArchiver();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                unzip(zipFilePashname, folderPashname, listener);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onEndArchiver();
                        }
                    }
                });
            }
        }).start();
    }

    private void unzip(String zipPath, String folder, final IArchiverListener listener) {
        File root = new File(folder);
        // Makes the folder first so the canonical root path below refers to an existing directory.
        root.mkdirs();
        try (ZipFile zip = new ZipFile(zipPath)) {
            List<ZipEntry> entries = new ArrayList<>();
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                entries.add(e.nextElement());
            }
            final int total = entries.size();
            // A root of /data/out and an entry "../x.txt" give /data/x.txt, which is not under
            // "/data/out/" and is skipped. The separator is appended so that /data/out2/a is not
            // taken as inside /data/out.
            String rootPath = root.getCanonicalPath();
            for (int i = 0; i < total; i++) {
                ZipEntry entry = entries.get(i);
                File target = new File(root, entry.getName());
                String targetPath = target.getCanonicalPath();
                if (!targetPath.equals(rootPath) && !targetPath.startsWith(rootPath + File.separator)) {
                    Log.w(TAG, "entry outside folder not written: " + entry.getName());
                } else if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Zip files may list files without entries for their folders, so the parents
                    // are made here.
                    target.getParentFile().mkdirs();
                    try (InputStream in = zip.getInputStream(entry);
                         OutputStream out = new FileOutputStream(target)) {
                        copy(in, out);
                    }
                }
                // Skipped and directory entries count as well, so done reaches total. It is copied
                // to a final local so each posted Runnable reports its own count.
                final int done = i + 1;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onProgressArchiver(done, total);
                        }
                    }
                });
            }
        } catch (IOException e) {
            // On failure, progress stops at the entries finished so far, and doUnArchiver still
            // posts the end.
            Log.e(TAG, "unarchive " + zipPath, e);
        }
    }

    /**
     * Leaves both streams open; the callers' try-with-resources blocks close them.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
