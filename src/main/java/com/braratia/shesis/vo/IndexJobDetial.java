/*
 * Plain data holder with public fields for one option entry; times, flags and the URL are kept as
 * strings, while optionId and pxh are ints.
 */
package com.braratia.shesis.vo;

public class IndexJobDetial {
    public int optionId;
    public String obj;
    public String optionName;
    public int pxh;
    public String optionDisabled;
    public String optionContent;
    public String optionCreateTime;
    public String optionUrl;
    public String optionKey;
    public String optionPublish;
    public String optionExpiredTime;
}
