/*
 * Serializable row that pairs several string fields with a nested Review object, each reached
 * through its own getter and setter.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

public class ReviewList implements Serializable {

    private String delay_time;// 任务书延期  :"delay_time":
    private String id;// 任务书ID :"id":
    /**
     * Kept as text rather than a boolean, so deciding whether a review may start means comparing
     * strings.
     */
    private String is_review;// 是否能够操作发起审核 :"is_review":
    /**
     * The nested object is held by reference: getReview returns that same instance, and it is null
     * until setReview is called.
     */
    private Review review;
    private String teacher_name;// 指导老师名称:"teacher_name":

    public String getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(String delay_time) {
        this.delay_time = delay_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_review() {
        return is_review;
    }

    public void setIs_review(String is_review) {
        this.is_review = is_review;
    }

    public Review getReview() {
        return review;
    }

    public void setReview(Review review) {
        this.review = review;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }
}
