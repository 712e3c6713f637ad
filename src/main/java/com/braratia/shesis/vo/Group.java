package com.braratia.shesis.vo;

import java.io.Serializable;

/**
 * Number of entries waiting in one column (code as in TitleColumns).
 */
public class Group implements Serializable {
    private String code;
    private int count;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
