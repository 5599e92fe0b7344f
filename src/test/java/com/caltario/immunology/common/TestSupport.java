/*
 * Static helpers shared by the Robolectric tests. Tests that need a server call startBackend,
 * which first clears the app's statics; tests that need a session call logIn next, which blocks
 * through waitUntil. waitUntil is also how tests wait for any answer another thread posts to the
 * main looper. nextStartedClass lets such waits look at started screens without consuming them.
 */
package com.caltario.immunology.common;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.caltario.baselibrary.finger.FingerPrintManager;
import com.caltario.baselibrary.util.PreferenceUtils;
import com.caltario.immunology.common.config.HttpConfig;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.mining.app.zxing.camera.CaptureMipcaActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * What the tests share: the backend stand-in reached through the app's own hostIp setting,
 * waiting for answers that arrive on the main looper, and clearing the app's static state that
 * outlives one test in Robolectric's shared sandbox.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the backend stand-in on a free loopback port and stores its address as the login
     * screen's dialog does.
     */
    public static BackendServer startBackend() throws IOException {
        // Statics are cleared before the address is written, so a test starts with no earlier
        // login model or database.
        resetStatics();
        // Port 0 lets the system pick the port; getHostIp reports the one chosen.
        BackendServer backend = new BackendServer(0);
        PreferenceUtils.getInstance().put(HttpConfig.HTTP_HOST_IP_KEY, backend.getHostIp());
        return backend;
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds; the looper's clock
     * moves on with the real one, so delayed posts come due.
     */
    public static void waitUntil(BooleanSupplier condition) {
        // The ten-second limit counts wall-clock time; fail throws AssertionError, which ends the
        // loop.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each round advances the looper 10 ms and sleeps 10 ms. Delayed posts therefore come
            // due at the pace of real time, while network threads get time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Stores the unit the user logged in to, as login does (no menu: the module pages stay out).
     */
    public static void loggedInTo(String userNo, String unitCode) {
        // The JSON is built by concatenation, so userNo and unitCode must hold no double quotes or
        // backslashes.
        PreferenceUtils.getInstance().put(HttpConfig.LOGIN_MODEL_KEY,
                "{\"userNo\":\"" + userNo + "\",\"unitCode\":\"" + unitCode + "\",\"empName\":\"张明\",\"unitSimpname\":\"示范市疾控\"}");
    }

    /**
     * Logs in through the app's login call (password 123456), which stores the unit and the menu.
     */
    public static void logIn(String userNo) {
        HttpConfig.loginService(userNo, "123456");
        // Waits until the login model preference is non-empty; a refused login ends in the
        // ten-second failure.
        waitUntil(() -> !PreferenceUtils.getInstance().get(HttpConfig.LOGIN_MODEL_KEY, "").isEmpty());
    }

    /**
     * Puts a Code 128 picture of the text before the capture screens' stand-in camera.
     */
    public static void presentCode(String text) {
        try {
            // Encodes into a 400 by 120 matrix, then copies it pixel by pixel: black for set
            // modules, white otherwise.
            BitMatrix matrix = new Code128Writer().encode(text, BarcodeFormat.CODE_128, 400, 120);
            Bitmap picture = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            CaptureMipcaActivity.setPreviewPicture(picture);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String nextStartedClass(Activity activity) {
        // Peeking leaves the intent in place, so waitUntil can poll and an assertion can read it
        // again; the result is null before any start.
        android.content.Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The login model, the database and the event bus are static, so a test starts without those
     * of the tests before it.
     */
    public static void resetStatics() {
        HttpConfig.setLoginModel(null);
        CaptureMipcaActivity.setPreviewPicture(null);
        FingerPrintManager.getInstance().cancelCallback();
        // Fields are reached by name through reflection, so renaming one shows up here as
        // IllegalStateException rather than as a compile error.
        setStatic("com.caltario.immunology.common.db.helper.DbManagerFactory", "dbManager", null);
        setStatic("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        // started is reset to the integer 0, which set boxes as an Integer.
        setStatic("com.caltario.baselibrary.base.core.BaseLifecycleHandler", "started", 0);
    }

    private static void setStatic(String className, String fieldName, Object value) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
