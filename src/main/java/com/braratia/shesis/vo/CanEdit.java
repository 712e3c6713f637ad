/*
 * Serializable pair of a value string and a msg string.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

public class CanEdit implements Serializable {
    public String value;
    public String msg;
}
