package com.braratia.shesis.utils;

import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class ImageLoaderUtils {

    private static ImageLoader imageLoader;

    /**
     * Builds the global loader lazily, once. Later calls return it and ignore their context, so
     * the first caller's context configures it.
     */
    public static ImageLoader getInstance(Context context) {
        // Limits used below: 2*1024*1024 = 2 MB memory cache and 50*1024*1024 = 50 MB disc cache,
        // stored in the app's cache directory. Timeouts are 5000 ms to connect and 30000 ms to
        // read. LIFO loads the most recently requested image first.
        if (imageLoader == null) {
            // 配置,生成
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    context)
                    /** 线程池内加载的数量 */
                    .threadPoolSize(6)
                    // 线程的优先级
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    // 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
                    .denyCacheImageMultipleSizesInMemory()
                    // 自定义内存缓存实现
                    .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                    // 内存缓存的大小
                    .memoryCacheSize(2 * 1024 * 1024)
                    // 磁盘缓存的大小（最大50M）
                    .discCacheSize(50 * 1024 * 1024)
                    // 队列与或者栈
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    // 磁盘缓存中的文件份数
                    .discCacheFileCount(100)
                    .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                    // 连接时间(5秒)，读数据时间
                    .imageDownloader(new BaseImageDownloader(context, 5000, 30000))
                    .writeDebugLogs()
                    .build();
            // ImageLoader.getInstance() is the library's own singleton, and init must run on it
            // before it displays anything.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);// 全局初始化此配置
        }
        return imageLoader;
    }
}
