package com.braratia.shesis.vo;

/**
 * The review of a grade: status ("accept"/"refuse") and the reviewer's words.
 */
public class ReviewVo {
    private String status;
    private String content;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
