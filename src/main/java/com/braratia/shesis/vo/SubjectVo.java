/*
 * Serializable summary of one title for selection lists, holding the teacher, an optional second
 * guide teacher and the count fields.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

public class SubjectVo implements Serializable {

    public long title_id;
    public String title;
    public String status;
    public String sex;
    public long teacher_id;
    public String teacher_name;
    public String teacher_style;
    public String teacher_class;
    /**
     * Stays 0 unless a second guide teacher id is set; the related name, sex, style and class
     * strings then remain null.
     */
    public long second_guide_teacher_id  = 0;
    public String second_guide_teacher_name;
    public String second_guide_teacher_sex;
    public String second_guide_teacher_style;
    public String second_guide_teacher_class;
    public int accepted_count;
    public String create_time;
    public int selected_count;
    public int max_count;
    public int max_choose_count;
    public String can_choose;

    /**
     * Starts as false on every new instance, separate from the title data above.
     */
    public boolean isSelect = false;

}
