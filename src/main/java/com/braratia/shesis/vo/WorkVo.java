/*
 * Holds an id and four text fields: name, remark, deadline and sequence.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

public class WorkVo implements Serializable {
    public long id;

    public String name;
    public String remark;
    public String deadline;
    public String sequence;

}
