/*
 * Wraps a StudentList together with its SortInfo flag.
 */
package com.braratia.shesis.vo;

public class StudentInfo {
    public StudentList student_info;
    public SortInfo sort_info;
}
