/*
 * Carries one kind of special application as four string fields with plain getters and setters;
 * code is what callers compare to tell the kinds apart.
 */
package com.braratia.shesis.vo;

/**
 * One kind of special application (code "modify_list", "delay_report", ...) with its count of waiting items.
 */
public class SpecialItem {
    private String code;
    private String name;
    private String icon;
    /**
     * A string, so showing a badge needs a parse first; null or non-numeric text has to be handled
     * there.
     */
    private String count;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
