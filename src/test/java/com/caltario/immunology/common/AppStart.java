/*
 * Queries the package manager for the app package's launcher activities and takes the first. It
 * then follows the app one screen on by building the next activity from the intent the splash
 * records. The backend is started first so its address is stored before the launcher reads it.
 */
package com.caltario.immunology.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * The README's start command (not part of the test run): starts the backend stand-in on loopback
 * and points the app's server setting at it, then starts the manifest's launcher activity in
 * Robolectric, waits out the splash and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in on " + TestSupport.startBackend().getHostIp());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Throws IndexOutOfBoundsException when the manifest declares no launcher.
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        System.out.println("Started: " + launcher.getName());
        Activity splash = Robolectric.setupActivity(launcher);
        // Two seconds of looper time let the splash's delayed start come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // If the splash started nothing in those two seconds, next is null and this line throws.
        Activity reached = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Reached: " + reached.getClass().getName());
    }
}
