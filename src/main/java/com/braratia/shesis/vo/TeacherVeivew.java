/*
 * Holds a status and content with one attachment plus a raw attachment list.
 */
package com.braratia.shesis.vo;

import java.util.List;

public class TeacherVeivew {
    public String status;
    public String content;
    public Attachment file;
    public List<Attachment> raw_file;
}
