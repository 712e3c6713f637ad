/*
 * Teacher-side counterpart of ReviewStudent, with identical fields and accessors. The two are
 * separate types, so a change to one is not carried over to the other.
 */
package com.braratia.shesis.vo;

public class ReviewTeacher {
    private String create_time;
    /**
     * The flag is a string, so its meaning depends entirely on the text written into it.
     */
    private String is_review;
    private StageVo stage;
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
