/*
 * Has the same shape as ReviewInfo, but its teacher_advises list holds TeacherAdvice items
 * instead.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;
import java.util.List;

public class ReviewInfo2 implements Serializable {
    public String create_time;
    public String status;
    public String title;
    public List<TeacherAdvice> teacher_advises;
}
