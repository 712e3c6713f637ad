/*
 * Keeps app-wide static lists of open activities: one general list, plus groups for registration,
 * payment and the first page, so a whole group can be closed at once. Callers add activities
 * through the add methods and must remove them themselves; the lists hold them until then.
 */
package com.braratia.shesis.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ScreenManager {
	
	/**
	 * 全局activity管理器
	 */
	public static List<Activity> activities = new ArrayList<Activity>();
	/**
	 * 注册相关页面用列表
	 */
	public static List<Activity> activitiesRegister = new ArrayList<Activity>();
	/**
	 * 支付相关页面用列表
	 */
	public static List<Activity> activitiesPay = new ArrayList<Activity>();
	/**
	 * 第一页面
	 */
	public static List<Activity> activitiesWellcome = new ArrayList<Activity>();
	
	
	public static void addActivity(Activity activity) {
		activities.add(activity);
	}


	public static void addRegisterActivity(Activity activity) {
		activitiesRegister.add(activity);
	}
	public static void addPayActivity(Activity activity) {
		activitiesPay.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}
	
	

	/**
	 * Calls finish on each listed activity that is not already finishing, but does not empty the
	 * list. Entries stay until removeActivity is called for each one.
	 */
	public static void finishAll() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束注册相关的所有页面
	 */
	public static void finishRegisterAll() {
		for (Activity activity : activitiesRegister) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
	/**
	 * 结束支付相关的所有页面
	 */
	public static void finishPayAll() {
		for (Activity activity : activitiesPay) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 从注册相关页面列表中移除
	 */
	public static void removeRegisterActivity(Activity activity) {
		activitiesRegister.remove(activity);
	}
	
	
}
