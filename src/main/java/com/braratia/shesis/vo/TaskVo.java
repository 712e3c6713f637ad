/*
 * Data holder for one task: its id and student, time span, title fields, text sections, and nested
 * CanEdit, Modules and TitleOptions values. Most flags, such as show_button and can_edit_title,
 * are Strings, while any_schedules is a real boolean.
 */
package com.braratia.shesis.vo;

import java.util.List;

public class TaskVo {
    public String show_edit_button;
    public String show_button;
    public boolean any_schedules;
    /**
     * Both numeric ids are primitives, so they read 0 when never set.
     */
    public long id;
    public long student_id;
    public String begin_time;
    public String end_time;

    public String is_diversity;
    public String paper_title;
    public String default_title;

    public String can_edit_title;
    public CanEdit can_edit;
    public String student_name;

    public String profession_name;

    public String  notice_msg;

    public String task_content;
    public String major_problem;
    public String references;
    public String expected_result;

    public String purpose;
    public String basic_requirements;

    public List<Modules> modules;

    public List<TitleOptions> title_options;
}
