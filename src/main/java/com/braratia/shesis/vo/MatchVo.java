package com.braratia.shesis.vo;

import java.util.Date;

public class MatchVo {


    /**
     * join_id : 745422133815296
     * title_id : 745422118170624
     * student_id : 20190721
     * student_name : 张三
     * sex : 男
     * title : 毕业设计课题-工科类
     * dep_id : 743559612949504
     * dep_name : 城市智能建造实验室
     * profession : 教育智能技术
     * create_time : 2019-09-11T05:03:01.543Z
     * title_type : 本科生
     * is_diversify : 1
     * class_name : 19级教育智能
     * review_type_name : 补报
     * is_second_student : 1
     */
    public long join_id;  //int64 申请记录id
    /**
     * Stays 0 when no topic is attached, matching the sample where a record without a topic
     * carries 0.
     */
    public long title_id = 0;  //int64 课题id
    public String student_id;  //string 学生id
    public String student_name;  //string 学生名称
    public String sex;  //string 性别
    public String title;  //string 课题名称
    public long dep_id;  //int64 部门id
    public String dep_name;  //string 部门名称
    public String profession;  //string 专业
    public Date create_time;  //2019/09/14 09:30:12 申请时间（创建时间）
    public String title_type;  //string 课题类型
    public boolean is_diversify;  //bool 是否多元化
    public String class_name;  //string 班级
    public String review_type_name;  //string 送审类型
    public String avatar;  //string 学生头像
    /**
     * -1 means no decision yet. Only 0 and 1 are decided states.
     */
    public int isAgree = -1;   //0通过；1拒绝 审核该学生
    /**
     * 0 unless set; the sample record sends 1.
     */
    public int is_second_student = 0;  //int32 是否是二辅生
}
