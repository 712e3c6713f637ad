/*
 * Page of subjects for selection: a chosen list, an available list, a total and a selection cap.
 */
package com.braratia.shesis.vo;

import java.util.List;

public class SelectSubjectVo {

    public List<SubjectVo> selected_titles;
    public List<SubjectVo> titles;
    public int total;
    public MesData can_edit;
    public String is_paired;
    public int max_select_count;
}
