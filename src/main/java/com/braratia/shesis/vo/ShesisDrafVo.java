/*
 * Carries one entry of the thesis draft list as six string fields with plain getters and setters,
 * and is Serializable so a whole entry can go through Java serialization. It holds three separate
 * ids, and nothing here links them or checks one against another.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

/**
 * One student's thesis draft list entry: the student, the teacher, the paper title and how many drafts were submitted.
 */
public class ShesisDrafVo implements Serializable {

    /**
     * The entry's own id, kept apart from student_id and teacher_id; code that opens a detail must
     * pick the right one of the three.
     */
    private String id;
    private String student_id;
    private String teacher_id;
    private String name;
    private String title;
    /**
     * A string, not a number, so a caller must parse it before counting or comparing and handle
     * null.
     */
    private String submit_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubmit_count() {
        return submit_count;
    }

    public void setSubmit_count(String submit_count) {
        this.submit_count = submit_count;
    }

}
