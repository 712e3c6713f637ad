/*
 * Student match summary whose three counts are stored as received rather than computed from list,
 * so they can differ from list.size().
 */
package com.braratia.shesis.vo;

import java.util.List;

public class MatchStudentVo {


    /**
     * total_count : 1
     * accepted_count : 0
     * refuse_count : 0
     * list : [{"join_id":745422133815296,"title_id":745422118170624,"student_id":"20190721","student_name":"张三","sex":"男","title":"毕业设计课题-工科类","dep_id":743559612949504,"dep_name":"城市智能建造实验室","profession":"教育智能技术","create_time":"2019-09-11T05:03:01.543Z","title_type":"本科生","is_diversify":1,"class_name":"19级教育智能","review_type_name":"补报","is_second_student":1}]
     */

    public int total_count;
    public int accepted_count;
    public int refuse_count;
    public List<MatchVo> list;
}
