/*
 * Holds a can_apply flag, a notice text and a list of AdjournmentStuent entries, each behind a
 * plain getter and setter.
 */
package com.braratia.shesis.vo;

import java.util.ArrayList;
import java.util.List;

public class AdjournmentStuentVo {
    private boolean can_apply;
    private String notice;
    /**
     * Starts as an empty list, so getData returns a usable list until setData replaces it,
     * possibly with null.
     */
    private List<AdjournmentStuent> data = new ArrayList<>();

    public String getNotice() {
        return notice;
    }

    public List<AdjournmentStuent> getData() {
        return data;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setData(List<AdjournmentStuent> data) {
        this.data = data;
    }

    public boolean isCan_apply() {
        return can_apply;
    }

    public void setCan_apply(boolean can_apply) {
        this.can_apply = can_apply;
    }
}
