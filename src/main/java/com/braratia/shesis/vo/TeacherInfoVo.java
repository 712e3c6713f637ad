/*
 * Basic teacher contact record with separate teacher and user numeric ids.
 */
package com.braratia.shesis.vo;

public class TeacherInfoVo {
    public long teacher_id;
    public long user_id;
    public String name;
    public String profess;
    public String pic;
    public String sex;
    public String email;
    public String cellphone;
}
