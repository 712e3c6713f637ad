/*
 * Pairs a piece of text with a flag, both set by the only constructor.
 */
package com.braratia.shesis.vo;

public class TitleStyleSpan {
    public String text;
    public boolean isSet;

    public TitleStyleSpan(String text, boolean isSet) {
        this.text = text;
        this.isSet = isSet;
    }
}
