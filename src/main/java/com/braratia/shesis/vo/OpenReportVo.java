/*
 * Opening report page response with the same shape as MiddleReportVo, but with an OpenReportInfo
 * under begin_report_info. The button flags are strings, while review_info and review_list hold
 * the current and earlier reviews.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;
import java.util.List;

public class OpenReportVo implements Serializable {


    /**
     * begin_report_info : {"begin_report_id":"111","student_id":"222","profession_name":"铁道工程与道路方向","paper_title":"心理学","file":{"file_name":"11","file_size":"2015/01/01","file_id":"333"},"student_name":"222","report_status_name":"空","research_direction":"空","begin_time":"空","end_time":"空","modules":"空","title_options":"课题选项"}
     * show_teacher_button : 0
     * show_student_button : 1
     * show_reject_button : 0
     * teacher_reivew : null
     * notice_msg : 这里是页面顶部通知文字字符串
     * review_word_limit : 这里是各个模块填写的说明字符串
     * review_info : 文档当前阶段审核详情
     * review_list : 文档历史审核详情列表
     */

    public String show_teacher_button;
    public String show_student_button;
    public String show_reject_button;
    /**
     * Typed teacher review, kept separate from the teacher_reivew text field.
     */
    public TeacherVeivew teacherVeivew;
    public OpenReportInfo begin_report_info;
    public String teacher_reivew;
    public String notice_msg;
    public String review_word_limit;
    public ReviewInfo review_info;
    public List<ReviewInfo> review_list;
    /**
     * Edit permission for the report as a CanEdit object.
     */
    public CanEdit can_edit;
}
