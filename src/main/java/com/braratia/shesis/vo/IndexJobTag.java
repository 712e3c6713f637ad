package com.braratia.shesis.vo;

//首页标签返回对象
public class IndexJobTag {
    /**
     * All four values are strings, the id included; nothing here validates or defaults them.
     */
    public String tagId;   //	String 分类id
    public String tagName;  //	String 分类名称
    public String tagIcon;  //	String 分类对应图片
    public String tagFilter;  //	String 分类关键字
}
