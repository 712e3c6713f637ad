/*
 * Student home data: information and ids for the teacher and the second guide teacher, the current
 * code, and three CanEnter gates.
 */
package com.braratia.shesis.vo;

public class StudentHome {

    public String tasks;
    public TeacherInfoVo teacher_info;
    public long second_guide_teacher_id;
    public TeacherInfoVo second_guide_teacher_info;
    public CanEnter can_check_paper;
    public long teacher_id;
    public String current_code;
    public CanEnter can_check_score;
    public CanEnter can_issue_title;

}
