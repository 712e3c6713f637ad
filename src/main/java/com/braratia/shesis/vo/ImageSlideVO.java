/*
 * Public fields for one option entry: id, creation Date, disabled flag, key, content, order
 * number, names, image fields, URL and action.
 */
package com.braratia.shesis.vo;

import java.util.Date;


public class ImageSlideVO {
    public int  optionId;
    public Date  optionCreateTime;
    public boolean  optionDisabled;
    public String optionKey;
    public String optionContent;
    public int  pxh;
    public String optionName;
    public String imagurl;
    public String img;
    public String optionUrl;
    public String action;
    public String extra;
}
