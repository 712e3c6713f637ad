package com.braratia.shesis.vo;

import java.util.Date;

/**
 * Student profile with contact and emergency details. birthday and school_enroll_date are Date
 * objects, user_id is a long, and every other field is a string.
 */
public class StudentMessageVo {
    public long user_id;
    public String dep_name;
    public String profession_name;
    public String grade_name;
    public String number;
    public String name;
    public String avatar;
    public String sex;
    public Date birthday;
    public String political_party;
    public String education;
    public Date school_enroll_date;
    public String mobile;
    public String qq;
    public String email;
    public String emergent_name;
    public String emergent_cellphone;
}
