/*
 * Pairs a can_choose string with one TeacherDetails record.
 */
package com.braratia.shesis.vo;

public class TeacherBackVo {
   public String can_choose;
    public TeacherDetails teacher;
}
