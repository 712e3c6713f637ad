/*
 * Holds three Value entries, shixi, quanzhi and jianzhi, as public fields that also have getters
 * and setters; all start null.
 */
package com.braratia.shesis.vo;

public class CheckTurn {
    public Value shixi;
    public Value quanzhi;
    public Value jianzhi;

    public Value getShixi() {
        return shixi;
    }

    public void setShixi(Value shixi) {
        this.shixi = shixi;
    }

    public Value getQuanzhi() {
        return quanzhi;
    }

    public void setQuanzhi(Value quanzhi) {
        this.quanzhi = quanzhi;
    }

    public Value getJianzhi() {
        return jianzhi;
    }

    public void setJianzhi(Value jianzhi) {
        this.jianzhi = jianzhi;
    }
}
