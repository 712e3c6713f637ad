/*
 * Serializable college summary: accepted, refused and waiting counts, minimum and maximum title
 * counts, a select-title maximum and a CollaegeVo reference. The int fields are public and also
 * have getters and setters, while college is private and reached only through its accessors.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

public class CollegeShesis implements Serializable {
    /**
     * Five counters declared together; each is zero until assigned, and no relation between the
     * minimum and maximum title counts is enforced here.
     */
    public int accepted_count, refused_count, waiting_count, max_title_count, min_title_count ;

    public int select_title_max_count;

    public void setSelect_title_max_count(int select_title_max_count) {
        this.select_title_max_count = select_title_max_count;
    }

    public int getSelect_title_max_count() {
        return select_title_max_count;
    }

    /**
     * Kept private, unlike the counters, so reads and writes go through getCollege and setCollege;
     * it stays null until set.
     */
    private CollaegeVo college;

    public CollaegeVo getCollege() {
        return college;
    }

    public void setCollege(CollaegeVo college) {
        this.college = college;
    }

    public int getAccepted_count() {
        return accepted_count;
    }

    public void setAccepted_count(int accepted_count) {
        this.accepted_count = accepted_count;
    }

    public int getMin_title_count() {
        return min_title_count;
    }

    public void setMin_title_count(int min_title_count) {
        this.min_title_count = min_title_count;
    }

    public int getRefused_count() {
        return refused_count;
    }

    public void setRefused_count(int refused_count) {
        this.refused_count = refused_count;
    }


    public int getWaiting_count() {
        return waiting_count;
    }

    public void setWaiting_count(int waiting_count) {
        this.waiting_count = waiting_count;
    }

    public int getMax_title_count() {
        return max_title_count;
    }

    public void setMax_title_count(int max_title_count) {
        this.max_title_count = max_title_count;
    }
}
