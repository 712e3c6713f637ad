/*
 * Opening report detail model holding the report id, fill-in window, modules, report info, button
 * flags, and current and past reviews. All fields are public, and the button flags are 0/1
 * strings.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;
import java.util.List;

public class OpenReportDetailsVo implements Serializable {
    public long begin_report_id;   //long开题报告id
    public CanEdit can_edit;  //开题报告内容是否可以修改
    public String begin_time;
    public String end_time;
    public List<Modules> modules;
    public OpenReportInfo begin_report_info;
    public String show_student_button;  //string 显示学生按钮(0 不显示,1 显示)
    public String show_teacher_button;   //string 显示老师按钮(0不显示,1显示)
    public ReviewInfo review_info;  //审核状态（当前）
    public List<ReviewInfo> review_list;   //审核状态（历史）
    public TeacherVeivew teacherVeivew;
    public String teacher_reivew;    //每个老师对开题报告的建议
}
