package com.braratia.shesis.vo;

/**
 * hit_time is kept as preformatted text and never parsed here.
 */
public class NewsAccessRecordBean {


    /**
     * hit_time : 2019/09/30 11:22
     * code_num : XYJR145687-2
     * sex : 男
     */

    public String user_name;   //用户名称
    public String user_avatar;   //用户头像
    public String user_typeName;
    public String hit_time;
    public String code_num;
    public String sex;   //用户性别
}
