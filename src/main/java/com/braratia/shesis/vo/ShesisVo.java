/*
 * Gathers review data into one object: string flags, a notice, a PaperInfo, a single ReviewInfo
 * and a list of ReviewInfo.
 */
package com.braratia.shesis.vo;

import java.util.List;

public class ShesisVo {

    public String show_student_button;
    public String show_teacher_button;
    public String show_reject_button;
    public String need_anonymous_teacher;
    /**
     * The word limit is a string and has to be parsed before it can be used as a number.
     */
    public String review_word_limit;
    public String can_edit;
    public String teacher_reivew;
    public String notice_msg;
    public TeacherVeivew teacherVeivew;
    public PaperInfo paper_info;
    public ReviewInfo review_info;
    public List<ReviewInfo> review_list;
}
