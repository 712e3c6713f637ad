/*
 * Carries the student a title change belongs to as seven string fields with plain getters and
 * setters, Serializable so it can go through Java serialization. No field is derived from another,
 * and unset fields stay null.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

/**
 * The student a title change belongs to; sex is "man" or "woman".
 */
public class TitleChangeStudent implements Serializable {
    private String id;
    private String name;
    private String student_num;
    /**
     * Compared as a string, so "man" and "woman" must match exactly; nothing here rejects other
     * text.
     */
    private String sex;
    private String avatar;
    /**
     * Stored next to name and never filled from it; a caller choosing which to show must handle
     * either being null.
     */
    private String show_name;
    private String profession_name;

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

    public String getStudent_num() {
        return student_num;
    }

    public void setStudent_num(String student_num) {
        this.student_num = student_num;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String getProfession_name() {
        return profession_name;
    }

    public void setProfession_name(String profession_name) {
        this.profession_name = profession_name;
    }
}
