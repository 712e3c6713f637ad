/*
 * Plain holder pairing a code string with a parameters string.
 */
package com.braratia.shesis.vo;

public class SystemAction {
    public String code;
    public String parameters;

}
