package com.braratia.shesis.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities (the base activities add and remove themselves), so that code
 * without an activity at hand can reach the top one or close the others.
 */
public class BWActivityManager {

	private static final BWActivityManager instance = new BWActivityManager();

	private final List<Activity> activities = new ArrayList<Activity>();

	private BWActivityManager() {
	}

	public static BWActivityManager getInstance() {
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** The most recently added activity still open, or null. */
	public synchronized Activity topActivity() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	/** The most recent open activity of that class, or null. */
	public synchronized Activity findActivity(Class<?> cls) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).getClass().equals(cls)) {
				return activities.get(i);
			}
		}
		return null;
	}

	public synchronized void finishActivity(Activity activity) {
		if (activity != null) {
			activities.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/** Finishes every open activity except those of class cls. */
	public synchronized void finishOthersActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	public synchronized void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			finishActivity(activity);
		}
	}

	/** Leaves the app by closing all its activities. */
	public void AppExit(Context context) {
		finishAllActivity();
	}
}
