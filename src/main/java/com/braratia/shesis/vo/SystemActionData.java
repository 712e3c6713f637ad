/*
 * Plain holder of four string ids, with mixed snake_case and camelCase field names.
 */
package com.braratia.shesis.vo;

public class SystemActionData {
    public String id;

    public String student_id;

    public String teacherId;
    public String paperId;
}
