/*
 * Tests the fingerprint login screen. setUp starts BackendServer and stores the user number, the
 * password encrypted with the RSA public key and the fingerprint-login flag. It also makes the
 * shadowed sensor report hardware and one enrolled finger before creating the screen, so the
 * screen sees all of it when it starts. One test makes the sensor match and waits for the backend
 * login to open MainActivity; the other makes it fail and then leaves for account login.
 */
package com.caltario.immunology.common.ui;

import static com.caltario.immunology.common.TestSupport.nextStartedClass;
import static com.caltario.immunology.common.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.caltario.baselibrary.finger.FingerPrintManager;
import com.caltario.baselibrary.util.PreferenceUtils;
import com.caltario.immunology.common.R;
import com.caltario.immunology.common.TestSupport;
import com.caltario.immunology.common.util.RSAUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import stubs.backend.BackendServer;

/**
 * A matched finger logs in with the saved credentials.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginActivityTest {
    private BackendServer backend;
    private ShadowFingerprintManager sensor;
    private FingerprintLoginActivity screen;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        PreferenceUtils.getInstance().put("userNo", "admin");
        PreferenceUtils.getInstance().put("pwd", new RSAUtils().encryptByPublic("123456".getBytes()));
        PreferenceUtils.getInstance().put("isFingerprintLogin", true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        screen = Robolectric.setupActivity(FingerprintLoginActivity.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void matchedFingerLogsIn() {
        // On success the listener only unregisters itself; error and retry do nothing.
        FingerPrintManager.getInstance().registerListener(new FingerPrintManager.FingerPrintResult() {
            @Override
            public void success() {
                FingerPrintManager.getInstance().unRegisterListener(this);
            }

            @Override
            public void error(int errType, CharSequence errInfo) {
            }

            @Override
            public void retry(int helpType, CharSequence helpInfo) {
            }
        });
        // The match starts the login call, whose answer arrives off the main thread, hence the
        // wait.
        sensor.authenticationSucceeds();
        waitUntil(() -> nextStartedClass(screen) != null);
        assertEquals(MainActivity.class.getName(), nextStartedClass(screen));
    }

    @Test
    public void failedMatchShowsItsMessageAndAccountLoginClearsThePassword() {
        sensor.authenticationFails();
        // A failed match sets the message at once, so no wait is needed.
        assertEquals("验证失败", ((TextView) screen.findViewById(R.id.tv_message)).getText().toString());

        screen.findViewById(R.id.tv_accountLogin).performClick();
        // The default "x" tells an emptied stored password apart from a missing key.
        assertEquals("", PreferenceUtils.getInstance().get("pwd", "x"));
        assertEquals(LoginActivity.class.getName(), nextStartedClass(screen));
    }
}
