/*
 * One check platform row for side-by-side comparison: name, report trait, detail URL, capacity,
 * check mode, time spent and language. Each is a private string with a getter and setter.
 */
package com.braratia.shesis.vo;

public class PlatfromComparisonVo {


    /**
     * name : 中国知网检测平台
     * report_trait : 查重报告简洁
     * detail_url : ---中国知网下详情URL---
     * capacity : 1次/人
     * check_mode : 单篇
     * time_expenditure : 1小时
     * language : ---支持语言---
     */

    private String name;
    private String report_trait;
    private String detail_url;
    /**
     * Text with its unit inside, such as 1次/人, so it is not a plain count.
     */
    private String capacity;
    private String check_mode;
    /**
     * Duration as text with its unit, such as 1小时.
     */
    private String time_expenditure;
    private String language;

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getCheck_mode() {
        return check_mode;
    }

    public void setCheck_mode(String check_mode) {
        this.check_mode = check_mode;
    }

    /**
     * Returns the platform's detail page link unchanged.
     */
    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReport_trait() {
        return report_trait;
    }

    public void setReport_trait(String report_trait) {
        this.report_trait = report_trait;
    }

    public String getTime_expenditure() {
        return time_expenditure;
    }

    public void setTime_expenditure(String time_expenditure) {
        this.time_expenditure = time_expenditure;
    }
}
