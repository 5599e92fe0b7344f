/*
 * Drives the main screen under Robolectric against a stub backend started for each test, with a
 * logged-in session and the app's permissions granted before the activity is built. Each test
 * works on the activity built in setUp, or builds its own when it needs different device state.
 * Tests click the bottom tab strip, then read views, preferences, the local database or the queue
 * of started activities. The gesture lock test also steps the controller through pause, stop,
 * restart and resume by hand, in the order Android uses when another activity covers main or the
 * app goes to the background.
 */
package com.caltario.immunology.common.ui;

import static com.caltario.immunology.common.TestSupport.nextStartedClass;
import static com.caltario.immunology.common.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.caltario.baselibrary.util.PreferenceUtils;
import com.caltario.coldchain.ui.fridge.FridgeWorkWifiSelectActivity;
import com.caltario.immunology.common.R;
import com.caltario.immunology.common.TestSupport;
import com.caltario.immunology.common.db.StorageListTable;
import com.caltario.immunology.common.db.helper.DbManagerFactory;
import com.caltario.immunology.common.util.ConstUtils;
import com.pgyersdk.update.PgyUpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.backend.BackendServer;

/**
 * Main's tabs, storage list and update check; the gesture lock set from Mine; Mine itself.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The stub server is started fresh in setUp and stopped after every test.
     */
    private BackendServer backend;
    /**
     * Kept so the gesture test can move main through its lifecycle; setup() has already run
     * create, start and resume.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The backend and the login come before main is built, because storesTheUnitsStorageList
        // relies on main fetching data on its own.
        backend = TestSupport.startBackend();
        TestSupport.loggedInTo("admin", "320100001");
        // Granting every permission up front keeps main from asking for them;
        // withoutThemThePermissionsAreAskedFor denies them again for its own instance.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ConstUtils.PERMISSIONS);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Clicks the second child of the tab strip, the Mine tab, then drains the main looper so
     * posted work such as fragment transactions has run before views are read.
     */
    private void openMine() {
        ((ViewGroup) main.findViewById(R.id.ll_navigation)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws a pattern on the lock view: nodes 1 to 9, row by row.
     */
    private static void draw(Activity lock, int... nodes) {
        View view = lock.findViewById(R.id.lk_lock);
        // The view is treated as a 3 by 3 grid of square cells, each a third of its width; the
        // height is never read.
        float cell = view.getWidth() / 3f;
        for (int i = 0; i < nodes.length; i++) {
            // The first node presses, the last lifts and any between move; a single node sends
            // only ACTION_DOWN because the first test wins.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == nodes.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Example: node 6 gives column (6 - 1) % 3 = 2 and row (6 - 1) / 3 = 1, so on a 300 px
            // wide view (cell 100) the touch lands at (250, 150), the centre of that cell.
            float x = ((nodes[i] - 1) % 3 + 0.5f) * cell;
            float y = ((nodes[i] - 1) / 3 + 0.5f) * cell;
            // Down and event times are both 0 and metaState is 0; events go straight to the view
            // rather than through the window.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    @Test
    public void tabsSwitchPagesAndColoursAndTheUpdateCheckIsMade() {
        ViewGroup tabs = main.findViewById(R.id.ll_navigation);
        TextView home = tabs.getChildAt(0).findViewById(R.id.tv_tabTitle);
        TextView mine = tabs.getChildAt(1).findViewById(R.id.tv_tabTitle);
        // The selected tab's title uses the first colour and the others the second; after
        // switching, the two swap.
        assertEquals(Color.parseColor("#0FA354"), home.getCurrentTextColor());
        assertEquals(Color.parseColor("#D3CDCD"), mine.getCurrentTextColor());
        assertTrue(main.findViewById(R.id.tv_scanCodeLogin).isShown());
        openMine();
        assertEquals(Color.parseColor("#0FA354"), mine.getCurrentTextColor());
        assertEquals(Color.parseColor("#D3CDCD"), home.getCurrentTextColor());
        assertTrue(main.findViewById(R.id.tv_userName).isShown());
        assertFalse(main.findViewById(R.id.tv_scanCodeLogin).isShown());
        // Only checks that at least one update check was made by the time Mine is shown.
        assertTrue(PgyUpdateManager.getCheckCount() > 0);
    }

    @Test
    public void withoutThemThePermissionsAreAskedFor() {
        // Overrides the grant from setUp before a fresh main is built, so the check made while it
        // is set up sees the permissions denied.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(ConstUtils.PERMISSIONS);
        MainActivity asking = Robolectric.buildActivity(MainActivity.class).setup().get();
        // containsAll lets the request hold extra permissions, as long as every listed one is
        // asked for.
        assertTrue(Arrays.asList(shadowOf(asking).getLastRequestedPermission().requestedPermissions).containsAll(Arrays.asList(ConstUtils.PERMISSIONS)));
    }

    @Test
    public void mineShowsTheUserAndOpensItsScreens() {
        openMine();
        assertEquals("示范市疾控", ((TextView) main.findViewById(R.id.tv_userUnit)).getText().toString());
        main.findViewById(R.id.ll_netConfig).performClick();
        assertEquals(FridgeWorkWifiSelectActivity.class.getName(), nextStartedClass(main));
        // Drains the network-config intent, so the next getNextStartedActivity returns the one
        // queued by the About click.
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.ll_about).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutInfoActivity.class.getName(), about.getComponent().getClassName());
        // Builds the About screen from the exact intent main sent, so any extras it carries reach
        // it.
        Activity info = Robolectric.buildActivity(AboutInfoActivity.class, about).setup().get();
        assertEquals("版本：1.0.0", ((TextView) info.findViewById(R.id.tv_version)).getText().toString());
        main.findViewById(R.id.ll_productDescription).performClick();
        assertEquals(GuideActivity.class.getName(), nextStartedClass(main));
    }

    @Test
    public void theFingerprintSwitchShowsWithASensorAndStoresItsFlag() {
        // The fingerprint feature and a shadow manager with detected hardware and one enrolled
        // fingerprint are set before a new main is built; the instance from setUp was built
        // without them.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        MainActivity withSensor = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) withSensor.findViewById(R.id.ll_navigation)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, withSensor.findViewById(R.id.ll_fingerprintLogin).getVisibility());
        ((Switch) withSensor.findViewById(R.id.sw_fingerprintLogin)).setChecked(true);
        // Turning the switch on writes the flag at once; WelcomeActivityTest reads the same key to
        // route to fingerprint login.
        assertTrue(PreferenceUtils.getInstance().get("isFingerprintLogin", false));
    }

    @Test
    public void storesTheUnitsStorageList() {
        // Nothing is clicked: main fetches the unit's storage list itself, so the test polls the
        // local table until both rows have been stored.
        waitUntil(() -> DbManagerFactory.getDBManagerImpl().queryAll(StorageListTable.class).size() == 2);
        // Looks the row up by name with a SQL where clause and checks the code stored with it.
        assertEquals("CK001", DbManagerFactory.getDBManagerImpl().queryList(StorageListTable.class, "storageName = '一号冷库'").get(0).getStorageCode());
    }

    @Test
    public void logOffClearsThePasswordAndOpensLogin() {
        // Seeds a saved password so log off has something to clear.
        PreferenceUtils.getInstance().put("pwd", "saved");
        openMine();
        assertEquals("张明", ((TextView) main.findViewById(R.id.tv_userName)).getText().toString());
        main.findViewById(R.id.ll_logoff).performClick();
        // The non-empty default means a missing key would fail here; log off must leave the key
        // holding an empty value.
        assertEquals("", PreferenceUtils.getInstance().get("pwd", "x"));
        assertEquals(LoginActivity.class.getName(), nextStartedClass(main));
    }

    @Test
    public void gesturePatternIsSetThenAskedForOnReturnFromBackground() {
        openMine();
        ((Switch) main.findViewById(R.id.sw_imageSecurity)).setChecked(true);
        // Turning the switch on starts the lock screen in setting mode, built here from the intent
        // main queued.
        ActivityController<LockViewActivity> settingController =
                Robolectric.buildActivity(LockViewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Activity setting = settingController.get();
        // Three nodes is below the minimum length, so the message view shows the length error.
        draw(setting, 1, 2, 3);
        assertEquals("密码至少4位！", ((TextView) setting.findViewById(R.id.tv_msg)).getText().toString());
        // Two different patterns in a row are refused with a toast; the following pair is then
        // taken as a new first and second entry.
        draw(setting, 1, 2, 3, 6);
        draw(setting, 1, 2, 3, 9);
        assertEquals("两次手势密码不一致,请重新设置！", ShadowToast.getTextOfLatestToast());
        draw(setting, 1, 2, 3, 6);
        draw(setting, 1, 2, 3, 6);
        // Two equal four-node patterns finish the screen and store the nodes, in list form, under
        // the user number key.
        assertTrue(setting.isFinishing());
        assertEquals("[1, 2, 3, 6]", PreferenceUtils.getInstance().get("admin", ""));
        // Destroys the setting screen so only main is alive before the background round trips.
        settingController.pause().stop().destroy();

        // Runs twice to show that unlocking does not stop the lock from being asked for on the
        // next return.
        for (int i = 0; i < 2; i++) {
            // Stopping and restarting main stands for going to the background and back, which must
            // start the lock screen; main is paused again because the lock screen now covers it.
            controller.pause().stop();
            controller.restart().resume().pause();
            assertEquals(LockViewActivity.class.getName(), nextStartedClass(main));
            ActivityController<LockViewActivity> lockController =
                    Robolectric.buildActivity(LockViewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
            // Main is stopped only after the lock screen is set up, the order Android uses when
            // one activity covers another.
            controller.stop();
            Activity lock = lockController.get();
            // A pattern that differs from the stored one only in its last node is refused with a
            // message and leaves the lock open.
            draw(lock, 1, 2, 3, 5);
            assertEquals("密码不正确！", ((TextView) lock.findViewById(R.id.tv_msg)).getText().toString());
            draw(lock, 1, 2, 3, 6);
            assertTrue(lock.isFinishing());
            // Closing the lock replays Android's order: the lock pauses, main restarts and
            // resumes, then the lock stops and is destroyed; this return must not start a second
            // lock screen.
            lockController.pause();
            controller.restart().resume();
            lockController.stop().destroy();
            assertEquals(null, nextStartedClass(main));
        }

        ((Switch) main.findViewById(R.id.sw_imageSecurity)).setChecked(false);
        // Switching off clears the stored pattern; the default "x" shows the key was written empty
        // rather than left missing.
        assertEquals("", PreferenceUtils.getInstance().get("admin", "x"));
    }
}
