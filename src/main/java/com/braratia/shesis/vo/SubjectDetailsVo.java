/*
 * Pairs a SubjectDetails object with a can_choose string flag.
 */
package com.braratia.shesis.vo;

public class SubjectDetailsVo {

    public String can_choose;
    public SubjectDetails paper_title;
}
