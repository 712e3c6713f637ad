/*
 * Shared constants: extra keys for the restart launch, the package name the receivers check, and
 * the three app-state codes returned by SystemUtils.getAppSatus.
 */
package com.braratia.shesis.receiver;

/**
 * 类似一个静态工具类，记录常量静态数据
 */
public class Constans {

    /**
     * KEY为“KILL”，VALUE 为true则杀掉进程
     */
    public final static String KILL = "KILL";
    /**
     * KEY为“CONTENT”，VALUE 为通知的内容
     */
    public final static String CONTENT = "CONTENT";
    public final static String PAGENAME = "com.cdbwsoft.renrolin";// 到时候写自己的
    public final static int ONE = 1;
    public final static int TWO = 2;
    public final static int THREE = 3;

}
