/*
 * Row in a list that is either a section header or an item, carrying its display text and an
 * arbitrary model object.
 */
package com.braratia.shesis.vo;

public class SectionItem {

    public static final int SECTION = 1;
    public static final int ITEM = 0;
    /**
     * This field is static, so a single counter is shared by every instance.
     */
    public static int ItemCount = 0;
    /**
     * Holds either SECTION or ITEM.
     */
    public int type;
    public String text;
    public int sectionPosition;
    public int listPosition;
    public Object tModel;

    public SectionItem(int type, String text, Object model) {
        this.type = type;
        this.text = text;
        this.tModel = model;
    }

    @Override
    public String toString() {
        return text;
    }
}
