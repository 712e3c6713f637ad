/*
 * A list of StudentVo with total_count stored separately; the count is not derived from the list.
 */
package com.braratia.shesis.vo;

import java.util.List;

public class StudentList {
    public List<StudentVo> student_list;
    public int total_count;
}
