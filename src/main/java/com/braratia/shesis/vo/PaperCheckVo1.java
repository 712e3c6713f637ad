/*
 * Paper check page data: student, profession, title, help URL, the uploaded file and the list of
 * available check platforms. Each is held in a private field behind a getter and setter.
 */
package com.braratia.shesis.vo;

import java.util.List;

public class PaperCheckVo1 {


    /**
     * profession : 人工智能（自编码）
     * help_url : ---帮助文档URL地址---
     * check_platforms : [{"name":"中国知网检测平台","report_trait":"查重报告简洁","detail_url":"---中国知网下详情URL---","capacity":"1次","check_mode":"单篇","time_expenditure":"1小时","language":"---支持语言---"}]
     * file : {}
     */

    private String student_name;  //  String	学生名称
    private String profession;  //  String	专业
    private String paper_title;  //  String	论文标题
    private String help_url;  //  String	帮助文档URL地址
    private Attachment file;

    /**
     * One CheckTypeVo per platform offered; null until set.
     */
    private List<CheckTypeVo> check_platforms;

    /**
     * Returns the stored list itself, not a copy, so edits through it change this object.
     */
    public List<CheckTypeVo> getCheck_platforms() {
        return check_platforms;
    }

    public void setCheck_platforms(List<CheckTypeVo> check_platforms) {
        this.check_platforms = check_platforms;
    }

    /**
     * Returns the uploaded paper as an Attachment; it is null until set.
     */
    public Attachment getFile() {
        return file;
    }

    public void setFile(Attachment file) {
        this.file = file;
    }

    public String getHelp_url() {
        return help_url;
    }

    public void setHelp_url(String help_url) {
        this.help_url = help_url;
    }

    public String getPaper_title() {
        return paper_title;
    }

    public void setPaper_title(String paper_title) {
        this.paper_title = paper_title;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }
}
