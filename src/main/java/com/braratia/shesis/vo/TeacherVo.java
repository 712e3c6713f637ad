/*
 * Serializable teacher summary with profile strings and int capacity counts.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

public class TeacherVo implements Serializable {
    public long id;
    public String name;
    public String sex;
    public String title;
    public String status;
    public String can_choose;
    public String avatar;
    public String number;
    public String cellphone;
    public String email;
    public String teacher_style;
    public String research_area;
    public int max_student_count;
    public int current_student_count;
    public int max_choose_count;
    public int select_student_count;
    /**
     * Starts false on each instance and is not linked to any other field in this class.
     */
    public boolean isSelect = false;
}
