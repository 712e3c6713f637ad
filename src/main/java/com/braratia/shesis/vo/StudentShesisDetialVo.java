/*
 * Student detail record in which id and teacher_id are longs but user_id is a string.
 */
package com.braratia.shesis.vo;

public class StudentShesisDetialVo {
    public String name;
    public String sex;
    public String current_code;
    public String mobile;
    public long id;
    public String grade;
    public long teacher_id;
    /**
     * A numeric flag that stays 0 unless it is set.
     */
    public long is_second_student  = 0;
    public String tasks;
    public String academy;
    public String user_id;
    public String profession;
    public String class_name;
    public String avatar;
}
