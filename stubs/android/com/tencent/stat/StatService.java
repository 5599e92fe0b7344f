/*
 * Plain stand-in for Tencent analytics' page statistics (an analytics service, not rebuilt):
 * accepts the registration; no page views are sent anywhere.
 */
package com.tencent.stat;

import android.app.Application;

public class StatService {

    public static void registerActivityLifecycleCallbacks(Application application) {
    }
}
