/*
 * Mutable defaults shared across the app. ConfigLoader.initConfig overwrites DEBUG and DEFAULPIC
 * when it is called.
 */
package com.braratia.shesis.config;

public class BaseAppConfig {
	// 每页加载多少条
	public static  int PAGE_SIZE = 15;

	// 缓存目录
	public final static String CACHE_DIR = "/cache";
	// 是否是调试状态
	public static  boolean DEBUG = false;
	// 默认图片
	public static  int DEFAULPIC = android.R.drawable.ic_delete;

}
