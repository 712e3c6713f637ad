package com.braratia.shesis.vo;

import java.io.Serializable;

/**
 * The period of a stage the school set (begin and end time).
 */
public class StageTime implements Serializable {
    private String begin_time;
    private String end_time;

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
