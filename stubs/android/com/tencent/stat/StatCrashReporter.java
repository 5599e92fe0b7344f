/*
 * Plain stand-in for Tencent analytics' crash reporter (an analytics service, not rebuilt):
 * accepts the switch; nothing is reported anywhere.
 */
package com.tencent.stat;

import android.content.Context;

public class StatCrashReporter {
    private static final StatCrashReporter INSTANCE = new StatCrashReporter();

    public static StatCrashReporter getStatCrashReporter(Context context) {
        return INSTANCE;
    }

    public void setJavaCrashHandlerStatus(boolean enabled) {
    }
}
