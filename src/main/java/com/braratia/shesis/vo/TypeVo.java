/*
 * Holds a name, value and checked flag as public fields with no behavior.
 */
package com.braratia.shesis.vo;

public class TypeVo {
    public String name;
    public String value;
    public boolean check;
}
