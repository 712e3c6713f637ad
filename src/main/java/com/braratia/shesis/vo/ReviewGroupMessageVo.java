/*
 * Carries a review group's name, date, time, place, counts and anonymity flag as plain strings,
 * with a getter and setter for each. Unlike ReviewContent, it does not implement Serializable.
 */
package com.braratia.shesis.vo;

public class ReviewGroupMessageVo {

    /**
     * Stored as a string rather than a boolean, so any test of it has to compare text.
     */
    private String is_anonymous;//是否匿名评阅
    /**
     * Date and time are kept as two separate raw strings; combining them into one moment is left
     * to the code that reads them.
     */
    private String date;
    private String name;
    private String place;
    /**
     * The show_ counts sit beside the plain counts as independent strings, and nothing here
     * derives one pair from the other.
     */
    private String show_student_count;
    private String show_teacher_count;
    /**
     * Counts are strings, so arithmetic on them needs a parse first, and a null or non-numeric
     * value makes that parse fail.
     */
    private String student_count;
    private String teacher_count;
    private String time;

    public String getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getShow_student_count() {
        return show_student_count;
    }

    public void setShow_student_count(String show_student_count) {
        this.show_student_count = show_student_count;
    }

    public String getShow_teacher_count() {
        return show_teacher_count;
    }

    public void setShow_teacher_count(String show_teacher_count) {
        this.show_teacher_count = show_teacher_count;
    }

    public String getStudent_count() {
        return student_count;
    }

    public void setStudent_count(String student_count) {
        this.student_count = student_count;
    }

    public String getTeacher_count() {
        return teacher_count;
    }

    public void setTeacher_count(String teacher_count) {
        this.teacher_count = teacher_count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
