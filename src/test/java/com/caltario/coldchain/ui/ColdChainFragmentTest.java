/*
 * Logs in as a given user against a stub backend, opens the main screen and finds the cold-chain
 * menu inside the home fragment, then checks which screen each menu entry starts. The area
 * monitoring entry depends on the user's zone level. The admin login gets the province screen with
 * type 0, while the district login gets the unit screen for zone 320102. The backend is stopped
 * after every test.
 */
package com.caltario.coldchain.ui;

import static com.caltario.immunology.common.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.caltario.coldchain.R;
import com.caltario.coldchain.ui.area.AreaMonitoringProvinceActivity;
import com.caltario.coldchain.ui.area.AreaMonitoringUnitActivity;
import com.caltario.immunology.common.TestSupport;
import com.caltario.immunology.common.ui.MainActivity;
import com.caltario.immunology.common.util.ConstUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/**
 * The cold-chain menu as home shows it after login.
 */
@RunWith(RobolectricTestRunner.class)
public class ColdChainFragmentTest {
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
     * Searches the top-level fragments and then each one's child fragments, since the cold-chain
     * page sits one level down. It then waits until the menu has laid out its four rows.
     */
    private static RecyclerView coldChainMenu(MainActivity main) {
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
                if (fragment instanceof ColdChainFragment) {
                    RecyclerView menu = fragment.getView().findViewById(R.id.rv_list);
                    waitUntil(() -> menu.getChildCount() == 4);
                    return menu;
                }
            }
        }
        // Reached only when no nested ColdChainFragment exists.
        throw new AssertionError("no cold-chain page");
    }

    @Test
    public void functionsOpenTheirScreensAndAreaMonitoringFollowsTheZoneLevel() {
        // Logging in comes before MainActivity is built, since the menu shown and the zone level
        // belong to the logged-in user.
        TestSupport.logIn("admin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = coldChainMenu(main);
        menu.getChildAt(0).performClick();
        assertEquals(ColdChainMonitoringActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu.getChildAt(1).performClick();
        Intent area = shadowOf(main).getNextStartedActivity();
        assertEquals(AreaMonitoringProvinceActivity.class.getName(), area.getComponent().getClassName());
        // The -1 default tells a missing extra apart from type 0.
        assertEquals(0, area.getIntExtra(AreaMonitoringProvinceActivity.TYPE_KEY, -1));
    }

    @Test
    public void aDistrictUserGetsTheUnitScreenOfItsZone() {
        TestSupport.logIn("district");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        coldChainMenu(main).getChildAt(1).performClick();
        Intent area = shadowOf(main).getNextStartedActivity();
        assertEquals(AreaMonitoringUnitActivity.class.getName(), area.getComponent().getClassName());
        // The 0 default tells a missing extra apart from the district user's zone code.
        assertEquals(320102L, area.getLongExtra(AreaMonitoringUnitActivity.ZONE_CODE, 0));
    }
}
