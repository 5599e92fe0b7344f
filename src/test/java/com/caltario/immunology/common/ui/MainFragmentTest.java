/*
 * Checks the home page inside main for two logins: one whose menu grants two modules and one
 * granting a single module. It also covers the scan-code button's hand-off to the capture screen.
 * home() logs in through TestSupport, builds main and drains the looper so the pager and module
 * list are in place, with the stub backend supplying the data. Codes for the capture screen are
 * presented through TestSupport before it starts, and the test polls until the screen finishes
 * with them.
 */
package com.caltario.immunology.common.ui;

import static com.caltario.immunology.common.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltario.coldchain.ui.ColdChainFragment;
import com.caltario.immunology.common.R;
import com.caltario.immunology.common.TestSupport;
import com.caltario.immunology.common.util.ConstUtils;
import com.caltario.vaccine.management.ui.VaccineMenuFragment;
import com.mining.app.zxing.camera.CaptureMipcaActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendServer;

/**
 * Home's module pages come from the login menu; the scan-code button's capture screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ConstUtils.PERMISSIONS);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Logs in as the given user before main is built, since the pager's pages depend on that
     * login; the looper drain runs work main posted during setup.
     */
    private static MainActivity home(String userNo) {
        TestSupport.logIn(userNo);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void bothModulesShowTheModuleListThatSwitchesThePager() {
        MainActivity main = home("admin");
        ViewPager pager = main.findViewById(R.id.vp_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Page order follows the module list, with the vaccine page first and cold chain second.
        assertEquals(VaccineMenuFragment.class, ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getClass());
        assertEquals(ColdChainFragment.class, ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getClass());
        RecyclerView modules = main.findViewById(R.id.rv_menu);
        assertEquals(View.VISIBLE, modules.getVisibility());
        // The module list fills asynchronously, so it is polled until both rows are laid out
        // before the second is clicked.
        waitUntil(() -> modules.getChildCount() == 2);
        modules.getChildAt(1).performClick();
        // Clicking the second module row moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void oneModuleKeepsTheListHidden() {
        MainActivity main = home("vaccine");
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_pager)).getAdapter().getCount());
        // With only one module the switching list is GONE, not merely invisible, so it takes no
        // space.
        assertEquals(View.GONE, main.findViewById(R.id.rv_menu).getVisibility());
    }

    @Test
    public void theScanButtonOpensTheCaptureScreenThatClosesWithTheCode() {
        MainActivity main = home("admin");
        main.findViewById(R.id.tv_scanCodeLogin).performClick();
        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureMipcaActivity.class.getName(), capture.getComponent().getClassName());
        // The code is presented before the capture screen is set up, so it has one to read as soon
        // as it starts.
        TestSupport.presentCode("LOGIN-4711");
        ActivityController<CaptureMipcaActivity> controller = Robolectric.buildActivity(CaptureMipcaActivity.class, capture).setup();
        waitUntil(() -> controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        // The capture screen returns the code unchanged under its RESULT_KEY extra.
        assertEquals("LOGIN-4711", shadowOf(controller.get()).getResultIntent().getStringExtra(CaptureMipcaActivity.RESULT_KEY));
    }
}
