/*
 * Holds a student-side review entry made of a creation time, a review flag, and two StageVo
 * objects for stage and status, each with a getter and setter. Its fields match those of
 * ReviewTeacher.
 */
package com.braratia.shesis.vo;

public class ReviewStudent {
    private String create_time;
    private String is_review;
    private StageVo stage;
    /**
     * Status reuses StageVo, the same type as stage, so both are read the same way.
     */
    private StageVo status;//状态:"status":

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIs_review() {
        return is_review;
    }

    public void setIs_review(String is_review) {
        this.is_review = is_review;
    }

    public StageVo getStage() {
        return stage;
    }

    public void setStage(StageVo stage) {
        this.stage = stage;
    }

    public StageVo getStatus() {
        return status;
    }

    public void setStatus(StageVo status) {
        this.status = status;
    }
}
