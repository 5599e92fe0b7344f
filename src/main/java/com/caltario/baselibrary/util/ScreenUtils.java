/*
 * Asks KeyguardManager, through Utils.context, whether the keyguard restricts input.
 */
package com.caltario.baselibrary.util;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * 屏幕相关
 */
public class ScreenUtils {

    /**
     * 是否锁屏
     */
    public static boolean isScreenLock() {
        KeyguardManager km = (KeyguardManager) Utils.context.getSystemService(Context.KEYGUARD_SERVICE);
        // False when the service is unavailable.
        return km != null && km.inKeyguardRestrictedInputMode();
    }
}
