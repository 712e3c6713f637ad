package com.braratia.shesis.vo;

import java.io.Serializable;

/**
 * The college a title list or paper title belongs to.
 */
public class CollaegeVo implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
