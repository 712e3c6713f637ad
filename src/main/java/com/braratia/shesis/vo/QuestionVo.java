package com.braratia.shesis.vo;

import java.io.Serializable;

public class QuestionVo implements Serializable {
    public long id;   //int64, 问题ID
    public String title;     //String, 问题
    public String description;     //String, 描述
    public double index;     //float64, 索引
    public int max_score;     //int32, 最高分数
    /**
     * Boxed so that null can mean unscored; unboxing that null throws.
     */
    public Double current_score;     //float64, 当前老师评分，如果为空，则代表该老师没有评分
}
