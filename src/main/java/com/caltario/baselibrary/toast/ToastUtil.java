/*
 * Shows short or long toasts through the global Utils.context, so Utils.init must run first.
 * Toast.makeText needs a thread with a Looper, normally the main thread.
 */
package com.caltario.baselibrary.toast;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.caltario.baselibrary.util.Utils;

/**
 * 全局 Toast
 */
public class ToastUtil {

    public static void showShort(String message) {
        Toast.makeText(Utils.context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(@StringRes int resId) {
        Toast.makeText(Utils.context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String message) {
        Toast.makeText(Utils.context, message, Toast.LENGTH_LONG).show();
    }
}
