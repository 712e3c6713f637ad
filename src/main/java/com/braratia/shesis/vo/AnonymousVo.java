/*
 * Public fields title, code, count and remark, with no behavior.
 */
package com.braratia.shesis.vo;

public class AnonymousVo {
	public String title;
	public String code;
	public int count;
	public String remark;
}
