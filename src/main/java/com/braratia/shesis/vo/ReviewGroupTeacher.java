/*
 * Carries one teacher row of a review group as five string fields with plain getters and setters.
 * Nothing here checks or converts a value, and unset fields stay null.
 */
package com.braratia.shesis.vo;

/**
 * A teacher of a review group.
 */
public class ReviewGroupTeacher {
    private String id;
    private String name;
    private String num;
    private String gender;
    /**
     * Whatever string the source gives is kept as is; nothing is loaded or checked here.
     */
    private String avatar;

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
}
