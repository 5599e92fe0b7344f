/*
 * Adjusts the status bar's look and resolves the library's primary colour.
 */
package com.caltario.baselibrary.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.caltario.baselibrary.R;

/**
 * 状态栏
 */
public class StatusBarUtils {

    /**
     * 状态栏浅色模式（深色字体），6.0 以下不变
     */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // OR keeps the flags already set and adds dark status bar icons; that flag exists only
            // from API 23.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 状态栏/标题栏颜色
     */
    public static int getStatusColor(Activity activity) {
        // Resolved from the library's R.color.colorPrimary resource, so an app resource of the
        // same name changes the result.
        return ContextCompat.getColor(activity, R.color.colorPrimary);
    }
}
