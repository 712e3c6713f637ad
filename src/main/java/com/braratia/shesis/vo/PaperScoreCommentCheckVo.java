package com.braratia.shesis.vo;

import java.io.Serializable;

public class PaperScoreCommentCheckVo implements Serializable {
    public int max_length;  // int32, 最长字数
    public int min_length;  // int32, 最短字数
    /**
     * Held as a string, so test it with equals rather than as a boolean.
     */
    public String is_check;  // bool, 是提交评语时否需要检测
    public String notice;  // string, 必填提示
}
