/*
 * Holds the review group a student belongs to as eight string fields with plain getters and
 * setters. The head counts are strings, like every other field, and nothing here computes them
 * from any list of members.
 */
package com.braratia.shesis.vo;

/**
 * The review group a student is in: name, date, time, place, remarks and head counts.
 */
public class StudentReviewGroupMessage {
    private String id;
    private String name;
    private String date;
    private String time;
    private String place;
    private String remarks;
    /**
     * Text, not a number: a caller must parse it before arithmetic and handle null or non-numeric
     * values.
     */
    private String teacher_count;
    /**
     * Kept apart from teacher_count; no total of the two is stored, so a caller adding them must
     * parse both first.
     */
    private String student_count;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTeacher_count() {
        return teacher_count;
    }

    public void setTeacher_count(String teacher_count) {
        this.teacher_count = teacher_count;
    }

    public String getStudent_count() {
        return student_count;
    }

    public void setStudent_count(String student_count) {
        this.student_count = student_count;
    }
}
