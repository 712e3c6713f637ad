/*
 * Holds maximum, accepted and remaining guide counts with a DeparmentVo, all private behind
 * getters and setters. The counts are stored independently; remain_guide_count is not derived from
 * the other two here, so callers must set it themselves.
 */
package com.braratia.shesis.vo;

public class GuideListVo {

    private int max_guide_count;
    private int accepted_guide_count;
    private int remain_guide_count;
    /**
     * Stays null until setDep is called.
     */
    private DeparmentVo dep;

    public int getMax_guide_count() {
        return max_guide_count;
    }

    public void setMax_guide_count(int max_guide_count) {
        this.max_guide_count = max_guide_count;
    }

    public int getAccepted_guide_count() {
        return accepted_guide_count;
    }

    public void setAccepted_guide_count(int accepted_guide_count) {
        this.accepted_guide_count = accepted_guide_count;
    }

    public int getRemain_guide_count() {
        return remain_guide_count;
    }

    public void setRemain_guide_count(int remain_guide_count) {
        this.remain_guide_count = remain_guide_count;
    }

    public DeparmentVo getDep() {
        return dep;
    }

    public void setDep(DeparmentVo dep) {
        this.dep = dep;
    }
}
