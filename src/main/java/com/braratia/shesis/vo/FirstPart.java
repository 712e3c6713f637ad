/*
 * Pairs a CurrentTaskName with a Paper as two public fields.
 */
package com.braratia.shesis.vo;

public class FirstPart {

	public CurrentTaskName current_task_name;
	public Paper paper;
}
