/*
 * Holds a one-megabyte buffer size constant for folder compression.
 */
package com.braratia.shesis.utils;

/**
 * @类说明: 文件夹压缩
 */

public class ZipUtils {

   final static private int BUFF_SIZE = 1024 * 1024;

}
