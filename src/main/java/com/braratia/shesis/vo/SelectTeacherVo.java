/*
 * Teacher version of SelectSubjectVo, with chosen and available teacher lists, a total and a
 * selection cap.
 */
package com.braratia.shesis.vo;

import java.util.List;

public class SelectTeacherVo {

    public List<TeacherVo> selected_teachers;
    public List<TeacherVo> teachers;
    public int total;
    public MesData can_edit;
    public String is_paired;
    public int max_select_count;
}
