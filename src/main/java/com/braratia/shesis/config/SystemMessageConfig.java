/*
 * Fixed string codes, one per message kind as named and commented below. They are strings, so
 * comparisons must use equals rather than ==.
 */
package com.braratia.shesis.config;

public class SystemMessageConfig {

	public final static String StudentApply = "10000";

	/**
	 * 新答辩通知
	 */
	public final static String SelectMatch = "10001";
	public final static String TeacherMatch = "10002";

	/**
	 * 老师任务
	 */
	public final static String TaecherTask = "10003";

	/**
	 * 开题报告
	 */
	public final static String OpenReport = "10004";

	/**
	 * 中期报告
	 */
	public final static String MiddleReport = "10005";

	/**
	 * 提交论文
	 */
	public final static String CommitShesis = "10006";

	/**
	 * 正式答辩
	 */
	public final static String DefenceApplyLookThrouht = "10007";

	/***
	 * 查重
	 */
	public final static String ShesisRecheck = "10008";

	/**
	 * 管理员审核
	 */
	public final static String ManagerLookThrough = "10009";

	/**
	 * 成绩被修改
	 */
	public final static String StudentScoreGetDetail = "10010";

	/**
	 * 送审和盲审公告
	 */
	public final static String SHESIS_MORE_DRAF = "10011";

	/***
	 * 修改论文题目公告
	 */
	public final static String CHANGE_SHESIS_TITLE = "10020";

	/***
	 * 学生休学
	 */
	public final static String ADJOURNMENT_STUDENT = "10021";

	/***
	 * 老师停职
	 */
	public final static String ADJOURNMENT_TEACHER = "10022";

	/**学生详细信息**/
	public final static String STUDENT_DETIALS = "20001";
}
