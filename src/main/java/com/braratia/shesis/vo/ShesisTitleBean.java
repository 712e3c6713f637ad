/*
 * Holds one private id with no accessors, so code outside the class cannot read or set it.
 */
package com.braratia.shesis.vo;

public class ShesisTitleBean {
    private String id;
}
