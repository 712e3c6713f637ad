/*
 * Score record for one paper: total_score is a double, while level, is_agree and reason stay as
 * text.
 */
package com.braratia.shesis.vo;

public class PaperScore {
    public long id;
    public String title;    //string
    public String comment;  //string
    public Attachment file;
    public double total_score; //float64
    public String level;
    public String profession_name;  //string
    public String student_name;  //string
    public String is_agree;
    public String reason;
}
