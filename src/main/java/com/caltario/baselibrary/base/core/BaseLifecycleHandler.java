/*
 * Counts started activities in a static field. Each onActivityStarted adds one and each
 * onActivityStopped takes one away, so the app counts as visible while at least one activity is
 * between start and stop.
 */
package com.caltario.baselibrary.base.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 统计已启动的 Activity，为 0 时应用在后台
 */
public class BaseLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so every instance of this handler shares one count.
     */
    private static int started;

    public static boolean isApplicationVisible() {
        // When switching screens the next activity starts before the previous one stops, so the
        // count stays above 0.
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
