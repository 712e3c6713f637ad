/*
 * Minimal record item that carries only a public name string.
 */
package com.braratia.shesis.vo;

public class ShesisRecordVo {

    public String name;

}
