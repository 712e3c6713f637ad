/*
 * Full teacher profile record of public fields. Capacity data comes in two forms:
 * max_student_count and current_student_count are Strings, while select_student_count and
 * max_choose_count are ints.
 */
package com.braratia.shesis.vo;

public class TeacherDetails {
    public long id;
    public String name;
    public String sex;
    public String title;
    public String avatar;
    public String number;
    public String cellphone;
    public String email;
    public String qq;
    public String signature;
    public String department_name;
    public String result;
    public String honor;
    public String pair_require;
    public String address;
    public String office;
    public String max_student_count;
    public String current_student_count;
    public String research_area;
    public String research_result;
    public String teacher_style;
    public String  num;
    public int select_student_count;
    public int max_choose_count;
}
