package com.caltario.immunology.common.ui;

import static com.caltario.immunology.common.TestSupport.nextStartedClass;
import static com.caltario.immunology.common.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.caltario.baselibrary.util.PreferenceUtils;
import com.caltario.immunology.common.R;
import com.caltario.immunology.common.TestSupport;
import com.caltario.immunology.common.db.StorageListTable;
import com.caltario.immunology.common.db.helper.DbManagerFactory;
import com.caltario.immunology.common.util.ConstUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/**
 * Job 7 (storage list), job 6 (gesture lock from Mine) and job 9 (log off).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer backend;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.loggedInTo("admin", "320100001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ConstUtils.PERMISSIONS);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void openMine() {
        ((ViewGroup) main.findViewById(R.id.ll_navigation)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws a pattern on the lock view: nodes 1 to 9, row by row.
     */
    private static void draw(Activity lock, int... nodes) {
        View view = lock.findViewById(R.id.lk_lock);
        float cell = view.getWidth() / 3f;
        for (int i = 0; i < nodes.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == nodes.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = ((nodes[i] - 1) % 3 + 0.5f) * cell;
            float y = ((nodes[i] - 1) / 3 + 0.5f) * cell;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    @Test
    public void storesTheUnitsStorageList() {
        waitUntil(() -> DbManagerFactory.getDBManagerImpl().queryAll(StorageListTable.class).size() == 2);
        assertEquals("CK001", DbManagerFactory.getDBManagerImpl().queryList(StorageListTable.class, "storageName = '一号冷库'").get(0).getStorageCode());
    }

    @Test
    public void logOffClearsThePasswordAndOpensLogin() {
        PreferenceUtils.getInstance().put("pwd", "saved");
        openMine();
        assertEquals("张明", ((TextView) main.findViewById(R.id.tv_userName)).getText().toString());
        main.findViewById(R.id.ll_logoff).performClick();
        assertEquals("", PreferenceUtils.getInstance().get("pwd", "x"));
        assertEquals(LoginActivity.class.getName(), nextStartedClass(main));
    }

    @Test
    public void gesturePatternIsSetThenAskedForOnReturnFromBackground() {
        openMine();
        ((Switch) main.findViewById(R.id.sw_imageSecurity)).setChecked(true);
        ActivityController<LockViewActivity> settingController =
                Robolectric.buildActivity(LockViewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Activity setting = settingController.get();
        draw(setting, 1, 2, 3);
        assertEquals("密码至少4位！", ((TextView) setting.findViewById(R.id.tv_msg)).getText().toString());
        draw(setting, 1, 2, 3, 6);
        draw(setting, 1, 2, 3, 9);
        assertEquals("两次手势密码不一致,请重新设置！", ShadowToast.getTextOfLatestToast());
        draw(setting, 1, 2, 3, 6);
        draw(setting, 1, 2, 3, 6);
        assertTrue(setting.isFinishing());
        assertEquals("[1, 2, 3, 6]", PreferenceUtils.getInstance().get("admin", ""));
        settingController.pause().stop().destroy();

        controller.pause().stop();
        controller.restart().start().resume();
        Activity lock = Robolectric.buildActivity(LockViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        draw(lock, 1, 2, 3, 5);
        assertEquals("密码不正确！", ((TextView) lock.findViewById(R.id.tv_msg)).getText().toString());
        draw(lock, 1, 2, 3, 6);
        assertTrue(lock.isFinishing());

        ((Switch) main.findViewById(R.id.sw_imageSecurity)).setChecked(false);
        assertEquals("", PreferenceUtils.getInstance().get("admin", "x"));
    }
}
