/*
 * Tracks registered activities on one static stack so that AppExit can finish them all at once.
 */
package com.tormetro;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void finishActivity(Activity activity) {
		activityStack.remove(activity);
	}

	public void AppExit(Context context) {
		// The loop runs over a copy, so removals made while activities finish can't disturb it.
		for (Activity activity : activityStack.toArray(new Activity[0])) {
			activity.finish();
		}
		activityStack.clear();
	}
}
