/*
 * Holds a title, a data string and an int type code, all public and unvalidated.
 */
package com.braratia.shesis.vo;

public class JobDetialsType {
    public String title;
    public String data;
    public int type;
}
