package com.braratia.shesis.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Dates and is_diversity stay strings here and are never parsed.
 */
public class MiddleReportInfo implements Serializable {

    public long report_id;  //int64 报告id
    public long student_id;  //int64 学生id
    public String profession_name;  //string 专业名称
    public String paper_title;  //string 论文标题
    /**
     * The sample sends an empty object here, so the Attachment may have no fields filled.
     */
    public Attachment file;


    public String student_name;  //string 学生姓名
    public List<Modules> modules;  //array 模块
    public String report_status_name;  //string 文档状态名称
    public String research_direction;  //string 研究方向
    public String begin_time;  //date 填报开始日期
    public String end_time;  //date 填报结束日期
    public String is_diversity;


}
