package com.braratia.shesis.vo;

import java.io.Serializable;

/**
 * The teacher's review of a delay application: status (code and name), time, opinion and which
 * application of the student it is (applied_count).
 */
public class Review implements Serializable {
    private String status;
    private String status_name;
    private String applied_count;
    private String time;
    private String opinion;

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApplied_count() {
        return applied_count;
    }

    public void setApplied_count(String applied_count) {
        this.applied_count = applied_count;
    }
}
