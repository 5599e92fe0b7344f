package com.caltario.immunology.common;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.caltario.baselibrary.finger.FingerPrintManager;
import com.caltario.baselibrary.util.PreferenceUtils;
import com.caltario.immunology.common.config.HttpConfig;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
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
        resetStatics();
        BackendServer backend = new BackendServer(0);
        PreferenceUtils.getInstance().put(HttpConfig.HTTP_HOST_IP_KEY, backend.getHostIp());
        return backend;
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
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
        PreferenceUtils.getInstance().put(HttpConfig.LOGIN_MODEL_KEY,
                "{\"userNo\":\"" + userNo + "\",\"unitCode\":\"" + unitCode + "\",\"empName\":\"张明\",\"unitSimpname\":\"示范市疾控\"}");
    }

    public static String nextStartedClass(Activity activity) {
        android.content.Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The login model, the database and the event bus are static, so a test starts without those
     * of the tests before it.
     */
    public static void resetStatics() {
        HttpConfig.setLoginModel(null);
        FingerPrintManager.getInstance().cancelCallback();
        setStatic("com.caltario.immunology.common.db.helper.DbManagerFactory", "dbManager", null);
        setStatic("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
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
