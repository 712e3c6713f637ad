/*
 * Recheck result that stores its overlap percentage as text and holds an Attachment.
 */
package com.braratia.shesis.vo;

public class ShesisRecheck {

    public long id;
    public String conclusion;
    public String create_time;
    public String opinion;
    public String overlaped_percent;

    public String platform;
    public Attachment attachment;


}
