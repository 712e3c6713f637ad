/*
 * Holds one paper stage with its own period and remark plus a list of sub-stages, each a
 * StageTimeListVo with its own name and period, all Serializable. Both levels keep times as
 * strings, and nothing here checks that a sub-stage lies inside its stage's period.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One paper stage with its period, a remark and its sub-stages (Paper/GetEachStagePeriod).
 */
public class StageTimeVo implements Serializable {
    private String name;
    private String begin_time;
    private String end_time;
    private String remark;
    /**
     * The list is returned as stored, not copied, and stays null when the source gives no
     * sub-stages, so callers must check before iterating.
     */
    private List<StageTimeListVo> list;

    public String getName() {
        return name;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getRemark() {
        return remark;
    }

    public List<StageTimeListVo> getList() {
        return list;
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

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setList(List<StageTimeListVo> list) {
        this.list = list;
    }
}
