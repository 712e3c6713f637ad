package com.braratia.shesis.vo;

/**
 * One training course of index/GetCourseTraining, listed on the home tabs: its entrance type, title
 * and the page it opens.
 */
public class CourseItem {
    private String entrance_type;
    private String title;
    private String url;

    public String getEntrance_type() {
        return entrance_type;
    }

    public void setEntrance_type(String entrance_type) {
        this.entrance_type = entrance_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
