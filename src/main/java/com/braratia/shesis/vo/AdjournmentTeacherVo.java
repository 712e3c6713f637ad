/*
 * Holds one delay application as the teacher reviews it, as a plain bean with a getter and setter
 * per field. It nests the student, the school deadline and the reviews as their own objects; every
 * field is null until it is set.
 */
package com.braratia.shesis.vo;

import java.util.List;

/**
 * A delay application as the teacher reviews it: the student, stage, reason, the asked delay, the school's deadline and the reviews.
 */
public class AdjournmentTeacherVo {
    private String id;
    private StudentVo student;
    /**
     * Like every scalar field here, it is a string, so it must be parsed before any arithmetic.
     */
    private String delay_count;
    private String stage_name;
    private String reason;
    private String delay_time;
    private String notice;
    /**
     * Text, not a boolean; callers compare the string to decide whether editing is allowed.
     */
    private String can_modify;
    /**
     * Stored as a StageTime object rather than a plain time string.
     */
    private StageTime school_deadline;
    private Review review;
    /**
     * Stays null when no list is set, unlike an empty list, so callers must check before
     * iterating.
     */
    private List<ReviewList> review_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public StudentVo getStudent() {
        return student;
    }

    public void setStudent(StudentVo student) {
        this.student = student;
    }

    public String getDelay_count() {
        return delay_count;
    }

    public void setDelay_count(String delay_count) {
        this.delay_count = delay_count;
    }

    public String getStage_name() {
        return stage_name;
    }

    public void setStage_name(String stage_name) {
        this.stage_name = stage_name;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(String delay_time) {
        this.delay_time = delay_time;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getCan_modify() {
        return can_modify;
    }

    public void setCan_modify(String can_modify) {
        this.can_modify = can_modify;
    }

    public StageTime getSchool_deadline() {
        return school_deadline;
    }

    public void setSchool_deadline(StageTime school_deadline) {
        this.school_deadline = school_deadline;
    }

    public Review getReview() {
        return review;
    }

    public void setReview(Review review) {
        this.review = review;
    }

    public List<ReviewList> getReview_list() {
        return review_list;
    }

    public void setReview_list(List<ReviewList> review_list) {
        this.review_list = review_list;
    }
}
