/*
 * Four public int counters: one total and three per-report counts.
 */
package com.braratia.shesis.vo;

public class AnonymousStudentVo {
	public int total_count;
	public int begin_report_count;
	public int middle_report_count;
	public int paper_report_count;
}
