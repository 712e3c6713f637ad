/*
 * Order summary for a paper check offer, kept in private string fields behind getter and setter
 * pairs. Prices, totals and word range are stored as display text, as in the sample ￥48.00元/篇, so
 * they cannot be summed without parsing.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

public class PaperCheckOrderVo implements Serializable {

    /**
     * title : 论文查重优惠
     * auther : 大学生
     * cheaper_price : ￥48.00元/篇
     * total_discount_price : ￥192.00元(4篇)
     * total_price : 420元(4篇)
     * word_count : 论文查重字数：1-3万
     * preorder : 预先订单号
     */

    private String title;
    private String auther;
    private String cheaper_price;
    private String total_discount_price;
    private String total_price;
    private String word_count;
    /**
     * Pre-order number kept as text and read back through getPreorder.
     */
    private String preorder;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuther() {
        return auther;
    }

    public void setAuther(String auther) {
        this.auther = auther;
    }

    /**
     * Returns the discounted per-item price exactly as received, unit text included.
     */
    public String getCheaper_price() {
        return cheaper_price;
    }

    public void setCheaper_price(String cheaper_price) {
        this.cheaper_price = cheaper_price;
    }

    public String getTotal_discount_price() {
        return total_discount_price;
    }

    public void setTotal_discount_price(String total_discount_price) {
        this.total_discount_price = total_discount_price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getWord_count() {
        return word_count;
    }

    public void setWord_count(String word_count) {
        this.word_count = word_count;
    }

    public String getPreorder() {
        return preorder;
    }

    public void setPreorder(String preorder) {
        this.preorder = preorder;
    }
}
