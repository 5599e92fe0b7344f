/*
 * Gives the animated tab navigation screens the same wake-up lock check as MyBaseActivity, sharing
 * the "LockView" preference flag and the per-user stored password with it.
 */
package com.caltario.immunology.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.caltario.baselibrary.base.navigation.BaseAnimationTabNavigationActivity;
import com.caltario.baselibrary.util.PreferenceUtils;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.immunology.common.ui.LockViewActivity;

public abstract class MyBaseAnimationTabNavigationActivity extends BaseAnimationTabNavigationActivity {
    @Override
    public void onActive() {
        super.onActive();
        // The flag is true while the lock screen opened by activeAction is showing. Returning here
        // clears it, so the next wake-up locks again.
        if (!PreferenceUtils.getInstance().get("LockView", false)) {
            activeAction();
        }else PreferenceUtils.getInstance().put("LockView", false);
    }

    /**
     * Opens LockViewActivity only when a password is stored for the current user, and sets the
     * flag that unlocking clears.
     */
    public void activeAction(){
        // The password is stored under the logged-in user's number; an empty default means none is
        // set.
        String pwd = PreferenceUtils.getInstance().get(HttpConfig.getLoginModel().getUserNo(), "");
        if (!TextUtils.isEmpty(pwd)){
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
}
