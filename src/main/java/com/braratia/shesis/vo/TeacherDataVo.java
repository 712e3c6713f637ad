/*
 * Holds a single integer total, 0 when never assigned.
 */
package com.braratia.shesis.vo;

public class TeacherDataVo {
    public int total;
}
