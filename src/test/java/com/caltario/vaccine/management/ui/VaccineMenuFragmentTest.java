/*
 * Logs in as the "vaccine" user, opens home and waits for the five menu entries the login's menu
 * codes produce. An entry the user is not authorized for only shows a toast and starts nothing,
 * the first entry opens the record list for record type 1, and the submit button opens code
 * checking.
 */
package com.caltario.vaccine.management.ui;

import static com.caltario.immunology.common.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.caltario.immunology.common.TestSupport;
import com.caltario.immunology.common.ui.MainActivity;
import com.caltario.immunology.common.util.ConstUtils;
import com.caltario.vaccine.management.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/**
 * The vaccine menu as home shows it after login.
 */
@RunWith(RobolectricTestRunner.class)
public class VaccineMenuFragmentTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // Permissions are granted before home opens so that no permission request comes in the way
        // of the menu.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ConstUtils.PERMISSIONS);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void menuCodesEnableFunctionsThatOpenTheirRecords() {
        TestSupport.logIn("vaccine");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.rv_list);
        // Five entries are expected for this user's menu codes; counting children before loading
        // ends would see fewer.
        waitUntil(() -> menu.getChildCount() == 5);

        menu.getChildAt(2).performClick();
        assertEquals("未授权", ShadowToast.getTextOfLatestToast());
        // Checking for null proves the unauthorized entry started no screen at all, not merely
        // some other one.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        menu.getChildAt(0).performClick();
        Intent records = shadowOf(main).getNextStartedActivity();
        assertEquals(TransactionRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(1, records.getIntExtra("recordType", -1));

        main.findViewById(R.id.ll_submit).performClick();
        // The submit button's start is not immediate; idling the main looper lets it happen before
        // the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CheckDrugCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
