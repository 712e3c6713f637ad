/*
 * News item body with title, creation time, content, publisher and counters; hits and receive_num
 * are kept as strings, not numbers.
 */
package com.braratia.shesis.vo;

public class NewsContent {

    // 管理员
    public String title;  // string 消息标题
    // 管理员 学生 老师
    public String create_time;

    public String content;
    public String publisher;
    public String hits;

    public String news_content_url;

    public String content_type;
    public String receive_num;

}
