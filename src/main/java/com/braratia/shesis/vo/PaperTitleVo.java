package com.braratia.shesis.vo;

import java.util.List;

public class PaperTitleVo {

    public long id;          // 课题ID
    public long teacher_id;  // 教师ID
    public String teacher_name;  // String	教师名称
    public CollaegeVo grade;   // 学院名称
    public List<TitleOptions> college;   // 学院名称
    public List<TitleOptions> profession;  // 专业名称
    public String type;  // String	课题类型
    public String type_value;  // String	课题类型
    public String direction;  // String	研究方向名称
    public String name;  // String	课题名称
    public String description;  // String	描述
    public int second_guide_teacher_show;  // 第二指导老师显示状态
    public String second_guide_teacher_name;  // String	第二指导老师
    /**
     * Stays 0 when no second supervisor id is given; check it before use.
     */
    public long second_guide_teacher_id = 0;  // 第二指导老师ID
    /**
     * Text, not a number; parse it before comparing counts.
     */
    public String max_choose_count;   // 课题最大选择数
    public String opinion; // 审核返回说明
}
