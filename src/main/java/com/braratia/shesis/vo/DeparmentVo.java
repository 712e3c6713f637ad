/*
 * Holds a guide teacher's department as a numeric id and a name with plain accessors. It is
 * Serializable, so it can travel in serialized form.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

/**
 * The department of a guide teacher.
 */
public class DeparmentVo implements Serializable {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
