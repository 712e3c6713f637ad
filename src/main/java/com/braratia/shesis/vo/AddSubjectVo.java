/*
 * Public-field subject entry; isCheck starts false and second_guide_teacher_id starts at zero.
 */
package com.braratia.shesis.vo;

public class AddSubjectVo {
	public String id;
	public String title;
	public String second_guide_teacher_name;
	public boolean isCheck = false;
	public String status;
	public long second_guide_teacher_id = 0;
}
