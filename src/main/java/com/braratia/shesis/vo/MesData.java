/*
 * Holds a message text and a value string, both public.
 */
package com.braratia.shesis.vo;

public class MesData {
    public String msg;
    public String value;
}
