/*
 * Public fields for one entry: subject, paper title, time range, an Attachment, remarks, notices,
 * report content, flags, id and CanEdit.
 */
package com.braratia.shesis.vo;

public class Debate {
    public String subject;
    public String paper_title;
    public String begin_time;
    public String end_time;
    public Attachment file;
    public String remarks;
    public String notice_message;
    public String is_late;
    public String report_content;
    public String word_limit;
    public boolean is_showall;
    public long id;
    public CanEdit can_edit;
}
