/*
 * Process-wide registry of open activities, kept in a static stack behind a single instance.
 * Callers add activities, which are then finished one at a time, by class, or all together.
 */
package com.renvivik.kzyy.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity管理类：保存打开的界面，结束时移除并关闭
 */
public class AppManager {
	/**
	 * An entry stays here until one of the finish methods removes it.
	 */
	private static final Stack<Activity> activityStack = new Stack<Activity>();
	private static final AppManager instance = new AppManager();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		return instance;
	}

	/**
	 * 添加Activity到栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 结束指定类名的Activity
	 */
	public void finishActivity(Class<?> cls) {
		// Iterates over a copy because finishActivity removes entries during the loop. Every open
		// instance of the class is finished.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			activity.finish();
		}
		// Cleared after the loop, so the iteration never sees a removal.
		activityStack.clear();
	}
}
