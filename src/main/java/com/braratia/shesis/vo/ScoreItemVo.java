/*
 * Scoring item with public fields that carries its child questions in mDataList.
 */
package com.braratia.shesis.vo;

import java.util.List;

public class ScoreItemVo {

    public long id;
    public String name;
    public String proportion;
    public String score;
    public int children_count;
    /**
     * A value of -1 means no score has been set yet.
     */
    public double currentScore = -1;
    public List<QuestionVo> mDataList;
}
