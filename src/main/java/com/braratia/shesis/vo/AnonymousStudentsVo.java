/*
 * Public-field record for one student row; avatar starts as an empty string rather than null,
 * while every other field starts null.
 */
package com.braratia.shesis.vo;

public class AnonymousStudentsVo {
	public long id;
	public String name;
	public String student_id;
	public String sex;

	public String title;
	public String class_name;
	public String paper_is_over;
	public String avatar = "";

	public String create_time;
	public String status;
	public String report_status;

}
