/*
 * Keeps one drug-code check screen open while three codes are presented in turn through
 * TestSupport, and polls until the screen has shown each server reply. A known code fills the
 * vaccine fields. An unknown one shows the server's message as a toast and in a status line, and a
 * later known code hides that line again.
 */
package com.caltario.vaccine.management.ui;

import static com.caltario.immunology.common.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.caltario.immunology.common.TestSupport;
import com.caltario.vaccine.management.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/**
 * A scanned code's vaccine data from the server, or the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckDrugCodeActivityTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.loggedInTo("admin", "320100001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void scannedCodeShowsItsVaccineThenAnUnknownCodeShowsTheMessage() {
        // Presented before the screen is built, so its first read at start-up gets this code.
        TestSupport.presentCode("81234567890123456701");
        CheckDrugCodeActivity check = Robolectric.buildActivity(CheckDrugCodeActivity.class).setup().get();
        TextView name = check.findViewById(R.id.tv_listVaccineName);
        waitUntil(() -> "乙肝疫苗".equals(name.getText().toString()));
        assertEquals("20260101", ((TextView) check.findViewById(R.id.tv_batchNumber)).getText().toString());
        assertEquals("一类", ((TextView) check.findViewById(R.id.tv_listVaccineStatus)).getText().toString());

        // The screen keeps reading codes while it is open, so presenting another one is enough to
        // trigger the next lookup.
        TestSupport.presentCode("81234567890123456799");
        waitUntil(() -> "81234567890123456799 电子监管码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(check.getString(R.string.text_vaccine_not_find_drug_code),
                ((TextView) check.findViewById(R.id.tv_scanStatus)).getText().toString());

        TestSupport.presentCode("81234567890123456703");
        waitUntil(() -> "流感疫苗".equals(name.getText().toString()));
        // A successful lookup must clear the not-found status left by the previous code.
        assertFalse(check.findViewById(R.id.tv_scanStatus).isShown());
    }
}
