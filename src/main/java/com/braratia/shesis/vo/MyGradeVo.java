package com.braratia.shesis.vo;

import java.util.List;

/**
 * Scores, credits and grades are all strings, such as total_score "10" and final_assessment
 * "优(*)", so numeric use needs parsing.
 */
public class MyGradeVo {


    /**
     * profession_name : 人工智能(自编码)
     * student_name : 小明
     * topic_source : A
     * paper_title : 基于B/S模式的论文管理系统的设计与实现
     * total_score : 10
     * begin_credit : 10
     * middle_credit : 10
     * final_assessment : 优(*)
     * assessment : 优(*)
     * average_score : 100
     * total_credit : 1
     * paper_credit : 1
     */
    public String profession_name;  //	String 专业名称
    public String student_name;  //	String 学生名称
    public String topic_source;  //	String 课题类型
    /**
     * Not in the sample, where only paper_title appears, so this field and middle_paper_title may
     * stay null.
     */
    public String begin_paper_title; // 开题报告课题名
    public String paper_title;  // 论文标题
    public String middle_paper_title; // 中期检查课题名
    public String total_score;  //	String 综合总分
    public String begin_credit;  //	String 开题报告得分
    public String middle_credit;  //	String 中期考核得分
    public String final_assessment; //	String 综合评定
    public String assessment;  //	String 开题过程综合评定
    public String average_score;  //	String 中期考核综合平均分
    public String total_credit;  //	String 毕业总学分
    public String paper_credit;  //	String 论文学分
    public List<GradeModules> modules;
}
