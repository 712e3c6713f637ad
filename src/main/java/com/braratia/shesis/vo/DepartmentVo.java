package com.braratia.shesis.vo;

import java.io.Serializable;

/**
 * One department of the school as index/GetDepList lists it (name and id), the filter of the
 * administrator list.
 */
public class DepartmentVo implements Serializable {
    private String dep_name;
    private String dep_id;

    public String getDep_name() {
        return dep_name;
    }

    public String getDep_id() {
        return dep_id;
    }
}
