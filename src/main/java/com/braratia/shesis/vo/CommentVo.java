package com.braratia.shesis.vo;

/**
 * The overall comment a teacher gave on a student's paper, is_agree = whether the defence is agreed.
 */
public class CommentVo {
    private String id;
    private String comment;
    private String is_agree;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getIs_agree() {
        return is_agree;
    }

    public void setIs_agree(String is_agree) {
        this.is_agree = is_agree;
    }
}
