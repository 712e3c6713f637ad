package com.braratia.shesis.vo;

/**
 * A single flag as the server sends it ("true"/"false").
 */
public class Value {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
