/*
 * Response model for the mid-term report page. It holds the report content in middle_report_info,
 * visibility flags for the teacher, student and reject buttons, notice texts, review state and
 * edit permission. All fields are public. The button flags are strings, so a check must compare
 * against the text "1", not an int.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;
import java.util.List;

public class MiddleReportVo implements Serializable {


    /**
     * middle_report_info : {"report_id":747247508785920,"student_id":727215382077760,"profession_name":"人工智能(自编码)","paper_title":"我的论文标题1","file":{},"student_name":"","modules":[{"id":733379930939622,"text":"1.研究背景","type":"file","is_required":1,"max_length":255,"min_length":100,"placeholder":"请填写研究背景","default_content":"这里是研究背景内容加载前需要显示的一些文字，比如[---研究背景内容加载中---]。","interface_parameter_name":null,"value":null,"value_list":[]},{"id":732907876159578,"text":"2.研究现状","type":"file","is_required":1,"max_length":300,"min_length":200,"placeholder":"我是研究现状的输入框placeholder","default_content":"这里是研究现状 内容加载前需要显示的一些文字，比如[---研究现状 内容加载中---]。","interface_parameter_name":null,"value":null,"value_list":[]},{"id":733381396924518,"text":"3.研究内容","type":"html","is_required":1,"max_length":350,"min_length":150,"placeholder":"我是研究内容的输入框placeholder","default_content":"这里是研究内容内容加载前需要显示的一些文字，比如[---研究内容内容加载中---]。","interface_parameter_name":null,"value":null,"value_list":[]},{"id":732875458656358,"text":"总进度计划","type":"html","is_required":1,"max_length":450,"min_length":350,"placeholder":"我是总进度计划的输入框placeholder","default_content":"这里是总进度计划内容加载前需要显示的一些文字，比如[---总进度计划内容加载中---]。","interface_parameter_name":null,"value":null,"value_list":[]},{"id":732840342357542,"text":"预期成果","type":"html","is_required":1,"max_length":200,"min_length":50,"placeholder":"我是预期成果的输入框placeholder","default_content":"这里是预期成果内容加载前需要显示的一些文字，比如[---预期成果内容加载中---]。","interface_parameter_name":null,"value":null,"value_list":[]},{"id":732832583623142,"text":"起止时间","type":"dateRange","is_required":1,"max_length":22,"min_length":null,"placeholder":null,"default_content":"这里是起止时间日期组件加载前需要显示的一些文字，比如[---起止时间日期组件加载中---]。","interface_parameter_name":null,"value":null,"value_list":["2019-01-01","2019-12-31"]}]}
     * show_teacher_button : 0
     * show_student_button : 1
     * show_reject_button : 0
     * teacher_reivew : null
     * notice_msg : 这里是页面顶部通知文字字符串
     * review_word_limit : 这里是各个模块填写的说明字符串
     * review_info : 文档当前阶段审核详情
     * review_list : 文档历史审核详情列表
     */
    public String show_teacher_button;   // 老师按钮显示(0 不显示,1 显示)
    public String show_student_button;   // 学生按钮显示(0 不显示,1 显示)
    public String show_reject_button;    // 老师打回显示(0 不显示,1 显示)
    /**
     * Holds the report itself, including its modules list and attached file.
     */
    public MiddleReportInfo middle_report_info;
    /**
     * Typed teacher review object, kept apart from the plain-text teacher_reivew below.
     */
    public TeacherVeivew teacherVeivew;
    public String teacher_reivew;        // 每个老师对开题报告的建议
    public String notice_msg;            // 中期检查页面顶部通知字符串
    /**
     * Instruction text shown for filling in the modules.
     */
    public String review_word_limit;
    /**
     * Review for the current stage as one ReviewInfo; review_list holds earlier stages as the same
     * type.
     */
    public ReviewInfo review_info;
    public List<ReviewInfo> review_list;
    /**
     * Edit permission for the report, held as a CanEdit object.
     */
    public CanEdit can_edit;
}
