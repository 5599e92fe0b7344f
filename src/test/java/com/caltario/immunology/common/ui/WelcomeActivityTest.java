/*
 * Runs the splash screen and reads where it sends the user after its delay, for three preference
 * states set before the activity starts.
 */
package com.caltario.immunology.common.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.caltario.baselibrary.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The splash routes after its 2 s delay.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private String routeAfterSplash() {
        Activity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // Advancing the main looper's clock by the full delay lets the delayed routing run, after
        // which the splash finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(true, welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstBootOpensGuide() {
        assertEquals(GuideActivity.class.getName(), routeAfterSplash());
    }

    @Test
    public void savedCredentialsWithFingerprintFlagOpenFingerprintLogin() {
        // With first boot off and a user number, a password and the fingerprint flag all saved,
        // the route is fingerprint login.
        PreferenceUtils.getInstance().put("isFirstBoot", false);
        PreferenceUtils.getInstance().put("userNo", "admin");
        PreferenceUtils.getInstance().put("pwd", "secret");
        PreferenceUtils.getInstance().put("isFingerprintLogin", true);
        assertEquals(FingerprintLoginActivity.class.getName(), routeAfterSplash());
    }

    @Test
    public void otherwiseOpensLogin() {
        // The same state without a password: the fingerprint flag alone does not lead to
        // fingerprint login.
        PreferenceUtils.getInstance().put("isFirstBoot", false);
        PreferenceUtils.getInstance().put("userNo", "admin");
        PreferenceUtils.getInstance().put("isFingerprintLogin", true);
        assertEquals(LoginActivity.class.getName(), routeAfterSplash());
    }
}
