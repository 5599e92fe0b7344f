/*
 * Holds one process-wide stack of activities through the eager INSTANCE singleton. addActivity
 * pushes onto it, and removeActivity drops the first equal entry or does nothing if there is none.
 */
package com.caltario.baselibrary.base;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final Stack<Activity> activities = new Stack<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
