/*
 * Public fields: a time string, an int status and a num string.
 */
package com.braratia.shesis.vo;

public class AppraiseVo {
	public String time;
	public int status;
	public String num;
}
