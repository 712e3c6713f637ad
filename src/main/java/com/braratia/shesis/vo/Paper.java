/*
 * Holds code, name, value, icon and color, begin and end times and their flags as strings, plus a
 * CanEnter permission.
 */
package com.braratia.shesis.vo;

public class Paper {
    public String code;
    public String name;
    public String value;
    public String icon;
    public String color;
    public String begin_time;
    public String end_time;
    public String is_begin;
    public String is_end;
    public CanEnter can_enter;
}
