package com.braratia.shesis.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A topic a student proposed himself (pair/GetDiversifyTitleDetail): the student, the attached file,
 * the title, when it was sent and the task-book modules it carries.
 */
public class DiversifyVo implements Serializable {
    private String id;
    private String student_name;
    private Attachment file;
    private String paper_title;
    private String create_time;
    private List<Modules> modules;

    public String getId() {
        return id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public Attachment getFile() {
        return file;
    }

    public String getPaper_title() {
        return paper_title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public List<Modules> getModules() {
        return modules;
    }
}
