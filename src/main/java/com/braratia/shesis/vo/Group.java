package com.braratia.shesis.vo;

import java.io.Serializable;

/**
 * One entry of a home column's group: the code of a special application kind and how many of that
 * kind wait (SpecialListActivity shows the count on the entry with the same code).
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
