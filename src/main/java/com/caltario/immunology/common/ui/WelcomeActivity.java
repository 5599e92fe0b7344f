/*
 * Splash screen that waits two seconds and then routes to the guide, fingerprint login or password
 * login screen based on stored preferences.
 */
package com.caltario.immunology.common.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.caltario.baselibrary.util.PreferenceUtils;
import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.R;
import com.caltario.immunology.common.config.HttpConfig;

public class WelcomeActivity extends MyBaseActivity {
    /**
     * One handler holds the delayed routing task so onDestroy can cancel it.
     */
    private final Handler handler = new Handler();

    @Override
    protected boolean getUseEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        // Runs once after 2000 ms, unless the screen is left before. Every branch ends in finish(),
        // so Back never returns here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The default true means a device with no stored flag goes to the guide.
                if (PreferenceUtils.getInstance().get("isFirstBoot", true)) {
                    gotoActivity(GuideActivity.class);
                } else {
                    String userNo = PreferenceUtils.getInstance().get("userNo", "");
                    String pwd = PreferenceUtils.getInstance().get("pwd", "");
                    // If a user number or password is stored but HttpConfig has no host, a fixed
                    // default host is written to preferences before a login screen opens.
                    if ((!TextUtils.isEmpty(userNo) || !TextUtils.isEmpty(pwd)) && TextUtils.isEmpty(HttpConfig.getHostIp())) {
                        PreferenceUtils.getInstance().put("hostIp", "203.0.113.1:6030");
                    }
                    //指纹登录
                    boolean canFingerprintLogin = false;
                    // Fingerprint login is considered only when both values are stored, and then
                    // only if isFingerprintLogin was saved as true; otherwise password login
                    // opens.
                    if (!TextUtils.isEmpty(userNo) && !TextUtils.isEmpty(pwd)) {
                        canFingerprintLogin = PreferenceUtils.getInstance().get("isFingerprintLogin", false);
                    }
                    if (canFingerprintLogin) {
                        gotoActivity(FingerprintLoginActivity.class);
                    } else {
                        gotoActivity(LoginActivity.class);
                    }
                }
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, so the delayed task cannot open
        // another screen after this one is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void activeAction() {

    }
}
