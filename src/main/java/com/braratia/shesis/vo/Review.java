package com.braratia.shesis.vo;

/**
 * The teacher's review of a delay application: status name, time and opinion.
 */
public class Review {
    private String status_name;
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
}
