package com.braratia.shesis.vo;

public class NewsVo {
    public long id;           //int64, 消息id
    public String title;          //string, 消息标题
    /**
     * publish_time is kept as a string, not parsed into a date.
     */
    public String publish_time;          //date, 发布时间
    public String publisher;    //string, 消息发布者
}
