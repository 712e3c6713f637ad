/*
 * Holds three lists of FiltrateBean options, for title, sex and type, behind getters and setters.
 */
package com.braratia.shesis.vo;

import java.util.ArrayList;
import java.util.List;

public class TeacherFiltrateBean {
    /**
     * Each list starts empty, so its getter returns a non-null list until a setter stores null.
     */
    private List<FiltrateBean> teacher_title = new ArrayList<>();//职称
    private List<FiltrateBean> teacher_sex = new ArrayList<>();//性别
    private List<FiltrateBean> teacher_type = new ArrayList<>();//老师类型

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<FiltrateBean> getTeacher_title() {
        return teacher_title;
    }

    public List<FiltrateBean> getTeacher_sex() {
        return teacher_sex;
    }

    public List<FiltrateBean> getTeacher_type() {
        return teacher_type;
    }

    /**
     * Replaces the list reference without copying, so later changes to the argument list also
     * appear here.
     */
    public void setTeacher_title(List<FiltrateBean> teacher_title) {
        this.teacher_title = teacher_title;
    }

    public void setTeacher_sex(List<FiltrateBean> teacher_sex) {
        this.teacher_sex = teacher_sex;
    }

    public void setTeacher_type(List<FiltrateBean> teacher_type) {
        this.teacher_type = teacher_type;
    }
}
