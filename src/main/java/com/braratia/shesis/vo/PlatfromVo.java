/*
 * Pricing and description of one check platform, held as private fields with getter and setter
 * pairs.
 */
package com.braratia.shesis.vo;

import java.util.List;

public class PlatfromVo {


    /**
     * price : 1
     * price_remark : 元/篇
     * banner :
     * provider : 维普技术
     * free_count : 3
     * is_required : 0
     * remark ["提供论文重复率报告","可自行修改参数"]
     */

    private String price;
    private String price_remark;
    private String banner;
    private String provider;
    /**
     * Free use count as a string, such as 3; parse it before comparing.
     */
    private String free_count;
    /**
     * 0/1 flag stored as a string.
     */
    private String is_required;
    private List<String> remark;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getFree_count() {
        return free_count;
    }

    public void setFree_count(String free_count) {
        this.free_count = free_count;
    }

    public String getIs_required() {
        return is_required;
    }

    public void setIs_required(String is_required) {
        this.is_required = is_required;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_remark() {
        return price_remark;
    }

    public void setPrice_remark(String price_remark) {
        this.price_remark = price_remark;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Returns the remark list itself, one line per feature, or null if it was never set.
     */
    public List<String> getRemark() {
        return remark;
    }

    public void setRemark(List<String> remark) {
        this.remark = remark;
    }
}
