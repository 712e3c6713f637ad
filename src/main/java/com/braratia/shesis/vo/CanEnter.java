/*
 * A value string and a msg string, not marked Serializable.
 */
package com.braratia.shesis.vo;


public class CanEnter {
	public String value;
	public String msg;
}
