/*
 * Serializable review record from a teacher, holding ids, text, type and attachments both as a
 * list and as one Attachment.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;
import java.util.List;

public class TeacherAdvisesVo implements Serializable {
    public long review_id;
    public String teacher_name;
    public String method;
    public long teacher_id;
    public String create_time;
    public String content;
    public String review_type;
    /**
     * False unless set, so modification is off by default.
     */
    public boolean can_modify_review = false;
    public long record_id;
    public String show_teacher_name;
    public List<Attachment> raw_attachment;
    public Attachment attachment;
}
