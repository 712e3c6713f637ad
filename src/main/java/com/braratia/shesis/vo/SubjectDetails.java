/*
 * Full detail of one title, including its teacher, an optional second guide teacher, and the
 * selection counts.
 */
package com.braratia.shesis.vo;

public class SubjectDetails {

    public long teacher_id;
    public long title_id;
    public String title;
    public String teacher_class;
    public String teacher_title;
    public String teacher_name;
    public String teacher_style;
    public String teacher_sex;
    public String create_time;
    public String intro;
    public int choose_number;
    public int max_number;
    /**
     * Stays 0 unless set, and in that case the second guide teacher's class, name, style and sex
     * strings remain null.
     */
    public long second_guide_teacher_id = 0;
    public String second_guide_teacher_class;
    public String second_guide_teacher_name;
    public String second_guide_teacher_style;
    public String second_guide_teacher_sex;
    public String direction;
    /**
     * Two pairs of counts are stored here, and nothing in this class links one pair to the other.
     */
    public int selected_count;
    public int max_choose_count;
}
