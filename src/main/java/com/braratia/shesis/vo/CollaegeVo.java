package com.braratia.shesis.vo;

import java.io.Serializable;

/**
 * A college (院系): its id and name, as topic counts and topic details name it.
 */
public class CollaegeVo implements Serializable {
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
