package com.braratia.shesis.vo;

public class NoticeDialogVo {

    /**
     * id : 111
     * title : 标题1
     * create_time : 1234
     * hits : 1234
     */

    // 管理员学生老师
    public long id;     //int64 消息id
    public String title;   // string 消息标题
    public String create_time;    // date 消息创建时间
    public String publisher;  // string 消息发布者
    /**
     * Held as a string, so parse it before any counting.
     */
    public String hits;   //  int32 点击量

}
