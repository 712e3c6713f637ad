/*
 * Public id, name and a boolean check field, with no behavior.
 */
package com.braratia.shesis.vo;

public class GradeVo {
	public long id;
	public String name;
	public boolean check;
}
