/*
 * Keeps one process-wide registry of live activities and fragments in the order they were added.
 * BaseFragmentActivity pushes itself in onCreate and removes itself through finishActivity in
 * onDestroy. finishAllActivity and AppExit close every tracked screen. Lookups by class return the
 * first exact match.
 */
package com.cyvelor.zh.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Stack of live activities and list of live fragments, the newest last. Read from other threads
 * too, so every access is synchronized.
 */
public class AppManager {

	/**
	 * Created lazily on first call, under the class lock.
	 */
	private static AppManager instance;

	private final Stack<Activity> activityStack = new Stack<Activity>();

	private final List<Fragment> fragmentList = new ArrayList<Fragment>();

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 当前Activity,没有时为null
	 */
	public synchronized Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	public synchronized Activity getActivity(Class<?> cls) {
		for (Activity activity : activityStack) {
			// Only an exact class matches, not a subclass, and the oldest match is returned.
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * Removes the activity from the stack and finishes it unless it is already finishing.
	 */
	public void finishActivity(Activity activity) {
		// The stack is edited under the lock, but finish runs outside it.
		synchronized (this) {
			activityStack.remove(activity);
		}
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	public void finishAllActivity() {
		List<Activity> activities;
		synchronized (this) {
			// The stack is copied and cleared under the lock. Each finish later leads to onDestroy
			// and finishActivity, which takes the lock again and finds the activity already gone.
			activities = new ArrayList<Activity>(activityStack);
			activityStack.clear();
		}
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 退出应用程序
	 */
	public void AppExit(Context context) {
		finishAllActivity();
		// The process is killed right after all activities are finished.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public synchronized void addFragment(Fragment fragment) {
		fragmentList.add(fragment);
	}

	public synchronized void removeFragment(Fragment fragment) {
		fragmentList.remove(fragment);
	}

	public synchronized Fragment currentFragment() {
		return fragmentList.isEmpty() ? null : fragmentList.get(fragmentList.size() - 1);
	}

	public synchronized Fragment getFragment(Class<?> cls) {
		for (Fragment fragment : fragmentList) {
			if (fragment.getClass().equals(cls)) {
				return fragment;
			}
		}
		return null;
	}
}
