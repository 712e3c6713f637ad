/*
 * Serializable progress entry linked to a task through task_id; isSelect and canEdit both start as
 * false.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

public class ShesisProgress implements Serializable{
    public long id;
    public long task_id;
    public String start_date;
    public String end_date;
    public String content;
    public String remark;
    public boolean isSelect = false;
    public boolean canEdit = false;
}
