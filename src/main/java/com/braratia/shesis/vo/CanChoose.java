package com.braratia.shesis.vo;

import java.io.Serializable;

/**
 * Whether an option may be chosen: value is "true" or "false", msg says why not.
 */
public class CanChoose implements Serializable {
    private String value;
    private String msg;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
