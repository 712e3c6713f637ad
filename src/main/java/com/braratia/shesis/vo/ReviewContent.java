/*
 * Holds one review outcome as plain strings, each with its own getter and setter. It implements
 * Serializable, so an instance and its String fields can be written by Java serialization.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

public class ReviewContent implements Serializable {

    private String teacher_name;// 教师名称:"teacher_name"
    /**
     * The status code and its display name are stored separately, and the setters do not keep them
     * in step, so whoever fills this object must set both.
     */
    private String review_status;// 审核结果状态码:"review_status"
    private String review_status_name;// 审核结果状态名称:"review_status_name"
    private String review_opinion;// 审核意见:"review_opinion"
    /**
     * The time is a raw string and is never parsed here, so its format is whatever the supplier
     * wrote.
     */
    private String review_time;// 审核时间:"review_time":

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getReview_status() {
        return review_status;
    }

    public String getReview_status_name() {
        return review_status_name;
    }

    public String getReview_opinion() {
        return review_opinion;
    }

    public String getReview_time() {
        return review_time;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public void setReview_status(String review_status) {
        this.review_status = review_status;
    }

    public void setReview_status_name(String review_status_name) {
        this.review_status_name = review_status_name;
    }

    public void setReview_opinion(String review_opinion) {
        this.review_opinion = review_opinion;
    }

    public void setReview_time(String review_time) {
        this.review_time = review_time;
    }
}
