package com.braratia.shesis.vo;

import java.util.Date;

public class NoticeVo {

    /**
     * id : 111
     * title : 标题1
     * news_content_url : https://www.baidu.com
     * is_read : false
     */

    // 管理员
    public long id;           //int64, 消息id
    public String title;          //string, 消息标题
    /**
     * Unlike NoticeDialogVo, create_time here is a Date, not a string.
     */
    public Date create_time;          //date, 创建时间
    public String publisher;    //string, 消息发布者

    // 管理员 学生 老师
    public boolean is_read;   //bool, 是否已读
    public String hits;   // 点击量
    public String receive_num;   //接收量

    public String content_type;  // 消息类型

    public String news_content_url;   // 公告连接

}
