/*
 * Groups an id string with a ReviewStudent and a StudentVo, each reached through a plain getter
 * and setter; all three stay null until set.
 */
package com.braratia.shesis.vo;

public class AdjournmentTeacher {
    private String id;
    private ReviewStudent review;
    private StudentVo student;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ReviewStudent getReview() {
        return review;
    }

    public void setReview(ReviewStudent review) {
        this.review = review;
    }

    public StudentVo getStudent() {
        return student;
    }

    public void setStudent(StudentVo student) {
        this.student = student;
    }
}
