/*
 * Base for the app's activities. On first setup it switches the status bar to light mode and
 * rescales the display metrics so that a 360-dp layout fills the screen width. On each return from
 * the background it may open LockViewActivity. The lock decision shares the "LockView" preference
 * flag with the tab navigation base, and looks up the stored password under the logged-in user's
 * number.
 */
package com.caltario.immunology.common;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.caltario.baselibrary.base.core.BaseActivity;
import com.caltario.baselibrary.log.LogHelper;
import com.caltario.baselibrary.util.PreferenceUtils;
import com.caltario.baselibrary.util.ScreenUtils;
import com.caltario.baselibrary.util.StatusBarUtils;
import com.caltario.baselibrary.util.Utils;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.immunology.common.ui.LockViewActivity;

public abstract class MyBaseActivity extends BaseActivity {
    /**
     * System density and font-scaled density are captured during the first activity's setup and
     * shared by all activities; appDensity stays 0 until then.
     */
    private static float appDensity;
    private static float scaledDensity;

    @Override
    public void initFirst() {
        super.initFirst();
        StatusBarUtils.setLightMode(this);
        setDensity(this);
    }

    @Override
    public void onActive() {
        super.onActive();

        LogHelper.d(tag, "从后台唤醒 是否锁屏" + ScreenUtils.isScreenLock());
        isActive = true;
        // "LockView" is true while the lock screen that activeAction opened is up; unlocking clears
        // it, so every later wake-up locks again.
        if (!PreferenceUtils.getInstance().get("LockView", false)) {
            activeAction();
        } else PreferenceUtils.getInstance().put("LockView", false);
    }

    public void activeAction() {
        // An empty default means no password is stored for this user, so no lock screen is shown.
        String pwd = PreferenceUtils.getInstance().get(HttpConfig.getLoginModel().getUserNo(), "");
        if (!TextUtils.isEmpty(pwd)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isLogin", false);
            bundle.putBoolean("isSetting", false);
            bundle.putString("pwd", pwd);
            Intent intent = new Intent(this, LockViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            startActivity(intent);
            PreferenceUtils.getInstance().put("LockView", true);
        }
    }

    private static void setDensity(Activity activity) {
        DisplayMetrics appDisplayMetrics = Utils.context.getResources().getDisplayMetrics();
        // Captured only once, because later calls would otherwise read the density this method has
        // already overwritten.
        if (appDensity == 0) {
            appDensity = appDisplayMetrics.density;
            scaledDensity = appDisplayMetrics.scaledDensity;

            Utils.context.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // Keeps the font scale in step when the user changes the system font size, so
                    // the next setDensity call scales text with it.
                    if (newConfig != null && newConfig.fontScale > 0) {
                        scaledDensity = Utils.context.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }
        // Example: a 1080-pixel-wide screen gives density 3.0 and densityDpi 480. With system
        // density 2.75 and scaledDensity 3.1625 (font scale 1.15), text density becomes 3.1625 /
        // 2.75 * 3.0 = 3.45.
        float targetDensity = appDisplayMetrics.widthPixels / 360f;
        float targetScaledDensity = scaledDensity / appDensity * targetDensity;
        int targetDensityDpi = (int) (160f * targetDensity);

        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;

        // The activity's resources are updated as well as the application's, so dimensions
        // resolved through either use the same density.
        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }
}
