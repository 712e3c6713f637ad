/*
 * Student list entry holding profile, title and status display fields.
 */
package com.braratia.shesis.vo;

public class StudentVo {
    public long id;
    public long user_id;
    public String avatar;
    public String name;
    public String sex;
    public String number;
    public String profession;
    public String profession_name;
    public String class_name;
    public String grade;
    public String review_type_name;
    public String title;
    /**
     * This flag is a boolean, while is_second_student is an int.
     */
    public boolean is_diversify;
    public String status_name;
    /**
     * The status value, name and icon are separate strings, and nothing here keeps them consistent
     * with each other.
     */
    public String status_value;
    public String status_icon;
    public int is_second_student;
}
