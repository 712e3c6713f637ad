/*
 * Teacher search result with public fields; every identifier is a string except dep_id, which is a
 * long.
 */
package com.braratia.shesis.vo;

public class SearchTeacherVo {
    public String id;
    public String name;
    public String class_name;
    public String join_id;
    public String title;
    public String title_Type;
    public String title_id;
    public long dep_id;
    public String dep_name;
    public String area;
}
