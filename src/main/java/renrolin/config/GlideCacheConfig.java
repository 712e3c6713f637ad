/*
 * Sizes image caching: a 500 MiB disk cache (524,288,000 bytes) and a memory cache of a quarter of
 * the maximum heap, read once when the class loads.
 */
package renrolin.config;

public class GlideCacheConfig {

    /**
     * 缓存文件夹名
     */
    public static final String GLIDE_CACHE_DIR = "image_catch";
    /**
     * 缓存空间
     */
    public static final int GLIDE_CACHE_SIZE = 500 * 1024 * 1024;
    /**
     * 最大内存
     */
    public static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    /**
     * 缓存内存
     */
    public static final  int MAX_CACHE_MEMORY_SIZE = MAX_HEAP_SIZE / 4;

}
