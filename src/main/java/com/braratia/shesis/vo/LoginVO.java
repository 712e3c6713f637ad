/*
 * Login result that keeps the teacher and student profiles as JSON strings and parses them on
 * demand in their getters.
 */
package com.braratia.shesis.vo;

import com.alibaba.fastjson.JSON;

public class LoginVO {
    public String token;
    public String WXLoginString;
    public long login_id;
    public long user_id;
    public String school_domain;
    public String teacher;
    public String teacherId;
    public String student;
    public String myAccount;
    public String type = "";
    public String Openid;
    public String database_id;

    public String getWXLoginString() {
        return WXLoginString;
    }

    public void setWXLoginString(String WXLoginString) {
        this.WXLoginString = WXLoginString;
    }

    /**
     * Maps type to a role: "teacher" gives true, "student" gives false, and anything else,
     * including the default empty string, gives null, so callers must check for null before
     * unboxing.
     */
    public Boolean getIsTeacher() {
        if ("teacher".equals(type))
            return true;
        if ("student".equals(type))
            return false;
        return null;
    }

    /**
     * Parses the teacher JSON string with fastjson on every call, so each call builds a new
     * TeacherVo and edits to it are not written back.
     */
    public com.braratia.shesis.vo.TeacherVo getTeacher() {
        return JSON.parseObject(teacher, com.braratia.shesis.vo.TeacherVo.class);
    }

    public com.braratia.shesis.vo.StudentLoginVo getStudent() {
        return JSON.parseObject(student, com.braratia.shesis.vo.StudentLoginVo.class);
    }

}
