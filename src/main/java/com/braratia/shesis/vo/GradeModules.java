/*
 * Public id plus name, score and percent, all held as strings.
 */
package com.braratia.shesis.vo;

public class GradeModules {
	public long id;
	public String name, score;
	public String percent;
}
