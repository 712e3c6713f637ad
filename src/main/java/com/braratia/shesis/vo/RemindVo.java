package com.braratia.shesis.vo;

public class RemindVo {
    public String Type;  // 类型requery的字段
    public String id;    // 记录Id
    public String User_Id;       // 用户Id
    /**
     * A string "1" or "2"; compare with equals.
     */
    public String val;   // 1 收到消息 2 关闭通知
}
