package com.braratia.shesis.vo;

import java.io.Serializable;

/**
 * One sub-stage of a paper stage with its period (Paper/GetEachStagePeriod, "list" of a stage).
 */
public class StageTimeListVo implements Serializable {
    private String name;
    private String begin_time;
    private String end_time;

    public String getName() {
        return name;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
