/*
 * Holds one review group row as five string fields with plain getters and setters. Date and time
 * are kept as two separate strings, untouched.
 */
package com.braratia.shesis.vo;

/**
 * A review (defence) group of a teacher: its name, date, time and place.
 */
public class ReviewGroupVo {
    private String id;
    private String name;
    /**
     * Not parsed here, so any joining with time or reformatting happens in the caller.
     */
    private String date;
    private String time;
    private String place;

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
}
