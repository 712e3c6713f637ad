/*
 * Push payload split into a type string and a data string.
 */
package com.braratia.shesis.vo;

public class PushData {
    public String type;
    public String data;
}
