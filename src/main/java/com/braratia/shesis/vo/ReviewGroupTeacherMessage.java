/*
 * Holds the fuller record of one review-group teacher: the same five string fields as the short
 * teacher row plus department_name and title, each with a plain getter and setter. No field is
 * derived from another, and any field the source omits stays null.
 */
package com.braratia.shesis.vo;

/**
 * Details of one teacher of a review group.
 */
public class ReviewGroupTeacherMessage {
    private String id;
    private String name;
    private String num;
    private String gender;
    private String avatar;
    private String department_name;
    /**
     * Independent of name; it is stored and returned unchanged, with no default.
     */
    private String title;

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

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
