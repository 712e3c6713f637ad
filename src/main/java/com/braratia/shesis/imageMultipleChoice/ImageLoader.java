/*
 * The view's tag ties a request to its view. loadImage sets it to the path, and the main-thread
 * callback shows the bitmap only if the tag still holds that path. Cached bitmaps are returned
 * synchronously; misses go to a fixed pool whose queue order is set by Type, and each decoded
 * result is stored before it is posted.
 */
package com.braratia.shesis.imageMultipleChoice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads local pictures into the picker's image views: decoded down to the view's size (or 200 px)
 * on a few worker threads, kept in a memory cache, and shown only if the view still waits for the
 * same path (views are recycled while scrolling). With LIFO the newest request runs first, so
 * the rows on screen load before the ones scrolled past.
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader instance;

    /**
     * Measured in bytes against an eighth of the heap limit; for example, a 256 MB limit gives a
     * 32 MB cache, with each bitmap counted by its byte count.
     */
    private final LruCache<String, Bitmap> cache;
    private final ExecutorService pool;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, final Type type) {
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        // ThreadPoolExecutor queues a task through offer when all core threads are busy, so this
        // override decides the order. LIFO puts the newest request at the head, where the next
        // free thread takes it.
        LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable r) {
                return type == Type.LIFO ? offerFirst(r) : offerLast(r);
            }
        };
        // With core and maximum sizes equal and an unbounded deque, the pool never grows beyond
        // threadCount, and every extra request waits in the queue.
        pool = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, queue);
    }

    /**
     * The arguments are used only when the first instance is created; later calls get that same
     * loader whatever they pass.
     */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new ImageLoader(threadCount, type);
        }
        return instance;
    }

    public void loadImage(final String path, final ImageView imageView) {
        // The tag is set before the cache check, so the latest call for a view wins over any
        // earlier request still running.
        imageView.setTag(path);
        Bitmap cached = cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // The size is read on the calling thread; a view not yet laid out reports 0, and 200 px is
        // used instead.
        final int width = imageView.getWidth() > 0 ? imageView.getWidth() : 200;
        final int height = imageView.getHeight() > 0 ? imageView.getHeight() : 200;
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, width, height);
                // A file that cannot be decoded leaves the placeholder in place and caches
                // nothing.
                if (bitmap == null) {
                    return;
                }
                // Keyed by path only, so a bitmap decoded for one view size is reused for every
                // later request for that path.
                cache.put(path, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the picture's dimensions into options, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the next halving still covers the target. For example,
        // 4000x3000 with a 200x200 target goes to 2, 4, then 8; at 16 the height would be 187, so
        // the decode comes out at 500x375.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
