/*
 * Pairs an integer action code with a string payload, both set once by the constructor.
 */
package com.braratia.shesis.vo;

public class Action {
    public int action;
    public String data;

    public Action(int action, String data) {
        this.action = action;
        this.data = data;
    }
}
