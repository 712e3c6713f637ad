/*
 * Serializable review record with public fields and a list of TeacherAdvisesVo entries.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;
import java.util.List;

public class ReviewInfo implements Serializable {
    public String create_time;
    public String status;
    public String title;
    public List<TeacherAdvisesVo> teacher_advises;
}
