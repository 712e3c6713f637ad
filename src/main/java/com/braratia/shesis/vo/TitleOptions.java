/*
 * Holds one selectable option: a display name, a value, a checked flag, an optional CanChoose and
 * a numeric id. The constructors set subsets of these, and any field not passed keeps its default.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

public class TitleOptions implements Serializable{
    public String name;
    public String value;
    public boolean check;
    public CanChoose can_choose;
    public long id;

    /**
     * Leaves check false, id 0 and the references null.
     */
    public TitleOptions() {
    }

    public TitleOptions(String name, String value, boolean check) {
        this.name = name;
        this.value = value;
        this.check = check;
    }

    public TitleOptions(String name, String value, boolean check, CanChoose can_choose) {
        this.name = name;
        this.value = value;
        this.check = check;
        this.can_choose = can_choose;
    }
}
