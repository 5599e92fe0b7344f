/*
 * Holds the application context that ToastUtil, AppUtils, ScreenUtils and WifiUtils read, so init
 * must run first.
 */
package com.caltario.baselibrary.util;

import android.content.Context;

/**
 * 全局 Context，Application 启动时设置
 */
public class Utils {
    public static Context context;

    public static void init(Context context) {
        // Storing the application context means this static field holds no Activity.
        Utils.context = context.getApplicationContext();
    }
}
