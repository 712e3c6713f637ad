/*
 * Wraps a Debate together with a show_button string.
 */
package com.braratia.shesis.vo;

public class DebateVo {
    public Debate debate;
    public String show_button;


}
