package com.braratia.shesis.vo;

import java.util.List;

/**
 * total is a separate field and is not derived from list.size(). In the sample, total is 2 and
 * list holds two entries.
 */
public class MatchListVo {

    /**
     * total : 2
     * list : [{"join_id":745422133815296,"title_id":745422118170624,"student_id":"20190721","student_name":"张三","sex":"男","title":"毕业设计课题-工科类","dep_id":743559612949504,"dep_name":"城市智能建造实验室","profession":"教育智能技术","create_time":"2019-09-11T05:03:01.543Z","title_type":"本科生","is_diversify":1,"class_name":"19级教育智能","review_type_name":"补报","is_second_student":1},{"join_id":745365682934784,"title_id":0,"student_id":"20190720","student_name":"李四","sex":"女","title":null,"dep_id":0,"dep_name":null,"profession":null,"create_time":"2019-09-11T01:20:01.491Z","title_type":null,"is_diversify":1,"class_name":"19级教育智能","review_type_name":"初次提交","is_second_student":0}]
     */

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
    public int total;
    /**
     * Entries follow the MatchVo layout. In the sample, a record without a topic has title_id 0
     * and null title, dep_name and profession.
     */
    public List<MatchVo> list;

}
