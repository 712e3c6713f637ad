/*
 * Holds one student row of a review group as seven string fields, each with a plain getter and
 * setter and no logic between them. Any field the source leaves out stays null.
 */
package com.braratia.shesis.vo;

/**
 * A student of a review group: status "0"/"1" (not yet / already graded), notice = why grading is closed.
 */
public class ReviewGroupStudent {
    private String id;
    private String name;
    private String num;
    private String gender;
    private String avatar;
    /**
     * Kept as text, so callers must compare it as a string; nothing here limits it to "0" or "1"
     * or converts it to a number.
     */
    private String status;
    /**
     * Stored and returned unchanged; this class never sets it from status, so the two can
     * disagree.
     */
    private String notice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
