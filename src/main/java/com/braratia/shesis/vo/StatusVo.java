/*
 * Plain status record in which the ids and the status are all strings.
 */
package com.braratia.shesis.vo;

public class StatusVo {
    public String student_id;
    public String status;
    public String id;
}
