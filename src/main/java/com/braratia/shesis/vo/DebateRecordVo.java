/*
 * Public fields: status, remark, report content, Attachment, late flag as text, title, id,
 * subject, timestamps and review text.
 */
package com.braratia.shesis.vo;

public class DebateRecordVo {
    public String status;
    public String remark;
    public String report_content;
    public Attachment file;
    public String is_late;
    public String title;
    public long id;
    public String subject;
    public boolean is_showall;
    public String create_time;
    public String review_content;

}
