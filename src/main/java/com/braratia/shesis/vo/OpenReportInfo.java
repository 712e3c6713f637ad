package com.braratia.shesis.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Report text sits both in modules and in the separate title_source, condition, purpose,
 * expected_result and resource strings. begin_time and end_time stay unparsed strings.
 */
public class OpenReportInfo implements Serializable {


    /**
     * begin_report_id : 111
     * student_id : 222
     * profession_name : 铁道工程与道路方向
     * paper_title : 心理学
     * file : {"file_name":"11","file_size":"2015/01/01","file_id":"333"}
     * student_name : 222
     * report_status_name : 空
     * research_direction : 空
     * begin_time : 空
     * end_time : 空
     * modules :
     * title_options : 课题选项
     */

    public long begin_report_id;  //int64 开题报告id
    public long student_id;  //int64 学生id
    public String profession_name;  //string 专业名称
    public String paper_title;  //string 论文标题
    public String is_diversity;
    /**
     * In the sample, this object carries file_name, file_size and file_id.
     */
    public Attachment file;
    public String student_name;  //string 学生姓名
    public String report_status_name;  //string 文档状态名称
    public String research_direction;  //string 研究方向
    public String begin_time;  //date 填报开始日期
    public String end_time;  //date 填报结束日期
    public List<Modules> modules;  //array 模块
    public List<TitleOptions> title_options;  //array 课题名称
    public String title_source;  //课题来源
    public String condition;  //　开题条件
    public String purpose;  //　研究目的
    public String expected_result;  //预期结果
    public String resource;  //资源
    /**
     * A "0" or "1" string; compare with equals rather than parsing.
     */
    public String can_edit_title;  //课题是否能修改(0.学生没有改该课题，1.学生没改该课题)

    public boolean  show_title_en_italic = false;   // 题目是否需要弹窗提醒斜体

}
