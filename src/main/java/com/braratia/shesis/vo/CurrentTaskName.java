/*
 * Three public strings, value, icon and name, with no behavior.
 */
package com.braratia.shesis.vo;

public class CurrentTaskName {
    public String value;
    public String icon;
    public String name;
}
