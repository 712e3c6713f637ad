package com.braratia.shesis.vo;

import java.io.Serializable;

/**
 * The office service's text count of a document (getTextAndCalc): its character count.
 */
public class TextAndCalc implements Serializable {

    private int char_count;

    public int getChar_count() {
        return char_count;
    }

    public void setChar_count(int char_count) {
        this.char_count = char_count;
    }
}
