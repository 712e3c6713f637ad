/*
 * Holds one delay application as the student edits it, as a plain bean with a getter and setter
 * per field; every field is null until it is set.
 */
package com.braratia.shesis.vo;

import java.util.List;

/**
 * A student's delay application as he edits it: stage, reason, the latest review and the earlier ones.
 */
public class AdjournmentStudent {
    private String id;
    private String stage_name;
    private String reason;
    /**
     * Held as text, not a boolean, so callers compare the string value.
     */
    private String can_modify;
    private Review review;
    /**
     * Stays null when no list is set, so callers must check it before iterating.
     */
    private List<ReviewList> review_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCan_modify() {
        return can_modify;
    }

    public void setCan_modify(String can_modify) {
        this.can_modify = can_modify;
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
