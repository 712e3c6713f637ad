/*
 * Public college and grade ids plus a list of TitleOptions entries.
 */
package com.braratia.shesis.vo;

import java.util.List;

public class CollegeVo {

    public long college_id, grade_id;
    public List<TitleOptions> profession_list;
}
